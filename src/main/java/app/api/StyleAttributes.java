/*
 * Reads map style values from a JSON object into immutable boxed fields, where null means the key
 * was missing or empty. Colours come from the "stroke" and "fill" strings through
 * Color.parseColor, while width, opacities and z-index are read from "stroke-width",
 * "stroke-opacity", "fill-opacity" and "z-index". A null JSON object gives every field null.
 */
package app.api;

import android.graphics.Color;

import app.journey.ErrorMessages;

import org.json.JSONObject;

public final class StyleAttributes implements StyleProperties {

    public final Integer strokeColor;
    public final Integer fillColor;
    public final Integer strokeWidth;
    public final Double strokeOpacity;
    public final Double fillOpacity;
    public final Integer zIndex;

    public StyleAttributes(JSONObject json) {
        // Each field is checked for a null json separately, so a null object never reaches the
        // JSON calls.
        this.strokeWidth = json != null ? ErrorMessages.optInteger(json, "stroke-width") : null;

        // optString returns an empty string for a missing key, so empty is turned into null below
        // and a missing "stroke" leaves strokeColor null.
        String colorStr = json != null ? json.optString("stroke") : null;
        if (colorStr != null && (colorStr.length() == 0)) {
            colorStr = null;
        }

        // Color.parseColor returns a packed ARGB int, e.g. "#ff0000" gives 0xFFFF0000 (-65536); a
        // string it cannot parse throws IllegalArgumentException out of the constructor.
        if (colorStr != null)
            this.strokeColor = Color.parseColor(colorStr);
        else this.strokeColor = null;


        this.strokeOpacity = json != null ? ErrorMessages.optDouble(json, "stroke-opacity") : null;

        // The fill colour follows the same steps as the stroke colour, with the same empty-to-null
        // rule.
        colorStr = json != null ? json.optString("fill") : null;

        if (colorStr != null && (colorStr.length() == 0)) {
            colorStr = null;
        }

        if (colorStr != null) {
            this.fillColor = Color.parseColor(colorStr);
        } else this.fillColor = null;

        this.fillOpacity = json != null ? ErrorMessages.optDouble(json, "fill-opacity") : null;
        this.zIndex = json != null ? ErrorMessages.optInteger(json, "z-index") : null;

    }

    @Override
    public Integer getFillColor() {
        return this.fillColor;
    }

    @Override
    public Double getFillOpacity() {
        return this.fillOpacity;
    }

    @Override
    public Integer getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public Double getStrokeOpacity() {
        return this.strokeOpacity;
    }

    @Override
    public Integer getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public Integer getZIndex() {
        return this.zIndex;
    }
}
