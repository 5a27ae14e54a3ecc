/*
 * Drives a home screen with three sections: a grid of nearby chat users' photos, two rows of style
 * thumbnails and a news list, plus badge markers and an overflow menu. onCreateView binds the
 * views and builds the grid adapter. Each onResume reloads all three sections through
 * CacheStore.loadList, which takes a callback that renders a list and a loader that fetches one
 * and hands it to a receiver. The chat loader first needs current_location, taken from the last
 * known fix, from a live request behind a progress dialog, or from a fixed 0,0 point when the user
 * declines location services. Event-bus registration spans onResume to onPause, and Icepick keeps
 * the location, chat list and cell width across recreation.
 */
package jp.co.pridatro.chatnow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import jp.co.pridatro.chatnow.gstyle.GStyleActivity;
import jp.co.pridatro.chatnow.news.NewsActivity;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.News;
import jp.co.pridatro.gyarurudata.NotifyManager;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.NewsCategory;
import jp.co.pridatro.gyarurudata.data.NewsData;

import org.ixvetec.common.CacheStore;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;
import org.ixvetec.common.result.GenericResult;

public class TopFragment extends BaseFragment
{
    /**
     * Columns and rows of the chat grid; their product, 20, is also the most users the grid is
     * filled with.
     */
    static final private int NUM_OF_COLS = 4;
    static final private int NUM_OF_ROWS = 5;

    /**
     * Null until a location is found; once set, later chat loads reuse it without asking for a fix
     * again.
     */
    Location current_location = null;
    
    @BindView(R.id.chat_grid_view) GridView chat_grid_view;
    @BindView(R.id.container_category_style0) ViewGroup container_category_style0;
    @BindView(R.id.container_category_style1) ViewGroup container_category_style1;
    @BindView(R.id.container_category_news) ViewGroup container_category_news;
    @BindView(R.id.txt_version) TextView txt_version;
    @BindView(R.id.btn_etc) FloatingActionButton btn_etc;
    @BindView(R.id.scroll_view) ScrollView scroll_view;
    @BindView(R.id.btn_notify_chat) ImageView btnNotifyChat;
    @BindView(R.id.btn_notify_style) ImageView btnNotifyStyle;

    /**
     * Backing list of the grid adapter; loadChatData changes it in place and then notifies the
     * adapter.
     */
    ArrayList<ChatUserLocation> chat_list_items;

    ArrayAdapter<ChatUserLocation> chat_adapter;
    /**
     * Side of one square grid cell in pixels, a quarter of the display width.
     */
    int cellWidth;

    /**
     * Only one dialog is tracked at a time; cancel_progress closes it before a new one is shown.
     */
    ProgressDialog progress_dialog = null;

    @Override
    protected void dispose(){}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the three saved fields; with no saved Bundle they keep their defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Loading is skipped while detached, because every load path needs an Activity context.
        if (getActivity() != null)
        {
            // Registering here and unregistering in onPause limits badge events to the time the
            // screen is resumed.
            Events.getInstance().register(this);

            loadChatData();
            loadStyleData();
            loadNewsData();

            // Badges are also read directly here, because events sent while paused were never
            // received.
            updateBadge();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        unbinder = ButterKnife.bind(this, view);
        
        txt_version.setText("GYARURU " + Shared.get_version_name(getActivity()));

        // Touches on the scroll view show or hide the floating etc button as the user scrolls.
        scroll_view.setOnTouchListener(new ShowHideOnScroll(btn_etc));

        // Both badge markers start hidden; updateBadge in onResume shows each one whose count is
        // nonzero.
        btnNotifyStyle.setVisibility(View.GONE);
        btnNotifyChat.setVisibility(View.GONE);

        // Example: on a display 1080 pixels wide each cell is 270 pixels, so the grid set up below
        // is 1350 pixels tall and holds five rows of four.
        cellWidth = UI.getDisplaySize(getActivity()).x / NUM_OF_COLS;
        chat_list_items = new ArrayList<ChatUserLocation>();

        getResources().getDrawable(R.drawable.chat_v2_online);
        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");
        // Placeholder drawn from a glyph of the bundled icon font at 120 dp in gray. It is shown
        // while a photo loads and in place of a missing thumbnail.
        final Drawable loadingDrawable = UI.createTextDrawable(getResources(), Character.toString( '\uF3A0' ), iconFont, Shared.dp(120), Color.GRAY);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(loadingDrawable)
            .showImageForEmptyUri(loadingDrawable)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .build();

        chat_adapter = new ArrayAdapter<ChatUserLocation>(getActivity(), 0, chat_list_items)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // The position indexes the backing list directly, so the list and the adapter must
                // always change together.
                ChatUserLocation item = chat_list_items.get(position);

                // Recycled cells are reused as they are; only new cells get the square cell size
                // and fit-center scaling.
                ImageView photo = (ImageView)convertView;
                if (photo == null)
                {
                    photo = new ImageView(getActivity());
                    photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    photo.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
                }

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(loadingDrawable)
                    .showImageForEmptyUri(loadingDrawable)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .build();

                String photoThumbnailUrl = item.photoThumbnailUrl;
                // When the URL fails Shared.is_not_empty, the placeholder is set directly and no
                // image load starts.
                if (Shared.is_not_empty(photoThumbnailUrl))
                {
                    ImageLoader.getInstance().displayImage(photoThumbnailUrl, photo, options);
                }
                else
                {
                    photo.setImageDrawable(loadingDrawable);
                }

                return photo;
            }
        };

        ViewGroup.LayoutParams layout = chat_grid_view.getLayoutParams();
        // Fixed height of exactly five cell rows, matching the 20 users the grid is filled with.
        layout.height = cellWidth * NUM_OF_ROWS;
        chat_grid_view.setLayoutParams(layout);
        chat_grid_view.setAdapter(chat_adapter);
        chat_grid_view.setGravity(Gravity.CENTER_HORIZONTAL);
        chat_grid_view.setNumColumns(NUM_OF_COLS);
        chat_grid_view.setVerticalSpacing(0);

        return view;
    }

    private void loadChatData()
    {
        // The first lambda renders a user list into the grid; the second fetches one through
        // loadChatData and passes the outcome on to receiver.
        CacheStore.getInstance().loadList(getActivity(), "top.chat_user_list", ChatUserLocation.class, 10800,
        (success, result) ->
        {
            final List<ChatUserLocation> user_list = result;
            // Results arriving after the fragment detached, or an empty list, leave the grid as it
            // is.
            if (getActivity() == null) return;
            if (Shared.is_empty(user_list)) return;

            // Rendering needs the backing list that onCreateView creates.
            if (chat_list_items != null)
            {
                chat_list_items.clear();

                List<ChatUserLocation> sub_list = user_list;
                // Example: 35 users fill the grid with the first 20, exactly the 4 by 5 cells; 12
                // users fill 12 cells.
                if (user_list.size() > 20)
                {
                    sub_list = user_list.subList(0, 20);
                }

                chat_list_items.addAll(sub_list);
                chat_adapter.notifyDataSetChanged();
            }
        },
        receiver ->
        {
            loadChatData(receiver::result);
        });
    }

    /**
     * Makes sure current_location is set before _loadChatData queries users, and reports the
     * outcome through result.
     */
    public void loadChatData(GenericResult<List<ChatUserLocation>> result)
    {
        if (current_location == null)
        {
            SimpleLocationManager.getInstance().get_last_location(getActivity(), (Location location) ->
            {
                if (getActivity() == null) return;

                // With no last known fix, a live location request is made instead, with dialogs as
                // needed.
                if (location == null)
                {
                    loadChatLocation(result);
                }
                else
                {
                    // Keeping the fix means later loads take the else branch and skip the lookup.
                    current_location = location;
                    _loadChatData(result);
                }
            });
        }
        else
        {
            _loadChatData(result);
        }
    }

    public void loadChatLocation(GenericResult<List<ChatUserLocation>> result)
    {
        // Closes any earlier dialog and stops any running location request before starting over.
        cancel_progress();
        progress_dialog = new ProgressDialog(getActivity());
        progress_dialog.setTitle(Shared._T("位置情報を取得中です"));
        progress_dialog.setMessage(Shared._T("※他のユーザーに正確な位置情報は一切伝わりません"));
        progress_dialog.setIndeterminate(false);
        progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back and outside touches do not close the dialog; only the negative button does, and it
        // also stops the location request.
        progress_dialog.setCancelable(false);
        progress_dialog.setButton(DialogInterface.BUTTON_NEGATIVE, Shared._T("キャンセル"),
        (DialogInterface dialog, int which) ->
        {
            cancel_progress();
        });
        progress_dialog.show();

        // The settings prompt appears only when there is no location yet and location services
        // report unavailable; otherwise a live fix is requested right away.
        if (current_location == null && !SimpleLocationManager.getInstance().isAvailable(getActivity()))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("ぎゃるるでは現在地情報を利用します。\n位置情報サービスをオンにしてください。\n\n" + Shared._T("※他のユーザーに正確な位置情報は一切伝わりません"))
            .setTitle(Shared._T("位置情報サービスが無効です"))
            .setCancelable(false)
            .setPositiveButton(Shared._T("有効にする"),
                (DialogInterface dialog, int id) ->
                {
                    if (getActivity() != null)
                    {
                        // Opens the system location-source settings screen.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
            .setNegativeButton(Shared._T("閉じる"),
                (DialogInterface dialog, int id) ->
                {
                    dialog.cancel();
                    cancel_progress();
                    // Declining falls back to a fixed point at latitude 0 and longitude 0 and
                    // loads users for it. The point stays in current_location, so later loads
                    // reuse it too.
                    current_location = new Location("dummyprovider");
                    current_location.setLatitude(0);
                    current_location.setLongitude(0);
                    _loadChatData(result);
                });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            SimpleLocationManager.getInstance().start(getActivity(),
            (Location location) ->
            {
                // The dialog is closed and updates are stopped as soon as one fix arrives.
                cancel_progress();

                // Stored before the detached check, so a fix that arrives while detached is still
                // reused by the next chat load.
                current_location = location;
                if (getActivity() == null) return;
                _loadChatData(result);
            },
            () ->
            {
                cancel_progress();

                if (getActivity() == null)
                {
                    // Failure is reported to result whether or not the alert can be shown.
                    result.callback(false, null);
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Shared._T("位置情報が取得できません"));
                builder.setMessage(Shared._T("位置情報の取得ができませんでした。\nGPSの設定、電波状況等をご確認ください。"));
                builder.setPositiveButton(Shared._T("閉じる"),
                (DialogInterface dialog, int id) ->
                {
                    ;
                });
                builder.create().show();

                result.callback(false, null);
            });
        }
    }

    /**
     * Closes the tracked progress dialog if there is one, and always stops the location manager.
     * Every path that ends the wait therefore also ends location updates.
     */
    private void cancel_progress()
    {
        if (progress_dialog != null)
        {
            try
            {
                // cancel can throw IllegalArgumentException; it is ignored so that the field is
                // still cleared and location updates are still stopped.
                progress_dialog.cancel();
            }
            catch (IllegalArgumentException ex)
            {
                ;
            }
            progress_dialog = null;
        }

        SimpleLocationManager.getInstance().stop();
    }
    
    /**
     * Requires current_location to be set. Passes its latitude and longitude to the user-list
     * query and forwards that query's callback to result.
     */
    private void _loadChatData(GenericResult<List<ChatUserLocation>> result)
    {
        Chat.getInstance().load_user_list(getActivity(), current_location.getLatitude(), current_location.getLongitude(), null, result::callback);
    }

    private void loadStyleData()
    {
        int cacheKeep = 10800;

        CacheStore.getInstance().loadList(getActivity(), "top.tweet_list", GStyleTweet.class, cacheKeep,
        (success, result) ->
        {
            final List<GStyleTweet> items = result;

            // Nothing is drawn after detach or for an empty list, so the previous thumbnails stay.
            if (getActivity() == null || Shared.is_empty(items)) return;

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .build();

            // Items fill the first row's image children in order, then continue into the second
            // row. Example: with three images per row and five items, the first row shows items 0
            // to 2 and the second row items 3 and 4, leaving its last image untouched.
            int num = 0;
            for (int i = 0; i < container_category_style0.getChildCount(); i++)
            {
                // Every child of both rows is expected to be an ImageView.
                ImageView image = (ImageView) container_category_style0.getChildAt(i);
                if (i == items.size()) break;

                ImageLoader.getInstance().displayImage(items.get(i).photo_url_small, image, options);
                image.setClickable(true);

                final GStyleTweet item = items.get(i);
                // Each listener captures its own item, so a tap opens the style detail for that
                // thumbnail.
                image.setOnClickListener((View v) -> showStyleOne(item));
            }

            // num is the index in items of the second row's first thumbnail.
            num += container_category_style0.getChildCount();
            for (int num2 = 0; num2 < container_category_style1.getChildCount(); num2++)
            {
                ImageView image = (ImageView) container_category_style1.getChildAt(num2);
                if (num + num2 >= items.size()) break;

                ImageLoader.getInstance().displayImage(items.get(num +num2).photo_url_small, image, options);

                final GStyleTweet item = items.get(num + num2);
                image.setOnClickListener((View v) -> showStyleOne(item));
            }
            num += container_category_style0.getChildCount();
        },
        receiver ->
        {
            // Fetches the hot tweet list. Only a non-empty result is reported as success; an empty
            // fetch is reported as failure.
            GStyle.getInstance().load_tweet_list(getActivity(), GStyle.TweetListType.Hot, null, null, null, (type, results) ->
            {
                if (getActivity() == null) return;
                
                if (Shared.is_not_empty(results))
                {
                    receiver.result(true, results);
                }
                else
                {
                    receiver.result(false, results);
                }
            });
        });
    }

    private void loadNewsData()
    {
        int cacheKeep = 60 * 60;

        CacheStore.getInstance().loadList(getActivity(), "top.news_list", NewsData.class, cacheKeep,
        (success, result) ->
        {
            final List<NewsData> news_list = result;

            if (getActivity() == null || Shared.is_empty(news_list)) return;

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .build();

            // The news section is rebuilt from scratch on each render, so repeated resumes do not
            // stack rows.
            container_category_news.removeAllViews();

            // Each row is a horizontal LinearLayout: an optional 50 dp thumbnail, then a title
            // that takes the remaining width through zero width and weight 1.
            for (NewsData item : news_list)
            {
                LinearLayout layout = new LinearLayout(getActivity());
                    layout.setClickable(true);
                    layout.setBackgroundResource(R.drawable.list_cell);
                    layout.setOnClickListener((View v) ->
                    {
                    });
                        if (Shared.is_not_empty(item.thumb_url))
                        {
                            ImageView news_thumb = new ImageView(getActivity());
                                news_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                news_thumb.setLayoutParams(new LinearLayout.LayoutParams(Shared.dp(50), Shared.dp(50)));
                                ImageLoader.getInstance().displayImage(item.thumb_url, news_thumb, options);
                            layout.addView(news_thumb);
                        }
                        Typeface textFont = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
                        TextView news_title = new TextView(getActivity());
                            news_title.setTypeface(textFont);
                            news_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            news_title.setText(item.title);
                            news_title.setLayoutParams(new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT));
                            news_title.setTextColor(getResources().getColor(R.color.news_text));
                            ((LinearLayout.LayoutParams)news_title.getLayoutParams()).weight = 1;
                            ((LinearLayout.LayoutParams)news_title.getLayoutParams()).leftMargin = Shared.dp(5);
                        layout.addView(news_title);
                        layout.setClickable(true);
                        layout.setOnClickListener((View v) -> showNewsOne(item));
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        Shared.dp(50)
                    );
                    linearParams.bottomMargin = 5;
                container_category_news.addView(layout, linearParams);
            }
        },
        receiver ->
        {
            // Loads the news dataset, then picks a category and reports at most eight of its
            // items.
            News.getInstance().load_dataset(getActivity(), (boolean success) ->
            {
                if (getActivity() == null) return;

                if (!success)
                {
                    // A failed load, like an empty category list below, is reported as failure
                    // with no list.
                    receiver.result(false, null);
                    return;
                }

                List<NewsCategory> news_categories = News.getInstance().get_category_list(getActivity());
                if (Shared.is_empty(news_categories))
                {
                    receiver.result(false, null);
                    return;
                }

                NewsCategory news_category = null;
                // For users who are not male, the first category whose id contains "girl" is
                // preferred. Otherwise, or when none matches, the first category is used.
                if (!Chat.getInstance().is_male())
                {
                    news_category = LambdaUtil.match(news_categories, (NewsCategory item) -> item.id.contains("girl"));
                }
                news_category = (news_category != null) ? news_category : news_categories.get(0);

                List<NewsData> news_list = News.getInstance().get_dataset_data(getActivity(), news_category.id);
                List<NewsData> sub_list = news_list;
                // Example: 12 news items are cut to the first 8; 5 items pass through whole.
                if (news_list.size() > 8)
                {
                    sub_list = news_list.subList(0, 8);
                }
                List<NewsData> dest_list = LambdaUtil.map(sub_list, (NewsData item) -> item);
                receiver.result(true, dest_list);
            });
        });
    }

    /**
     * Bound to three views; opens the main chat activity with no command.
     */
    @OnClick({ R.id.header_category_chat, R.id.footer_btn_category_chat, R.id.btn_notify_chat })
    public void showChat()
    {
        Intent intent = new Intent().setClass(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    @OnItemClick(R.id.chat_grid_view)
    public void showChatOne(int position)
    {
        // Only approved users can view another profile: they open MainActivity with the
        // open_profile command and the tapped user's id. Everyone else sees a message and is then
        // sent to open_my_profile.
        if (Chat.getInstance().is_approved())
        {
            Intent intent = new Intent().setClass(getActivity(), MainActivity.class);
            Bundle params = new Bundle();
                params.putString("command", "open_profile");
                // position comes straight from the grid click and indexes the adapter's backing
                // list.
                params.putString("uid", chat_list_items.get(position).id);
            intent.putExtras(params);
            startActivity(intent);
        }
        else
        {
            String msg = Shared._T("他の方のプロフィールを見るには、自分の簡単なプロフィールを作成する必要があります。");
            Shared.show_message(getActivity(), msg, null, () ->
            {
                Intent intent = new Intent().setClass(getActivity(), MainActivity.class);
                Bundle params = new Bundle();
                    params.putString("command", "open_my_profile");
                intent.putExtras(params);
                startActivity(intent);
            }
            );
        }
    }

    @OnClick({ R.id.header_category_style, R.id.footer_btn_category_style, R.id.btn_notify_style })
    public void showStyle()
    {
        Intent intent = new Intent().setClass(getActivity(), GStyleActivity.class);
        startActivity(intent);
    }

    /**
     * The tapped tweet is passed only as its toString text under "item", so the receiving activity
     * must read that form.
     */
    private void showStyleOne(GStyleTweet item)
    {
        Intent intent = new Intent().setClass(getActivity(), GStyleActivity.class);
        Bundle params = new Bundle();
           params.putString("item", item.toString());
        intent.putExtras(params);
        startActivity(intent);
    }

    @OnClick({ R.id.header_category_news, R.id.footer_btn_category_news })
    public void showNews()
    {
        Intent intent = new Intent().setClass(getActivity(), NewsActivity.class);
        startActivity(intent);
    }

    private void showNewsOne(NewsData item)
    {
        // The host activity must be a BaseActivity. The news URL opens in a custom tab when
        // possible; only when that fails does NewsActivity open with the item's toString text.
        BaseActivity activity = (BaseActivity) getActivity();
        boolean success = activity.openCustomTab(item.url);
        if (!success)
        {
            Intent intent = new Intent().setClass(getActivity(), NewsActivity.class);
            Bundle params = new Bundle();
               params.putString("item", item.toString());
            intent.putExtras(params);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_etc)
    public void showMenu(View v)
    {
        // Menu ids 0 to 3 also set the display order and select the branches of the switch below.
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        popupMenu.getMenu().add(Menu.NONE, 0, 0, Shared._T("通知設定"));
        popupMenu.getMenu().add(Menu.NONE, 1, 1, Shared._T("利用規約"));
        popupMenu.getMenu().add(Menu.NONE, 2, 2, Shared._T("ヘルプ"));
        popupMenu.getMenu().add(Menu.NONE, 3, 3, Shared._T("ともだちに紹介する"));
        popupMenu.setOnMenuItemClickListener((MenuItem item) ->
        {
            switch (item.getItemId())
            {
                case 0:
                {
                    push_fragment(NotifySettingFragment.class);
                }
                break;

                case 1:
                {
                    AppHelper.show_terms(TopFragment.this);
                }
                break;

                case 2:
                {
                    AppHelper.show_help(TopFragment.this);
                }
                break;

                case 3:
                {
                    AppHelper.show_invite();
                }
                break;
            }
            // Returning true marks every click as handled, including ids the switch does not list.
            return true;
        });
        popupMenu.show();
    }

    /**
     * The event bus delivers this only while the fragment is registered, between onResume and
     * onPause.
     */
    @Subscribe
    public void onBadgeUpdateEvent(NotifyManager.BadgeUpdateEvent event)
    {
        updateBadge();
    }
    
    /**
     * Each marker is shown when its badge count is nonzero and hidden at zero. The marker views
     * must already be bound, which holds from onCreateView onward.
     */
    private void updateBadge()
    {
        int styleBadge = NotifyManager.getInstance().getBadge(getActivity(), "gstyle");
        btnNotifyStyle.setVisibility((styleBadge == 0) ? View.GONE : View.VISIBLE);

        int chatBadge = NotifyManager.getInstance().getBadge(getActivity(), "gchat");
        btnNotifyChat.setVisibility((chatBadge == 0) ? View.GONE : View.VISIBLE);
    }

}
