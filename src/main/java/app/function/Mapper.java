package app.function;

import androidx.arch.core.util.Function;

/**
 * A LiveData mapping (Transformations.map) written as map(value).
 */
@SuppressWarnings("rawtypes")
public interface Mapper extends Function {

    Object map(Object value);

    @Override
    default Object apply(Object value) {
        return map(value);
    }
}
