/*
 * Serializable line description with a label, code, color, sort order, version, accuracy and two
 * route descriptors.
 */
package app.api;

import java.io.Serializable;

public interface LineInfo extends Serializable {

    int getAccuracy();
    RouteDescriptor getStyle();
    String getLabel();
    int getSortOrder();
    int getVersion();
    int getColor();
    RouteDescriptor getLineStyle();
    String getCode();

}
