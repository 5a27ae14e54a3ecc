/*
 * Shows nearby users in a four-column grid with ad icons mixed in. Location comes from
 * SimpleLocationManager, either a last known fix in onResume or a fresh one in reload(). loadData
 * then fetches users for it through Chat.load_user_list, fill_ad inserts placeholder ad cells, and
 * the adapter draws PeopleCell or IconAdWrapper views. list_items holds the list with ads;
 * list_items_no_ad is the raw list sent back when paging. Both survive recreation through Icepick.
 */
package jp.co.pridatro.chatnow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import icepick.Icepick;
import icepick.Icicle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import net.nend.android.NendAdIconLoader;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public final class PeopleFragment extends BaseFragment {
    @Icicle Location current_location = null;
    Handler handler = null;
    /**
     * The grid position onResume restores. A value of -1 means there is nothing to restore, and it
     * is reset to -1 after use.
     */
    @Icicle int last_first_index = -1;
    @Icicle int last_offset = 0;
    /**
     * Taken from the is_reload argument. When true, onResume ignores any last known location and
     * calls reload() for a fresh fix; reload() clears it.
     */
    boolean is_reload = false;

    ProgressDialog progress_dialog = null;
    /**
     * is_loading blocks overlapping fetches. is_end_of_data stops load-more once a fetch brings no
     * new users, until a full load resets it.
     */
    private boolean is_loading = false;
    private boolean is_end_of_data = false;

    @BindView(R.id.pane_treatme) View pane_treatme;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.grid_view) GridView grid_view;

    /**
     * Weak references to every ad wrapper the adapter creates. getAdView uses them to pick a
     * wrapper to reload and prunes the collected ones.
     */
    ArrayList<WeakReference<IconAdWrapper>> ad_view_list;
    /**
     * The adapter holds this exact list object, so updates must clear and refill it, not assign a
     * new list.
     */
    @Icicle ArrayList<ChatUserLocation> list_items;
    @Icicle ArrayList<ChatUserLocation> list_items_no_ad;

    private ArrayAdapter<ChatUserLocation> adapter;

    private IconAdWrapper icon_zero;

    /**
     * Time of the last WebView icon load across all IconAdViews of this fragment;
     * IconAdView.load_wv reads and writes it.
     */
    long last_load_time = 0;
    /**
     * Static, so the metrics are read once, on the first dp() call, which needs an attached
     * activity.
     */
    static DisplayMetrics metrics = null;
    /**
     * Converts dp to pixels with scaledDensity and truncates; for example, scaledDensity 2.625
     * gives dp(75) = 196, since 196.875 is truncated.
     */
    int dp(int value) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return (int)(value * metrics.scaledDensity);
    }

    /**
     * Created by init_all_icon_ad from the first usable nend entry. IconAdView builds nend icons
     * only when it is set.
     */
    NendAdIconLoader nend_loader = null;
    boolean is_imobile_initialized = false;

    /**
     * Detaches the adapter from the grid, cancels any progress dialog and drops view references.
     */
    @Override protected void dispose() {
        if (grid_view != null) {
            grid_view.setAdapter(null);
            grid_view = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (progress_dialog != null) {
            progress_dialog.cancel();
            progress_dialog = null;
        }
        handler = null;
        pane_treatme = null;
        refresh = null;
        icon_zero = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the @Icicle fields before anything reads them; with a null Bundle they keep
        // their initial values.
        Icepick.restoreInstanceState(this, savedInstanceState);

        handler = new Handler(Looper.getMainLooper());
        ad_view_list = new ArrayList<>();
        // The ad SDKs are set up before onCreateView, so the state IconAdView checks is ready when
        // the first ad cells are built.
        init_all_icon_ad();
        // Arguments are required here; without them this line throws NullPointerException.
        is_reload = getArguments().getBoolean("is_reload", false);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Icepick.saveInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.activity_people, container, false);
        unbinder = ButterKnife.bind(this, root_view);

        pane_treatme.setVisibility(View.GONE);

        Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user");
        // ======================================================================================
        // Pull to refresh
        refresh.setColorSchemeResources(R.color.refresh0, R.color.refresh1, R.color.refresh2, R.color.refresh3);
        refresh.setOnRefreshListener(() -> reload());

        // ======================================================================================
        // GridView
        grid_view.setGravity(Gravity.CENTER_HORIZONTAL);
        grid_view.setNumColumns(4);
        grid_view.setVerticalSpacing(dp(2));
        // Positions index list_items, which includes ad cells. Entries with a null id are ads and
        // are ignored here. Users who are not approved are sent to create their own profile
        // instead of opening another's.
        grid_view.setOnItemClickListener((parent1, view, position, id) -> {
            ChatUserLocation cul = list_items.get(position);
            if (cul.id != null) {
                if (Chat.getInstance().is_approved()) {
                    Bundle extras = new Bundle();
                    extras.putString("id", cul.id);
                    push_fragment(ProfileFragment.class, extras);
                } else {
                    Shared.show_message(getActivity(), Shared._T("他の方のプロフィールを見るには、自分の簡単なプロフィールを作成する必要があります。"));
                    push_fragment(MyProfileFragment.class, null);
                }
            }
        });

        // =======================================================================================
        // アダプタ作成
        if (list_items == null) {
            list_items = new ArrayList<>(1024);
        }

        Drawable m = getResources().getDrawable(R.drawable.loading_m);
        Drawable f = getResources().getDrawable(R.drawable.loading_f);
        final Drawable photo_frame = getResources().getDrawable(R.drawable.top_photo_frame);
        final Drawable photo_choice = getResources().getDrawable(R.drawable.top_photo_choice);
        // The male and female options differ only in the drawable shown while loading, for an
        // empty URI or on failure.
        final DisplayImageOptions op_m = new DisplayImageOptions.Builder().showImageOnLoading(m).showImageForEmptyUri(m).showImageOnFail(m).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        final DisplayImageOptions op_f = new DisplayImageOptions.Builder().showImageOnLoading(f).showImageForEmptyUri(f).showImageOnFail(f).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        adapter = new ArrayAdapter<ChatUserLocation>(getActivity(), 0, list_items) {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return list_items.get(position).id == null ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ChatUserLocation cul = list_items.get(position);

                // 残り20セルを切ったら、読み込み
                if (position > list_items.size() - 20 && list_items.size() >= 100) {
                    // Only lists of 100 or more cells page. With 120 cells, positions 101 to 119
                    // call loadData(true), which ignores calls while a fetch runs.
                    loadData(true);
                }

                if (cul.id == null) {
                    // 広告セルの場合
                    return getAdView(position, convertView, parent);
                } else {
                    // 通常セルの場合
                    return getUserVIew(cul, convertView, parent);
                }
            }

            private View getAdView(int position, View convertView, ViewGroup parent) {
                if (convertView != null) {
                    // 再利用
                    IconAdWrapper converted = (IconAdWrapper) convertView;

                    // A recycled wrapper keeps its ad. Instead, the last live wrapper in
                    // ad_view_list is reloaded and moved to the front, so recycles rotate through
                    // wrappers. Dead references found on the way are discarded.
                    while (ad_view_list.size() > 0) {
                        WeakReference<IconAdWrapper> el = ad_view_list.remove(ad_view_list.size() - 1);
                        if (el.get() != null) {
                            el.get().load();
                            ad_view_list.add(0, el);
                            break;
                        }
                    }
                    return converted;
                } else {
                    Timber.i("need icon :" + position);
                    // 新規作成
                    IconAdWrapper v = new IconAdWrapper(PeopleFragment.this, getContext(), photo_frame, photo_choice);
                    v.setLayoutParams(new AbsListView.LayoutParams(dp(75), dp(75)));

                    ad_view_list.add(new WeakReference<>(v));

                    return v;
                }
            }

            private View getUserVIew(ChatUserLocation cul, View convertView, ViewGroup parent) {
                PeopleCell cell = (PeopleCell) convertView;
                if (cell == null) {
                    cell = new PeopleCell(getActivity(), photo_frame, photo_choice);
                }

                cell.load(cul, op_m, op_f);
                return cell;
            }
        };
        grid_view.setAdapter(adapter);

        return root_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }

        if (nend_loader != null) {
            nend_loader.resume();
        }

        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

        // With no list yet, the saved location is used if there is one. Otherwise the last known
        // location is requested, falling back to reload() when there is none or a reload was asked
        // for. With a list already, only the saved scroll position is reapplied, once.
        if (list_items == null || list_items.size() == 0) {
            if (current_location == null) {
                SimpleLocationManager slm = SimpleLocationManager.getInstance();
                slm.get_last_location(getActivity(), location -> {
                    // The callback can arrive after the fragment has lost its activity; in that
                    // case it does nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    if (location != null && !is_reload) {
                        current_location = location;
                        loadData(false);
                    } else {
                        PeopleFragment.this.reload();
                    }
                });
            } else {
                loadData(false);
            }
        } else if (last_first_index >= 0) {
            grid_view.setSelection(last_first_index);
            grid_view.scrollBy(0, last_offset);
            last_first_index = -1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nend_loader != null) {
            nend_loader.pause();
        }

        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // This also stops location updates, so a pending reload() fix is abandoned on pause.
        cancel_progress();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Gets a fresh location and then reloads the list from the top. A progress dialog covers the
     * wait and closes only through its cancel button, which also stops location updates. When no
     * location is known and location services are unavailable, an alert offering the system
     * settings is shown and no fix is requested.
     */
    public void reload() {
        is_reload = false;
        if (grid_view == null) {
            return;
        }
        grid_view.setSelection(0);
        cancel_progress();

        progress_dialog = new ProgressDialog(getActivity());
        progress_dialog.setTitle(Shared._T("位置情報を取得中です"));
        progress_dialog.setMessage(Shared._T("※他のユーザーに正確な位置情報は一切伝わりません"));
        progress_dialog.setIndeterminate(false);
        progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress_dialog.setCancelable(false);
        progress_dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, Shared._T("キャンセル"), (dialog, which) -> {
            cancel_progress();
        });
        progress_dialog.show();

        if (current_location == null && !SimpleLocationManager.getInstance().isAvailable(getActivity())) {
            AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
            bld.setMessage("ぎゃるるでは現在地情報を利用します。\n位置情報サービスをオンにしてください。" +
                    "\n\n" +
                    Shared._T("※他のユーザーに正確な位置情報は一切伝わりません"))
                    .setTitle(Shared._T("位置情報サービスが無効です"))
                    .setCancelable(false)
                    .setPositiveButton(Shared._T("有効にする"), (dialogInterface, i) -> {
                        if (getActivity() == null) {
                            return;
                        }

                        Intent intent = new Intent();
                        getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    })
            .setNegativeButton(Shared._T("閉じる"), (dialogInterface, i) -> {
                dialogInterface.cancel();
            });
            AlertDialog alertDialog = bld.create();
            alertDialog.show();

            return;
        }

        // On success the list is reloaded for the new position. On failure an error alert is shown
        // and the current list stays.
        SimpleLocationManager.getInstance().start(getActivity(), location -> {
            cancel_progress();
            current_location = location;
            loadData(false);
        }, () -> {
            cancel_progress();
            AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
            bld.setTitle(Shared._T("位置情報が取得できません"));
            bld.setMessage(Shared._T("位置情報の取得ができませんでした。\nGPSの設定、電波状況等をご確認ください。"));
            bld.setPositiveButton(Shared._T("閉じる"), (dialog, which) -> {

            });
            bld.create().show();
        });

    }

    /**
     * Works when no dialog is showing, and stops location updates either way.
     */
    private void cancel_progress() {
        if (progress_dialog != null) {
            progress_dialog.cancel();
            progress_dialog = null;
        }
        SimpleLocationManager.getInstance().stop();
    }

    /**
     * Runs only when the icon ad list is non-empty, and inserts placeholder ChatUserLocation cells
     * (the adapter treats a null id as an ad). counter is the 1-based position the next element
     * takes, so an ad goes where counter is 1 or counter+1 is a multiple of 12. For men it also
     * goes where counter+1 is a multiple of period, which is (int)(4.5 * 4) = 18. Women get ads at
     * indexes 0, 10, 22, 34, and so on; men also get 16, 52, 88. Ads precede users, so an empty
     * list stays empty.
     */
    private List<ChatUserLocation> fill_ad(List<ChatUserLocation> data) {
        if (! Shared.is_empty((List) Data.get_personalize_item(getActivity(), Data.getInstance().loadJSONObject("ad"), "icon_sdk_ad"))) {
            boolean is_male = Chat.getInstance().is_male();

            // 広告をデータに埋め込む
            // 女性:最初とそのあと12個毎(正確に言えば、最初から11個空いて12個目に広告)
            // 男性:女性の条件に加えてperiod毎
            List<ChatUserLocation> tmp_data = new ArrayList<>((int)(data.size() * 1.2));

            int app_ratio = 4;
            double not_app_ratio = 0.5;
            int period = (int)((app_ratio + not_app_ratio) * 4);
            int counter = 1;

            for (int i=0; i<data.size(); i++) {
                if (is_male && ((counter == 1 || (counter + 1) % 12 == 0 || (counter + 1) % period == 0))
                || !is_male && (counter == 1 || (counter + 1) % 12 == 0)) {
                    ChatUserLocation cl = new ChatUserLocation(); // 擬似的な広告セル
                    tmp_data.add(cl);
                    counter++;
                }
                tmp_data.add(data.get(i));
                counter++;
            }
            data = tmp_data;
        }
        return data;
    }

    /**
     * Without a location it only stops the refresh spinner. A full load sends no list and replaces
     * everything. Load-more sends list_items_no_ad and expects the whole list back, so an
     * unchanged size marks the end of the data. Either way list_items is refilled with ads and the
     * adapter is notified on the main thread.
     */
    public void loadData(final boolean load_more) {
        if (current_location == null) {
            if (refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            return;
        }

        if (load_more) {
            if (is_loading || is_end_of_data) {
                return;
            }

            // The count before the request, compared with the returned size to detect that nothing
            // new arrived.
            final int last_data_count = list_items_no_ad.size();
            is_loading = true;
            double lat = current_location.getLatitude();
            double lon = current_location.getLongitude();

            Chat.getInstance().load_user_list(getActivity(), lat, lon, list_items_no_ad, (success, data) -> {
                List<ChatUserLocation> new_data_list = data;
                // Results that arrive after the fragment has lost its activity or list are
                // discarded.
                if (getActivity() == null || list_items == null) {
                    return;
                }
                is_loading = false;

                if (new_data_list != null) {
                    if (last_data_count == new_data_list.size()) {
                        is_end_of_data = true;
                    } else {
                        list_items_no_ad = new ArrayList<>(new_data_list);
                        list_items.clear();
                        list_items.addAll(fill_ad(list_items_no_ad));

                        // Posted to the main-thread handler and rechecked there, since the
                        // fragment may be torn down by the time it runs.
                        handler.post(() -> {
                            if (getActivity() == null || adapter == null || refresh == null) {
                                return;
                            }
                            adapter.notifyDataSetChanged();

                            // ぐるぐるを止める
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        });
                    }
                }
            });
        } else {
            if (is_loading) {
                return;
            }
            is_loading = true;
            double lat = current_location.getLatitude();
            double lon = current_location.getLongitude();

            Chat.getInstance().load_user_list(getActivity(), lat, lon, null, (success, data) -> {
                List<ChatUserLocation> new_data_list = data;
                if (getActivity() == null || list_items == null) {
                    return;
                }
                is_loading = false;
                // A full load makes paging possible again after an earlier end of data.
                is_end_of_data = false;

                if (new_data_list != null) {
                    list_items_no_ad = new ArrayList<>(new_data_list);
                    list_items.clear();
                    list_items.addAll(fill_ad(list_items_no_ad));
                    handler.post(() -> {
                        if (getActivity() == null || adapter == null || refresh == null) {
                            return;
                        }
                        adapter.notifyDataSetChanged();

                        // ぐるぐるを止める
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets up the ad SDKs from the same icon_sdk_ad list IconAdView draws from, skipping entries
     * whose ratio is 0. For nend, only the first entry with a non-empty id and a non-zero spot_id
     * is used, and its first ad load starts. Every complete i-mobile entry is registered and
     * started, and any one of them sets is_imobile_initialized.
     */
    private void init_all_icon_ad() {
        assert getActivity() != null;
        List<Map<String, Object>> sl = (List<Map<String, Object>>) Data.get_personalize_item(
                getActivity(), Data.getInstance().loadJSONObject("ad"), "icon_sdk_ad");
        if (sl == null) {
            return;
        }

        for(Map<String, Object> m : sl) {
            if (Shared.safe_get_int(m, "ratio") == 0) {
                continue;
            }
            String type = Shared.safe_get(m, "type");

            if ("nend".equals(type)) {
                if (nend_loader != null) {
                    continue;
                }
                String api_key = Shared.safe_get(m, "id");
                int spot_id = Shared.safe_get_int(m, "spot_id");
                if (spot_id == 0 || Shared.is_empty(api_key)) {
                    // undefined
                    continue;
                }
                nend_loader = new NendAdIconLoader(getActivity(), spot_id, api_key);
                nend_loader.setOnClickListner(view -> {
                    Shared.send_event("ad", "icon:click");
                });
                nend_loader.setOnFailedListner(view -> {
                    Timber.d("nend failed");
                });
                nend_loader.setOnReceiveLisner(view -> {
                    Timber.d("nend received");
                });
                nend_loader.loadAd();
            } else if ("imobile".equals(type)) {
                String pid = Shared.safe_get(m, "pub_id");
                String mid = Shared.safe_get(m, "media_id");
                String sid = Shared.safe_get(m, "spot_id");
                if (Shared.is_empty(pid) || Shared.is_empty(mid) || Shared.is_empty(sid)) {
                    continue;
                }

                ImobileSdkAd.registerSpotInline(getActivity(), pid, mid, sid);
                ImobileSdkAd.start(sid);
                is_imobile_initialized = true;
            }
        }
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(R.drawable.chat_logo);
    }
}
