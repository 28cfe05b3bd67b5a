/*
 * Stores the newly created delegate on its host, then runs each queued ready-listener with it in
 * queue order. Afterwards it clears the queue and the host's saved state, so later requests on the
 * host run immediately against the delegate.
 */
package app.mapview;

public final class DelegateCreatedHandler<T extends LifecycleDelegate> implements DelegateCreatedListener
{
    public final DelegateHost host;

    public DelegateCreatedHandler(DelegateHost host)
    {
        this.host = host;
    }

    public final void onDelegateCreated(LifecycleDelegate apiDelegate)
    {
        this.host.delegate = apiDelegate;
        for (final Object pendingListener : host.pendingListeners)
        {
            final DelegateHost.OnDelegateReadyListener listener = (DelegateHost.OnDelegateReadyListener) pendingListener;
            listener.onDelegateReady(this.host.delegate);
        }

        this.host.pendingListeners.clear();
        this.host.savedState = null;
    }
}
