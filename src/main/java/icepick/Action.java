/*
 * Names the two state operations and routes each one to the matching StateHelper method, so
 * callers such as ViewInjector can run save or restore through a single code path.
 */
package icepick;

enum Action {
    SAVE {
        @Override // icepick.Action
        <T> T apply(StateHelper<T> stateHelper, Object target, T state) {
            return stateHelper.saveInstanceState(target, state);
        }
    },
    RESTORE {
        @Override // icepick.Action
        <T> T apply(StateHelper<T> stateHelper, Object target, T state) {
            return stateHelper.restoreInstanceState(target, state);
        }
    };

    abstract <T> T apply(StateHelper<T> stateHelper, Object target, T state);
}
