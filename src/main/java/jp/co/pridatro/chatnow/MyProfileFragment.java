/*
 * Edits the user's own profile. onCreateView fills the name, introduction, attribute, birthday and
 * photo from the stored "myprofile" JSON and "my_photo_path", and onSave sends the edited values
 * with the photo file through Chat.post_profile. The attribute is not stored on its own; it
 * travels as a suffix on the introduction, which is stripped when loading and appended when
 * saving. Photo picking goes through the Events bus: onPhoto registers the fragment and fires
 * ShowImageSelectEvent, and onPickImage or onCancelImage unregisters it. A picked file that
 * arrives while no activity is attached waits in the static pendingFile until onResume.
 */
package jp.co.pridatro.chatnow;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.pridatro.chatnow.event.ImageSelectCanceledEvent;
import jp.co.pridatro.chatnow.event.ImageSelectedEvent;
import jp.co.pridatro.chatnow.event.ShowImageSelectEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

public class MyProfileFragment extends BaseFragment {
    @BindView(R.id.pane_name)
    View        pane_name;
    @BindView(R.id.pane_nickname)
    View        pane_nickname;
    @BindView(R.id.txt_nickname)
    EditText    txt_nickname;
    @BindView(R.id.txt_lastname)
    EditText    txt_lastname;
    @BindView(R.id.txt_firstname)
    EditText    txt_firstname;
    @BindView(R.id.txt_introduction)
    EditText    txt_introduction;
    @BindView(R.id.txt_birthday)
    TextView    txt_birthday;
    @BindView(R.id.iv_photo)
    ImageView   iv_photo;
    @BindView(R.id.txt_birthday_footer)
    TextView    txt_birthday_footer;
    @BindView(R.id.pane_attr)
    View        pane_attr;
    @BindView(R.id.lbl_attr)
    TextView    lbl_attr;
    @BindView(R.id.txt_attr)
    EditText    txt_attr;
    /**
     * The photo to upload; onSave refuses to post while it is null. It comes from the stored path,
     * a picked image or pendingFile.
     */
    File file = null;
    /**
     * Static, so a pick that arrives while detached survives until the next onResume, which clears
     * it after use.
     */
    static File pendingFile = null;

    @Override
    protected void dispose() {
        pane_name = null;
        pane_nickname = null;
        this.txt_nickname = null;
        this.txt_lastname = null;
        this.txt_firstname = null;
        this.txt_introduction = null;
        this.txt_birthday = null;
        // The drawable is cleared before the reference is dropped so the loaded image is released
        // with the view.
        if (this.iv_photo != null) {
            this.iv_photo.setImageDrawable(null);
            this.iv_photo = null;
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Map<String, Object> user = Shared.safe_get_object(Data.getInstance().loadJSONObject("myprofile"), "user");
        View view = inflater.inflate(R.layout.activity_myprofile, container, false);
        // Binding must come before any view field is used below; the returned unbinder is kept for
        // later release.
        this.unbinder = ButterKnife.bind(this, view);

        // nicknameMode picks which name pane is shown, and onSave reads the same flag, so the
        // fields sent match the fields shown.
        if (Shared.safe_get_bool(Data.getInstance().loadJSONObject("myprofile"), "nicknameMode")) {
            this.pane_name.setVisibility(View.GONE);
            this.txt_nickname.setText(Shared.safe_get(user, "nickName"));
        }
        else {
            this.pane_nickname.setVisibility(View.GONE);
            this.txt_lastname.setText(Shared.safe_get(user, "lastname"));
            this.txt_firstname.setText(Shared.safe_get(user, "firstname"));
        }
        String introduction = Shared.safe_get(user, "introduction");
        // An empty ATTR_LABEL0 hides the attribute pane and leaves the introduction text
        // unchanged.
        if (Shared.is_empty(Define.ATTR_LABEL0)) this.pane_attr.setVisibility(View.GONE);
        else {
            // When the introduction ends with a suffix, its last character is dropped and the
            // matching label goes into txt_attr; onSave later appends the same suffix for that
            // label.
            if (introduction.endsWith(Define.ATTR_SUFFIX0)) {
                introduction = introduction.substring(0, introduction.length() - 1);
                this.txt_attr.setText(Shared._T(Define.ATTR_LABEL0));
            }
            else if (introduction.endsWith(Define.ATTR_SUFFIX1)) {
                introduction = introduction.substring(0, introduction.length() - 1);
                this.txt_attr.setText(Shared._T(Define.ATTR_LABEL1));
            }
        }
        this.txt_introduction.setText(introduction);

        String birthdate = Shared.safe_get(user, "birthdate");
        // "0000-00-00" counts as no birthday, so the field stays empty and onBirthDay falls back
        // to the 18-year limit.
        if (Shared.is_not_empty(birthdate) && !"0000-00-00".equals(birthdate)) this.txt_birthday.setText(Shared.safe_get(user, "birthdate"));

        String filepath = Data.getInstance().loadString("my_photo_path");
        if (Shared.is_not_empty(filepath)) {
            // A file already held by this instance takes precedence over the stored path.
            File file = (this.file != null ? this.file : new File(filepath));
            if (file.exists()) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((MainActivity)this.getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Picasso.with(this.getActivity()).load(file).into(this.iv_photo);
                // Keeping the file lets onSave post without a new pick.
                this.file = file;
            }
        }
        return view;
    }

    @OnClick(R.id.pane_photo)
    public void onPhoto(final View view) {
        // The fragment listens only for the span of one selection; both result handlers unregister
        // it.
        Events.getInstance().register(this);
        Events.getInstance().fire(new ShowImageSelectEvent(R.id.photo_request_chat_profile));
    }

    @Subscribe
    public void onCancelImage(final ImageSelectCanceledEvent evt) {
        Events.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This applies a pick that arrived while detached; the exists check skips a file that has
        // since been removed.
        if (MyProfileFragment.pendingFile != null && MyProfileFragment.pendingFile.exists()) {
            this.file = MyProfileFragment.pendingFile;
            Picasso.with(this.getActivity()).load(this.file).into(this.iv_photo);
            MyProfileFragment.pendingFile = null;
        }
    }

    @Subscribe
    public void onPickImage(final ImageSelectedEvent evt) {
        // Results for other request ids are ignored, and the fragment stays registered until its
        // own result arrives.
        if (evt.id == R.id.photo_request_chat_profile) {
            Events.getInstance().unregister(this);
            // With no activity there is no context for Picasso, so the file is parked for
            // onResume.
            if (this.getActivity() == null) MyProfileFragment.pendingFile = evt.file;
            else {
                this.file = evt.file;
                Picasso.with(this.getActivity()).load(this.file).resize(this.iv_photo.getWidth(), this.iv_photo.getHeight()).into(this.iv_photo);
            }
        }
    }

    @OnClick({R.id.pane_birthday, R.id.txt_birthday})
    public void onBirthDay(final View view) {
        Calendar cal = Calendar.getInstance();
        // Existing text seeds the picker and must be yyyy-MM-dd, as onDateSet writes it; if
        // parsing fails, cal stays at today.
        final String birthdate = this.txt_birthday.getText().toString();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        if (Shared.is_not_empty(birthdate)) {
            try {
                cal.setTime(sdf.parse(birthdate));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // maxDate, today minus 18 years, is both the latest date that can be chosen and the
        // default when the field is empty.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -18);
        if (Shared.is_empty(birthdate)) cal.setTime(maxDate.getTime());

        int year  = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day   = cal.get(Calendar.DATE);

        final Date maxTime = maxDate.getTime();
        DatePickerDialog dlg_date = new DatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // DatePicker months start at 0, so 0 becomes 1 for the yyyy-MM-dd text; the
                // initial month passed in came zero-based from Calendar.MONTH.
                month += 1;
                Calendar cal = Calendar.getInstance();
                try {
                    // The chosen date is rebuilt as a Date and compared with maxTime; a later date
                    // shows a message and leaves the field unchanged.
                    cal.setTime(sdf.parse(String.format("%04d-%02d-%02d", year, month, day)));
                }
                catch (ParseException e) {
                    return;
                }
                if (cal.getTime().getTime() > maxTime.getTime())
                    Shared.show_message(MyProfileFragment.this.getActivity(), Shared._T("18歳未満の方はご利用になれません"));
                else
                    MyProfileFragment.this.txt_birthday.setText(String.format("%04d-%02d-%02d", year, month, day));
            }
        }, year, month, day);
        // build variant check: "v2" is the current variant
        if (!"v2".equals("v1")) dlg_date.getDatePicker().setMaxDate(maxDate.getTime().getTime());
        dlg_date.show();
    }

    @OnClick({R.id.pane_attr, R.id.txt_attr})
    public void onAttr(final View view) {
        // item is the chosen index: 0 gives label 0, any other index gives label 1. The text must
        // equal the translated label exactly, because onSave compares it to pick the suffix.
        Shared.show_list_selector(this.getActivity(), new String[]{Shared._T(Define.ATTR_LABEL0), Shared._T(Define.ATTR_LABEL1)}, item -> MyProfileFragment.this.txt_attr.setText(item.intValue() == 0 ? Shared._T(Define.ATTR_LABEL0) : Shared._T(Define.ATTR_LABEL1)));
    }

    @OnClick(R.id.btn_ok)
    public void onSave(final View view) {
        // A photo is required before anything is sent.
        if (this.file == null) Shared.show_message(this.getActivity(), Shared._T("写真を設定してください"));
        else {
            HashMap<String, Object> data = new HashMap<String, Object>();

            data.put("more", "1");
            if (Shared.safe_get_bool(Data.getInstance().loadJSONObject("myprofile"), "nicknameMode")) {
                data.put("nickName", this.txt_nickname.getText().toString());
            }
            else {
                data.put("firstname", this.txt_firstname.getText().toString());
                data.put("lastname", this.txt_lastname.getText().toString());
            }
            data.put("birthdate", this.txt_birthday.getText().toString());
            String introduction = this.txt_introduction.getText().toString();
            // This mirrors the stripping in onCreateView; text that matches neither label adds no
            // suffix.
            if (Shared.is_not_empty(Define.ATTR_LABEL0)) {
                if (this.txt_attr.getText().toString().equals(Shared._T(Define.ATTR_LABEL0))) introduction += Define.ATTR_SUFFIX0;
                else if (this.txt_attr.getText().toString().equals(Shared._T(Define.ATTR_LABEL1))) introduction += Define.ATTR_SUFFIX1;
            }
            data.put("introduction", introduction);
            data.put("photo", this.file);
            // The callback may arrive after the fragment is detached, hence the activity check.
            // my_photo_path is updated only on success, so the next onCreateView loads the
            // uploaded file.
            Chat.getInstance().post_profile(this.getActivity(), data, result -> {
                if (MyProfileFragment.this.getActivity() != null) {
                    if (result) {
                        Data.getInstance().save("my_photo_path", MyProfileFragment.this.file.getAbsolutePath());
                    }
                }
            });
        }
    }
}
