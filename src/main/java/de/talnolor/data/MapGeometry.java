package de.talnolor.data;

import app.api.StyleAttributes;
import app.api.StyleProperties;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.maputil.MapUtil;
import util.SeparatorJoiner;

import org.json.JSONObject;

public final class MapGeometry implements StyleProperties {

    public static final String STYLE = "style";
    public static final Companion Companion = new Companion(null);

    // Hash over title, url and the GeoJSON text; used for equality
    public final int hash;
    public final String title;
    public final String url;
    public final JSONObject geoJson;
    public final StyleAttributes style;

    /**
     * Bits 2 and 4 of mask set title and url to null, whatever values were passed for them.
     */
    public MapGeometry(JSONObject geoJson, String title, String url, int mask, DefaultConstructorMarker marker) {
        this(geoJson, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : url);
    }

    public MapGeometry(JSONObject geoJson, String title, String url) {
        MapUtil.throwNpeIfNullParam(geoJson, "geoJson");
        // Style comes from the "style" member of the GeoJSON; optJSONObject yields null when that
        // member is absent or not an object.
        this.style = new StyleAttributes(geoJson.optJSONObject(STYLE));
        this.geoJson = geoJson;
        this.title = title;
        this.url = url;
        // Computed once here, so later edits to the mutable geoJson object change neither hashCode
        // nor equals.
        this.hash = SeparatorJoiner.join(title, url).append(geoJson.toString()).toString().hashCode();
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final JSONObject getGeoJson() {
        return this.geoJson;
    }

    @Override // app.api.StyleProperties
    public Integer getFillColor() {
        return this.style.fillColor;
    }

    @Override // app.api.StyleProperties
    public Double getFillOpacity() {
        return this.style.fillOpacity;
    }

    @Override // app.api.StyleProperties
    public Double getStrokeOpacity() {
        return this.style.strokeOpacity;
    }

    @Override // app.api.StyleProperties
    public Integer getStrokeWidth() {
        return this.style.strokeWidth;
    }

    @Override // app.api.StyleProperties
    public Integer getZIndex() {
        return this.style.zIndex;
    }

    @Override // app.api.StyleProperties
    public Integer getStrokeColor() {
        return this.style.strokeColor;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the cached hash is compared, so two geometries whose combined text hashes to the
        // same value count as equal.
        return (obj instanceof MapGeometry) && ((MapGeometry) obj).hash == this.hash;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
