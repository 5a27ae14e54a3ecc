/*
 * Chat user profile that Jackson fills from JSON and that can be sent between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because a Parcel has no field names. The nested SpecialUserInfo and SpecialAdInfo
 * travel as their own Parcelables.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatUser implements Parcelable {
    public String id;
    public String introduction;
    public String birthdate;
    public String nickName;
    public String lastname;
    public String firstname;
    public String gender;
    public String photoLargeUrl;
    public String photoThumbnailUrl;
    public boolean isOnline;
    public String is_game_joined;
    public SpecialUserInfo special;
    public SpecialAdInfo special_ads;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding, removing or reordering a field here requires the same change in ChatUser(Parcel), or
     * every later field would be read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.introduction);
        dest.writeString(this.birthdate);
        dest.writeString(this.nickName);
        dest.writeString(this.lastname);
        dest.writeString(this.firstname);
        dest.writeString(this.gender);
        dest.writeString(this.photoLargeUrl);
        dest.writeString(this.photoThumbnailUrl);
        // Parcel writes no boolean here, so the flag goes as a byte of 1 or 0.
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.is_game_joined);
        // Each nested object writes its own class name, so reading it back needs a class loader
        // that can find that class.
        dest.writeParcelable(this.special, 0);
        dest.writeParcelable(this.special_ads, 0);
    }

    public ChatUser() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected ChatUser(Parcel in) {
        this.id = in.readString();
        this.introduction = in.readString();
        this.birthdate = in.readString();
        this.nickName = in.readString();
        this.lastname = in.readString();
        this.firstname = in.readString();
        this.gender = in.readString();
        this.photoLargeUrl = in.readString();
        this.photoThumbnailUrl = in.readString();
        // Any nonzero byte counts as true.
        this.isOnline = in.readByte() != 0;
        this.is_game_joined = in.readString();
        this.special = in.readParcelable(SpecialUserInfo.class.getClassLoader());
        this.special_ads = in.readParcelable(SpecialAdInfo.class.getClassLoader());
    }

    /**
     * Android rebuilds ChatUser from a Parcel through this static CREATOR field; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<ChatUser> CREATOR = new Parcelable.Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel source) {
            return new ChatUser(source);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
