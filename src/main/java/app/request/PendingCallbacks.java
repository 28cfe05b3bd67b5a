/*
 * Exposes one shared static CallbackQueue and a constant set to null.
 */
package app.request;

import callbacks.CallbackQueue;

public final class PendingCallbacks
{
    public static final PendingCallbacks none = null;

    public static final CallbackQueue<Object> pending = new CallbackQueue<>();

}
