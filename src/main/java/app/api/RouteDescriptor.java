/*
 * A route's names, destination, operator and type code, plus its colors.
 */
package app.api;

public interface RouteDescriptor extends ColorStyle {
    String getShortName();

    String getLongName();

    String getDestination();

    String getOperatorName();

    int getTypeCode();
}
