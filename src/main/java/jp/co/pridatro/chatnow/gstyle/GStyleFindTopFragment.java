/*
 * Fragment for a "Find" screen with six buttons: new, popular and search, for users and for posts.
 * onCreateView inflates the layout and binds it with ButterKnife, which routes each button to one
 * handler. The list buttons pass this fragment to GStyleHelper, and the search buttons push a
 * search fragment class. Icepick saves and restores annotated state across recreation, and
 * getTitleBarInfo supplies the title bar text.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import icepick.Icepick;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

public class GStyleFindTopFragment extends BaseFragment
{
    public GStyleFindTopFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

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

        Activity a = getActivity();
        if(a != null){
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregisters this fragment from the shared event bus whenever it leaves the foreground.
        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_style_find_top, container, false);
        // Binding must follow inflation because every lookup searches v; the returned unbinder is
        // kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void dispose()
    {

    }

    @OnClick(R.id.btn_new_user)
    public void onNewUser()
    {
        GStyleHelper.show_new_user_list(this);
    }

    @OnClick(R.id.btn_popular_user)
    public void onPopularUser()
    {
        GStyleHelper.show_popular_user_list(this);
    }

    @OnClick(R.id.btn_search_user)
    public void onSearchUser()
    {
        push_fragment(GStyleSearchUserFragment.class);
    }

    @OnClick(R.id.btn_new_post)
    public void onNewPost()
    {
        GStyleHelper.show_new_tweet_list(this);
    }

    @OnClick(R.id.btn_popular_post)
    public void onPopularPost()
    {
        GStyleHelper.show_popular_tweet_list(this);
    }

    @OnClick(R.id.btn_search_post)
    public void onSearchPost()
    {
        push_fragment(GStyleSearchTweetFragment.class);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo()
    {
        // The title passes through Shared._T before it is wrapped in the event.
        return new TitleBarChangeEvent(Shared._T("Find"));
    }
}
