/*
 * Immutable wrapper pairing a value with a load status and an optional message. The factories set
 * the status to SUCCESS, ERROR or LOADING, and only error carries a message.
 */
package app.api;

import de.talnolor.data.ResourceStatus;

public class Resource<T> {

    public final ResourceStatus status;
    public final T data;
    public final CharSequence message;

    public Resource(ResourceStatus status, T data, CharSequence message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(ResourceStatus.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(CharSequence message, T data) {
        return new Resource<>(ResourceStatus.ERROR, data, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(ResourceStatus.LOADING, data, null);
    }
}
