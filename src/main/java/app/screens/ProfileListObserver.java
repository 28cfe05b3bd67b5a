/*
 * Observer that updates a ProfileListFragment. Kind 0 receives the profile list, copies it into
 * the adapter in sorted order and redraws it. Any other kind receives a RequestError and shows its
 * location text through Notifier.
 */
package app.screens;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.format.ErrorMessages;
import app.format.Notifier;
import app.journey.ui.ProfileAdapter;
import de.talnolor.data.request.RequestError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfileListObserver implements Observer {
    public final int kind;
    public final ProfileListFragment fragment;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                {
                    ProfileListFragment fragment = this.fragment;
                    List list = (List) value;
                    ProfileAdapter adapter = fragment.adapter;
                    // A null list is treated as empty, so the adapter ends up with no profiles
                    // instead of failing.
                    List profiles = list == null ? Collections.emptyList() : list;
                    // Sorts a fresh copy, never the LiveData's own list; the profiles must be
                    // Comparable or the sort throws.
                    Collections.sort(adapter.profiles = new ArrayList(profiles));
                    adapter.notifyDataSetChanged();
                    return;
                }
            default:
                {
                    ProfileListFragment fragment = this.fragment;
                    RequestError error = (RequestError) value;
                    // A null error is ignored, so clearing the error stream shows nothing.
                    if (error != null) {
                        Context context = fragment.context;
                        Notifier.show(context, ErrorMessages.getLocationText(context, error));
                    }
                    return;
                }
        }
    }

    public ProfileListObserver(ProfileListFragment profileListFragment, int kind) {
        this.kind = kind;
        this.fragment = profileListFragment;
    }
}
