/*
 * Comment record, filled by Jackson with a Unix-time creation date, that can move between Android
 * components as a Parcelable or Serializable. The Parcel code encodes the optional date as epoch
 * milliseconds and uses -1 to stand for null.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

import org.ixvetec.common.jackson.UnixTimeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleComment implements Parcelable, Serializable {
    public String id;               // ID
    public String user;             // ユーザーID
    /**
     * UnixTimeDeserializer turns the JSON time value into a Date; the other fields use default
     * Jackson binding.
     */
    @JsonDeserialize(using = UnixTimeDeserializer.class) public Date created;
    public String message;
    public String nickname;
    public String user_photo_url_small;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.user);
        // A missing date is written as -1, since a long cannot hold null.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeString(this.message);
        dest.writeString(this.nickname);
        dest.writeString(this.user_photo_url_small);
    }

    public GStyleComment() {
    }

    GStyleComment(Parcel in) {
        this.id = in.readString();
        this.user = in.readString();
        long tmpCreated = in.readLong();
        // Reverses the -1 sentinel: -1 gives null, and any other value is taken as epoch
        // milliseconds.
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        this.message = in.readString();
        this.nickname = in.readString();
        this.user_photo_url_small = in.readString();
    }

    /**
     * Used by Android to rebuild GStyleComment from a Parcel; it delegates to the package-private
     * constructor.
     */
    public static final Parcelable.Creator<GStyleComment> CREATOR = new Parcelable.Creator<GStyleComment>() {
        @Override
        public GStyleComment createFromParcel(Parcel source) {
            return new GStyleComment(source);
        }

        @Override
        public GStyleComment[] newArray(int size) {
            return new GStyleComment[size];
        }
    };
}
