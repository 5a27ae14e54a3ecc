package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleTag implements Parcelable , Serializable
{
	public int id;
	public String label;
	public int count;
	public boolean clean;


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes id, label, count and clean in that order. The Parcel constructor must read them in exactly
	 * the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(label);
		dest.writeInt(count);
		dest.writeInt(clean ? 1 : 0);
	}

	public GStyleTag() { }

	/**
	 * Reads id, label, count and clean in the order writeToParcel wrote them.
	 */
	GStyleTag(Parcel parcel)
	{
		id = parcel.readInt();
        label = parcel.readString();
        count = parcel.readInt();
        clean = parcel.readInt() != 0;
	}

    public static final Parcelable.Creator<GStyleTag> CREATOR = new Parcelable.Creator<GStyleTag>()
    {
        @Override
        public GStyleTag createFromParcel(Parcel parcel)
        {
            return new GStyleTag(parcel);
        }

        @Override
        public GStyleTag[] newArray(int size)
        {
            return new GStyleTag[size];
        }

    };
}
