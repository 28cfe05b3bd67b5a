/*
 * Wraps a GeoJSON object with an optional title and url, and serves the style values read from its
 * "style" member through StyleProperties. The constructor derives everything up front: the style
 * attributes, the GeoJSON text and a hash over title, url and that text. equals and hashCode use
 * only these captured values, so changing the geoJson object afterwards affects neither.
 */
package de.talnolor.data;

import app.api.StyleAttributes;
import app.api.StyleProperties;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.maputil.MapUtil;
import util.SeparatorJoiner;

import org.json.JSONObject;

import java.util.Objects;

public final class MapGeometry implements StyleProperties {

    public static final String STYLE = "style";
    public static final Companion Companion = new Companion(null);

    // Hash over title, url and the GeoJSON text; used for equality
    public final int hash;
    public final String title;
    public final String url;
    public final JSONObject geoJson;
    public final StyleAttributes style;
    // GeoJSON text as it was at construction; used for equality
    private final String geoJsonText;

    /**
     * Bit 2 of mask replaces title with null and bit 4 replaces url with null before delegating;
     * mask 6 drops both, and mask 0 keeps both. The marker is not used.
     */
    public MapGeometry(JSONObject geoJson, String title, String url, int mask, DefaultConstructorMarker marker) {
        this(geoJson, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : url);
    }

    public MapGeometry(JSONObject geoJson, String title, String url) {
        MapUtil.throwNpeIfNullParam(geoJson, "geoJson");
        // optJSONObject yields null when "style" is absent or not an object, so StyleAttributes is
        // then built from null.
        this.style = new StyleAttributes(geoJson.optJSONObject(STYLE));
        this.geoJson = geoJson;
        this.title = title;
        this.url = url;
        this.geoJsonText = geoJson.toString();
        // Equal title, url and text always give equal hashes, which is what lets equals start with
        // the hash check.
        this.hash = SeparatorJoiner.join(title, url).append(this.geoJsonText).toString().hashCode();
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
        // The cached hash is compared first, then title, url and the GeoJSON text captured at
        // construction.
        if (!(obj instanceof MapGeometry)) {
            return false;
        }
        MapGeometry other = (MapGeometry) obj;
        // Objects.equals lets a null title or url match only another null, and a differing hash
        // ends the check before the longer text comparison.
        return other.hash == this.hash
                && Objects.equals(other.title, this.title)
                && Objects.equals(other.url, this.url)
                && other.geoJsonText.equals(this.geoJsonText);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
