/*
 * Search form for tweets: the base search fragment gathers the parameters, and search turns them
 * into JSON under search_params and pushes the tweet list in SearchResult mode. Otto @Subscribe
 * handlers receive the country list's clear event and the tag list's selection and pass them back
 * into the form through clearLocation and selectTag.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;

import org.ixvetec.common.IO;
import org.ixvetec.common.Shared;

public class GStyleSearchTweetFragment extends GStyleBaseSearchFragment {
    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_style_search_tweet;
    }

    @Override
    protected void search(HashMap<String, Object> params) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", GStyle.TweetListType.SearchResult.id);
        arguments.putString("search_params", IO.to_json(params));
        push_next_fragment(GStyleTweetListFragment.class, arguments);
    }

    @Subscribe
    @Override
    public void onLocationClear(GStyleCountryListFragment.ClearEvent e) {
        clearLocation();
    }

    @Subscribe
    @Override
    public void onTagSelected(GStyleTagListFragment.TagEvent e) {
        selectTag(e.id, e.label);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("Search"));
    }

}
