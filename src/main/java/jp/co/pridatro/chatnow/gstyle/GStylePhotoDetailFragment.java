/*
 * Shows one photo post with its comments, adding a header view and a title bar action menu to the
 * inherited comment list. The fragment listens on the app event bus only between resume and pause.
 * While it listens, it reloads comments when an update for its own post arrives, and it answers
 * its own title bar button. The header keeps its holder as the view tag, which bindHeaderViewData
 * reads back on each rebind. The event handlers and share do nothing while the inherited item is
 * null.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import jp.co.pridatro.chatnow.TitleBar;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

public class GStylePhotoDetailFragment extends GStyleCommentListFragment {
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so bus events stop reaching the fragment once
        // it leaves the foreground.
        Events.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is skipped while the fragment is detached, because the handlers call
        // getActivity().
        if(getActivity() != null) {
            Events.getInstance().register(this);
        }
    }

    @Subscribe
    @Override
    public void onTweetUpdatedEvent(GStyle.TweetUpdatedEvent event) {
        if(item == null) {
            return;
        }

        // Only an update for the post on screen starts a reload; updates to other posts are
        // ignored.
        if(Shared.safe_equals(item.id, event.tweet_id)) {
            loadNewComment();
        }
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_style_photo_detail_header, parent, false);

        GStylePhotoDetailFragment$HeaderViewHolder holder = new GStylePhotoDetailFragment$HeaderViewHolder(this, view);
        // The tag is the only link from the header view back to its holder, and bindHeaderViewData
        // casts it.
        view.setTag(holder);

        Typeface font_light = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        Typeface font_regular = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-regular.ttf");
        // The light face is applied to the whole header first, and the regular face is set on the
        // show-more button afterwards, so the button's setting is the last one made.
        Shared.setup_font(view, font_light);

        holder.btnShowMoreComment.setTypeface(font_regular);
        return view;
    }

    // ヘッダの表示内容を変更する
    @Override
    protected void bindHeaderViewData(View headerView) {
        GStylePhotoDetailFragment$HeaderViewHolder holder = (GStylePhotoDetailFragment$HeaderViewHolder) headerView.getTag();

        holder.bindData(this, item);

        headerView.setTag(holder);
    }

    final void share() {
        if(item != null) {
            // Shares only the post URL, as plain text, through whichever app handles ACTION_SEND.
            String site_url = GStyle.getInstance().get_share_tweet_url(getActivity(), item.id);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, site_url);
            startActivity(intent);
        }
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        // Uses a generic title until the item, and with it the nickname, is known.
        String title = (item == null ? Shared._T("Photo") : Shared._T(item.nickname + "'s Photo"));
        return new TitleBarChangeEvent(title, R.drawable.header_btn_more);
    }

    @Subscribe
    public void onTitleBarRightButtonClickEvent(TitleBar.RightButtonClickEvent event) {
        // The bus sends the button event to every subscriber, so the class-name check keeps other
        // fragments' button presses from opening this menu.
        if(event.fragmentName.equals(this.getClass().getName()) && item != null) {
            ArrayList<Shared.ListCommand> commands = new ArrayList<>();
            // Share is always the first entry and report always the last; between them the poster
            // sees delete and anyone else sees a follow toggle.
            commands.add(new Shared.ListCommand(Shared._T("\u3053\u306e\u30da\u30fc\u30b8\u3092\u30b7\u30a7\u30a2"), () -> {
                share();
            }));
            if(Shared.safe_equals(GStyle.getInstance().get_my_id(getActivity()), item.user)) {
                commands.add(new Shared.ListCommand(Shared._T("\u524a\u9664"), () -> {
                    // Removal runs only after the user confirms; if it fails, nothing is shown and
                    // the fragment stays open.
                    Shared.show_conform(getActivity(), null, Shared._T("\u3053\u306e\u6295\u7a3f\u3092\u524a\u9664\u3057\u307e\u3059"), () -> {
                        // 削除
                        GStyle.getInstance().remove_tweet(getActivity(), item.id, (final boolean success_remove) -> {
                            if(success_remove) {
                                Toast.makeText(getActivity(), Shared._T("\u524a\u9664\u3057\u307e\u3057\u305f"), Toast.LENGTH_SHORT).show();

                                // プロファイル更新イベント発行
                                Events.getInstance().fire(new GStyle.ProfileUpdatedEvent());

                                // 1つ前のフラグメントに戻す
                                pop_fragment();
                            }
                        });
                    }, true);
                }));
            } else {
                boolean is_follow = GStyle.getInstance().is_follow(getActivity(), item.user);
                // The label is taken from the follow state at the moment the menu opens.
                commands.add(new Shared.ListCommand(is_follow ? Shared._T("Follow\u89e3\u9664") : Shared._T("Follow"), () -> {
                    GStyle.getInstance().toggle_follow(getActivity(), item.user, (boolean success) -> {
                        if(success) {
                            // A failed toggle leaves the list as it was.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }));
            }
            commands.add(new Shared.ListCommand(Shared._T("\u901a\u5831\u3059\u308b"), () -> {
                GStyleHelper.show_report(getActivity(), item.user, item.id);
            }));
            Shared.show_list_selector(getActivity(), commands);
        }
    }
}
