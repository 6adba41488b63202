package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable match summary. String fields start as "" so equals can call equals on them, unless a
 * constructor stores null.
 */
public final class MatchInfo implements Parcelable, Comparable {
	public static final Creator<MatchInfo> CREATOR = new MatchInfoParcelCreator();
	public int sortRank = 0;
	/**
	 * time is neither parcelled nor set by either constructor, so a copy read from a parcel has
	 * time 0. equals still compares it.
	 */
	long time;
	public String
			key = "",
			stage = "",
			group = "",
			type = "",
			format = "",
			wicketsTwo = "",
			seriesName = "",
			statusText = "",
			oversOne = "",
			teamOneCode = "",
			teamOneName = "",
			oversTwo = "",
			teamTwoCode = "",
			teamTwoName = "",
			toss = "",
			winner = "",
			margin = "",
			battingSide = "",
			matchId = "",
			statusLabel = "",
			dateLabel = "",
			timeLabel = "",
			startDate = "",
			startTime = "",
			ballLimit = "",
			firstInningsText = "",
			teamTwoId = "",
			teamOneId = "",
			fourthInningsText = "",
			matchNumber = "";
	String
			category = "",
			matchTitle = "",
			runRate = "";
	boolean isLive = false;

	/**
	 * Field order must match writeToParcel exactly. isLive (a byte) and sortRank (an int) come
	 * last.
	 */
	protected MatchInfo(Parcel in) {
		key = in.readString();
		oversOne = in.readString();
		oversTwo = in.readString();
		teamOneCode = in.readString();
		teamTwoCode = in.readString();
		teamOneName = in.readString();
		teamTwoName = in.readString();
		battingSide = in.readString();
		matchId = in.readString();
		stage = in.readString();
		group = in.readString();
		toss = in.readString();
		winner = in.readString();
		margin = in.readString();
		statusLabel = in.readString();
		matchNumber = in.readString();
		startDate = in.readString();
		startTime = in.readString();
		dateLabel = in.readString();
		timeLabel = in.readString();
		matchTitle = in.readString();
		type = in.readString();
		category = in.readString();
		format = in.readString();
		wicketsTwo = in.readString();
		statusText = in.readString();
		ballLimit = in.readString();
		runRate = in.readString();
		firstInningsText = in.readString();
		teamTwoId = in.readString();
		teamOneId = in.readString();
		fourthInningsText = in.readString();
		seriesName = in.readString();
		isLive = in.readByte() != 0;
		sortRank = in.readInt();
	}

	public MatchInfo(String key, String oversOne, String oversTwo, String teamOneCode, String teamTwoCode,
			String teamOneName, String teamTwoName, String battingSide, String matchId, String stage, String group,
			String toss, String winner, String margin, String statusLabel, String matchNumber, String startDate,
			String startTime, String dateLabel, String timeLabel, String matchTitle, String type, String category,
			String format, String wicketsTwo, String statusText, String ballLimit, String runRate, String firstInningsText,
			String teamTwoId, String teamOneId, String fourthInningsText, String seriesName, int sortRank) {
		this.key = key;
		this.oversOne = oversOne;
		this.oversTwo = oversTwo;
		this.teamOneCode = teamOneCode;
		this.teamTwoCode = teamTwoCode;
		this.teamOneName = teamOneName;
		this.teamTwoName = teamTwoName;
		this.battingSide = battingSide;
		this.matchId = matchId;
		this.stage = stage;
		this.group = group;
		this.toss = toss;
		this.winner = winner;
		this.margin = margin;
		// Trimmed on entry, so a null statusLabel throws, and equals compares the trimmed text.
		this.statusLabel = statusLabel.trim();
		this.matchNumber = matchNumber;
		this.startDate = startDate;
		this.startTime = startTime;
		this.dateLabel = dateLabel;
		this.timeLabel = timeLabel;
		this.matchTitle = matchTitle;
		this.type = type;
		this.category = category;
		this.format = format;
		this.wicketsTwo = wicketsTwo;
		this.statusText = statusText;
		this.ballLimit = ballLimit;
		this.runRate = runRate;
		this.firstInningsText = firstInningsText;
		this.teamTwoId = teamTwoId;
		this.teamOneId = teamOneId;
		this.fourthInningsText = fourthInningsText;
		this.seriesName = seriesName;
		this.sortRank = sortRank;
	}

	@Override
	public String toString() {
		return isLive + " " + key + " " + statusLabel + " " + matchId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares every field except key and isLive. A null argument fails instanceof and returns
		// false.
		if(!(obj instanceof MatchInfo)) return false;
		MatchInfo item = (MatchInfo)obj;
		boolean condition = oversOne.equals(item.oversOne) && oversTwo.equals(item.oversTwo)
				&& teamOneCode.equals(item.teamOneCode) && teamTwoCode.equals(item.teamTwoCode)
				&& teamOneName.equals(item.teamOneName) && teamTwoName.equals(item.teamTwoName)
				&& battingSide.equals(item.battingSide) && matchId.equals(item.matchId)
				&& stage.equals(item.stage) && group.equals(item.group) && toss.equals(item.toss)
				&& winner.equals(item.winner) && margin.equals(item.margin)
				&& statusLabel.equals(item.statusLabel)
				&& matchNumber.equals(item.matchNumber)
				&& startDate.equals(item.startDate)
				&& startTime.equals(item.startTime)
				&& dateLabel.equals(item.dateLabel)
				&& timeLabel.equals(item.timeLabel)
				&& matchTitle.equals(item.matchTitle)
				&& type.equals(item.type) && category.equals(item.category)
				&& format.equals(item.format) && wicketsTwo.equals(item.wicketsTwo)
				&& statusText.equals(item.statusText)
				&& time == item.time && ballLimit.equals(item.ballLimit)
				&& runRate.equals(item.runRate) && firstInningsText.equals(item.firstInningsText)
				&& teamTwoId.equals(item.teamTwoId) && teamOneId.equals(item.teamOneId)
				&& fourthInningsText.equals(item.fourthInningsText) && seriesName.equals(item.seriesName)
				&& (sortRank == item.sortRank);
		return condition;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(oversOne);
		dest.writeString(oversTwo);
		dest.writeString(teamOneCode);
		dest.writeString(teamTwoCode);
		dest.writeString(teamOneName);
		dest.writeString(teamTwoName);
		dest.writeString(battingSide);
		dest.writeString(matchId);
		dest.writeString(stage);
		dest.writeString(group);
		dest.writeString(toss);
		dest.writeString(winner);
		dest.writeString(margin);
		dest.writeString(statusLabel);
		dest.writeString(matchNumber);
		dest.writeString(startDate);
		dest.writeString(startTime);
		dest.writeString(dateLabel);
		dest.writeString(timeLabel);
		dest.writeString(matchTitle);
		dest.writeString(type);
		dest.writeString(category);
		dest.writeString(format);
		dest.writeString(wicketsTwo);
		dest.writeString(statusText);
		dest.writeString(ballLimit);
		dest.writeString(runRate);
		dest.writeString(firstInningsText);
		dest.writeString(teamTwoId);
		dest.writeString(teamOneId);
		dest.writeString(fourthInningsText);
		dest.writeString(seriesName);
		dest.writeByte((byte) (isLive ? 1 : 0));
		dest.writeInt(sortRank);
	}

	static final class MatchInfoParcelCreator implements Creator {
		public MatchInfo createFromParcel(Parcel parcel) {
			return new MatchInfo(parcel);
		}

		public MatchInfo[] newArray(int size) {
			return new MatchInfo[size];
		}
	}

	// Entries whose matchNumber is 1 come first, the rest are ordered by absolute runRate.
	@Override
	public int compareTo(Object obj) {
		// Both matchNumber values must parse as ints and both runRate values as doubles, or
		// NumberFormatException is thrown.
		MatchInfo info = (MatchInfo)obj;
		int one = Integer.parseInt(matchNumber);
		int two = Integer.parseInt(info.matchNumber);
		if(one == 1 && two != 1) {
			return -1;
		} else if(one != 1 && two == 1) {
			return 1;
		} else {
			if(one == 1) {
				one = -1;
			}
			if(two == 1) {
				two = -1;
			}
			// Rates are ordered by magnitude, ascending. For example, "-6.2" against "5.0" gives
			// 6.2 > 5.0, so the first entry sorts after. If either rate parses as NaN, the method
			// returns 1.
			double
					onerr = Math.abs(Double.parseDouble(runRate)),
					tworr = Math.abs(Double.parseDouble(info.runRate));

			if(!(onerr - tworr <= 0)) {
				return 1;
			} else if(onerr - tworr < 0) {
				return -1;
			} else {
				// Equal magnitudes fall back to the match numbers. For example, 3 and 5 give 3 - 5
				// = -2, so match 3 comes first. If both numbers are 1, both were remapped to -1
				// and the result is 0.
				if (onerr == tworr) {
					return one - two;
				} else {
					return -1;
				}
			}
		}
	}
}
