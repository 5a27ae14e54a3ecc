// Stand-in for shamanland's ShowHideOnScroll (0.0.x not served by any registry): set as a
// scrolling view's touch listener, it slides the given view out while the finger scrolls the
// content down and back in when it scrolls up. Touches are never consumed.
package com.shamanland.fab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ShowHideOnScroll implements View.OnTouchListener {
    private final View mView;
    private float mLastY;
    private boolean mHidden;

    public ShowHideOnScroll(View view) {
        this.mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (dy < -slop) {
                    // Finger moves up: the content scrolls down.
                    hide();
                    mLastY = event.getY();
                } else if (dy > slop) {
                    show();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void hide() {
        if (!mHidden) {
            mHidden = true;
            int parentHeight = mView.getParent() instanceof View ? ((View) mView.getParent()).getHeight() : 0;
            float distance = Math.max(mView.getHeight(), parentHeight - mView.getTop());
            mView.animate().translationY(distance).setDuration(200L);
        }
    }

    private void show() {
        if (mHidden) {
            mHidden = false;
            mView.animate().translationY(0f).setDuration(200L);
        }
    }
}
