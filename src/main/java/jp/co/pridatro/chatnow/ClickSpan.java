package jp.co.pridatro.chatnow;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A span that calls a no-argument listener when its text is tapped. It needs a
 * LinkMovementMethod on the TextView, as RegisterActivity.clickify sets.
 */
public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick();
    }

    private final OnClickListener listener;

    public ClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }
}
