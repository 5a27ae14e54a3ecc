/*
 * Holds a stack of BaseFragment pages in a ViewPager, with each page's position kept in its
 * "_index" argument. Three lists run in parallel. fragmentNames and args describe every page and
 * are saved with state, while fragments caches instances that the adapter creates lazily and that
 * page() looks up. add appends a page, optionally dropping every page after a given position. back
 * moves the pager toward the first page, optionally dropping pages from the end. Calls to add made
 * before onCreateView are queued and replayed once the pager exists.
 */
package jp.co.pridatro.chatnow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.co.pridatro.chatnow.event.SwitchFragmentEvent;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Events;

import timber.log.Timber;

public class SwipeContainerFragment extends BaseFragment {

    /**
     * Fragment.instantiate makes args the container's arguments.
     */
    public static SwipeContainerFragment createInstance(Activity activity, Bundle args) {
        return (SwipeContainerFragment)Fragment.instantiate(activity, SwipeContainerFragment.class.getName(),args);
    }

    ViewPager pager;
    FragmentStatePagerAdapter adapter;

    @Override
    protected void dispose() {
        pager = null;
        adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager is built in onCreateView, which precedes onResume, so the current page can
        // refresh the title bar on each resume.
        page(pager.getCurrentItem()).updateTitleBar();
    }



    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the child fragment manager so a stale one is not reused on re-attach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only names, arguments and pager state are saved; page instances are found or rebuilt
        // after restore.
        outState.putStringArrayList("fragmentNames", this.fragmentNames);
        outState.putParcelableArrayList("args", this.args);
        outState.putParcelable("pager", pager.onSaveInstanceState());

    }

    ArrayList<String> fragmentNames;
    ArrayList<Bundle> args;

    /**
     * Instance cache indexed by position; slots may hold null until a page is created.
     */
    ArrayList<BaseFragment> fragments;


    private FragmentStatePagerAdapter getAdapter() {
        if(this.adapter != null)
            return this.adapter;

        this.adapter = new FragmentStatePagerAdapter(getChildFragmentManager()){
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                if(fragments.size() > position) {
                    fragment = fragments.get(position);
                }
                // Pads with nulls so the slot at position exists. With size 2 and position 4,
                // three nulls are added, then the page fills slot 4.
                while(fragments.size() <= position) {
                    fragments.add(null);
                }
                if(fragment == null) {
                    // The stored arguments already hold "_index" equal to position, written by
                    // add.
                    fragment = (BaseFragment) Fragment.instantiate(getActivity(), fragmentNames.get(position), args.get(position));
                    fragments.set(position, fragment);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragmentNames.size();
            }

            // A page removed from the stack has lost its "_index" key, so it reports POSITION_NONE
            // and the adapter drops it on notifyDataSetChanged. Other pages report their stored
            // index.
            @Override
            public int getItemPosition(Object object) {
                BaseFragment fragment = (BaseFragment)object;
                return fragment.getArguments().containsKey("_index") ? fragment.getArguments().getInt("_index"):POSITION_NONE;
            }
        };

        return this.adapter;
    }




    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // A pager whose removeView logs null-pointer and index errors instead of throwing them.
        pager = new ViewPager(getActivity()){
            @Override
            public void removeView(View view) {
                try {
                    super.removeView(view);
                } catch (NullPointerException e) {
                    Timber.w(e, "viewpager removeview nullpo");
                } catch (IndexOutOfBoundsException e) {
                    Timber.w(e, "viewpager removeview nullpo");
                }
            }

        };
        // FragmentStatePagerAdapter adds pages into the container by its id, so a pager built in
        // code needs one.
        pager.setId(R.id.container);
        // After a restore the instance cache starts empty, and page() then finds the restored
        // pages by "_index".
        if(savedInstanceState != null) {
            fragmentNames = savedInstanceState.getStringArrayList("fragmentNames");
            args = savedInstanceState.getParcelableArrayList("args");
            pager.onRestoreInstanceState(savedInstanceState.getParcelable("pager"));
            fragments = new ArrayList<>(64);
        }

        // Lists are created only when none exist; lists already held by this instance are reused
        // as they are.
        if(fragmentNames == null) {
            this.fragmentNames = new ArrayList<>(64);
            this.args = new ArrayList<>(64);
            this.fragments = new ArrayList<>(64);
        }



        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change announces the new page by its short name and activates it.
                String currentName = BaseFragment.get_short_name(SwipeContainerFragment.this.fragmentNames.get(position));
                Events.getInstance().fire(new SwitchFragmentEvent(currentName));
                activate(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pager.setAdapter(getAdapter());
        // The pager reports a restored page other than the first through onPageSelected; the
        // first is activated here, as add does for a first page.
        if(savedInstanceState != null && pager.getCurrentItem() == 0) {
            activate(0);
        }
        // Replays adds queued while the pager was null, now that the adapter is set.
        for (Runnable item: waitingAddList) {
            item.run();
        }

        waitingAddList.clear();
        return pager;
    }



    public void add(String fragmentName, Bundle args) {
        add(fragmentName, args, -1);
    }
    // Adds queued before the view exists are replayed in onCreateView
    ArrayList<Runnable> waitingAddList = new ArrayList<>();
    /**
     * tag is the last position to keep. When it is 0 or more, every page after it is removed
     * before the new page is appended. With pages 0 to 3 and tag 1, pages 3 and 2 are removed and
     * the new page becomes page 2. With -1, as from the two-argument add, nothing is removed.
     */
    public void add(final String fragmentName, final Bundle args, final int tag) {
        if(pager == null) {
            waitingAddList.add(new Runnable() {
                @Override
                public void run() {
                    add(fragmentName, args, tag);
                }
            });
            return;
        }
        if(this.fragmentNames == null) {
            this.fragmentNames = new ArrayList<>(64);
            this.args = new ArrayList<>(64);
            this.fragments = new ArrayList<>(64);
        }


        if(tag >= 0) {
            for(int i=fragmentNames.size()-1; i>tag; i--) {
                Fragment removeItem = page(i);
                if(removeItem != null) {
                    // Dropping "_index" makes getItemPosition report this page as gone.
                    removeItem.getArguments().remove("_index");
                }
                if(fragments.size() > i) {
                    fragments.remove(i);
                }
                fragmentNames.remove(i);
                this.args.remove(i);
                getAdapter().notifyDataSetChanged();
            }
        }

        fragmentNames.add(fragmentName);
        Bundle fragmentArgs = args;
        if(fragmentArgs == null){
            fragmentArgs = new Bundle();
        }

        // args.size() before adding equals the new page's position, since args and fragmentNames
        // stay the same length.
        fragmentArgs.putInt("_index", this.args.size());
        this.args.add(fragmentArgs);

        try {
            getAdapter().notifyDataSetChanged();
        } catch (IllegalArgumentException e){
            Timber.w(e, "notifyDataSetChanged");
        }

        // When the current item changes, onPageSelected activates the new page.
        pager.setCurrentItem(fragmentNames.size() - 1);

        // For the first page the current item is already 0, so setCurrentItem reports no selection
        // and the page is activated here.
        if(fragmentNames.size() == 1) {
            activate(0);
        }

        if(getActivity()!=null){
            try {
                // Applies the child fragment manager's queued transactions at once, only while
                // attached; errors are logged.
                getChildFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                Timber.w(e, "executePendingTransactions");
            } catch (IllegalArgumentException e) {
                Timber.w(e, "executePendingTransactions");
            }
        }

    }

    public boolean back() {
        return back(1);
    }

    /**
     * Moves back count pages if that stays at or after the first page. Later pages are kept, and
     * false means nothing moved.
     */
    public boolean back(int count) {
        if(pager.getCurrentItem() - count >= 0) {
            pager.setCurrentItem(pager.getCurrentItem() - count);
            return true;
        } else {
            return false;
        }
    }

    /**
     * With clear, moves back count pages and then removes the last count entries from the lists.
     * With five pages and count 2, finIndex is 2, so pages 4 and 3 are removed.
     */
    public boolean back(int count, boolean clear) {
        if(!clear) {
            return back(count);
        } else {
            int currentIndex = pager.getCurrentItem() - count;
            pager.setCurrentItem(currentIndex);


            int finIndex = this.fragmentNames.size()-1 - count;
            for(int i = this.fragmentNames.size()-1; i>finIndex; i--) {
                Fragment removeItem = page(i);
                if(removeItem != null) {
                    removeItem.getArguments().remove("_index");
                }
                if(fragments.size() > i) {
                    fragments.remove(i);
                }
                this.fragmentNames.remove(i);
                this.args.remove(i);
            }
            getAdapter().notifyDataSetChanged();
            return true;
        }
    }


    /**
     * Runs the page's onActive now if it is resumed, or at its next onResume.
     */
    final void activate(int position) {
        final BaseFragment item = page(position);

        item.setOnReady(() -> item.onActive());
    }

    public BaseFragment getCurrentFragment() {
        return page(pager.getCurrentItem());
    }

    /**
     * getItem's page, unless the cache lacks the position while the adapter has added an uncached
     * page there: after a restore, the restored page.
     */
    private BaseFragment page(int position) {
        // Restored child fragments are absent from the emptied cache, so an added one whose
        // "_index" matches is returned instead of a second instance being created.
        if (fragments.size() <= position || fragments.get(position) == null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment.isAdded() && !fragments.contains(fragment)
                        && fragment.getArguments().getInt("_index", -1) == position) {
                    return (BaseFragment) fragment;
                }
            }
        }
        // Otherwise getItem returns the cached page, or creates and caches it.
        return (BaseFragment) getAdapter().getItem(position);
    }
}
