/*
 * Shows one chat user's profile: photo, introduction, name, age, ID or special title, ads and an
 * optional external web page, plus buttons to open a chat, report or block. The user ID comes from
 * the fragment arguments. onResume either reuses the ChatUser held in load_user (kept across state
 * saves) or fetches it through Chat.load_profile, and then setViewData fills the views. load_user
 * is shared by every handler and is dropped whenever its id differs from the argument ID, so a
 * user saved for another profile is not reused. Async callbacks check getActivity() before
 * touching the UI.
 */
package jp.co.pridatro.chatnow;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import icepick.Icepick;
import icepick.State;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import jp.co.pridatro.chatnow.ad.RectangleView;
import jp.co.pridatro.chatnow.ui.DataFragment;
import jp.co.pridatro.chatnow.ui.MainButton;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.data.ChatUser;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public class ProfileFragment extends DataFragment {
    @BindView(R.id.container) ScrollView scroll_view;
    @BindView(R.id.btn_ok) MainButton btn_ok;
    @BindView(R.id.btn_etc) Button btn_etc;
    @BindView(R.id.iv_photo) ImageView iv_photo;
    @BindView(R.id.txt_introduction) TextView txt_introduction;
    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.txt_age) TextView txt_age;
    @BindView(R.id.txt_id) TextView txt_id;
    @BindView(R.id.ad_rect) RectangleView ad_rect;
    @BindView(R.id.ad_rect_before) RectangleView ad_rect_before;
    @BindView(R.id.web_view) SimpleWebView ext_web_view;

    /**
     * ID of the profile to show, read from the "id" argument in both onCreate and onResume.
     */
    String user_id;

    /**
     * Holds the user being shown; it is saved and restored across recreation, so a recreated
     * fragment can render without fetching again.
     */
    @State
    ChatUser load_user = null;
    /**
     * Main-thread handler for the delayed not-found toast and the delayed web page load.
     */
    Handler handler = null;

    /**
     * Releases views and data when the fragment is torn down; the web view and image view get
     * explicit cleanup before their references are nulled.
     */
    @Override
    protected void dispose(){
        scroll_view = null;
        if( ext_web_view != null ){
            ext_web_view.dispose();
            ext_web_view = null;
        }
        load_user = null;
        handler = null;
        btn_ok = null;
        btn_etc = null;
        txt_introduction = null;
        txt_name = null;
        txt_age = null;
        txt_id = null;
        if( iv_photo != null ){
            iv_photo.setImageDrawable(null);
            iv_photo = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate: " + getArguments().getString("id"));
        user_id = getArguments().getString("id");
        // Restore must happen before the ID check below, because that check compares the restored
        // user with the current argument.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if( load_user != null && !user_id.equals(load_user.id) ){
            load_user = null;
        }
        handler = new Handler(Looper.getMainLooper());

        // The listener renders the profile once data is marked ready, which happens after the
        // asynchronous profile load in onResume.
        addDataReadyListener(() -> {
            setViewData();
        });
    }

    /**
     * Writes load_user to the state bundle so onCreate can restore it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Inflates and binds the layout and clears every text field, so nothing is visible until
     * setViewData fills the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView: " + getArguments().getString("id"));
        View view = inflater.inflate(R.layout.activity_profile, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both buttons stay hidden until setViewData knows whether the profile is someone else's.
        btn_ok.setVisibility(View.GONE);
        btn_etc.setVisibility(View.GONE);
        btn_etc.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_etc));

        txt_introduction.setText("");
        txt_name.setText("");
        txt_age.setText("");
        txt_id.setText("");

        return view;
    }

    /**
     * Opens a chat with the shown user, passing the full ChatUser so the chat screen has the user
     * at hand; it does nothing until the user is loaded.
     */
    @OnClick(R.id.btn_ok)
    public void onOk(View view){
        if( load_user != null ){
            Bundle nextArgs = new Bundle();
            nextArgs.putString("user_id", load_user.id);
            // no_push is set for the chat screen; setViewData reads the same flag here to make the
            // chat button INVISIBLE instead of VISIBLE.
            nextArgs.putBoolean("no_push", true);
            nextArgs.putParcelable("user", load_user);
            push_fragment(ChatFragment.class, nextArgs);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // A detached fragment has no context for loading or toasts, so resume work is skipped.
        if( getActivity() == null ){
            return;
        }
        // report an event when viewing one's own profile
        (new Thread(() -> {
            // The own-profile check runs on a worker thread and only sends an analytics event; it
            // does not affect what is displayed.
            Map my_user = Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user");
            if( user_id.equals(Shared.safe_get(my_user, "id")) ){
                Shared.send_event("プロフィール閲覧(自分の)");
            }
        })).start();


        final boolean is_id_search = getArguments().getBoolean("is_id_search", false);
        Timber.d("onResume: " + getArguments().getString("id"));
        user_id = getArguments().getString("id");
        // Arguments may have changed since onCreate, so the ID is read again and a user kept for a
        // different ID is dropped.
        if( load_user != null && !user_id.equals(load_user.id) ){
            load_user = null;
        }
        if( load_user == null ){
            // With is_force_not_found the profile is not fetched at all: after one second a
            // not-found toast is shown and the fragment is popped.
            if( getArguments().getBoolean("is_force_not_found", false) ){
                handler.postDelayed(() -> {
                    if( getActivity() == null ){
                        return;
                    }
                    Shared.send_event("プロフィール閲覧(ID検索:不正?)");
                    Toast.makeText(getActivity(),
                            Shared._T("該当するユーザーが見つかりませんでした"),
                            Toast.LENGTH_LONG
                    ).show();
                    pop_fragment();
                }, 1000);
            }else {
                // The callback reports whether the lookup found anything and the resulting user;
                // it may run after the fragment has been detached, hence the activity check.
                Chat.getInstance().load_profile(getActivity(), user_id, (found, obj) -> {
                    ChatUser loaded_u = obj;
                    if (getActivity() == null) {
                        return;
                    }
                    // An empty user always closes the screen, but the toast and event appear only
                    // when found is true.
                    if (Shared.is_empty(loaded_u)) {
                        if (found) {
                            Shared.send_event("プロフィール閲覧(ID検索:適当)");
                            Toast.makeText(getActivity(),
                                    Shared._T("該当するユーザーが見つかりませんでした"),
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                        pop_fragment();
                        return;
                    }
                    // The analytics event differs for profiles reached by ID search.
                    if (is_id_search) {
                        Shared.send_event("プロフィール閲覧(ID検索)");
                    } else {
                        Shared.send_event("プロフィール閲覧");
                    }
                    // load_user is set before setDataReady so the listeners registered in onCreate
                    // and setupSpecialAd see the loaded user.
                    load_user = loaded_u;

                    setDataReady();
                });
            }
        }else{
            // A user already in memory renders immediately, without any load.
            setViewData();
        }
    }

    /**
     * Fires the special-ad reset event and then sets up this profile's special ad.
     */
    @Override
    public void onActive(){
        super.onActive();

        Events.getInstance().fire(new MultiAdView.InitSpecialAdEvent());

        setupSpecialAd();
    }

    /**
     * With the user loaded, it passes the profile's special ad URL and image, or nulls when there
     * is none; before the load it defers itself to the data-ready listeners and runs again once
     * the user arrives.
     */
    final void setupSpecialAd(){
        if( load_user != null ){
            if( load_user.special_ads != null ){
                AppHelper.setup_special_ad(getActivity(), load_user.special_ads.chat_profile_url, load_user.special_ads.chat_profile_image);
            }else {
                AppHelper.setup_special_ad(getActivity(), null, null);
            }
        }else{
            addDataReadyListener(() -> {
                setupSpecialAd();
            });
        }
    }

    /**
     * Fills every view from load_user; it assumes load_user is non-null and the views are bound.
     */
    private void setViewData(){
        updateTitleBar();
        scroll_view.setScrollY(0);
        String my_user_id = Chat.getInstance().get_my_id();
        // The chat and menu buttons show only on other users' profiles; on one's own profile they
        // stay GONE from onCreateView.
        if( ! load_user.id.equals( my_user_id ) ){
            if( getArguments().getBoolean("no_push", false) ){
                btn_ok.setVisibility(View.INVISIBLE);
            }else{
                btn_ok.setVisibility(View.VISIBLE);
            }
            btn_etc.setVisibility(View.VISIBLE);
        }

        if( Shared.is_not_empty(load_user.photoLargeUrl) ){
            load_image();
        }

        String age_attr = null;
        String introduction = load_user.introduction != null ? load_user.introduction : "";
        // When the first attribute label is configured, an introduction ending in either attribute
        // suffix loses its last character, and the matching label is later shown after the age.
        if( Shared.is_not_empty(Define.ATTR_LABEL0) ){
            if( introduction.endsWith(Define.ATTR_SUFFIX0) ){
                introduction = introduction.substring(0, introduction.length() - 1);
                age_attr = Shared._T(Define.ATTR_LABEL0);
            }else if( introduction.endsWith(Define.ATTR_SUFFIX1) ){
                introduction = introduction.substring(0, introduction.length() - 1);
                age_attr = Shared._T(Define.ATTR_LABEL1);
            }
        }

        txt_introduction.setText(introduction);

        txt_name.setText(Shared.OR(load_user.nickName, ""));

        // A special title replaces the ID line only when special users are enabled and the title
        // is non-empty; each color is applied only when given.
        if( AppHelper.is_special_user_enabled(getActivity()) &&
            load_user.special != null &&
            Shared.is_not_empty(load_user.special.title_text) ) {
            if( Shared.is_not_empty(load_user.special.title_text_color) ){
                txt_id.setTextColor(Color.parseColor(load_user.special.title_text_color));
            }
            if( Shared.is_not_empty(load_user.special.title_bg_color) ){
                txt_id.setBackgroundColor(Color.parseColor(load_user.special.title_bg_color));
            }
            txt_id.setText(load_user.special.title_text);
        }else {
            // The default branch resets color and background, so a special style from an earlier
            // render does not remain.
            txt_id.setTextColor(Color.parseColor("#939393"));
            txt_id.setBackgroundColor(0);
            txt_id.setText("(ID:" + load_user.id + ")");
        }

        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            String bir = Shared.OR(load_user.birthdate, "");
            // An all-zero birthdate is treated as unknown and leaves the age blank, as does any
            // date that fails to parse.
            if( !"0000-00-00".equals(bir) ) {
                date = date_format.parse(bir);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if( date == null ) {
            txt_age.setText("");
        }else {
            Calendar birth;
            Calendar current;

            birth = Calendar.getInstance();
            birth.setTime(date);

            current = Calendar.getInstance();
            current.setTime(new Date());

            // The year difference is reduced by one if the birthday has not yet come this year:
            // born in August and now in March, 24 years apart, gives 23.
            int age = current.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Clearing YEAR on both calendars leaves month, day and time to compare; birth is at
            // midnight, so on the birthday itself birth is not after current and no year is
            // subtracted.
            birth.clear(Calendar.YEAR);
            current.clear(Calendar.YEAR);
            if (birth.after(current))
                age--;

            // Ages below 18 are shown as 18.
            if( age < 18 ){
                age = 18;
            }
            if( Shared.is_not_empty(age_attr) ){
                txt_age.setText(String.format(Shared._T("%d歳"), age) + " " + age_attr);
            }else{
                txt_age.setText(String.format(Shared._T("%d歳"), age));
            }
        }

        ad_rect.loadAd("ad_rect");
        ad_rect_before.loadAd("ad_rect_before");

        // The external profile URL comes from the personalized "ad" data; it is a template whose
        // placeholders are filled below.
        String ext_url = (String) Data.get_personalize_item(getActivity(), Data.getInstance().loadJSONObject("ad"), "ext_prof_url");
        // 特別扱いは広告を表示しない
        if( load_user.special != null ){
            ext_url = null;
        }
        if( Shared.is_not_empty(ext_url) ){
            // Any gender starting with "m" in any case maps to "m"; every other value maps to "f".
            String gender = load_user.gender.toLowerCase().startsWith("m") ? "m" : "f";
            String nick = load_user.nickName;
            ext_url = App.fill_url_vars(ext_url);
            // Only the nickname is URI-encoded; the game flag becomes "1" or an empty string.
            final String url = ext_url
                    .replace("{OTHER_ID}", load_user.id)
                    .replace("{OTHER_GENDER}", gender)
                    .replace("{OTHER_NAME}", Uri.encode(nick))
                    .replace("{OTHER_IS_GAME_JOINED}", Shared.is_true(load_user.is_game_joined) ? "1" : "");
            // The page loads half a second later, and only if the web view still exists, since
            // dispose may have cleared it meanwhile.
            handler.postDelayed(() -> {
                if( ext_web_view != null ) {
                    ext_web_view.loadUrl(url);
                }
            }, 500);
        }else{
            // Without a URL the web view is hidden entirely.
            ext_web_view.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the large photo into iv_photo, doing nothing when detached or when there is no photo
     * URL.
     */
    private void load_image(){
        if( getActivity() == null || load_user == null ){
            return;
        }
        if( Shared.is_empty(load_user.photoLargeUrl) ){
            return;
        }

        // The same loading image is used while loading, for an empty URL and on failure; images
        // are cached on disk only, and RGB_565 halves memory per pixel compared with ARGB_8888.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_large)
                .showImageForEmptyUri(R.drawable.loading_large)
                .showImageOnFail(R.drawable.loading_large)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoader image_loader = ImageLoader.getInstance();
        // All listener callbacks are empty, so a failed load simply leaves the fail placeholder.
        image_loader.displayImage(load_user.photoLargeUrl, iv_photo, displayImageOptions, new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            public void onLoadingFailed(String s, View view, FailReason failreason) {
            }

            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Shows a two-item menu whose selected index, 0 or 1, leads to report or block; any other
     * index does nothing.
     */
    @OnClick(R.id.btn_etc)
    public void onEtc(View view){
        Shared.show_list_selector(getActivity(), new String[]{
                        Shared._T("このユーザを通報する"),
                        Shared._T("このユーザをブロックする"),
                },
                obj -> {
                    if( getActivity() == null ){
                        return;
                    }
                    switch(obj){
                        case 0:
                            onReport();
                            break;
                        case 1:
                            onBlock();
                            break;
                    }
                });
    }

    /**
     * Reports the shown user after the user confirms in a dialog.
     */
    public void onReport(){
        String title = Shared._T("このユーザを通報する");
        String message = Shared._T("卑猥な写真の掲載等、ルール違反者のみ通報して下さい。ルール違反をしていないユーザーを何度も通報された場合はアカウント停止等、然るべき処置を行います。");
        Shared.show_conform(getActivity(),
                title,
                message,
                () -> {
                    if( getActivity() == null ){
                        return;
                    }
                    // The confirm callback may run after the fragment has been detached, which is
                    // why the activity check comes first.
                    Chat.getInstance().report_user(getActivity(), load_user.id, null);
                }, true);
    }

    /**
     * Blocks the shown user after confirmation; the dialog text says a block cannot be undone
     * later.
     */
    public void onBlock(){
        String title = Shared._T("このユーザをブロックする");
        String message = Shared._T("ブロックしたユーザから今後新規にチャットが来る事はありません。\nまた、お互いに近くの人一覧に表示されなくなります。\nブロックした人数が近くの人一覧から引かれるため、ブロックする事で近くの人 一覧の表示件数は多くなりません。\n一度ブロックすると後から取り消す事は出来ません。");
        Shared.show_conform(getActivity(),
                title,
                message,
                () -> {
                    if( getActivity() == null ){
                        return;
                    }
                    Chat.getInstance().block_user(getActivity(), load_user.id, null);
                }, true);
    }
}
