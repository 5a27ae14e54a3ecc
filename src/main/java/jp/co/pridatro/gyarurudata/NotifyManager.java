/*
 * Stores per-key badge counts in one map saved under a single storage key, and shows their total
 * on the app icon badge. setBadge loads the map, writes one entry, saves it, sums every entry,
 * then fires BadgeUpdateEvent; the readers reload the map on each call, so no counts are held in
 * memory.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.ixvetec.common.BadgeUtil;
import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

public class NotifyManager {

    //
    //  Instance
    //

    private static NotifyManager instance = new NotifyManager();


    public static NotifyManager getInstance() {
        return instance;
    }

    public enum Type {

        Full(0000),
        Disable(1000);

        public final int id;

        private Type(int id) {
            this.id = id;
        }
    }


    //
    //  Badge
    //

    public static class BadgeUpdateEvent {
    }

    public void setBadge(Context context, String key, int value) {
        Map<String, Object> data = load(context);
        data.put(key, value);
        save(context, data);

        // Totals every stored count: with {a: 2, b: 3} the badge shows 5, and a total of zero or
        // less clears it.
        int sum = LambdaUtil.sum(data.keySet(), 0, x -> (Integer)data.get(x));
        if (sum > 0) {
            BadgeUtil.setBadge(context, sum);
        }
        else {
            BadgeUtil.clearBadge(context);
        }

        // Fired after the save, so listeners that call getBadge read the new value.
        Events.getInstance().fire(new BadgeUpdateEvent());
    }

    public int getBadge(Context context, String key) {
        Map<String, Object> data = load(context);
        return Shared.OR((Integer)data.get(key), 0);
    }

    public int getOtherBadge(Context context, String key) {
        Map<String, Object> data = load(context);
        // Sums every entry except key: with {a: 2, b: 3} and key a, this returns 3.
        return LambdaUtil.sum(LambdaUtil.select(data.keySet(), x -> !x.equals(key)), 0, x -> (Integer)data.get(x));
    }

    private void save(Context context, Map<String, Object> data) {
        Data.getInstance().save(context, "notify.badge", data);
    }

    private Map<String, Object> load(Context context) {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = Data.getInstance().load(context, "notify.badge", Map.class);
        // When nothing has been saved yet, this returns an empty map, so setBadge can put into it
        // without a null check.
        return data != null ? data : new HashMap<>();
    }
}
