package app.journey.json;

import de.talnolor.data.TalnolorDataTypes$IVGisType;

import java.util.Vector;

import app.api.IndividualSection;
import app.api.LineDescriptor;
import app.api.LocationSection;
import app.api.RouteDescriptor;
import app.api.Section;
import app.collections.ProductInfo2;
import app.collections.RouteLineStyle;
import app.journey.ErrorMessages;

import b8.n_2;
import b8.p_2;
import b8.q_2;

public class JsonStyledSection extends JsonBaseSection implements IndividualSection {
    /**
     * Cached by getIcon; once set, "style" is not parsed again for the icon.
     */
    public RouteDescriptor icon;

    public JsonStyledSection(q_2 json) {
        super(json);
        // super(json) runs first, so the base fields are set before the check.
        // JsonConnection.getSection relies on this exception to try the next section type.
        if (!"IVCS".equals(json.t("class").m())) {
            throw new IllegalArgumentException("JsonIVConSection: invalid 'class' value");
        }
    }

    @Override
    public TalnolorDataTypes$IVGisType getType() {
        return gson.c(json.q("gisType"), TalnolorDataTypes$IVGisType.class);
    }

    @Override
    public boolean isExtended() {
        return json.t("hidden").n();
    }

    @Override
    public String getCode() {
        return json.u("gisContext") ? json.q("gisContext").m() : null;
    }

    @Override
    public RouteDescriptor getIcon() {
        // "style" is parsed only on the first call. If that yields null, a default ProductInfo2 is
        // cached instead, so this never returns null.
        if (icon == null) {
            icon = ErrorMessages.getRouteDescriptor(json, "style");
        }
        if (icon == null) {
            icon = new ProductInfo2();
        }

        return icon;
    }

    @Override
    public LineDescriptor getOverviewStyle() {
        // Built anew on every call from "style" and the section style; the cached icon is not used
        // here.
        LineDescriptor lineDescriptor = ErrorMessages.getLineDescriptor(json, "overviewStyle");
        if (lineDescriptor == null) { // es gibt keine spezielle style-vorgabe
            RouteDescriptor routeDescriptor = ErrorMessages.getRouteDescriptor(json, "style");
            RouteLineStyle lStyle = new RouteLineStyle(routeDescriptor);
            lStyle.style = ErrorMessages.getSectionStyle(this);
            lineDescriptor = lStyle;
        }
        return lineDescriptor;
    }

    @Override
    public LineDescriptor getDetailStyle() {
        // Same fallback as getOverviewStyle, but keyed on "detailStyle".
        LineDescriptor lineDescriptor = ErrorMessages.getLineDescriptor(json, "detailStyle");
        if (lineDescriptor == null) { // es gibt keine spezielle style-vorgabe
            RouteDescriptor routeDescriptor = ErrorMessages.getRouteDescriptor(json, "style");
            RouteLineStyle lStyle = new RouteLineStyle(routeDescriptor);
            lStyle.style = ErrorMessages.getSectionStyle(this);
            lineDescriptor = lStyle;
        }
        return lineDescriptor;
    }

    public JsonStyledSection(IndividualSection ivSection) {
        // The base constructor has already written the shared keys; only the styled-section keys
        // are added here.
        super(ivSection);

        // "class" is written as "IVCS" so that passing this JSON to the other constructor passes
        // its class check.
        n_2 je = json.o("IVCS");
        json.a.put("class", je);

        je = gson.r(ivSection.getType(), TalnolorDataTypes$IVGisType.class);
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("gisType", je);

        json.a.put("hidden", json.o(ivSection.isExtended()));
        ErrorMessages.addString(json, "gisContext", ivSection.getCode());

        // As in the base constructor, p_2.a is stored whenever a value or its conversion is null.
        je = gson.r(ivSection.getIcon(), RouteDescriptor.class);
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("style", je);

        je = gson.r(ivSection.getOverviewStyle(), LineDescriptor.class);
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("overviewStyle", je);

        je = gson.r(ivSection.getDetailStyle(), LineDescriptor.class);
        if (je == null) {
            je = p_2.a;
        }
        json.a.put("detailStyle", je);
    }

    /**
     * Fixed values for this JSON form: no subsections, no location section, not reachable and not
     * realtime. setSections discards its argument.
     */
    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public Vector<Section> getSections() {
        return null;
    }

    @Override
    public LocationSection getLocationSection() {
        return null;
    }

    @Override
    public boolean isReachable()  {
        return false;
    }

    @Override
    public void setSections(Vector<Section> sections) {
    }

    @Override
    public boolean isRealtime()  {
        return false;
    }
}
