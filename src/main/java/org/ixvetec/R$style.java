package org.ixvetec;

public final class R$style {
    /**
     * Theme that CustomProgressDialog passes to the Dialog constructor.
     */
    public static final int Theme_CustomProgressDialog = 2131362061;
}
