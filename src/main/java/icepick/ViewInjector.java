/*
 * Runs a save or restore Action for a target with a Parcelable state. It uses the StateHelper that
 * the inherited lookup finds for the target's runtime class.
 */
package icepick;

import android.os.Parcelable;

import java.util.Map;

class ViewInjector extends AbsInjector<Parcelable> {
    ViewInjector(Object target, Parcelable state, Map<Class<?>, StateHelper<?>> helpers) {
        super(target, state, helpers);
    }

    /**
     * With no helper for the class of the target, the argument is returned unchanged.
     */
    Parcelable a(Action action) {
        try {
            // The cast is unchecked, so a helper registered for this class is assumed to work on
            // Parcelable state.
            StateHelper<Parcelable> helper = (StateHelper<Parcelable>) getHelperForClass(this.target.getClass());
            if (helper != null) {
                return action.apply(helper, this.target, this.argument);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AbsInjector.UnableToInjectException(this.target, e);
        }
        return this.argument;
    }
}
