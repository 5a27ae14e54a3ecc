/*
 * Notification settings screen: onCreateView inflates the layout, binds its tables and fills them
 * with checkbox rows, each tied to a persisted boolean key whose stored value means that
 * notification is disabled. Toggling a box saves the inverse of its checked state through Data,
 * signals BackupManager and runs an optional OnChanged callback. Below Jelly Bean only the type
 * table is filled. Style rows are enabled only when GStyle reports a profile, and a clickable
 * friend-photo row is added only when a follow exists too.
 */
package jp.co.pridatro.chatnow;

import android.annotation.SuppressLint;
import android.app.backup.BackupManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.gstyle.GStyleHelper;
import jp.co.pridatro.chatnow.news.NewsService;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public final class NotifySettingFragment extends BaseFragment {

    @BindView(R.id.tv_type)
    UITableView tvType;
    @BindView(R.id.tv_chat)
    UITableView tvChat;
    @BindView(R.id.tv_style)
    UITableView tvStyle;
    @BindView(R.id.tv_news)
    UITableView tvNews;
    @BindView(R.id.setting_container)
    LinearLayout setting_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A new empty Bundle is passed, so the superclass never receives savedInstanceState and
        // restores nothing from it.
        super.onCreate(new Bundle());
    }

    /**
     * Left empty, so any state handed to the fragment before it is added is ignored.
     */
    @Override
    public void setInitialSavedState(SavedState state) {
    }

    @Override
    public void dispose() {
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_notify_setting, container, false);
        // Binding has to happen before the tables are touched below; the Unbinder is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        // Type rows are always enabled; because each key stores a disabled flag, a checked box
        // means the notification is on.
        tvType.addViewItem(createCell(getString(R.string.led), "is_notify_led_disabled", true));
        tvType.addViewItem(createCell(getString(R.string.sound), "is_notify_sound_disabled", true));
        tvType.addViewItem(createCell(getString(R.string.vibration), "is_notify_vibrate_disabled", true));
        tvType.commit();

        // Before Jelly Bean the chat, style and news tables stay empty, and the container's
        // TextViews become INVISIBLE, which keeps their layout space unlike GONE, then the method
        // returns early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            for (int i = 0; i < setting_container.getChildCount(); i++) {
                final View v = setting_container.getChildAt(i);
                if (v instanceof TextView) {
                    v.setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }

        tvChat.addViewItem(createCell(Shared._T("メッセージを受信したとき"), "is_notify_chat_disabled", true));
        tvChat.commit();

        // True when GStyle reports a profile; it is passed as enable, so the style rows are active
        // only with a profile and are greyed otherwise.
        final boolean disabled_by_friend_profile = GStyle.getInstance().has_profile(getActivity());

        tvStyle.addViewItem(createCell(Shared._T("コメントされたとき"), "is_notify_style_comment_disabled", disabled_by_friend_profile));

        tvStyle.addViewItem(createCell(Shared._T("「いいね！」されたとき"), "is_notify_style_like_disabled", disabled_by_friend_profile));

        tvStyle.addViewItem(createCell(Shared._T("フォローされたとき"), "is_notify_style_follow_disabled", disabled_by_friend_profile));

        // The friend-photo row needs both a profile and a follow; it is a BasicItem, the only
        // clickable kind of item in this table.
        if (disabled_by_friend_profile && GStyle.getInstance().has_follow(getActivity())) {
            tvStyle.addBasicItem(createCell(Shared._T("フレンドが写真投稿したとき")));
        }

        // The index is ignored, and the profile cache is read at click time rather than when the
        // view is built.
        tvStyle.setClickListener(index -> GStyleHelper.show_friend_user_list(NotifySettingFragment.this, GStyle.getInstance().get_my_profile_cache(getActivity())));

        tvStyle.commit();

        // The callback gets the new disabled value; when the box is checked again (disabled
        // false), NewsService.clear is called.
        tvNews.addViewItem(createCell(Shared._T("新着Newsがあるとき"), "is_notify_news_disabled", true, disabled -> {
            if (!disabled) {
                NewsService.clear(getActivity());
            }
        }));
        tvNews.commit();

        return view;
    }

    /**
     * Same as the four-argument form, with no change callback.
     */
    private ViewItem createCell(final String title, final String key, final boolean enable) {
        return createCell(title, key, enable, null);
    }

    /**
     * Builds one checkbox row from cell_check; a disabled row gets grey text and a disabled box
     * with no key, tag or listener, so it never writes to Data.
     */
    private ViewItem createCell(final String title, final String key, final boolean enable, final OnChanged changed) {
        @SuppressLint("InflateParams")
        final View v = getLayoutInflater(null).inflate(R.layout.cell_check, null, false);
        final CellHolder holder = new CellHolder(v);

        holder.txtTitle.setText(title);

        holder.chk.setEnabled(enable);

        if (enable) {
            holder.txtTitle.setTextColor(getActivity().getResources().getColor(R.color.style_color_0));
            // The stored flag means "disabled", so the box shows its inverse
            holder.chk.setChecked(!Data.getInstance().loadBoolean(key));
            holder.chk.setTag(key);
            holder.chk.setOnClickListener(View -> {
                final CheckBox cb = (CheckBox) View;
                // Example: unchecking makes isChecked false, so disable is true and true is saved
                // under the key taken from the tag.
                final boolean disable = !cb.isChecked();
                Data.getInstance().save(((String) View.getTag()), disable);

                // dataChanged asks the backup service to schedule a backup of the changed
                // preferences.
                final BackupManager bm = new BackupManager(getActivity().getApplicationContext());
                bm.dataChanged();

                Timber.i("dataChanged");

                if (changed != null)
                    changed.change(disable);
            });

            v.setTag(holder);
        } else {
            holder.txtTitle.setTextColor(Color.parseColor("#aaaaaa"));
        }

        final ViewItem cell = new ViewItem(v);
        // The row itself is not clickable; only the checkbox reacts to taps.
        cell.setClickable(false);

        return cell;
    }

    /**
     * Clickable plain-text row in the style colour, used for the friend-photo entry.
     */
    private BasicItem createCell(final String title) {
        final BasicItem cell = new BasicItem(title);
        cell.setClickable(true);
        cell.setColor(getActivity().getResources().getColor(R.color.style_color_0));

        return cell;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("通知設定"));
    }

    /**
     * Holds one row's title and checkbox, filled by Butter Knife in the constructor; the Unbinder
     * returned there is discarded.
     */
    static class CellHolder {
        @BindView(R.id.title)
        TextView txtTitle;
        @BindView(R.id.checkbox)
        CheckBox chk;

        CellHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Receives the new disabled value after the box has been toggled and saved.
     */
    interface OnChanged {
        void change(boolean disable);
    }
}
