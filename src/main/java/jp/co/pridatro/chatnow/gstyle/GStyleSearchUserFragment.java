/*
 * Search-user screen built on GStyleBaseSearchFragment. It supplies its layout and title bar text,
 * and hands bus events for clearing the location and picking a tag to the base-class helpers. A
 * search turns the parameter map into JSON and pushes a user list fragment in search-result mode.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle.UserListType;

import org.ixvetec.common.IO;
import org.ixvetec.common.Shared;

public class GStyleSearchUserFragment extends GStyleBaseSearchFragment {
    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_style_search_user;
    }

    @Override
    protected void search(HashMap<String, Object> params) {
        // The bundle carries the search-result list mode id under "type" and the JSON text of
        // params under "search_params".
        Bundle args = new Bundle();
        args.putInt("type", UserListType.SearchResult.id);
        args.putString("search_params", IO.to_json(params));

        push_next_fragment(GStyleUserListFragment.class, args);
    }

    @Subscribe
    @Override
    public void onLocationClear(GStyleCountryListFragment.ClearEvent event) {
        clearLocation();
    }

    @Subscribe
    @Override
    public void onTagSelected(GStyleTagListFragment.TagEvent event) {
        selectTag(event.id, event.label);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        TitleBarChangeEvent info = new TitleBarChangeEvent(Shared._T("Search User"));
        return info;
    }
}
