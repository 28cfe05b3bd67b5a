/*
 * Gives screens one access point for the context, hosting activity, navigator, network client,
 * tracker, repository and configuration holder.
 */
package app.config;

import android.content.Context;

import app.data.Repository;
import app.tracking.Tracker;

import de.talnolor.app.ConfigHolder;

public interface AppEnvironment {
    Context getContext();

    androidx.fragment.app.FragmentActivity getActivity();

    de.talnolor.app.Navigator getNavigator();

    NetworkClient getNetwork();

    Tracker getTracker();

    Repository getRepository();

    ConfigHolder getAppConfig();
}
