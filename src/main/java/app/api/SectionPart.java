/*
 * Keeps a read-only view of the given SortKey list; changes to the backing list show through it.
 */
package app.api;

import java.util.Collections;
import java.util.List;

public class SectionPart {

    public final List<SortKey> elements;

    public SectionPart(String section, int duration, String operation, List<SortKey> sections, int sentForInvalid) {
        this.elements = Collections.unmodifiableList(sections);
    }
}
