/*
 * Serves as the base for search-form fragments. It keeps the criteria in the item map under keys
 * such as "gender", "height", "age_from" and "area", and bindData redraws the form from that map.
 * Pickers, text watchers, tag and location results and the clear button each change item and then
 * call bindData; the search button passes the map to the subclass's search. The attribute table
 * loads asynchronously in onCreate, and bindData does nothing until both it and the views exist,
 * so the load callback and onResume both call it. Icepick keeps item, attrs and the option lists
 * across recreation.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleAttrs;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public abstract class GStyleBaseSearchFragment extends BaseFragment
{
	/**
	 * A criterion's key is absent when there is no preference; bindData casts id, nickname, tag
	 * and gender to String and the other values to Integer.
	 */
	HashMap<String, Object> item;
	GStyleAttrs attrs;
	ArrayList<Age> ageList;
	ArrayList<Gender> genderList;
	@BindView(R.id.txt_id) EditText txtId;
	@BindView(R.id.txt_nickname) EditText txtNickname;
	@BindView(R.id.txt_tag) TextView txtTag;
	@BindView(R.id.txt_gender) TextView txtGender;
	@BindView(R.id.txt_age) EditText txtAge;
	@BindView(R.id.txt_height) EditText txtHeight;
	@BindView(R.id.txt_hair) EditText txtHair;
	@BindView(R.id.txt_location) EditText txtLocation;
	@BindView(R.id.btn_clear) FrameLayout btnClear;
	@BindView(R.id.btn_clear_text) TextView btnClearText;
	@BindView(R.id.btn_search) FrameLayout btnSearch;
	@BindView(R.id.btn_search_text) TextView btnSearchText;

	/**
	 * One age-range option, where a bound of 0 or less means that side is open. The constructor
	 * picks one of four label forms: (0,0) gives the no-preference label, (18,19) gives "18歳から19歳"
	 * and (35,0) gives "35歳以上".
	 */
	public static class Age implements Parcelable
	{
		public int from;
		public int to;
		public String label;

		public Age(int from, int to)
		{
			this.from = from;
			this.to = to;
			this.label = "";
			if(from <= 0 && to <= 0)
				this.label = "指定なし";
			else if(from <= 0 && to > 0)
				this.label = to + "歳以下";
			else if(from > 0 && to <= 0)
				this.label = from + "歳以上";
			else
				this.label = from + "歳から" + to + "歳";
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them, so the two must change
		 * together.
		 */
		public Age(Parcel in)
		{
			this.from = in.readInt();
			this.to = in.readInt();
			this.label = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(from);
			dest.writeInt(to);
			dest.writeString(label);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		public static final Parcelable.Creator<Age> CREATOR = new Parcelable.Creator<Age>()
		{
			public Age createFromParcel(Parcel in)
			{
				return new Age(in);
			}

			public Age[] newArray(int size)
			{
				return new Age[size];
			}
		};
	}

	/**
	 * One gender option; a null id is the no-preference entry, which onGender turns into removing
	 * "gender".
	 */
	public static class Gender implements Parcelable
	{
		public String id;
		public String label;

		public Gender(String id, String label)
		{
			this.id = id;
			this.label = label;
		}

		public Gender(Parcel in)
		{
			// writeToParcel writes -1 for a null id, and otherwise 1 followed by the string, so
			// this marker tells whether a string follows; after -1 the id stays null.
			if(in.readInt() != -1)
				this.id = in.readString();
			this.label = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			if(id == null)
				dest.writeInt(-1);
			else
			{
				dest.writeInt(1);
				dest.writeString(id);
			}
			dest.writeString(label);
		}

		@Override
		public int describeContents() { return 0; }

		public static final Parcelable.Creator<Gender> CREATOR = new Parcelable.Creator<Gender>()
		{
			public Gender createFromParcel(Parcel in)
			{
				return new Gender(in);
			}

			public Gender[] newArray(int size)
			{
				return new Gender[size];
			}
		};
	}

	protected void dispose()
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);

		// Icepick restore runs first, so a restored map is kept; a first start, or a Bundle that
		// holds no map, gets an empty one.
		if(savedInstanceState == null || item == null)
		{
			item = new HashMap<String, Object>();
		}
		if(attrs == null)
		{
			// An empty result pops this fragment. Otherwise the table is stored and given its
			// no-preference entries. If this runs before the views exist, bindData returns early
			// and the call in onResume fills the form.
			GStyle.getInstance().load_attribute_table(getActivity(), (success, result) -> {
				GStyleAttrs r = result;
				if(Shared.is_empty(r))
					pop_fragment();
				else
				{
					attrs = r;
					add_no_preference_entries();
					bindData();
				}
			});
		}
		// Age(0,0) comes first and is the entry onAge treats as no preference, because its from is
		// 0; Age(35,0) stores an age_to of 0.
		if(ageList == null)
			ageList = new ArrayList<Age>(Arrays.asList(
					new Age(0, 0),
					new Age(18, 19),
					new Age(20, 24),
					new Age(25, 29),
					new Age(30, 34),
					new Age(35, 0)
					));
		if(genderList == null)
			genderList = new ArrayList<Gender>(Arrays.asList(
					new Gender(null, Shared._T("指定しない")),
					new Gender("m", Shared._T("男性")),
					new Gender("f", Shared._T("女性"))
					));

		// This also runs for a table that Icepick restored without loading, and the id-0 check
		// keeps repeated calls from adding a second entry.
		add_no_preference_entries();
	}

	/**
	 * Puts an id-0 entry at the front of height_list and hair_list unless the first entry already
	 * has id 0; the pickers treat id 0 as clearing the criterion. It reads get(0), so each list it
	 * touches needs at least one entry.
	 */
	private void add_no_preference_entries()
	{
		// 先頭に「指定しない」項目が無ければ追加する
		if(attrs != null)
		{
			boolean add;

			if(attrs.height_list != null)
			{
				GStyleAttrs.Attr empty_attr = new GStyleAttrs.Attr();
				empty_attr.id = 0;
				empty_attr.label = "指定しない";
				add = true;
				if(attrs.height_list.get(0).id == 0)
					add = false;
				if(add)
					attrs.height_list.add(0, empty_attr);
			}
			if(attrs.hair_list != null)
			{
				GStyleAttrs.Attr empty_attr = new GStyleAttrs.Attr();
				empty_attr.id = 0;
				empty_attr.label = "指定しない";
				add = true;
				if(attrs.hair_list.get(0).id == 0)
					add = false;
				if(add)
					attrs.hair_list.add(0, empty_attr);
			}
		}
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	public void onResume()
	{
		super.onResume();

		if(getActivity() == null)
			return;
	    // Registers for events on each resume; the matching unregister is in onDestroy.
	    Events.getInstance().register(this);

		// A location choice arrives through the Data store under "last_select_area". Both keys are
		// removed first, so a zero field leaves no old value behind: country 5 with area 0 leaves
		// only "country" = 5. Saving null afterwards means the choice is applied only once.
		GStyleAreaListFragment$SelectedArea selected = Data.getInstance().load(getActivity(), "last_select_area", GStyleAreaListFragment$SelectedArea.class);
		if(selected != null)
		{
			item.remove("area");
			item.remove("country");
			if(selected.country != 0)
				item.put("country", selected.country);
			if(selected.area != 0)
				item.put("area", selected.area);
			Data.getInstance().save(getActivity(), "last_select_area", null);
		}

		// データをバインドさせる
		bindData();
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onDestroy()
	{
		super.onDestroy();
	    Events.getInstance().unregister(this);
	}

	abstract protected int getViewLayoutId();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The subclass supplies the layout, so fields marked Optional may be absent from it.
		View root = inflater.inflate(getViewLayoutId(),container,false);

		unbinder = ButterKnife.bind(this, root);

		// タッチを抹殺する
		root.setClickable(true);
		// The clickable root takes taps that fall outside the fields and hides the keyboard.
		root.setOnClickListener(view -> {
			Shared.hide_keyboard(getActivity());
		});

		Typeface typeface_light = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
		final Typeface typeface_icon = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");
		// Applies the light face to every TextView under root, which also covers EditTexts and the
		// button labels.
		Shared.enum_view(root, view -> {
			if(view instanceof TextView)
				((TextView)view).setTypeface(typeface_light);
		});

		// Puts an icon glyph from the icon font on the left of each button label, with a normal
		// colour and faded pressed and other state colours.
		btnClearText.setCompoundDrawables(UI.createStateListDrawable(
				getActivity().getResources(),
				Character.toString((char)0xf49a),
				typeface_icon,
				Shared.dp(30),
				getResources().getColor(R.color.style_color_0),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2F),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2F)
				), null, null, null);
		btnSearchText.setCompoundDrawables(UI.createStateListDrawable(
				getActivity().getResources(),
				Character.toString((char)0xf4a4),
				typeface_icon,
				Shared.dp(30),
				getResources().getColor(R.color.style_bg_color),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2F),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2F)
				), null, null, null);
		btnClearText.setCompoundDrawablePadding(Shared.dp(5));
		btnSearchText.setCompoundDrawablePadding(Shared.dp(5));
		btnClear.setBackgroundDrawable(UI.createStateListDrawable(
				getActivity().getResources(),
				getResources().getColor(R.color.style_bg_color),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.1F),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.1F)
				));
		btnSearch.setBackgroundDrawable(UI.createStateListDrawable(
				getActivity().getResources(),
				getResources().getColor(R.color.style_color_0),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.1F),
				UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.1F)
				));

		// 半角英小文字・数字・「_」「-」のみのフィルタ
		if(txtId != null)
			txtId.setFilters(new InputFilter[] {
				new InputFilter() {
					// Each inserted chunk must match as a whole, or all of it is dropped: pasting
					// "ab-C" inserts nothing, while "ab_1" passes. LengthFilter then limits the
					// field to 18 characters.
					public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend){
						if(!src.toString().matches("^[a-z0-9_-]+$"))
							return "";
						return src;
					}
				},
				new InputFilter.LengthFilter(18)
			});

		return root;
	}

	private void bindData()
	{
		// The form is filled only when the views, the attribute table and the map all exist;
		// otherwise the next call does the work.
		if(getView() == null || attrs == null ||
				item == null || btnSearch == null)
			return;

		// アイテムをバインド
		if(txtId != null)
			txtId.setText(Shared.OR((String)item.get("id"), ""));
		if(txtNickname != null)
			txtNickname.setText(Shared.OR((String)item.get("nickname"), ""));
		if(txtTag != null)
			txtTag.setText(Shared.OR((String)item.get("tag"), ""));
		// The stored gender id is shown through the matching option's label, and the no-preference
		// entry is never matched because its id is null.
		String genderID = (String)item.get("gender");
		if(genderID != null)
			txtGender.setText(LambdaUtil.match(genderList, e -> e.id != null && e.id.equals(genderID)).label);
		else
			txtGender.setText("");
		// Shared.OR supplies 0 when the key is absent, and 0 leaves the field blank.
		int heightID = Shared.OR((Integer)item.get("height"), 0);
		if(heightID > 0)
			txtHeight.setText(LambdaUtil.match(attrs.height_list, e -> e.id == heightID).label);
		else
			txtHeight.setText("");
		int hairID = Shared.OR((Integer)item.get("hair"), 0);
		if(hairID > 0)
			txtHair.setText(LambdaUtil.match(attrs.hair_list, e -> e.id == hairID).label);
		else
			txtHair.setText("");
		// The age field is looked up by from alone; age_from 25 shows the label of Age(25,29).
		int age_from = Shared.OR((Integer)item.get("age_from"), 0);
		if(age_from > 0)
			txtAge.setText(LambdaUtil.match(ageList, e -> e.from == age_from).label);
		else
			txtAge.setText("");

		int country_id = Shared.OR((Integer)item.get("country"), 0);
		int area_id = Shared.OR((Integer)item.get("area"), 0);
		// An area is shown only together with its country and is looked up in that country's
		// area_list; country 3 with area 7 shows "<area name>, <country name>".
		if(country_id > 0)
		{
			GStyleAttrs.Country country = LambdaUtil.match(attrs.country_list, c -> c.id == country_id);
			if(area_id > 0)
			{
				GStyleAttrs.Area area = LambdaUtil.match(country.area_list, r -> r.id == area_id);
				txtLocation.setText(area.name + ", " + country.name);
			}
			else
				txtLocation.setText(country.name);
		}
		else
		{
			txtLocation.setText("");
		}
	}

	@Optional
	@OnTextChanged(R.id.txt_id)
	public void onIDChanged()
	{
		// The value is trimmed; clearing the field leaves "id" mapped to "", not removed.
		item.put("id", txtId.getText().toString().trim());
	}

	@Optional
	@OnTextChanged(R.id.txt_nickname)
	public void onNicknameChanged()
	{
		item.put("nickname", txtNickname.getText().toString().trim());
	}

	@OnClick(R.id.txt_gender)
	public void onGender()
	{
		// Inside the callback, this.item is the criteria map, because the lambda parameter item
		// shadows the field.
		Shared.show_list_selector(
				getActivity(),
				genderList,
				item -> item.label,
				item -> {
					Gender g = item;
					if(g.id == null)
						this.item.remove("gender");
					else
						this.item.put("gender", g.id);
					bindData();
				});
	}

	@OnClick(R.id.txt_age)
	public void onAge()
	{
		Shared.show_list_selector(
				getActivity(),
				ageList,
				item -> item.label,
				item -> {
					Age g = item;
					// Only Age(0,0) has from 0, and choosing it removes both bounds; Age(20,24)
					// stores age_from 20 and age_to 24.
					if(g.from == 0)
					{
						this.item.remove("age_from");
						this.item.remove("age_to");
					}
					else
					{
						this.item.put("age_from", g.from);
						this.item.put("age_to", g.to);
					}
					bindData();
				});
	}

	@OnClick(R.id.txt_height)
	public void onHeight()
	{
		// Height and hair options come from the loaded table, so these pickers do nothing until it
		// arrives.
		if(attrs == null)
			return;
		Shared.show_list_selector(
				getActivity(),
				attrs.height_list,
				item -> item.label,
				item -> {
					GStyleAttrs.Attr r = item;
					if(r.id == 0)
						this.item.remove("height");
					else
						this.item.put("height", r.id);
					bindData();
				});
	}

	@OnClick(R.id.txt_hair)
	public void onHair()
	{
		if(attrs == null)
			return;
		Shared.show_list_selector(
				getActivity(),
				attrs.hair_list,
				item -> item.label,
				item -> {
					GStyleAttrs.Attr r = item;
					if(r.id == 0)
						this.item.remove("hair");
					else
						this.item.put("hair", r.id);
					bindData();
				});
	}

	@OnClick(R.id.txt_location)
	public void onLocation()
	{
		// onResume later reads any choice saved under "last_select_area" and updates the map.
		push_fragment(GStyleCountryListFragment.class);
	}

	/**
	 * Subclasses implement these event handlers and can use clearLocation and selectTag to update
	 * the map and redraw the form.
	 */
	public abstract void onLocationClear(GStyleCountryListFragment.ClearEvent args);

	protected void clearLocation()
	{
		item.remove("country");
		item.remove("area");

		bindData();
	}

	public abstract void onTagSelected(GStyleTagListFragment.TagEvent args);

	protected void selectTag(int id, String name)
	{
		// A tag id of 0 removes the criterion; any other id stores the tag's name, not its id.
		if(id == 0)
			item.remove("tag");
		else
			item.put("tag", name);
		bindData();
	}

	@OnClick(R.id.txt_tag)
	@Optional
	public void onTag()
	{
		push_fragment(GStyleTagListFragment.class);
	}

	@OnClick(R.id.btn_clear)
	public void onClear()
	{
		// Removes every criterion, including text that was typed, and the redraw then blanks all
		// fields.
		item.clear();
		Shared.hide_keyboard(getActivity());
		bindData();
	}

	@OnClick(R.id.btn_search)
	public void onSearch()
	{
		// An empty map skips the search, but a cleared text field still leaves its key with "", so
		// the map is not empty in that case.
		if(item.isEmpty())
			return;
		search(item);
	}

	abstract protected void search(HashMap<String, Object> item);
}
