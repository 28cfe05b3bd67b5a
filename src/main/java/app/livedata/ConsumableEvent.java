package app.livedata;

/** A LiveData value that is handled once (see LiveDataUtils.observe). */
public class ConsumableEvent<T> {
    public final T content;
    public boolean handled;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    /** The content the first time, null afterwards. */
    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
