// Stand-in for icepick's Bundle injector (icepick runtime not served by any registry): applies the
// target's X$$Icicle helper to an activity's or fragment's Bundle.
package icepick;

import android.os.Bundle;

import java.util.Map;

class ObjectInjector extends AbsInjector<Bundle> {
    ObjectInjector(Object target, Bundle state, Map<Class<?>, StateHelper<?>> cache) {
        super(target, state, cache);
    }

    @SuppressWarnings("unchecked")
    Bundle inject(Action action) {
        try {
            StateHelper<Bundle> helper = (StateHelper<Bundle>) getHelperForClass(target.getClass());
            return action.apply(helper, target, argument);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new UnableToInjectException(target, e);
        }
    }
}
