/*
 * Holds the two lists the grid adapter works on: items, the displayed cells with ads inserted, and
 * itemsNoAd, the raw items they are built from. Both are parcelled as Serializable lists and read
 * back in the same order, so the adapter's data can be saved and restored with state.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArrayDataSource<T extends Parcelable> implements Parcelable {
    ArrayList<CellData<T>> items;
    ArrayList<T> itemsNoAd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(items);
        out.writeSerializable(itemsNoAd);
    }

    public ArrayDataSource() {
        items = new ArrayList<>();
        itemsNoAd = new ArrayList<>();
    }

    public static final Creator<ArrayDataSource> CREATOR = new Creator<ArrayDataSource>() {
        public ArrayDataSource createFromParcel(Parcel in) {
            return new ArrayDataSource(in);
        }

        public ArrayDataSource[] newArray(int size) {
            return new ArrayDataSource[size];
        }
    };

    ArrayDataSource(Parcel in) {
        items = (ArrayList<CellData<T>>) in.readSerializable();
        itemsNoAd = (ArrayList<T>) in.readSerializable();
    }
}
