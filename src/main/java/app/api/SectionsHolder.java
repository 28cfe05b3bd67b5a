/*
 * Exposes a replaceable vector of sections along with an expanded flag.
 */
package app.api;

import java.util.Vector;

public interface SectionsHolder {
    boolean isExpanded();

    Vector<Section> getSections();

    void setSections(Vector<Section> newSections);
}
