package backend;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** For tests: what the news API of the running backend stand-in holds. */
public final class NewsStore {
    private NewsStore() {}

    /** The article URLs reported through send_log.json, oldest first. */
    public static List<String> reports() {
        synchronized (Backend.LOCK) {
            List<String> out = new ArrayList<>();
            for (java.util.Map<String, Object> r : Backend.get().news.reports) out.add((String) r.get("url"));
            return out;
        }
    }

    /** Publishes a new article (created now) in a category; returns its URL. */
    public static String publish(String category, String title, String site) {
        synchronized (Backend.LOCK) {
            NewsApi api = Backend.get().news;
            NewsApi.Article a = new NewsApi.Article();
            a.id = "t" + (api.articles.size() + 1);
            a.category = category;
            a.title = title;
            a.site = site;
            a.created = System.currentTimeMillis();
            a.body = title;
            api.articles.add(a);
            Backend.get().files.put("/files/news/" + a.id + ".png", Backend.png(240, 160, Color.LIGHT_GRAY));
            return NewsApi.BASE + "/a/" + a.id + ".html";
        }
    }
}
