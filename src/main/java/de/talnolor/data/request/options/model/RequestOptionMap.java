/*
 * Maps option keys to request options in insertion order and caches two derived key lists, one for
 * options with a constraint and one for options that persist their default, both built in one pass
 * over the entries.
 */
package de.talnolor.data.request.options.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options a request supports, by key.
 */
public class RequestOptionMap extends LinkedHashMap<String, RequestOption> {
    private static final long serialVersionUID = 1L;
    /**
     * Null until optimize runs; after that, later changes to the map are not reflected until
     * optimize is called again.
     */
    private List<String> constrainedOptions;
    private List<String> persistDefaultOptions;

    /**
     * Builds the key lists of constrained and persist-default options; call after the last change.
     */
    public void optimize() {
        List<String> constrained = new ArrayList<>();
        List<String> persistDefault = new ArrayList<>();
        for (Map.Entry<String, RequestOption> e : entrySet()) {
            if (e.getValue().getConstraint() != null) {
                constrained.add(e.getKey());
            }
            if (e.getValue().isPersistDefault()) {
                persistDefault.add(e.getKey());
            }
        }
        // Example: option a with a constraint and option b with persistDefault give [a] and [b];
        // an option with both lands in both lists.
        constrainedOptions = constrained;
        persistDefaultOptions = persistDefault;
    }

    public List<String> getConstrainedOptions() {
        if (constrainedOptions == null) {
            optimize();
        }
        return constrainedOptions;
    }

    public List<String> getPersistDefaultOptions() {
        if (persistDefaultOptions == null) {
            optimize();
        }
        return persistDefaultOptions;
    }
}
