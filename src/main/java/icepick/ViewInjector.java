package icepick;

import android.os.Parcelable;

import java.util.Map;

class ViewInjector extends AbsInjector<Parcelable> {
    ViewInjector(Object target, Parcelable state, Map<Class<?>, StateHelper<?>> helpers) {
        super(target, state, helpers);
    }

    /**
     * With no helper for the class of a, b is returned unchanged.
     */
    Parcelable a(Action action) {
        try {
            StateHelper<Parcelable> helper = (StateHelper<Parcelable>) a(this.a.getClass());
            if (helper != null) {
                return action.apply(helper, this.a, this.b);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AbsInjector$UnableToInjectException(this.a, e);
        }
        return this.b;
    }
}
