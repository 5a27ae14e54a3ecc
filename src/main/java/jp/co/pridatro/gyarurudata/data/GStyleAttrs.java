/*
 * Holds the attribute lists that Jackson fills from JSON, skipping unknown keys, and lets them
 * travel through a Parcel. Attr is an id with a label, and Country is an id and name with its own
 * list of Area entries. Each writeToParcel writes its fields in a fixed order that the matching
 * Parcel constructor reads back in the same order. The outer class nests its lists through the
 * inner types' CREATOR objects. A field added anywhere must be written and read at the same
 * position, or every later field reads the wrong data.
 */
package jp.co.pridatro.gyarurudata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Attribute table of the style service: report reasons, heights, hair types and the countries
 * with their areas. Id 0 is kept for "not specified".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GStyleAttrs implements Parcelable {
    /**
     * Each list stays null when its key is missing from the JSON, because the no-argument
     * constructor sets nothing.
     */
    public ArrayList<Attr> alert_list;
    public ArrayList<Attr> height_list;
    public ArrayList<Attr> hair_list;
    public ArrayList<Country> country_list;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attr implements Parcelable {
        public int id;
        public String label;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.label);
        }

        /**
         * Jackson builds instances through this no-argument constructor. The Parcel constructor
         * below is used only by CREATOR.
         */
        public Attr() {
        }

        Attr(Parcel in) {
            this.id = in.readInt();
            this.label = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild an Attr from a Parcel, and
         * newArray serves typed arrays of it.
         */
        public static final Parcelable.Creator<Attr> CREATOR = new Parcelable.Creator<Attr>() {
            @Override
            public Attr createFromParcel(Parcel source) {
                return new Attr(source);
            }

            @Override
            public Attr[] newArray(int size) {
                return new Attr[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Country implements Parcelable {
        public int id;
        public String name;
        public ArrayList<Area> area_list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            // Written after id and name, in the order Country(Parcel) reads. Each Area is written
            // through its own writeToParcel.
            dest.writeTypedList(this.area_list);
        }

        public Country() {
        }

        Country(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            // Area.CREATOR rebuilds each entry, so Area's write order and read order must also
            // agree.
            this.area_list = in.createTypedArrayList(Area.CREATOR);
        }

        public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel source) {
                return new Country(source);
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Area implements Parcelable {
        public int id;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }

        public Area() {
        }

        Area(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
            @Override
            public Area createFromParcel(Parcel source) {
                return new Area(source);
            }

            @Override
            public Area[] newArray(int size) {
                return new Area[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null list is written as null by writeTypedList and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first three lists are read back with Attr.CREATOR and the last with Country.CREATOR.
        // Moving country_list to another position would make the wrong creator read its data.
        dest.writeTypedList(this.alert_list);
        dest.writeTypedList(this.height_list);
        dest.writeTypedList(this.hair_list);
        dest.writeTypedList(this.country_list);
    }

    public GStyleAttrs() {
    }

    GStyleAttrs(Parcel in) {
        this.alert_list = in.createTypedArrayList(Attr.CREATOR);
        this.height_list = in.createTypedArrayList(Attr.CREATOR);
        this.hair_list = in.createTypedArrayList(Attr.CREATOR);
        this.country_list = in.createTypedArrayList(Country.CREATOR);
    }

    public static final Parcelable.Creator<GStyleAttrs> CREATOR = new Parcelable.Creator<GStyleAttrs>() {
        @Override
        public GStyleAttrs createFromParcel(Parcel source) {
            return new GStyleAttrs(source);
        }

        @Override
        public GStyleAttrs[] newArray(int size) {
            return new GStyleAttrs[size];
        }
    };
}
