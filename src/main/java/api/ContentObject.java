package api;

import de.talnolor.data.ContentType;

/**
 * The older name of app.api.TypedItem, as the tariff code reads it: a content of a type (the URL,
 * HTML or tariff context is the name). TypedItem extends it.
 */
public interface ContentObject {
    ContentType getType();
    String getName();

    default String getContent() {
        return getName();
    }
}
