/*
 * Forwards the pause event to the remote map delegate once the DelegateHost has one, and rethrows
 * binder failures as RuntimeRemoteException. Its stage, 4, ranks it after the create stages and
 * before resume.
 */
package app.mapview;

import android.os.RemoteException;

import java.util.Objects;

import mapfragment.MapFragmentDelegate;

import remote.RuntimeRemoteException;

public final class PauseAction implements DelegateHost.OnDelegateReadyListener {
    public final DelegateHost host;
    public PauseAction(DelegateHost delegateHost)
    {
        this.host = delegateHost;
    }

    @Override
    public final void onDelegateReady(LifecycleDelegate readyDelegate)
    {
        MapFragmentDelegate delegate = (MapFragmentDelegate)this.host.delegate;
        Objects.requireNonNull(delegate);

        try
        {
            delegate.remoteDelegate.onPause();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    @Override
    public final int getState()
    {
        return 4;
    }
}
