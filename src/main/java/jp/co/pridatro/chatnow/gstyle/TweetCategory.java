/*
 * Holds a posting category as an id, a display label and the tags added when the category is
 * chosen. It implements Parcelable so the fragment's category list can be saved in a Bundle and
 * rebuilt from it. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Parcel;
import android.os.Parcelable;

class TweetCategory implements Parcelable {
    /**
     * This value is sent as the category when posting.
     */
    public String id;
    public String label;
    /**
     * These tags are added to the tag input when the category is picked in the "ja" language.
     */
    public String[] tagJa;

    TweetCategory(String id, String label, String[] tagJa) {
        this.id = id;
        this.label = label;
        this.tagJa = tagJa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, label, then tags must match the read order in
        // TweetCategory(Parcel).
        dest.writeString(id);
        dest.writeString(label);
        dest.writeStringArray(tagJa);
    }

    /**
     * Leaves every field null.
     */
    public TweetCategory() {
    }

    TweetCategory(Parcel in) {
        id = in.readString();
        label = in.readString();
        tagJa = in.createStringArray();
    }

    public static final Parcelable.Creator<TweetCategory> CREATOR
            = new Parcelable.Creator<TweetCategory>() {
        public TweetCategory createFromParcel(Parcel in) {
            return new TweetCategory(in);
        }

        public TweetCategory[] newArray(int size) {
            return new TweetCategory[size];
        }
    };
}
