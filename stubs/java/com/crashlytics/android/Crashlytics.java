// Stand-in for Crashlytics (not served by any registry): nothing is reported anywhere; log lines,
// logged exceptions, keys and the user id are kept in static fields for tests to read.
// getInstance() is the kit that Fabric.with started (or a new one before that).
package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());
    public static final Map<String, String> keys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public static volatile String userIdentifier;

    private static Crashlytics instance;

    public Crashlytics() {
    }

    @Override
    protected void onStart(Context context) {
        synchronized (Crashlytics.class) {
            instance = this;
        }
    }

    public static synchronized Crashlytics getInstance() {
        if (instance == null) {
            instance = new Crashlytics();
        }
        return instance;
    }

    public static void log(String msg) {
        logs.add(msg);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /**
     * Crashes the app on purpose, to check crash reporting.
     */
    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
