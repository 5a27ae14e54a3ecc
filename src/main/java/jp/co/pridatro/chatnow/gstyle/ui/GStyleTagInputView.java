/*
 * A token-entry field in which every token is a plain String. Typed text becomes a token unchanged
 * through defaultObject. Each token is drawn by inflating the taginput layout and writing the
 * string into its txt_name TextView.
 */
package jp.co.pridatro.chatnow.gstyle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import jp.co.pridatro.chatnow2.R;

public class GStyleTagInputView extends TokenCompleteTextView {
    public GStyleTagInputView(Context context) {
        super(context);
    }

    public GStyleTagInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GStyleTagInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Object object) {
        // The cast holds for tokens made by defaultObject; a token of any other type would throw
        // ClassCastException.
        String name = (String)object;
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so the inflated root gets proper layout params; attachToRoot
        // is false, so nothing is added to it, and the parent may still be null before attachment.
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.taginput, (ViewGroup) GStyleTagInputView.this.getParent(), false);
        ((TextView) view.findViewById(R.id.txt_name)).setText(name);
        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        // No trimming or validation happens here, so an empty or duplicate completion becomes a
        // token as-is.
        return completionText;
    }
}
