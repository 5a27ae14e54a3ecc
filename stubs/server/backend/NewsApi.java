// Part of the backend stand-in: news and the static pages.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.ChatApi.map;

/**
 * News (http://news.example): the dataset ZIP, the sorted list and send_log, built from the
 * articles in news.json beside this file (an article's age is counted back from the server's
 * start). Also the static pages of site.example and apps.example.
 */
final class NewsApi {
    static final String BASE = "http://news.example";

    static final class Article {
        String id;
        String category;
        String title;
        String site;
        long created;
        int point;
        String body;
    }

    private final Backend backend;
    final Map<String, String> categories = new LinkedHashMap<>();
    final List<Article> articles = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    /** Special-ad short links of site.example: /app/sc/<id> to the page it stands for. */
    final Map<String, String> short_links = new LinkedHashMap<>();

    NewsApi(Backend backend) throws IOException {
        this.backend = backend;
        JsonNode root = Backend.JSON.readTree(new File(backend.dir, "news.json"));
        for (JsonNode c : root.path("categories")) {
            categories.put(c.path("id").asText(), c.path("name").asText());
        }
        long start = System.currentTimeMillis() / 1000 * 1000;
        int n = 0;
        for (JsonNode a : root.path("articles")) {
            Article x = new Article();
            x.id = a.path("id").asText();
            x.category = a.path("category").asText();
            x.title = a.path("title").asText();
            x.site = a.path("site").asText();
            x.created = start - a.path("hours_ago").asLong() * 3600 * 1000;
            x.point = a.path("point").asInt();
            x.body = a.path("body").asText();
            articles.add(x);
            float hue = (n++ * 0.17f) % 1f;
            backend.files.put("/files/news/" + x.id + ".png", Backend.png(240, 160, Color.getHSBColor(hue, 0.35f, 0.95f)));
        }
    }

    Object handle(Req r) throws IOException {
        switch (r.path) {
            case "/api/v1/dataset.zip":
                return new Backend.Res(200, "application/zip", dataset());
            case "/api/v1/list.json":
                return map("is_success", true, "data", sorted(r.p("category"), r.p("type")));
            case "/api/v1/send_log.json":
                return send_log(r);
            default:
                if (r.path.startsWith("/a/") && r.path.endsWith(".html")) {
                    Article a = article(BASE + r.path);
                    if (a == null) return null;
                    return Backend.Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title
                            + "</title></head><body><h1>" + a.title + "</h1><p>" + a.site + "</p><img src=\"" + thumb(a)
                            + "\"><p>" + a.body + "</p></body></html>");
                }
                return null;
        }
    }

    /** categories.json and one {@code <category id>.json} per category, latest first. */
    private byte[] dataset() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            List<Map<String, Object>> cats = new ArrayList<>();
            for (Map.Entry<String, String> c : categories.entrySet()) cats.add(map("id", c.getKey(), "name", c.getValue()));
            zip.putNextEntry(new ZipEntry("categories.json"));
            zip.write(Backend.JSON.writeValueAsBytes(cats));
            zip.closeEntry();
            for (String id : categories.keySet()) {
                zip.putNextEntry(new ZipEntry(id + ".json"));
                zip.write(Backend.JSON.writeValueAsBytes(sorted(id, "new")));
                zip.closeEntry();
            }
        }
        return buf.toByteArray();
    }

    /** new: latest first; daily/weekly/monthly ranking: most points among those of that period. */
    private List<Map<String, Object>> sorted(String category, String type) {
        long now = System.currentTimeMillis();
        long window;
        switch (type) {
            case "daily_ranking": window = 24 * 3600 * 1000L; break;
            case "weekly_ranking": window = 7 * 24 * 3600 * 1000L; break;
            case "monthly_ranking": window = 30 * 24 * 3600 * 1000L; break;
            default: window = -1; break;
        }
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (a.category.equals(category) && (window < 0 || now - a.created <= window)) list.add(a);
        }
        Comparator<Article> latest = Comparator.comparingLong((Article a) -> a.created).reversed();
        list.sort(window < 0 ? latest : Comparator.comparingInt((Article a) -> a.point).reversed().thenComparing(latest));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Article a : list) {
            out.add(map("url", BASE + "/a/" + a.id + ".html", "title", a.title, "point", a.point,
                    "thumb_url", thumb(a), "blog_title", a.site, "created", a.created));
        }
        return out;
    }

    /** {@code url=} counts a page view (a point); {@code report_url=} keeps a report. */
    private Object send_log(Req r) {
        if (r.has("url")) {
            Article a = article(r.p("url"));
            if (a != null) a.point++;
        }
        if (r.has("report_url")) {
            reports.add(map("url", r.p("report_url"), "created", System.currentTimeMillis()));
        }
        return map("result", "ok");
    }

    private Article article(String url) {
        for (Article a : articles) {
            if (url.equals(BASE + "/a/" + a.id + ".html")) return a;
        }
        return null;
    }

    private static String thumb(Article a) {
        return BASE + "/files/news/" + a.id + ".png";
    }

    /** Help, terms and game list pages; /app/sc/ short links ({@code fmt=json}: {url}, else a redirect). */
    Object page(Req r) throws IOException {
        if (r.path.startsWith("/app/sc/")) {
            String to = short_links.get(r.path.substring("/app/sc/".length()));
            if (to == null) return null;
            if ("json".equals(r.p("fmt"))) return map("url", to);
            return Backend.Res.html("<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"></head></html>");
        }
        String title;
        if (r.path.startsWith("/app/help/")) title = "ヘルプ";
        else if (r.path.startsWith("/app/terms/")) title = "利用規約";
        else if (r.path.startsWith("/games/gamelist/")) title = "ゲーム一覧";
        else return null;
        return Backend.Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>このページは開発用の代替サーバーが表示しています。</p></body></html>");
    }
}
