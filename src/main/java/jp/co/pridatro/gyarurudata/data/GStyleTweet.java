/*
 * Models one post bound by Jackson from JSON, with its tags, loaded comments, counters and
 * optional SpecialUserInfo and SpecialAdInfo. It is carried two ways: as a JSON string through
 * toString and fromString, and through an Android Parcel. On the Parcel path, writeToParcel and
 * the package-private Parcel constructor must handle the same fields in the same order. CREATOR is
 * the entry point Android uses to rebuild instances from a Parcel.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.ixvetec.common.IO;
import org.ixvetec.common.jackson.UnixTimeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleTweet implements Parcelable, Serializable
{
    public String id;
    public String user;
    @JsonDeserialize(using = UnixTimeDeserializer.class)
    public Date created;

    public String user_photo_url_small;

    public ArrayList<String> tag;
    public String location;
    public String message;
    public String nickname;
    public String photo_url;
    public String photo_url_small;
    public String callmeId;

    public ArrayList<GStyleComment> comment_list;
    public int to_comments;
    public int to_likes;

    public SpecialUserInfo special;
    public SpecialAdInfo special_ads;

    /**
     * Counts a null comment_list as 0 loaded and compares that with to_likes plus to_comments;
     * with 2 likes, 3 comments and 4 loaded, 5 > 4 gives true.
     */
    public boolean has_more_comment()
    {
        int cnt = comment_list != null ? comment_list.size() : 0;
        return to_likes + to_comments > cnt;
    }

    @Override
    public String toString()
    {
        return IO.to_json(this);
    }

    /**
     * Inverse of toString: parses JSON written by IO.to_json back into a new instance.
     */
    public static GStyleTweet fromString(String jsonString)
    {
        return IO.parse_json(jsonString, GStyleTweet.class);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * A null Date is stored as -1 milliseconds, since writeLong has no null. Here to_likes comes
     * before to_comments, unlike the field declarations, and the constructor reads them in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(user);
        dest.writeLong(created == null ? -1 : created.getTime());
        dest.writeString(user_photo_url_small);
        dest.writeSerializable(tag);
        dest.writeString(location);
        dest.writeString(message);
        dest.writeString(nickname);
        dest.writeString(photo_url);
        dest.writeString(photo_url_small);
        dest.writeString(callmeId);

        dest.writeSerializable(comment_list);
        dest.writeInt(to_likes);
        dest.writeInt(to_comments);
        dest.writeParcelable(special, 0);
        dest.writeParcelable(special_ads, 0);
    }

    public GStyleTweet() { }

    GStyleTweet(Parcel parcel)
    {
        id = parcel.readString();
        user = parcel.readString();
        long timeMillis = parcel.readLong();
        // -1 restores null, so a Date set exactly one millisecond before the epoch also comes back
        // as null.
        created = timeMillis == -1 ? null : new Date(timeMillis);
        user_photo_url_small = parcel.readString();
        tag = (ArrayList<String>)parcel.readSerializable();
        location = parcel.readString();
        message = parcel.readString();
        nickname = parcel.readString();
        photo_url = parcel.readString();
        photo_url_small = parcel.readString();
        callmeId = parcel.readString();

        comment_list = (ArrayList<GStyleComment>)parcel.readSerializable();
        to_likes = parcel.readInt();
        to_comments = parcel.readInt();
        // Each nested Parcelable is read with its own class's loader, and a null written by
        // writeParcelable reads back as null.
        special = parcel.readParcelable(SpecialUserInfo.class.getClassLoader());
        special_ads = parcel.readParcelable(SpecialAdInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GStyleTweet> CREATOR = new Parcelable.Creator<GStyleTweet>() {
        @Override
        public GStyleTweet createFromParcel(Parcel parcel) {
            return new GStyleTweet(parcel);
        }

        @Override
        public GStyleTweet[] newArray(int size) {
            return new GStyleTweet[size];
        }
    };
}
