/*
 * Runs the create step on the remote map delegate once the host has one. A fresh bundle is filled
 * from the saved state, and the fragment's "MapOptions" argument, if there is one, is written into
 * its "map_state" over any copied value. After onCreate the map state is copied back into the
 * saved-state bundle, and binder failures surface as RuntimeRemoteException.
 */
package app.mapview;

import android.os.Bundle;
import android.os.RemoteException;

import app.maputil.MapUtil;

import java.util.Objects;

import mapfragment.MapFragmentDelegate;

import remote.RuntimeRemoteException;

public final class CreateAction implements DelegateHost.OnDelegateReadyListener
{
    public final DelegateHost host;
    public final Bundle savedState;

    public CreateAction(DelegateHost delegateHost, Bundle savedInstanceStateBundle)
    {
        this.host = delegateHost;
        this.savedState = savedInstanceStateBundle;
    }

    @Override
    public final void onDelegateReady(LifecycleDelegate readyDelegate) {
        final LifecycleDelegate delegate = this.host.delegate;
        final MapFragmentDelegate mapFragmentDelegate = (MapFragmentDelegate)delegate;
        final Bundle bundle = savedState;
        Objects.requireNonNull(mapFragmentDelegate);
        try {
            final Bundle b = new Bundle();
            MapUtil.copyMapOptions(bundle, b);
            final Bundle arguments = mapFragmentDelegate.fragment.getArguments();
            if(arguments != null && arguments.containsKey("MapOptions"))
            {
                MapUtil.putParcelableInMapState(b, "MapOptions", arguments.getParcelable("MapOptions"));
            }

            mapFragmentDelegate.remoteDelegate.onCreate(b);
            MapUtil.copyMapOptions(b, bundle);

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState() {
        // Stage 1: after inflate, before view creation.
        return 1;
    }
}
