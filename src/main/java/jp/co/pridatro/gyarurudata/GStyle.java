/*
 * Client for a photo-posting social service's JSON API: it logs in with the device UID, keeps the
 * login data (own id, friend, block, like and mute id sets, server-given URLs) in memory and in
 * storage, and wraps each endpoint as a callback-style method. init fills that state first; the
 * other methods call restore_if_needed to reload it before reading it and save_init_data after
 * changing it, which also copies the id into the Env properties sent with later requests. All
 * writes go through one gated, retrying post that turns failure reasons into error events or a
 * suspension notice, while reads go through get and get_list. Every list passes through
 * load_paging_list_data, which caches id lists for later pages, and most list loaders then drop
 * blocked users. Successful actions update the local sets and fire one-time conversion events
 * guarded by stored flags.
 */
package jp.co.pridatro.gyarurudata;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jp.co.pridatro.gyarurudata.data.CallmeGetUserResultData;
import jp.co.pridatro.gyarurudata.data.CallmeUser;
import jp.co.pridatro.gyarurudata.data.GStyleAttrs;
import jp.co.pridatro.gyarurudata.data.GStyleComment;
import jp.co.pridatro.gyarurudata.data.GStyleCommentResultData;
import jp.co.pridatro.gyarurudata.data.GStyleGenericListResultData;
import jp.co.pridatro.gyarurudata.data.GStyleGetProfileResultData;
import jp.co.pridatro.gyarurudata.data.GStyleInitData;
import jp.co.pridatro.gyarurudata.data.GStyleInitResultData;
import jp.co.pridatro.gyarurudata.data.GStyleMessage;
import jp.co.pridatro.gyarurudata.data.GStyleRegisterUserResultData;
import jp.co.pridatro.gyarurudata.data.GStyleResultData;
import jp.co.pridatro.gyarurudata.data.GStyleTag;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.GStyleTweetResultData;
import jp.co.pridatro.gyarurudata.data.GStyleUser;
import jp.co.pridatro.gyarurudata.data.PagingListResult;
import jp.co.pridatro.gyarurudata.event.RequireProfileEvent;
import jp.co.pridatro.gyarurudata.event.ShowErrorEvent;

import org.apache.commons.lang3.StringUtils;
import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Net;
import org.ixvetec.common.Shared;
import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.GenericResult;

import timber.log.Timber;

/**
 * One eagerly built instance, reached through getInstance, holds all session state, so every
 * caller sees the same login data, caches and posting flag.
 */
public class GStyle
{
    //----------------------------------------------------------------------------
    //画像生成のベースとなるサイズ
    public static final int BASE_IMAGE_WIDTH = 640;
    public static final int BASE_IMAGE_HEIGHT = 872;
    //----------------------------------------------------------------------------
    public enum TweetListType {
        /**
         * load_tweet_list turns these constants into an endpoint and a query; Like, Owner and
         * TimeLine also need a user id.
         */
        TimeLine(1),    // タイムライン
        Like(2),        // お気に入り
        Owner(3),       // 自分（または他人）のポスト
        New(4),         // 新着ポスト
        Popular(5),     // 人気のポスト
        SearchResult(6),// 検索結果
        Hot(7),         // HOT POST
        ;

        public final int id;

        TweetListType(int id) {
            this.id = id;
        }
    }

    /**
     * load_user_list picks the endpoint path and query per constant; Friend and Follower need a
     * user id, and Block sends the caller's own id and key.
     */
    public enum UserListType {
        Friend(1),  // フレンド
        Follower(2),// フォロワー
        Block(3),   // ブロック中
        Popular(4), // 人気のユーザー
        New(5),     // 新着ユーザー
        SearchResult(6),  // 検索結果
        Hot(7),     // HOT USER
        Recommend(8), // リコメンド
        ;

        public final int id;

        UserListType(int id) {
            this.id = id;
        }
    }

    public enum MessageType {
        InboxComment(1),    // 受信箱（コメント）
        InboxRepry(2),      // 受信箱（コメント・返信）
        InboxFollow(3),     // 受信箱（フォロー）
        InboxLike(4),       // 受信箱（お気に入り）

        NewsFollow(101),    // お知らせ（フォロー）
        NewsComment(102),   // お知らせ（コメント）
        NewsTweet(103),     // お知らせ（ポスト）
        NewsLike(104),      // お知らせ（お気に入り）
        ;

        public final int id;

        MessageType(int id) {
            this.id = id;
        }
    }

    /**
     * load_message_list sends Inbox to get_inbox.json and News to get_friend_activity_list.json.
     */
    public enum MessageListType {
        Inbox(1),   // 受信箱
        News(2),    // お知らせ
        ;

        public final int id;

        MessageListType(int id) {
            this.id = id;
        }
    }

    /**
     * Fired through Events after a profile post, a new tweet, or a single follow or unfollow
     * succeeds, so listeners can refresh profile data.
     */
    public static class ProfileUpdatedEvent {
    }

    public static class TweetUpdatedEvent {
        public String tweet_id;

        public TweetUpdatedEvent(String tweet_id) {
            this.tweet_id = tweet_id;
        }
    }
    //----------------------------------------------------------------------------
    public static GStyle getInstance()
    {
        return instance;
    }

    /**
     * Created when the class loads; all the fields below live in this one object for the life of
     * the process.
     */
    private static final GStyle instance = new GStyle();

    /**
     * Login reply: own id, the friends, blocks, likes and friends_mute id sets, and server-given
     * URLs for tags, attributes and sharing. Persisted under gstyle.init_data and reloaded by
     * restore_if_needed.
     */
    GStyleInitData init_data = null;
    GStyleUser profile_cache;

    /**
     * login_expire and login_uuid are kept only in memory, so after a process restart login_expire
     * is null and init always goes to the network.
     */
    Date login_expire = null;
    String login_uuid = null;

    /**
     * Lazily reloads init_data and profile_cache from storage when they are null, then replaces
     * any null id set with an empty one, so the contains, add and remove calls elsewhere meet a
     * set once init_data exists. If nothing was ever saved, init_data stays null and no sets are
     * created.
     */
    private void restore_if_needed(Context context)
    {
        if (init_data == null) {
            init_data = Data.getInstance().load(context, "gstyle.init_data", GStyleInitData.class);
        }
        if (profile_cache == null) {
            profile_cache = Data.getInstance().load(context, "gstyle.profile_cache", GStyleUser.class);
        }
        if (init_data != null) {
            if (init_data.friends == null) {
                init_data.friends = new HashSet<>();
            }
            if (init_data.blocks == null) {
                init_data.blocks = new HashSet<>();
            }
            if (init_data.likes == null) {
                init_data.likes = new HashSet<>();
            }
            if (init_data.friends_mute == null) {
                init_data.friends_mute = new HashSet<>();
            }
        }
    }

    /**
     * Persists init_data and mirrors its id into the Env property SID; attach_props and
     * get_headers send that as x-env-SID, so the id reaches the server with later requests once it
     * is known.
     */
    private void save_init_data(Context context)
    {
        if (init_data != null) {
            Data.getInstance().save(context, "gstyle.init_data", init_data);

            Env.getInstance().setProp("SID", init_data.id);
        }
    }


    /**
     * Copies the caller's form fields, or starts empty for null, so the caller's map is never
     * changed, then adds each Env property under an x-env- prefix; e.g. Env property SID with
     * value abc becomes the field x-env-SID=abc.
     */
    HashMap<String, Object> attach_props(Map<String, Object> props)
    {
        HashMap<String, Object> ret;
        if (props == null) {
            ret = new HashMap<String, Object>();
        }
        else {
            ret = new HashMap<>(props);
        }

        HashMap<String, String> env_props = Env.getInstance().getProps();
        for (String key : env_props.keySet()) {
            ret.put("x-env-" + key, env_props.get(key));
        }

        return ret;
    }

    /**
     * Same x-env- prefixed Env properties as attach_props, but as a header map for GET requests
     * and without any form fields.
     */
    public Map<String, String> get_headers()
    {
        HashMap<String, String> ret = new HashMap<>();

        HashMap<String, String> env_props = Env.getInstance().getProps();
        for (String key : env_props.keySet()) {
            ret.put("x-env-" + key, env_props.get(key));
        }

        return ret;
    }

    /**
     * Shared by every call to the generic post below: set before a post starts, cleared when a
     * reply body arrives or when with_retry calls its failure lambda.
     */
    boolean is_post_running = false;
    /**
     * Logs in with the device UID, or reuses the saved login when one from the same UID is younger
     * than two hours. It fills init_data, which holds the id, sets and URLs the other methods
     * read.
     */
    public void init (Context context, final BoolResult result)
    {
        restore_if_needed(context);

        // A changed device UID voids the in-memory expiry, which forces a fresh login below.
        if (login_uuid != null) {
            if (!get_uuid(context).equals(login_uuid)) {
                login_expire = null;
            }
        }

        // Inside the expiry window the saved login is reloaded and reported as success without any
        // request; if nothing is stored, control falls through to the network login.
        if (login_expire != null) {
            Date now = new Date();
            if (login_expire.getTime() > now.getTime()) {
                GStyleInitData init_data_cache =
                        Data.getInstance().load(context, "gstyle.init_data", GStyleInitData.class);
                if (init_data_cache != null) {
                    init_data = init_data_cache;
                    result.callback(true);
                    return;
                }
            }
        }
        // Calls Net.post directly rather than this class's post, so the is_post_running gate does
        // not apply to login. A reply without data is not retried here: the handler still reports
        // true.
        Net.getInstance().with_retry(context, (retry)->{
            HashMap<String, Object> post_data = new HashMap<>();
            post_data.put("key", get_uuid(context));

            final String url = Env.getInstance().getStyleApiUrl() + "login.json";
            Net.getInstance().post(context, url, attach_props(post_data), GStyleInitResultData.class, (success, data)->{
                // A reply without data leaves the previous init_data and profile untouched; the
                // push-token step and the success callback below still run.
                if (data == null || data.data == null) {
                } else {
                    login_uuid = get_uuid(context);
                    init_data = data.data;
                    // Expiry is now plus 1*3600*1000*2 = 7,200,000 ms, that is two hours.
                    login_expire = new Date(new Date().getTime() + 1 * 3600 * 1000 * 2);
                    Timber.d(data.data.top_url);
                    save_init_data(context);
                    // The login reply also carries the user's profile, which refreshes the cache
                    // and may fire the one-time milestone events.
                    save_my_profile_cache(context, data.data.user);
                }

                // The push token is posted only once the user has an id and a nickname.
                if( has_profile(context) ) {
                    post_push_token_if_needed(context);
                }

                if (result != null) {
                    result.callback(true);
                }
            }, ()->{
                // A transport error asks the retry helper to retry with true; the last lambda
                // handed to with_retry reports false to the caller.
                retry.retry(true);
            });
        }, true, ()->{
            if (result != null) {
                result.callback(false);
            }
        });
    }

    /**
     * Replaces the in-memory profile; a null user clears memory only and leaves the stored copy.
     * For a non-null user each milestone event fires once: its stored flag is set right after
     * sending, so later saves with the same counts stay silent.
     */
    private void save_my_profile_cache(Context context, GStyleUser user)
    {
        profile_cache = user;

        if (profile_cache != null) {
            Data.getInstance().save(context, "gstyle.profile_cache", profile_cache);

            //Style内での初コメント
            if (user.to_comments > 0) {
                if (!Data.getInstance().loadBoolean("gstyle.is_first_comment_received")) {
                    Shared.send_event("Conversion", "Style初Comment受信");
                    Data.getInstance().save("gstyle.is_first_comment_received", true);
                }
            }
            //Style内での10コメント
            if (user.to_comments >= 10) {
                if (!Data.getInstance().loadBoolean("gstyle.is_10_comment_received")) {
                    Shared.send_event("Conversion", "Style10Comment受信");
                    Data.getInstance().save("gstyle.is_10_comment_received", true);
                }
            }

            //Style内での初Like
            if (user.to_likes > 0) {
                if (!Data.getInstance().loadBoolean("gstyle.is_first_like_received")) {
                    Shared.send_event("Conversion", "Style初Like受信");
                    Data.getInstance().save("gstyle.is_first_like_received", true);
                }
            }

            //Style１人目のフォロワー
            if (user.followers > 0) {
                if (!Data.getInstance().loadBoolean("gstyle.is_first_follower")) {
                    Shared.send_event("Conversion", "Style初Follower獲得");
                    Data.getInstance().save("gstyle.is_first_follower", true);
                }
            }
            //Style１０人目のフォロワー
            if (user.followers >= 10) {
                if (!Data.getInstance().loadBoolean("gstyle.is_10_follower")) {
                    Shared.send_event("Conversion", "Style10Follower獲得");
                    Data.getInstance().save("gstyle.is_10_follower", true);
                }
            }
        }
    }

    /**
     * May return null when no profile was ever saved; the methods that dereference it run after
     * check_can_user_action, which guarantees a non-null profile.
     */
    public GStyleUser get_my_profile_cache(Context context)
    {
        restore_if_needed(context);
        return profile_cache;
    }

    public String get_top_url(Context context)
    {
        restore_if_needed(context);
        return init_data.top_url;
    }

    /**
     * Null until a login has stored init_data; register_user replaces the id on success.
     */
    public String get_my_id(Context context)
    {
        restore_if_needed(context);
        return init_data == null ? null : init_data.id;
    }

    public boolean is_male()
    {
        return Chat.getInstance().is_male();
    }

    /**
     * A user counts as set up only with a non-empty id and a cached profile whose nickname is
     * non-empty, so an account that is logged in but has no nickname returns false.
     */
    public boolean has_profile(Context context)
    {
        restore_if_needed(context);
        GStyleUser profile = get_my_profile_cache(context);
        return Shared.is_not_empty(get_my_id(context)) &&
                profile != null &&
                Shared.is_not_empty(profile.nickname);
    }

    /**
     * Gate for write actions: without a profile it fires RequireProfileEvent for listeners and
     * returns false, and the caller then fails without sending a request.
     */
    public boolean check_can_user_action (Context context)
    {
        if (has_profile(context)) {
            return true;
        }
        else {
            Events.getInstance().fire(new RequireProfileEvent());
            return false;
        }
    }

    /**
     * Claims in_id for this device UID. Only on is_success is the id written into init_data and,
     * through save_init_data, into SID. A list in data.data is handed back with the flag whether
     * registration worked or not; any other shape gives null.
     */
    public void register_user(Context context, final String in_id, GenericResult<List<String> > result)
    {
        assert(Shared.is_not_empty(in_id));

        HashMap<String, Object> post_data = new HashMap<>();
        post_data.put("key", get_uuid(context));
        post_data.put("id", in_id);

        final String url = Env.getInstance().getStyleApiUrl() + "register.json";
        post(context, url, post_data, GStyleRegisterUserResultData.class, (success, data)->{
            if (data == null) {
                result.callback(false, null);
            }
            else {
                if (data.is_success) {
                    // init_data is reloaded if null before the id is written into it.
                    restore_if_needed(context);
                    init_data.id = in_id;
                    save_init_data(context);
                }
                if (data.data instanceof List) {
                    result.callback(data.is_success, (List<String>)data.data);
                }
                else {
                    result.callback(data.is_success, null);
                }
            }
        });
    }

    /**
     * Sends the whole user object as form fields plus identity, platform, gender and publish flag,
     * the photo file if given, the push token if it changed, and one notification level per type.
     * The reply replaces the profile cache only when it is the user's own profile.
     */
    public void post_profile(Context context, GStyleUser user, File file, GenericResult<GStyleUser> result)
    {
        // The round trip through JSON turns the user's fields into a map keyed by their JSON
        // names, to which the extra fields are added.
        String json = IO.to_json(user);
        Map<String, Object> post_data = IO.parse_json(json, Map.class);
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("platform", "android");
        post_data.put("gender", is_male() ? "m" : "f");
        post_data.put("is_publish", true);

        // height and hair are removed when their value prints as "0", e.g. an Integer 0, so no
        // zero is sent for them.
        String[] pnames = {
                "height",
                "hair",
        };
        for (String pname : pnames) {
            Object val = post_data.get(pname);
            if (val != null) {
                if (val.toString().equals("0")) {
                    post_data.remove(pname);
                }
            }
        }

        // The token is sent only when it differs from the copy saved after the last accepted post;
        // that copy is updated in the reply handler below.
        String gcm_reg_id = Data.getInstance().loadString("gcm_reg_id");
        String cache_gcm_reg_id = Data.getInstance().loadString("gstyle.gcm_reg_id");
        if (Shared.is_not_empty(gcm_reg_id) && !gcm_reg_id.equals(cache_gcm_reg_id)) {
            post_data.put("gcm_reg_id", gcm_reg_id);
        }

        if (file != null) {
            post_data.put("photo", file);
        }

        //NotifyManager
        String[] types = {
            "comment",
            "like",
            "follow",
            "tweet",
        };
        // Each of comment, like, follow and tweet becomes notify_type_<type> with
        // NotifyManager.Type.Disable.id when the stored is_notify_style_<type>_disabled flag is
        // true, otherwise Full.id.
        for (String type : types) {
            if (Data.getInstance().loadBoolean("is_notify_style_" + type + "_disabled") ) {
                post_data.put("notify_type_" + type, NotifyManager.Type.Disable.id);
            }
            else {
                post_data.put("notify_type_" + type, NotifyManager.Type.Full.id);
            }
        }

        // Captured before the request so the reply can tell a first profile creation (false
        // before, true after) from an edit.
        final boolean has_profile = has_profile(context);

        final String url = Env.getInstance().getStyleApiUrl() + "post_profile.json";
        post(context, url, post_data, GStyleGetProfileResultData.class, (success, data)->{
            if( data == null || data.data == null){
                result.callback(false, null);
            } else {
                // Only the user's own profile goes to the cache and through the milestone checks.
                if (data.data.id.equals(get_my_id(context))) {
                    save_my_profile_cache(context, data.data);
                }
                // Stores the token that was sent so this method and post_push_token_if_needed skip
                // it next time.
                if( Shared.is_not_empty(post_data.get("gcm_reg_id")) ) {
                    Data.getInstance().save("gstyle.gcm_reg_id", (String)post_data.get("gcm_reg_id"));
                }
                //各種CV
                if (!has_profile && has_profile(context)) {
                    Shared.send_event("Conversion", "Styleプロフィール作成");
                    Shared.send_event("Style", "Styleプロフィール作成",
                            Data.getInstance().loadString("apphelper.last_show_start_popup_idgstyle"));
                }
                Events.getInstance().fire(new ProfileUpdatedEvent());
                result.callback(true, data.data);
            }
        });

    }

    /**
     * Posts only when the token changed since it was last sent; the stored copy is written only
     * after a successful reply, so a failed post is tried again later.
     */
    private void post_push_token_if_needed(Context context)
    {
        String gcm_reg_id = Data.getInstance().loadString("gcm_reg_id");
        String cache_gcm_reg_id = Data.getInstance().loadString("gstyle.gcm_reg_id");

        // No profile fields are added: the request reuses post_profile.json with identity,
        // platform and the token. It goes through the gated post, so while another post is running
        // this call sends nothing and the saved token stays old, leaving it for a later login.
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("platform", "android");

        if( Shared.is_not_empty(gcm_reg_id) && !gcm_reg_id.equals(cache_gcm_reg_id) ) {
            post_data.put("gcm_reg_id", gcm_reg_id);
            final String url = Env.getInstance().getStyleApiUrl() + "post_profile.json";
            post(context, url, post_data, GStyleGetProfileResultData.class, (success, data)->{
                if (success) {
                    Data.getInstance().save("gstyle.gcm_reg_id", (String) post_data.get("gcm_reg_id"));
                }
            });
        }
    }


    /**
     * An empty id yields success with a blank GStyleUser and no request. A reply whose reason is
     * "not found" fires an error event and fails; a reply with no data or no id fails without a
     * message.
     */
    public void load_profile(Context context, String id, GenericResult<GStyleUser> result)
    {
        if (Shared.is_empty(id)) {
            result.callback(true, new GStyleUser());
            return;
        }
        final String url = Shared.build_url(Env.getInstance().getStyleApiUrl() + "get_profile.json?id=%s", id);
        get(context, url, GStyleGetProfileResultData.class, (success, data)->{
            if( data == null ){
                result.callback(false, null);
            } else {
                if( data.reason != null && data.reason.equals("not found")) {
                    Events.getInstance().fire(new ShowErrorEvent(Shared._T("このユーザーは既に削除されています")));
                    result.callback(false, null);
                } else {
                    if (data.data == null || data.data.id == null) {
                        result.callback(false, null);
                    }
                    else {
                        // Fetching one's own profile also refreshes the cache and runs the
                        // milestone checks.
                        if (data.data.id.equals(get_my_id(context))) {
                            save_my_profile_cache(context, data.data);
                        }
                        result.callback(true, data.data);
                    }
                }
            }
        });
    }

    /**
     * Needs a profile and an existing photo file, otherwise it fails without a request. Given tags
     * are sent and also merged into the local tag history before the post, so the history changes
     * even if the post fails.
     */
    public void post_tweet (Context context, File file, String msg, String category, List<String> tags, GenericResult<GStyleTweet> result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false, null);
            return;
        }

        if (file == null || !file.exists()) {
            result.callback(false, null);
            return;
        }
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("is_publish", true);
        post_data.put("photo", file);
        post_data.put("category", category);
        if (Shared.is_not_empty(msg)) {
            post_data.put("message", msg);
        }
        if (Shared.is_not_empty(tags)) {
            post_data.put("tag", tags);
            // Tags just used move to the front without duplicates: history [c, a, x] with tags [a,
            // b] is filtered to [c, x] and then becomes [a, b, c, x]. Repeats inside tags itself
            // are kept.
            CollectionType type = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, String.class);
            Set<String> tag_set = LambdaUtil.to_set(tags, (tag)-> tag);
            List<String> history = Data.getInstance().load(context, "gstyle.tag_history", type);
            history = Shared.OR(history, new ArrayList<>());
            history = LambdaUtil.select(history, (tag)->!tag_set.contains(tag));
            history.addAll(0, tags);
            Data.getInstance().save(context, "gstyle.tag_history", history);
        }

        // Tweet count read before posting, from the profile check_can_user_action made sure
        // exists; the count after the post is not fetched.
        final int tweets = get_my_profile_cache(context).tweets;

        final String url = Env.getInstance().getStyleApiUrl() + "post_tweet.json";
        post(context, url, post_data, GStyleTweetResultData.class, (success, data)->{
            if( data == null || !data.is_success || data.data == null){
                result.callback(false, null);
            } else {
                if (tweets == 0) {
                    //初投稿
                    if (!Data.getInstance().loadBoolean("gstyle.is_first_tweet_posted")) {
                        Shared.send_event("Conversion", "Style初投稿");
                        Data.getInstance().save("gstyle.is_first_tweet_posted", true);
                    }
                }
                // A count of 9 before this post makes it the tenth, so the ten-post event fires;
                // higher counts fire it only if its flag was never set.
                if (tweets >= 9) {
                    //10投稿
                    if (!Data.getInstance().loadBoolean("gstyle.is_10_tweet_posted")) {
                        Shared.send_event("Conversion", "Style10投稿");
                        Data.getInstance().save("gstyle.is_10_tweet_posted", true);
                    }
                }
                Events.getInstance().fire(new ProfileUpdatedEvent());
                result.callback(true, data.data);
            }
        });

    }

    /**
     * Fetches one tweet with its comments; no block filtering is applied, and reason "not found"
     * fires an error event and fails.
     */
    public void load_tweet(Context context, String id, GenericResult<GStyleTweet> result)
    {
        final String url = Shared.build_url(Env.getInstance().getStyleApiUrl() + "get_tweet.json?id=%s", id);
        get(context, url, GStyleTweetResultData.class, (success, data)->{
            if( data == null ) {
                result.callback(false, null);
            } else {
                if( data.reason != null && data.reason.equals("not found")) {
                    Events.getInstance().fire(new ShowErrorEvent(Shared._T("この写真は既に削除されています")));
                    result.callback(false, null);
                } else {
                    // Comments are shown oldest first; a reply without data is passed on as it is.
                    if (data.data != null) {
                        Collections.sort(data.data.comment_list, (comment, comment2) -> {
                            return comment.created.compareTo(comment2.created);
                        });
                    }
                    result.callback(data.is_success, data.data);
                }
            }
        });
    }

    /**
     * Sends user, key and tweet id; the result is true only for a reply with is_success.
     */
    public void remove_tweet(Context context, String id, BoolResult result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false);
            return;
        }

        if (Shared.is_empty(id)) {
            return;
        }

        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("id", id);

        final String url = Env.getInstance().getStyleApiUrl() + "remove_tweet.json";
        post(context, url, post_data, GStyleResultData.class, (success, data)->{
            if( data == null || !data.is_success ){
                result.callback(false);
            } else {
                result.callback(true);
            }
        });
    }

    /**
     * Plain comment on tweet id: delegates with no reply target.
     */
    public void post_comment (Context context, String id, String msg, GenericResult<GStyleComment> result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false, null);
            return;
        }

        post_comment(context, id, msg, null, null, result);
    }

    /**
     * to_comment and to_user are added only when non-empty, which makes the comment a reply. The
     * call counts as success when is_success is true, or when data.data is present even though
     * is_success is false.
     */
    public void post_comment (Context context, String id, String msg, String to_comment, String to_user, GenericResult<GStyleComment> result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false, null);
            return;
        }

        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("tweet", id);
        post_data.put("message", msg);
        if (Shared.is_not_empty(to_comment)) {
            post_data.put("to_comment", to_comment);
        }
        if (Shared.is_not_empty(to_user)) {
            post_data.put("to_user", to_user);
        }

        final String url = Env.getInstance().getStyleApiUrl() + "post_comment.json";
        post(context, url, post_data, GStyleCommentResultData.class, (success, data)->{
            if( data == null || (!data.is_success && data.data == null)){
                result.callback(false, null);
            } else {
                // The first accepted comment fires the one-time conversion event.
                if (!Data.getInstance().loadBoolean("gstyle.is_first_comment_posted")) {
                    Shared.send_event("Conversion", "Style初Comment投稿");
                    Data.getInstance().save("gstyle.is_first_comment_posted", true);
                }
                result.callback(true, data.data);
            }
        });
    }


    /**
     * On success the tweet id joins init_data.likes and is saved, so is_like answers locally
     * afterwards.
     */
    public void post_like(Context context, String tweet_id, GenericResult<GStyleComment> result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false, null);
            return;
        }

        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("tweet", tweet_id);

        final String url = Env.getInstance().getStyleApiUrl() + "post_like.json";
        post(context, url, post_data, GStyleCommentResultData.class, (success, data)->{
            if( data == null || (!data.is_success && data.data == null)){
                result.callback(false, null);
            } else {
                restore_if_needed(context);

                init_data.likes.add(tweet_id);
                save_init_data(context);

                if (!Data.getInstance().loadBoolean("gstyle.is_first_like_posted")) {
                    Shared.send_event("Conversion", "Style初LIKE");
                    Data.getInstance().save("gstyle.is_first_like_posted", true);
                }
                result.callback(true, data.data);
            }
        });
    }

    /**
     * Reads only the local set filled by post_like and by the login reply; no request is made.
     */
    public boolean is_like(Context context, String tweet_id)
    {
        restore_if_needed(context);

        return init_data.likes.contains(tweet_id);
    }

    /**
     * Serves the stored list while it is non-empty and its expiry lies ahead; otherwise fetches
     * init_data.tags_url with the Env headers. A fresh non-empty list is stored with an expiry
     * 1*3600*1000*24 = 86,400,000 ms (24 hours) ahead; an empty list is returned but not cached.
     */
    public void load_tag_list(Context context, GenericResult<ArrayList<GStyleTag> > result)
    {
        CollectionType collection_type = TypeFactory.defaultInstance().
                constructCollectionType(ArrayList.class, GStyleTag.class);

        ArrayList<GStyleTag> cache_data = Data.getInstance().load(context, "gstyle.tags", collection_type);
        Date cache_expire = Data.getInstance().loadDate("gstyle.tags.expire");
        if (Shared.is_not_empty(cache_data) && cache_expire.getTime() > new Date().getTime()) {
            result.callback(true, cache_data);
        }
        else {
            Net.getInstance().with_retry(context, (retry)->{
                // Reloaded inside the retry body because tags_url comes from the login data.
                restore_if_needed(context);
                Net.getInstance().get(
                        context,
                        init_data.tags_url,
                        get_headers(),
                        collection_type,
                        (success, data)->{
                            if (data == null) {
                                retry.retry(false);
                            }
                            else {
                                if (Shared.is_not_empty(data)) {
                                    Data.getInstance().save(context, "gstyle.tags", data);
                                    Data.getInstance().save("gstyle.tags.expire", new Date(new Date().getTime() + 1 * 3600 * 1000 * 24));
                                }

                                if (result != null) {
                                    result.callback(true, (ArrayList<GStyleTag>)data);
                                }
                            }
                        },
                        ()->{
                            retry.retry(true);
                        });
            }, true, ()->{
                if (result != null) {
                    result.callback(false, null);
                }
            });
        }
    }

    /**
     * Same 24-hour cache pattern as load_tag_list, for the attribute table at init_data.attrs_url;
     * the generic post reads its alert_list to label suspension reasons.
     */
    public void load_attribute_table(Context context, GenericResult<GStyleAttrs> result)
    {
        GStyleAttrs cache_data = Data.getInstance().load(context, "gstyle.attrs", GStyleAttrs.class);
        Date cache_expire = Data.getInstance().loadDate("gstyle.attrs.expire");
        if (Shared.is_not_empty(cache_data) && cache_expire.getTime() > new Date().getTime()) {
            result.callback(true, cache_data);
        }
        else {
            Net.getInstance().with_retry(context, (retry)->{
                restore_if_needed(context);
                Net.getInstance().get(
                        context,
                        init_data.attrs_url,
                        get_headers(),
                        GStyleAttrs.class,
                        (success, data)->{
                            if (data == null) {
                                retry.retry(false);
                            }
                            else {
                                if (Shared.is_not_empty(data)) {
                                    Data.getInstance().save(context, "gstyle.attrs", data);
                                    Data.getInstance().save("gstyle.attrs.expire", new Date(new Date().getTime() + 1 * 3600 * 1000 * 24));
                                }
                                if (result != null) {
                                    result.callback(true, data);
                                }
                            }
                        },
                        ()->{
                            retry.retry(true);
                        });
            }, true, ()->{
                if (result != null) {
                    result.callback(false, null);
                }
            });
        }
    }


    /**
     * Returns the list saved by post_tweet, most recent tags first, or a new empty list when none
     * is stored.
     */
    public List<String> get_tag_history_list(Context context)
    {
        CollectionType collection_type = TypeFactory.defaultInstance().
                constructCollectionType(ArrayList.class, String.class);

        return Shared.OR(Data.getInstance().load(context, "gstyle.tag_history", collection_type), new ArrayList<>());
    }

    /**
     * Like, Owner and TimeLine need a user; without one the caller gets EndOfData with an empty
     * list and no request. TimeLine reads get_timeline.json, the other types get_tweet_list.json
     * with a type or user query.
     */
    public void load_tweet_list(Context context, TweetListType type, String user, String max_id, String since_id, PagingListResult<GStyleTweet> result)
    {
        if ((type == TweetListType.Like || type == TweetListType.Owner || type == TweetListType.TimeLine) && Shared.is_empty(user)) {
            result.callback(PagingListResult.Type.EndOfData, new ArrayList<>());
            return;
        }
        String url_opts = null;
        switch (type) {
            case New:   url_opts = "?type=new"; break;
            case Popular:   url_opts = "?type=popular"; break;
            case Hot: url_opts = "?type=hot"; break;
            case Owner: url_opts = Shared.build_url("?user=%s", user); break;
            case Like:  url_opts = Shared.build_url("?type=like&user=%s", user); break;
            case TimeLine:  url_opts = Shared.build_url("?user=%s", user); break;
        }
        String path = type == TweetListType.TimeLine ? "get_timeline.json" : "get_tweet_list.json";
        final String url = Env.getInstance().getStyleApiUrl() + path + url_opts;
        load_paging_list_data(context, url, max_id, since_id, false, GStyleTweet.class, (reason, data)->{
            restore_if_needed(context);
            // Tweets by blocked users are removed after paging, so a page can hold fewer items
            // than one request returned.
            if (init_data != null && Shared.is_not_empty(init_data.blocks)) {
                result.callback(reason, LambdaUtil.select(data, (tweet)->!init_data.blocks.contains(tweet.user)));
            }
            else {
                result.callback(reason, data);
            }
        });
    }

    /**
     * Copies the query so the caller's map is untouched and defaults type to popular; a tag query
     * fires a TagView event. is_search is true, so the first page's ids are always cached for
     * later pages.
     */
    public void search_tweet_list(Context context, Map<String, Object> query, String max_id, PagingListResult<GStyleTweet> result)
    {
        HashMap<String, Object> q = new HashMap<>(query);
        if (!q.containsKey("type")) {
            q.put("type", "popular");
        }

        if (q.containsKey("tag")) {
            Shared.send_event("Style", "TagView",  Shared.safe_get(q, "tag") );
        }

        final String url = Env.getInstance().getStyleApiUrl() + "get_tweet_list.json?" + Shared.to_query(q);
        load_paging_list_data(context, url, max_id, null, true, GStyleTweet.class, (reason, data)->{
            restore_if_needed(context);
            if (Shared.is_not_empty(init_data.blocks)) {
                result.callback(reason, LambdaUtil.select(data, (tweet)->!init_data.blocks.contains(tweet.user)));
            }
            else {
                result.callback(reason, data);
            }
        });
    }

    /**
     * Friend and Follower need a user; without one the caller gets EndOfData with an empty list
     * and no request.
     */
    public void load_user_list(Context context, UserListType type, String user, String max_id, String since_id, PagingListResult<GStyleUser> result)
    {
        if ((type == UserListType.Friend || type == UserListType.Follower)
                && Shared.is_empty(user)) {
            result.callback(PagingListResult.Type.EndOfData, new ArrayList<>());
            return;
        }
        String path = null;
        String url_opts = null;
        switch (type) {
            case New:   path = "get_user_list.json"; url_opts = "?type=new"; break;
            case Hot:   path = "get_user_list.json"; url_opts = "?type=hot"; break;
            case Recommend: path = "get_user_list.json"; url_opts = "?type=recommend"; break;
            case Popular: path = "get_user_list.json"; url_opts = "?type=popular"; break;
            case Friend:    path = "get_friend_list.json"; url_opts = Shared.build_url("?user=%s", user); break;
            case Follower:    path = "get_follower_list.json"; url_opts = Shared.build_url("?user=%s", user); break;
            case Block: path = "get_block_user_list.json"; url_opts = Shared.build_url("?user=%s&key=%s", get_my_id(context), get_uuid(context)); break;
        }
        final String url = Env.getInstance().getStyleApiUrl() + path + url_opts;
        load_paging_list_data(context, url, max_id, since_id, false, GStyleUser.class, (reason, data)->{
            restore_if_needed(context);

            // The Block list is passed on unfiltered; every other list drops users whose id is in
            // init_data.blocks.
            if (type != UserListType.Block && Shared.is_not_empty(init_data.blocks)) {
                result.callback(reason, LambdaUtil.select(data, (user2)->!init_data.blocks.contains(user2.id)));
            }
            else {
                result.callback(reason, data);
            }
        });
    }

    /**
     * Sends the query as given, with no default type, and pages with is_search like
     * search_tweet_list.
     */
    public void search_user_list(Context context, Map<String, Object> query, String max_id, PagingListResult<GStyleUser> result)
    {
        HashMap<String, Object> q = new HashMap<>(query);

        final String url = Env.getInstance().getStyleApiUrl() + "get_user_list.json?" + Shared.to_query(q);
        load_paging_list_data(context, url, max_id, null, true, GStyleUser.class, (reason, data)->{
            restore_if_needed(context);

            if (Shared.is_not_empty(init_data.blocks)) {
                result.callback(reason, LambdaUtil.select(data, (user2)->!init_data.blocks.contains(user2.id)));
            }
            else {
                result.callback(reason, data);
            }
        });
    }

    /**
     * Pages the comments of tweet id and drops those written by blocked users.
     */
    public void load_comment_list(Context context, String id, String max_id, String since_id, PagingListResult<GStyleComment> result)
    {
        final String url = Shared.build_url(Env.getInstance().getStyleApiUrl() + "get_comment_list.json?id=%s", id);
        load_paging_list_data(context, url, max_id, since_id, false, GStyleComment.class, (reason, data)->{
            restore_if_needed(context);
            if (Shared.is_not_empty(init_data.blocks)) {
                result.callback(reason, LambdaUtil.select(data, (comment)->!init_data.blocks.contains(comment.user)));
            }
            else {
                result.callback(reason, data);
            }
        });
    }

    /**
     * Needs a profile, otherwise it returns before any request. Both list types are queried with
     * the caller's own id and key.
     */
    public void load_message_list(Context context, MessageListType type, String max_id, String since_id, PagingListResult<GStyleMessage> result)
    {
        if (!check_can_user_action(context)) {
            return;
        }

        String post_data = Shared.build_url("?user=%s&key=%s", get_my_id(context), get_uuid(context));

        String post_url = null;
        switch (type) {
            case Inbox: post_url = "get_inbox.json"; break;
            case News: post_url = "get_friend_activity_list.json"; break;
        }
        final String url = Env.getInstance().getStyleApiUrl() + post_url + post_data;
        load_paging_list_data(context, url, max_id, since_id, false, GStyleMessage.class, (reason, data)->{
            restore_if_needed(context);
            if (Shared.is_not_empty(init_data.blocks)) {
                result.callback(reason, LambdaUtil.select(data, (comment)->!init_data.blocks.contains(comment.user)));
            }
            else {
                result.callback(reason, data);
            }
        });
    }

    //1回のリクエストで取得する件数（最低5件）
    private int get_max_request_row(Context context)
    {
        restore_if_needed(context);

        // Missing init_data or a max_request_row of 0 gives 5; other values are raised to at least
        // 5, e.g. 3 gives 5 and 20 stays 20.
        int max_rows = init_data != null && init_data.max_request_row != 0 ? init_data.max_request_row : 5;
        return Math.max(max_rows, 5);
    }

    /**
     * Shared pager for every list. A first page, with neither max_id nor since_id, may store the
     * ids of the whole reply; older pages then request the next slice of those ids instead of
     * sending max_id. Map entries of the reply are converted to post_type, and the result type
     * tells the caller whether more can follow.
     */
    private <T>void load_paging_list_data(Context context, String url, String max_id, String since_id, boolean is_search, Class<T> post_type, PagingListResult<T> result)
    {
        restore_if_needed(context);

        // The key is the URL after its last slash with ?, & and = turned into _: a URL ending in
        // get_tweet_list.json?type=new gives gstyle.list.idsget_tweet_list.json_type_new. max_id
        // and since_id are appended only later, so all pages of one list share the key.
        String cache_key = "gstyle.list.ids" + url.substring(url.lastIndexOf('/') + 1).replace('?', '_').replace('&', '_').replace('=','_');
        boolean has_all_data = false;
        if (Shared.is_not_empty(max_id)) {
            CollectionType collection_type = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, String.class);
            List<String> ids = Data.getInstance().load(context, cache_key, collection_type);
            if (Shared.is_not_empty(ids)) {
                if (Shared.is_not_empty(max_id)) {
                    // Resumes just after max_id in the cached ids; e.g. ids [a, b, c, d, e, f, g,
                    // h] with max_id c leave [d, e, f, g, h]. If max_id is not in the list, the
                    // whole list is kept.
                    int n = ids.indexOf(max_id);
                    if (n >= 0) {
                        ids = ids.subList(n + 1, ids.size());
                    }

                    // Nothing left after max_id means the list is exhausted; the caller gets
                    // EndOfData without a request.
                    if (Shared.is_empty(ids)) {
                        result.callback(PagingListResult.Type.EndOfData, new ArrayList<>());
                        return;
                    }

                    int max_request_rows = get_max_request_row(context);

                    // With 5 rows per request, 5 remaining ids are sent in full and set
                    // has_all_data, which makes this the last page; 8 remaining ids are cut to the
                    // first 5.
                    if (ids.size() > max_request_rows) {
                        //max_idより後ろは取り敢えずmaxのみ
                        ids = ids.subList(0, max_request_rows);
                    }
                    else {
                        has_all_data = true;
                    }
                }
                // The chosen ids are joined with tab characters and sent as the ids parameter.
                url += Shared.build_url("&ids=%s", StringUtils.join(ids, "\t"));
            }
            else {
                // Without cached ids the server pages by max_id itself.
                if (Shared.is_not_empty(max_id)) {
                    url += "&max_id=" + max_id;
                }
            }
        }

        // since_id is appended whether or not cached ids were used.
        if (Shared.is_not_empty(since_id)) {
            url += "&since_id=" + since_id;
        }

        // Copied into a final local so the reply lambda can read it.
        final boolean has_all_data_cache = has_all_data;

        get_list(context, url, GStyleGenericListResultData.class, (success, data)->{
            if( data == null || data.data == null){
                result.callback(PagingListResult.Type.Failed, null);
            } else {
                // has_all_data turns an otherwise successful page into EndOfData.
                PagingListResult.Type reason = has_all_data_cache ? PagingListResult.Type.EndOfData : PagingListResult.Type.Succeeded;
                List data_list = data.data;
                // Only map entries become items; plain strings in the reply serve only as ids for
                // the cache below.
                data_list = LambdaUtil.select(data_list, (elem)->elem instanceof HashMap);
                if (Shared.is_empty(max_id) && Shared.is_empty(since_id)) {
                    //id の配列を保存する
                    boolean all_hash = LambdaUtil.any(data.data, (elem)->!(elem instanceof HashMap));
                    if (is_search || all_hash) {
                        // Each element becomes an id: a string stands for itself and a map gives
                        // its id entry. Search replies and replies with bare ids store this list;
                        // any other first page stores null, so its later pages send max_id instead
                        // of ids.
                        List<String> id_list = LambdaUtil.map(data.data, (elem)->(String)( !(elem instanceof HashMap) ? elem : ((HashMap) elem).get("id") ));

                        Data.getInstance().save(context, cache_key, id_list);

                        // A search whose first page holds no ids at all ends there.
                        if (is_search && Shared.is_empty(id_list)) {
                            reason = PagingListResult.Type.EndOfData;
                        }

                    }
                    else {
                        Data.getInstance().save(context, cache_key, null);
                    }
                }

                int max_rows = get_max_request_row(context);

                if (Shared.is_not_empty(max_id)) {
                    //max_idとの重複を削除
                    data_list = LambdaUtil.select(data_list, (cell)->!((HashMap<String, Object>)cell).get("id").equals(max_id));
                    max_rows -= 1;
                }
                if (Shared.is_not_empty(since_id)) {
                    //since_idとの重複を削除
                    data_list = LambdaUtil.select(data_list, (cell)->!((HashMap<String, Object>)cell).get("id").equals(since_id));
                    max_rows -= 1;
                }

                CollectionType collection_type = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, post_type);

                ObjectMapper mapper = IO.createObjectMapper();
                // Jackson's convertValue maps each remaining HashMap onto post_type through a
                // collection type built at run time, since T is erased.
                List<T> result_list = mapper.convertValue(data_list, collection_type);
                restore_if_needed(context);
                // An empty page is always reported as EndOfData, whatever reason held before.
                result.callback(result_list.size() == 0 ? PagingListResult.Type.EndOfData : reason, result_list);
            }
        });
    }

    /**
     * Follows several users in one post_follow.json call with to_users. On success all ids join
     * init_data.friends; the first-follow event fires only if the profile showed no friends before
     * the call.
     */
    public void post_follow_list(Context context, List<String> friends, BoolResult result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false);
            return;
        }

        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_users", friends);

        final int friends_count = get_my_profile_cache(context).friends;

        final String url = Env.getInstance().getStyleApiUrl() + "post_follow.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.friends.addAll(friends);
                save_init_data(context);

                if (friends_count == 0) {
                    //初follow
                    if (!Data.getInstance().loadBoolean("gstyle.is_first_follow_posted")) {
                        Shared.send_event("Conversion", "Style初Follow");
                        Data.getInstance().save("gstyle.is_first_follow_posted", true);
                    }
                }

                Shared.send_event("Style", "一括Follow");
            }

            result.callback(success);
        });
    }

    /**
     * Called only from toggle_follow after its profile check, which keeps get_my_profile_cache
     * non-null here. On success the user joins the friends set and ProfileUpdatedEvent fires.
     */
    private void post_follow(Context context, String user, BoolResult result)
    {
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_user", user);

        //CV
        final int friends_count = get_my_profile_cache(context).friends;

        final String url = Env.getInstance().getStyleApiUrl() + "post_follow.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.friends.add(user);
                save_init_data(context);

                if (friends_count == 0) {
                    //初follow
                    if (!Data.getInstance().loadBoolean("gstyle.is_first_follow_posted")) {
                        Shared.send_event("Conversion", "Style初Follow");
                        Data.getInstance().save("gstyle.is_first_follow_posted", true);
                    }
                }
                Events.getInstance().fire(new ProfileUpdatedEvent());
            }

            result.callback(success);
        });
    }

    /**
     * On success the user leaves the local friends set, which is saved, and ProfileUpdatedEvent
     * fires; a failure leaves the set unchanged.
     */
    private void remove_follow(Context context, String user, BoolResult result)
    {
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_user", user);

        final String url = Env.getInstance().getStyleApiUrl() + "remove_follow.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.friends.remove(user);
                save_init_data(context);
                Events.getInstance().fire(new ProfileUpdatedEvent());
            }
            result.callback(success);
        });
    }

    /**
     * Chooses unfollow or follow from the local friends set, not from a server request.
     */
    public void toggle_follow(Context context, String user, BoolResult result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false);
            return;
        }

        if (is_follow(context, user)) {
            remove_follow(context, user, result);
        }
        else {
            post_follow(context, user, result);
        }
    }

    public boolean is_follow(Context context, String user)
    {
        restore_if_needed(context);

        return init_data.friends.contains(user);
    }

    /**
     * False when no login data exists or the friends set is empty.
     */
    public boolean has_follow(Context context)
    {
        restore_if_needed(context);
        return init_data != null && init_data.friends.size () != 0;
    }

    /**
     * Reads only the local friends_mute set filled by the login reply and by post_mute.
     */
    public boolean is_mute(Context context, String user)
    {
        restore_if_needed(context);

        return init_data.friends_mute.contains(user);
    }

    /**
     * On success the user joins the local friends_mute set and its saved copy; a failure leaves
     * both unchanged.
     */
    private void post_mute(Context context, String user, BoolResult result)
    {
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_user", user);

        final String url = Env.getInstance().getStyleApiUrl() + "post_mute.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.friends_mute.add(user);
                save_init_data(context);
            }
            result.callback(success);
        });
    }

    /**
     * On success the user leaves the local friends_mute set and its saved copy; a failure leaves
     * both unchanged.
     */
    private void remove_mute(Context context, String user, BoolResult result)
    {
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_user", user);

        final String url = Env.getInstance().getStyleApiUrl() + "remove_mute.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.friends_mute.remove(user);
                save_init_data(context);
            }
            result.callback(success);
        });
    }

    /**
     * Chooses unmute or mute from the local friends_mute set after the profile check.
     */
    public void toggle_mute(Context context, String user, BoolResult result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false);
            return;
        }

        if (is_mute(context, user)) {
            remove_mute(context, user, result);
        }
        else {
            post_mute(context, user, result);
        }
    }


    /**
     * init_data.blocks is also the filter the list loaders apply to their results.
     */
    public boolean is_block(Context context, String user)
    {
        restore_if_needed(context);

        return init_data.blocks.contains(user);
    }
    /**
     * On success the user joins init_data.blocks, so later list pages hide that user's items at
     * once.
     */
    private void post_block(Context context, String user, BoolResult result)
    {
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_user", user);

        final String url = Env.getInstance().getStyleApiUrl() + "post_block_user.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.blocks.add(user);
                save_init_data(context);
            }
            result.callback(success);
        });
    }

    /**
     * On success the user leaves init_data.blocks and the saved copy; the user's items appear
     * again in later list pages.
     */
    private void remove_block(Context context, String user, BoolResult result)
    {
        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("to_user", user);

        final String url = Env.getInstance().getStyleApiUrl() + "remove_block_user.json";
        post(context, url, post_data, (success)->{
            if (success) {
                restore_if_needed(context);
                init_data.blocks.remove(user);
                save_init_data(context);
            }
            result.callback(success);
        });
    }

    /**
     * Chooses unblock or block from the local blocks set after the profile check.
     */
    public void toggle_block(Context context, String user, BoolResult result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false);
            return;
        }

        if (is_block(context, user)) {
            remove_block(context, user, result);
        }
        else {
            post_block(context, user, result);
        }
    }


    /**
     * reason is sent as the integer given; to_tweet is added only when non-empty, so a report can
     * target a user alone.
     */
    public void post_report(Context context, String user, String tweet, int reason, BoolResult result)
    {
        if (!check_can_user_action(context)) {
            result.callback(false);
            return;
        }

        Map<String, Object> post_data = new HashMap<>();
        post_data.put("user", get_my_id(context));
        post_data.put("key", get_uuid(context));
        post_data.put("reason", reason);
        post_data.put("to_user", user);
        if (Shared.is_not_empty( tweet ) ) {
            post_data.put("to_tweet", tweet);
        }

        final String url = Env.getInstance().getStyleApiUrl() + "post_report.json";
        post(context, url, post_data, result);
    }

    /**
     * Fills the server-given template by replacing each {{id}} with id; e.g. a template ending in
     * /t/{{id}} with id 42 ends in /t/42.
     */
    public String get_share_tweet_url(Context context, String id)
    {
        restore_if_needed(context);
        return init_data.share_tweet_url.replace("{{id}}", id);
    }

    /**
     * Builds the Jackson type GStyleGenericListResultData<Object>, so list elements stay raw maps
     * or strings for load_paging_list_data to sort out.
     */
    private <T>void get_list(Context context, String url, Class<T> value_type, GenericResult<GStyleGenericListResultData> result)
    {
        JavaType json_type = TypeFactory.defaultInstance().constructParametrizedType(
                GStyleGenericListResultData.class,
                GStyleGenericListResultData.class,
                Object.class);

        // A null body asks for a retry with false and a transport error for one with true; the
        // last lambda reports failure with null to the caller.
        Net.getInstance().with_retry(context, (retry)->{
            Net.getInstance().get(
                context,
                url,
                json_type,
                (success, data)->{
                    if (data == null) {
                        retry.retry(false);
                    }
                    else {
                        if (result != null) {
                            result.callback(true, (GStyleGenericListResultData) data);
                        }
                    }
                },
                ()->{
                    retry.retry(true);
                });
        }, true, ()->{
            if (result != null) {
                result.callback(false, null);
            }
        });
    }


    /**
     * Typed GET with the Env headers. Any non-null body reaches the caller as success; error
     * reasons inside the body are left to the caller, as load_profile does with "not found".
     */
    private <T>void get(Context context, String url, Class<T> value_type, GenericResult<T> result)
    {
        Net.getInstance().with_retry(context, (retry)->{
            Net.getInstance().get(
                    context,
                    url,
                    get_headers(),
                    value_type,
                    (success, data)->{
                        if (data == null) {
                            retry.retry(false);
                        }
                        else {
                            if (result != null) {
                                result.callback(true, data);
                            }
                        }
                    },
                    ()->{
                        retry.retry(true);
                    });
        }, true, ()->{
            if (result != null) {
                result.callback(false, null);
            }
        });
    }

    /**
     * Reduces the typed post to a flag: true only for a non-null reply with is_success.
     */
    private void post(Context context, String url, Map<String, Object> post_data, BoolResult result)
    {
        post(context, url, post_data, GStyleResultData.class, (success, data)->{
            if (data == null || !data.is_success) {
                result.callback(false);
            }
            else {
                result.callback(true);
            }
        });
    }

    //送信中の間は新しい送信を受け付けない
    private <T extends GStyleResultData>void post(Context context, String url, Map<String, Object> post_data, Class<T> value_type, GenericResult<T> result)
    {
        // While a post is in flight, another call returns at once, sending nothing and never
        // calling its result.
        if (is_post_running) {
            return;
        }
        is_post_running = true;

        Net.getInstance().with_retry(context, (retry)->{
            Net.getInstance().post(
                    context,
                    url,
                    attach_props(post_data),
                    value_type,
                    (success, data)->{
                        if (data == null) {
                            retry.retry(false);
                        }
                        else {
                                // The flag is cleared as soon as any body arrives, before the
                                // result is handled, so a callback may start the next post.
                                is_post_running = false;

                            if (!data.is_success) {
                                // A map reason describes a suspension: suspend_until is read as a
                                // GMT timestamp in yyyy-MM-dd HH:mm:ss form and shown in the
                                // device's default time zone, since format has no zone set.
                                if (data.reason instanceof Map) {
                                    Map<String, Object> reason = (Map<String, Object>)data.reason;
                                    String suspend_reason = Shared.safe_get(reason, "suspend_reason");
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    df.setTimeZone(TimeZone.getTimeZone("GMT"));

                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    Date suspend_until = null;
                                    try {
                                        // An unparsable timestamp is logged and leaves
                                        // suspend_until null, which skips the notice.
                                        suspend_until = df.parse(Shared.safe_get(reason, "suspend_until"));
                                    } catch (ParseException e) {
                                        Timber.w(e, "suspend_until");
                                    }
                                    if( Shared.is_not_empty(suspend_reason) && Shared.is_not_empty(suspend_until) ) {
                                        String suspend_until_value = format.format(suspend_until);

                                        // The attribute table supplies the label: the alert whose
                                        // id, as text, equals suspend_reason. The dialog needs an
                                        // Activity, so a plain Context shows nothing.
                                        load_attribute_table(context, (sucess3, data3)->{
                                            GStyleAttrs.Attr alert = data3 == null ? null : LambdaUtil.match(data3.alert_list, (alert2)->suspend_reason.equals("" + alert2.id) );

                                            if(alert != null && context instanceof Activity) {
                                                Shared.show_message((Activity)context,
                                                        String.format(Shared._T("アクセスが禁止されています\n[期間]\t%s\n[理由]\t%s"),
                                                                suspend_until_value, alert.label));
                                            }
                                        });

                                    }
                                }
                                else if (data.reason instanceof String) {
                                    String message = null;
                                    // Only ngword and block become error events; any other string
                                    // reason passes without a message.
                                    if (data.reason.equals("ngword")) {
                                        message = Shared._T("不適切な表現が含まれているため、送信できません");
                                    }
                                    else if (data.reason.equals("block")) {
                                        message = Shared._T("あなたはこの写真にコメント出来ません");
                                    }
                                    if (message != null) {
                                        Events.getInstance().fire(new ShowErrorEvent(Shared._T(message)));
                                    }
                                }

                                // A failure still hands the reply to the caller so it can read
                                // reason or data.
                                if (result != null) {
                                    result.callback(false, data);
                                }
                            }
                            else {
                                if (result != null) {
                                    result.callback(true, data);
                                }
                            }
                        }
                    },
                    ()->{
                        retry.retry(true);
                    });
        }, true, ()->{
            // Clears the gate when with_retry calls its failure lambda, so later posts can run.
            is_post_running = false;
            if (result != null) {
                result.callback(false, null);
            }
        });
    }



    /**
     * Device UID from Env, sent as key with writes and compared in init to detect a changed device
     * identity.
     */
    private static String get_uuid(Context context)
    {
        return Env.getInstance().getUID(context);
    }

    ///////////////////////////////////////////////////////////////////
    //CALLmeユーザー

    public void load_callme_user(Context context, String key, GenericResult<CallmeUser> result)
    {
        // An empty key gives success with a blank CallmeUser and no request; otherwise one GET to
        // a fixed profile address with the key in its path, with the same not-found and empty-id
        // handling as load_profile.
        if (Shared.is_empty(key)) {
            result.callback(true, new CallmeUser());
            return;
        }
        final String url = Shared.build_url("https://profiles.example/u/%s.json", key);
        get(context, url, CallmeGetUserResultData.class, (success, data)->{
            if( data == null ){
                result.callback(false, null);
            }
            else {
                if( data.reason != null && data.reason.equals("not found")) {
                    Events.getInstance().fire(new ShowErrorEvent("CALLmeユーザーが見つかりません"));
                    result.callback(false, null);
                } else {
                    if (data.data == null || Shared.is_empty(data.data.id)) {
                        result.callback(false, null);
                    }
                    else {
                        result.callback(true, data.data);
                    }
                }
            }
        });
    }
}
