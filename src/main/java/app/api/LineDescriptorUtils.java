/*
 * Compares and hashes LineDescriptor values by their three colors, their line style and both
 * routes. The routes are compared through their own equals.
 */
package app.api;

import java.util.Objects;

public final class LineDescriptorUtils {
    public static boolean equalLines(LineDescriptor line1, LineDescriptor line2) {
        if (line1 != null && line2 != null) {
            if (line1.getBackgroundColor() != line2.getBackgroundColor()) {
                return false;
            } else if (line1.getForegroundColor() != line2.getForegroundColor()) {
                return false;
            } else if (line1.getBorderColor() != line2.getBorderColor()) {
                return false;
            } else if (line1.getLineStyle() != line2.getLineStyle()) {
                return false;
            } else if (!Objects.equals(line1.getAlternateRoute(), line2.getAlternateRoute())) {
                return false;
            } else {
                return Objects.equals(line1.getRoute(), line2.getRoute());
            }
        } else {
            // Two nulls are equal; a null and a non-null are not.
            return line1 == line2;
        }
    }

    public static int lineHashCode(LineDescriptor line) {
        if (line == null) {
            return 0;
        } else {
            // ^ binds tighter than |, so this is (background ^ foreground) | (border ^ style
            // hash). Route hashes are added only when present. Every input here is also compared
            // in equalLines, so equal lines hash alike.
            int result = line.getBackgroundColor() ^ line.getForegroundColor() | line.getBorderColor() ^ line.getLineStyle().hashCode();
            if (line.getAlternateRoute() != null) result += line.getAlternateRoute().hashCode();
            if (line.getRoute() != null) result += line.getRoute().hashCode();

            return result;
        }
    }
}
