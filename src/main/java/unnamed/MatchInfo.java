/*
 * Holds one match's score and schedule details as strings, and lets the match travel between
 * Android components as a Parcel and be sorted through Comparable. writeToParcel and the Parcel
 * constructor share one fixed field order, so both must change together. equals compares nearly
 * every field. compareTo orders entries by state and then by the magnitude of sortNumber.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MatchInfo implements Parcelable, Comparable {
	/**
	 * Android finds this static CREATOR by name when unparcelling; it delegates to the nested
	 * creator, which calls the Parcel constructor.
	 */
	public static final Creator<MatchInfo> CREATOR = new MatchInfoParcelCreator();
	public int day = 0;
	/**
	 * Neither constructor sets time and it is not parcelled, so it keeps 0 unless package code
	 * assigns it; equals still compares it.
	 */
	long time;
	/**
	 * Every field starts as "", but both constructors overwrite them. A null argument, or a null
	 * string read from the parcel, therefore leaves a null field, and equals throws when that
	 * field belongs to the instance it is called on.
	 */
	public String
			key = "",
			rateOne = "",
			rateTwo = "",
			type = "",
			currentWickets = "",
			otherWickets = "",
			inningsIndex = "",
			target = "",
			currentBalls = "",
			resultLine = "",
			teamOneFlag = "",
			otherBalls = "",
			startTime = "",
			teamTwoFlag = "",
			favourite = "",
			currentRuns = "",
			otherRuns = "",
			currentInnings = "",
			subtitle = "",
			seriesName = "",
			teamOneName = "",
			teamTwoName = "",
			teamOneCode = "",
			teamTwoCode = "",
			ballLimit = "",
			firstInningsText = "",
			secondInningsText = "",
			thirdInningsText = "",
			fourthInningsText = "",
			state = "";
	/**
	 * Package-private, unlike the fields above; compareTo needs sortNumber to hold text that
	 * Double.parseDouble accepts.
	 */
	String
			category = "",
			matchTitle = "",
			sortNumber = "";
	/**
	 * Only the Parcel constructor sets isLive; the public constructor leaves it false.
	 */
	boolean isLive = false;

	/**
	 * Field order must match writeToParcel exactly. isLive (a byte) and day (an int) come
	 * last.
	 */
	protected MatchInfo(Parcel in) {
		key = in.readString();
		currentBalls = in.readString();
		otherBalls = in.readString();
		resultLine = in.readString();
		startTime = in.readString();
		teamOneFlag = in.readString();
		teamTwoFlag = in.readString();
		currentInnings = in.readString();
		subtitle = in.readString();
		rateOne = in.readString();
		rateTwo = in.readString();
		favourite = in.readString();
		currentRuns = in.readString();
		otherRuns = in.readString();
		seriesName = in.readString();
		state = in.readString();
		teamOneCode = in.readString();
		teamTwoCode = in.readString();
		teamOneName = in.readString();
		teamTwoName = in.readString();
		matchTitle = in.readString();
		type = in.readString();
		category = in.readString();
		currentWickets = in.readString();
		otherWickets = in.readString();
		target = in.readString();
		ballLimit = in.readString();
		sortNumber = in.readString();
		firstInningsText = in.readString();
		secondInningsText = in.readString();
		thirdInningsText = in.readString();
		fourthInningsText = in.readString();
		inningsIndex = in.readString();
		// Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
		isLive = in.readByte() != 0;
		day = in.readInt();
	}

	/**
	 * Arguments come in parcel order, not field declaration order, and time and isLive cannot be
	 * passed here.
	 */
	public MatchInfo(String key, String currentBalls, String otherBalls, String resultLine, String startTime,
			String teamOneFlag, String teamTwoFlag, String currentInnings, String subtitle, String rateOne, String rateTwo,
			String favourite, String currentRuns, String otherRuns, String seriesName, String state, String teamOneCode,
			String teamTwoCode, String teamOneName, String teamTwoName, String matchTitle, String type, String category,
			String currentWickets, String otherWickets, String target, String ballLimit, String sortNumber, String firstInningsText,
			String secondInningsText, String thirdInningsText, String fourthInningsText, String inningsIndex, int day) {
		this.key = key;
		this.currentBalls = currentBalls;
		this.otherBalls = otherBalls;
		this.resultLine = resultLine;
		this.startTime = startTime;
		this.teamOneFlag = teamOneFlag;
		this.teamTwoFlag = teamTwoFlag;
		this.currentInnings = currentInnings;
		this.subtitle = subtitle;
		this.rateOne = rateOne;
		this.rateTwo = rateTwo;
		this.favourite = favourite;
		this.currentRuns = currentRuns;
		this.otherRuns = otherRuns;
		// Trimmed on entry, so a null seriesName throws, and equals compares the trimmed text.
		this.seriesName = seriesName.trim();
		this.state = state;
		this.teamOneCode = teamOneCode;
		this.teamTwoCode = teamTwoCode;
		this.teamOneName = teamOneName;
		this.teamTwoName = teamTwoName;
		this.matchTitle = matchTitle;
		this.type = type;
		this.category = category;
		this.currentWickets = currentWickets;
		this.otherWickets = otherWickets;
		this.target = target;
		this.ballLimit = ballLimit;
		this.sortNumber = sortNumber;
		this.firstInningsText = firstInningsText;
		this.secondInningsText = secondInningsText;
		this.thirdInningsText = thirdInningsText;
		this.fourthInningsText = fourthInningsText;
		this.inningsIndex = inningsIndex;
		this.day = day;
	}

	@Override
	public String toString() {
		// Produces text such as "false 123 Some Series Some Subtitle", with isLive first.
		return isLive + " " + key + " " + seriesName + " " + subtitle;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// A null or non-MatchInfo argument gives false before any field is read.
		if(!(obj instanceof MatchInfo)) return false;
		MatchInfo item = (MatchInfo)obj;
		// key and isLive are left out, so two entries with different keys but otherwise equal
		// values compare equal; the chain stops at the first mismatch.
		boolean condition = currentBalls.equals(item.currentBalls) && otherBalls.equals(item.otherBalls)
				&& resultLine.equals(item.resultLine) && startTime.equals(item.startTime)
				&& teamOneFlag.equals(item.teamOneFlag) && teamTwoFlag.equals(item.teamTwoFlag)
				&& currentInnings.equals(item.currentInnings) && subtitle.equals(item.subtitle)
				&& rateOne.equals(item.rateOne) && rateTwo.equals(item.rateTwo) && favourite.equals(item.favourite)
				&& currentRuns.equals(item.currentRuns) && otherRuns.equals(item.otherRuns)
				&& seriesName.equals(item.seriesName)
				&& state.equals(item.state)
				&& teamOneCode.equals(item.teamOneCode)
				&& teamTwoCode.equals(item.teamTwoCode)
				&& teamOneName.equals(item.teamOneName)
				&& teamTwoName.equals(item.teamTwoName)
				&& matchTitle.equals(item.matchTitle)
				&& type.equals(item.type) && category.equals(item.category)
				&& currentWickets.equals(item.currentWickets) && otherWickets.equals(item.otherWickets)
				&& target.equals(item.target)
				&& time == item.time && ballLimit.equals(item.ballLimit)
				&& sortNumber.equals(item.sortNumber) && firstInningsText.equals(item.firstInningsText)
				&& secondInningsText.equals(item.secondInningsText) && thirdInningsText.equals(item.thirdInningsText)
				&& fourthInningsText.equals(item.fourthInningsText) && inningsIndex.equals(item.inningsIndex)
				&& (day == item.day);
		return condition;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is ignored. If key and currentBalls swapped places here and nowhere else, the
		// reader would load the key into currentBalls and the ball count into key.
		dest.writeString(key);
		dest.writeString(currentBalls);
		dest.writeString(otherBalls);
		dest.writeString(resultLine);
		dest.writeString(startTime);
		dest.writeString(teamOneFlag);
		dest.writeString(teamTwoFlag);
		dest.writeString(currentInnings);
		dest.writeString(subtitle);
		dest.writeString(rateOne);
		dest.writeString(rateTwo);
		dest.writeString(favourite);
		dest.writeString(currentRuns);
		dest.writeString(otherRuns);
		dest.writeString(seriesName);
		dest.writeString(state);
		dest.writeString(teamOneCode);
		dest.writeString(teamTwoCode);
		dest.writeString(teamOneName);
		dest.writeString(teamTwoName);
		dest.writeString(matchTitle);
		dest.writeString(type);
		dest.writeString(category);
		dest.writeString(currentWickets);
		dest.writeString(otherWickets);
		dest.writeString(target);
		dest.writeString(ballLimit);
		dest.writeString(sortNumber);
		dest.writeString(firstInningsText);
		dest.writeString(secondInningsText);
		dest.writeString(thirdInningsText);
		dest.writeString(fourthInningsText);
		dest.writeString(inningsIndex);
		// The boolean goes in as a single byte, 1 or 0, because the Parcel constructor reads it
		// back with readByte.
		dest.writeByte((byte) (isLive ? 1 : 0));
		dest.writeInt(day);
	}

	/**
	 * Uses the raw Creator type; newArray lets Android build typed arrays, so newArray(3) gives
	 * three null slots.
	 */
	static final class MatchInfoParcelCreator implements Creator {
		public MatchInfo createFromParcel(Parcel parcel) {
			return new MatchInfo(parcel);
		}

		public MatchInfo[] newArray(int size) {
			return new MatchInfo[size];
		}
	}

	// Entries whose state is 1 come first, the rest are ordered by absolute sortNumber.
	@Override
	public int compareTo(Object obj) {
		// Both state values must parse as ints and both sortNumber values as doubles, or
		// NumberFormatException is thrown.
		MatchInfo info = (MatchInfo)obj;
		// States are parsed first, so states "1" and "2" return -1 at once and sortNumber is never
		// parsed.
		int one = Integer.parseInt(state);
		int two = Integer.parseInt(info.state);
		if(one == 1 && two != 1) {
			return -1;
		} else if(one != 1 && two == 1) {
			return 1;
		} else {
			// Reached only when both states are 1 or neither is, so the sort number decides
			// between two state-1 entries or between two others.
			if(one == 1) {
				one = -1;
			}
			if(two == 1) {
				two = -1;
			}
			// Sort numbers are ordered by magnitude, ascending. For example, "-6.2" against "5.0"
			// gives 6.2 > 5.0, so the first entry sorts after. If either parses as NaN, the method
			// returns 1.
			double
					oneSortNumber = Math.abs(Double.parseDouble(sortNumber)),
					twoSortNumber = Math.abs(Double.parseDouble(info.sortNumber));

			// Written as a negated <= so that a NaN difference, for which every comparison is
			// false, lands in this branch.
			if(!(oneSortNumber - twoSortNumber <= 0)) {
				return 1;
			} else if(oneSortNumber - twoSortNumber < 0) {
				return -1;
			} else {
				// Equal magnitudes fall back to the states. For example, 0 and 2 give 0 - 2 = -2,
				// so the upcoming match comes first. If both states are 1, both were remapped to -1
				// and the result is 0.
				if (oneSortNumber == twoSortNumber) {
					return one - two;
				} else {
					return -1;
				}
			}
		}
	}
}
