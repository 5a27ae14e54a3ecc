/*
 * Top panel of the location picker, with a keyword box, search, GPS and back buttons, and an info
 * label. Button taps go out on the shared Events bus as GStyleSelectLocationMapFragment events
 * that ask for a keyword search or the user's own position. Bus events coming back from the map
 * either show the tapped place's name in the label or pop this fragment once a location is
 * selected. The fragment receives bus events only between onResume and onPause, and Icepick
 * handles its saved state in onCreate and onSaveInstanceState.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import icepick.Icepick;

import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleSelectLocationFragment extends BaseFragment {
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.txt_keyword) EditText txtKeyword;
    @BindView(R.id.btn_search) ImageButton btnSearch;
    @BindView(R.id.txt_info) TextView txtInfo;
    @BindView(R.id.btn_gps) ImageButton btnGps;

    @Override
    protected void dispose() {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);

        Icepick.restoreInstanceState(this, inSavedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is skipped when the fragment is no longer attached to an activity.
        if (null != getActivity()) {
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
        View view = inflater.inflate(R.layout.fragment_style_select_location, container, false);
        // bind fills the @BindView fields, so the typeface and drawable setup below has to run
        // after it.
        unbinder = ButterKnife.bind(this, view);

        // Both fonts are read from the app's assets each time the view is created, which needs an
        // attached activity.
        Typeface typefaceMplus = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        Typeface typefaceIonicons = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");

        txtInfo.setTypeface(typefaceMplus);

        // Each button gets a drawable of one glyph from the icon font at 30dp in style_color_0,
        // with the other two states using that same color at 20% alpha.
        this.btnGps.setImageDrawable(
                UI.createStateListDrawable(getResources(), Character.toString((char) 0xf2a3), typefaceIonicons, Shared.dp(30), getResources().getColor(R.color.style_color_0),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f) ));

        this.btnBack.setImageDrawable(
                UI.createStateListDrawable(getResources(), Character.toString((char) 0xf124), typefaceIonicons, Shared.dp(30), getResources().getColor(R.color.style_color_0),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f) ));

        this.btnSearch.setImageDrawable(
                UI.createStateListDrawable(getResources(), Character.toString((char) 0xf4a4), typefaceIonicons, Shared.dp(30), getResources().getColor(R.color.style_color_0),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f) ));
        
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.btn_gps)
    public void onGPS() {
        Events.getInstance().fire(new GStyleSelectLocationMapFragment.ShowMyLocationEvent());
    }

    @OnClick(R.id.btn_search)
    public void onSearch() {
        // The keyboard is hidden even when the keyword turns out empty.
        Shared.hide_keyboard(getActivity());

        // The text is trimmed first, so input made only of spaces fires no search event.
        String keyword = txtKeyword.getText().toString().trim();
        if (!Shared.is_empty(keyword)) {
            Events.getInstance().fire(new GStyleSelectLocationMapFragment.SearchLocationEvent(keyword));
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        pop_fragment();
    }

    @Subscribe
    public void onTapMapEvent(GStyleSelectLocationMapFragment.TapMapEvent event) {
        // The label shows whatever name the map sends for the tapped point.
        this.txtInfo.setText(event.name);
    }

    @Subscribe
    public void onSelectLocationEvent(GStyleSelectLocationMapFragment.SelectLocationEvent event) {
        // Only closes the picker; the selected location in the event is not read here.
        pop_fragment();
    }
}
