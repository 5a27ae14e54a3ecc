/*
 * Stores favorite news items in their own table, reusing NewsData's columns, and looks rows up by
 * url.
 */
package jp.co.pridatro.gyarurudata.data;

import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "NewsFavoriteData", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsFavoriteData extends NewsData {
    /**
     * Returns the stored row for news.url unchanged if one exists; otherwise it returns a new copy
     * of the news fields that is not saved yet. news must be non-null.
     */
    public static NewsFavoriteData create(NewsData news) {
        NewsFavoriteData data = new Select().from(NewsFavoriteData.class).where("url=?", news.url).executeSingle();
        if (data == null) {
            data = new NewsFavoriteData();
            data.url = news.url;
            data.title = news.title;
            data.point = news.point;
            data.thumb_url = news.thumb_url;
            data.blog_title = news.blog_title;
            data.created = news.created;
        }
        return data;
    }

    /**
     * Removes every row whose url matches.
     */
    public static void delete(String url) {
        new Delete().from(NewsFavoriteData.class).where("url=?", url).execute();
    }

    public static void delete(NewsData data) {
        NewsFavoriteData.delete(data.url);
    }

    /**
     * True when at least one row matches the url; the database counts the rows without loading
     * them.
     */
    public static boolean exists(String url) {
        return new Select().from(NewsFavoriteData.class).where("url=?", url).count() != 0;
    }

    public static boolean exists(NewsData data) {
        return NewsFavoriteData.exists(data.url);
    }

    /**
     * Sorted by _id descending, so higher row IDs come first.
     */
    public static List<NewsFavoriteData> getList() {
        return new Select().from(NewsFavoriteData.class).orderBy("_id desc").execute();
    }
}
