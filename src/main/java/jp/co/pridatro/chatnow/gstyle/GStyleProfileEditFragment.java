/*
 * Edits the user's own profile: id, nickname, photo, birthday, location, height, hair and CALLme
 * id. onCreate restores state and loads the height/hair attribute table if it is missing, and
 * onResume supplies item from a restored value, the cached own profile or a blank user. bindData
 * copies item into the views only once the view, attrs and item all exist. Pickers, bus events and
 * text watchers write back into item and call bindData again. onOk registers the id first when
 * there is no own id yet, otherwise checks any CALLme id, then posts item with any newly chosen
 * photo file.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.pridatro.chatnow.event.ImageSelectedEvent;
import jp.co.pridatro.chatnow.event.PlacePickerEvent;
import jp.co.pridatro.chatnow.event.PlacePickerResultEvent;
import jp.co.pridatro.chatnow.event.ShowImageSelectEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleSaveButton;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleAttrs;
import jp.co.pridatro.gyarurudata.data.GStyleUser;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleProfileEditFragment extends BaseFragment {
	/**
	 * These three fields survive recreation. file is a newly picked photo that has not been
	 * uploaded yet, and bindData shows it in preference to item.photo_url_small.
	 */
	@State
	GStyleUser item;
	@State
	GStyleAttrs attrs;
	@State
	File file;
	// region UI elements
	@BindView(R.id.txt_id)
	EditText txtId;
	@BindView(R.id.iv_photo)
	ImageView ivPhoto;
	@BindView(R.id.pane_photo)
	LinearLayout panePhoto;
	@BindView(R.id.txt_nickname)
	EditText txtNickname;
	@BindView(R.id.txt_birthday)
	EditText txtBirthday;
	@BindView(R.id.txt_location)
	EditText txtLocation;
	@BindView(R.id.txt_height)
	EditText txtHeight;
	@BindView(R.id.txt_hair)
	EditText txtHair;
	@BindView(R.id.btn_ok)
	GStyleSaveButton btnOk;
	@BindView(R.id.txt_callme_id)
	EditText txtCallmeId;
	@BindView(R.id.btn_callme_id_help)
	ImageButton btnCallmeIdHelp;

	// endregion

	@Override
	protected void dispose() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restore runs before the attrs check, so a restored table skips the reload.
		Icepick.restoreInstanceState(this, savedInstanceState);

		// read properties for height and hair
		if (attrs == null) {
			GStyle.getInstance().load_attribute_table(getActivity(), (success, data) -> {
				// Without an attribute table, height and hair can't be chosen, so the screen
				// closes. Otherwise bindData shows data only if onResume has already set item.
				if (Shared.is_empty(data)) {
					pop_fragment();
					return;
				}

				attrs = data;
				bindData();
			});
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() == null) return;

		// Subscription starts on each resume and is removed only in onDestroy, so picker results
		// are still received while the fragment is paused.
		Events.getInstance().register(this);

		// A restored item keeps its unsaved edits. The blank GStyleUser fallback guarantees that
		// item is non-null from here on.
		if (item == null) {
			item = GStyle.getInstance().get_my_profile_cache(getActivity());
		}

		if (item == null) {
			item = new GStyleUser();
		}

		bindData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Events.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_style_profile_edit, container, false);
		unbinder = ButterKnife.bind(this, view);

		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
		// OK stays disabled until a text watcher sees both id and nickname non-empty.
		btnOk.setEnabled(false);
		// ID filter
		txtId.setFilters(new InputFilter[] {
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						// Each inserted chunk must be made up only of lowercase letters, digits,
						// '_' or '-', or it is replaced by nothing. Typing 'a' passes, while
						// typing 'A' or pasting 'ab c' inserts nothing. A deletion has an empty
						// source, which also returns empty text, so deleting still works.
						if (!source.toString().matches("^[a-z0-9_-]+$")) {
							return "";
						}
						return source;
					}
				}
				, new InputFilter.LengthFilter(18)
		});

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");
		String template;
		template = "f142";
		// The hex string is parsed to a single char, which is drawn in the icon font at 20dp using
		// the two tab colours.
		btnCallmeIdHelp.setImageDrawable(
				UI.createStateListDrawable(
						getActivity().getResources()
						, Character.toString((char) Integer.parseInt(template, 16))
						, font
						, Shared.dp(20)
						, getActivity().getResources().getColor(R.color.style_tab_active)
						, getActivity().getResources().getColor(R.color.style_tab_normal)
						, getActivity().getResources().getColor(R.color.style_tab_normal)));

		return view;
	}

	private void bindData() {
		// Callers include async callbacks and pickers, so this returns silently while the view,
		// attrs or item is still missing.
		if (getView() == null) {
			return;
		}

		if (attrs == null || item == null) {
			return;
		}

		// ID
		if (Shared.is_not_empty(GStyle.getInstance().get_my_id(getActivity()))) {
			// Once the account has an id it is locked. The setText calls below fire the text
			// watchers, so item.id and item.nickname are re-trimmed and btnOk is re-evaluated from
			// the shown values.
			txtId.setEnabled(false);
		}
		txtId.setText(Shared.OR(item.id, ""));
		// nickname
		txtNickname.setText(Shared.OR(item.nickname, ""));
		// height
		if (item.height > 0) {
			// Height and hair store an attribute id, and the shown label is looked up by that id.
			// A value of 0 or less means unset, and the field keeps its text.
			GStyleAttrs.Attr attr = LambdaUtil.match(attrs.height_list, p -> p.id == item.height);
			txtHeight.setText(attr.label);
		}
		// hair
		if (item.hair > 0) {
			GStyleAttrs.Attr attr = LambdaUtil.match(attrs.hair_list, p -> p.id == item.hair);
			txtHair.setText(attr.label);
		}
		// birthday
		if (Shared.is_not_empty(item.birthdate)) {
			txtBirthday.setText(item.birthdate);
		}
		if (file != null) {
			// newly selected photo
			Picasso.with(getActivity()).load(file).into(ivPhoto);
		}
		else if (Shared.is_not_empty(item.photo_url_small)) {
			Picasso.with(getActivity()).load(item.photo_url_small).into(ivPhoto);
		}
		// location
		txtLocation.setText(Shared.OR(item.location, ""));
		// callme id
		txtCallmeId.setText(Shared.OR(item.callmeId, ""));
	}

	@OnClick(R.id.pane_photo)
	public void onPhoto() {
		Events.getInstance().register(this);

		Events.getInstance().fire(new ShowImageSelectEvent(R.id.photo_request_style_profile));
	}

	@Subscribe
	public void onPickImage(ImageSelectedEvent e) {
		// Only the image requested with this screen's request id is taken, and only while
		// attached.
		if (e.id != R.id.photo_request_style_profile || getActivity() == null) {
			return;
		}

		file = e.file;

		bindData();
	}

	@OnClick(R.id.txt_birthday)
	public void onBirthday() {
		Calendar cal = Calendar.getInstance();
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// The dialog opens on the stored birthdate, or on exactly 18 years ago when none is
		// stored; an unparsable date leaves it on today.
		if (Shared.is_not_empty(item.birthdate)) {
			try {
				cal.setTime(format.parse(item.birthdate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Calendar min = Calendar.getInstance();
		min.add(Calendar.YEAR, -18);
		if (Shared.is_empty(item.birthdate)) {
			cal.setTime(min.getTime());
		}
		final Date max = min.getTime();
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
			// Picker months are zero-based: January arrives as 0 and is formatted as 01.
			month += 1;

			final Calendar verify = Calendar.getInstance();
			try {
				verify.setTime(format.parse(String.format("%04d-%02d-%02d", year, month, dayOfMonth)));
			} catch (ParseException e) {
				return;
			}

			// The picked date parses to midnight while max keeps the current time of day, so a
			// birthday exactly 18 years ago passes. Any later date shows the under-18 message and
			// leaves item unchanged.
			if (verify.getTime().getTime() > max.getTime()) {
				Shared.show_message(getActivity(), Shared._T("18歳未満の方はご利用になれません"));
			}
			else {
				item.birthdate = String.format("%04d-%02d-%02d", year, month, dayOfMonth);
				bindData();
			}

		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	@OnClick(R.id.txt_height)
	public void onHeight() {
		if (attrs == null) return;

		Shared.show_list_selector(
				getActivity()
				, attrs.height_list
				, p -> p.label
				, p -> {
					final GStyleAttrs.Attr attr = p;
					item.height = attr.id;

					bindData();
				}
		);
	}

	@OnClick(R.id.txt_hair)
	public void onHair() {
		if (attrs == null) return;

		Shared.show_list_selector(
				getActivity()
				, attrs.hair_list
				, p -> p.label
				, p -> {
					final GStyleAttrs.Attr attr = p;
					item.hair = attr.id;

					bindData();
				}
		);
	}

	@OnClick(R.id.txt_location)
	public void onLocation() {
		// The result arrives later as a PlacePickerResultEvent or a map SelectLocationEvent; both
		// handlers below overwrite item.location.
		Events.getInstance().fire(new PlacePickerEvent());
	}

	@Subscribe
	public void onPlacePickerResultEvent(PlacePickerResultEvent e) {
		item.location = e.name;
		bindData();
	}

	@Subscribe
	public void onSelectLocationEvent(GStyleSelectLocationMapFragment.SelectLocationEvent e) {
		item.location = e.name;
		bindData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnTextChanged(R.id.txt_id)
	public void onIDChanged() {
		if (item == null || txtId == null) return;

		// Trimmed values go into item, so validate treats whitespace-only input as empty.
		item.id = txtId.getText().toString().trim();
		btnOk.setEnabled(validate());
	}

	@OnTextChanged(R.id.txt_nickname)
	public void onNicknameChanged() {
		if (item == null || txtNickname == null) return;

		item.nickname = txtNickname.getText().toString().trim();
		btnOk.setEnabled(validate());
	}

	@OnTextChanged(R.id.txt_callme_id)
	public void onCallmeIdChanged() {
		if (item == null || txtCallmeId == null) return;

		item.callmeId = txtCallmeId.getText().toString().trim();
	}

	private boolean validate() {
		return !Shared.is_empty(item.id) && !Shared.is_empty(item.nickname);
	}

	@OnClick(R.id.btn_ok)
	public void onOk() {
		if (!validate()) return;

		// With no own id yet, the id must be registered first. On success onOk runs again, and
		// reaches the save branch only if get_my_id then returns an id.
		if (Shared.is_empty(GStyle.getInstance().get_my_id(getActivity()))) {
			// register this user for new GS user
			GStyle.getInstance().register_user(getActivity(), item.id, (success, list) -> {
				if (success) {
					// register success
					onOk();
					return;
				}

				// An empty list means the id is taken and no alternatives were offered. Otherwise
				// the chosen candidate replaces item.id and the save is retried.
				if (Shared.is_empty(list)) {
					// only duplication of this ID
					Shared.show_conform(
							getActivity()
							, ""
							, "このIDは既に使用されています。"
							, () -> {}
							, false
					);
					return;
				}

				// maybe we got candidate IDs
				Shared.show_list_selector(
						getActivity()
						, Shared._T("このIDは既に使用されています。\n利用可能なID:")
						, list
						, p -> p
						, p -> {
							item.id = p;
							bindData();

							onOk();
						}
				);
			});
		}
		else {
			// A set CALLme id must resolve to an existing user; if it doesn't, nothing is saved
			// and no message appears.
			if (Shared.is_not_empty(item.callmeId)) {
				GStyle.getInstance().load_callme_user(getActivity(), item.callmeId, (success, user) -> {
					if (user == null || Shared.is_empty(user.id)) {
						// in this case, CALLme ID doesnt exist.
						return;
					}

					_save();
					return;
				});
			}
			else {
				_save();
			}
		}
	}

	private void _save() {
		// save existing GS user profile
		GStyle.getInstance().post_profile(getActivity(), item, file, (success, user) -> {
			// Only a non-empty returned user counts as saved. On failure the screen stays open
			// without feedback.
			if (!Shared.is_empty(user)) {
				Toast.makeText(getActivity(), Shared._T("プロフィールを保存しました"), Toast.LENGTH_SHORT).show();
				remove_fragment();
			}
		});
	}

	@OnClick(R.id.btn_callme_id_help)
	public void onCallmeIdHelp() {
		Shared.show_conform(
				getActivity()
				, "CALLmeとは"
				, "CALLmeのIDをプロフに設定すると、\n" +
						"投稿した写真からCALLmeのプロフに招待して、\n" +
						"アプリ内電話ができるようになります。"
				, () -> {
					// The CALLme package name comes from the personalize data under 'ad'. When it
					// is present, confirming opens its store details page.
					String packageName = (String) Data.get_personalize_item(getActivity().getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "callme_app_id");
					if (!Shared.is_empty(packageName) && getActivity() != null) {
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						getActivity().startActivity(i);
					}
				}
				, true
				, "詳細へ"
		);
	}

	@Override
	public TitleBarChangeEvent getTitleBarInfo() {
		return new TitleBarChangeEvent(Shared._T("My Profile"));
	}
}
