/*
 * Holds the process-wide environment: one Env subclass registered through setInstance supplies the
 * chat, news and style endpoints. This base class adds a persistent device identifier and a string
 * property table. getUID reads the identifier from the Data store under "uniqueIdentifier",
 * otherwise from the first readable id file, otherwise derives one. It then saves the identifier
 * and writes it to any id file that does not exist yet. attachProps fills "{key}" placeholders
 * from the table that setProp maintains.
 */
package jp.co.pridatro.gyarurudata;

import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public abstract class Env {

    public static final String APP_ID_CHAT = "gchat";
    public static final String APP_ID_NEWS = "gnews";
    public static final String APP_ID_STYLE = "gstyle";

    /**
     * This stays null until setInstance is called, so getInstance only returns an Env after that
     * registration.
     */
    public static Env instance = null;

    public static Env getInstance() {
        return instance;
    }

    public static void setInstance( Env instance ) {
        Env.instance = instance;
    }

    public String getChatApiUrl() {
        return "http://api.example/app/api/";
    }

    public abstract String getChatAppID();
    public abstract String getChatBundleId();
    public abstract String getNewsListUrl();
    public abstract String getNewsDatasetUrl();
    public abstract String getNewsApiUrlPrefix();
    public abstract String getStyleApiUrl();


    public String getUID( Context context ) {
        // External storage is checked before the app's private files directory, and both receive
        // the id when missing.
        return getUID(context,
                        new File[] {
                                        new File(Environment.getExternalStorageDirectory(), ".chatnow.txt"),
                                        new File(context.getFilesDir(), ".chatnow.txt")
                        });
    }

    private static String getUID( Context context, File[] ids ) {

        String uid = Data.getInstance().loadString("uniqueIdentifier");

        if (Shared.is_empty(uid)) {
            Timber.i("load id from file");

            for (File id : ids) {

                if (id.exists()) {
                    try (BufferedReader reader = new BufferedReader(new FileReader(id))) {
                        // An empty file makes readLine return null, so the exception is logged and
                        // the next file is tried.
                        uid = reader.readLine().trim();
                    } catch (Exception e) {
                        Log.w("", e);
                    }

                    if (Shared.is_not_empty(uid)) {
                        Data.getInstance().save("uniqueIdentifier", uid);
                        // Each save notifies BackupManager so the stored id is included in the
                        // next backup.
                        new BackupManager(context.getApplicationContext()).dataChanged();
                        Timber.i("dataChanged");
                        break;
                    }
                }
            }
        }

        if (Shared.is_empty(uid)) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                // Sources are tried in order: line number, subscriber id, device id, then build
                // serial, each salted, SHA-1 hashed and tagged A1- to A4-. A SecurityException
                // skips the remaining sources and leads to the random UUID.
                if (null != tm && Shared.is_not_empty(tm.getLine1Number())) {
                    uid = "A1-" + toHash("SALT_PLACEHOLDER_1" + tm.getLine1Number());

                } else if (null != tm && Shared.is_not_empty(tm.getSubscriberId())) {
                    uid = "A2-" + toHash("SALT_PLACEHOLDER_2" + tm.getSubscriberId());

                } else if (null != tm && Shared.is_not_empty(tm.getDeviceId())) {
                    uid = "A3-" + toHash("SALT_PLACEHOLDER_3" + tm.getDeviceId());

                } else if (Shared.is_not_empty(Build.SERIAL) && !Build.SERIAL.equals("unknown")) {
                    uid = "A4-" + toHash("SALT_PLACEHOLDER_4" + Build.SERIAL);

                }
            } catch (NoSuchAlgorithmException | SecurityException e) {
                // nop
            }

            if (Shared.is_empty(uid)) {
                uid = UUID.randomUUID().toString();
            }

            Data.getInstance().save("uniqueIdentifier", uid);
            new BackupManager(context.getApplicationContext()).dataChanged();
            Timber.i("dataChanged");
        }

        // Only missing files are written; an existing file is left as is even if its content
        // differs from uid.
        for (File id : ids) {
            if (!id.exists()) {
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(id, false));
                    writer.write(uid);
                    writer.close();
                } catch (Exception e) {
                    Timber.w(e, "save id to txt");
                }
            }
        }

        return uid;
    }

    private static String toHash(String s) throws NoSuchAlgorithmException {

        // The result is 40 lowercase hex characters, and the input is encoded with the platform
        // default charset.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update( s.getBytes() );
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1.digest()) {
            hex.append(String.format("%02x", b));
        }

        return hex.toString();
    }


    private HashMap<String, String> props = null;

    public void setProp( String key, String val ) {

        if (props == null) {
            props = new HashMap<>();
        }

        // An empty key is ignored, and an empty value removes the key instead of storing it.
        if (!Shared.is_empty(key)) {
            if (Shared.is_empty(val)) {
                if (props.containsKey(key)) {
                    props.remove(key);
                }
            } else {
                props.put(key, val);
            }
        }
    }

    public HashMap<String, String> getProps() {
        if (props == null) {
            props = new HashMap<>();
        }

        // A shallow copy is returned, so callers cannot change the table through it.
        return (HashMap<String, String>)props.clone();
    }

    public String attachProps( String data ) {

        if (props == null) {
            props = new HashMap<>();
        }

        // Keys may contain only letters, digits and underscore, so they can go into the replaceAll
        // regex without escaping.
        Pattern pattern = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");
        Matcher matcher = pattern.matcher(data);

        String result = data;
        while (matcher.find()) {

            String key = matcher.group(1);
            // Unknown keys become empty strings: with {user: "a$b"}, "Hi {user}{x}" becomes "Hi
            // a$b".
            String val = props.containsKey(key) ? props.get(key) : "";

            // 値に含まれる $ や \ をそのまま置換文字列として扱う
            result = result.replaceAll("\\{" + key + "\\}", Matcher.quoteReplacement(val));
        }

        return result;
    }

}
