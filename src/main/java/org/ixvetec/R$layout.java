package org.ixvetec;

public final class R$layout {
    /**
     * activity_browser and dialog_progress are used by BrowserActivity and CustomProgressDialog.
     */
    public static final int activity_browser = 2130903065;
    public static final int activity_startup = 2130903078;
    public static final int dialog_progress = 2130903096;
}
