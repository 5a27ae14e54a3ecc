/*
 * Wraps a GStyle instance as a LambdaUtil predicate that tests users with that instance's
 * filterUserRelation method.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleUser;

import org.ixvetec.common.LambdaUtil;

final class UserRelationFilter implements LambdaUtil.ObjToBoolFunc {
    private final GStyle style;

    private UserRelationFilter(GStyle style) {
        this.style = style;
    }

    private static LambdaUtil.ObjToBoolFunc create(GStyle style) {
        return new UserRelationFilter(style);
    }

    public static LambdaUtil.ObjToBoolFunc newInstance(GStyle style) {
        return create(style);
    }

    @Override
    public boolean exec(Object user) {
        // Elements must be GStyleUser or null; any other type throws ClassCastException before the
        // filter runs.
        return style.filterUserRelation((GStyleUser) user);
    }
}
