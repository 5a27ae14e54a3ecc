/*
 * Describes one grid cell: either a wrapped item, or an ad whose configuration map is in
 * bannerInfo, with isInfeed telling in-feed ads from banners. It parcels itself field by field and
 * is also Serializable, which ArrayDataSource relies on when it writes whole lists.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

public class CellData<T extends Parcelable> implements Parcelable, Serializable {
    public T item;
    public Map<String, Object> bannerInfo;
    public boolean isInfeed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, 0);
        // A presence byte precedes the map so a null bannerInfo round-trips; the map is copied
        // into a HashMap, the type the parcel constructor casts back to.
        if (bannerInfo != null) {
            dest.writeByte((byte) 1);
            dest.writeSerializable(new HashMap<String, Object>(bannerInfo));
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeByte(isInfeed ? (byte) 1 : (byte) 0);
    }

    public CellData() {
    }

    public CellData(T detail) {
        item = detail;
    }

    public CellData(Map<String, Object> bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public CellData(Map<String, Object> bannerInfo, boolean isInfeed) {
        this.bannerInfo = bannerInfo;
        this.isInfeed = isInfeed;
    }

    private CellData(Parcel in) {
        // Reads fields back in write order, unparcelling the item with ChatUserLocation's class
        // loader.
        item = in.readParcelable(ChatUserLocation.class.getClassLoader());
        boolean hasBannerInfo = in.readByte() != 0;
        if (hasBannerInfo) {
            bannerInfo = (HashMap<String, Object>) in.readSerializable();
        }
        isInfeed = in.readByte() != 0;
    }

    public static final Creator<CellData> CREATOR = new Creator<CellData>() {
        public CellData createFromParcel(Parcel in) {
            return new CellData(in);
        }

        public CellData[] newArray(int size) {
            return new CellData[size];
        }
    };
}
