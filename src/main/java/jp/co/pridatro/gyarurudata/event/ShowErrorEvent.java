/*
 * Carries one message string, set when built, for a generic error dialog.
 */
package jp.co.pridatro.gyarurudata.event;

/**
 * 汎用エラーダイアログ表示
 */
public class ShowErrorEvent {
    public String message;

    public ShowErrorEvent(String message) {
        this.message = message;
    }
}
