/*
 * Shows the option screen for a journey request, built from an option group loaded from a raw
 * resource, and wires click handlers that open via location search, via duration pickers, the line
 * filter and the profile screens. In immediate-update mode the builder edits the fragment's own
 * model holder. Otherwise it edits a second holder, and saveOptions writes the edited request back
 * to the model, notifying requestListener only when there were unsaved changes. Only the root
 * instance, created by the two-argument constructor, shows profile select and save buttons, offers
 * pull-to-refresh of the profile repository and clears the active profile on reset. Location
 * search results come back under resultKey through the listener registered in onAttach.
 */
package app.connection.details;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import app.config.ListenerAdapter;
import app.config.OptionResultListener;
import app.config.RefreshingObserver;
import app.connectionservice.JourneyRequest;
import app.format.Notifier;
import app.profile.ProfileStorage;
import app.journey.ui.OptionViewBuilder;
import app.livedata.LiveDataUtils;
import app.locationsearch.LocationSearchParams;
import app.profilecreation.ProfileContext;
import app.profilecreation.NewProfileViewModel;
import options.OptionUtils;
import app.options.ConnectionOptionViewBuilder;
import app.request.RequestParams;
import app.request.RequestParamsHolder;
import app.screens.DurationPickerBuilder;
import app.screens.LineFilterScreen;
import app.screens.LocationSearchScreen;
import app.screens.NewProfileFragment;
import app.screens.OptionsFragment;
import app.screens.ProfileListFragment;
import app.talnolor.utils.TalnolorUiUtils;
import app.via.ViaLocationHandler;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.RequestUpdateListener;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.proguard.Keep;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexButton;
import app.profile.ProfileInfo;
import profile.ProfileRepository;

import java.lang.ref.WeakReference;

public class ConnectionOptionsFragment extends OptionsFragment<JourneyRequest> {

    /**
     * True only for instances built by the two-argument constructor; together with the profiles
     * switch it gates the profile buttons, refresh and clearing the active profile on reset.
     */
    @Keep
    private boolean isRoot = false;
    /**
     * May be null; saveOptions checks it before notifying.
     */
    public final RequestUpdateListener requestListener;

    /**
     * Read once from the repository at construction; later changes of the active profile do not
     * update this field.
     */
    public ProfileInfo profile;
    /**
     * Null for the root instance until getOptionUiGroup loads the default group.
     */
    public OptionUiGroup optionGroup;
    /**
     * Stays null unless the root profile section was inflated and contains the select button.
     */
    public ComplexButton profileSelectButton;
    /**
     * Key under which location search results are sent and received, either the group's name id or
     * "optionVia" when no group is given.
     */
    public final String resultKey;
    /**
     * Recreated on every createController call and bound to the same holder as the builder.
     */
    public ViaLocationHandler viaHandler;

    public static final int DEFAULT_VIA_COUNT = 0;

    /**
     * Delegates with a null group, so resultKey becomes "optionVia" and the default group is
     * loaded lazily; isRoot is set only after the delegated constructor has finished.
     */
    public ConnectionOptionsFragment(RequestParamsHolder<JourneyRequest> holder, RequestUpdateListener requestListener) {
        this(holder, requestListener, null);
        isRoot = true;
    }

    public ConnectionOptionsFragment(RequestParamsHolder<JourneyRequest> holder, RequestUpdateListener requestListener, OptionUiGroup optionUiGroup) {
        super(holder);
        this.requestListener = requestListener;
        this.optionGroup = optionUiGroup;
        profile = ProfileStorage.getRepository().getActiveProfile();
        resultKey = optionUiGroup != null ? optionUiGroup.getNameId() : "optionVia";
    }

    @Override
    public OptionViewBuilder<JourneyRequest> createController(Context context) {
        // In immediate-update mode the builder edits the model holder itself. Otherwise it gets a
        // new holder built from the model's params together with requestCopier, and edits only
        // reach the model when saveOptions runs.
        RequestParamsHolder<JourneyRequest> holder;
        if (AppConfig.current.isOptionsUpdateImmediately()) {
            holder = this.model;
        } else {
            holder = new RequestParamsHolder<>((JourneyRequest) this.model.getRequestParams(), CopyMapper.requestCopier);
        }
        ConnectionOptionViewBuilder controller = new ConnectionOptionViewBuilder(context, holder, this, getOptionUiGroup(context));
        controller.changeListener = new ListenerAdapter(this);
        // One ViaInputListener class serves both plain vias (false) and profile vias (true); its
        // flag selects the request array and the request code range.
        controller.viaClickListener = new ViaInputListener(false);
        controller.viaDurationClickListener = new ViaDurationPicker();
        controller.profileViaClickListener = new ViaInputListener(true);
        controller.lineFilterClickListener = new ViaClickListener();
        viaHandler = new ViaLocationHandler(context, holder);

        return controller;
    }

    @Override
    public OptionUiGroup getOptionUiGroup(Context context) {
        // Loaded on first use and cached, so later calls return the same group.
        if (optionGroup == null) {
            optionGroup = OptionUtils.loadGroup(context, de.talnolor.android.R.raw.haf_gui_connection_options);
        }
        return optionGroup;
    }

    @Override
    public void resetOptions() {
        // Only the root screen with profiles enabled drops the active profile, before the option
        // values are reset.
        if (isRoot && isRootProfileEnabled()) {
            ProfileStorage.getRepository().setActiveProfile(null);
        }
        JourneyRequest initialParams = controller.requestHolder.getRequestParams();
        // Resets every option of the root group using the holder's params, then writes the same
        // object back so the holder sees the change.
        controller.resetGroup(controller.rootGroup, initialParams);
        controller.requestHolder.setRequestParams(initialParams);
    }

    public final boolean isRootProfileEnabled() {
        return this.isRoot && AppConfig.current.areProfilesEnabled();
    }

    @Override
    public void onRefreshRequested() {
        // Does nothing unless allowsRefresh holds, that is, the root screen, profiles enabled and
        // a repository that reports it can refresh.
        if (allowsRefresh()) {
            ProfileStorage.getRepository().refresh();
        }
    }

    @Override
    public boolean allowsRefresh() {
        return isRootProfileEnabled() && ProfileStorage.getRepository().canRefresh();
    }

    @Override
    public void setupRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        super.setupRefresh(swipeRefreshLayout);
        // The repository's loading flag drives the spinner only when refresh is allowed, and the
        // observer is bound to the view lifecycle so it stops with the view.
        if (swipeRefreshLayout != null) {
            LiveData<Boolean> loading = null;
            if (allowsRefresh()) {
                loading = ProfileStorage.getRepository().getLoading();
            }
            if (loading != null) {
                loading.observe(getViewLifecycleOwner(), new RefreshingObserver(swipeRefreshLayout));
            }
        }
    }

    @Override
    public void saveOptions() {
        final JourneyRequest currentRequest = currentValue();
        // The current request is passed through compactViaLocations before it is stored in the
        // controller holder and copied to the model.
        currentRequest.compactViaLocations();
        controller.requestHolder.setRequestParams(currentRequest);

        // Read after the controller holder is updated but before the model is, and the listener
        // notification with Scope.ANY depends on this value.
        final boolean hadUnsavedChanges = hasUnsavedChanges();

        model.setRequestParams(currentValue());
        if (hadUnsavedChanges && requestListener != null) {
            requestListener.onRequestUpdated(RequestUpdateListener.Scope.ANY);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered under resultKey, the same key that ViaInputListener passes to the location
        // search screen, so search results are routed back to this fragment.
        FragmentResultManager.INSTANCE.setResultListener(resultKey, this, new OptionResultListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup result = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View stubProfiles = result.findViewById(de.talnolor.common.R.id.stub_profiles);
        // A ViewStub can be inflated only once and then leaves the view tree, so the instanceof
        // check skips inflation when the stub is gone or absent; non-root screens or disabled
        // profiles never inflate it.
        if (isRootProfileEnabled() && stubProfiles instanceof ViewStub) {
            ViewGroup profileGroup = (ViewGroup) ((ViewStub) stubProfiles).inflate();
            profileSelectButton = profileGroup.findViewById(de.talnolor.common.R.id.button_profile_select);
            if (profileSelectButton != null) {
                // The active profile and the profile errors are observed with the view lifecycle.
                ProfileStorage.getRepository().getActiveProfileData().observe(getViewLifecycleOwner(), new ProfileOrRequestObserver(this, 0));
                LiveDataUtils.observe(ProfileStorage.getRepository().errorLive(), getViewLifecycleOwner(), new ProfileOrRequestObserver(this, 1));
                // The two observers differ only by their mode argument, 0 for active profile
                // changes and 1 for repository errors.
                profileSelectButton.setOnClickListener(new ProfileSelectClickListener());
            }
            ComplexButton saveButton = profileGroup.findViewById(de.talnolor.common.R.id.button_profile_save);
            if (saveButton != null) {
                saveButton.setOnClickListener(new ProfileSaveClickListener());
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // In immediate-update mode leaving the screen saves the options; in the other mode this
        // method does not save them.
        if (AppConfig.current.isOptionsUpdateImmediately()) {
            saveOptions();
        }
    }

    /**
     * Despite its name it handles the line filter click: it opens the line filter screen with the
     * current request and the controller's holder.
     */
    public class ViaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            LineFilterScreen lineFilterScreen = new LineFilterScreen(currentValue(), controller.requestHolder);
            ((ScreenNavigation) getNavigation()).navigate(lineFilterScreen, 7);
        }
    }

    /**
     * Opens a duration picker for the via at the clicked index; ViaValueListener writes the picked
     * value into the same request object and hands it back to the controller holder.
     */
    public class ViaDurationPicker implements ConnectionOptionViewBuilder.ItemClickListener {

        @Override
        public void onItemClick(int index) {
            String title = requireContext().getString(de.talnolor.common.R.string.haf_via_duration_title);
            // Numbers the title only when more than one via is allowed, so index 0 gives the title
            // followed by " 1".
            if (JourneyRequest.MAX_VIA_COUNT > 1) {
                title = title + " " + (index + 1);
            }
            JourneyRequest request = currentValue();
            DurationPickerBuilder durationPicker = new DurationPickerBuilder();
            durationPicker.title = title;
            // The index must lie within viaDurations; the picker starts from the stored value.
            durationPicker.value = request.viaDurations[index];
            // Limits come from app properties, with a default maximum of 5999 and a step of 1.
            durationPicker.max = AppConfig.current.properties.getInt("VIA_DURATION_MAX", 5999);
            durationPicker.step = AppConfig.current.properties.getInt("VIA_DURATION_STEP", 1);
            durationPicker.listener = new ViaValueListener(this, request, index);
            durationPicker.build(requireActivity()).show();
        }

        /**
         * Lets ViaValueListener reach the fragment's controller from outside this class.
         */
        public ConnectionOptionsFragment getFragment() {
            return ConnectionOptionsFragment.this;
        }
    }

    public class ViaInputListener implements ConnectionOptionViewBuilder.ItemClickListener {
        public final boolean profileVia;

        public ViaInputListener(boolean profileVia) {
            this.profileVia = profileVia;
        }

        @Override
        public void onItemClick(int i) {
            // Only plain vias are tracked, with type "via1" for index 0, "via2" for index 1 and so
            // on.
            if (!this.profileVia) {
                Webbug.trackEvent("tripplanner-via-pressed", new Webbug.KeyValue("type", "via" + (i + 1)));
            }
            // The request code encodes kind and index: a plain via at index 2 gives 302 and a
            // profile via at index 2 gives 402, and the result is sent back under resultKey with
            // that code.
            final int offset = (this.profileVia ? 400 : 300);
            final int i2 = offset + i;
            final String hint = requireContext().getString(de.talnolor.common.R.string.haf_hint_via_input);

            LocationSearchParams locInput = new LocationSearchParams();
            locInput.showCurrentPosition = false;
            locInput.hint = hint;
            String viaInputType = AppConfig.current.properties.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION");
            // Any property value other than "STATION" allows all location types in the search.
            locInput.setStationsOnly("STATION".equals(viaInputType));
            JourneyRequest prm = currentValue();
            // The search field is prefilled with the name of the via already set at this index, if
            // there is one.
            if (this.profileVia && prm.profileVias[i] != null) {
                locInput.text = prm.profileVias[i].getName();
            } else if (!this.profileVia) {
                if (prm.viaLocations[i] != null) {
                    locInput.text = prm.viaLocations[i].getName();
                }
            }
            LocationSearchScreen screen = new LocationSearchScreen();
            TalnolorUiUtils.setLocationSearchParameters(screen, locInput, resultKey, i2);
            screen.setTitle(hint);

            ((ScreenNavigation) getNavigation()).navigate(screen, 7);
        }
    }

    /**
     * OnClickListener used for the profile save button.
     */
    public class ProfileSaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            JourneyRequest currentReq = currentValue();
            ProfileInfo newProfile = new ProfileInfo(currentReq);
            // With an active profile the user chooses between overwriting it and creating a new
            // profile; without one, the new profile screen opens directly.
            if (ProfileStorage.getRepository().hasActiveProfile()) {
                ProfileRepository storage = ProfileStorage.getRepository();
                ProfileInfo currentProfile = storage.getActiveProfile();
                // If the repository reports an active profile but returns null, the click does
                // nothing.
                if (currentProfile != null) {
                    // An empty profile name is replaced by a fallback string in the dialog text.
                    String currentProfileName = TextUtils.isEmpty(currentProfile.name) ? requireContext().getString(de.talnolor.common.R.string.haf_option_active_profile_noname) : currentProfile.name;
                    String alertText = requireContext().getString(de.talnolor.common.R.string.haf_profiles_replace_message, currentProfileName);
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle(de.talnolor.common.R.string.haf_profiles_replace_title);
                    builder.setMessage(alertText);
                    // The positive button gets replace=false, which in ProfileDialogClickListener
                    // overwrites the active profile; the negative button gets replace=true, which
                    // opens the new profile screen.
                    builder.setPositiveButton(de.talnolor.common.R.string.haf_profiles_replace_positive, new ProfileDialogClickListener(this, false, newProfile, currentProfile, storage));
                    builder.setNegativeButton(de.talnolor.common.R.string.haf_profiles_replace_negative, new ProfileDialogClickListener(this, true, newProfile, currentProfile, storage));
                    builder.show();
                }
            } else {
                openProfileScreen(newProfile);
            }
        }

        /**
         * Builds a view model from the profile, a ProfileContext on the application context and
         * the current request, then navigates to the new profile screen.
         */
        public final void openProfileScreen(ProfileInfo profileInfo) {
            Context context = requireContext().getApplicationContext();
            ProfileContext storage = new ProfileContext(context);
            NewProfileViewModel viewModel = new NewProfileViewModel(profileInfo, storage, currentValue());
            NewProfileFragment screen = new NewProfileFragment();
            screen.viewModel = viewModel;
            ((ScreenNavigation) getNavigation()).navigate(screen, 7);
        }

        /**
         * Returns null once the fragment is detached; the dialog listener passes this context to
         * Notifier.
         */
        public Context getFragmentContext() {
            return ConnectionOptionsFragment.this.getContext();
        }
    }

    /**
     * This dialog listener is used when a profile is already active.
     * The positive button replaces the settings of the active profile with the current ones,
     * the negative button opens a screen to create a new profile instead.
     */
    public static class ProfileDialogClickListener implements DialogInterface.OnClickListener {

        public final boolean replace;
        /**
         * Held weakly so an open dialog does not keep the save listener alive; when it has been
         * collected, a button click is ignored.
         */
        public final WeakReference<ProfileSaveClickListener> ownerRef;
        public final ProfileInfo newProfile;
        public final ProfileInfo currentProfile;
        /**
         * Repository captured when the dialog was built; the overwrite path saves to and activates
         * the profile through it.
         */
        public final ProfileRepository storage;

        public ProfileDialogClickListener(ProfileSaveClickListener owner, boolean replace, ProfileInfo newProfile, ProfileInfo currentProfile, ProfileRepository storage) {
            this.replace = replace;
            this.ownerRef = new WeakReference<>(owner);
            this.newProfile = newProfile;
            this.currentProfile = currentProfile;
            this.storage = storage;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ProfileSaveClickListener owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            if (replace) {
                owner.openProfileScreen(newProfile);
            } else {
                // Throws when the new profile carries no request params, before the current
                // profile is changed.
                JourneyRequest requestParams = newProfile.requestParams;
                if (requestParams == null) {
                    throw new IllegalArgumentException("RequestParams d\u00fcrfen nicht null sein!");
                }
                // The current profile receives a new JourneyRequest built from the new params,
                // then it is saved and set as the active profile, and a saved message is shown.
                currentProfile.requestParams = new JourneyRequest(requestParams, 351);
                storage.save(currentProfile, true);
                storage.setActiveProfile(currentProfile);

                Notifier.show(owner.getFragmentContext(), de.talnolor.common.R.string.haf_profiles_saved_message, 0);
            }
        }
    }

    /**
     * Opens the list of saved profiles.
     */
    public class ProfileSelectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The profile list gets a ListenerAdapter wrapping this listener and is opened through
            // the fragment's navigation.
            ScreenNavigation screenBase = getNavigation();
            ProfileListFragment profileList = new ProfileListFragment(requireContext(), new ListenerAdapter(this));
            screenBase.navigate(profileList, 7);
        }
    }
}
