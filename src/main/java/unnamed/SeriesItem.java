/*
 * Represents one row of a series list, which is a spacer, a month heading, or a series with its
 * name and subtitle. It can be parcelled, with its booleans stored as single bytes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SeriesItem implements Parcelable {
	public static final Creator<SeriesItem> CREATOR = new SeriesItemParcelCreator();
	public boolean isSpacer, isMonth;
	public String
			monthName,
			id,
			seriesName,
			seriesSubtitle;

	/**
	 * Makes a spacer row; isMonth stays false and every string stays null.
	 */
	public SeriesItem() {
		this.isSpacer = true;
	}

	public SeriesItem(String monthName) {
		isMonth = true;
		this.monthName = monthName;
	}

	/**
	 * isSpacer keeps its default false, and monthName stays null.
	 */
	public SeriesItem(String id, String seriesName, String seriesSubtitle) {
		isMonth = false;
		this.id = id;
		this.seriesName = seriesName;
		this.seriesSubtitle = seriesSubtitle;
	}

	protected SeriesItem(Parcel in) {
		// Reads a byte, a string, a byte and then three strings, mirroring writeToParcel exactly.
		isSpacer = in.readByte() != 0;
		monthName = in.readString();
		isMonth = in.readByte() != 0;
		id = in.readString();
		seriesName = in.readString();
		seriesSubtitle = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isSpacer ? 1 : 0));
		dest.writeString(monthName);
		dest.writeByte((byte) (isMonth ? 1 : 0));
		dest.writeString(id);
		dest.writeString(seriesName);
		dest.writeString(seriesSubtitle);
	}

	static final class SeriesItemParcelCreator implements Creator {
		public SeriesItem createFromParcel(Parcel parcel) {
			return new SeriesItem(parcel);
		}

		public SeriesItem[] newArray(int size) {
			return new SeriesItem[size];
		}
	}
}
