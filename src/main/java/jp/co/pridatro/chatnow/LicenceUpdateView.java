package jp.co.pridatro.chatnow;

import android.content.Context;

import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Data;

/**
 * Records which licence version the user agreed to.
 */
public class LicenceUpdateView {

    /**
     * Saves the server's current licence version (config "licence_version", 0 when absent) as
     * the agreed one.
     */
    public static void agree(Context context) {
        Data.getInstance().save("licence_version", Chat.getInstance().get_server_licence_version(context));
    }
}
