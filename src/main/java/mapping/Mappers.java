package mapping;

import androidx.arch.core.util.Function;

/**
 * Shared LiveData mapping functions.
 */
public final class Mappers {

    /** Passes the value on unchanged. */
    public static final Function DEFAULT = new Function<Object, Object>() {
        @Override
        public Object apply(Object input) {
            return input;
        }
    };

    private Mappers() {
    }
}
