/*
 * Common base for the app's screens, which SwipeContainerFragment stacks as pager pages. Each page
 * learns its position from the "_index" argument. It uses that position for the back button on its
 * title bar and as the depth sent with push requests. Navigation is requested by firing push, pop
 * and remove events on the shared event bus. Work that needs a resumed fragment goes through
 * setOnReady, and subclasses release their resources in dispose, called from onDestroy.
 */
package jp.co.pridatro.chatnow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders.AppViewBuilder;

import java.util.ArrayList;
import java.util.List;

import jp.co.pridatro.chatnow.App;
import jp.co.pridatro.chatnow.event.PopFragmentEvent;
import jp.co.pridatro.chatnow.event.PushFragmentEvent;
import jp.co.pridatro.chatnow.event.RemoveFragmentEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow2.R;

import org.apache.commons.lang3.StringUtils;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;
    private Bundle lastArgs;

    protected abstract void dispose();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved view state that belongs to an earlier arguments bundle of this same instance is
        // emptied before the superclass can restore it.
        if(savedInstanceState != null && lastArgs != null
                && lastArgs != getArguments()) {
            // Bundle was re-used, but the args are different.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        lastArgs = getArguments();
        // Each creation reports a screen view to the analytics tracker, named by the concrete
        // class's simple name.
        App app = ((App)getActivity().getApplication());
        app.getTracker().setScreenName(this.getClass().getSimpleName());
        app.getTracker().send(new AppViewBuilder().build());
    }

    public TitleBarChangeEvent getTitleBarInfo(){
        return getArguments().getParcelable("title_bar_info");
    }

    public void onActive() {
        updateTitleBar();
    }

    /**
     * Takes the title bar settings passed in the arguments, or defaults. It stamps them with this
     * class, shows a back button on every page after the first, then broadcasts them.
     */
    public void updateTitleBar() {
        TitleBarChangeEvent titleBarInfo = getTitleBarInfo();
        if (titleBarInfo == null) titleBarInfo = new TitleBarChangeEvent();

        titleBarInfo.fragmentName = getClass().getName();
        titleBarInfo.hasBackButton = (getIndex() > 0);
        Events.getInstance().fire(titleBarInfo);
    }

    /**
     * Position in the container's stack, written by SwipeContainerFragment.add; Bundle.getInt
     * gives 0 when the key is absent, so such a page counts as the first.
     */
    public int getIndex() {
        return getArguments().getInt("_index");
    }

    protected int getNeedSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            if(getView() != null) {
                getView().setBackgroundColor(getResources().getColor(R.color.background));
            }
            getActivity().getWindow().setSoftInputMode(getNeedSoftInputMode());

            // Runs work queued by setOnReady while not resumed, in queue order, then empties the
            // queue so each task runs once.
            for (Runnable item : onReadyList) {
                item.run();
            }
            onReadyList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("Dispose " + get_short_name());
        // A failure in a subclass's dispose is logged rather than thrown, so destruction still
        // completes.
        try {
            dispose();
        } catch (Exception e) {
            Timber.w(e, "Dispose Error " + get_short_name());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Shared.localize_view(view);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d("DestroyView " + get_short_name());

        try {
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        } catch (Exception e) {
            Timber.d(e, "ButterKnife.unbind");
        }
    }
    /**
     * Turns a class name into a lower-case, underscore-separated tag. It drops the package and a
     * trailing "Fragment", then splits the rest at camel-case boundaries. For example,
     * jp.co.x.NewsDetailFragment gives NewsDetail, then News and Detail, then news_detail.
     */
    public static String get_short_name(String className) {


        String[] arr;

        String parsedStr = className;
        int pos = parsedStr.lastIndexOf('.');
        if(pos >= 0) {
            parsedStr = parsedStr.substring(pos + 1);
        }
        if(parsedStr.endsWith("Fragment")) {
            parsedStr = parsedStr.substring(0, parsedStr.lastIndexOf("Fragment"));
        }
        // Split the camel-case name into words
        arr = StringUtils.splitByCharacterTypeCamelCase(parsedStr);



        StringBuilder b = new StringBuilder(className.length() * 2);
        for(int i=0; i<arr.length; i++) {
            String t = arr[i];
            // An underscore goes between words only when the previous word is longer than one
            // letter, so XList splits into X and List and joins as xlist.
            if(i != 0 && arr[i-1].length() > 1) {
                b.append('_');
            }
            b.append(t);
        }
        String ret = b.toString().toLowerCase();
        return ret;
    }
    public String get_short_name() {
        return get_short_name(getClass().getName());
    }


    /**
     * Same value as getIndex; it is sent with push events as the depth of the requesting page.
     */
    public int getPagerDepth(){
        return getArguments().getInt("_index");
    }

    protected <T extends BaseFragment> void push_fragment(Class<T> fragmentClass) {
        push_fragment(fragmentClass, null);
    }
    /**
     * Hides the keyboard, then asks listeners on the event bus to open the named fragment class
     * with these arguments.
     */
    public <T extends BaseFragment> void push_fragment(Class<T> fragmentClass, Bundle args) {
        Shared.hide_keyboard(getActivity());
        Events.getInstance().fire( new PushFragmentEvent(fragmentClass.getName(), args, getPagerDepth()) );
    }

    protected boolean can_pop_fragment() {
        return getIndex() > 0;
    }

    protected void remove_fragment(){
        Shared.hide_keyboard(getActivity());
        Events.getInstance().fire(new RemoveFragmentEvent());
    }
    protected void pop_fragment(){
        pop_fragment(1);
    }
    protected void pop_fragment(int depth){
        Shared.hide_keyboard(getActivity());
        Events.getInstance().fire(new PopFragmentEvent(depth));
    }

    public <T extends BaseFragment> void push_next_fragment(Class<T> fragmentClass, Bundle arguments) {
        push_fragment(fragmentClass, arguments);
    }

    private List<Runnable> onReadyList = new ArrayList<>();

    /**
     * Builds an empty full-width view of the given height for spacing inside a list; the default
     * height is Shared.dp(60).
     */
    protected View createListPaddingView() {
        return createListPaddingView(Shared.dp(60));
    }

    protected View createListPaddingView(int height) {
        View padding = new View(getActivity());
        padding.setLayoutParams(new AbsListView.LayoutParams(-1, height));
        return padding;
    }

    /**
     * Runs the task at once while resumed; otherwise holds it until the next onResume runs the
     * queue.
     */
    public void setOnReady(Runnable runnable) {
        if(isResumed()) {
            runnable.run();
        } else {
            onReadyList.add(runnable);
        }
    }
}
