/*
 * Downloads a zipped news dataset, unpacks it into the app's external "news" directory, and serves
 * category and per-id item lists from the JSON files inside. It also fetches live item lists,
 * sends page-view and report logs, and keeps favorites through NewsFavoriteData. The file-based
 * getters only return data after load_dataset has expanded the archive, and is_ready checks this
 * by whether the category list is non-empty. Network requests go through Net.with_retry, and the
 * last lambda given to with_retry reports false to the caller.
 */
package jp.co.pridatro.gyarurudata;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.pridatro.gyarurudata.data.GStyleGenericListResultData;
import jp.co.pridatro.gyarurudata.data.NewsCategory;
import jp.co.pridatro.gyarurudata.data.NewsData;
import jp.co.pridatro.gyarurudata.data.NewsFavoriteData;

import org.apache.commons.lang3.time.DateUtils;
import org.ixvetec.common.Data;
import org.ixvetec.common.IO;
import org.ixvetec.common.Net;
import org.ixvetec.common.Shared;
import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.GenericResult;

import timber.log.Timber;

final public class News {
    /**
     * An id given to get_dataset_data that returns the stored favorites instead of reading a
     * dataset file.
     */
    public final static String FAVORITE_ID = "fav";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    static private final News instance = new News();

    static public News getInstance() {
        return instance;
    }

    private File get_data_dir(Context context) {
        return IO.getExternalDataDir(context, "news");
    }

    public void reset(Context context) {
        throw new Error("not supported");
    }

    /**
     * Calls back true at once, with no network use, when the archive exists and the saved expiry
     * is still in the future. If the file is missing, the expiry is unset or it has passed, the
     * archive is downloaded again and expanded, and the expiry is saved only after expansion
     * succeeds.
     */
    public void load_dataset(Context context, BoolResult result) {
        File file = new File(get_data_dir(context), "news_dataset.zip");
        if (file.exists()) {
            Date expire_date = Data.getInstance().loadDate("news.expire");

            if (Shared.is_not_empty(expire_date) && (new Date().getTime() < expire_date.getTime())) {
                result.callback(true);
                return;
            }
        }

        Net.getInstance().download(context, Env.getInstance().getNewsDatasetUrl(), file, (success) -> {
            if (success == false) {
                result.callback(false);
            } else {
                // Expansion reads and writes every entry of the archive, so it runs on a new
                // thread rather than in the download callback.
                new Thread(() -> {
                    boolean result_is_success = expand_dataset(context, file);
                    if (result_is_success) {
                        // the expanded dataset stays valid for one hour
                        Data.getInstance().save("news.expire", DateUtils.addSeconds(new Date(), 60 * 60));
                    }
                    // Posts to the main looper so the caller's callback runs on the main thread
                    // even though expansion ran on the background thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        result.callback(result_is_success);
                    });
                }).start();
            }
        }, () -> {
            // A download failure leaves any saved expiry unchanged and reports false.
            Timber.w("Download dataset failed");
            result.callback(false);
        });
    }

    /**
     * Replaces every colon with an underscore, so "a:b" becomes "a_b". Entry names and ids go
     * through the same mapping, so get_dataset_data finds the files that expand_dataset wrote.
     */
    static private String to_safe_name(String n) {
        return n.replaceAll(":", "_");
    }

    private boolean expand_dataset(Context context, File file) {
        if (file.exists() == false)
            return false;

        ZipFile zip_file = null;
        try {
            zip_file = new ZipFile(file);
            File data_dir = get_data_dir(context);
            // The trailing separator keeps a sibling directory such as "news2" from passing the
            // startsWith check below.
            String base_path = data_dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip_file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Timber.d(entry.getName());
                File to_file = new File(data_dir, to_safe_name(entry.getName()));
                // Names containing "../" or similar that resolve outside the data directory are
                // skipped, and the remaining entries are still extracted.
                if (!to_file.getCanonicalPath().startsWith(base_path)) {
                    Timber.w("expand_dataset: skipped entry outside data dir: %s", entry.getName());
                    continue;
                }
                IO.save(to_file, zip_file.getInputStream(entry), true);
            }

            zip_file.close();
            // Returns true even if some entries were skipped.
            return true;

        } catch (IOException e) {
            // Any IOException stops extraction. Entries already written stay on disk, and because
            // false is returned no expiry is saved, so the next load_dataset downloads again.
            Timber.w(e, "expand_dataset");
            if (zip_file != null) {
                try {
                    zip_file.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    public boolean is_ready(Context context) {
        return Shared.is_not_empty(get_category_list(context));
    }

    public List<NewsCategory> get_category_list(Context context) {
        return IO.load_json_list(new File(get_data_dir(context), "categories.json"), NewsCategory.class);
    }

    public List<NewsData> get_dataset_data(Context context, String id) {
        // A null id throws here. Favorites are copied into a new list typed as NewsData.
        if (id.equals(FAVORITE_ID))
            return new ArrayList<NewsData>(get_favorite_list(context));

        return IO.load_json_list(new File(get_data_dir(context), to_safe_name(id) + ".json"), NewsData.class);
    }

    public void load_items(
            Context context,
            String service_id,
            DataType type,
            final GenericResult<List<NewsData>> result
    ) {
        TypeFactory type_factory = TypeFactory.defaultInstance();
        // Builds the Jackson type GStyleGenericListResultData<NewsData>, so the response's data
        // field is parsed as a list of NewsData.
        JavaType parm = type_factory.constructParametrizedType(
                GStyleGenericListResultData.class, GStyleGenericListResultData.class, NewsData.class);
        // service_id is appended unencoded, and the type id fills both parameters. For example,
        // RankingDaily adds type=daily_ranking&order=daily_ranking.
        String url = Env.getInstance().getNewsListUrl() + service_id +
                Shared.build_url("&type=%s&order=%s", type.id, type.id);

        Net.getInstance().with_retry(context, (retry) -> {
            Net.getInstance().get(context, url, parm, (success, val) -> {
                GStyleGenericListResultData data = (GStyleGenericListResultData) val;
                // An unparsed or empty response and a transport failure both go back to the retry
                // helper, with different flags.
                if (data == null) {
                    retry.retry(false);
                } else {
                    // result may be null, so a caller can request the list without listening for
                    // the outcome.
                    if (result != null) {
                        result.callback(true, data.data);
                    }
                }
            }, () -> {
                retry.retry(true);
            });

        }, true, () -> {
            if (result != null) {
                result.callback(false, null);
            }
        });
    }

    public void post_pv(Context context, NewsData data, BoolResult result) {
        post_pv(context, data.url, result);
    }

    public void post_pv(Context context, String target_url, BoolResult result) {
        // An empty target URL counts as success, and no request is sent.
        if (Shared.is_empty(target_url)) {
            result.callback(true);
            return;
        }

        // The prefix is used as an already-encoded path, while the file name and the target URL
        // are encoded by the builder.
        String url = new Uri.Builder()
                .encodedPath(Env.getInstance().getNewsApiUrlPrefix())
                .appendPath("send_log.json")
                .appendQueryParameter("url", target_url)
                .build()
                .toString();

        Net.getInstance().with_retry(context, (retry) -> {
            Net.getInstance().get(context, url, Map.class, (success, val) -> {
                // Any response counts as success, and its body is ignored.
                result.callback(true);
            }, () -> {
                retry.retry(true);
            });

        }, true, () -> {
            result.callback(false);
        });
    }

    public void post_report(Context context, NewsData data, BoolResult result) {
        post_report(context, data.url, result);
    }

    /**
     * Uses the same endpoint as post_pv, but sends the URL under "report_url" instead of "url".
     */
    public void post_report(Context context, String target_url, BoolResult result) {
        if (Shared.is_empty(target_url)) {
            result.callback(true);
            return;
        }

        String url = new Uri.Builder()
                .encodedPath(Env.getInstance().getNewsApiUrlPrefix())
                .appendPath("send_log.json")
                .appendQueryParameter("report_url", target_url)
                .build()
                .toString();

        Net.getInstance().with_retry(context, (retry) -> {
            Net.getInstance().get(context, url, Map.class, (success, val) -> {
                result.callback(true);
            }, () -> {
                retry.retry(true);
            });

        }, true, () -> {
            result.callback(false);
        });
    }

    /**
     * Storage is handled entirely by NewsFavoriteData, and context is not used by any favorite
     * method here.
     */
    public void add_favorite(Context context, NewsData data) {
        NewsFavoriteData d = NewsFavoriteData.create(data);
        d.save();
    }

    public void remove_favorite(Context context, NewsData data) {
        NewsFavoriteData.delete(data);
    }

    public void remove_favorite(Context context, String service_id) {
        NewsFavoriteData.delete(service_id);
    }

    public boolean has_favorite(Context context, NewsData data) {
        return NewsFavoriteData.exists(data);
    }

    public boolean has_favorite(Context context, String service_id) {
        return NewsFavoriteData.exists(service_id);
    }

    public boolean exists(Context context) {
        // True only when at least one favorite is stored.
        List<NewsFavoriteData> list = get_favorite_list(context);
        return list.size() != 0;
    }

    public List<NewsFavoriteData> get_favorite_list(Context context) {
        return NewsFavoriteData.getList();
    }

    /**
     * Each id string is sent by load_items as both the type and the order parameter.
     */
    public enum DataType {
        New("new"),
        RankingDaily("daily_ranking"),
        RankingWeekly("weekly_ranking"),
        RankingMonthly("monthly_ranking");

        public final String id;

        DataType(String s) {
            id = s;
        }
    }
}
