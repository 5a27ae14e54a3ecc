// Part of the backend stand-in: the style photo API.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.ChatApi.map;

/**
 * The style photo API, {@code http://images.example/api/photo/v1/<name>.json}, plus the tags, attrs,
 * top and share URLs it hands out at login. A device ({@code key}) owns at most one user id.
 * Replies are {@code {is_success, reason, data}}; ids are strings; times are Unix seconds.
 */
final class StyleApi {
    static final String BASE = "http://images.example";
    static final String PREFIX = "/api/photo/v1/";
    static final int ROWS = 20;
    static final String APP_SCHEME = "jp.co.pridatro.chatnowapp2://gstyle";
    /** Words a comment may not contain (the reply is reason "ngword"). */
    static final List<String> NG_WORDS = List.of("死ね", "殺す", "fuck");

    static final class User {
        String id;
        String key;
        String nickname = "";
        String gender = "";
        String birthdate = "";
        String location = "";
        String callmeId = "";
        int height;
        int hair;
        String photo;
        long created;
        String gcm;
        final Map<String, Integer> notify = new HashMap<>();
        final Map<String, Long> follows = new LinkedHashMap<>();
        final Set<String> mutes = new HashSet<>();
        final Set<String> blocks = new HashSet<>();
        /** Set for users the operator marks special: {title_text, title_bg_color, title_text_color} and the special_ads links. */
        Map<String, Object> special;
        Map<String, Object> special_ads;
    }

    static final class Tweet {
        String id;
        String user;
        long created;
        String photo;
        String category;
        String message = "";
        List<String> tags = new ArrayList<>();
        final List<Comment> entries = new ArrayList<>();
        boolean removed;
    }

    /** A comment, a reply, or a like (likes stand in the comment list too). */
    static final class Comment {
        String id;
        String user;
        String message;
        long created;
        boolean like;
    }

    /** One action, the source of inbox and friend activity. */
    static final class Event {
        String id;
        String kind; // comment, reply, follow, like, tweet
        String actor;
        String to_user;
        String tweet;
        long created;
    }

    private final Backend backend;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Tweet> tweets = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, Integer> tag_ids = new LinkedHashMap<>();
    private long next_id = 1;

    StyleApi(Backend backend) {
        this.backend = backend;
    }

    Object handle(Req r) throws IOException {
        if (r.path.equals("/api/photo/v1/tags.json")) return tags();
        if (r.path.equals("/api/photo/v1/attrs.json")) return attrs();
        if (r.path.equals("/top/")) return Backend.Res.html(top_page());
        if (r.path.startsWith("/t/")) return share_page(r.path.substring(3));
        if (!r.path.startsWith(PREFIX) || !r.path.endsWith(".json")) return null;
        String name = r.path.substring(PREFIX.length(), r.path.length() - 5);
        switch (name) {
            case "login": return login(r);
            case "register": return register(r);
            case "get_profile": return get_profile(r);
            case "get_tweet": return get_tweet(r);
            case "get_tweet_list": return tweet_list(r);
            case "get_timeline": return timeline(r);
            case "get_user_list": return user_list(r);
            case "get_friend_list": return relation_list(r, true);
            case "get_follower_list": return relation_list(r, false);
            case "get_comment_list": return comment_list(r);
            default: break;
        }
        User me = auth(r);
        switch (name) {
            case "get_block_user_list":
                if (me == null) return fail("auth");
                return page(r, users_of(me.blocks));
            case "get_inbox":
                if (me == null) return fail("auth");
                return page(r, inbox(me));
            case "get_friend_activity_list":
                if (me == null) return fail("auth");
                return page(r, activity(me));
            default: break;
        }
        if (!"POST".equals(r.method)) return null;
        if (me == null) return fail("auth");
        switch (name) {
            case "post_profile": return post_profile(r, me);
            case "post_tweet": return post_tweet(r, me);
            case "remove_tweet": {
                Tweet t = tweet(r.p("id"));
                if (t == null) return fail("not found");
                if (!t.user.equals(me.id)) return fail("not owner");
                t.removed = true;
                return ok(null);
            }
            case "post_comment": return post_comment(r, me);
            case "post_like": return post_like(r, me);
            case "post_follow": return post_follow(r, me);
            case "remove_follow": {
                if (me.follows.remove(r.p("to_user")) == null) return fail("not following");
                me.mutes.remove(r.p("to_user"));
                return ok(null);
            }
            case "post_mute":
                if (!me.follows.containsKey(r.p("to_user"))) return fail("not following");
                me.mutes.add(r.p("to_user"));
                return ok(null);
            case "remove_mute":
                return me.mutes.remove(r.p("to_user")) ? ok(null) : fail("not muted");
            case "post_block_user": {
                User other = users.get(r.p("to_user"));
                if (other == null || other == me) return fail("not found");
                me.blocks.add(other.id);
                me.follows.remove(other.id);
                other.follows.remove(me.id);
                return ok(null);
            }
            case "remove_block_user":
                return me.blocks.remove(r.p("to_user")) ? ok(null) : fail("not blocked");
            case "post_report": {
                if (!users.containsKey(r.p("to_user"))) return fail("not found");
                reports.add(map("user", me.id, "to_user", r.p("to_user"), "to_tweet", r.p("to_tweet"),
                        "reason", r.p_int("reason", 0), "created", now()));
                return ok(null);
            }
            default:
                return null;
        }
    }

    // {{{ account

    private Object login(Req r) {
        String key = r.p("key");
        User me = by_key(key);
        Map<String, Object> notify = map("follow", 0, "like", 0, "comment", 0);
        Set<String> likes = new LinkedHashSet<>();
        if (me != null) {
            for (String type : new String[] {"follow", "like", "comment"}) {
                notify.put(type, me.notify.getOrDefault(type, 0));
            }
            for (Tweet t : tweets.values()) {
                for (Comment c : t.entries) {
                    if (c.like && c.user.equals(me.id)) likes.add(t.id);
                }
            }
        }
        return ok(map("id", me == null ? null : me.id,
                "attrs_url", BASE + PREFIX + "attrs.json",
                "tags_url", BASE + PREFIX + "tags.json",
                "top_url", BASE + "/top/",
                "share_tweet_url", BASE + "/t/{{id}}",
                "max_request_row", ROWS,
                "blocks", me == null ? List.of() : me.blocks,
                "friends", me == null ? List.of() : me.follows.keySet(),
                "friends.mute", me == null ? List.of() : me.mutes,
                "likes", likes,
                "user", me == null ? null : user_map(me),
                "notify", notify));
    }

    private Object register(Req r) {
        String key = r.p("key");
        String id = r.p("id");
        if (key.isEmpty()) return fail("auth");
        if (!id.matches("[a-z0-9_-]{1,18}")) return map("is_success", false, "reason", "invalid id", "data", List.of());
        User mine = by_key(key);
        if (mine != null) {
            return mine.id.equals(id) ? ok(null) : map("is_success", false, "reason", "already registered", "data", List.of());
        }
        if (users.containsKey(id)) {
            return map("is_success", false, "reason", "taken", "data", alternatives(id));
        }
        User u = new User();
        u.id = id;
        u.key = key;
        u.created = now();
        users.put(id, u);
        return ok(null);
    }

    private List<String> alternatives(String id) {
        List<String> out = new ArrayList<>();
        for (int n = 1; out.size() < 3 && n < 10000; n++) {
            String suffix = (n % 2 == 0 ? "_" : "") + (n + 1) / 2;
            String base = id.length() + suffix.length() > 18 ? id.substring(0, 18 - suffix.length()) : id;
            String alt = base + suffix;
            if (!users.containsKey(alt) && !out.contains(alt)) out.add(alt);
        }
        return out;
    }

    private Object post_profile(Req r, User me) {
        if (r.has("nickname")) me.nickname = r.p("nickname").trim();
        if (r.has("location")) me.location = r.p("location").trim();
        if (r.has("birthdate") && (r.p("birthdate").isEmpty() || ChatApi.valid_date(r.p("birthdate")))) me.birthdate = r.p("birthdate");
        if (r.has("callmeId")) me.callmeId = r.p("callmeId").trim();
        if (r.has("height")) me.height = r.p_int("height", 0);
        if (r.has("hair")) me.hair = r.p_int("hair", 0);
        if (r.p("gender").equals("m") || r.p("gender").equals("f")) me.gender = r.p("gender");
        if (r.has("gcm_reg_id")) me.gcm = r.p("gcm_reg_id");
        for (String type : new String[] {"comment", "like", "follow", "tweet"}) {
            if (r.has("notify_type_" + type)) me.notify.put(type, r.p_int("notify_type_" + type, 0));
        }
        Req.Part photo = r.files.get("photo");
        if (photo != null && photo.data.length > 0) me.photo = backend.keep_image("style-user-" + me.id, photo);
        return ok(user_map(me));
    }

    private Object get_profile(Req r) {
        User u = users.get(r.p("id"));
        if (u == null) return fail("not found");
        Map<String, Object> m = user_map(u);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Tweet t : tweets_where(t -> t.user.equals(u.id), newest())) {
            if (items.size() == 8) break;
            items.add(tweet_map(t, false));
        }
        m.put("items", items);
        return ok(m);
    }

    // }}}

    // {{{ photos, comments, likes, follows

    private Object post_tweet(Req r, User me) {
        Req.Part photo = r.files.get("photo");
        if (photo == null || photo.data.length == 0) return fail("no photo");
        if (me.nickname.isEmpty()) return fail("no profile");
        Tweet t = new Tweet();
        t.id = next_id();
        t.user = me.id;
        t.created = now();
        t.photo = backend.keep_image("style-" + t.id, photo);
        t.category = r.p("category");
        t.message = r.p("message");
        for (String tag : r.p("tag").split("\t")) {
            tag = tag.trim();
            if (!tag.isEmpty() && !t.tags.contains(tag)) {
                t.tags.add(tag);
                tag_ids.putIfAbsent(tag, tag_ids.size() + 1);
            }
        }
        tweets.put(t.id, t);
        event("tweet", me.id, null, t.id);
        return ok(tweet_map(t, true));
    }

    private Object get_tweet(Req r) {
        Tweet t = tweet(r.p("id"));
        if (t == null) return fail("not found");
        return ok(tweet_map(t, true));
    }

    private Object post_comment(Req r, User me) {
        Tweet t = tweet(r.p("tweet"));
        if (t == null) return fail("not found");
        User owner = users.get(t.user);
        if (owner.blocks.contains(me.id)) return fail("block");
        String text = r.p("message");
        if (text.trim().isEmpty()) return fail("empty");
        for (String word : NG_WORDS) {
            if (text.toLowerCase().contains(word)) return fail("ngword");
        }
        Comment c = new Comment();
        c.id = next_id();
        c.user = me.id;
        c.message = text;
        c.created = now();
        t.entries.add(c);
        User to = users.get(r.p("to_user"));
        if (to != null && to != me) {
            event("reply", me.id, to.id, t.id);
        }
        if (!owner.id.equals(me.id) && (to == null || to != owner)) {
            event("comment", me.id, owner.id, t.id);
        }
        return ok(comment_map(c));
    }

    private Object post_like(Req r, User me) {
        Tweet t = tweet(r.p("tweet"));
        if (t == null) return fail("not found");
        if (t.user.equals(me.id)) return fail("own photo");
        if (users.get(t.user).blocks.contains(me.id)) return fail("block");
        for (Comment c : t.entries) {
            if (c.like && c.user.equals(me.id)) return fail("already liked");
        }
        Comment c = new Comment();
        c.id = next_id();
        c.user = me.id;
        c.message = "いいね！";
        c.created = now();
        c.like = true;
        t.entries.add(c);
        event("like", me.id, t.user, t.id);
        return ok(comment_map(c));
    }

    private Object post_follow(Req r, User me) {
        List<String> targets = new ArrayList<>();
        if (r.has("to_users")) {
            for (String s : r.p("to_users").split("\t")) {
                if (!s.trim().isEmpty()) targets.add(s.trim());
            }
        } else {
            targets.add(r.p("to_user"));
        }
        int done = 0;
        for (String id : targets) {
            User other = users.get(id);
            if (other == null || other == me || other.blocks.contains(me.id) || me.follows.containsKey(id)) continue;
            me.follows.put(id, now());
            event("follow", me.id, id, null);
            done++;
        }
        return done > 0 || targets.stream().allMatch(me.follows::containsKey) ? ok(null) : fail("cannot follow");
    }

    // }}}

    // {{{ lists

    private Object tweet_list(Req r) {
        String type = r.p("type");
        String owner = r.p("user");
        if (type.equals("like")) {
            // photos this user liked, latest like first
            List<Object[]> liked = new ArrayList<>();
            for (Tweet t : tweets.values()) {
                for (Comment c : t.entries) {
                    if (!t.removed && c.like && c.user.equals(owner)) liked.add(new Object[] {t, c.created, c.id});
                }
            }
            liked.sort(Comparator.comparingLong((Object[] a) -> (Long) a[1]).thenComparing(a -> Long.parseLong((String) a[2])).reversed());
            List<Map<String, Object>> items = new ArrayList<>();
            for (Object[] a : liked) items.add(tweet_map((Tweet) a[0], false));
            return page(r, items);
        }
        Predicate<Tweet> filter;
        if (!owner.isEmpty()) {
            filter = t -> t.user.equals(owner);
        } else {
            Predicate<User> who = user_query(r);
            String tag = r.p("tag");
            filter = t -> who.test(users.get(t.user)) && (tag.isEmpty() || t.tags.contains(tag));
        }
        return page(r, tweet_maps(tweets_where(filter, order(type.isEmpty() && !owner.isEmpty() ? "new" : type))));
    }

    private Object timeline(Req r) {
        User me = users.get(r.p("user"));
        if (me == null) return ok(List.of());
        return page(r, tweet_maps(tweets_where(t -> t.user.equals(me.id) || me.follows.containsKey(t.user), newest())));
    }

    private Object user_list(Req r) {
        String type = r.p("type");
        List<User> list = new ArrayList<>();
        Predicate<User> who = user_query(r);
        for (User u : users.values()) {
            if (!u.nickname.isEmpty() && who.test(u)) list.add(u);
        }
        long week = now() - 7 * 24 * 3600 * 1000L;
        switch (type) {
            case "new":
                list.sort(Comparator.comparingLong((User u) -> u.created).reversed());
                break;
            case "hot":
                list.sort(Comparator.comparingLong((User u) -> recent_score(u, week)).reversed()
                        .thenComparing(Comparator.comparingLong((User u) -> u.created).reversed()));
                break;
            case "recommend":
                list.removeIf(u -> count_tweets(u) == 0);
                list.sort(Comparator.comparingInt((User u) -> received(u, true) + received(u, false) + followers(u)).reversed());
                break;
            default: // popular, and searches
                list.sort(Comparator.comparingInt(this::followers).reversed()
                        .thenComparing(Comparator.comparingLong((User u) -> u.created).reversed()));
                break;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (User u : list) items.add(user_map(u));
        return page(r, items);
    }

    private Object relation_list(Req r, boolean friends) {
        User u = users.get(r.p("user"));
        if (u == null) return ok(List.of());
        List<Map.Entry<String, Long>> rel = new ArrayList<>();
        if (friends) {
            rel.addAll(u.follows.entrySet());
        } else {
            for (User other : users.values()) {
                Long when = other.follows.get(u.id);
                if (when != null) rel.add(Map.entry(other.id, when));
            }
        }
        rel.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : rel) items.add(user_map(users.get(e.getKey())));
        return page(r, items);
    }

    private Object comment_list(Req r) {
        Tweet t = tweet(r.p("id"));
        if (t == null) return fail("not found");
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = t.entries.size() - 1; i >= 0; i--) items.add(comment_map(t.entries.get(i)));
        return page(r, items);
    }

    private List<Map<String, Object>> inbox(User me) {
        Map<String, Integer> types = Map.of("comment", 1, "reply", 2, "follow", 3, "like", 4);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (me.id.equals(e.to_user) && !e.actor.equals(me.id) && types.containsKey(e.kind) && !me.blocks.contains(e.actor)) {
                items.add(message_map(e, types.get(e.kind)));
            }
        }
        return items;
    }

    private List<Map<String, Object>> activity(User me) {
        Map<String, Integer> types = Map.of("follow", 101, "comment", 102, "reply", 102, "tweet", 103, "like", 104);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (!me.follows.containsKey(e.actor) || me.blocks.contains(e.actor)) continue;
            if (e.kind.equals("tweet") && me.mutes.contains(e.actor)) continue;
            if (e.tweet != null && tweets.get(e.tweet).removed) continue;
            items.add(message_map(e, types.get(e.kind)));
        }
        return items;
    }

    /**
     * The paging protocol: {@code ids} returns those objects in that order; {@code max_id} the
     * next page after it; {@code since_id} the items before it; otherwise the first page of
     * objects followed by the remaining ids as bare strings.
     */
    private Object page(Req r, List<Map<String, Object>> items) {
        List<Object> out = new ArrayList<>();
        if (r.has("ids")) {
            Map<String, Map<String, Object>> by_id = new HashMap<>();
            for (Map<String, Object> m : items) by_id.put((String) m.get("id"), m);
            for (String id : r.p("ids").split("\t")) {
                Map<String, Object> m = by_id.get(id.trim());
                if (m != null) out.add(m);
            }
            return ok(out);
        }
        int at_max = index_of(items, r.p("max_id"));
        int at_since = index_of(items, r.p("since_id"));
        if (r.has("max_id") && !r.p("max_id").isEmpty()) {
            if (at_max < 0) return ok(out);
            out.addAll(items.subList(at_max + 1, Math.min(items.size(), at_max + 1 + ROWS)));
            return ok(out);
        }
        if (r.has("since_id") && !r.p("since_id").isEmpty()) {
            int end = at_since < 0 ? items.size() : at_since;
            out.addAll(items.subList(Math.max(0, end - ROWS), end));
            return ok(out);
        }
        for (int i = 0; i < items.size(); i++) {
            out.add(i < ROWS ? items.get(i) : items.get(i).get("id"));
        }
        return ok(out);
    }

    private static int index_of(List<Map<String, Object>> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).get("id").equals(id)) return i;
        }
        return -1;
    }

    /** The search fields: id, nickname, gender, age_from, age_to, height, hair, country, area. */
    private Predicate<User> user_query(Req r) {
        String id = r.p("id").trim();
        String nickname = r.p("nickname").trim();
        String gender = r.p("gender");
        String tag = r.p("tag");
        int age_from = r.p_int("age_from", 0);
        int age_to = r.p_int("age_to", 0);
        int height = r.p_int("height", 0);
        int hair = r.p_int("hair", 0);
        String country = attr_name("country_list", r.p_int("country", 0), 0);
        String area = attr_name("country_list", r.p_int("country", 0), r.p_int("area", 0));
        boolean user_search = r.path.endsWith("get_user_list.json");
        return u -> {
            if (u == null) return false;
            if (!id.isEmpty() && !u.id.contains(id)) return false;
            if (!nickname.isEmpty() && !u.nickname.contains(nickname)) return false;
            if (!gender.isEmpty() && !gender.equals(u.gender)) return false;
            if (height != 0 && u.height != height) return false;
            if (hair != 0 && u.hair != hair) return false;
            if (country != null && !u.location.contains(country)) return false;
            if (area != null && !u.location.contains(area)) return false;
            if (age_from != 0 || age_to != 0) {
                int age = age(u.birthdate);
                if (age < 0 || (age_from != 0 && age < age_from) || (age_to != 0 && age > age_to)) return false;
            }
            if (user_search && !tag.isEmpty()) {
                // users who posted a photo with that tag
                for (Tweet t : tweets.values()) {
                    if (!t.removed && t.user.equals(u.id) && t.tags.contains(tag)) return true;
                }
                return false;
            }
            return true;
        };
    }

    private List<Tweet> tweets_where(Predicate<Tweet> filter, Comparator<Tweet> order) {
        List<Tweet> list = new ArrayList<>();
        for (Tweet t : tweets.values()) {
            if (!t.removed && filter.test(t)) list.add(t);
        }
        list.sort(order);
        return list;
    }

    private List<Map<String, Object>> tweet_maps(List<Tweet> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Tweet t : list) out.add(tweet_map(t, false));
        return out;
    }

    private static Comparator<Tweet> newest() {
        return Comparator.comparingLong((Tweet t) -> Long.parseLong(t.id)).reversed();
    }

    /** new: latest first; popular: most likes and comments; hot: the same, weighed by age. */
    private Comparator<Tweet> order(String type) {
        switch (type) {
            case "new":
                return newest();
            case "hot": {
                long now = now();
                return Comparator.comparingDouble((Tweet t) -> -(t.entries.size() + 1) / Math.pow((now - t.created) / 3600000.0 + 2, 1.5))
                        .thenComparing(newest());
            }
            default:
                return Comparator.comparingInt((Tweet t) -> -t.entries.size()).thenComparing(newest());
        }
    }

    // }}}

    // {{{ tags, attrs, pages

    private Object tags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Tweet t : tweets.values()) {
            if (t.removed) continue;
            for (String tag : t.tags) counts.merge(tag, 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.add(map("id", tag_ids.get(e.getKey()), "label", e.getKey(), "count", e.getValue(), "clean", true));
        }
        out.sort(Comparator.comparingInt((Map<String, Object> m) -> -(Integer) m.get("count")));
        return out;
    }

    private Object attrs() throws IOException {
        return Backend.JSON.readTree(new File(backend.dir, "attrs.json"));
    }

    /** The name of a country (area 0) or of an area in it; null for 0 or an unknown id. */
    private String attr_name(String list, int country, int area) {
        if (country == 0) return null;
        try {
            for (JsonNode c : Backend.JSON.readTree(new File(backend.dir, "attrs.json")).path(list)) {
                if (c.path("id").asInt() != country) continue;
                if (area == 0) return c.path("name").asText();
                for (JsonNode a : c.path("area_list")) {
                    if (a.path("id").asInt() == area) return a.path("name").asText();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private String top_page() {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>ランキング</title></head><body>");
        h.append("<h2>人気の写真</h2><div>");
        int n = 0;
        for (Tweet t : tweets_where(t -> true, order("popular"))) {
            if (n++ == 12) break;
            h.append("<a href=\"").append(APP_SCHEME).append("/photo?id=").append(t.id).append("\"><img width=\"30%\" src=\"")
                    .append(BASE).append(t.photo).append("_s.jpg\"></a>");
        }
        if (n == 0) h.append("<p>まだ写真がありません</p>");
        h.append("</div><ul>")
                .append("<li><a href=\"").append(APP_SCHEME).append("/photo_list?type=hot\">話題の写真</a></li>")
                .append("<li><a href=\"").append(APP_SCHEME).append("/photo_list?type=new\">新着の写真</a></li>")
                .append("<li><a href=\"").append(APP_SCHEME).append("/photo_list?type=popular\">人気の写真</a></li>")
                .append("<li><a href=\"").append(APP_SCHEME).append("/user_list\">注目のユーザー</a></li>")
                .append("</ul></body></html>");
        return h.toString();
    }

    private Object share_page(String id) {
        Tweet t = tweet(id);
        if (t == null) return null;
        User u = users.get(t.user);
        return Backend.Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(u.nickname)
                + "</title></head><body><img width=\"100%\" src=\"" + BASE + t.photo + ".jpg\"><p>" + esc(u.nickname)
                + "</p><p>" + esc(t.message) + "</p></body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // }}}

    // {{{ shapes

    private Map<String, Object> user_map(User u) {
        Map<String, Object> m = map("id", u.id, "nickname", u.nickname, "gender", u.gender, "birthdate", u.birthdate,
                "location", u.location, "height", u.height, "hair", u.hair, "callmeId", u.callmeId,
                "photo_url", photo_url(u.photo, false), "photo_url_small", photo_url(u.photo, true),
                "friends", u.follows.size(), "followers", followers(u), "likes", likes_given(u),
                "tweets", count_tweets(u), "to_likes", received(u, true), "to_comments", received(u, false));
        if (u.special != null) m.put("special", u.special);
        if (u.special_ads != null) m.put("special_ads", u.special_ads);
        return m;
    }

    private Map<String, Object> tweet_map(Tweet t, boolean with_comments) {
        User u = users.get(t.user);
        int likes = 0;
        for (Comment c : t.entries) {
            if (c.like) likes++;
        }
        Map<String, Object> m = map("id", t.id, "user", t.user, "nickname", u.nickname,
                "user_photo_url_small", photo_url(u.photo, true), "created", t.created / 1000,
                "photo_url", BASE + t.photo + ".jpg", "photo_url_small", BASE + t.photo + "_s.jpg",
                "message", t.message, "tag", t.tags, "category", t.category, "location", u.location,
                "callmeId", u.callmeId, "to_comments", t.entries.size() - likes, "to_likes", likes);
        if (with_comments) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = Math.max(0, t.entries.size() - ROWS); i < t.entries.size(); i++) list.add(comment_map(t.entries.get(i)));
            m.put("comment_list", list);
        }
        return m;
    }

    private Map<String, Object> comment_map(Comment c) {
        User u = users.get(c.user);
        return map("id", c.id, "user", c.user, "nickname", u.nickname, "user_photo_url_small", photo_url(u.photo, true),
                "created", c.created / 1000, "message", c.message);
    }

    private Map<String, Object> message_map(Event e, int type) {
        User from = users.get(e.actor);
        User to = e.to_user == null ? null : users.get(e.to_user);
        Tweet t = e.tweet == null ? null : tweets.get(e.tweet);
        return map("id", e.id, "type", type, "user", from.id, "nickname", from.nickname,
                "user_photo_url_small", photo_url(from.photo, true),
                "to_user", to == null ? null : to.id, "to_nickname", to == null ? null : to.nickname,
                "to_user_photo_url_small", to == null ? null : photo_url(to.photo, true),
                "tweet", e.tweet, "photo_url_small", t == null ? null : BASE + t.photo + "_s.jpg",
                "created", e.created / 1000);
    }

    private static String photo_url(String photo, boolean small) {
        if (photo == null) return BASE + "/files/no-photo.png";
        return BASE + photo + (small ? "_s.jpg" : ".jpg");
    }

    private static Map<String, Object> ok(Object data) {
        return map("is_success", true, "reason", null, "data", data);
    }

    private static Map<String, Object> fail(String reason) {
        return map("is_success", false, "reason", reason, "data", null);
    }

    // }}}

    // {{{ counters and helpers

    private int followers(User u) {
        int n = 0;
        for (User other : users.values()) {
            if (other.follows.containsKey(u.id)) n++;
        }
        return n;
    }

    private int count_tweets(User u) {
        int n = 0;
        for (Tweet t : tweets.values()) {
            if (!t.removed && t.user.equals(u.id)) n++;
        }
        return n;
    }

    private int likes_given(User u) {
        int n = 0;
        for (Tweet t : tweets.values()) {
            for (Comment c : t.entries) {
                if (!t.removed && c.like && c.user.equals(u.id)) n++;
            }
        }
        return n;
    }

    /** Likes (or comments) others left on this user's photos. */
    private int received(User u, boolean like) {
        int n = 0;
        for (Tweet t : tweets.values()) {
            if (t.removed || !t.user.equals(u.id)) continue;
            for (Comment c : t.entries) {
                if (c.like == like && !c.user.equals(u.id)) n++;
            }
        }
        return n;
    }

    private long recent_score(User u, long since) {
        long n = 0;
        for (Event e : events) {
            if (e.created >= since && u.id.equals(e.to_user)) n++;
        }
        return n;
    }

    private static int age(String birthdate) {
        if (!ChatApi.valid_date(birthdate)) return -1;
        return Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears();
    }

    private User auth(Req r) {
        User u = users.get(r.p("user"));
        return u != null && u.key.equals(r.p("key")) ? u : null;
    }

    private User by_key(String key) {
        for (User u : users.values()) {
            if (u.key.equals(key)) return u;
        }
        return null;
    }

    private Tweet tweet(String id) {
        Tweet t = tweets.get(id);
        return t == null || t.removed ? null : t;
    }

    private List<Map<String, Object>> users_of(Set<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            User u = users.get(id);
            if (u != null) out.add(user_map(u));
        }
        return out;
    }

    private void event(String kind, String actor, String to_user, String tweet) {
        Event e = new Event();
        e.id = next_id();
        e.kind = kind;
        e.actor = actor;
        e.to_user = to_user;
        e.tweet = tweet;
        e.created = now();
        events.add(e);
    }

    private String next_id() {
        return Long.toString(next_id++);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // }}}
}
