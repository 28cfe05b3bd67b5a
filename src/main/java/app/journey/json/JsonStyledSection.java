/*
 * Extends the JSON section with route styling for sections whose class key is IVCS. The JSON
 * constructor rejects any other class with IllegalArgumentException, which
 * JsonConnection.getSection uses to choose between section types, and the copy constructor writes
 * IVCS so its output passes that check. Style getters use explicit overview and detail styles when
 * present and otherwise build a RouteLineStyle from the plain style key. The icon is resolved once
 * and kept in a field.
 */
package app.journey.json;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Vector;

import app.api.IndividualSection;
import app.api.LineDescriptor;
import app.api.LocationSection;
import app.api.RouteDescriptor;
import app.api.Section;
import app.collections.ProductInfo2;
import app.collections.RouteLineStyle;
import app.journey.ErrorMessages;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsonStyledSection extends JsonBaseSection implements IndividualSection {
    /**
     * Cache for getIcon; being public, anything assigned here is returned instead of the JSON
     * value.
     */
    public RouteDescriptor icon;

    public JsonStyledSection(JsonObject json) {
        super(json);
        // A missing class key makes getAsJsonPrimitive return null, so this throws
        // NullPointerException instead of IllegalArgumentException.
        if (!"IVCS".equals(json.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("JsonIVConSection: invalid 'class' value");
        }
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        return gson.fromJson(json.get("gisType"), TalnolorDataTypes.IVGisType.class);
    }

    @Override
    public boolean isExtended() {
        return json.getAsJsonPrimitive("hidden").getAsBoolean();
    }

    @Override
    public String getCode() {
        return json.has("gisContext") ? json.get("gisContext").getAsString() : null;
    }

    @Override
    public RouteDescriptor getIcon() {
        // Resolved only while the field is null, so later calls return the cached value even if
        // json changes; when style gives null a new ProductInfo2 is used, so this never returns
        // null.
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
        LineDescriptor lineDescriptor = ErrorMessages.getLineDescriptor(json, "overviewStyle");
        if (lineDescriptor == null) { // es gibt keine spezielle style-vorgabe
            // Reads style directly rather than through getIcon, so neither the cached icon nor the
            // ProductInfo2 default is used here, and a new RouteLineStyle is built on every call.
            RouteDescriptor routeDescriptor = ErrorMessages.getRouteDescriptor(json, "style");
            RouteLineStyle lStyle = new RouteLineStyle(routeDescriptor);
            lStyle.style = ErrorMessages.getSectionStyle(this);
            lineDescriptor = lStyle;
        }
        return lineDescriptor;
    }

    @Override
    public LineDescriptor getDetailStyle() {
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
        super(ivSection);

        // Added after super has written the base keys; it lets new JsonStyledSection(json) accept
        // this object's json.
        JsonElement je = new com.google.gson.JsonPrimitive("IVCS");
        json.add("class", je);

        je = gson.toJsonTree(ivSection.getType(), TalnolorDataTypes.IVGisType.class);
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("gisType", je);

        json.addProperty("hidden", ivSection.isExtended());
        ErrorMessages.addString(json, "gisContext", ivSection.getCode());

        // As in the base constructor, JsonNull.INSTANCE is stored whenever a value or its conversion is null.
        je = gson.toJsonTree(ivSection.getIcon(), RouteDescriptor.class);
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("style", je);

        je = gson.toJsonTree(ivSection.getOverviewStyle(), LineDescriptor.class);
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("overviewStyle", je);

        je = gson.toJsonTree(ivSection.getDetailStyle(), LineDescriptor.class);
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("detailStyle", je);
    }

    @Override
    public boolean isExpanded() {
        // The JSON form keeps no sub-sections or location section, and setSections ignores its
        // argument, so getSections stays null.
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
