/*
 * A pair of hooks that binds a screen to request parameters and unbinds it again.
 */
package app.connection.details;

import app.request.RequestParams;

public interface PushAboCallback<T extends RequestParams> {
    void bindScreen(T requestParams);

    void unbindScreen(T requestParams);
}
