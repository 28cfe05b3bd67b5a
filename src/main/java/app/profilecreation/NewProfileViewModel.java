package app.profilecreation;

import androidx.lifecycle.MutableLiveData;

import app.connectionservice.JourneyRequest;
import app.livedata.ConsumableEvent;
import app.profile.ProfileInfo;

/**
 * The state of the new-profile screen: the profile to save, its option and via descriptions, and
 * the events "name already taken" and "profile created" (which carries the request to go on
 * with).
 */
public class NewProfileViewModel {
    public final ProfileInfo profile;
    public final ProfileContext profileContext;
    public final JourneyRequest createResult;
    public MutableLiveData<CharSequence> optionDescriptionData;
    public MutableLiveData<CharSequence> viaDescriptionData;
    public final MutableLiveData<ConsumableEvent<Boolean>> duplicateEvent = new MutableLiveData<>();
    public final MutableLiveData<ConsumableEvent<JourneyRequest>> createdEvent = new MutableLiveData<>();

    public NewProfileViewModel(ProfileInfo profile, ProfileContext profileContext, JourneyRequest createResult) {
        this.profile = profile;
        this.profileContext = profileContext;
        this.createResult = createResult;
    }
}
