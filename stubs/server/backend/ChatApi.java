// Part of the backend stand-in: the chat API.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The chat API, {@code POST http://chatapi.example/app/api/v3/<name>}. A device is known by its
 * uniqueIdentifier; a user (decimal id from 1000) exists once the device has registered.
 */
final class ChatApi {
    static final String PREFIX = "/app/api/v3/";
    static final String BASE = "http://chatapi.example";
    static final int PAGE = 100;
    static final long ONLINE_MS = 10 * 60 * 1000L;

    static final class User {
        int id;
        String uid;
        String gender;
        String nickName = "";
        String firstname = "";
        String lastname = "";
        String introduction = "";
        String birthdate = "0000-00-00";
        String photo;
        long installed;
        long last_seen;
        boolean has_location;
        double latitude;
        double longitude;
        boolean resigned;
        String gcm;
        final Set<Integer> blocks = new HashSet<>();
        /** Set for users the operator marks special: {title_text, title_bg_color, title_text_color} and the special_ads links. */
        Map<String, Object> special;
        Map<String, Object> special_ads;
    }

    static final class Message {
        long id;
        int from;
        int to;
        long created;
        String content;
        boolean read;
        boolean deleted;
    }

    private final Backend backend;
    final Map<String, User> by_uid = new LinkedHashMap<>();
    final Map<Integer, User> by_id = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> clicks = new ArrayList<>();
    private int next_user_id = 1000;
    private long next_message_id = 1;

    /** Notices the operator left for a device (by uniqueIdentifier): sent once, as "prompt", with its next reply. */
    final Map<String, String> prompts = new java.util.concurrent.ConcurrentHashMap<>();

    ChatApi(Backend backend) {
        this.backend = backend;
    }

    @SuppressWarnings("unchecked")
    Object handle(Req r) {
        Object reply = call(r);
        String prompt = reply instanceof Map ? prompts.remove(r.p("uniqueIdentifier")) : null;
        if (prompt != null) ((Map<String, Object>) reply).put("prompt", prompt);
        return reply;
    }

    private Object call(Req r) {
        if (!r.path.startsWith(PREFIX)) return null;
        String name = r.path.substring(PREFIX.length());
        String uid = r.p("uniqueIdentifier");
        if (uid.isEmpty()) return map("error", "uniqueIdentifier required");
        long now = now();
        User me = by_uid.get(uid);
        if (me != null) me.last_seen = now;
        // the push token comes with every call once the device has one
        if (me != null && r.has("gcm_reg_id")) me.gcm = r.p("gcm_reg_id");

        switch (name) {
            case "startup": return startup(me, now);
            case "register": return register(r, uid, now);
            case "myprofile": return me == null ? map("user", new LinkedHashMap<>(), "nicknameMode", true) : myprofile(r, me);
            default: break;
        }
        if (me == null) return map("error", "not registered");
        switch (name) {
            case "peoplenearby": return people(r, me);
            case "conversations": return conversations(r, me);
            case "messages": return message_list(r, me);
            case "message": return post_message(r, me, now);
            case "log-chat-url-click":
                clicks.add(map("userId", me.id, "messageId", r.p("messageId"), "url", r.p("url"), "created", now));
                return header(map("result", "ok"), me);
            case "mark-read-all":
                for (Message m : messages) {
                    if (m.to == me.id) m.read = true;
                }
                return header(map("result", "ok"), me);
            case "message-delete": return delete_message(r, me);
            case "profile": return profile(r, me);
            case "block": {
                User other = user(r.p("userId"));
                if (other == null || other == me) return header(map("error", "not found"), me);
                me.blocks.add(other.id);
                return header(map("result", "ok"), me);
            }
            case "report": {
                User other = user(r.p("userId"));
                if (other == null) return header(map("error", "not found"), me);
                reports.add(map("from", me.id, "to", other.id, "created", now));
                return header(map("result", "ok"), me);
            }
            case "resign":
                me.resigned = true;
                return map("result", "ok");
            default:
                return null;
        }
    }

    // {{{ calls

    private Object startup(User me, long now) {
        if (me == null) {
            return map("openURL", BASE + "/app/register", "now", date_text(now));
        }
        // coming back after resign restores the user
        me.resigned = false;
        return header(map("openURL", BASE + "/app/top", "install_date", date_text(me.installed), "now", date_text(now)), me);
    }

    private Object register(Req r, String uid, long now) {
        String gender = r.p("gender");
        if (!gender.equals("male") && !gender.equals("female")) {
            return map("prompt", "性別を選んでください");
        }
        User me = by_uid.get(uid);
        if (me == null) {
            me = new User();
            me.id = next_user_id++;
            me.uid = uid;
            me.gender = gender;
            me.installed = now;
            me.last_seen = now;
            by_uid.put(uid, me);
            by_id.put(me.id, me);
        }
        return header(map("openURL", BASE + "/app/top", "id", Integer.toString(me.id), "gender", me.gender), me);
    }

    private Object myprofile(Req r, User me) {
        boolean update = r.has("nickName") || r.has("firstname") || r.has("lastname") || r.has("birthdate")
                || r.has("introduction") || r.files.containsKey("photo");
        if (update) {
            if (r.has("nickName")) me.nickName = r.p("nickName").trim();
            if (r.has("firstname")) me.firstname = r.p("firstname").trim();
            if (r.has("lastname")) me.lastname = r.p("lastname").trim();
            if (r.has("introduction")) me.introduction = r.p("introduction").trim();
            if (r.has("birthdate") && valid_date(r.p("birthdate"))) me.birthdate = r.p("birthdate");
            Req.Part photo = r.files.get("photo");
            if (photo != null && photo.data.length > 0) me.photo = backend.keep_image("chat" + me.id, photo);
        }
        Map<String, Object> reply = map("user", self_map(me), "id", Integer.toString(me.id), "gender", me.gender,
                "nicknameMode", true);
        header(reply, me);
        if (update && !approved(me)) {
            reply.put("prompt", "写真・名前・生年月日をすべて登録してください");
        }
        return reply;
    }

    private Object people(Req r, User me) {
        double lat = r.p_double("latitude");
        double lon = r.p_double("longitude");
        if (lat != 0 || lon != 0) {
            me.latitude = lat;
            me.longitude = lon;
            me.has_location = true;
        }
        List<User> list = new ArrayList<>();
        for (User u : by_id.values()) {
            if (u == me || (!u.resigned && approved(u) && !blocked_either(me, u))) list.add(u);
        }
        list.sort(Comparator.comparingDouble((User u) -> u == me ? -1 : !u.has_location ? Double.MAX_VALUE : distance(me, u)));
        int from = r.has("more") ? Math.max(0, r.p_int("from", 0)) : 0;
        Map<String, Object> users = new LinkedHashMap<>();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            User u = list.get(i);
            users.put(Integer.toString(u.id), location_map(u));
        }
        return header(map("users", users, "selfUser", location_map(me)), me);
    }

    private Object conversations(Req r, User me) {
        Map<Integer, Message> latest = new LinkedHashMap<>();
        for (Message m : messages) {
            if (m.deleted || (m.from != me.id && m.to != me.id)) continue;
            latest.put(m.from == me.id ? m.to : m.from, m);
        }
        long since = parse_tokyo(r.p("since_created"));
        String since_other = r.p("since_other_user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        List<Message> order = new ArrayList<>(latest.values());
        order.sort(Comparator.comparingLong((Message m) -> m.id).reversed());
        for (Message m : order) {
            int other_id = m.from == me.id ? m.to : m.from;
            long created_sec = m.created / 1000 * 1000;
            if (since >= 0 && (created_sec < since || (created_sec == since && since_other.equals(Integer.toString(other_id))))) continue;
            User other = by_id.get(other_id);
            int unread = 0;
            for (Message x : messages) {
                if (!x.deleted && !x.read && x.from == other_id && x.to == me.id) unread++;
            }
            list.add(map("otherUserId", Integer.toString(other_id), "otherNickname", other.nickName,
                    "otherPhotoThumbnailUrl", photo_url(other, true), "numberOfUnreadMessages", unread,
                    "latestMessageCreated", m.created, "latestMessageContent", m.content,
                    "latestMessageFromUserId", Integer.toString(m.from), "otherGender", other.gender, "isSilent", false));
        }
        return header(map("conversations", list), me);
    }

    private Object message_list(Req r, User me) {
        User other = user(r.p("userId"));
        if (other == null) return header(map("messages", new ArrayList<>(), "error", "not found"), me);
        long since_id = parse_long(r.p("since_id"), 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.deleted) continue;
            boolean pair = (m.from == me.id && m.to == other.id) || (m.from == other.id && m.to == me.id);
            if (!pair) continue;
            if (m.to == me.id) m.read = true;
            if (m.id > since_id) list.add(message_map(m));
        }
        return header(map("messages", list, "otherUser", user_map(other), "selfUser", user_map(me)), me);
    }

    private Object post_message(Req r, User me, long now) {
        User other = user(r.p("userId"));
        String content = r.p("content");
        if (other == null || other == me || other.resigned) return header(map("prompt", "該当するユーザーが見つかりませんでした"), me);
        if (me.resigned || blocked_either(me, other)) return header(map("prompt", "このユーザーにはメッセージを送れません"), me);
        if (content.trim().isEmpty()) return header(map("prompt", "メッセージを入力してください"), me);
        Message m = new Message();
        m.id = next_message_id++;
        m.from = me.id;
        m.to = other.id;
        m.created = now / 1000 * 1000;
        m.content = content;
        messages.add(m);
        return header(map("message", message_map(m)), me);
    }

    private Object delete_message(Req r, User me) {
        long id = parse_long(r.p("messageId"), -1);
        for (Message m : messages) {
            if (m.id == id && !m.deleted && m.from == me.id && Integer.toString(m.to).equals(r.p("userId"))) {
                m.deleted = true;
                return header(map("result", "ok"), me);
            }
        }
        return header(map("error", "not found"), me);
    }

    private Object profile(Req r, User me) {
        User other = user(r.p("userId"));
        if (other == null || other.resigned || other.blocks.contains(me.id)) {
            return header(map("result", "not found"), me);
        }
        return header(map("user", user_map(other)), me);
    }

    /** {@code GET https://profiles.example/u/<id>.json}: the registered user with that id. */
    Object callme(Req r) {
        if (!r.path.startsWith("/u/") || !r.path.endsWith(".json")) return null;
        User u = user(r.path.substring(3, r.path.length() - 5));
        if (u == null || u.resigned) return map("is_success", false, "reason", "not found", "data", null);
        return map("is_success", true, "reason", null,
                "data", map("id", Integer.toString(u.id), "name", u.nickName, "photoURL", photo_url(u, false)));
    }

    // }}}

    // {{{ shapes

    private Map<String, Object> header(Map<String, Object> reply, User me) {
        int unread = 0;
        for (Message m : messages) {
            if (!m.deleted && !m.read && m.to == me.id) unread++;
        }
        reply.put("approved", approved(me));
        reply.put("numberOfUnreadMessages", unread);
        return reply;
    }

    private Map<String, Object> self_map(User u) {
        Map<String, Object> m = user_map(u);
        m.put("name", u.nickName);
        return m;
    }

    private Map<String, Object> user_map(User u) {
        Map<String, Object> m = map("id", Integer.toString(u.id), "gender", u.gender, "nickName", u.nickName,
                "firstname", u.firstname, "lastname", u.lastname, "introduction", u.introduction,
                "birthdate", u.birthdate, "photoLargeUrl", photo_url(u, false),
                "photoThumbnailUrl", photo_url(u, true), "isOnline", online(u), "is_game_joined", "");
        if (u.special != null) m.put("special", u.special);
        if (u.special_ads != null) m.put("special_ads", u.special_ads);
        return m;
    }

    private Map<String, Object> location_map(User u) {
        // rounded: the exact position of others is never handed out
        return map("id", Integer.toString(u.id), "latitude", Math.round(u.latitude * 100) / 100.0,
                "longitude", Math.round(u.longitude * 100) / 100.0, "photoThumbnailUrl", photo_url(u, true),
                "gender", u.gender, "isOnline", online(u), "nickName", u.nickName, "introduction", u.introduction);
    }

    private static Map<String, Object> message_map(Message m) {
        return map("id", Long.toString(m.id), "fromUserId", Integer.toString(m.from),
                "toUserId", Integer.toString(m.to), "created", m.created, "content", m.content);
    }

    private static String photo_url(User u, boolean small) {
        if (u.photo == null) return BASE + "/files/no-photo.png";
        return BASE + u.photo + (small ? "_s.jpg" : ".jpg");
    }

    // }}}

    // {{{ rules

    static boolean approved(User u) {
        boolean named = !u.nickName.isEmpty() || (!u.firstname.isEmpty() && !u.lastname.isEmpty());
        return u.photo != null && named && valid_date(u.birthdate);
    }

    private boolean online(User u) {
        return now() - u.last_seen < ONLINE_MS;
    }

    private static boolean blocked_either(User a, User b) {
        return a.blocks.contains(b.id) || b.blocks.contains(a.id);
    }

    User user(String id) {
        try {
            return by_id.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(User a, User b) {
        double r = 6371000;
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static boolean valid_date(String s) {
        if (s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}") || s.startsWith("0000")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** Device-local "yyyy-MM-dd HH:mm:ss", as the app reads install_date and now. */
    private static String date_text(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(ms));
    }

    /** The app's "since" stamps: Asia/Tokyo, "yyyy-M-d HH:mm:ss"; -1 when absent. */
    private static long parse_tokyo(String s) {
        if (s.isEmpty()) return -1;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            return f.parse(s).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long parse_long(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** A mutable map from key/value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // }}}
}
