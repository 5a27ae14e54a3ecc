/*
 * Turns clicks on the bound view into calls to GStyleBaseSearchFragment.onLocation; extending
 * ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$4 extends DebouncingOnClickListener {
    final /* synthetic */ GStyleBaseSearchFragment target;
    final /* synthetic */ GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder unbinder;

    GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$4(GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder unbinder, GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        this.unbinder = unbinder;
        this.target = gStyleBaseSearchFragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored; onLocation takes no arguments.
        this.target.onLocation();
    }
}
