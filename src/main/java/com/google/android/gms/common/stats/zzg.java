/*
 * Converts WakeLockEvent objects to and from an Android Parcel using the safe-parcel helpers,
 * where each field is tagged with a numeric id. The static writer reserves an object header,
 * writes fields 1, 2, 4, 5, 6, 8 and 10 through 17, then completes the header. The reader walks
 * field headers until the recorded end, switches on each id, and passes the collected values to
 * the WakeLockEvent constructor. The writer's ids and the reader's cases must therefore stay in
 * step. The Parcelable.Creator methods just delegate to the two overloads of a.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

import java.util.ArrayList;

public class zzg implements Parcelable.Creator {
    /**
     * Field order here only shapes the byte layout, because the reader switches on each header's
     * id and accepts ids in any order.
     */
    static void a(WakeLockEvent wakeLockEvent, Parcel parcel, int flags) {
        // The returned position marks the reserved object header, so the closing call at the end
        // can fill in the object's length once every field is written.
        int headerPosition = com.google.android.gms.common.internal.safeparcel.zzb.a(parcel);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1, wakeLockEvent.a);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 2, wakeLockEvent.a());
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 4, wakeLockEvent.c(), false);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 5, wakeLockEvent.f());
        com.google.android.gms.common.internal.safeparcel.zzb.b(parcel, 6, wakeLockEvent.g(), false);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 8, wakeLockEvent.j());
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 10, wakeLockEvent.d(), false);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 11, wakeLockEvent.b());
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 12, wakeLockEvent.h(), false);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 13, wakeLockEvent.m(), false);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 14, wakeLockEvent.k());
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 15, wakeLockEvent.n());
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 16, wakeLockEvent.o());
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 17, wakeLockEvent.e(), false);
        // Closes the object. Without this call the length that the reader uses to compute its end
        // bound would not match the written data.
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, headerPosition);
    }

    // Reads the fields by their ids; unknown ids are skipped.
    public WakeLockEvent a(Parcel parcel) {
        // end is the absolute parcel position where this object's data stops, and the loop below
        // reads fields until it reaches it.
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(parcel);
        // Fields absent from the parcel keep these defaults: 0 for numbers, and null for the
        // strings and the list.
        int field1 = 0;
        long field2 = 0;
        int field11 = 0;
        String field4 = null;
        int field5 = 0;
        ArrayList<String> field6 = null;
        String field12 = null;
        long field8 = 0;
        int field14 = 0;
        String field10 = null;
        String field13 = null;
        float field15 = 0.0f;
        long field16 = 0;
        String field17 = null;
        while (parcel.dataPosition() < end) {
            // Each header holds the field id, which the switch extracts. It is also passed to the
            // typed readers so they can locate the value that follows.
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    field1 = com.google.android.gms.common.internal.safeparcel.zza.f(parcel, header);
                    break;
                case 2:
                    field2 = com.google.android.gms.common.internal.safeparcel.zza.h(parcel, header);
                    break;
                case 4:
                    field4 = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
                    break;
                case 5:
                    field5 = com.google.android.gms.common.internal.safeparcel.zza.f(parcel, header);
                    break;
                case 6:
                    field6 = com.google.android.gms.common.internal.safeparcel.zza.q(parcel, header);
                    break;
                case 8:
                    field8 = com.google.android.gms.common.internal.safeparcel.zza.h(parcel, header);
                    break;
                case 10:
                    field10 = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
                    break;
                case 11:
                    field11 = com.google.android.gms.common.internal.safeparcel.zza.f(parcel, header);
                    break;
                case 12:
                    field12 = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
                    break;
                case 13:
                    field13 = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
                    break;
                case 14:
                    field14 = com.google.android.gms.common.internal.safeparcel.zza.f(parcel, header);
                    break;
                case 15:
                    field15 = com.google.android.gms.common.internal.safeparcel.zza.i(parcel, header);
                    break;
                case 16:
                    field16 = com.google.android.gms.common.internal.safeparcel.zza.h(parcel, header);
                    break;
                case 17:
                    field17 = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.zza.b(parcel, header);
                    break;
            }
        }
        // The loop stops once the position is at or past end, so a mismatch means a field read ran
        // beyond the object. For example, end=120 with the position at 124 throws, carrying the
        // parcel.
        if (parcel.dataPosition() != end) {
            throw new zza$zza(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
        }
        // The constructor's argument order differs from id order (field 11 comes third, field 12
        // seventh), so a new field must be placed by the constructor's signature, not by its id.
        return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16, field17);
    }

    /**
     * Array factory required by Parcelable.Creator; its elements start as null.
     */
    public WakeLockEvent[] a(int size) {
        return new WakeLockEvent[size];
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return a(size);
    }
}
