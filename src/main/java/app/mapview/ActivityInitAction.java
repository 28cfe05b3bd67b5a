/*
 * Queued on a DelegateHost, this action runs the inflate step once the map delegate exists: it
 * passes the activity, wrapped for the binder, and the GoogleMapOptions to the remote delegate's
 * onInflate. Saved map state travels through a fresh bundle that is filled from the saved state
 * before the call and copied back after it, so changes made on the remote side reach the caller's
 * bundle.
 */
package app.mapview;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import app.maputil.MapUtil;

import com.google.android.gms.maps.GoogleMapOptions;

import java.util.Objects;

import mapfragment.MapFragmentDelegate;

import remote.RuntimeRemoteException;

public final class ActivityInitAction implements DelegateHost.OnDelegateReadyListener
{
    public final DelegateHost host;
    public final Activity activity;
    public final Bundle options;
    public final Bundle savedState;

    public ActivityInitAction(DelegateHost delegateHost, Activity activity, Bundle bundle, Bundle savedInstanceStateBundle)
    {
        this.host = delegateHost;
        this.activity = activity;
        this.options = bundle;
        this.savedState = savedInstanceStateBundle;
    }

    @Override
    public final void onDelegateReady(LifecycleDelegate readyDelegate) {
        // Reads the delegate from the host, not from the argument; the cast requires it to be a
        // MapFragmentDelegate.
        MapFragmentDelegate delegate = (MapFragmentDelegate)this.host.delegate;
        Activity activity = this.activity;
        Bundle bundle = options;
        Bundle bundle2 = savedState;

        Objects.requireNonNull(delegate);
        // Options are read from the top level of the options bundle, not from "map_state"; a null
        // options bundle throws here.
        GoogleMapOptions googleMapOptions = (GoogleMapOptions)bundle.getParcelable("MapOptions");

        try {
            Bundle b = new Bundle();
            MapUtil.copyMapOptions(bundle2, b);
            delegate.remoteDelegate.onInflate(new ObjectWrapperHelper<Activity>(activity), googleMapOptions, b);
            MapUtil.copyMapOptions(b, bundle2);

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState() {
        // Stage 0, the earliest of the lifecycle actions, so removeListenersAtState with a higher
        // state stops at it.
        return 0;
    }
}
