package app.format;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.api.JourneySection;
import app.api.LineDescriptor;

/**
 * The product icon and line colour of a section.
 */
public class LineColors {

    public final Context context;
    public final JourneySection section;

    /** The journey whose line this is, when it was not made from a section. */
    public final de.talnolor.data.Journey journey;

    public LineColors(Context context, JourneySection section) {
        this.context = context;
        this.section = section;
        this.journey = null;
    }

    /** The line of a journey (its stop list); style: its detail style. */
    public LineColors(Context context, de.talnolor.data.Journey journey, Object style) {
        this.context = context;
        this.section = null;
        this.journey = journey;
    }

    private ProductIcon productIcon() {
        return section != null ? new ProductIcon(context, section) : new ProductIcon(context, (de.talnolor.data.Product) journey);
    }

    private LineDescriptor detailStyle() {
        return section != null ? section.getDetailStyle() : journey.getDetailStyle();
    }

    public static LineColors forSection(Context context, JourneySection section) {
        return new LineColors(context, section);
    }

    public Drawable getDrawable() {
        return productIcon().getDrawable();
    }

    /** The background colour of the section's detail style, else the product colour. */
    public int getLineColor() {
        LineDescriptor style = detailStyle();
        if (style != null && style.getBackgroundColor() != 0) {
            return style.getBackgroundColor();
        }
        return productIcon().getColor();
    }

    // Members below serve the rows of the connection details.

    /** style: the style the caller read from the section (its detail style); the colours come from the section. */
    public LineColors(Context context, JourneySection section, Object style) {
        this(context, section);
    }

    public static LineColors of(Context context, JourneySection section) {
        return new LineColors(context, section);
    }

    public int getColor() {
        return getLineColor();
    }

    /** The line style of the section's detail style; solid without one. */
    public de.talnolor.data.TalnolorDataTypes.LineStyle getLineStyle() {
        LineDescriptor style = detailStyle();
        return style != null && style.getLineStyle() != null ? style.getLineStyle() : de.talnolor.data.TalnolorDataTypes.LineStyle.SOLID;
    }

    public de.talnolor.data.TalnolorDataTypes.LineStyle getStyle() {
        return getLineStyle();
    }
}
