/*
 * Holds three title strings, a text and two colors, bound by Jackson from JSON and carried as a
 * nested Parcelable in GStyleTweet and GStyleUser. writeToParcel and the protected Parcel
 * constructor share one field order, which CREATOR relies on.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialUserInfo implements Parcelable
{
	public String title_text;
	public String title_bg_color;
	public String title_text_color;

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The order is title_text, title_bg_color, title_text_color, and the constructor must read the
	 * fields the same way.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title_text);
		dest.writeString(title_bg_color);
		dest.writeString(title_text_color);
	}

	public SpecialUserInfo() {}

	protected SpecialUserInfo(Parcel in)
	{
		title_text = in.readString();
		title_bg_color = in.readString();
		title_text_color = in.readString();
	}

	public static final Parcelable.Creator<SpecialUserInfo> CREATOR = new Parcelable.Creator<SpecialUserInfo>()
	{
		@Override
		public SpecialUserInfo createFromParcel(Parcel source) { return new SpecialUserInfo(source); }

		@Override
		public SpecialUserInfo[] newArray(int size) { return new SpecialUserInfo[size]; }
	};
}
