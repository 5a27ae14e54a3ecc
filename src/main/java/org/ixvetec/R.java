package org.ixvetec;

public final class R {
    public static final class id {
        /**
         * Views in activity_browser; the view with id web is cast to WebView.
         */
        public static final int root_container = 2131558580;
        public static final int web = 2131558520;
    }

    public static final class layout {
        /**
         * activity_browser and dialog_progress are used by BrowserActivity and CustomProgressDialog.
         */
        public static final int activity_browser = 2130903065;
        public static final int activity_startup = 2130903078;
        public static final int dialog_progress = 2130903096;
    }

    public static final class style {
        /**
         * Theme that CustomProgressDialog passes to the Dialog constructor.
         */
        public static final int Theme_CustomProgressDialog = 2131362061;
    }
}
