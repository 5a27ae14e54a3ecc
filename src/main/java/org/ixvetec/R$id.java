package org.ixvetec;

public final class R$id {
    /**
     * Views in activity_browser; the view with id web is cast to WebView.
     */
    public static final int root_container = 2131558580;
    public static final int web = 2131558520;
}
