package org.ixvetec.common;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size until the text fits its width, but not below the
 * minimum text size. The size given in the layout is the largest it uses.
 */
public class AutoResizeTextView extends TextView {
	private float max_text_size;
	private float min_text_size = 0;
	private final TextPaint measure_paint = new TextPaint();

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		max_text_size = getTextSize();
	}

	/**
	 * Smallest text size in pixels.
	 */
	public void setMinTextSize(float min_text_size) {
		this.min_text_size = min_text_size;
		requestLayout();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fit_text(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) fit_text(w);
	}

	private void fit_text(int view_width) {
		if (max_text_size <= 0) return;
		int available = view_width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (available <= 0) return;
		CharSequence text = getText();
		if (text == null) return;

		measure_paint.set(getPaint());
		float size = max_text_size;
		measure_paint.setTextSize(size);
		while (size > min_text_size && measure_paint.measureText(text, 0, text.length()) > available) {
			size = Math.max(min_text_size, size - 1);
			measure_paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
