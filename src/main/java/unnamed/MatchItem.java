/*
 * Describes one entry in a match list: a placeholder row with only a title, a header row with no
 * data, or a full match with teams, venue, schedule and scores. It is Parcelable, with
 * writeToParcel and the Parcel constructor sharing one field order, and getType turns three format
 * flags into a label.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MatchItem implements Parcelable {
	public static final Creator<MatchItem> CREATOR = new MatchItemParcelCreator();
	/**
	 * The placeholder constructor sets only isPlaceholder and the header constructor sets only
	 * isHeader; the full constructor leaves both false.
	 */
	public boolean
			isPlaceholder = false,
			isHeader = false;
	private String
			t20Flag,
			testFlag,
			odiFlag,
			id,
			timeLabel,
			status,
			result,
			teamTwoScore,
			matchDate;
	public String
			matchId,
			matchNumber,
			seriesId,
			seriesName,
			venueName,
			teamOneName,
			teamTwoName,
			teamOneScore,
			startDate,
			startTime,
			title,
			extraOne,
			extraTwo;

	/**
	 * Only title is set; every other string, including the three format flags, stays null.
	 */
	public MatchItem(String title) {
		isPlaceholder = true;
		this.title = title;
	}

	/**
	 * Sets only isHeader; every string stays null.
	 */
	public MatchItem() {
		isHeader = true;
	}

	public MatchItem(String matchId, String t20Flag, String seriesId, String matchNumber,
					 String testFlag, String odiFlag, String seriesName, String status,
					 String result, String teamOneScore, String teamTwoScore, String matchDate,
					 String id, String timeLabel, String title, String extraOne, String extraTwo,
					 String teamOneName, String teamTwoName, String venueName, String startDate,
					 String startTime) {
		this.matchId = matchId;
		this.t20Flag = t20Flag;
		this.seriesId = seriesId;
		this.matchNumber = matchNumber;
		this.testFlag = testFlag;
		this.odiFlag = odiFlag;
		this.seriesName = seriesName;
		this.status = status;
		this.result = result;
		this.teamOneScore = teamOneScore;
		this.teamTwoScore = teamTwoScore;
		this.matchDate = matchDate;
		this.id = id;
		this.timeLabel = timeLabel;
		this.title = title;
		this.extraOne = extraOne;
		this.extraTwo = extraTwo;
		this.teamOneName = teamOneName;
		this.teamTwoName = teamTwoName;
		this.venueName = venueName;
		this.startDate = startDate;
		this.startTime = startTime;
	}

	protected MatchItem(Parcel in) {
		matchId = in.readString();
		t20Flag = in.readString();
		seriesId = in.readString();
		matchNumber = in.readString();
		testFlag = in.readString();
		odiFlag = in.readString();
		// The two booleans sit seventh and eighth, one byte each, right after odiFlag, and
		// writeToParcel writes them at the same spot.
		isPlaceholder = in.readByte() != 0;
		isHeader = in.readByte() != 0;
		teamOneName = in.readString();
		teamTwoName = in.readString();
		venueName = in.readString();
		startDate = in.readString();
		startTime = in.readString();
		seriesName = in.readString();
		status = in.readString();
		result = in.readString();
		teamOneScore = in.readString();
		teamTwoScore = in.readString();
		matchDate = in.readString();
		id = in.readString();
		timeLabel = in.readString();
		title = in.readString();
		extraOne = in.readString();
		extraTwo = in.readString();
	}

	/**
	 * Checks the trimmed flags in a fixed order, ODI then TEST then T20, so odiFlag " 1 " together
	 * with t20Flag "1" gives "ODI". If no flag equals "1", the result is "". A null flag reached
	 * in that order throws NullPointerException, which happens on placeholder and header items.
	 */
	public String getType() {
		if(odiFlag.trim().equals("1")) {
			return "ODI";
		} else if(testFlag.trim().equals("1")) {
			return "TEST";
		} else if(t20Flag.trim().equals("1")) {
			return "T20";
		}
		return "";
	}

	@Override
	public String toString() {
		// Reports only isHeader, as "true" or "false".
		return isHeader + "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(matchId);
		dest.writeString(t20Flag);
		dest.writeString(seriesId);
		dest.writeString(matchNumber);
		dest.writeString(testFlag);
		dest.writeString(odiFlag);
		dest.writeByte((byte) (isPlaceholder ? 1 : 0));
		dest.writeByte((byte) (isHeader ? 1 : 0));
		dest.writeString(teamOneName);
		dest.writeString(teamTwoName);
		dest.writeString(venueName);
		dest.writeString(startDate);
		dest.writeString(startTime);
		dest.writeString(seriesName);
		dest.writeString(status);
		dest.writeString(result);
		dest.writeString(teamOneScore);
		dest.writeString(teamTwoScore);
		dest.writeString(matchDate);
		dest.writeString(id);
		dest.writeString(timeLabel);
		dest.writeString(title);
		dest.writeString(extraOne);
		dest.writeString(extraTwo);
	}

	/**
	 * Used through CREATOR when Android rebuilds items, or arrays of them, from a parcel.
	 */
	static final class MatchItemParcelCreator implements Creator {
		public MatchItem createFromParcel(Parcel parcel) {
			return new MatchItem(parcel);
		}

		public MatchItem[] newArray(int size) {
			return new MatchItem[size];
		}
	}
}
