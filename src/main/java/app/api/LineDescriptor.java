/*
 * A line's colors and line style, together with its main and alternate routes.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;

public interface LineDescriptor extends ColorStyle {
    TalnolorDataTypes.LineStyle getLineStyle();

    RouteDescriptor getRoute();

    RouteDescriptor getAlternateRoute();
}
