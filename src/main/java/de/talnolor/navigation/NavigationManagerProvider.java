package de.talnolor.navigation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import guidance.NavigationEvent;
import guidance.NavigationListener;

import navigation.NavigationController;
import navigation.NavigationManager;
import navigation.NavigationUpdateListener;

/**
 * The app's one navigation, created on first use with the stored navigated connection, handed to
 * screens through NavigationUpdateListener.onUpdate.
 */
public final class NavigationManagerProvider {

    public static NavigationManager manager;

    private NavigationManagerProvider() {
    }

    public static synchronized NavigationManager getManager(Context context) {
        if (manager == null) {
            Context appContext = context.getApplicationContext();
            manager = new NavigationManager(appContext, new NavigationController(appContext).getCurrentConnection(), null);
        }
        return manager;
    }

    /** Hands the navigation to the listener once. */
    public static void withManager(Fragment owner, NavigationUpdateListener listener) {
        listener.onUpdate(getManager(owner.requireContext()));
    }

    /**
     * Hands the navigation to the listener now and again after each of its events, until the
     * owner is destroyed.
     */
    public static void register(Fragment owner, final NavigationUpdateListener listener) {
        final NavigationManager navigation = getManager(owner.requireContext());
        final NavigationListener eventListener = new NavigationListener() {
            @Override
            public void onNavigationEvent(NavigationEvent event) {
                listener.onUpdate(navigation);
            }
        };
        navigation.addListener(eventListener);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    navigation.removeListener(eventListener);
                }
            }
        });
        listener.onUpdate(navigation);
    }
}
