/*
 * A ContentObject that also reports a ContentType and a name.
 */
package app.api;

import de.talnolor.data.ContentType;

public interface TypedItem extends api.ContentObject {

    public ContentType getType();

    public String getName();
}
