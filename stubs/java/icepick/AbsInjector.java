// Stand-in for icepick's AbsInjector (icepick runtime not served by any registry): finds the
// X$$Icicle helper of a class by name, walking up the superclasses; classes of android.* and java.*
// and classes without any helper get StateHelper.NO_OP. Found helpers are kept in the shared cache.
package icepick;

import java.util.Map;

abstract class AbsInjector<T> {
    protected final Object target;
    protected final T argument;
    private final Map<Class<?>, StateHelper<?>> cache;

    AbsInjector(Object target, T state, Map<Class<?>, StateHelper<?>> cache) {
        this.target = target;
        this.argument = state;
        this.cache = cache;
    }

    StateHelper<?> getHelperForClass(Class<?> cls) throws InstantiationException, IllegalAccessException {
        synchronized (cache) {
            StateHelper<?> helper = cache.get(cls);
            if (helper != null) {
                return helper;
            }
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                helper = StateHelper.NO_OP;
            } else {
                try {
                    helper = (StateHelper<?>) Class.forName(name + "$$Icicle", true, cls.getClassLoader()).newInstance();
                } catch (ClassNotFoundException e) {
                    Class<?> parent = cls.getSuperclass();
                    helper = parent != null ? getHelperForClass(parent) : StateHelper.NO_OP;
                }
            }
            cache.put(cls, helper);
            return helper;
        }
    }

    public static class UnableToInjectException extends RuntimeException {
        public UnableToInjectException(Object target, Throwable cause) {
            super("Unable to inject state into " + target, cause);
        }
    }
}
