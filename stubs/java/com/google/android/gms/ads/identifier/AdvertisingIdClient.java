// Stand-in for Play services' ads.identifier.AdvertisingIdClient (play-services not served by any
// registry): the advertising id is a random UUID made once and kept in the app's
// SharedPreferences, so it stays the same across runs.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFERENCES = "com.google.android.gms.ads.identifier";
    private static final String KEY_ID = "adid";

    private AdvertisingIdClient() {
    }

    public static final class Info {
        private final String mId;

        Info(String id) {
            this.mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id);
    }
}
