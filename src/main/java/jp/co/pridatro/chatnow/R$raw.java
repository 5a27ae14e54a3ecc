/*
 * Holds raw-resource identifiers: blur is 0x7F060000 and gtm_analytics 0x7F060001.
 */
package jp.co.pridatro.chatnow;

public final class R$raw {
    public R$raw()
    {
        super();
    }

    public static final int gtm_analytics = 2131099649;
    public static final int blur = 2131099648;
}
