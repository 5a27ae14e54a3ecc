package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Read access for tests to what the style API of the running backend stand-in holds. */
public final class StyleStore {
    private StyleStore() {}

    private static StyleApi api() {
        return Backend.get().style;
    }

    /** The id of the style user this device key owns, or null. */
    public static String id_of(String key) {
        synchronized (Backend.LOCK) {
            for (StyleApi.User u : api().users.values()) {
                if (u.key.equals(key)) return u.id;
            }
            return null;
        }
    }

    public static String key_of(String id) {
        synchronized (Backend.LOCK) {
            return api().users.get(id).key;
        }
    }

    /** nickname, birthdate, location, callmeId, height, hair, photo (null when none) of a user. */
    public static Map<String, Object> user(String id) {
        synchronized (Backend.LOCK) {
            StyleApi.User u = api().users.get(id);
            return u == null ? null : ChatApi.map("nickname", u.nickname, "birthdate", u.birthdate, "location", u.location,
                    "callmeId", u.callmeId, "height", u.height, "hair", u.hair, "photo", u.photo);
        }
    }

    public static Set<String> follows(String id) {
        synchronized (Backend.LOCK) {
            return Set.copyOf(api().users.get(id).follows.keySet());
        }
    }

    public static Set<String> mutes(String id) {
        synchronized (Backend.LOCK) {
            return Set.copyOf(api().users.get(id).mutes);
        }
    }

    public static Set<String> blocks(String id) {
        synchronized (Backend.LOCK) {
            return Set.copyOf(api().users.get(id).blocks);
        }
    }

    /** The ids of the photos a user posted (removed ones left out), oldest first. */
    public static List<String> tweets(String user) {
        synchronized (Backend.LOCK) {
            List<String> out = new ArrayList<>();
            for (StyleApi.Tweet t : api().tweets.values()) {
                if (!t.removed && t.user.equals(user)) out.add(t.id);
            }
            return out;
        }
    }

    /** category, message, tags, photo of a photo. */
    public static Map<String, Object> tweet(String id) {
        synchronized (Backend.LOCK) {
            StyleApi.Tweet t = api().tweets.get(id);
            return ChatApi.map("category", t.category, "message", t.message, "tags", List.copyOf(t.tags), "photo", t.photo,
                    "removed", t.removed);
        }
    }

    /** "user: message" of each comment and like on a photo, oldest first. */
    public static List<String> comments(String tweet) {
        synchronized (Backend.LOCK) {
            List<String> out = new ArrayList<>();
            for (StyleApi.Comment c : api().tweets.get(tweet).entries) out.add(c.user + ": " + c.message);
            return out;
        }
    }

    /** The reports made, each {user, to_user, to_tweet, reason}. */
    public static List<Map<String, Object>> reports() {
        synchronized (Backend.LOCK) {
            return new ArrayList<>(api().reports);
        }
    }
}
