/*
 * Tokenizer for the tag input that treats spaces as separators. findTokenStart and findTokenEnd
 * mark the word around the cursor that is being completed, and terminateToken adds a space after a
 * chosen suggestion so the next word can begin.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // Example: for text "ab cd" with the cursor at 5, the scan stops at index 3 because the
        // character at index 2 is a space, so the token is "cd". The next loop skips any leading
        // spaces.
        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        // The token ends at the first space at or after the cursor, or at the end of the text.
        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }
        return len;
    }

    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        } else {
            // Spans from a styled completion are copied onto the new text, so its styling survives
            // the added space.
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            }
            return text + " ";
        }
    }
}
