package app.journey.json;

import app.api.PriceInfo;

import app.journey.JsonUtils;

import com.google.gson.JsonObject;

/**
 * The getters read from differently named keys: the amount comes from "upperBound", the upper
 * bound from "amount", the prefix from "suffix" and the suffix from "prefix".
 */
public final class JsonPrice implements PriceInfo {
    public final JsonObject json;

    public JsonPrice(final JsonObject json) {
        super();
        this.json = json;
    }

    @Override
    public int getAmount() {
        return JsonUtils.getIntProperty(json, "upperBound", 0);
    }

    @Override
    public String getCurrency() {
        return JsonUtils.getStringProperty(json, "currency");
    }

    @Override
    public String getPrefix() {
        return JsonUtils.getStringProperty(json, "suffix");
    }

    @Override
    public String getSuffix() {
        return JsonUtils.getStringProperty(json,"prefix");
    }

    @Override
    public int getUpperBound() {
        return JsonUtils.getIntProperty(json, "amount", 0);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
