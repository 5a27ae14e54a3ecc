/*
 * Wraps a GStyle instance as a LambdaUtil predicate that tests users with that instance's
 * filterUserState method.
 */
package jp.co.pridatro.gyarurudata;

import jp.co.pridatro.gyarurudata.data.GStyleUser;

import org.ixvetec.common.LambdaUtil;

final class UserStateFilter implements LambdaUtil.ObjToBoolFunc {
    private final GStyle style;

    private UserStateFilter(GStyle style) {
        this.style = style;
    }

    private static LambdaUtil.ObjToBoolFunc create(GStyle style) {
        return new UserStateFilter(style);
    }

    public static LambdaUtil.ObjToBoolFunc newInstance(GStyle style) {
        return create(style);
    }

    @Override
    public boolean exec(Object user) {
        // Elements must be GStyleUser or null; any other type throws ClassCastException.
        return style.filterUserState((GStyleUser) user);
    }
}
