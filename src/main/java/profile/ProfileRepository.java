package profile;

import androidx.lifecycle.LiveData;

import app.livedata.ConsumableEvent;
import app.profile.ProfileInfo;

import de.talnolor.data.request.RequestError;

/** The stored request profiles and the active one. */
public interface ProfileRepository {
    ProfileInfo getActiveProfile();

    void setActiveProfile(ProfileInfo profile);

    boolean hasActiveProfile();

    LiveData<ProfileInfo> getActiveProfileData();

    /** Errors of loading or saving profiles, each handled once. */
    LiveData<ConsumableEvent<RequestError>> errorLive();

    /** Saves the profile; replace: an existing profile of the same name is overwritten. */
    void save(ProfileInfo profile, boolean replace);

    boolean canRefresh();

    void refresh();

    LiveData<Boolean> getLoading();
}
