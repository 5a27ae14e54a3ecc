/*
 * Contract for saving a target into a state object T and restoring the target from it.
 */
package icepick;

public interface StateHelper<T> {
    public static final StateHelper<?> NO_OP = new NoOpStateHelper();

    T restoreInstanceState(Object target, T state);

    T saveInstanceState(Object target, T state);
}
