/*
 * Shows news articles for one category at a time in a staggered grid, with a horizontal strip of
 * category tabs above it. Whenever the fragment resumes with an empty list, load fetches the
 * category dataset, builds a tab for each category plus a trailing favourites tab with id fav, and
 * fires a NewsCategoryChangeEvent. Tapping a tab fires the same event. onNewsCategoryChange
 * records the selection, persists it unless it is fav, recolours the tabs and refills list_items,
 * which the adapter renders. selected_category_id survives recreation through Icepick, and the
 * event subscription exists only between onResume and onPause.
 */
package jp.co.pridatro.chatnow.news;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import icepick.Icepick;
import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.co.pridatro.chatnow.BaseActivity;
import jp.co.pridatro.chatnow.news.event.NewsCategoryChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.News;
import jp.co.pridatro.gyarurudata.data.NewsCategory;
import jp.co.pridatro.gyarurudata.data.NewsData;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;
import org.ixvetec.common.result.BoolResult;
import org.ixvetec.common.result.GenericResult;

public class NewsListFragment extends BaseFragment {
  @BindView(R.id.tab_scroller)       HorizontalScrollView tab_scroller;
  @BindView(R.id.tab_container)      LinearLayout         tab_container;
  @BindView(R.id.grid_view)          StaggeredGridView    grid_view;
  @BindView(R.id.empty_view)         TextView             empty_view;
  @BindView(R.id.txt_title)          TextView             txt_title;
  @BindView(R.id.btn_etc)            ImageButton          btn_etc;
  @BindView(R.id.btn_home)           ImageButton          btn_home;

  /**
   * Id of the category being shown. Icepick restores it in onCreate; if it is still null, load
   * reads it from Data under news.last_show_tab_id.
   */
  @State String              selected_category_id;
  ArrayAdapter<NewsData>     adapter;
  /**
   * The adapter is built over this same list instance. Code therefore mutates the list in place
   * and calls notifyDataSetChanged instead of assigning a new list.
   */
  ArrayList<NewsData>        list_items;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs in onCreate, before onResume calls load, so a restored selection is already in place
    // when load checks it for null.
    Icepick.restoreInstanceState(this, savedInstanceState);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @SuppressWarnings("unused") @Override protected void dispose() {
  }

  @Override public void onResume() {
    super.onResume();
    if(this.getActivity() != null) {
      // Registration comes before load so the event fired synchronously in load's else branch
      // reaches onNewsCategoryChange.
      Events.getInstance().register(this);
      // An empty list means no category has been shown yet. Once the tabs exist, load() only
      // fires the change event again.
      if (Shared.is_empty(this.list_items)) {
        this.load();
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    Events.getInstance().unregister(this);
  }

  @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_news_list, container, false);
    this.unbinder = ButterKnife.bind(this, v);
    // The grid shows empty_view whenever the adapter has no items; its text is set in
    // onNewsCategoryChange.
    this.grid_view.setEmptyView(this.empty_view);

    final Drawable dummy = this.getResources().getDrawable(R.drawable.loading_stamp);
    // Options shared by every cell. The loading stamp shows while a thumbnail loads, RGB_565 uses
    // 2 bytes per pixel instead of ARGB_8888's 4, and resetViewBeforeLoading clears a recycled
    // cell's old image first.
    final DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(dummy)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheOnDisk(true)
        .resetViewBeforeLoading(true)
        .build();

    Typeface     icon_font = Typeface.createFromAsset(this.getActivity().getAssets(),"font/ionicons.ttf");
    // Passes one glyph from the ionicons font at 30 dp, the style colour, and that colour at 0.2
    // alpha twice. How these map onto button states is decided inside UI.createStateListDrawable.
    this.btn_home.setImageDrawable(UI.createStateListDrawable(this.getActivity().getResources(),Character.toString((char)0xf447),icon_font,Shared.dp(30),this.getResources().getColor(R.color.style_color_0),UI.setAlpha(this.getResources().getColor(R.color.style_color_0),0.2f),UI.setAlpha(this.getResources().getColor(R.color.style_color_0),0.2f)));

    final Typeface     font       = Typeface.createFromAsset(this.getActivity().getAssets(), "font/mplus-1p-light.ttf");
    this.empty_view.setTypeface(font);

    // As written, the pattern renders March 7 at 9:05 as 3/7 09:05.
    final SimpleDateFormat format = new SimpleDateFormat(Shared._T("M/d HH:mm"), Locale.US);
    // The capacity of 1024 only presizes the list and places no limit on how many items it holds.
    this.list_items = new ArrayList<>(1024);
    // Resource id 0 is never used, because getView is overridden and inflates cell_news itself.
    this.adapter = new ArrayAdapter<NewsData>(this.getActivity(),0,this.list_items) {
        @SuppressWarnings("ConstantConditions")
        @NonNull @Override public View getView(int position,View convertView_,ViewGroup parent_) {
          Cell cell;
          // A fresh view inflates cell_news, binds a Cell holder and stores it as the tag. A
          // recycled view reuses that tag, so fonts are applied once per inflated view.
          if(convertView_ == null) {
            convertView_ = inflater.inflate(R.layout.cell_news, parent_, false);
            cell = new Cell(convertView_);
            convertView_.setTag(cell);
            cell.txt_title.setTypeface(font);
            cell.txt_site_title.setTypeface(font);
            cell.txt_date.setTypeface(font);

          } else {
            cell = (Cell)convertView_.getTag();
          }

          // Here this is the adapter, so getItem reads list_items at position.
          final NewsData data = this.getItem(position);
          cell.txt_title.setText(data.title);
          cell.txt_site_title.setText(data.blog_title);
          cell.txt_date.setText(format.format(data.created));
          ImageLoader.getInstance().displayImage(data.thumb_url,cell.iv_photo,options);

          return convertView_;
        }
    };
    this.grid_view.setAdapter(this.adapter);

    return v;
  }

  @SuppressWarnings("unused") @OnItemClick(R.id.grid_view) public void onItemClick(int position) {
    // Tries openCustomTab with the article url first. Only when it returns false does the fragment
    // push NewsBrowserFragment, with the item passed as data.toString() under the key item.
    NewsData data = this.adapter.getItem(position);
    if (!((BaseActivity)this.getActivity()).openCustomTab(data.url)) {
      Bundle args = new Bundle();
      args.putString("item",data.toString());
      this.push_fragment(NewsBrowserFragment.class,args);
    }
  }

  private void load() {
    // A restored selection takes precedence; only a null id falls back to the stored one. An empty
    // or unmatched id is resolved in the callback below.
    if(this.selected_category_id == null) {
      this.selected_category_id = Data.getInstance().loadString("news.last_show_tab_id");
    }
    // A second call with tabs already present does not reload; it only re-fires the event.
    if(this.tab_container.getChildCount() <= 0) {
      // The load completes through a callback, which checks getActivity because the fragment may
      // have been detached by then. Tabs are built only when result is true.
      News.getInstance().load_dataset(this.getActivity(), new BoolResult() {
        @Override public void callback(boolean result) {
          if(NewsListFragment.this.getActivity() != null) {
            if (result) {
              // This is a mutable copy because the loop rotates it: the tabs get news_tab_0,
              // news_tab_1, news_tab_0, and so on.
              List<Integer> color_ids = new ArrayList<>(Arrays.asList(
                  R.color.news_tab_0,
                  R.color.news_tab_1
              ));
              List<NewsCategory> category_list = News.getInstance().get_category_list(NewsListFragment.this.getActivity());
              // With no categories, no tabs are added and no event fires. list_items then stays
              // empty, so the next onResume calls load again.
              if (!Shared.is_empty(category_list)) {
                // The favourites pseudo-category is appended after the loaded ones, so it becomes
                // the last tab. onNewsCategoryChange tests for its id, fav.
                NewsCategory cat = new NewsCategory();
                cat.id = "fav";
                cat.name = Shared._T("お気に入り");
                category_list.add(cat);
                for (final NewsCategory category : category_list) {
                  // With an empty id, the first category matches and takes the id; after that only
                  // that id matches, so the first tab is selected. With a saved id, only the
                  // matching category sets the title. If nothing matches, the id and the title
                  // stay as they were.
                  if(Shared.is_empty(NewsListFragment.this.selected_category_id) || Shared.safe_equals(NewsListFragment.this.selected_category_id,category.id)) {
                    NewsListFragment.this.selected_category_id = category.id;
                    NewsListFragment.this.txt_title.setText(category.name);
                  }
                  // Called after the selection check, so addMenu draws the tab just chosen in
                  // news_tab_selected.
                  NewsListFragment.this.addMenu(NewsListFragment.this.tab_scroller,NewsListFragment.this.tab_container,category,color_ids.get(0));
                  // rotate the tab colors
                  color_ids.add(color_ids.remove(0));
                }

                // Fired even when no tab matched, in which case onNewsCategoryChange loads
                // whatever id is set.
                Events.getInstance().fire(new NewsCategoryChangeEvent(NewsListFragment.this.selected_category_id));
              }
            }
          }
        }
      });
    } else if(this.selected_category_id != null) {
      // The event from the load callback may have fired while this fragment was not registered.
      Events.getInstance().fire(new NewsCategoryChangeEvent(this.selected_category_id));
    }
  }

  /**
   * Builds one tab button. Its category and base colour are stored as view tags so that
   * onNewsCategoryChange can later recolour every tab from the container alone.
   */
  private Button addMenu(final HorizontalScrollView scroller,ViewGroup container,NewsCategory category,int color_id) {
    DisplayMetrics metrics = new DisplayMetrics();
    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    Button btn_tab             = new Button(this.getActivity());
    btn_tab.setTextColor(this.getResources().getColor(R.color.news_tab_text));
    btn_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
    btn_tab.setTag(R.id.tab_info_category,category);
    btn_tab.setTag(R.id.tab_info_color,color_id);
    if(category.id.equals(NewsListFragment.this.selected_category_id)) {
      btn_tab.setBackgroundColor(this.getResources().getColor(R.color.news_tab_selected));
    } else {
      btn_tab.setBackgroundColor(this.getResources().getColor(color_id));
    }
    btn_tab.setText(category.name);
    // With scaledDensity 2.0, the padding is floor(10.0) = 10 px and the height below is 70 px.
    int pad_value = (int)Math.floor(metrics.scaledDensity * 5.0);
    btn_tab.setPadding(pad_value,0,pad_value,0);
    container.addView(btn_tab,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)(metrics.scaledDensity * 35f)));

    btn_tab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Scrolls the tapped tab toward the middle. For example, a 400 px scroller and a 100 px
        // tab at left 600 give padding 150 and a target of 600 - 150 + 100 = 550. A target of 0 or
        // less scrolls to 0.
        int scroll_padding = (scroller.getWidth() - view.getWidth()) / 2;
        int scroll_to_x = view.getLeft() - scroll_padding + 100;
        if(scroll_to_x > 0) {
          scroller.smoothScrollTo(scroll_to_x,0);

        } else {
          scroller.smoothScrollTo(0,0);
        }
        // The tab highlight is not changed here; it follows from the event through
        // onNewsCategoryChange, which only receives it while the fragment is registered.
        txt_title.setText(((NewsCategory)view.getTag(R.id.tab_info_category)).name);
        Events.getInstance().fire(new NewsCategoryChangeEvent(((NewsCategory)view.getTag(R.id.tab_info_category)).id));
      }
    });

    return btn_tab;
  }

  /**
   * Handles every category switch, whether from a tab or from load. A fav selection is not
   * persisted, so the stored id stays the last real category.
   */
  @Subscribe public void onNewsCategoryChange(@NonNull NewsCategoryChangeEvent evt) {
    this.selected_category_id = evt.category_id;
    if(!Shared.safe_equals("fav",this.selected_category_id)) {
      Data.getInstance().save("news.last_show_tab_id", this.selected_category_id);
    }

    for(int i=0;i<this.tab_container.getChildCount();++i) {
      Button btn = (Button) this.tab_container.getChildAt(i);
      // Each child is cast to Button and read through the two tags that addMenu set.
      if (((NewsCategory) btn.getTag(R.id.tab_info_category)).id.equals(this.selected_category_id)) {
        btn.setBackgroundColor(this.getResources().getColor(R.color.news_tab_selected));
      } else {
        btn.setBackgroundColor(this.getResources().getColor((Integer) btn.getTag(R.id.tab_info_color)));
      }
    }

    this.list_items.clear();
    // Refills the list in place, keeping the instance the adapter wraps, and then resets the grid
    // to the top for the new category.
    this.list_items.addAll(News.getInstance().get_dataset_data(this.getActivity(),this.selected_category_id));
    this.adapter.notifyDataSetChanged();
    this.grid_view.resetToTop();

    if(this.selected_category_id.equals("fav")) {
      // INVISIBLE hides btn_etc for fav but keeps its space in the layout.
      this.btn_etc.setVisibility(View.INVISIBLE);
    } else {
      this.btn_etc.setVisibility(View.VISIBLE);
    }
    // The empty text is updated only when the list is empty, which is when the grid shows
    // empty_view.
    if(Shared.is_empty(this.list_items)) {
      if(this.selected_category_id.equals("fav")) {
        this.empty_view.setText(Shared._T("お気に入りがありません"));
      } else {
        this.empty_view.setText(Shared._T("記事がありません"));
      }
    }
  }

  /**
   * Menu item ids 0 to 3 match the cases of the switch below, which picks the News.DataType to
   * load for the current category.
   */
  @SuppressWarnings("unused") @OnClick(R.id.btn_etc) public void onEtc(View view) {
    PopupMenu popup = new PopupMenu(this.getActivity(),view);
    popup.getMenu().add(Menu.NONE,0,Menu.NONE,Shared._T("新着（新しい順）")).setIcon(R.drawable.news_more_menu_new);
    popup.getMenu().add(Menu.NONE,1,1,    Shared._T("新着（注目順）")).setIcon(R.drawable.news_more_menu_ranking_daily);
    popup.getMenu().add(Menu.NONE,2,2,    Shared._T("週間ランキング")).setIcon(R.drawable.news_more_menu_ranking_weekly);
    popup.getMenu().add(Menu.NONE,3,3,    Shared._T("月間ランキング")).setIcon(R.drawable.news_more_menu_ranking_monthly);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        News.DataType type = null;
        switch(item.getItemId()) {
          case 0: type = News.DataType.New;            break;
          case 1: type = News.DataType.RankingDaily;   break;
          case 2: type = News.DataType.RankingWeekly;  break;
          case 3: type = News.DataType.RankingMonthly; break;
        }

        // The callback ignores result and replaces list_items only when data is a non-empty list,
        // so an empty or failed load leaves the current items shown. Unlike onNewsCategoryChange,
        // it neither resets the scroll position nor updates the empty text.
        News.getInstance().load_items(NewsListFragment.this.getActivity(),NewsListFragment.this.selected_category_id,type,new GenericResult() {
          @Override public void callback(boolean result,Object data) {
            @SuppressWarnings("unchecked") List<NewsData> list = (List<NewsData>)data;
            if(!Shared.is_empty(list)) {
              if(NewsListFragment.this.list_items != null) {
                NewsListFragment.this.list_items.clear();
                NewsListFragment.this.list_items.addAll(list);
                NewsListFragment.this.adapter.notifyDataSetChanged();
              }
            }
          }
        });
        // Returning true marks the menu click as handled.
        return true;
      }
    });
    popup.show();
  }

  @SuppressWarnings("unused") @OnClick(R.id.btn_home) public void onHome() {
    // Closes the hosting activity rather than removing only this fragment.
    this.getActivity().finish();
  }

  /**
   * View holder kept as each cell view's tag, so getView binds a cell's four views only once per
   * inflated view.
   */
  static class Cell {
    @BindView(R.id.iv_photo)      ImageView iv_photo;
    @BindView(R.id.txt_title)     TextView  txt_title;
    @BindView(R.id.txt_site_title)TextView  txt_site_title;
    @BindView(R.id.txt_date)      TextView  txt_date;

    public Cell(View view) {
      ButterKnife.bind(this,view);
    }

  }

}
