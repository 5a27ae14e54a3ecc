/*
 * Location and short profile of a chat user, filled by Jackson and passable as both Parcelable and
 * Serializable. Parcel write and read go field by field in one fixed order, with coordinates as
 * doubles and the online flag as a byte.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatUserLocation implements Parcelable, Serializable {
    public String id;
    public double latitude;
    public double longitude;
    public String photoThumbnailUrl;
    public String gender;
    public boolean isOnline;
    public String nickName;
    public String introduction;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match ChatUserLocation(Parcel) field for field; latitude and longitude keep full
     * double precision.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.photoThumbnailUrl);
        dest.writeString(this.gender);
        // Written as 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
        dest.writeString(this.introduction);
    }

    public ChatUserLocation() {
    }

    /**
     * Package-private, so it is reached only through CREATOR or code in this package.
     */
    ChatUserLocation(Parcel in) {
        this.id = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.photoThumbnailUrl = in.readString();
        this.gender = in.readString();
        this.isOnline = in.readByte() != 0;
        this.nickName = in.readString();
        this.introduction = in.readString();
    }

    /**
     * Required by Parcelable; newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<ChatUserLocation> CREATOR = new Parcelable.Creator<ChatUserLocation>() {
        @Override
        public ChatUserLocation createFromParcel(Parcel source) {
            return new ChatUserLocation(source);
        }

        @Override
        public ChatUserLocation[] newArray(int size) {
            return new ChatUserLocation[size];
        }
    };
}
