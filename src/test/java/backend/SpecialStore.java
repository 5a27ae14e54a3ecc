package backend;

import java.util.Map;

/** For tests: the operator's marks on the running backend stand-in (special style users, their short links). */
public final class SpecialStore {
    private SpecialStore() {}

    /**
     * Marks a style user special: a title and a profile ad whose link is the short link
     * http://site.example/app/sc/{@code link} standing for {@code to}.
     */
    public static void mark(String style_id, String title, String link, String to, String image) {
        synchronized (Backend.LOCK) {
            Backend.get().news.short_links.put(link, to);
            StyleApi.User u = Backend.get().style.users.get(style_id);
            u.special = ChatApi.map("title_text", title, "title_bg_color", "#ffcc00", "title_text_color", "#000000");
            u.special_ads = ChatApi.map("style_profile_url", "http://site.example/app/sc/" + link, "style_profile_image", image);
        }
    }
}
