/*
 * Holds a Boolean that is true only while every source LiveData holds true. Each source is
 * registered in the constructor, and any change in one of them recomputes the value from all of
 * the sources' current values.
 */
package app.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A value combined from several LiveData sources, recomputed whenever one of them changes.
 */
public class MediatorCombiner extends MediatorLiveData<Boolean> {

    /** The combination: true when every source holds true. */
    public static class Combiner {
        public Boolean combine(Object[] values) {
            for (Object value : values) {
                // Null counts as not true, so [true, null] gives false; an empty array gives true.
                if (!Boolean.TRUE.equals(value)) {
                    return false;
                }
            }
            return true;
        }
    }

    public final Combiner combiner;
    public final LiveData[] sources;

    public MediatorCombiner(Combiner combiner, LiveData[] sources) {
        this.combiner = combiner;
        this.sources = sources;
        for (LiveData source : sources) {
            // The lambda ignores the emitted value, because update reads every source anew.
            addSource(source, value -> update());
        }
    }

    public final void update() {
        Object[] values = new Object[sources.length];
        for (int i = 0; i < sources.length; i++) {
            values[i] = sources[i].getValue();
        }
        // setValue must run on the main thread.
        setValue(combiner.combine(values));
    }
}
