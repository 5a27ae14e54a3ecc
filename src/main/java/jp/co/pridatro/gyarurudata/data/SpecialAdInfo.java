/*
 * Holds eight strings, four image fields and four URL fields, bound by Jackson from JSON.
 * GStyleTweet and GStyleUser carry it across Android Parcels as a nested Parcelable. writeToParcel
 * and the protected Parcel constructor both follow declaration order, images first, and CREATOR
 * calls that constructor.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialAdInfo implements Parcelable {
    public String chat_profile_image;
    public String style_profile_image;
    public String style_tweet_image;
    public String chat_message_image;

    public String style_tweet_url;
    public String chat_message_url;
    public String style_profile_url;
    public String chat_profile_url;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All eight values are strings, so nulls pass through writeString and readString without a
     * sentinel, unlike the Date in GStyleTweet.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chat_profile_image);
        dest.writeString(style_profile_image);
        dest.writeString(style_tweet_image);
        dest.writeString(chat_message_image);
        dest.writeString(style_tweet_url);
        dest.writeString(chat_message_url);
        dest.writeString(style_profile_url);
        dest.writeString(chat_profile_url);
    }

    public SpecialAdInfo() {
    }

    /**
     * Protected so that CREATOR and subclasses can build from a Parcel; reading in a different
     * order from writeToParcel would swap values between fields.
     */
    protected SpecialAdInfo(Parcel in) {
        chat_profile_image = in.readString();
        style_profile_image = in.readString();
        style_tweet_image = in.readString();
        chat_message_image = in.readString();
        style_tweet_url = in.readString();
        chat_message_url = in.readString();
        style_profile_url = in.readString();
        chat_profile_url = in.readString();
    }

    public static final Creator<SpecialAdInfo> CREATOR = new Creator<SpecialAdInfo>() {
        @Override
        public SpecialAdInfo createFromParcel(Parcel source) {
            return new SpecialAdInfo(source);
        }

        @Override
        public SpecialAdInfo[] newArray(int size) {
            return new SpecialAdInfo[size];
        }
    };
}
