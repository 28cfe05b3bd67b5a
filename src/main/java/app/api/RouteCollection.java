/*
 * Holds section groups and flattens them: getElements walks each group's section parts in order
 * and concatenates their elements into one new list.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

public class RouteCollection {

    public List<SectionGroup> connections;

    public RouteCollection(List<SectionGroup> sections) {
        connections = sections;
    }

    public List<SortKey> getElements() {

        List<SortKey> elements = new ArrayList<>();

        for (SectionGroup section : connections) {
            // The number of parts is only the initial capacity of the per-group list; the list
            // grows as elements are added.
            ArrayList<SortKey> sec_e = new ArrayList<>(section.sections.size());

            for (SectionPart part : section.sections) {
                sec_e.addAll(part.elements);
            }

            elements.addAll(sec_e);
        }

        return elements;
    }
}
