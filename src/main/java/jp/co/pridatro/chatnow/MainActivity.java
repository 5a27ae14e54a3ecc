/*
 * Runs the chat section's tab bar and decides which page each launch opens. onCreate restores
 * is_uri_checked, wires the four buttons and opens the start tab through onTabWithResult. On a
 * first start it also defers handle_command to setOnReady with that tab's container. Every tab
 * change goes through switchTab, which replaces the SwipeContainerFragment in R.id.container and
 * keeps each left tab's saved state in tab_state_list. The Otto @Subscribe handlers act on
 * whichever container is current: they push, pop or remove pages and keep the unread badge in step
 * with ChatConversation.
 */
package jp.co.pridatro.chatnow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.util.HashMap;

import jp.co.pridatro.chatnow.ad.BannerView;
import jp.co.pridatro.chatnow.chat.PeopleV2Fragment;
import jp.co.pridatro.chatnow.event.ChatLoadedEvent;
import jp.co.pridatro.chatnow.event.ModifyConversationsEvent;
import jp.co.pridatro.chatnow.event.PopFragmentEvent;
import jp.co.pridatro.chatnow.event.PushFragmentEvent;
import jp.co.pridatro.chatnow.event.RemoveFragmentEvent;
import jp.co.pridatro.chatnow.event.ShowImageSelectEvent;
import jp.co.pridatro.chatnow.event.SwitchFragmentEvent;
import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.NotifyManager;
import jp.co.pridatro.gyarurudata.NotifyManager.BadgeUpdateEvent;
import jp.co.pridatro.gyarurudata.data.ChatConversation;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

import timber.log.Timber;

/**
 * Host of the chat section: four bottom tabs (people, conversations, my profile, settings), each
 * with its own SwipeContainerFragment in R.id.container, as in GStyleActivity.
 */
public class MainActivity extends BaseActivity {

    Button tab_people;
    Button tab_chat_list;
    Button tab_my_profile;
    Button tab_etc;
    /**
     * Walked to style every button and to mark exactly one of them as the current tab.
     */
    Button[] tabs;
    /**
     * Shows the unread count stored under the "gchat" key; updateBadge hides it at zero.
     */
    TextView badge;
    BannerView ad_container_footer;

    /**
     * The "command" extras and the data URI are handled once only. The flag is kept in instance
     * state, so recreation does not handle them again.
     */
    boolean is_uri_checked;
    /**
     * Saved fragment state per tab name ("people", "chat_list", "my_profile", "etc").
     * MainActivity$$Icicle writes neither this map nor current_tab_name, so a recreated activity
     * starts with both empty.
     */
    HashMap<String, Fragment.SavedState> tab_state_list = new HashMap<>();
    /**
     * Name of the tab shown in R.id.container. It is null until the first switchTab, which then
     * has no old state to save.
     */
    String current_tab_name;

    @Override
    protected String getAppId() {
        // Same key as the "gchat" badge count passed to NotifyManager below.
        return "gchat";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the is_uri_checked test below, or a recreated activity would handle the
        // launch command a second time.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_main);

        tab_people = (Button) findViewById(R.id.tab_people);
        tab_chat_list = (Button) findViewById(R.id.tab_chat_list);
        tab_my_profile = (Button) findViewById(R.id.tab_my_profile);
        tab_etc = (Button) findViewById(R.id.tab_etc);
        tabs = new Button[] { tab_people, tab_chat_list, tab_my_profile, tab_etc };
        badge = (TextView) findViewById(R.id.tab_chat_list_badge);
        ad_container_footer = (BannerView) findViewById(R.id.ad_container_footer);
        // Normal, tap and accent colours; accent marks the selected button, which onTabWithResult
        // sets on the current tab.
        for (Button tab : tabs) {
            tab.setTextColor(UI.createColorStateList(
                    getResources().getColor(R.color.style_tab_normal),
                    getResources().getColor(R.color.style_tab_tap),
                    getResources().getColor(R.color.accent)));
            tab.setOnClickListener(this::onTab);
        }

        // open_my_profile is answered by the start tab; the other commands are pages pushed onto it.
        boolean open_my_profile = !is_uri_checked && "open_my_profile".equals(getIntent().getStringExtra("command"));
        // On a recreation is_uri_checked is already true, so the start tab is people even if the
        // intent asked for the profile. For example, a first start with command open_my_profile
        // opens my_profile, while a later recreation opens people.
        final SwipeContainerFragment fragment = onTabWithResult(open_my_profile ? tab_my_profile : tab_people);
        // The flag is set before the deferred call runs, so the command is queued only once. The
        // lambda keeps the start tab's container, and any page is added onto it.
        if (!is_uri_checked) {
            is_uri_checked = true;
            setOnReady(() -> handle_command(fragment));
        }
    }

    /**
     * open_profile / open_chat (extras "uid", from StartupActivity or TopFragment), open_game_list,
     * and the push notification's data URI ".../gchat/open_chat?user_id=N".
     */
    void handle_command(SwipeContainerFragment fragment) {
        Intent intent = getIntent();
        String command = Shared.OR(intent.getStringExtra("command"), "");
        String uid = intent.getStringExtra("uid");
        Uri uri = intent.getData();
        // The data URI overrides the extras. Only host and path are checked, so any scheme with
        // //gchat/open_chat?user_id=42 becomes open_chat with uid "42".
        if (uri != null && "gchat".equals(uri.getHost()) && "/open_chat".equals(uri.getPath())) {
            command = "open_chat";
            uid = uri.getQueryParameter("user_id");
        }
        // TODO: "cb" (a callback URL to open when the chat is left) has no reader yet.
        Bundle args = new Bundle();
        // Profile and chat need a non-empty uid. Any other command, open_my_profile included, adds
        // nothing and leaves the start tab's own page. The two argument keys differ: "id" for
        // ProfileFragment and "user_id" for ChatFragment.
        if (command.equals("open_profile") && Shared.is_not_empty(uid)) {
            args.putString("id", uid);
            fragment.add(ProfileFragment.class.getName(), args);
        } else if (command.equals("open_chat") && Shared.is_not_empty(uid)) {
            args.putString("user_id", uid);
            fragment.add(ChatFragment.class.getName(), args);
        } else if (command.equals("open_game_list")) {
            // The same page as EtcFragment.onGame.
            args.putString("url", "http://apps.example/games/gamelist/?noclose=1");
            args.putString("title", Shared._T("ぎゃるるゲーム"));
            fragment.add(BrowserFragment.class.getName(), args);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Icepick.saveInstanceState(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume from the count NotifyManager holds for "gchat".
        updateBadge();
        ad_container_footer.loadAd("ad");
    }

    @Override
    protected void onPause() {
        // The footer ad is cleared on pause and again on destroy, and loaded anew in onResume.
        ad_container_footer.cleanAd();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ad_container_footer.cleanAd();
        super.onDestroy();
    }

    public void onTab(View target) {
        onTabWithResult(target);
    }

    /**
     * The current tab is shown selected and disabled, so it cannot be tapped again.
     */
    public SwipeContainerFragment onTabWithResult(View target) {
        // When target is one of the four buttons, exactly one ends up selected and disabled and
        // the rest are enabled.
        for (Button tab : tabs) {
            tab.setEnabled(target != tab);
            tab.setSelected(target == tab);
        }
        if (target == tab_chat_list) {
            return switchTab("chat_list", ChatListFragment.class.getName());
        } else if (target == tab_my_profile) {
            return switchTab("my_profile", MyProfileFragment.class.getName());
        } else if (target == tab_etc) {
            return switchTab("etc", EtcFragment.class.getName());
        }
        // Any view other than the three buttons tested above, the people button included, opens
        // the people tab.
        return switchTab("people", PeopleV2Fragment.class.getName());
    }

    /**
     * Same as GStyleActivity.switchTab: the state of the tab left is kept and given back when it is
     * opened again; the same tab again drops it and passes is_reload=true.
     */
    private SwipeContainerFragment switchTab(String next_tab, String initial_fragment_name) {
        // Used only when the next tab has no saved state. It carries is_reload when the same tab
        // is opened again.
        Bundle initial_fragment_arg = new Bundle();
        Shared.hide_keyboard(this);

        // Looked up before the replace below, so this is the container of the tab being left.
        SwipeContainerFragment old_swipe = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // For example, on people, tapping chat_list saves people's state; tapping people later
        // restores it and adds no new initial page. With no old container or no current name,
        // nothing is saved.
        if (old_swipe != null && current_tab_name != null) {
            if (current_tab_name.equals(next_tab)) {
                tab_state_list.remove(current_tab_name);
                initial_fragment_arg.putBoolean("is_reload", true);
            } else {
                tab_state_list.put(current_tab_name, getSupportFragmentManager().saveFragmentInstanceState(old_swipe));
            }
        }

        // Always a new container; a restored tab gets its pages back from the saved state, not
        // from initial_fragment_name.
        SwipeContainerFragment swipe = SwipeContainerFragment.createInstance(this, new Bundle());
        if (tab_state_list.containsKey(next_tab)) {
            swipe.setInitialSavedState(tab_state_list.get(next_tab));
        } else {
            swipe.add(initial_fragment_name, initial_fragment_arg);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, swipe);
        // Set before commit, so even when commit throws, the name refers to the new tab.
        current_tab_name = next_tab;
        // executePendingTransactions runs the replace at once, so a later findFragmentById on
        // R.id.container returns this container. A commit after the activity's state is saved
        // throws IllegalStateException; it is logged and swallowed, and swipe is returned anyway.
        try {
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Timber.w(e, "executePendingTransactions");
        } catch (IllegalArgumentException e) {
            Timber.w(e, "executePendingTransactions");
        }
        return swipe;
    }

    @Subscribe
    public void onPushFragmentEvent(PushFragmentEvent event) {
        // Page events go to whichever container is current; with none attached, the event is
        // dropped.
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // A negative index means no position was given, and the page is added without one.
            if (event.index >= 0) {
                fragment.add(event.fragment_class_name, event.arg, event.index);
            } else {
                fragment.add(event.fragment_class_name, event.arg);
            }
        }
    }

    @Subscribe
    public void onPopFragmentEvent(PopFragmentEvent event) {
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.back(event.depth);
        }
    }

    @Subscribe
    public void onRemoveFragmentEvent(RemoveFragmentEvent event) {
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // Goes back one page with the second flag set to true, unlike the plain depth of
            // PopFragmentEvent.
            fragment.back(1, true);
        }
    }

    /**
     * As in the style section, a screen that sets no special ad itself clears the header's.
     */
    @Subscribe
    public void onSwitchFragment(SwitchFragmentEvent evt) {
        // Only the profile and chat screens keep a special ad; every other screen name fires the
        // clear event.
        if (!evt.short_name.equals("profile") && !evt.short_name.equals("chat")) {
            Events.getInstance().fire(new MultiAdView.ClearSpecialAdEvent());
        }
    }

    @Subscribe
    public void showImagePicker(ShowImageSelectEvent evt) {
        show_image_picker(evt.id, evt.width, evt.height);
    }

    /**
     * The server marks the partner's messages read when they are loaded; the local row follows.
     */
    @Subscribe
    public void onChatLoaded(ChatLoadedEvent evt) {
        // Marking the row read and then firing ModifyConversationsEvent makes
        // onModifyConversations below store the new unread total as the "gchat" badge.
        ChatConversation.markRead(evt.otherUserId);
        Events.getInstance().fire(new ModifyConversationsEvent());
    }

    @Subscribe
    public void onModifyConversations(ModifyConversationsEvent evt) {
        // The badge count is the local unread total from ChatConversation.
        NotifyManager.getInstance().setBadge(this, "gchat", ChatConversation.getUnreadCount());
    }

    @Subscribe
    public void onBadgeUpdateEvent(BadgeUpdateEvent evt) {
        updateBadge();
    }

    private void updateBadge() {
        int badge_count = NotifyManager.getInstance().getBadge(this, "gchat");
        // A count of 0 hides the badge; its text is still set.
        badge.setVisibility(badge_count == 0 ? View.GONE : View.VISIBLE);
        // Concatenation turns the count into a String; setText with a bare int would be read as a
        // string resource id.
        badge.setText("" + badge_count);
    }

    @Override
    public void onBackPressed() {
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The container's own page stack comes first; true means it went back a page, and nothing
        // more is done.
        if (fragment != null && fragment.back()) {
            return;
        }
        // With the fragment back stack empty, the finish interstitial is shown instead of calling
        // super.onBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            //表示項目が０個まで巻き戻ったのでアプリを終了
            MultiAdView.show_finish_interstitial(this);
        } else {
            try {
                // super.onBackPressed can throw IllegalStateException once state is saved; the
                // exception is logged.
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Timber.w(e, "onBackPressed");
            }
        }
    }
}
