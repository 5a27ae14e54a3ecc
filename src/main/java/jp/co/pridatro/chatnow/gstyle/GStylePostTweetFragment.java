/*
 * Lets the user post the photo file passed in the arguments under "file", together with a message,
 * a category and space-separated tags. onCreate restores saved state through Icepick. On first
 * creation it starts an asynchronous load of tag suggestions and builds the category list, which
 * differs when GStyle reports a male user. onCreateView binds the views, shows the photo, applies
 * a light font and attaches a kana prefix-filtering suggestion adapter to the tag input. onResume
 * opens the category selector when none is chosen, and onOk posts only after a category has been
 * chosen, closing the fragment when the post succeeds.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleSaveButton;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleTagInputView;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleTag;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

import static org.ixvetec.common.LambdaUtil.map;
import static org.ixvetec.common.LambdaUtil.select;
import static org.ixvetec.common.Shared._T;
import static org.ixvetec.common.Shared.enum_view;
import static org.ixvetec.common.Shared.get_lang_code;
import static org.ixvetec.common.Shared.is_empty;
import static org.ixvetec.common.Shared.show_list_selector;

public class GStylePostTweetFragment extends BaseFragment {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;


    @BindView(R.id.txt_message)
    EditText txtMessage;

    @BindView(R.id.btn_ok)
    GStyleSaveButton btnOk;

    @BindView(R.id.txt_tag)
    GStyleTagInputView txtTag;

    @BindView(R.id.txt_category)
    TextView txtCategory;

    /**
     * Backing list of the suggestion adapter, so it holds only the rows currently offered; the
     * filter rewrites it on every query.
     */
    @State
    ArrayList<String> tags;
    /**
     * Full, unfiltered suggestion set that the filter searches; it is filled from tags once
     * loading finishes.
     */
    @State
    ArrayList<String> allTags;
    /**
     * Saved by Icepick, which is possible because TweetCategory is Parcelable.
     */
    @State
    ArrayList<TweetCategory> categoryList;

    /**
     * Created in onCreateView over the tags list; it is still null if the tag load finishes before
     * the view exists.
     */
    ArrayAdapter<String> adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring first means saved lists come back non-null, which skips both the reload and
        // the rebuild below.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // tags and allTags are created together, so this single check covers both lists.
        if (tags == null) {
            tags = new ArrayList<>();
            allTags = new ArrayList<>();
            GStyle.getInstance().load_tag_list(getActivity(), (ret, res) -> {
                // The load can finish after the fragment has detached, and the history lookup
                // below needs an activity.
                if (getActivity() == null)
                    return;
                allTags.clear();
                tags.clear();
                // History entries come first, followed by the labels from the loaded result.
                tags.addAll(GStyle.getInstance().get_tag_history_list(getActivity()));
                tags.addAll(map(res, (a) -> a.label));
                // If the adapter does not exist yet, nothing is notified; it is later built over
                // this same list and shows the content then.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // allTags is copied only after tags is complete, so the filter's reference set
                // matches the first list shown.
                allTags.addAll(tags);
            });
        }

        // Each category carries an id that onOk sends, a translated label, and tags that
        // onCategory adds automatically.
        if (categoryList == null) {
            if (GStyle.getInstance().is_male()) {
                categoryList = new ArrayList<>(Arrays.asList(
                        new TweetCategory("fashion_full", _T("コーデ (全身)"), new String[]{"コーデ", "全身コーデ"}),
                        new TweetCategory("fashion", _T("コーデ (その他)"), new String[]{"コーデ"}),
                        new TweetCategory("fashion_accessory", _T("アクセサリー／小物"), new String[]{"アクセサリー／小物"}),
                        new TweetCategory("child", _T("子供"), new String[]{"子供"}),
                        new TweetCategory("selfy", _T("自撮り／プリクラ／セルフィ"), new String[]{"自撮り"}),
                        new TweetCategory("animal", _T("ペット"), new String[]{"ペット"}),
                        new TweetCategory("other", _T("その他"), new String[]{})
                ));
            } else {
                // This list has two more entries than the male list, nail art and hairstyle.
                categoryList = new ArrayList<>(Arrays.asList(
                        new TweetCategory("fashion_full", _T("コーデ (全身)"), new String[]{"コーデ", "全身コーデ"}),
                        new TweetCategory("fashion", _T("コーデ (その他)"), new String[]{"コーデ"}),
                        new TweetCategory("fashion_accessory", _T("アクセサリー／小物"), new String[]{"アクセサリー／小物"}),
                        new TweetCategory("child", _T("子供"), new String[]{"子供"}),
                        new TweetCategory("child", _T("ネイルアート"), new String[]{"ネイル"}),
                        new TweetCategory("child", _T("ヘアスタイル"), new String[]{"ヘアスタイル"}),
                        new TweetCategory("selfy", _T("自撮り／プリクラ／セルフィ"), new String[]{"自撮り"}),
                        new TweetCategory("animal", _T("ペット"), new String[]{"ペット"}),
                        new TweetCategory("other", _T("その他"), new String[]{})
                ));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            Events.getInstance().register(this);
            // No category chosen yet: open the selector shortly after showing
            if (is_empty(txtCategory.getText().toString())) {
                // The 1000 ms delay lets the screen appear first; onCategory checks again for a
                // detached activity before showing anything.
                txtCategory.postDelayed(this::onCategory, 1000);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so events are received only while the fragment
        // is resumed.
        Events.getInstance().unregister(this);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(_T("Post"));
    }

    @Override
    protected void dispose() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_style_post_tweet, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The "file" argument is required; both this method and onOk read it again from the
        // arguments.
        File f = (File) getArguments().getSerializable("file");
        Picasso.with(getActivity()).load(f).into(ivPhoto);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        // The font is set on each TextView that enum_view reaches in the inflated tree.
        enum_view(view, (a) -> {
            if (a instanceof TextView) {
                ((TextView) a).setTypeface(typeface);
            }
        });

        // Because the adapter reads tags directly, changing tags in publishResults changes the
        // rows on screen.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, tags) {
            public Filter getFilter() {
                Filter filter = new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults filterResults = new FilterResults();
                        // A null or empty constraint returns the whole allTags list.
                        if (constraint != null && constraint.toString().length() > 0) {
                            List<String> items;
                            // Prefix match on kana-normalized tags
                            constraint = Shared.to_kana(constraint.toString());
                            // The lambda below needs an effectively final copy of the converted
                            // constraint.
                            CharSequence finalConstraint = constraint;
                            // A tag matches only when its kana form starts with the constraint,
                            // meaning indexOf returns 0; a match later in the word is rejected.
                            items = select(allTags, (s) -> Shared.to_kana(s).indexOf(finalConstraint.toString()) == 0);
                            filterResults.count = items.size();
                            filterResults.values = items;
                        } else {
                            filterResults.count = allTags.size();
                            filterResults.values = allTags;
                        }
                        return filterResults;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        if (results != null && results.values != null) {
                            // The matches are copied into a new list before the adapter's backing
                            // list is cleared and refilled.
                            List<String> items = new ArrayList<>((List<String>) results.values);
                            tags.clear();
                            tags.addAll(items);
                            notifyDataSetChanged();
                        }
                    }
                };
                return filter;
            }
        };
        txtTag.setAdapter(adapter);
        // Suggestions appear after the first character is typed.
        txtTag.setThreshold(1);
        // Tokens are separated by spaces, so each space-delimited word is completed on its own.
        txtTag.setTokenizer(new SpaceTokenizer());
        // The same tag cannot be added as two tokens.
        txtTag.allowDuplicates(false);

        return view;
    }

    @OnClick(R.id.btn_ok)
    public void onOk() {
        // Only a selection in onCategory sets this tag, so a missing category opens the selector
        // instead of posting.
        if (txtCategory.getTag() == null) {
            onCategory();
            return;
        }
        File f = (File) getArguments().getSerializable("file");
        // The category id stored in the tag is sent, not the label. The fragment stays open when
        // the post fails.
        GStyle.getInstance().post_tweet(getActivity(), f,
                txtMessage.getText().toString(),
                txtCategory.getTag().toString(),
                map(txtTag.getObjects(), (a) -> (String) a),
                (ret, res) -> {
                    if (ret) {
                        remove_fragment();
                    }
                }
        );

    }

    @OnClick(R.id.txt_category)
    public void onCategory() {
        if (getActivity() != null) {
            show_list_selector(getActivity(), "写真のカテゴリを選んでください", categoryList,
                    (a) -> a.label, (a) -> {
                        TweetCategory category = a;
                        // The label is shown to the user, while the id is kept in the view tag for
                        // onOk.
                        txtCategory.setText(category.label);
                        txtCategory.setTag(category.id);

                        // Drop tags added by any previously chosen category
                        for (TweetCategory c : categoryList) {
                            for (String s : c.tagJa) {
                                txtTag.removeObject(s);
                            }
                        }

                        // Category tags are added only when the language code is "ja", but the
                        // removal loop above runs for every language.
                        if (get_lang_code().equals("ja")) {
                            for (String s : category.tagJa) {
                                txtTag.addObject(s, s);
                            }
                        }

                    });
        }
    }
}
