package org.ixvetec.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables, colours and bitmaps built in code. State lists use three states in this order:
 * normal, pressed, selected.
 */
public class UI {
	private static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
	private static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
	private static final int[] STATE_NORMAL = new int[] {};

	// {{{ colours

	/**
	 * The colour with its alpha replaced, e.g. (0xFF123456, 0.5f) gives 0x7F123456.
	 */
	public static int setAlpha(int color, float alpha) {
		return Color.argb((int)(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
	}

	public static ColorStateList createColorStateList(int normal, int pressed) {
		return new ColorStateList(
			new int[][] { STATE_PRESSED, STATE_NORMAL },
			new int[] { pressed, normal });
	}

	public static ColorStateList createColorStateList(int normal, int pressed, int selected) {
		return new ColorStateList(
			new int[][] { STATE_PRESSED, STATE_SELECTED, STATE_NORMAL },
			new int[] { pressed, selected, normal });
	}

	// }}}

	// {{{ drawables

	/**
	 * A null pressed or selected drawable leaves that state out. The list takes the bounds of the
	 * normal drawable, so it can go to setCompoundDrawables.
	 */
	public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable selected) {
		StateListDrawable d = new StateListDrawable();
		if (pressed != null) d.addState(STATE_PRESSED, pressed);
		if (selected != null) d.addState(STATE_SELECTED, selected);
		if (normal != null) {
			d.addState(STATE_NORMAL, normal);
			Rect bounds = normal.getBounds();
			if (!bounds.isEmpty()) {
				d.setBounds(bounds);
			} else if (normal.getIntrinsicWidth() > 0 && normal.getIntrinsicHeight() > 0) {
				d.setBounds(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
			}
		}
		return d;
	}

	/**
	 * Plain colour backgrounds.
	 */
	public static StateListDrawable createStateListDrawable(Resources res, int normal, int pressed, int selected) {
		return createStateListDrawable(new ColorDrawable(normal), new ColorDrawable(pressed), new ColorDrawable(selected));
	}

	/**
	 * One bitmap tinted with each colour.
	 */
	public static StateListDrawable createStateListDrawable(Resources res, Bitmap bitmap, int normal, int pressed, int selected) {
		return createStateListDrawable(
			createTintedDrawable(res, bitmap, normal),
			createTintedDrawable(res, bitmap, pressed),
			createTintedDrawable(res, bitmap, selected));
	}

	/**
	 * One glyph of an icon font drawn in each colour.
	 */
	public static StateListDrawable createStateListDrawable(Resources res, String text, Typeface typeface, int size,
			int normal, int pressed, int selected) {
		return createStateListDrawable(
			createTextDrawable(res, text, typeface, size, normal),
			createTextDrawable(res, text, typeface, size, pressed),
			createTextDrawable(res, text, typeface, size, selected));
	}

	/**
	 * The text drawn centred in a square of size pixels; the drawable comes with its bounds set.
	 */
	public static Drawable createTextDrawable(Resources res, String text, Typeface typeface, int size, int color) {
		int side = Math.max(size, 1);
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		if (typeface != null) paint.setTypeface(typeface);
		paint.setTextSize(side);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = side / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, side / 2f, baseline, paint);

		BitmapDrawable d = new BitmapDrawable(res, bitmap);
		d.setBounds(0, 0, side, side);
		return d;
	}

	private static Drawable createTintedDrawable(Resources res, Bitmap bitmap, int color) {
		BitmapDrawable d = new BitmapDrawable(res, bitmap);
		d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	// }}}

	// {{{ display

	/**
	 * Size of the default display in pixels.
	 */
	public static Point getDisplaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	// }}}

	// {{{ bitmaps

	/**
	 * The largest centred circle of the bitmap, transparent outside.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Blurs a copy of the bitmap: three box-blur passes each way, which come close to a gaussian
	 * blur of the given radius in pixels.
	 */
	public static Bitmap blur_method2(Bitmap bitmap, Context context, int radius) {
		Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) return output;

		int w = output.getWidth();
		int h = output.getHeight();
		int[] pixels = new int[w * h];
		int[] work = new int[w * h];
		output.getPixels(pixels, 0, w, 0, 0, w, h);
		int r = Math.max(1, radius / 3);
		for (int pass = 0; pass < 3; pass++) {
			box_blur(pixels, work, w, h, r, true);
			box_blur(work, pixels, w, h, r, false);
		}
		output.setPixels(pixels, 0, w, 0, 0, w, h);
		return output;
	}

	/**
	 * Running-sum box blur along rows (horizontal) or columns; edges repeat the border pixel.
	 */
	private static void box_blur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = r * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[start + clamp(i, len) * step];
				sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int out = src[start + clamp(i - r, len) * step];
				int in = src[start + clamp(i + r + 1, len) * step];
				sa += (in >>> 24) - (out >>> 24);
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	// }}}
}
