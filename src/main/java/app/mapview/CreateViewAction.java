/*
 * Builds the map's view once the delegate is ready and places it in the given frame. The frame is
 * emptied first, the saved map state goes to the remote onCreateView in a fresh bundle and is
 * copied back afterwards, and the returned wrapper is unwrapped into the View that gets added.
 */
package app.mapview;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.maputil.MapUtil;

import java.util.Objects;

import mapfragment.MapFragmentDelegate;

import remote.RuntimeRemoteException;

public final class CreateViewAction implements DelegateHost.OnDelegateReadyListener {
    public final DelegateHost host;
    public final FrameLayout frame;
    public final LayoutInflater inflater;
    public final ViewGroup container;
    public final Bundle savedState;

    public CreateViewAction(DelegateHost delegateHost, FrameLayout frame, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceStateBundle)
    {
        this.host = delegateHost;
        this.frame = frame;
        this.inflater = layoutInflater;
        this.container = viewGroup;
        this.savedState = savedInstanceStateBundle;
    }

    @Override
    public final void onDelegateReady(LifecycleDelegate readyDelegate)
    {
        // Clearing before the remote call means a failed call leaves the frame empty instead of
        // holding an old view.
        this.frame.removeAllViews();
        FrameLayout frame = this.frame;
        LifecycleDelegate delegate = this.host.delegate;
        LayoutInflater layout_inflater = this.inflater;
        ViewGroup viewgroup = this.container;
        Bundle savedInstanceStateBundle = this.savedState;

        final MapFragmentDelegate mapFragmentDelegate = (MapFragmentDelegate)delegate;
        Objects.requireNonNull(mapFragmentDelegate);

        ObjectWrapper objectwrapper;
        Bundle b;
        try {
            b = new Bundle();
            MapUtil.copyMapOptions(savedInstanceStateBundle, b);

            // Creating the map view may touch the disk, so relax the thread policy for this call
            StrictMode.ThreadPolicy strict_mode = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(strict_mode)).permitAll().build());
            try {
                objectwrapper = mapFragmentDelegate.remoteDelegate.onCreateView(new ObjectWrapperHelper<LayoutInflater>(layout_inflater), new ObjectWrapperHelper<ViewGroup>(viewgroup), b);
            } finally {
                // The finally block restores the caller's policy even when onCreateView throws, so
                // the permissive policy never outlives this call.
                StrictMode.setThreadPolicy(strict_mode);
            }

            MapUtil.copyMapOptions(b, savedInstanceStateBundle);
        }
        catch (RemoteException e)
        {
            throw new RuntimeRemoteException(e);
        }
        // Runs only after a successful remote call, because a RemoteException has already been
        // rethrown; the unwrapped object is cast to View.
        frame.addView((View) ObjectWrapperHelper.unwrap(objectwrapper));
    }

    @Override
    public final int getState() {
        // Stage 2, after create; removeListenersAtState(2) removes it while it sits at the tail of
        // the queue.
        return 2;
    }
}
