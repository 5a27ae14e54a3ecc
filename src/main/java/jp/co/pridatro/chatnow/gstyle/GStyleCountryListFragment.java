/*
 * Shows a list of countries from GStyle's attribute table and lets the user pick one. onCreateView
 * creates the items list and an adapter that draws each name in a bundled font. onResume fills the
 * list when it is empty and registers for events until onPause. Picking the id-0 entry fires
 * ClearEvent and pops back; any other entry pushes the area list with that country's id. items is
 * also written to and read from saved state through Icepick.
 */
package jp.co.pridatro.chatnow.gstyle;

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

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.result.GenericResult;

public class GStyleCountryListFragment extends BaseFragment {

    /**
     * Fired with no payload when the id-0 entry is picked, just before this screen pops.
     */
    public static class ClearEvent {
    }

    ArrayList<GStyleAttrs.Country> items;
    ArrayAdapter<GStyleAttrs.Country> adapter;
    @BindView(R.id.list) ListView list;
    @BindView(R.id.empty_view) TextView emptyView;

    @Override
    protected void dispose() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so it happens before onCreateView.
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

        if (getActivity() != null) {

            // Loads only while items is empty according to Shared.is_empty, which avoids
            // refetching on every resume once the list is filled.
            if (Shared.is_empty(items)) {
                GStyle.getInstance().load_attribute_table(getActivity(), new GenericResult() {
                    @Override
                    public void callback(boolean success, Object data) {
                        GStyleAttrs attrs = (GStyleAttrs) data;

                        // With no attribute table the screen is popped rather than shown empty.
                        if (attrs == null) {
                            pop_fragment();
                        } else {
                            // Clearing first keeps a repeated callback from duplicating rows. For
                            // example, three countries give four rows, with row 0 having id 0.
                            items.clear();

                            // First entry lets the user clear the country selection
                            GStyleAttrs.Country local = new GStyleAttrs.Country();
                            local.name = Shared._T("指定しない");
                            local.id = 0;

                            items.add(local);
                            items.addAll(attrs.country_list);
                            // The adapter wraps this same items list, so a change notice is enough
                            // to redraw it.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // Registers only when an activity is attached; onPause unregisters in every case.
            Events.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_style_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Loaded once per view creation and shared by every row.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");

        items  = new ArrayList<>();
        // The resource id is 0 because getView inflates simple_list_item_1 itself.
        adapter = new ArrayAdapter<GStyleAttrs.Country>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The font is set only on first inflation; recycled rows keep it and only their
                // text changes.
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    ((TextView)convertView).setTypeface(typeface);
                }

                ((TextView)convertView).setText(adapter.getItem(position).name);

                return convertView;
            }
        };

        list.setAdapter(adapter);

        return v;
    }

    @OnItemClick(R.id.list)
    public void onListItem(int pos)
    {
        // Any item with id 0 counts as the clear entry, not only the one added at position 0.
        GStyleAttrs.Country item = adapter.getItem(pos);

        if ( item.id == 0 ) {
            Events.getInstance().fire(new ClearEvent());
            pop_fragment();
        } else {
            Bundle args = new Bundle();
            args.putInt("id", item.id);
            push_fragment(GStyleAreaListFragment.class, args);
        }
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("Country"));
    }
}
