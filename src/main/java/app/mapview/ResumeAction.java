package app.mapview;

import android.os.RemoteException;

import java.util.Objects;

import mapfragment.MapFragmentDelegate;

import remote.RuntimeRemoteException;

/**
 * Forwards the resume event to the remote map delegate once the DelegateHost has one, and rethrows
 * binder failures as RuntimeRemoteException. Its stage, 5, is the highest of the lifecycle
 * actions.
 */
public final class ResumeAction implements DelegateHost.OnDelegateReadyListener {
    public final DelegateHost host;
    public ResumeAction(DelegateHost delegateHost)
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
            delegate.remoteDelegate.onResume();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    @Override
    public final int getState()
    {
        return 5;
    }
}
