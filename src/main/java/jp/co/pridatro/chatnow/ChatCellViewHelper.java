/*
 * Fills one chat row from message data. The constructor binds the row's views and tints the id
 * label, and setTypeface puts one font on the four text views. bindData sets the name, id, icon,
 * background and date. It then shows either a stamp image or the message text, never both. Each
 * branch sets both visibilities and the content, so one call fully replaces what an earlier call
 * showed on the same views.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Shared;

public class ChatCellViewHelper {
    @BindView(R.id.iv_icon)
    public ImageView iv_icon;

    @BindView(R.id.txt_message)
    TextView txt_message;

    @BindView(R.id.iv_stamp)
    ImageView iv_stamp;

    @BindView(R.id.txt_date)
    TextView txt_date;

    @BindView(R.id.txt_name)
    TextView txt_name;

    @BindView(R.id.txt_id)
    TextView txt_id;

    /**
     * Binding must come first, because the color call below reads txt_id.
     */
    public ChatCellViewHelper(View convertView) {
        ButterKnife.bind(this, convertView);

        txt_id.setTextColor(convertView.getResources().getColor(R.color.accent));
    }

    public void setTypeface(Typeface font) {
        txt_message.setTypeface(font);
        txt_date.setTypeface(font);
        txt_name.setTypeface(font);
        txt_id.setTypeface(font);
    }

    /**
     * Shorter form for rows without a name or id; it passes null for both to the full form.
     */
    public void bindData(Activity activity, String uri, DisplayImageOptions options, String message, String high_light_match,
                         DisplayImageOptions stamp_options, Drawable background, String display_date) {
        bindData(activity, uri, options, message, high_light_match, stamp_options, background, display_date, null, null);
    }

    public void bindData(Activity activity, String uri, DisplayImageOptions options, String message, String high_light_match,
                         DisplayImageOptions stamp_options, Drawable background, String display_date, String name, String id) {
        // An empty name or id hides its label with GONE, so the label takes no space. Otherwise
        // the label is shown with the given text.
        if (Shared.is_empty(name)) {
            txt_name.setVisibility(View.GONE);
        } else {
            txt_name.setVisibility(View.VISIBLE);
            txt_name.setText(name);
        }
        if (Shared.is_empty(id)) {
            txt_id.setVisibility(View.GONE);
        } else {
            txt_id.setVisibility(View.VISIBLE);
            txt_id.setText(id);
        }

        // Without an icon uri the view gets the loading drawable, so an image set by an earlier
        // call does not stay.
        if (Shared.is_not_empty(uri)) {
            ImageLoader.getInstance().displayImage(uri, iv_icon, options);
        } else {
            iv_icon.setImageResource(R.drawable.loading);
        }

        txt_message.setBackgroundDrawable(null);
        txt_message.setBackgroundDrawable(background);

        // A message starting with "<<stamp:" is shown only as an image. message must not be null.
        if (message.startsWith("<<stamp:")) {
            // The lazy group stops at the first ">>", so "<<stamp:cat.png>>" captures "cat.png".
            // If there is no closing ">>", nothing matches and iv_stamp keeps its current image.
            Pattern pattern = Pattern.compile("<<stamp:(.+?)>>");
            Matcher m = pattern.matcher(message);
            while(m.find()) {
                String url_seg = m.group(1);

                try {
                    // The bundled asset "stamp/<name>" is tried first. Any IOException, such as a
                    // missing asset, falls back to loading Chat.STAMP_URL_PREFIX plus the same
                    // name through ImageLoader.
                    AssetManager am = activity.getAssets();
                    InputStream ims = am.open("stamp/" + url_seg);
                    try {
                        Bitmap bmp = BitmapFactory.decodeStream(ims);
                        iv_stamp.setImageBitmap(bmp);
                    } finally {
                        ims.close();
                    }
                } catch (IOException e) {
                    String stamp_url = Chat.STAMP_URL_PREFIX + url_seg;
                    ImageLoader.getInstance().displayImage(stamp_url, iv_stamp, stamp_options);
                }
                // Only the first stamp in the message is used.
                break;
            }

            txt_message.setVisibility(View.GONE);
            iv_stamp.setVisibility(View.VISIBLE);
        } else {
            // Highlighting needs a non-empty match that occurs in the text, and only its first
            // occurrence is underlined.
            int high_light_idx = -1;

            if (high_light_match != null) {
                high_light_idx = message.indexOf(high_light_match);
            }

            if (Shared.is_not_empty(high_light_match) && high_light_idx != -1) {
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(message);

                final UnderlineSpan underlineSpan = new UnderlineSpan();

                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.BLUE);
                underlineSpan.updateDrawState(textPaint);

                // Example: the message "hello world" with the match "world" gives idx 6 and a span
                // from 6 to 11. The span is not attached yet, so getSpanFlags returns 0 here.
                spannable.setSpan(underlineSpan,
                        high_light_idx,
                        high_light_idx + high_light_match.length(),
                        spannable.getSpanFlags(underlineSpan));
                txt_message.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                txt_message.setText(message);
            }
            txt_message.setVisibility(View.VISIBLE);
            iv_stamp.setVisibility(View.GONE);
        }

        // The date is set on both paths, stamp or text.
        txt_date.setText(display_date);
    }
}
