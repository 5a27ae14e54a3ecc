/*
 * Hosts a five-tab screen in which each tab shows its own SwipeContainerFragment in
 * R.id.container, a stack of fragments the app pushes to and pops from. Switching tabs saves the
 * outgoing container's fragment state in tab_state_list and then restores or freshly builds the
 * incoming one. Startup waits for GStyle initialisation before opening the ranking tab and
 * handling any intent URI. @Subscribe handlers change the current container, show or hide the tab
 * bar, and open pickers. On each screen switch they record view names and choose which
 * interstitial ads to show. Icepick saves and restores the plain state fields across recreation.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.util.HashMap;
import java.util.List;

import jp.co.pridatro.chatnow.AppHelper;
import jp.co.pridatro.chatnow.BaseActivity;
import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.chatnow.MultiAdView.ClearSpecialAdEvent;
import jp.co.pridatro.chatnow.MultiAdView.SetNeedSpecialAdEvent;
import jp.co.pridatro.chatnow.MultiAdView.SpecialAd;
import jp.co.pridatro.chatnow.ad.BannerView;
import jp.co.pridatro.chatnow.event.PlacePickerEvent;
import jp.co.pridatro.chatnow.event.PopFragmentEvent;
import jp.co.pridatro.chatnow.event.PushFragmentEvent;
import jp.co.pridatro.chatnow.event.RemoveFragmentEvent;
import jp.co.pridatro.chatnow.event.RequireHideTabEvent;
import jp.co.pridatro.chatnow.event.RequireShowTabEvent;
import jp.co.pridatro.chatnow.event.ShowCameraEvent;
import jp.co.pridatro.chatnow.event.ShowImageSelectEvent;
import jp.co.pridatro.chatnow.event.ShowLibraryEvent;
import jp.co.pridatro.chatnow.event.SwitchFragmentEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Env;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.NotifyManager;
import jp.co.pridatro.gyarurudata.NotifyManager.BadgeUpdateEvent;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.event.RequireProfileEvent;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

import timber.log.Timber;

public class GStyleActivity extends BaseActivity {

  @Override
  protected String getAppId() {
    return "gstyle";
  }

  @BindView(R.id.tab_ranking) Button tab_ranking;
  @BindView(R.id.tab_timeline) Button tab_timeline;
  @BindView(R.id.tab_find) Button tab_find;
  @BindView(R.id.tab_message) Button tab_message;
  @BindView(R.id.tab_profile) Button tab_profile;
  @BindView(R.id.tab_wrapper) View tab_wrapper;
  @BindView(R.id.wrapper) FrameLayout wrapper;
  @BindView(R.id.tab_badge) TextView badge;
  @BindView(R.id.ad_container_footer) BannerView ad_container_footer;
  @BindViews({ R.id.tab_ranking, R.id.tab_timeline, R.id.tab_find, R.id.tab_message, R.id.tab_profile }) List<Button> tabs;
  /**
   * Set on the first switchTab call, so the intent's "item" extra opens a photo detail only once.
   * Icepick persists it, so recreation does not repeat this.
   */
  boolean is_loaded;
  /**
   * Guards the intent data URI so it is handled once, even if the ranking container's onReady
   * callback fires again or the activity is recreated.
   */
  boolean is_uri_checked;
  /**
   * Maps a tab name to the saved state of that tab's container. switchTab creates it lazily
   * because it is null on a fresh start.
   */
  HashMap<String, Fragment.SavedState> tab_state_list;
  /**
   * Name of the tab whose container is currently shown. The value "extra" makes switchTab skip
   * saving or discarding state.
   */
  String current_tab_name;
  /**
   * Short name from the last SwitchFragmentEvent. It is used to ignore repeated switches and to
   * fire the "after" ad for the screen being left.
   */
  String prev_fragment_short_name = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_style);
    // Must follow setContentView, because binding looks the views up in the inflated layout.
    ButterKnife.bind(this);

    // The ranking tab uses a bitmap resource as its icon, while the other four tabs draw one glyph
    // from the bundled icon font.
    tab_ranking.setCompoundDrawables(
      null,
      createTabIconDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.style_tab_ranking)),
      null,
      null);

    Typeface type_face = Typeface.createFromAsset(getAssets(), "font/ionicons.ttf");
    tab_timeline.setCompoundDrawables(
      null,
      createTabIconDrawable(0xf23d, type_face),
      null,
      null);
    tab_find.setCompoundDrawables(
      null,
      createTabIconDrawable(0xf4a4, type_face),
      null,
      null);
    tab_message.setCompoundDrawables(
      null,
      createTabIconDrawable(0xf422, type_face),
      null,
      null);
    tab_profile.setCompoundDrawables(
      null,
      createTabIconDrawable(0xf3a0, type_face),
      null,
      null);

    // The boolean result means at most one of the two start popups is shown per creation:
    // "gstyle_callme" is tried only when "gstyle" was not shown.
    if (! AppHelper.show_start_popup_if_needed(wrapper, "gstyle")) {
      AppHelper.show_start_popup_if_needed(wrapper, "gstyle_callme");
    }

    ColorStateList text_color_state_list = UI.createColorStateList(
      getResources().getColor(R.color.style_tab_normal),
      getResources().getColor(R.color.style_tab_tap),
      getResources().getColor(R.color.style_tab_active)
    );
    for (Button button : tabs) {
      button.setTextColor(text_color_state_list);
    }

    // If init reports failure the activity finishes. Otherwise it opens the ranking tab, and once
    // that container is ready it passes the intent URI, if any, to GStyleHelper with the
    // container's current fragment.
    GStyle.getInstance().init(this, (ok) -> {
      if (! ok) {
        finish();
        return;
      }
      final SwipeContainerFragment fragment = onTabWithResult(tab_ranking);
      fragment.setOnReady(() -> {
        if (! is_uri_checked) {
          is_uri_checked = true;
          Uri uri = getIntent().getData();
          if (uri != null) {
            GStyleHelper.handle_url(fragment.getCurrentFragment(), uri.toString());
          }
        }
      });
    });
  }

  private Drawable createTabIconDrawable(Bitmap bitmap) {
    return UI.createStateListDrawable(
      getResources(),
      bitmap,
      getResources().getColor(R.color.style_tab_normal),
      getResources().getColor(R.color.style_tab_tap),
      getResources().getColor(R.color.style_tab_active)
    );
  }

  private Drawable createTabIconDrawable(int zenkaku, Typeface char_type_face) {
    // The code is cast to char, so only values up to 0xFFFF survive. A larger value would keep
    // only its low 16 bits.
    String zenkaku_char = Character.toString((char)zenkaku);
    return UI.createStateListDrawable(
      getResources(),
      zenkaku_char,
      char_type_face,
      Shared.dp(30),
      getResources().getColor(R.color.style_tab_normal),
      getResources().getColor(R.color.style_tab_tap),
      getResources().getColor(R.color.style_tab_active)
    );
  }

  @Override
  public void onResume() {
    super.onResume();
    // The footer ad is reloaded on every resume because onPause cleans it up.
    updateBadge();
    show_review_popup_if_needed();
    ad_container_footer.loadAd("ad");
  }

  @Override
  protected void onDestroy() {
    ad_container_footer.cleanAd();
    // An IllegalArgumentException from the superclass teardown is logged and turned into finish()
    // instead of crashing. onPause below does the same.
    try {
      super.onDestroy();
    } catch (IllegalArgumentException e) {
      Timber.w(e, "onDestroy finish");
      finish();
    }
  }

  @Override
  protected void onPause() {
    ad_container_footer.cleanAd();
    try {
      super.onPause();
    } catch (IllegalArgumentException e) {
      Timber.w(e, "onPause finish");
      finish();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    // Any IllegalStateException from the superclass or from Icepick is logged and ignored, so the
    // saved bundle may then lack this activity's fields.
    try {
      super.onSaveInstanceState(bundle);
      Icepick.saveInstanceState(this, bundle);
    } catch (IllegalStateException e) {
      Timber.w(e, "onSaveInstanceState");
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle) {
    super.onRestoreInstanceState(bundle);
    // Restoring after super fills tab_state_list, current_tab_name and the flags before onCreate's
    // init callback opens a tab.
    Icepick.restoreInstanceState(this, bundle);
  }

  @SuppressWarnings("unused")
  @OnClick({ R.id.tab_ranking, R.id.tab_timeline, R.id.tab_find, R.id.tab_message, R.id.tab_profile })
  public void onTab(View target) {
    onTabWithResult(target);
  }

  /**
   * Enables every tab except the one chosen, so the active tab cannot be clicked again. Returns
   * null if target is none of the five tabs.
   */
  public SwipeContainerFragment onTabWithResult(View target) {
    for (Button tab : tabs) {
      tab.setEnabled(target != tab);
    }

    SwipeContainerFragment result = null;
    if (target == tab_ranking) {
      Bundle extra = new Bundle();
      // Ranking gets the top URL and a title bar setting. Timeline and profile get the user's own
      // id. Find and message start from an empty bundle.
      extra.putString("url", GStyle.getInstance().get_top_url(this));
      extra.putParcelable("title_bar_info", new TitleBarChangeEvent(R.drawable.style_logo));
      result = switchTab("ranking", GStyleBrowserFragment.class.getName(), extra);
    }
    else if (target == tab_timeline) {
      Bundle extra = new Bundle();
      extra.putInt("type", GStyle.TweetListType.TimeLine.id);
      extra.putString("user_id", GStyle.getInstance().get_my_id(this));
      result = switchTab("timeline", GStyleTweetListFragment.class.getName(), extra);
    }
    else if (target == tab_find) {
      result = switchTab("find", GStyleFindTopFragment.class.getName());
    }
    else if (target == tab_message) {
      result = switchTab("message", GStyleMessageListFragment.class.getName());
    }
    else if (target == tab_profile) {
      Bundle extra = new Bundle();
      extra.putString("id", GStyle.getInstance().get_my_id(this));
      result = switchTab("profile", GStyleProfileFragment.class.getName(), extra);
    }
    return result;
  }

  private SwipeContainerFragment switchTab(String next_tab, String initial_fragment_name) {
    return switchTab(next_tab, initial_fragment_name, new Bundle());
  }

  /**
   * A null argument bundle is replaced with an empty one, because the same-tab branch below writes
   * into it.
   */
  private SwipeContainerFragment switchTab(String next_tab, String initial_fragment_name, Bundle initial_fragment_arg) {
    if (initial_fragment_arg == null) {
      initial_fragment_arg = new Bundle();
    }

    // Hides the keyboard. A NullPointerException is swallowed, for example when no container view
    // exists yet.
    try {
      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.container).getWindowToken(), 0);
    } catch (NullPointerException e) {
    }

    if (tab_state_list == null) {
      tab_state_list = new HashMap<String, Fragment.SavedState>();
    }
    SwipeContainerFragment old_swipe = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
    // Example: in ranking, tapping timeline saves ranking's state under "ranking". Re-entering
    // ranking while it is current, as onCreate does after a restore, drops its saved state and
    // adds is_reload, so the container is built fresh.
    if (old_swipe != null && current_tab_name != null && ! current_tab_name.equals("extra")) {
      if (current_tab_name.equals(next_tab)) {
        // MEMO: 同じタブは破棄
        if (tab_state_list.containsKey(current_tab_name)) {
          tab_state_list.remove(current_tab_name);
        }
        initial_fragment_arg.putBoolean("is_reload", true);
      }
      else {
        // MEMO: 前のタブのstateを保存
        tab_state_list.put(current_tab_name, getSupportFragmentManager().saveFragmentInstanceState(old_swipe));
      }
    }

    SwipeContainerFragment swipe;
    // A tab with saved state gets an empty container that restores itself from that state, and
    // initial_fragment_name and its arguments are ignored. Otherwise the container starts with the
    // initial fragment.
    if (tab_state_list.containsKey(next_tab)) {
      swipe = SwipeContainerFragment.createInstance(this, new Bundle());
      swipe.setInitialSavedState(tab_state_list.get(next_tab));
    }
    else {
      swipe = SwipeContainerFragment.createInstance(this, new Bundle());
      swipe.add(initial_fragment_name, initial_fragment_arg);
    }

    if (! is_loaded) {
      is_loaded = true;

      // MEMO: itemの指定があれば、photo_detailを開く
      if (getIntent() != null && Shared.is_not_empty(getIntent().getStringExtra("item"))) {
        GStyleTweet tweet = GStyleTweet.fromString(getIntent().getStringExtra("item"));
        Bundle args = new Bundle();
        args.putString("id", tweet.id);
        swipe.add(GStylePhotoDetailFragment.class.getName(), args, 0);
      }
    }

    // MEMO: tabごとに別のswipeをセット
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(
      R.id.container,
      swipe
    );
    // Updated before the commit, so even if the commit throws, the next switch treats this tab as
    // current.
    current_tab_name = next_tab;


    // Executing pending transactions right away attaches the container before it is returned, so
    // callers such as onCreate can use it at once. If commit fails, for example after state was
    // saved, it is only logged and the returned container may not be attached.
    try {
      transaction.commit();
      getSupportFragmentManager().executePendingTransactions();
    } catch (IllegalStateException e) {
      Timber.w(e, "executePendingTransactions");
    } catch (IllegalArgumentException e) {
      Timber.w(e, "executePendingTransactions");
    }
    ad_container_footer.loadAd("ad");

    return swipe;
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onPushFragmentEvent(PushFragmentEvent evt) {
    SwipeContainerFragment swipe = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
    if (swipe != null) {
      // A non-negative index inserts at that position in the current container; a negative one
      // appends.
      if (0 <= evt.index) {
        swipe.add(evt.fragment_class_name, evt.arg, evt.index);
      }
      else {
        swipe.add(evt.fragment_class_name, evt.arg);
      }
    }
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onPopFragmentEvent(PopFragmentEvent evt) {
    SwipeContainerFragment swipe = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
    if (swipe != null) {
      swipe.back(evt.depth);
    }
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onRemoveFragmentEvent(RemoveFragmentEvent evt) {
    SwipeContainerFragment swipe = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
    if (swipe != null) {
      // Goes back one step in the current container, passing true, unlike the plain depth used for
      // PopFragmentEvent.
      swipe.back(1, true);
    }
  }

  @Override
  public void onBackPressed() {
    SwipeContainerFragment swipe = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
    // The container handles back first. Only when it reports nothing to go back to does the
    // activity decide.
    if (swipe != null && swipe.back()) {
      return;
    }

    int count = getSupportFragmentManager().getBackStackEntryCount();
    // With no activity back stack entries, the finish interstitial is shown instead of the default
    // back behaviour.
    if (count == 0) {
      MultiAdView.show_finish_interstitial(this);
    }
    else {
      try {
        super.onBackPressed();
      } catch (IllegalStateException e) {
        Timber.w(e, "onBackPressed");
      }
    }
  }

  @Subscribe
  public void onSwitchFragment(SwitchFragmentEvent evt) {
    // A repeat event for the screen already recorded returns early, with no ads and no property
    // updates.
    if (prev_fragment_short_name != null && prev_fragment_short_name.equals(evt.short_name)) {
      return;
    }

    // Leaving the photo detail screen shows the tab bar again, since entering it hides the bar,
    // and cancels all notifications.
    if (prev_fragment_short_name != null && prev_fragment_short_name.equals("gstyle_photo_detail")) {
      Events.getInstance().fire(new RequireShowTabEvent());
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    // MEMO: 専用広告を使う画面では通常のインタースティシャルを出さない
    boolean use_ad = false;
    // Example: moving from "gstyle_timeline" to "gstyle_profile" sets use_ad, so a special ad is
    // requested. If none comes back, "ad_interstitial_gstyle_profile_before" is shown, and the
    // plain after and before interstitials below are skipped. Other screens clear the special ad
    // instead.
    if (evt.short_name.equals("gstyle_photo_detail")) {
      Events.getInstance().fire(new RequireHideTabEvent());
      use_ad = true;
    }
    else if (evt.short_name.equals("gstyle_profile")) {
      use_ad = true;
    }
    else if (evt.short_name.equals("gstyle_comment_list")) {
      use_ad = true;
    }
    else {
      Events.getInstance().fire(new ClearSpecialAdEvent());
    }
    if (use_ad) {
      // MEMO: 専用広告がなければインタースティシャルを表示
      Events.getInstance().fire(new SetNeedSpecialAdEvent(result -> {
        SpecialAd special_ad = result;
        if (special_ad == null) {
          MultiAdView.show_interstitial(GStyleActivity.this, String.format("ad_interstitial_%s_before", evt.short_name));
        }
      }));
    }

    // 前のアクションの終わり
    if (prev_fragment_short_name != null) {
      // Records the screen being left and shows its "after" interstitial unless a special-ad
      // screen is being entered.
      Env.getInstance().setProp("PREV_VIEW", prev_fragment_short_name);

      String ad_tag = String.format("ad_interstitial_%s_after", prev_fragment_short_name);
      if (! use_ad) {
        MultiAdView.show_interstitial(this, ad_tag);
      }

      Crashlytics.setString("last_detach_fragment", prev_fragment_short_name);
    }

    // 次のアクション
    {
      // Records the screen being entered and shows its "before" interstitial under the same use_ad
      // rule.
      Env.getInstance().setProp("VIEW", evt.short_name);

      String ad_tag = String.format("ad_interstitial_%s_before", evt.short_name);
      if (! use_ad) {
        MultiAdView.show_interstitial(this, ad_tag);
      }

      Crashlytics.setString("last_attach_fragment", evt.short_name);
    }

    // The name is stored last, so the checks above compare against the previous screen.
    prev_fragment_short_name = evt.short_name;
    ad_container_footer.loadAd("ad");
  }

  @Subscribe
  public void onShowTab(RequireShowTabEvent evt) {
    tab_wrapper.setVisibility(View.VISIBLE);
  }

  @Subscribe
  public void onHideTab(RequireHideTabEvent evt) {
    tab_wrapper.setVisibility(View.GONE);
  }

  @Subscribe
  public void showImagePicker(ShowImageSelectEvent evt) {
    show_image_picker(evt.id, evt.width, evt.height);
  }

  @Subscribe
  public void showImageLibrary(ShowLibraryEvent evt) {
    show_library(evt.id, evt.width, evt.height);
  }

  @Subscribe
  public void showImageCamera(ShowCameraEvent evt) {
    show_camera(evt.id, evt.width, evt.height);
  }

  @Subscribe
  public void onRequireProfileEvent(RequireProfileEvent evt) {
    // After the user confirms, GStyleProfileEditFragment is inserted, with no arguments, at the
    // index of the container's current fragment.
    Shared.show_conform(this, getString(R.string.app_name) + " Style", Shared._T("この機能を利用するために、簡単なプロフィールを作成してください。"), () -> {
      SwipeContainerFragment swipe = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
      if (swipe != null) {
        swipe.add(GStyleProfileEditFragment.class.getName(), null, swipe.getCurrentFragment().getIndex());
      }
    }, false);
  }

  @Subscribe
  public void onBadgeUpdateEvent(BadgeUpdateEvent evt) {
    updateBadge();
  }

  @Subscribe
  public void onPlacePickerEvent(PlacePickerEvent evt) {
    showLocationPicker();
  }

  private void updateBadge() {
    int badge_count = NotifyManager.getInstance().getBadge(this, "gstyle");
    // A zero count hides the badge, though its text is still set to "0".
    badge.setVisibility(badge_count == 0 ? View.GONE : View.VISIBLE);
    badge.setText("" + badge_count);
  }
}
