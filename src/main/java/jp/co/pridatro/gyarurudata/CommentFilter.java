/*
 * Wraps a GStyle instance as a LambdaUtil predicate so comments can be tested by that instance's
 * filterComment method.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleComment;

import org.ixvetec.common.LambdaUtil;

final class CommentFilter implements LambdaUtil.ObjToBoolFunc {
    private final GStyle style;

    private CommentFilter(GStyle style) {
        this.style = style;
    }

    private static LambdaUtil.ObjToBoolFunc create(GStyle style) {
        return new CommentFilter(style);
    }

    public static LambdaUtil.ObjToBoolFunc newInstance(GStyle style) {
        return create(style);
    }

    @Override
    public boolean exec(Object comment) {
        // Each element must be a GStyleComment or null; anything else throws ClassCastException
        // here.
        return style.filterComment((GStyleComment) comment);
    }
}
