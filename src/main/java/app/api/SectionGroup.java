/*
 * Keeps a read-only view of the given parts list; later changes to that list show through the
 * view.
 */
package app.api;

import java.util.Collections;
import java.util.List;

public class SectionGroup {

    public final List<SectionPart> sections;


    public SectionGroup(String id, int numberOfConnections, String badge, List<SectionPart> parts) {

        // A null parts list throws NullPointerException here.
        this.sections = Collections.unmodifiableList(parts);
    }
}
