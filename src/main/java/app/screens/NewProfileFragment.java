/*
 * Screen for naming and saving a new request profile from a NewProfileViewModel. onCreateView
 * builds two descriptions once and caches them as LiveData in the view model: the profile's option
 * summary and a list of the via fields. It then observes the view model's duplicate and created
 * events and the repository errors through LiveDataDispatcher kinds 0 to 4. The create button
 * either reports a duplicate name or saves the profile, makes it active and fires createdEvent.
 * viewModel must be assigned before the view is created.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseScreen;
import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.format.OptionDescriptionContext;
import app.journey.ErrorMessages;
import app.livedata.ConsumableEvent;
import app.livedata.LiveDataUtils;
import app.profile.ProfileInfo;
import app.profile.ProfileStorage;
import app.profilecreation.NewProfileViewModel;
import app.profilecreation.ProfileContext;
import de.talnolor.common.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.OptionDescriptionView;

/**
 * Standalone, scrollable screen. Its views are looked up by id, and any of them may be absent from
 * the layout.
 */
public class NewProfileFragment extends BaseScreen {
    public static final int DEFAULT_INDEX = 0;

    public TextView optionDescription;
    public TextView notSavedDescription;
    public ErasableEditText nameEdit;
    public View createButton;

    /**
     * Dereferenced without a check in onCreateView and on click, so it must be set before the view
     * is created.
     */
    public NewProfileViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach so that it is in place before the view is created.
        scrollable = true;
        setTitle(R.string.haf_profiles_new_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int viaNumber = 0;
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_new_request_profile, container, false);

        optionDescription = root.findViewById(R.id.profile_new_option_description);
        notSavedDescription = root.findViewById(R.id.profile_new_not_saved_description);
        nameEdit = root.findViewById(R.id.profile_new_name_edittext);
        createButton = root.findViewById(R.id.profile_new_button_create);

        // The listener is removed again in onDestroyView, so the button holds no reference to this
        // fragment after the view is gone.
        if (createButton != null) createButton.setOnClickListener(new CreateProfileClickListener());

        NewProfileViewModel model = viewModel;
        // The option description is built once and kept in the view model
        if (model.optionDescriptionData == null) {
            // Lazily creating the LiveData means the description survives view recreation as long
            // as the view model lives, and is computed only once.
            MutableLiveData descriptionData = model.optionDescriptionData = new MutableLiveData<>();
            ProfileContext profileContext = model.profileContext;
            JourneyRequest request = model.profile.requestParams;
            OptionDescriptionContext descriptionContext = new OptionDescriptionContext(profileContext.context, request);
            // Both flags are set so the description lists every option, including those left at
            // their defaults.
            descriptionContext.showAllOptions = true;
            descriptionContext.showDefaultValues = true;
            descriptionData.setValue(OptionDescriptionView.getDescriptionText(descriptionContext, profileContext.context.getResources()));
        }
        // Dispatcher kind 0 receives the option description; kinds 1 to 4 below receive the via
        // text, the duplicate event, the created event and the repository errors.
        model.optionDescriptionData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, 0));

        NewProfileViewModel viaModel = viewModel;
        // Lists the via fields and the direct-connection option that a profile covers
        if (viaModel.viaDescriptionData == null) {
            viaModel.viaDescriptionData = new MutableLiveData<>();
            StringBuilder builder = new StringBuilder();
            // Builds "<via title> 1 | <via title> 2 | ..." up to MAX_VIA_COUNT. For example, a
            // count of 2 with the direct-connection option yields "<via title> 1 | <via title> 2 |
            // <direct connection>".
            int viaCount = JourneyRequest.MAX_VIA_COUNT;
            while (viaNumber < viaCount) {
                // The separator is only written between entries, never before the first.
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.profileContext.context.getResources().getString(R.string.haf_via_title));
                builder.append(" ");
                // The counter is incremented before it is appended, so numbering starts at 1 while
                // the loop runs from 0.
                viaNumber++;
                builder.append(viaNumber);
            }
            // The direct-connection label is added only when the connection options config
            // contains the "directConnection" key.
            if (AppConfig.current.getConnectionOptions().containsKey("directConnection")) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viaModel.profileContext.context.getResources().getString(R.string.haf_option_direct_connection));
            }
            viaModel.viaDescriptionData.setValue(builder);
        }
        viaModel.viaDescriptionData.observe(getViewLifecycleOwner(), new LiveDataDispatcher(this, 1));

        // The one-off events go through LiveDataUtils with the fragment as owner, unlike the two
        // description observers above, which use the view lifecycle owner.
        LiveDataUtils.observe(viewModel.duplicateEvent, this, new LiveDataDispatcher(this, 2));

        LiveDataUtils.observe(viewModel.createdEvent, this, new LiveDataDispatcher(this, 3));

        LiveDataUtils.observe(ProfileStorage.getRepository().errorLive(), this, new LiveDataDispatcher(this, 4));

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the click listener so the destroyed view no longer calls back into this fragment.
        if (createButton != null) createButton.setOnClickListener(null);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    /**
     * Decides the profile name, then either reports a duplicate or saves the profile and announces
     * it as created.
     */
    public final class CreateProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ErasableEditText text = NewProfileFragment.this.nameEdit;
            String name;
            if (text != null) {
                // A missing name field leaves name null, which counts as empty below and leads to
                // a generated default name.
                name = text.editText.getText().toString();
            } else {
                name = null;
            }
            NewProfileViewModel model = NewProfileFragment.this.viewModel;
            boolean empty = TextUtils.isEmpty(name);
            String fallback = "";
            if (empty) {
                // Picks the first numbered default name that is not taken yet
                int number = 1;
                while (true) {
                    // Tries the default name with 1, then 2, and so on. For example, if the names
                    // for 1 and 2 exist, the profile is named with 3.
                    name = model.profileContext.context.getResources().getString(R.string.haf_profiles_new_default_name, "" + number);
                    if (!ProfileStorage.getRepository().hasProfile(name)) {
                        break;
                    }
                    number++;
                }
            } else if (ProfileStorage.getRepository().hasProfile(name)) {
                // A name typed by the user that already exists is not saved; instead
                // duplicateEvent is raised and the click ends.
                model.duplicateEvent.setValue(new ConsumableEvent<>(Boolean.TRUE));
                return;
            }
            ProfileInfo profile = model.profile;
            String profileName = name.toString();
            // By this point name is never null, so the empty fallback is not reached in the shown
            // paths.
            profile.name = profileName != null ? profileName : fallback;
            ProfileStorage storage = ProfileStorage.getRepository();
            // The profile is saved before it is made active, so the active profile is one that the
            // repository already holds.
            storage.save(model.profile, true);
            storage.setActiveProfile(model.profile);
            // Consumers of createdEvent receive the view model's createResult, wrapped so each
            // event is handled only once.
            model.createdEvent.setValue(new ConsumableEvent<>(model.createResult));
        }
    }
}
