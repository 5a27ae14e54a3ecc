/*
 * Describes the title bar: a title given as text or as a resource id, an optional right button
 * given as a resource id or an icon-font character, and two back-button flags. Each constructor
 * sets only its own arguments and leaves the other fields null, 0 or false. As a Parcelable it can
 * be stored in a Bundle and rebuilt through CREATOR.
 */
package jp.co.pridatro.chatnow.event;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleBarChangeEvent implements Parcelable {
    public String title;
    public String fragmentName;
    public int titleResId;
    public int rightButtonResId;
    public int rightButtonIonChar;
    public boolean hasBackButton;
    public boolean hideBackButton;

    public TitleBarChangeEvent(int titleResId) {
        this.titleResId = titleResId;
    }

    public TitleBarChangeEvent(String title) {
        this.title = title;
    }

    public TitleBarChangeEvent(int titleResId, int rightButtonResId) {
        this.titleResId = titleResId;
        this.rightButtonResId = rightButtonResId;
    }

    public TitleBarChangeEvent(String title, int rightButtonResId) {
        this.title = title;
        this.rightButtonResId = rightButtonResId;
    }

    public TitleBarChangeEvent() {

    }

    @Override
    public int describeContents() {
        // 0 means that none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order, and the private Parcel constructor reads them
        // back in the same order; changing one side alone scrambles every field after that point.
        dest.writeString(this.title);
        dest.writeInt(this.titleResId);
        dest.writeString(this.fragmentName);
        dest.writeInt(this.rightButtonResId);
        dest.writeInt(this.rightButtonIonChar);
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.hasBackButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideBackButton ? (byte) 1 : (byte) 0);
    }

    private TitleBarChangeEvent(Parcel in) {
        this.title = in.readString();
        this.titleResId = in.readInt();
        this.fragmentName = in.readString();
        this.rightButtonResId = in.readInt();
        this.rightButtonIonChar = in.readInt();
        this.hasBackButton = in.readByte() != 0;
        this.hideBackButton = in.readByte() != 0;
    }

    /**
     * Android calls CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<TitleBarChangeEvent> CREATOR = new Creator<TitleBarChangeEvent>() {
        public TitleBarChangeEvent createFromParcel(Parcel source) {
            return new TitleBarChangeEvent(source);
        }

        public TitleBarChangeEvent[] newArray(int size) {
            return new TitleBarChangeEvent[size];
        }
    };
}
