/*
 * Carries three strings and an enabled flag across Android Parcel boundaries. The flag is written
 * as one byte, followed by the three strings, and the parcel constructor reads them back in that
 * same order, so the two methods must change together. CREATOR lets the framework rebuild single
 * instances and arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord implements Parcelable
	{
	public static final Parcelable.Creator<ParcelableRecord>	CREATOR = new RecordCreator();
	/** True only when created through the no-argument constructor or read back as true from a parcel. */
	public boolean																enabled = false;
	public String												primary;
	public String												secondary;
	public String												tertiary;
	
	public ParcelableRecord()
		{
		enabled = true;
		}
	
	/**
	 * Leaves enabled false, unlike the no-argument constructor.
	 */
	public ParcelableRecord(String primary, String secondary, String tertiary)
		{
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		}
	
	protected ParcelableRecord(Parcel parcel)
		{
		// Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
		enabled = parcel.readByte() != 0;
		this.primary = parcel.readString();
		this.secondary = parcel.readString();
		this.tertiary = parcel.readString();
		}
	
	@Override
	public final int describeContents()
		{
		// Zero declares that no file descriptors are among the contents.
		return 0;
		}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags)
		{
		dest.writeByte((byte) (this.enabled ? 1 : 0));
		dest.writeString(this.primary);
		dest.writeString(this.secondary);
		dest.writeString(this.tertiary);
		}
	
	final static class RecordCreator implements Parcelable.Creator<ParcelableRecord>
		{
		@Override
		public final ParcelableRecord createFromParcel(Parcel source)
			{
			return new ParcelableRecord(source);
			}
		
		@Override
		public final ParcelableRecord[] newArray(int size)
			{
			// The returned array's elements all start as null.
			return new ParcelableRecord[size];
			}
		}
	
	}
