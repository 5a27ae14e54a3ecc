package backend;

import java.util.Map;

/** For tests: the operator's marks on the running backend stand-in (special style and chat users, their short links). */
public final class SpecialStore {
    private SpecialStore() {}

    /**
     * Marks a style user special: a title and a profile ad whose link is the short link
     * http://site.example/app/sc/{@code link} standing for {@code to}.
     */
    public static void mark(String style_id, String title, String link, String to, String image) {
        synchronized (Backend.LOCK) {
            StyleApi.User u = Backend.get().style.users.get(style_id);
            u.special = title(title);
            u.special_ads = ad("style_profile", link, to, image);
        }
    }

    /** Marks a chat user special in the same way, with the chat profile's ad. */
    public static void mark_chat(String chat_id, String title, String link, String to, String image) {
        synchronized (Backend.LOCK) {
            ChatApi.User u = Backend.get().chat.by_id.get(Integer.parseInt(chat_id));
            u.special = title(title);
            u.special_ads = ad("chat_profile", link, to, image);
        }
    }

    private static Map<String, Object> title(String title) {
        return ChatApi.map("title_text", title, "title_bg_color", "#ffcc00", "title_text_color", "#000000");
    }

    private static Map<String, Object> ad(String place, String link, String to, String image) {
        Backend.get().news.short_links.put(link, to);
        return ChatApi.map(place + "_url", "http://site.example/app/sc/" + link, place + "_image", image);
    }
}
