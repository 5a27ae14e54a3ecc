/*
 * Holds a user profile bound by Jackson from JSON, with profile strings, counters, a GStyleTweet
 * list and optional SpecialUserInfo and SpecialAdInfo, and moves it across an Android Parcel.
 * writeToParcel and the package-private Parcel constructor must visit the fields in one shared
 * order, which differs from the declaration order. CREATOR rebuilds instances through that
 * constructor.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleUser implements Parcelable {
    public String nickname;
    public String photo_url_small;
    public String location;
    public String birthdate;
    public String photo_url;
    public String gender;
    public int hair;
    public String callmeId;
    public int friends;

    public int followers;
    public String id;
    public int likes;
    public int tweets;
    public int height;
    public int to_likes;
    public int to_comments;
    public ArrayList<GStyleTweet> items;

    public SpecialUserInfo special;
    public SpecialAdInfo special_ads;

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the profile strings first, from gender to callmeId, then the six counters, the items
     * list and the two nested Parcelables. A new field must go in at the same position in both
     * methods, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(gender);
        dest.writeString(birthdate);
        dest.writeInt(height);
        dest.writeInt(hair);
        dest.writeString(nickname);
        dest.writeString(location);
        dest.writeString(id);
        dest.writeString(photo_url_small);
        dest.writeString(photo_url);
        dest.writeString(callmeId);

        dest.writeInt(likes);
        dest.writeInt(followers);
        dest.writeInt(tweets);
        dest.writeInt(friends);
        dest.writeInt(to_likes);
        dest.writeInt(to_comments);
        // items goes through Java serialization as a whole list, which works because GStyleTweet
        // implements Serializable; a null list is written as null.
        dest.writeSerializable(items);
        dest.writeParcelable(special, 0);
        dest.writeParcelable(special_ads, 0);
    }

    public GStyleUser() { }

    GStyleUser(Parcel parcel)
    {
        gender = parcel.readString();
        birthdate = parcel.readString();
        height = parcel.readInt();
        hair = parcel.readInt();
        nickname = parcel.readString();
        location = parcel.readString();
        id = parcel.readString();
        photo_url_small = parcel.readString();
        photo_url = parcel.readString();
        callmeId = parcel.readString();

        likes = parcel.readInt();
        followers = parcel.readInt();
        tweets = parcel.readInt();
        friends = parcel.readInt();
        to_likes = parcel.readInt();
        to_comments = parcel.readInt();
        // Unchecked cast: readSerializable returns a Serializable, and the list's element type is
        // not checked here.
        items = (ArrayList<GStyleTweet>)parcel.readSerializable();
        special = parcel.readParcelable(SpecialUserInfo.class.getClassLoader());
        special_ads = parcel.readParcelable(SpecialAdInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GStyleUser> CREATOR = new Parcelable.Creator<GStyleUser>() {
        @Override
        public GStyleUser createFromParcel(Parcel parcel) {
            return new GStyleUser(parcel);
        }

        @Override
        public GStyleUser[] newArray(int size) {
            return new GStyleUser[size];
        }
    };

}
