/*
 * A StateHelper that leaves state untouched: both operations ignore the target and return the
 * given state. It backs the shared NO_OP instance.
 */
package icepick;

final class NoOpStateHelper implements StateHelper<Object> {
    NoOpStateHelper() {
    }

    @Override // icepick.StateHelper
    public Object restoreInstanceState(Object target, Object state) {
        return state;
    }

    @Override // icepick.StateHelper
    public Object saveInstanceState(Object target, Object state) {
        return state;
    }
}
