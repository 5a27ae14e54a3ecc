/*
 * Routes navigation inside the GStyle section: each show_* method packs a Bundle with a list
 * "type" id and, where needed, user or search data, then pushes the matching fragment through
 * BaseFragment.push_next_fragment. handle_url maps non-web links whose host is gstyle onto those
 * same methods. The class also formats counts and notification text. It loads list-cell images
 * through Universal Image Loader, merging duplicate requests in the static waiting_image_views
 * map, and runs the report flow: confirm dialog, reason list, then post.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleAttrs;
import jp.co.pridatro.gyarurudata.data.GStyleMessage;
import jp.co.pridatro.gyarurudata.data.GStyleUser;

import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleHelper {

    /**
     * Built once on the first image request and shared by every later load. Every state shows the
     * same loading drawable, images are cached on disk but not in memory, and they are decoded as
     * RGB_565.
     */
    static DisplayImageOptions display_image_options = null;

    /**
     * Receivers read the "id" argument; this key holds a photo id here and a user id in
     * show_profile.
     */
    static public void show_photo_detail(final BaseFragment fragment, String tweet_id) {
        Bundle arguments = new Bundle();
        arguments.putString("id", tweet_id);
        fragment.push_next_fragment(GStylePhotoDetailFragment.class, arguments);
    }

    static public void show_profile(final BaseFragment fragment, String user_id) {
        Bundle arguments = new Bundle();
        arguments.putString("id", user_id);
        fragment.push_next_fragment(GStyleProfileFragment.class, arguments);
    }

    static public void show_hot_user_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.Hot.id);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    static public void show_new_user_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.New.id);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    static public void show_popular_user_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.Popular.id);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    static public void show_recommend_user_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.Recommend.id);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    /**
     * Friend, follower, like and owner lists are per user, so user_id and nickname travel with the
     * type. user must be non-null because both of its fields are read here.
     */
    static public void show_friend_user_list(final BaseFragment fragment, GStyleUser user) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.Friend.id);
        arguments.putString("user_id", user.id);
        arguments.putString("nickname", user.nickname);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    static public void show_follower_user_list(final BaseFragment fragment, GStyleUser user) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.Follower.id);
        arguments.putString("user_id", user.id);
        arguments.putString("nickname", user.nickname);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    static public void show_block_user_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.UserListType.Block.id);
        fragment.push_next_fragment(GStyleUserListFragment.class, arguments);
    }

    static public void show_hot_tweet_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.Hot.id);
        fragment.push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    static public void show_new_tweet_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.New.id);
        fragment.push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    static public void show_popular_tweet_list(final BaseFragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.Popular.id);
        fragment.push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    /**
     * The tag is wrapped as the JSON object {"tag": label} under search_params.
     * GStyleSearchTweetFragment fills the same argument from its form, so the list fragment runs
     * this as an ordinary search.
     */
    static public void show_tagged_tweet_list(final BaseFragment fragment, String label) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.SearchResult.id);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag", label);
        arguments.putString("search_params", IO.to_json(params));
        fragment.push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    static public void show_like_tweet_list(final BaseFragment fragment, GStyleUser user) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.Like.id);
        arguments.putString("user_id", user.id);
        arguments.putString("nickname", user.nickname);
        fragment.push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    static public void show_owner_tweet_list(final BaseFragment fragment, GStyleUser user) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.Owner.id);
        arguments.putString("user_id", user.id);
        arguments.putString("nickname", user.nickname);
        fragment.push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    /**
     * Returns false for http and https links and for any host other than gstyle, leaving those to
     * the caller. Otherwise it dispatches on the path and returns true, even when the path or its
     * type parameter matches nothing, in which case no screen is pushed.
     */
    static public boolean handle_url(BaseFragment fragment, String url) {
        boolean accepted = false;

        Uri u = Uri.parse(url);

        if (LambdaUtil.any(new String[] {"http", "https"}, s -> s.equals(u.getScheme()))) {
            return false;
        }
        if ("gstyle".equals(u.getHost()) == false) {
            return false;
        }

        if (u.getPath().equals("/photo")) {
            String id = u.getQueryParameter("id");
            show_photo_detail(fragment, id);
        } else if (u.getPath().equals("/user")) {
            String id = u.getQueryParameter("id");
            show_profile(fragment, id);
        } else if (u.getPath().equals("/photo_list")) {
            String type = u.getQueryParameter("type");
            String tag = u.getQueryParameter("tag");

            // A type parameter takes priority over tag. For /photo_list?type=foo&tag=bar nothing
            // is shown, since foo matches no type and tag is never consulted.
            if (Shared.is_not_empty(type)) {
                if ("hot".equals(type)) {
                    show_hot_tweet_list(fragment);
                } else if ("new".equals(type)) {
                    show_new_tweet_list(fragment);
                } else if ("popular".equals(type)) {
                    show_popular_tweet_list(fragment);
                }
            } else if (Shared.is_not_empty(tag)) {
                show_tagged_tweet_list(fragment, tag);
            }
        } else if (u.getPath().equals("/user_list")) {
            // Any /user_list link opens the hot list; its query parameters are ignored.
            show_hot_user_list(fragment);
        }
        accepted = true;

        return accepted;
    }

    /**
     * Maps a request key to every ImageView waiting on it. Only the first view for a key starts a
     * load, and the entry is removed when that load ends, so the next request starts afresh. The
     * map is created lazily in load_cell_image.
     */
    static Map<String, Set<ImageView>> waiting_image_views;
    /**
     * The thresholds are strict and division truncates: 2,000,000,001 gives "2G", 1,500,000 gives
     * "1M", and exactly 1,000,000 stays "1000000". Negative counts are printed as they are.
     */
    public static String to_num_str(int num) {
        if (num > 1000000000) {
            return String.format("%dG", num / 1000000000);
        } else if (num > 1000000) {
            return String.format("%dM", num / 1000000);
        } else {
            return String.valueOf(num);
        }
    }

    public static String make_notify_message(GStyleMessage message) {
        // The template is the localized text for the key "!S" plus the type id, e.g. "!S3" for id
        // 3. Checking %2$s first means a two-name template gets both sender and recipient
        // nicknames and a one-name template gets only the sender. A template with neither is
        // returned unchanged.
        String msg = Shared._T(String.format("!S%d", message.type.id));
        if (msg.contains("%2$s")) {
            msg = String.format(msg, message.nickname, message.to_nickname);
        } else if (msg.contains("%1$s")) {
            msg = String.format(msg, message.nickname);
        }
        return msg;
    }

    public static void load_cell_image(Fragment fragment, final String url, final ImageView view, final boolean is_circular) {
        // Starts with a count of 5, so a URL that keeps failing is tried at most six times (counts
        // 5 down to 0) before the call with -1 gives up.
        load_cell_image(fragment, url, view, is_circular, 5);
    }

    static void load_cell_image(final Fragment fragment, final String url, final ImageView view, final boolean is_circular, final int try_count) {
        // The suffix keeps circular and square requests for the same URL apart, because the
        // circular one is cropped before display.
        final String key = url + (is_circular ? "A" : "B");

        if (try_count < 0) {
            // リトライ回数を使い切ったので待機リストから外す
            if (waiting_image_views.get(key) != null) {
                waiting_image_views.remove(key);
            }
            return;
        }

        // The tag records which URL this view should now show, and the callbacks compare it with
        // their own url to tell whether a recycled cell has moved on to another image. Clearing
        // the bitmap stops the previous picture from staying visible while the load runs.
        view.setTag(url);
        view.setImageBitmap(null);

        if (waiting_image_views== null) {
            waiting_image_views = new HashMap<>();
        }
        Set<ImageView> views = waiting_image_views.get(key);
        // Only the first view for a key triggers a network load. Later views with the same key
        // just join the set in the else branch and are filled when that one load completes.
        if (views == null) {
            views = new HashSet<ImageView>();
            waiting_image_views.put(key, views);
            views.add(view);

            if (display_image_options == null) {
                display_image_options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_large)
                    .showImageForEmptyUri(R.drawable.loading_large)
                    .showImageOnFail(R.drawable.loading_large)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .resetViewBeforeLoading(true)
                    .build();
            }
            ImageLoader.getInstance().loadImage(url, display_image_options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View aview, FailReason failReason) {
                    // Tags are compared by reference here, so only the exact url String passed in
                    // counts as unchanged. A view now showing another URL needs no retry.
                    // Otherwise the entry is dropped and the load is requested again after 500 ms
                    // with one fewer try.
                    if (view.getTag() != null && view.getTag() != url) {
                        // ビューの再利用がなされている
                        cleanup();
                    } else {
                        cleanup();
                        view.postDelayed(() -> {
                            load_cell_image(fragment, url, view, is_circular, try_count - 1);
                        }, 500);
                    }
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View aview, Bitmap loadedImage) {
                    // A null activity means the fragment was detached while loading, so the bitmap
                    // is discarded.
                    if (fragment.getActivity() == null) {
                        // 画像ロード中にActivityが破棄された
                        cleanup();
                    } else {
                        Set<ImageView> vs = waiting_image_views.get(key);
                        // The bitmap is dropped only when this view was recycled and no other view
                        // is waiting; if others are waiting, they still receive it.
                        if (view.getTag() != null && view.getTag() != url && (vs == null || vs.size() <= 1)) {
                            // ビューの再利用がなされている
                            cleanup();
                        } else {
                            if (vs != null) {
                                Bitmap bitmap = loadedImage;
                                // Cropping happens once, and every waiting view shares the result.
                                if (is_circular) {
                                    bitmap = UI.getCroppedBitmap(bitmap);
                                }

                                for (ImageView v : vs) {
                                    // A waiting view is filled only if it has no tag or is still
                                    // tagged with this URL, so recycled views in the set are
                                    // skipped.
                                    if (v.getTag() == null || url.equals(v.getTag())) {
                                        v.setImageBitmap(bitmap);
                                    }
                                }
                                cleanup();
                            }
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View aview) {
                    // 少し待ってから再試行する
                    cleanup();
                    // Unlike the failure path, cancellation retries without checking whether the
                    // view was recycled.
                    view.postDelayed(() -> {
                        load_cell_image(fragment, url, view, is_circular, try_count - 1);
                    }, 500);
                }

                // Removing the key closes the merge window, so the next request for this key
                // starts a new load.
                private void cleanup() {
                    if (waiting_image_views.get(key) != null) {
                        waiting_image_views.remove(key);
                    }
                }
            });
        } else {
            views.add(view);
        }
    }

    /**
     * relayID decides the dialog title: non-null reports a post, null reports a user. After
     * confirmation, load_attribute_table fetches the reason list, the user picks one from
     * alert_list, and post_report sends objectID, relayID and the chosen reason id. Only a
     * successful post shows a toast; a failed fetch or post shows nothing.
     */
    public static void show_report(Activity activity, String objectID, String relayID){
        Shared.show_conform(activity,
                relayID != null ? Shared._T("この投稿を通報する") : Shared._T("このユーザーを通報する"),
                Shared._T("卑猥な写真の掲載等、ルール違反者のみ通報して下さい。ルール違反をしていないユーザーを何度も通報された場合はアカウント停止等、然るべき処置を行います。"),
                () -> {
                    GStyle.getInstance().load_attribute_table(activity, (success, result) -> {
                        if (success) {
                            GStyleAttrs attrs = result;
                            Shared.show_list_selector(activity,
                                    attrs.alert_list,
                                    attr -> attr.label,
                                    item -> GStyle.getInstance().post_report(activity, objectID, relayID, item.id, success2 -> {
                                        if (success2) {
                                            Toast.makeText(activity, Shared._T("通報しました"), Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                        }
                    });
                },
                true);

    }
}
