package app.format;

/**
 * A view holder that shows one item.
 */
public interface BindableHolder<T> {
    void bind(T item);
}
