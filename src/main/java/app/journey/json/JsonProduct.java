/*
 * Base JSON wrapper for product data shared by journeys: values are held in a JsonObject under
 * short keys such as "cat", "nr" and "cls", and the constructor used decides whether that object
 * is supplied or filled from another Product. Getters read lazily into public cache fields, so a
 * null read is repeated on the next call and an assigned field takes precedence over the JSON.
 * getIcon is the one getter that assembles its result, either from a stored "style" object or from
 * loose keys when no style is stored.
 */
package app.journey.json;

import de.talnolor.data.Product;

import app.api.ConnectionMessage;
import app.api.LineInfo;
import app.api.NamedItem;
import app.api.RouteDescriptor;

import app.collections.ProductInfo2;

import app.journey.ErrorMessages;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsonProduct implements Product {
    public final JsonObject json;
    /**
     * Each instance builds its own Gson through ConnectionJson.buildConverter, used for writing
     * and reading the nested objects such as style, operator and statistics.
     */
    public final Gson converter = ConnectionJson.buildConverter();

    public String name;
    public String id;
    public String shortName;
    /**
     * -1 marks "not read yet"; getProductClass replaces it with the stored "cls" value, or 0 when
     * that is missing, so a stored negative class is read again on every call.
     */
    public int productClass = -1;
    public String category;
    public String journeyNumber;
    public String lineId;
    public String lineNumber;
    public String adminCode;
    public RouteDescriptor icon;
    public NamedItem operator;
    public LineInfo statistics;

    public JsonProduct(JsonObject jsonObject) {
        json = jsonObject;
    }

    /**
     * None of the loose icon keys read by getIcon ("icon", "cfg", "cbg", "rbg", "itxtS", "itxt")
     * are written here, so they appear only in JSON handed to the other constructor.
     */
    public JsonProduct(Product product) {
        json = new JsonObject();
        ErrorMessages.putString(json, "name", product.getName());
        ErrorMessages.putString(json, "id", product.getId());
        ErrorMessages.putString(json, "nameS", product.getShortName());
        ErrorMessages.putString(json, "cat", product.getCategory());
        ErrorMessages.putString(json, "nr", product.getJourneyNumber());
        ErrorMessages.putString(json, "lineId", product.getLineId());
        ErrorMessages.putString(json, "line", product.getLineNumber());
        json.addProperty("cls", product.getProductClass());
        JsonElement style = converter.toJsonTree(product.getIcon(), RouteDescriptor.class);
        json.add("style", style == null ? JsonNull.INSTANCE : style);
        ErrorMessages.putString(json, "admin", product.getAdminCode());
        // Operator and statistics keys are left out when null, and their getters then get null
        // from json.get.
        if (product.getOperator() != null) {
            JsonElement operatorJson = converter.toJsonTree(product.getOperator(), NamedItem.class);
            json.add("op", operatorJson == null ? JsonNull.INSTANCE : operatorJson);
        }
        if (product.getStatistics() != null) {
            JsonElement statisticsJson = converter.toJsonTree(product.getStatistics(), LineInfo.class);
            json.add("stats", statisticsJson == null ? JsonNull.INSTANCE : statisticsJson);
        }
    }

    @Override
    public String getAdminCode() {
        if (adminCode == null) {
            adminCode = ErrorMessages.getString(json, "admin");
        }
        return adminCode;
    }

    @Override
    public String getCategory() {
        if (category == null) {
            category = ErrorMessages.getString(json, "cat");
        }
        return category;
    }

    @Override
    public RouteDescriptor getIcon() {
        if (icon == null) {
            icon = ErrorMessages.getRouteDescriptor(json, "style");
            if (icon == null) {
                // No style stored: build one from the separate icon and color keys
                ProductInfo2 productInfo = new ProductInfo2();
                if (json.has("icon")) {
                    productInfo.name = ErrorMessages.getString(json, "icon");
                }
                if (json.has("cfg")) {
                    productInfo.category = ErrorMessages.getInt(json, "cfg", 0);
                }
                if (json.has("cbg")) {
                    productInfo.order = ErrorMessages.getInt(json, "cbg", 0);
                }
                if (json.has("rbg")) {
                    productInfo.displayName = ErrorMessages.getString(json, "rbg");
                }
                // When none of the four loose keys set a non-default value, a fresh ProductInfo2
                // is used instead of the filled one; for example "cfg": 3 alone sets category to
                // 3, so the filled instance is kept.
                if (productInfo.name == null && productInfo.order == 0 && productInfo.category == 0 && productInfo.displayName == null) {
                    icon = new ProductInfo2();
                } else {
                    icon = productInfo;
                }
            } else {
                // With a stored style, "itxtS" and "itxt" override the icon name and color on a
                // ProductInfo2 copy of it; if neither key is present the parsed style is returned
                // unchanged.
                String iconName = ErrorMessages.getString(json, "itxtS");
                String iconText = ErrorMessages.getString(json, "itxt");

                if (iconName != null || iconText != null) {
                    ProductInfo2 productInfo = new ProductInfo2(icon);
                    if (iconName != null) {
                        productInfo.iconName = iconName;
                    }
                    if (iconText != null) {
                        productInfo.color = iconText;
                    }
                    icon = productInfo;
                }
            }
        }
        return icon;
    }

    @Override
    public String getId() {
        if (id == null) {
            id = ErrorMessages.getString(json, "id");
        }
        return id;
    }

    @Override
    public String getJourneyNumber() {
        if (journeyNumber == null) {
            journeyNumber = ErrorMessages.getString(json, "nr");
        }
        return journeyNumber;
    }

    /**
     * No messages are stored in this form: the count is always 0 and any index yields null.
     */
    @Override
    public ConnectionMessage getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public String getLineId() {
        if (lineId == null) {
            lineId = ErrorMessages.getString(json, "lineId");
        }
        return lineId;
    }

    @Override
    public String getLineNumber() {
        if (lineNumber == null) {
            lineNumber = ErrorMessages.getString(json, "line");
        }
        return lineNumber;
    }

    @Override
    public String getName() {
        if (name == null) {
            name = ErrorMessages.getString(json, "name");
        }
        return name;
    }

    @Override
    public NamedItem getOperator() {
        if (operator == null) {
            // There is no key check here: for an absent "op", json.get returns null and Gson
            // returns null, so each call retries.
            operator = converter.fromJson(json.get("op"), NamedItem.class);
        }
        return operator;
    }

    @Override
    public int getProductClass() {
        if (productClass < 0) {
            productClass = ErrorMessages.getInt(json, "cls", 0);
        }
        return productClass;
    }

    @Override
    public String getShortName() {
        if (shortName == null) {
            shortName = ErrorMessages.getString(json, "nameS");
        }
        return shortName;
    }

    @Override
    public LineInfo getStatistics() {
        if (statistics == null) {
            statistics = converter.fromJson(json.get("stats"), LineInfo.class);
        }
        return statistics;
    }
}
