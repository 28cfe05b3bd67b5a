/*
 * Compares and hashes RouteDescriptor values by their three colors and their long name,
 * destination, short name and operator name. getTypeCode plays no part in either.
 */
package app.api;

import java.util.Objects;

public final class RouteDescriptorUtils {
    public static boolean equalRoutes(RouteDescriptor route1, RouteDescriptor route2) {
        if (route1 != null && route2 != null) {
            if (route1.getBackgroundColor() != route2.getBackgroundColor()) {
                return false;
            } else if (route1.getForegroundColor() != route2.getForegroundColor()) {
                return false;
            } else if (route1.getBorderColor() != route2.getBorderColor()) {
                return false;
            } else if (!Objects.equals(route1.getLongName(), route2.getLongName())) {
                return false;
            } else if (!Objects.equals(route1.getDestination(), route2.getDestination())) {
                return false;
            } else if (!Objects.equals(route1.getShortName(), route2.getShortName())) {
                return false;
            } else {
                return Objects.equals(route1.getOperatorName(), route2.getOperatorName());
            }
        } else {
            // Both null counts as equal; exactly one null does not.
            return route1 == route2;
        }
    }

    public static int routeHashCode(RouteDescriptor route) {
        if (route == null) {
            return 0;
        } else {
            // The colors and the hashes of the non-null names are simply summed, so a null name
            // adds nothing. The sum does not depend on which field holds a given text. Both
            // methods read the same fields, so equal routes always hash alike.
            int result = route.getBackgroundColor() + route.getForegroundColor() + route.getBorderColor();
            if (route.getLongName() != null) result += route.getLongName().hashCode();
            if (route.getDestination() != null) result += route.getDestination().hashCode();
            if (route.getShortName() != null) result += route.getShortName().hashCode();
            if (route.getOperatorName() != null) result += route.getOperatorName().hashCode();

            return result;
        }
    }
}
