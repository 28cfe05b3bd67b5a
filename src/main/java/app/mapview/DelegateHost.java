/*
 * Holds a lifecycle delegate that is created on demand and queues actions until it exists.
 * getDelegateAsync runs a listener at once when the delegate is set; otherwise it queues the
 * listener, merges the saved state and asks the map fragment lifecycle to create the delegate,
 * whose creation handler then drains the queue.
 */
package app.mapview;

import android.os.Bundle;

import java.util.LinkedList;

import mapfragment.MapFragmentDelegate;
import mapfragment.MapFragmentLifecycle;

public abstract class DelegateHost<T extends LifecycleDelegate>
{
    public T delegate;
    public final DelegateCreatedListener<T> delegateListener = new DelegateCreatedHandler<T>(this);
    public LinkedList<OnDelegateReadyListener> pendingListeners;
    public Bundle savedState;

    public final void getDelegateAsync(final Bundle savedState, final OnDelegateReadyListener listener)
    {
        if(this.delegate != null)
        {
            listener.onDelegateReady(this.delegate);
        }
        else
        {
            if(pendingListeners == null)
                pendingListeners = new LinkedList<>();
            (this.pendingListeners).add(listener);

            // The first saved state is cloned; later ones are merged with putAll, so a repeated
            // key takes the newest value.
            if(savedState != null)
            {
                Bundle existing_savedState = this.savedState;
                if(existing_savedState == null)
                {
                    existing_savedState = (Bundle)savedState.clone();
                    this.savedState = existing_savedState;
                }
                else
                    existing_savedState.putAll(savedState);
            }

            // The map fragment lifecycle creates the delegate and reports back through the listener
            MapFragmentLifecycle lifecycle = (MapFragmentLifecycle)this;
            // Works only when this host is a MapFragmentLifecycle; createDelegate is called again
            // on every queued request.
            lifecycle.delegateCreatedListener = (DelegateCreatedListener<MapFragmentDelegate>)(DelegateCreatedListener)this.delegateListener;
            lifecycle.createDelegate();
        }
    }

    public final void removeListenersAtState(int state) {
        // Trims from the tail while the last stage is at least state: queued stages [0, 1, 2] with
        // state 1 lose 2, then 1, and stop at 0. The queue must already exist.
        while(!this.pendingListeners.isEmpty() && this.pendingListeners.getLast().getState() >= state) {
            this.pendingListeners.removeLast();
        }

    }

    public interface OnDelegateReadyListener
    {
        int getState();
        void onDelegateReady(LifecycleDelegate delegate);
    }
}
