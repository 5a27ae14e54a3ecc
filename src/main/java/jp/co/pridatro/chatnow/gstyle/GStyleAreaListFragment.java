/*
 * Lists the areas of one country, chosen by the integer argument "id", with an extra first row of
 * id 0 named through _T("全体"). onCreateView binds the views and creates an empty items list plus
 * an adapter that draws each area's name. onResume fills that list from the attribute table GStyle
 * loads, but only while the list is empty. Tapping a row stores the country id and area id under
 * "last_select_area", then calls pop_fragment(2). The fragment is registered on the event bus from
 * onResume until onPause.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import icepick.Icepick;

import java.util.ArrayList;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleAttrs;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

public class GStyleAreaListFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.empty_view)
    TextView emptyView;
    // この上に置いた変数は保存されない
    // ---------------------
    ArrayList<GStyleAttrs.Area> items;
    ArrayAdapter<GStyleAttrs.Area> adapter;
    // ----------------------
    // この下に置いた変数は保存されない
    // ---------------------

    @Override
    protected void dispose() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icepick fills the saved fields, here only items, from savedInstanceState.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        // Returning before register means a detached fragment neither loads data nor listens for
        // events.
        if (context == null) {
            return;
        }
        // The load starts only while the list holds nothing, so coming back after the data has
        // arrived does not reload it.
        if (Shared.is_empty(items)) {
            GStyle.getInstance().load_attribute_table(getActivity(), (result, data) -> {
                GStyleAttrs attrs = data;
                // With no attribute table there is nothing to show, so the fragment closes itself.
                if (attrs == null) {
                    pop_fragment();
                    return;
                }
                // Cleared first so the list holds only this result, even if entries were added
                // between the request and the callback.
                items.clear();
                int select_country_id = getArguments().getInt("id");
                // A synthetic first row with id 0 stands for the whole country rather than a
                // single area.
                GStyleAttrs.Area ensa = new GStyleAttrs.Area();
                ensa.name = Shared._T("全体");
                ensa.id = 0;
                items.add(ensa);
                // Picks the country whose id equals the "id" argument; its area_list follows the
                // id-0 row, so areas A and B give [全体, A, B].
                GStyleAttrs.Country country = LambdaUtil.match(attrs.country_list,
                        (ii) -> ii.id == select_country_id);
                items.addAll(country.area_list);
                // The adapter wraps this same items list, so notifying it is enough to redraw the
                // rows.
                adapter.notifyDataSetChanged();
            });
        }
        Events.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_style_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Typeface typeface2 = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        items = new ArrayList<>();
        // Resource id 0 is never inflated because getView is overridden; rows use the platform's
        // simple_list_item_1 layout instead.
        adapter = new ArrayAdapter<GStyleAttrs.Area>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The typeface is applied only when a row is first inflated; reused rows keep it,
                // and only their text changes.
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    ((TextView) convertView).setTypeface(typeface2);
                }
                GStyleAttrs.Area si = adapter.getItem(position);
                ((TextView) convertView).setText(si.name);
                return convertView;
            }
        };
        list.setAdapter(adapter);
        return rootView;
    }

    @OnItemClick(R.id.list)
    public void onListItem(int position) {
        GStyleAttrs.Area si = adapter.getItem(position);
        // The country id comes from the same "id" argument used for loading; the selection is
        // saved before popping so it is already stored when the next screen shows.
        Data.getInstance().save(getActivity(), "last_select_area",
                new GStyleAreaListFragment$SelectedArea(getArguments().getInt("id"), si.id));
        pop_fragment(2);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo () {
        return new TitleBarChangeEvent(Shared._T("Area"));
    }
}
