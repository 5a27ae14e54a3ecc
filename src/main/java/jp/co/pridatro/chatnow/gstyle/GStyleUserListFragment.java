/*
 * Shows a paged list of users of one kind (friends, followers, blocked, popular, new, hot,
 * recommended or search results), chosen by the "type" argument, with follow and mute toggles on
 * each row. onResume starts the first load, and getView requests further pages as the user scrolls
 * near the end. Both go through load(next), which guards with isLoading and then appends to or
 * replaces the items list that backs the adapter. Items and paging flags survive recreation
 * through the state helper. The bus registration held between onResume and onPause lets the
 * follow-all view trigger following every loaded user.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Map;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleFollowAllView;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleSimpleButton;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleUser;
import jp.co.pridatro.gyarurudata.data.PagingListResult;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

public class GStyleUserListFragment extends BaseFragment {
	@BindView(R.id.list) ListView list;
	@BindView(R.id.empty_view) TextView emptyView;
	@BindView(R.id.wrapper) FrameLayout wrapper;
	@BindView(R.id.refresh) SwipeRefreshLayout refresh;
	@BindView(R.id.refresh_empty) SwipeRefreshLayout refreshEmpty;
	
	/**
	 * Backed directly by items, so changes to that list show up after notifyDataSetChanged.
	 */
	ArrayAdapter<GStyleUser> adapter;
	View footer;
	
	/**
	 * isLoaded turns true after the first result that did not fail; isLoading blocks overlapping
	 * requests; isEndOfData stops next-page requests.
	 */
	boolean isLoaded;
	boolean isLoading;
	boolean isEndOfData;
	
	ArrayList<GStyleUser> items;
	
	/**
	 * Row holder stored as each row view's tag; id and user record which user the row currently
	 * shows, so getView can skip rebinding text and photo.
	 */
	static class Cell {
		@BindView(R.id.iv_photo) ImageView ivPhoto;
		@BindView(R.id.txt_title) TextView txtTitle;
		@BindView(R.id.txt_info) TextView txtInfo;
		@BindView(R.id.txt_count_icon) TextView txtCountIcon;
		@BindView(R.id.txt_count) TextView txtCount;
		@BindView(R.id.btn_follow) GStyleSimpleButton btnFollow;
		@BindView(R.id.btn_notify) Button btnNotify;
		
		final GStyleUserListFragment fragment;
		
		String id;
		GStyleUser user;
		
		Cell(GStyleUserListFragment fragment, View view) {
			this.fragment = fragment;
			
			ButterKnife.bind(this, view);
			
			btnNotify.setTextColor(UI.createColorStateList(fragment.getResources().getColor(R.color.style_color_0), Color.parseColor("#cccccc"), Color.parseColor("#cccccc")));
		}
		
		@OnClick(R.id.btn_follow)
		public void onFollow() {
			// The callback can arrive after the fragment is detached, hence the activity check; a
			// successful toggle refreshes the adapter so getView redraws this row's buttons.
			GStyle.getInstance().toggle_follow(fragment.getActivity(), user.id, success -> {
				if(success && fragment.getActivity() != null) {
					fragment.adapter.notifyDataSetChanged();
				}
			});
		}
		
		@OnClick(R.id.btn_notify)
		public void onNotify() {
			// Disabled while the mute request is pending so it cannot be sent twice; the callback
			// re-enables it whatever the outcome.
			btnNotify.setEnabled(false);
			
			GStyle.getInstance().toggle_mute(fragment.getActivity(), user.id, success -> {
				btnNotify.setEnabled(true);
				
				if(success && fragment.getActivity() != null) {
					fragment.adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	@Override
	protected void dispose() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Icepick.restoreInstanceState(this, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		Icepick.saveInstanceState(this, outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The first page loads only if nothing has loaded since the view was created; registering
		// here and unregistering in onPause limits follow-all events to the resumed fragment.
		if(getActivity() != null) {
			if(!isLoaded) {
				load();
			}
			
			Events.getInstance().register(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Events.getInstance().unregister(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_style_user_list, container, false);
		
		unbinder = ButterKnife.bind(this, view);
		
		GStyle.UserListType type = getType();
		if(type == GStyle.UserListType.Recommend) {
			footer = new GStyleFollowAllView(getActivity());
			Map ad_json = (Map)Data.get_personalize_item(getActivity(), Data.getInstance().loadJSONObject("ad"), "gstyle_all_follow");
			// The "follow all" view sits at the top or bottom depending on the personalized ad setting
			if(Shared.safe_get(ad_json, "position").equals("header")){
				((FrameLayout.LayoutParams)footer.getLayoutParams()).gravity = Gravity.TOP;
				// The padding rows reserve 150dp above or 200dp below the items, so rows can
				// scroll out from under the overlaid follow-all view.
				list.addHeaderView(createListPaddingView(Shared.dp(150)));
			}else{
				((FrameLayout.LayoutParams)footer.getLayoutParams()).gravity = Gravity.BOTTOM;
				list.addFooterView(createListPaddingView(Shared.dp(200)));
			}
			wrapper.addView(footer);

		}
		
		Typeface light = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
		Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-regular.ttf");
		Typeface fontello = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");
		
		// Photos are cached on disk only, not in memory, and decoded as two-byte RGB_565 pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_large)
				.showImageForEmptyUri(R.drawable.loading_large)
				.showImageOnFail(R.drawable.loading_large)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.cacheInMemory(false)
				.resetViewBeforeLoading(true)
				.build();
		
		// Reset on every view creation, so onResume reloads the first page even when restored
		// state said the list had loaded; the restored items stay visible until that result
		// replaces them.
		isLoaded = false;
		emptyView.setTypeface(light);
		
		// Restored items are kept; a null or empty list is replaced by a fresh one.
		if(Shared.is_empty(items)) {
			items = new ArrayList<>();
		}
		
		adapter = new ArrayAdapter<GStyleUser>(getActivity(), 0, items) {
			public View getView(int position, View view, ViewGroup parent) {
				// Start loading the next page when the list nears its end
				if(isLoaded && !isEndOfData) {
					// With 20 items, positions 16 to 19 trigger the next page; load() ignores the
					// repeated calls while a request is pending.
					if(position > items.size() - 5) {
						loadNext();
					}
				}
				
				if(view == null) {
					view = inflater.inflate(R.layout.cell_style_user, parent, false);
					
					final Cell tag = new Cell(GStyleUserListFragment.this, view);
					view.setTag(tag);
					
					tag.btnNotify.setTypeface(fontello);
					
					tag.txtCountIcon.setTypeface(fontello);
					tag.txtCountIcon.setText(Character.toString('\uf481'));
					
					tag.txtTitle.setTypeface(regular);
					tag.txtInfo.setTypeface(regular);
					tag.txtCount.setTypeface(regular);
				}
				
				final Cell tag = (Cell)view.getTag();
				final GStyleUser item = getItem(position);
				
				// Follow and mute state is reapplied on every call, so notifyDataSetChanged after
				// a toggle updates the buttons without reloading the photo.
				if(GStyle.getInstance().is_follow(getActivity(), item.id)) {
					tag.btnFollow.setText(Shared._T("Follow解除"));
					tag.btnFollow.setMode(GStyleSimpleButton.Mode.Dark);
					
					// The notify button appears only for followed users and shows one of two
					// icon-font glyphs depending on mute state. It is re-enabled on each bind so a
					// recycled row is not left disabled.
					tag.btnNotify.setVisibility(View.VISIBLE);
					tag.btnNotify.setEnabled(true);
					
					if(GStyle.getInstance().is_mute(getActivity(), item.id)) {
						tag.btnNotify.setText(Character.toString('\uf39a'));
					} else {
						tag.btnNotify.setText(Character.toString('\uf39b'));
					}
				} else {
					tag.btnFollow.setText(Shared._T("Follow"));
					tag.btnFollow.setMode(GStyleSimpleButton.Mode.Light);
					
					tag.btnNotify.setVisibility(View.GONE);
					tag.btnNotify.setEnabled(true);
				}
				
				// Text and photo are rebound only when the row switches to another user; the photo
				// is cleared first so the previous user's picture does not linger while the new
				// one loads.
				if(!Shared.safe_equals(tag.id, item.id)) {
					tag.id = item.id;
					tag.user = item;
					
					tag.txtTitle.setText(String.format("%s (%s)", item.nickname, item.id));
					tag.txtInfo.setText(Shared.OR(item.location,""));
					tag.txtCount.setText(GStyleHelper.to_num_str(item.tweets));
					
					tag.ivPhoto.setImageBitmap(null);
					
					ImageLoader.getInstance().loadImage(item.photo_url_small, options, new ImageLoadingListener() {
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// A recycled row may show another user by the time the image arrives,
							// so the bitmap is applied only if the row's id still matches.
							if(getActivity() != null && Shared.safe_equals(tag.id, item.id)) {
								tag.ivPhoto.setImageBitmap(UI.getCroppedBitmap(loadedImage));
							}
						}
						
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				
				return view;
			}
		};
		
		list.setAdapter(adapter);
		
		// The refresh layouts of both the list and the empty view reload the first page.
		for(SwipeRefreshLayout refresh : new SwipeRefreshLayout[] { refresh, refreshEmpty }) {
			refresh.setColorSchemeResources(
					R.color.refresh0,
					R.color.refresh1,
					R.color.refresh2,
					R.color.refresh3);
			
			refresh.setOnRefreshListener(this::load);
		}
		
		return view;
	}
	
	private GStyle.UserListType getType() {
		int typeId = getArguments().getInt("type");
		// Picks the UserListType whose id equals the "type" argument.
		GStyle.UserListType type = LambdaUtil.match(GStyle.UserListType.values(), (tmp_type) -> tmp_type.id == typeId);
		//noinspection ConstantConditions
		assert (type != null);
		return type;
	}
	
	private String getTargetUserId() {
		return getArguments().getString("user_id");
	}
	
	private Map<String, Object> getSearchParams() {
		return IO.parse_json(getArguments().getString("search_params"), Map.class);
	}
	
	private void load() {
		load(false);
	}
	
	final void loadNext() {
		load(true);
	}
	
	private void load(boolean next) {
		if(isLoading) {
			return;
		}
		
		isLoading = true;
		
		// Shared callback for both request kinds; list is the fetched page, and type reports
		// failure, end of data or a normal page.
		PagingListResult result = (type, list) -> {
			// Cleared before the view check, so a result that arrives after the view is gone still
			// lets later loads run.
			isLoading = false;
			if(getView() == null) {
				return;
			}
			
			for(SwipeRefreshLayout refresh : new SwipeRefreshLayout[] {refresh, refreshEmpty}) {
				if(refresh.isRefreshing()) {
					refresh.setRefreshing(false);
				}
			}
			
			// The empty view is attached only after the first result that did not fail, so the
			// empty message cannot appear before any data has arrived.
			if(!isLoaded && type != PagingListResult.Type.Failed) {
				isLoaded = true;
				if(this.list != null && refreshEmpty != null) {
					this.list.setEmptyView(refreshEmpty);
				}
			}
			
			// Every result, a failure included, resets this flag, so a failed page leaves paging
			// enabled.
			isEndOfData = type == PagingListResult.Type.EndOfData;
			
			// An empty page leaves items untouched, even on a first-page reload; otherwise a first
			// page replaces the list and a next page appends to it.
			if(Shared.is_not_empty(list)) {
				if(!next) {
					items.clear();
				}

				items.addAll(list);
				adapter.notifyDataSetChanged();
			}
		};
		
		GStyle.UserListType type = getType();
		if(type == GStyle.UserListType.SearchResult) {
			// A next page uses the last loaded user's id as its cursor; loadNext is reached only
			// from getView, so items is non-empty at that point.
			GStyle.getInstance().search_user_list(
					getActivity(),
					getSearchParams(),
					next ? items.get(items.size() - 1).id : (String)null,
					result);
		} else {
			GStyle.getInstance().load_user_list(
					getActivity(),
					type,
					getTargetUserId(),
					next ? items.get(items.size() - 1).id : null,
					null,
					result);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@OnItemClick(R.id.list)
	public void onListItem(int position) {
		// The lookup goes through the list because positions count header and footer rows; the
		// padding rows have no item and are ignored.
		GStyleUser item = (GStyleUser)list.getItemAtPosition(position);
		if(item == null) {
			return;
		}
		GStyleHelper.show_profile(this, item.id);
	}
	
	@Subscribe
	public void onFollowAllEvent(GStyleFollowAllView.FollowAllEvent event){
		// Follows every user loaded so far, not only the visible ones, and closes this screen on
		// success.
		GStyle.getInstance().post_follow_list(getActivity(), LambdaUtil.map(items, (item)->item.id),success->{
			if(success) {
				remove_fragment();
			}
		});
	}
	
	@Override
	public TitleBarChangeEvent getTitleBarInfo(){
		TitleBarChangeEvent event = null;
		switch(getType()){
			case Friend:
				event = new TitleBarChangeEvent(getArguments().getString("nickname") + Shared._T("'s Friends"));
				break;
			case Follower:
				event = new TitleBarChangeEvent(getArguments().getString("nickname") + Shared._T("'s Followers"));
				break;
			case Block:
				event = new TitleBarChangeEvent(Shared._T("Block List"));
				break;
			case Popular:
				event = new TitleBarChangeEvent(Shared._T("Popular Users"));
				break;
			case New:
				event = new TitleBarChangeEvent(Shared._T("New Users"));
				break;
			case SearchResult:
				event = new TitleBarChangeEvent(Shared._T("Search Result"));
				break;
			case Hot:
				event = new TitleBarChangeEvent(Shared._T("Hot Users"));
				break;
			case Recommend:
				event = new TitleBarChangeEvent(Shared._T("おすすめユーザー"));
				event.hideBackButton = true;
				break;
		}
		
		return event;
	}
}
