/*
 * Shows a searchable list of tags and reports the one the user picks. onCreateView builds a header
 * with an icon and a search box, plus an adapter backed by the items list. onResume fills allItems
 * from GStyle when it is empty and derives items from it, and typing refilters items from
 * allItems. Both lists survive recreation through Icepick, and picking a row fires a TagEvent and
 * pops the fragment.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleTag;

import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleTagListFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.list)
    ListView list;

    @OnItemClick(R.id.list)
    public void onListItem(int index) {
        // The header view takes list position 0, so the position is shifted down by one to index
        // the adapter. For example, position 1, the first row under the header, maps to item 0,
        // the placeholder that every rebuild of items puts first.
        GStyleTag _item = adapter.getItem(index - 1);
        Events.getInstance().fire(new TagEvent(_item.id, _item.label));
        pop_fragment();
    }

    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Rows shown: a placeholder at index 0 followed by tags taken from allItems. The adapter holds
     * this same list object, so it must be changed in place rather than reassigned.
     */
    @State
    ArrayList<GStyleTag> items;

    /**
     * Every tag loaded from GStyle. Filtering always starts from this list, and while it is empty
     * onResume loads it.
     */
    @State
    ArrayList<GStyleTag> allItems;

    ArrayAdapter<GStyleTag> adapter;

    // -------
    // override

    @Override
    protected void dispose() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so restored lists are already set when the null checks there
        // run, and they are kept.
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

        if (getActivity() == null)
            return;

        // Relies on onCreateView having already created allItems. A list restored with content
        // skips the load.
        if (Shared.is_empty(allItems)) {
            GStyle.getInstance().load_tag_list(getActivity(), (is_ok, results) -> {
                // A null result closes the screen; is_ok is not consulted.
                if (results == null) {
                    pop_fragment();
                    return;
                }

                allItems.clear();
                allItems.addAll(results);

                items.clear();
                GStyleTag _empty = new GStyleTag();
                _empty.label = Shared._T("指定しない");
                items.add(_empty);
                // The first attempt lists only tags whose clean flag is set.
                items.addAll(LambdaUtil.select(allItems, (e) -> {
                    return e.clean;
                }));
                // Ten rows or fewer (at most nine clean tags) falls back to the first twenty tags
                // in load order. For example, 4 clean tags out of 35 gives the placeholder plus
                // tags 0 to 19, while 12 clean tags keeps 13 rows.
                if (items.size() <= 10) {
                    items.clear();
                    items.add(_empty);
                    if (allItems.size() > 20) {
                        items.addAll(allItems.subList(0, 20));
                    } else {
                        items.addAll(allItems);
                    }
                }
                // The adapter wraps items directly, so a change notification is enough to redraw.
                adapter.notifyDataSetChanged();
            });
        }
        Events.getInstance().register(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both the query and each label go through to_kana, and a tag matches only when its
        // converted label starts with the converted query.
        String _q = Shared.to_kana(s.toString());
        List<GStyleTag> _filtered_items = LambdaUtil.select(allItems, (e) -> {
            return Shared.to_kana(e.label).indexOf(_q) == 0;
        });

        // Rebuilds items from the full list on every edit, so deleting characters widens the
        // result again. Keeping the placeholder first keeps the header offset in onListItem
        // correct.
        items.clear();
        GStyleTag _empty = new GStyleTag();
        _empty.label = Shared._T("指定しない");
        items.add(_empty);
        items.addAll(_filtered_items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _v = inflater.inflate(R.layout.fragment_style_list, container, false);
        unbinder = ButterKnife.bind(this, _v);

        final Typeface _typeFont = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        final Typeface _iconFont = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");

        if (allItems == null) {
            allItems = new ArrayList<>();
        }
        if (items == null) {
            items = new ArrayList<>();
        }

        LinearLayout _linear_header = new LinearLayout(getActivity());
        _linear_header.setOrientation(LinearLayout.HORIZONTAL);
        _linear_header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView _b = new ImageView(getActivity());
        _b.setLayoutParams(new LinearLayout.LayoutParams(Shared.dp(50), Shared.dp(50)));
        _b.setScaleType(ImageView.ScaleType.CENTER);
        _b.setImageDrawable(UI.createTextDrawable(getActivity().getResources(), Character.toString((char) 0xf4a4), _iconFont, Shared.dp(30), getResources().getColor(R.color.style_color_0)));
        _linear_header.addView(_b);

        // The header holds the icon and the search box and shifts every adapter position by one.
        // It is added before setAdapter.
        list.addHeaderView(_linear_header);

        EditText _searchText = new EditText(getActivity());
        _searchText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Shared.dp(40)));
        ((LinearLayout.LayoutParams) _searchText.getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) _searchText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        _searchText.setGravity(Gravity.CENTER_VERTICAL);
        _searchText.setLines(1);
        _searchText.setSingleLine(true);
        _searchText.setTypeface(_typeFont);
        // The fragment is the TextWatcher, so each edit ends in afterTextChanged.
        _searchText.addTextChangedListener(this);
        _linear_header.addView(_searchText);

        // Resource 0 is never inflated because getView builds every row in code.
        adapter = new ArrayAdapter<GStyleTag>(getActivity(), 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is built once, and its two text views are kept in a Cell tag for reuse
                // when the row is recycled.
                if (convertView == null) {
                    LinearLayout _linear = new LinearLayout(getActivity());
                    convertView = _linear;
                    _linear.setOrientation(LinearLayout.HORIZONTAL);
                    _linear.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Shared.dp(40)));

                    TextView _txt = new TextView(getActivity());
                    _txt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Shared.dp(40)));
                    ((LinearLayout.LayoutParams) _txt.getLayoutParams()).weight = 1;
                    ((LinearLayout.LayoutParams) _txt.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                    _txt.setGravity(Gravity.CENTER_VERTICAL);
                    _txt.setTypeface(_typeFont);
                    _txt.setTextColor(getResources().getColor(R.color.style_color_0));
                    _txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    _linear.addView(_txt);

                    GradientDrawable _gradient = new GradientDrawable();
                    _gradient.setStroke(Shared.dp(1), getResources().getColor(R.color.style_color_0));
                    _gradient.setCornerRadius(Shared.dp(20));
                    _gradient.setColor(getResources().getColor(R.color.style_color_0));
                    TextView _txt_badge = new TextView(getActivity());
                    _txt_badge.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((LinearLayout.LayoutParams) _txt_badge.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                    ((LinearLayout.LayoutParams) _txt_badge.getLayoutParams()).rightMargin = Shared.dp(5);
                    _txt_badge.setPadding(Shared.dp(10),Shared.dp(3),Shared.dp(10),Shared.dp(3));
                    _txt_badge.setGravity(Gravity.CENTER_VERTICAL);
                    _txt_badge.setTypeface(_typeFont);
                    _txt_badge.setTextColor(getResources().getColor(R.color.style_bg_color));
                    _txt_badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    _txt_badge.setBackgroundDrawable(_gradient);
                    _linear.addView(_txt_badge);

                    Cell _cell = new Cell();
                    _cell.txt = _txt;
                    _cell.txtBadge = _txt_badge;

                    _linear.setTag(_cell);
                }
                GStyleTag _item = adapter.getItem(position);

                Cell _cell = (Cell) convertView.getTag();
                _cell.txt.setText(_item.label);
                _cell.txtBadge.setText(GStyleHelper.to_num_str(_item.count));
                // A tag id of 0 hides the count badge but keeps its space, because INVISIBLE still
                // takes part in layout.
                _cell.txtBadge.setVisibility(_item.id != 0 ? View.VISIBLE : View.INVISIBLE);

                return convertView;
            }
        };
        list.setAdapter(adapter);

        return _v;
    }

    /**
     * Holds a row's label and badge views and is stored as the row view's tag.
     */
    static class Cell {
        TextView txt;
        TextView txtBadge;
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("Tag"));
    }

    // -------
    // classes

    public static class TagEvent {
        /**
         * Copied from the GStyleTag at the chosen adapter position.
         */
        public int id;
        public String label;

        TagEvent(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }
}
