/*
 * Shows nearby users in a three-column staggered grid. onResume gets a location, either the last
 * known one or a fresh fix through reload with a progress dialog, and loadData then fetches the
 * user list from Chat for that point. The adapter calls loadData(true) while scrolling to append
 * more. The is_loading and is_end_of_data flags gate requests, and results reach the grid through
 * the main-thread handler. Icepick saves and restores the location, data source and scroll fields,
 * so a recreated fragment reuses its data.
 */
package jp.co.pridatro.chatnow.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import icepick.Icepick;

import java.util.List;

import jp.co.pridatro.chatnow.SimpleLocationManager;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow.ui.grid.ArrayDataSource;
import jp.co.pridatro.chatnow.ui.grid.InfeedCell;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class PeopleV2Fragment extends BaseFragment {
    /**
     * This one value sets the layout manager's column count, is the divisor for cell width (a 1080
     * px wide display gives 360 px cells), and is passed to setItems.
     */
    public static final int NUM_OF_COLS = 3;
    Location current_location = null;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.grid_view) RecyclerView grid_view;
    private PeopleV2Fragment$PeopleRecyclerViewAdapter adapter;
    Handler handler = null;
    /**
     * A value of -1 means there is no scroll position to restore; onResume sets it back to -1
     * after applying last_offset.
     */
    int last_first_index = -1;
    int last_offset = 0;
    /**
     * Read from the fragment arguments; when true, onResume asks for a fresh fix even if a last
     * known location exists. reload clears it.
     */
    boolean is_reload = false;
    ProgressDialog progress_dialog = null;

    /**
     * Set before each request and cleared in its callback; while it is set, every loadData call is
     * ignored.
     */
    private boolean is_loading = false;
    /**
     * Set when a paging request returns the same number of items it started with; only a full load
     * clears it.
     */
    private boolean is_end_of_data = false;
    ArrayDataSource<ChatUserLocation> dataSource;
    boolean isMaleMode;

    /**
     * Scales by scaledDensity, so 10 becomes 20 at a density of 2.0. The metrics are static, so
     * they come from the first activity that calls this and are reused by every instance.
     */
    int dp(int size) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return (int)(size * metrics.scaledDensity);
    }
    static DisplayMetrics metrics = null;

    /**
     * Detaches the adapter from the grid before dropping the references, and closes any open
     * dialog.
     */
    @Override
    protected void dispose() {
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
        refresh = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved fields before anything reads them; with a null Bundle nothing
        // changes.
        Icepick.restoreInstanceState(this, savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        // This assumes arguments were set when the fragment was created.
        is_reload = getArguments().getBoolean("is_reload", false);
        isMaleMode = Chat.getInstance().is_male();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root_view = inflater.inflate(R.layout.activity_people2, container, false);
        unbinder = ButterKnife.bind(this, root_view);

        Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user");

        refresh.setColorSchemeResources(R.color.refresh0, R.color.refresh1, R.color.refresh2, R.color.refresh3);
        refresh.setOnRefreshListener(() -> reload());

        // The static cell widths must be set before the adapter creates any holder, because the
        // holders read them for their layout params.
        PeopleV2Cell.setCellWidth(UI.getDisplaySize(getActivity()).x / NUM_OF_COLS);
        InfeedCell.setCellWidth(UI.getDisplaySize(getActivity()).x / NUM_OF_COLS);
        if (isMaleMode)
            grid_view.setBackgroundColor(Color.BLACK);
        else
            grid_view.setBackgroundColor(Color.WHITE);
        grid_view.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(NUM_OF_COLS, StaggeredGridLayoutManager.VERTICAL);
        grid_view.setLayoutManager(gaggeredGridLayoutManager);

        // dataSource may already hold users restored by Icepick; reusing it keeps adapter.isEmpty
        // false, so onResume skips a new load.
        if (dataSource == null)
            dataSource = new ArrayDataSource<ChatUserLocation>();
        adapter = new PeopleV2Fragment$PeopleRecyclerViewAdapter(this, dataSource);
        grid_view.setAdapter(adapter);
        return root_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null)
            return;
        // Clears a spinner left over from an earlier visit.
        if (refresh.isRefreshing())
            refresh.setRefreshing(false);
        // With no items, a location is needed first. With items already shown, only the saved
        // scroll offset is reapplied.
        if (adapter.isEmpty()) {
            if (current_location == null) {
                // The lambda parameter shadows the field, so the result is stored explicitly
                // through PeopleV2Fragment.this.
                SimpleLocationManager.getInstance().get_last_location(getActivity(), current_location -> {
                    // The callback may run after the fragment has detached, in which case it does
                    // nothing.
                    if (getActivity() != null) {
                        // A last known location is used only when no forced reload was requested;
                        // otherwise reload gets a fresh fix.
                        if (current_location != null && !is_reload) {
                            PeopleV2Fragment.this.current_location = current_location;
                            loadData(false);
                        } else {
                            reload();
                        }
                    }
                });
            } else {
                loadData(false);
            }
        } else {
            if (last_first_index >= 0) {
                grid_view.scrollBy(0, last_offset);
                last_first_index = -1;
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refresh.isRefreshing())
            refresh.setRefreshing(false);
        // cancel_progress also stops the location manager, so a fix requested by reload is not
        // delivered after pause.
        cancel_progress();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a non-cancelable spinner with a cancel button. If there is no location yet and the
     * location service is unavailable, it offers the system location settings instead; otherwise
     * it starts location updates with success and failure callbacks.
     */
    public void reload() {
        is_reload = false;
        if (grid_view != null) {
            cancel_progress();
            progress_dialog = new ProgressDialog(getActivity());
            progress_dialog.setTitle(Shared._T("位置情報を取得中です"));
            progress_dialog.setMessage(Shared._T("※他のユーザーに正確な位置情報は一切伝わりません"));
            progress_dialog.setIndeterminate(false);
            progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress_dialog.setCancelable(false);
            progress_dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, Shared._T("キャンセル"), (dialog, which) -> cancel_progress());
            progress_dialog.show();


            // A settings prompt appears only when both conditions hold; a fragment that already
            // has a location always requests a new fix.
            if (current_location == null
                    && !SimpleLocationManager.getInstance().isAvailable(getActivity())) {
                AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
                builer.setMessage("ぎゃるるでは現在地情報を利用します。\n位置情報サービスをオンにしてください。\n\n" + Shared._T("※他のユーザーに正確な位置情報は一切伝わりません"))
                        .setTitle(Shared._T("位置情報サービスが無効です"))
                        .setCancelable(false)
                        .setPositiveButton(Shared._T("有効にする"), (d, id) -> {
                            if (getActivity() != null) {
                                Intent intent = new Intent();
                                getActivity().startActivity(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }).setNegativeButton(Shared._T("閉じる"), (d, id) -> {
                    d.cancel();
                    // Closing the prompt also removes the spinner that was shown above.
                    cancel_progress();
                });
                final AlertDialog alert = builer.create();
                alert.show();
            } else {
                SimpleLocationManager.getInstance().start(
                        getActivity(),
                        current_location -> {
                            // On a fix, the spinner is removed and updates are stopped before the
                            // new location drives a full load.
                            cancel_progress();
                            PeopleV2Fragment.this.current_location = current_location;
                            loadData(false);
                        },
                        () -> {
                            // On failure, the spinner is removed and an error dialog is shown; the
                            // stored location is left as it was.
                            cancel_progress();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(Shared._T("位置情報が取得できません"));
                            alertDialogBuilder.setMessage(Shared._T("位置情報の取得ができませんでした。\nGPSの設定、電波状況等をご確認ください。"));
                            alertDialogBuilder.setPositiveButton(Shared._T("閉じる"), (dialog, which) -> {
                            });
                            alertDialogBuilder.create().show();
                        }
                );
            }
        }
    }

    /**
     * Can be called repeatedly: the dialog step is skipped when no dialog is showing, but stop()
     * always runs.
     */
    private void cancel_progress() {
        if (progress_dialog != null) {
            progress_dialog.cancel();
            progress_dialog = null;
        }
        SimpleLocationManager.getInstance().stop();
    }

    public void loadData(boolean is_more) {
        // No request can be made without a location; the pull-to-refresh spinner is stopped so it
        // does not keep spinning.
        if (current_location == null){
            if (refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            return;
        }
        if (is_more) {
            if (!is_loading && !is_end_of_data) {
                // The size before the request detects the end of data. If 100 items are sent and
                // 100 come back, paging stops; if 130 come back, the list is replaced.
                final int old_size = adapter.getItemsNoAd().size();
                is_loading = true;
                // The current item list, without ads, is passed to the request.
                Chat.getInstance().load_user_list(getActivity(), current_location.getLatitude(), current_location.getLongitude(), adapter.getItemsNoAd(), (success, result) -> {
                    List<ChatUserLocation> items = result;
                    if (getActivity() == null || adapter == null)
                        return;
                    is_loading = false;
                    if (items != null) {
                        if (old_size == items.size()) {
                            is_end_of_data = true;
                        } else {
                            // setItems runs here, but the redraw is posted to the main-thread
                            // handler so notifyDataSetChanged runs on the UI thread.
                            adapter.setItems(items, getActivity(), NUM_OF_COLS);
                            handler.post(() -> {
                                // Checked again because the fragment may be disposed between
                                // posting and running.
                                if (getActivity() == null || adapter == null || refresh == null)
                                    return;
                                adapter.notifyDataSetChanged();
                                if (refresh.isRefreshing()) {
                                    refresh.setRefreshing(false);
                                }
                            });
                        }
                    }
                });
            }
        } else {
            if (!is_loading) {
                is_loading = true;
                // A full load passes null instead of the current items, and its callback clears
                // is_end_of_data so paging can resume afterwards.
                Chat.getInstance().load_user_list(getActivity(), current_location.getLatitude(), current_location.getLongitude(), null, (success, result) -> {
                    List<ChatUserLocation> items = result;
                    if (getActivity() == null || adapter == null)
                        return;
                    is_loading = false;
                    is_end_of_data = false;
                    if (items != null) {
                        adapter.setItems(items, getActivity(), NUM_OF_COLS);
                        handler.post(() -> {
                            if (getActivity() == null || adapter == null || refresh == null)
                                return;
                            adapter.notifyDataSetChanged();
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        // The title bar shows the chat logo drawable.
        return new TitleBarChangeEvent(R.drawable.chat_logo);
    }

}
