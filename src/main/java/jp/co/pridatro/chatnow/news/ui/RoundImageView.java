/*
 * Draws its image clipped to the shape of a mask drawable. A first offscreen layer receives the
 * mask, stretched to the view's bounds. The image is then drawn into a second layer whose paint
 * uses SRC_ATOP, so when the layers are composited the image keeps only the mask's coverage. The
 * bounds come from onSizeChanged and must exist before onDraw uses them.
 */
package jp.co.pridatro.chatnow.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.pridatro.chatnow2.R;

public class RoundImageView extends ImageView {
    Rect mBounds;
    RectF mBoundsF;
    Paint mMaskedPaint = new Paint();
    Paint mCopyPaint;
    Drawable mMaskDrawable;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mMaskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mCopyPaint = new Paint();
        mMaskDrawable = getResources().getDrawable(R.drawable.news_image_mask);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mBounds = new Rect(0, 0, w, h);
        mBoundsF = new RectF(mBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero height there is nothing to show, and the bounds from onSizeChanged may not be
        // set yet.
        if(getHeight() == 0) return;
        int saveCount = canvas.saveLayer(mBoundsF, mCopyPaint, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);

        mMaskDrawable.setBounds(mBounds);
        mMaskDrawable.draw(canvas);

        // Image is drawn only where the mask is opaque
        canvas.saveLayer(mBoundsF, mMaskedPaint, 0);

        super.onDraw(canvas);

        // Restoring to the first save count composites both layers at once, the inner one onto the
        // mask.
        canvas.restoreToCount(saveCount);
    }
}
