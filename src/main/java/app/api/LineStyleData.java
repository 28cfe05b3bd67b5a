/*
 * Immutable line description that serves as both a LineDescriptor and a RouteDescriptor, carrying
 * a long name, a short name, an operator name and a line style. Every colour, z-index and type
 * code getter returns 0, and route and destination return null, so only the names and the style
 * carry data. getAlternateRoute returns the object itself, so a caller asking for the alternate
 * route gets these same names and style.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.LineStyle;

public class LineStyleData implements LineDescriptor, RouteDescriptor {

    public final String longName;
    public final String shortName;
    public final String operatorName;
    public final TalnolorDataTypes.LineStyle lineStyle;

    /**
     * The three-name constructor maps fullName to longName, lineLabel to shortName and trainNumber
     * to operatorName, and it fixes the style to SOLID.
     */
    public LineStyleData(String fullName, String lineLabel, String trainNumber) {
       
        lineStyle = TalnolorDataTypes.LineStyle.SOLID;
        this.longName = fullName;
        this.shortName = lineLabel;
        this.operatorName = trainNumber;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public String getLongName() {
        return longName;
    }

    @Override
    public String getOperatorName() {
        return operatorName;
    }

    @Override
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * No route is kept, so callers must handle null here and use getAlternateRoute for the
     * descriptor.
     */
    @Override
    public RouteDescriptor getRoute() {
        return null;
    }

    @Override
    public RouteDescriptor getAlternateRoute() {
        return this;
    }

    @Override
    public String getDestination() {
        return null;
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getForegroundColor() {
        return 0;
    }

    @Override
    public int getBorderColor() {
        return 0;
    }

    /**
     * This constructor takes the style explicitly and stores it as given, including null.
     */
    public LineStyleData(String longName, String shortName, String operatorName, LineStyle lineStyle) {
        this.longName = longName;
        this.shortName = shortName;
        this.operatorName = operatorName;
        this.lineStyle = lineStyle;
    }


    @Override
    public int getTypeCode() {
        return 0;
    }

}
