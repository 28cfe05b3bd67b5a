/*
 * Keeps request profiles in one SharedPreferences file and the active profile's name in another,
 * and publishes both through LiveData. Each write changes the file and then calls refresh, which
 * rebuilds the whole list and the active profile from the files. Deleting a profile keeps it in
 * memory so that undoDelete can save it back.
 */
package app.profile;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.journey.ErrorMessages;
import app.livedata.ConsumableEvent;

import de.talnolor.data.request.RequestError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import profile.ProfileRepository;

/**
 * The request profiles, kept on the device (SharedPreferences "profiles": name to serialized
 * request); the name of the active one is kept under "profiles_active". The last deleted profile
 * can be restored.
 */
public class ProfileStorage implements ProfileRepository {
    private static final String ACTIVE = "profiles_active";
    /**
     * Built lazily by getRepository with AppConfig.current's context; calling the constructor
     * directly gives a separate set of LiveData.
     */
    private static ProfileStorage instance;

    public final SharedPreferences store;
    public final SharedPreferences settings;
    public final MutableLiveData<List<ProfileInfo>> profiles = new MutableLiveData<>();
    public final MutableLiveData<ProfileInfo> activeProfile = new MutableLiveData<>();
    public final MutableLiveData<ConsumableEvent<RequestError>> errors = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public ProfileInfo lastDeleted;

    public ProfileStorage(Context context) {
        store = context.getSharedPreferences("profiles", Context.MODE_PRIVATE);
        settings = context.getSharedPreferences("profiles_settings", Context.MODE_PRIVATE);
        // refresh uses setValue, so construction and every write must happen on the main thread.
        refresh();
    }

    public static synchronized ProfileStorage getRepository() {
        if (instance == null) {
            instance = new ProfileStorage(AppConfig.current.context);
        }
        return instance;
    }

    /** Reads the profiles again from the device. */
    @Override
    public void refresh() {
        List<ProfileInfo> list = new ArrayList<>();
        ProfileInfo active = null;
        String activeName = settings.getString(ACTIVE, null);
        // The order follows getAll's map, which is unsorted. An entry that fails to cast or parse
        // is skipped and reported through errors, and the other entries still load.
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            try {
                ProfileInfo profile = new ProfileInfo(new JourneyRequest(ErrorMessages.toMap((String) entry.getValue())));
                profile.name = entry.getKey();
                list.add(profile);
                // If no loaded profile has the stored active name, active stays null. A deleted or
                // unparsable active profile therefore reads as none.
                if (entry.getKey().equals(activeName)) {
                    active = profile;
                }
            } catch (RuntimeException e) {
                errors.setValue(new ConsumableEvent<>(ErrorMessages.fromThrowable(e)));
            }
        }
        profiles.setValue(list);
        activeProfile.setValue(active);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<List<ProfileInfo>> getProfiles() {
        return profiles;
    }

    @Override
    public LiveData<ConsumableEvent<RequestError>> errorLive() {
        return errors;
    }

    public boolean hasProfile(String name) {
        return store.contains(name);
    }

    @Override
    public void save(ProfileInfo profile, boolean replace) {
        // Without replace, an existing name keeps its stored request, and nothing is written or
        // refreshed.
        if (!replace && hasProfile(profile.name)) {
            return;
        }
        store.edit().putString(profile.name, profile.requestParams.serialize()).apply();
        refresh();
    }

    public void deleteProfile(ProfileInfo profile) {
        // equals compares names only, so the active profile is cleared even when a different
        // object with the same name is passed.
        if (profile.equals(getActiveProfile())) {
            setActiveProfile(null);
        }
        store.edit().remove(profile.name).apply();
        // Only one deletion is remembered; a later delete overwrites it.
        lastDeleted = profile;
        refresh();
    }

    /** Stores the last deleted profile again. */
    public void undoDelete() {
        if (lastDeleted != null) {
            // save is called with replace false: if a profile with that name exists again, nothing
            // is restored. lastDeleted is cleared in either case.
            save(lastDeleted, false);
            lastDeleted = null;
        }
    }

    @Override
    public ProfileInfo getActiveProfile() {
        return activeProfile.getValue();
    }

    @Override
    public void setActiveProfile(ProfileInfo profile) {
        // Only the name is stored, and putString with null removes the key. The LiveData is set
        // directly without refresh, so it shows the given object even if no stored profile has
        // that name.
        settings.edit().putString(ACTIVE, profile != null ? profile.name : null).apply();
        activeProfile.setValue(profile);
    }

    @Override
    public boolean hasActiveProfile() {
        return getActiveProfile() != null;
    }

    @Override
    public LiveData<ProfileInfo> getActiveProfileData() {
        return activeProfile;
    }
}
