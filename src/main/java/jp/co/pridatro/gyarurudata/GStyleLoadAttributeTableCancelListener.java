/*
 * Holds a GenericResult and, when canceled() fires, passes it to the static
 * GStyle._lambda$load_attribute_table$67. No other state is stored or read.
 */
package jp.co.pridatro.gyarurudata;

import org.ixvetec.common.Net$OnCancelListener;
import org.ixvetec.common.result.GenericResult;

final class GStyleLoadAttributeTableCancelListener implements Net$OnCancelListener {
    private final GenericResult result;

    private GStyleLoadAttributeTableCancelListener(GenericResult result) {
        this.result = result;
    }

    private static Net$OnCancelListener create(GenericResult result) {
        return new GStyleLoadAttributeTableCancelListener(result);
    }

    public static Net$OnCancelListener newInstance(GenericResult result) {
        return new GStyleLoadAttributeTableCancelListener(result);
    }

    @Override // org.ixvetec.common.Net$OnCancelListener
    public void canceled() {
        // Repeated canceled() calls forward the same GenericResult each time. No GStyle instance
        // is involved.
        GStyle._lambda$load_attribute_table$67(this.result);
    }
}
