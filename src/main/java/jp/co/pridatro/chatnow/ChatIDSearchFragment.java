/*
 * Screen for finding another user by id. onCreateView inflates the layout, binds the views and
 * keeps the unbinder, then shows the user's own id; dispose nulls the bound views. Tapping OK runs
 * onSearch. For an approved user it opens ProfileFragment with the typed id; otherwise it prompts
 * for and opens MyProfileFragment. Tapping the own-id label passes that label's text to
 * Shared.send_text.
 */
package jp.co.pridatro.chatnow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow.ui.MainButton;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.apache.commons.lang3.StringUtils;
import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

public class ChatIDSearchFragment extends BaseFragment {
    @BindView(R.id.txt_id)
    TextView txt_id;

    @BindView(R.id.txt_my_id)
    TextView txt_my_id;

    @BindView(R.id.btn_ok)
    MainButton btn_ok;

    @Override
    protected void dispose() {
        txt_id = null;
        txt_my_id = null;
        btn_ok = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat_id_search, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The label holds the prefix plus the id, and onMyId later sends this whole string.
        txt_my_id.setText(Shared._T("あなたのID") + ": " + Chat.getInstance().get_my_id());

        return view;
    }

    @OnClick(R.id.btn_ok)
    public void onSearch(View v) {
        if (Chat.getInstance().is_approved()) {
            // Surrounding whitespace is trimmed before any check, and an empty query does nothing.
            String query = StringUtils.trim(txt_id.getText().toString());

            if (Shared.is_empty(query) == false) {
                // One fixed query flips the stored is_debug_mode flag instead of searching. The
                // toast reads the flag back after saving it.
                if ("00000043316406".equals(query)) {
                    // デバッグモードの切り替え
                    boolean is_debug_mode = !Data.getInstance().loadBoolean("is_debug_mode");
                    Data.getInstance().save("is_debug_mode", is_debug_mode);

                    if (Data.getInstance().loadBoolean("is_debug_mode")) {
                        Toast.makeText(getActivity(), "DEBUG ON", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "DEBUG OFF", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The id counts as not found unless it is a canonical int of at least 1000.
                    // "12345" passes. "0123" fails the round-trip because it parses to 123.
                    // "-5000" fails the bound. "abc", or a value beyond int range, throws, so the
                    // flag stays true.
                    boolean is_force_not_found = true;

                    try {
                        int num = Integer.parseInt(query);
                        String re_query = Integer.toString(num);
                        if (re_query.equals(query)) {
                            is_force_not_found = false;
                        }
                        if (num < 1000) {
                            is_force_not_found = true;
                        }
                    } catch (Exception e) {
                    }
                    // プロフィール画面の表示
                    Bundle args = new Bundle();
                    args.putString("id", query);
                    if (is_force_not_found) {
                        args.putBoolean("is_force_not_found", true);
                    }
                    // The id and is_id_search are passed even when the profile is forced to not
                    // found.
                    args.putBoolean("is_id_search", true);
                    push_fragment(ProfileFragment.class, args);
                }
            }
        } else {
            // 未承認の場合は自分のプロフィール作成を促す
            Shared.show_message(getActivity(), Shared._T("他の方のプロフィールを見るには、自分の簡単なプロフィールを作成する必要があります。"));

            // プロフィール画面の表示
            push_fragment(MyProfileFragment.class, null);
        }
    }

    @OnClick(R.id.txt_my_id)
    public void onMyId(View v) {
        Shared.send_text(getActivity(), txt_my_id.getText().toString());
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        // The screen title goes through Shared._T, like the other user-facing strings here.
        return new TitleBarChangeEvent(Shared._T("ID検索"));
    }
}
