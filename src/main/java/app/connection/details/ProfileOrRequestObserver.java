/*
 * LiveData observer for the connection options fragment, with kind choosing its role. Kind 0
 * receives the selected profile. When that profile differs from the one the fragment has stored,
 * it rebuilds the journey request, hands it to the controller's request holder and stores the
 * profile; the profile button summary is then updated in every case. Any other kind receives a
 * RequestError and shows it as a notice when it is non-null.
 */
package app.connection.details;

import android.text.TextUtils;

import app.connectionservice.JourneyRequest;
import app.format.ErrorMessages;
import app.format.Notifier;
import java.util.Objects;
import app.profile.ProfileInfo;
import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;

public final class ProfileOrRequestObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final ConnectionOptionsFragment owner;

    @Override
    public final void onChanged(final Object value) {
        switch (this.kind) {
            case 0: {
                final ConnectionOptionsFragment fragment = this.owner;
                ProfileInfo Confprofileinfo = (ProfileInfo) value;
                boolean profileChanged;
                // A change means a first non-null profile, or any profile not equal to the stored
                // one, including a return to null.
                if (fragment.profile == null) {
                    profileChanged = Confprofileinfo != null;
                } else {
                    profileChanged = !Objects.equals(fragment.profile, Confprofileinfo);
                }
                if (profileChanged) {
                    JourneyRequest request = fragment.currentValue();
                    if (Confprofileinfo != null) {
                        // The new request starts from the profile's parameters. It then copies the
                        // trip from the current request: start, target, time, bicycle flag, via
                        // locations and their durations.
                        JourneyRequest newRequest = new JourneyRequest(Confprofileinfo.requestParams);

                        newRequest.startLocation = request.startLocation;
                        newRequest.target = request.target;
                        newRequest.setRequestTimeChecked(request.requestTime, false);
                        newRequest.bicycleDeparture = request.bicycleDeparture;
                        newRequest.setViaLocations(request.viaLocations);

                        // Both viaDurations arrays are indexed up to request.viaLocations.length,
                        // so each must be at least that long.
                        for (int j = 0; j < request.viaLocations.length; j++) {
                            int bufferTimeMinutes = request.viaDurations[j];
                            newRequest.viaDurations[j] = bufferTimeMinutes;
                        }

                        request = newRequest;
                    } else {
                        // Without a profile, the request is rebuilt from the start, target, time
                        // and bicycle flag alone.
                        request = new JourneyRequest(request.startLocation, request.target, request.requestTime, request.bicycleDeparture);
                    }
                    fragment.controller.requestHolder.setRequestParams(request);

                    fragment.profile = Confprofileinfo;
                }
                String profileSummary = null;
                if (Confprofileinfo != null) {
                    // An unnamed profile shows a fallback string, and no profile leaves the
                    // summary null.
                    profileSummary = TextUtils.isEmpty(Confprofileinfo.name) ? fragment.getString(R.string.haf_option_active_profile_noname) : Confprofileinfo.name;
                }
                fragment.profileSelectButton.setSummaryText(profileSummary);
                return;
            }
            default: {
                final ConnectionOptionsFragment fragment = this.owner;
                final RequestError error = (RequestError) value;
                if (error != null) {
                    Notifier.show(fragment.getContext(), ErrorMessages.getLocationText(fragment.getContext(), error));
                }
                return;
            }
        }
    }

    public ProfileOrRequestObserver(final ConnectionOptionsFragment activity, final int kind)
    {
        this.kind = kind;
        owner = activity;
    }
}
