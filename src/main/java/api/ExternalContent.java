package api;

import java.util.List;

import app.api.TypedItem;

/**
 * The older name of app.api.Station, as the tariff code reads it: an external content (its
 * content object, alternatives, texts and provider). Station extends it, so its getters name
 * Station's members.
 */
public interface ExternalContent {
    TypedItem getStyle();
    List<? extends TypedItem> getProducts();
    String getCode();
    String getCity();
    String getCountry();
    String getAddress();
    String getIconName();

    default ContentObject getContent() {
        return getStyle();
    }

    @SuppressWarnings("unchecked")
    default Iterable<ContentObject> getContentAlt() {
        return (Iterable<ContentObject>) (Iterable<?>) getProducts();
    }

    default String getText() {
        return getCode();
    }

    default String getTextShort() {
        return getCity();
    }

    default String getProvider() {
        return getCountry();
    }

    default String getProviderName() {
        return getAddress();
    }
}
