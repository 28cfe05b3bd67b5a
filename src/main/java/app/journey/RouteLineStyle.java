/*
 * Adapts an HCIDrawableLineStyle to the LineDescriptor interface. Its border and background colour
 * strings become ints through CursorColumns.parseColor, and its type becomes a solid or dotted
 * style. Its start and end icon references become IconImpl descriptors, built once in the
 * constructor. A null lineStyle is accepted throughout: colours and z-index fall back to 0, the
 * style falls back to SOLID, and both icons stay null. Equality and hashing are delegated to
 * LineDescriptorUtils, so an instance may equal any LineDescriptor implementation that equalLines
 * accepts.
 */
package app.journey;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIDrawableLineStyleType;
import de.talnolor.hci.model.HCIProduct;

import app.api.LineDescriptorUtils;
import app.api.LineDescriptor;
import app.api.RouteDescriptor;
import app.util.CursorColumns;

public class RouteLineStyle implements LineDescriptor {

    public HCIDrawableLineStyle lineStyle;
    public app.api.RouteDescriptor startIcon;
    public app.api.RouteDescriptor endIcon;

    public RouteLineStyle() {
    }

    /**
     * Both icons are looked up in common's getIcoL list, using the style's start and end indices,
     * and are tagged with product. common is only dereferenced when lineStyle is non-null.
     */
    public RouteLineStyle(HCICommon common, HCIDrawableLineStyle lineStyle, HCIProduct product) {
        this.lineStyle = lineStyle;
        if (lineStyle != null) {
            startIcon = new IconImpl(
                    CursorColumns.getIcon(
                            common.getIcoL(),
                            lineStyle.getSIcoX()),
                    product);
            endIcon = new IconImpl(
                    CursorColumns.getIcon(
                            common.getIcoL(),
                            lineStyle.getEIcoX()),
                    product);
        }
    }

    @Override
    public int getForegroundColor() {
        return 0;
    }

    // border colour of the line
    @Override
    public int getBorderColor() {
        return lineStyle != null ? CursorColumns.parseColor(
                lineStyle.getBrd()) : 0;
    }

    // background colour of the line
    @Override
    public int getBackgroundColor() {
        return lineStyle != null ? CursorColumns.parseColor(
                lineStyle.getBg()) : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LineDescriptor) {
            return LineDescriptorUtils.equalLines(this, (LineDescriptor) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return LineDescriptorUtils.lineHashCode(this);
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        // Only the DOT type yields DOTTED; a null style or any other type gives SOLID.
        return ((lineStyle != null ?
                lineStyle.getType()
                : null) == HCIDrawableLineStyleType.DOT) ?
                TalnolorDataTypes.LineStyle.DOTTED
                : TalnolorDataTypes.LineStyle.SOLID;
    }

    @Override
    public RouteDescriptor getRoute() {
        return endIcon;
    }

    @Override
    public RouteDescriptor getAlternateRoute() {
        return startIcon;
    }

    @Override
    public int getZIndex() {
        // getZIdx is boxed, so a missing index is read as 0, the same as a missing style.
        return lineStyle != null
                && lineStyle.getZIdx() != null ? lineStyle.getZIdx()
                : 0;
    }
}
