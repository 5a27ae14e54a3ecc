/*
 * A chat input bar that lets the user type a message or pick an image stamp from tabbed sets, and
 * hands the result to an OnSendListener. Construction inflates the layout, binds its views, loads
 * the stamp sets and builds the tab strip and the stamp board through loadTab. Opening the stamp
 * pane hides the keyboard, and focusing the text box closes the pane. Tapping a tab stores its
 * index in selectedStampTabIndex and rebuilds both strips, and that index survives state save and
 * restore.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.ui.MainButton;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Shared;

import timber.log.Timber;

public class ChatBar extends FrameLayout {

    /**
     * Index into stampList of the tab whose stamps are shown. loadTab highlights the tab at this
     * index and reads that tab's items, so the value must stay below stampList's size.
     */
    int selectedStampTabIndex = 0;
    /**
     * One map per stamp set: "tab" holds the tab icon Uri, the optional "tab_on" holds the
     * selected icon, and "items" holds the list of stamp Uris, as loadTab reads them.
     */
    ArrayList<Map<String, Object>> stampList = null;
    @BindView(R.id.btn_toggle)
    Button btnToggle;
    @BindView(R.id.txt_send_message)
    EditText txtSendMessage;
    @BindView(R.id.btn_post_comment)
    MainButton btnPostComment;

    @BindView(R.id.pane_comment_input)
    LinearLayout paneCommentInput;
    @BindView(R.id.sv_stamp)
    HorizontalScrollView svStamp;
    @BindView(R.id.pane_stamp_tab)
    LinearLayout paneStampTab;
    @BindView(R.id.pane_stamp)
    LinearLayout paneStamp;


    /**
     * Receives every typed message and stamp code. send uses it without a null check, so it has to
     * be assigned before the user can send anything.
     */
    public OnSendListener listener;


    public ChatBar(Context context) {
        super(context);

        init(context);
    }

    public ChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ChatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so that selectedStampTabIndex, which
        // ChatBar$$Icicle writes, is stored with it.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick runs first to put back selectedStampTabIndex, and loadTab then redraws both
        // strips, because init had already built them with index 0.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        loadTab();
    }

    private void init(Context context) {

        // In the layout editor preview nothing is inflated or bound, so the view fields stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root       = inflater.inflate(R.layout.chatbar, this, true);
        // inflate with attachToRoot true returns this ChatBar, so binding root fills this object's
        // own fields.
        ButterKnife.bind(root);

        // Rebuilt here on every creation; its maps hold Uris, so ChatBar$$Icicle does not save it.
        stampList = new ArrayList<>(Chat.getInstance().get_stamp_list(context));
        txtSendMessage.setText("");

        // Focusing the text box closes an open stamp pane and puts the stamp icon back on the
        // toggle button, so the keyboard and the pane are not shown together.
        txtSendMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus && paneStamp.getVisibility() == View.VISIBLE){
                paneStamp.setVisibility(View.GONE);
                btnToggle.setBackgroundResource(R.drawable.talk_btn_stump_set);
            }
        });

        paneStamp.setVisibility(View.GONE);

        loadTab();
    }


    @OnClick(R.id.btn_toggle)
    public void toggle(){
        if (paneStamp.getVisibility() == View.VISIBLE) {
            paneStamp.setVisibility(View.GONE);
            btnToggle.setBackgroundResource(R.drawable.talk_btn_stump_set);
        } else {
            showStampList();
        }
    }

    public void setText(String text){
        txtSendMessage.setText(text);
    }

    public void show(){
        setVisibility(View.VISIBLE);
        txtSendMessage.requestFocus();

        // ソフトウェアキーボードを出す
        postDelayed(() -> {
            InputMethodManager mgr = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(txtSendMessage, 0);
        }, 200);

    }

    public void showStamp(){
        setVisibility(View.VISIBLE);
        showStampList();
    }

    /**
     * getContext is cast to Activity here, in clear, in showStampList and in loadTab, so the bar
     * must sit in a layout whose context is an Activity.
     */
    public void hide(){
        setVisibility(View.GONE);
        Shared.hide_keyboard((Activity) getContext());
    }

    /**
     * Returns the bar to its starting input state: keyboard closed, text emptied, stamp pane
     * closed and the bar enabled.
     */
    public void clear(){
        Shared.hide_keyboard((Activity) getContext());
        txtSendMessage.setText("");

        if(paneStamp.getVisibility() == View.VISIBLE){
            paneStamp.setVisibility(View.GONE);
            btnToggle.setBackgroundResource(R.drawable.talk_btn_stump_set);
        }

        setEnabled(true);
    }

    /**
     * スタンプ入力部をを表示する。
     */
    private void showStampList() {

        // Focus is dropped even when the pane is already open. A later tap in the text box then
        // gains focus again and fires the listener that closes the pane.
        txtSendMessage.clearFocus();

        if (paneStamp.getVisibility() == View.VISIBLE) {
            return;
        }

        Shared.hide_keyboard((Activity) getContext());

        // 200ms後にスタンプリストを表示する（キーボード格納分の待機時間）
        postDelayed(() -> {
            paneStamp.setVisibility(View.VISIBLE);

            try {
                btnToggle.setBackgroundResource(R.drawable.talk_btn_input_set);

            } catch (Exception e) {
                Timber.w(e, "show_stamp_list");
            }

        }, 200);
    }

    public void onTab(View v) {
        // The tag, set in loadTab, holds the tab's position in stampList.
        selectedStampTabIndex = (int) v.getTag();
        loadTab();
    }


    /**
     * Rebuilds both strips from scratch on each call: first one tab for every stamp set, then a
     * board holding only the selected set's stamps.
     */
    private void loadTab() {

        // タブ帯を作成する
        paneStampTab.removeAllViews();

        // scaledDensity converts the fixed sizes below from dp to pixels. At a scaledDensity of
        // 2.0, a 49 by 38 tab becomes 98 by 76 pixels.
        DisplayMetrics dp = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dp);


        int tab_index = 0;
        for (Map<String, Object> stamp_set : stampList) {

            FrameLayout frame = new FrameLayout(getContext());
            ImageView v;

            // タブ背景を表示
            v = new ImageView(getContext());
            if (tab_index == selectedStampTabIndex) {
                Picasso.with(getContext())
                        .load(Uri.parse("file:///android_asset/stamp/stamp_tab_bg_on.png"))
                        .noFade().into(v);
            } else {
                Picasso.with(getContext())
                        .load(Uri.parse("file:///android_asset/stamp/stamp_tab_bg_off.png"))
                        .noFade().into(v);
            }

            frame.addView(v, (int) (49 * dp.scaledDensity), (int) (38 * dp.scaledDensity));

            // タブイメージを表示
            v = new ImageView(getContext());
            v.setClickable(true);
            // A set without "tab_on" shows its normal icon even when it is selected, and the
            // highlight then comes only from the background image.
            if (tab_index == selectedStampTabIndex && stamp_set.containsKey("tab_on")) {
                Picasso.with(getContext())
                        .load((Uri) stamp_set.get("tab_on"))
                        .noFade().into(v);
            } else {
                Picasso.with(getContext())
                        .load((Uri) stamp_set.get("tab"))
                        .noFade().into(v);
            }
            v.setTag(tab_index);
            v.setOnClickListener(view -> {
                onTab(view);
            });
            frame.addView(v, (int) (49 * dp.scaledDensity), (int) (38 * dp.scaledDensity));

            paneStampTab.addView(
                    frame,
                    (int) (49 * dp.scaledDensity),
                    (int) (38 * dp.scaledDensity)
            );
            ++tab_index;
        }

        // スタンプ帯を作成する
        svStamp.removeAllViews();
        LinearLayout board = new LinearLayout(getContext());
        board.setOrientation(LinearLayout.HORIZONTAL);

        // Only the selected set's items are laid out, and that set's "items" value must be a List
        // of Uri.
        List<Uri> stamps = (List<Uri>) stampList.get(selectedStampTabIndex).get("items");
        int stamp_index = 0;
        LinearLayout stamp_col = null;
        for (Uri stamp : stamps) {
            // Stamps are stacked in columns of two. A new vertical column starts at every even
            // index, so five stamps make columns of 2, 2 and 1.
            if (stamp_index % 2 == 0) {
                stamp_col = new LinearLayout(getContext());
                stamp_col.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                lp.rightMargin = (int) (20 * dp.scaledDensity);

                board.addView(
                        stamp_col,
                        lp
                );
            }
            assert stamp_col != null;
            ++stamp_index;
            ImageView v = new ImageView(getContext());
            v.setClickable(true);
            stamp_col.addView(
                    v,
                    (int) (74 * dp.scaledDensity),
                    (int) (73 * dp.scaledDensity)
            );

            Picasso.with(getContext())
                    .load(stamp)
                    .noFade().into(v);
            // Each listener captures its own Uri, so a tap sends the stamp drawn in that cell.
            v.setOnClickListener(view -> {
                onStamp(stamp);
            });
        }

        svStamp.addView(board, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void onStamp(Uri uri) {

        // The code sent is the Uri's last path segment, or, for a Uri starting with
        // Chat.STAMP_URL_PREFIX, everything after that prefix. A Uri that does not match the
        // prefix and ends in /abc.png sends <<stamp:abc.png>>.
        String data = uri.getLastPathSegment();
        if (uri.toString().startsWith(Chat.STAMP_URL_PREFIX)) {
            data = uri.toString().substring(Chat.STAMP_URL_PREFIX.length());
        }

        send("<<stamp:" + data + ">>");
    }

    @OnClick(R.id.btn_post_comment)
    public void onSend(View v) {

        // The text is sent as typed, even when it is empty, and the box is not cleared here; clear
        // does that.
        String comment = txtSendMessage.getText().toString();

        send(comment);
    }


    private void send(String comment) {
        listener.send(comment);
    }


    /**
     * send receives either the typed text or a <<stamp:...>> code built by onStamp.
     */
    public interface OnSendListener {
        void send(String comment);
    }
}
