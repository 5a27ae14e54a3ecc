/*
 * Routes clicks from a View.OnClickListener to the captured fragment's _lambda$onCreateView$124,
 * passing the clicked view through unchanged.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

final /* synthetic */ class GStyleBaseSearchFragment$$Lambda$2 implements View.OnClickListener {
    /**
     * Held for the listener's lifetime, so a view that keeps this listener also keeps the fragment
     * reachable.
     */
    private final GStyleBaseSearchFragment fragment;

    private GStyleBaseSearchFragment$$Lambda$2(GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        this.fragment = gStyleBaseSearchFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$onCreateView$124(view);
    }

    private static View.OnClickListener get$Lambda(GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        return new GStyleBaseSearchFragment$$Lambda$2(gStyleBaseSearchFragment);
    }

    /**
     * Creates a fresh listener on each call rather than reusing one, because every listener is
     * tied to its own fragment.
     */
    public static View.OnClickListener lambdaFactory$(GStyleBaseSearchFragment gStyleBaseSearchFragment) {
        return new GStyleBaseSearchFragment$$Lambda$2(gStyleBaseSearchFragment);
    }
}
