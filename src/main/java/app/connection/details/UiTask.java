/*
 * Packs many small UI actions into one Runnable: each constructor records a kind code plus a
 * target and a payload, and run() switches on kind to cast both back and act. The parameter types
 * of the constructor fix the kind, so the casts in run() hold only for objects made through these
 * constructors. Several branches post further UiTask objects through AppUtils.runOnUiThread. Kind
 * 16 converts a position and posts kind 14, kind 15 posts kind 14 or starts a permission request,
 * and kind 10 posts kind 9 or a list refresh. Results reach screens by writing their fields
 * directly or by calling their listeners.
 */
package app.connection.details;

import action.BackButtonListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import app.api.Connection;
import app.api.ExtendedJourney;
import app.api.JourneySection;
import app.config.AppConfig;
import app.format.LocationRequester;
import app.format.TextFormat;
import app.itemactions.LocationFallbackClickListener;
import app.journey.ui.NearbyLocationAdapter;
import app.journey.ui.WellaLinHeader;
import app.map.MapController;
import app.screens.JourneyDetailsFragment;
import app.screens.ListRefreshRunnable;
import app.screens.LocationRequestCallback;
import app.screens.LocationVerifyFragment;
import app.screens.NearbyLocationsScreen;
import app.screens.SettingsFragment;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.ui.planner.screen.ConnectionListScreen;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;
import dialog.VerifyCancelListener;
import permission.LocationPermissionRequester;
import picker.LocationPicker;

import java.util.Objects;
import java.util.Vector;

import messages.MessageMappingLoader;

/**
 * Runs one of several small UI actions, selected by {@code kind}.
 */
public final class UiTask implements Runnable {
    /**
     * Set only by the constructors, to a value from 0 to 16; 16 has no case of its own and falls
     * to the default branch.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type is fixed by kind, and a mismatch fails at the cast
     * in run().
     */
    public final Object target;
    /**
     * Data handed to the action, such as a dialog, message, location or position, also typed by
     * kind.
     */
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ProgressCallback callback = (ProgressCallback) this.target;
                ProgressDialog dialog = (ProgressDialog) this.payload;
                Objects.requireNonNull(callback);
                // The progress dialog closes before the list screen is told that the subscription
                // changed.
                dialog.dismiss();
                ConnectionListScreen.onSubscriptionUpdated(callback.screen);
                break;
            }
            case 1: {
                // Reuses the given progress dialog, setting the delete-connection alert text
                // before showing it.
                ConnectionProgressCallback callback = (ConnectionProgressCallback) this.target;
                ((ProgressDialog) this.payload).setMessage(callback.screen.requireContext().getString(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert));
                ((ProgressDialog) this.payload).show();
                break;
            }
            // Ends a connection update by closing the dialog and clearing the view's updating
            // state.
            case 2: {
                ((ProgressDialog) this.payload).dismiss();
                ((ConnectionView) this.target).setUpdating(false);
                break;
            }
            case 3: {
                ConnectionListScreen.SubscribeListener listener = (ConnectionListScreen.SubscribeListener) this.target;
                ConnectionView connectionView = (ConnectionView) this.payload;
                ConnectionListScreen screen1 = listener.owner;
                Objects.requireNonNull(screen1);
                Connection connection = connectionView.connection;
                boolean hasExtended = false;
                // Stops at the first ExtendedJourney section that counts: with the subscribable
                // check off, any ExtendedJourney does; with it on, only a subscribable one does.
                for (int i = 0; i < connection.getSectionCount(); i++) {
                    JourneySection section = connection.getSection(i);
                    if (section instanceof ExtendedJourney && (!AppConfig.current.isSubscribableCheckEnabled() || section.isSubscribable())) {
                        hasExtended = true;
                        break;
                    }
                }
                // With no such section, only an informational alert appears and no subscription is
                // attempted.
                if (!hasExtended) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(screen1.getContext());
                    alert.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
                    alert.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
                    alert.setPositiveButton(de.talnolor.android.R.string.haf_ok, new EmptyDismissListener(screen1));
                    alert.show();
                } else {
                    Connection sectionsConnection = connectionView.connection;
                    boolean enabled = AppConfig.current.isSubscribableCheckEnabled();
                    String disabledMessage = null;
                    if (enabled) {
                        // names of the subscribable sections, shown when some sections cannot be subscribed
                        StringBuilder sb = new StringBuilder();
                        int unsubscribable = 0;
                        // Sections that are not ExtendedJourney add nothing; an unsubscribable one
                        // only raises the flag, and only subscribable ones contribute names.
                        for (int i = 0; i < sectionsConnection.getSectionCount(); ++i) {
                            JourneySection section = sectionsConnection.getSection(i);
                            if (!(section instanceof ExtendedJourney)) continue;
                            if (!section.isSubscribable()) {
                                unsubscribable = 1;
                                if (TextUtils.isEmpty(((ExtendedJourney) section).getDestination())) continue;
                                screen1.getContext().getString(de.talnolor.common.R.string.haf_title_stationlist_direction);
                                continue;
                            }
                            // Each name gets a trailing separator, so names A and B build "A, B,
                            // ".
                            sb.append(section.getName());
                            sb.append(", ");
                        }
                        // A prompt needs three things: an unsubscribable section, at least one
                        // collected name, and a subscription mode other than 2.
                        if (unsubscribable != 0 && AppConfig.current.getSubscriptionMode() != 2 && sb.length() > 0) {
                            // Cuts the last two characters, turning "A, B, " into "A, B".
                            disabledMessage = sb.substring(0, sb.length() - 2);
                        }
                    }
                    // A partial-subscription prompt: OK gets a listener holding the screen and the
                    // view, and Cancel gets one holding only the screen.
                    if (disabledMessage != null) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(screen1.getContext());
                        alert.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
                        String formatted = TextFormat.buildPartialSubscriptionMessage(screen1.getContext(), disabledMessage);
                        alert.setMessage(formatted);
                        alert.setPositiveButton(de.talnolor.android.R.string.haf_ok, new ConnectionViewDismissListener(screen1, connectionView));
                        alert.setNegativeButton(de.talnolor.android.R.string.haf_cancel, new DismissOnlyListener(screen1));
                        alert.show();
                    } else {
                        // Reached when the check is off, no extended section is unsubscribable, or
                        // the mode is 2. An empty name list cannot occur here, because passing the
                        // check above means a subscribable section was seen.
                        screen1.subscribeConnection(connectionView);
                    }
                }
                break;
            }
            // Kinds 4 and 5 store the version or the result screen on the fragment's actions
            // handler.
            case 4: {
                ConnectionRequestFragment fragment = (ConnectionRequestFragment) this.target;
                fragment.actionsHandler.setVersion((Integer) this.payload);
                break;
            }
            case 5: {
                ConnectionRequestFragment fragment = (ConnectionRequestFragment) this.target;
                fragment.actionsHandler.resultScreen = (CombinedRequestResultScreen) this.payload;
                break;
            }
            case 6: {
                JourneyDetailsFragment fragment = (JourneyDetailsFragment) this.target;
                Journey journey = (Journey) this.payload;
                // Below CREATED means INITIALIZED or DESTROYED, so a fragment that is not created,
                // or is already gone, gets no journey and no view work.
                if (fragment.getLifecycle().getCurrentState().compareTo(Lifecycle.State.CREATED) < 0) break;
                fragment.journey = journey;
                fragment.loading = false;
                MessageMappingLoader messageMappingLoader = MessageMappingLoader.getInstance(fragment.requireContext());
                // The header, footer and header-info items are built from the message containers
                // under those three keys, each together with the fragment's stops.
                fragment.headerItems = new WellaLinHeader<>(fragment.requireContext(), messageMappingLoader.containers.get("JourneyDetailsHeader"), fragment.getAllStops());
                fragment.footerItems = new WellaLinHeader<>(fragment.requireContext(), messageMappingLoader.containers.get("JourneyDetailsFooter"), fragment.getAllStops());
                fragment.headerInfoItems = new WellaLinHeader<>(fragment.requireContext(), messageMappingLoader.containers.get("JourneyDetailsHeaderInfo"), fragment.getAllStops());
                // setupAdapter runs only after all three item sets are assigned; the view refresh
                // and data-change notice follow it.
                fragment.setupAdapter();
                JourneyDirectionView journeyDirectionView = fragment.directionView;
                // The direction view may be null, in which case the header-info items are set only
                // on the fragment.
                if (journeyDirectionView != null) {
                    journeyDirectionView.setMessageAdapter(fragment.headerInfoItems);
                }
                fragment.updateViewNow();
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case 7: {
                LocationVerifyFragment fragment = (LocationVerifyFragment) this.target;
                CharSequence message = (CharSequence) this.payload;

                // Cancelling the dialog goes to VerifyCancelListener, while the Back button goes
                // to BackButtonListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle(fragment.getResources().getString(de.talnolor.android.R.string.haf_error_caption));
                builder.setMessage(message);
                builder.setCancelable(true);
                builder.setOnCancelListener(new VerifyCancelListener(fragment));

                builder.setPositiveButton(de.talnolor.android.R.string.haf_back, new BackButtonListener(fragment));
                Dialog reportDialog = builder.create();

                // The fragment's content is cleared before the error dialog appears, if the
                // container exists.
                ViewGroup viewGroup = fragment.contentContainer;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                reportDialog.show();
                break;
            }
            case 8: {
                NearbyLocationsScreen screen = (NearbyLocationsScreen) this.target;
                MapController station = (MapController) this.payload;
                // A new adapter replaces any earlier one on each run of this kind.
                screen.locationAdapter = new NearbyLocationAdapter(screen.requireContext());

                Integer productMask = screen.selectedProducts;
                if (productMask != null) {
                    int mask = productMask;
                    // The stored product mask is copied and refiltered only when it differs, so a
                    // matching mask causes no extra applyFilter.
                    if (screen.locationAdapter.productMask != mask) {
                        screen.locationAdapter.productMask = mask;
                        screen.locationAdapter.applyFilter();
                    }
                }
                // Location clicks on the new adapter go to a fallback listener built from the map
                // controller and the screen.
                screen.locationAdapter.listener = new LocationFallbackClickListener(station, screen.requireActivity(), screen.getNavigator(), screen);
                break;
            }
            case 9: {
                NearbyLocationsScreen screen = (NearbyLocationsScreen) this.target;
                CharSequence emptyState = (CharSequence) this.payload;
                screen.emptyView.setText(emptyState);
                NearbyLocationAdapter adapter = screen.locationAdapter;
                // Throws if kind 8 has not yet created the adapter.
                Objects.requireNonNull(adapter);
                // A fresh empty Vector and a refilter leave the list empty beside the empty-state
                // text before loading is turned off.
                adapter.locations = new Vector<>();
                adapter.applyFilter();
                screen.locationAdapter.notifyDataSetChanged();
                screen.setLoading(false);
                break;
            }
            case 10: {
                NearbyLocationsScreen.NearbyLocationListener listener = (NearbyLocationsScreen.NearbyLocationListener) this.target;
                ILocationServiceListener.ErrorType errorType = (ILocationServiceListener.ErrorType) this.payload;
                Objects.requireNonNull(listener);
                // No provider leads to the GPS-not-found text, permission denied leads to a list
                // refresh, and every other error leads to the missing-permission text. Both texts
                // go through kind 9, since a String selects the CharSequence overload.
                switch (errorType) {
                    case ERR_NO_PROVIDER: {
                        NearbyLocationsScreen screen = listener.owner;
                        String message = screen.requireContext().getString(de.talnolor.common.R.string.haf_gps_not_found);
                        AppUtils.runOnUiThread(new UiTask(screen, message));
                        break;
                    }
                    case PERMISSION_DENIED: {
                        NearbyLocationsScreen screen = listener.owner;
                        Objects.requireNonNull(screen);
                        AppUtils.runOnUiThread(new ListRefreshRunnable(screen, true, 1));
                        break;
                    }
                    default: {
                        NearbyLocationsScreen screen = listener.owner;
                        String message = screen.requireContext().getString(de.talnolor.common.R.string.haf_nearby_locations_missing_permission);
                        AppUtils.runOnUiThread(new UiTask(screen, message));
                        break;
                    }
                }
                break;
            }
            case 11: {
                // Copies the item's description, status resource and checked state onto the
                // button.
                SettingsButton settingsButton = (SettingsButton) this.target;
                SettingsFragment.SettingsItem item = (SettingsFragment.SettingsItem) this.payload;
                settingsButton.setDescription(item.getDescription());
                settingsButton.setStatus(item.getStatusResId(), item.isChecked());
                break;
            }
            case 12: {
                // Kinds 12 and 13 both pass the picked location to the listener of the picker that
                // owns the handler.
                LocationPicker.SearchResultHandler searchResultFragment = (LocationPicker.SearchResultHandler) this.target;
                searchResultFragment.owner.listener.onLocationPicked((Location) this.payload);
                break;
            }
            case 13: {
                LocationPicker.FilterResultHandler filterResultFragment = (LocationPicker.FilterResultHandler) this.target;
                filterResultFragment.owner.listener.onLocationPicked((Location) this.payload);
                break;
            }
            case 14: {
                LocationRequester locationRequester = (LocationRequester) this.target;
                Location resultLocation = (Location) this.payload;
                // A cancelled requester drops the result; otherwise its handler gets the location
                // together with the requester's timeout.
                if (!locationRequester.cancelled) {
                    locationRequester.resultHandler.onLocationResult(resultLocation, locationRequester.timeout);
                }
                break;
            }
            case 15: {
                LocationRequester locationRequester = (LocationRequester) this.target;
                GeoPositioning bestPosition = (GeoPositioning) this.payload;
                // A position is converted and posted back as kind 14, which the Location overload
                // selects.
                if (!locationRequester.cancelled && bestPosition != null) {
                    Location l = locationRequester.toLocation(locationRequester.activity, bestPosition);
                    AppUtils.runOnUiThread(new UiTask(locationRequester, l));
                } else {
                    // The permission requester is built whenever there is no position or the
                    // request was cancelled, but request() runs only if it was not cancelled.
                    LocationPermissionRequester locationPermissionRequester = new LocationPermissionRequester(locationRequester.successCallback, new LocationPermissionChecker(locationRequester.activity), locationRequester.errorCallback, new LocationRequestCallback(locationRequester));
                    if (!locationRequester.cancelled) {
                        locationPermissionRequester.request();
                    }
                }
                break;
            }
            default: {
                LocationRequester.LocationListener listener = (LocationRequester.LocationListener) this.target;
                GeoPositioning bestPosition = (GeoPositioning) this.payload;
                // Unlike kind 15, there is no null or cancel check here; progress is hidden and
                // kind 14 checks cancelled once it runs.
                Location l = listener.owner.toLocation(listener.owner.activity, bestPosition);
                listener.owner.hideProgress();
                LocationRequester owner = listener.owner;
                Objects.requireNonNull(owner);
                AppUtils.runOnUiThread(new UiTask(owner, l));
            }
        }
    }

    /**
     * The dialog goes in payload and the view in target, matching the casts in case 2.
     */
    public UiTask(ProgressDialog progressDialog, ConnectionView connectionView) {
        this.kind = 2;
        this.payload = progressDialog;
        this.target = connectionView;
    }

    public UiTask(LocationVerifyFragment fragment, CharSequence message) {
        this.kind = 7;
        this.target = fragment;
        this.payload = message;
    }

    public UiTask(JourneyDetailsFragment fragment, Journey journey) {
        this.kind = 6;
        this.target = fragment;
        this.payload = journey;
    }

    public UiTask(NearbyLocationsScreen.NearbyLocationListener listener, ILocationServiceListener.ErrorType errorType) {
        this.kind = 10;
        this.target = listener;
        this.payload = errorType;
    }

    /**
     * These two overloads differ only in their second type: a CharSequence gives kind 9 and a
     * MapController gives kind 8.
     */
    public UiTask(NearbyLocationsScreen screen, CharSequence emptyState) {
        this.kind = 9;
        this.target = screen;
        this.payload = emptyState;
    }

    public UiTask(NearbyLocationsScreen screen, MapController station) {
        this.kind = 8;
        this.target = screen;
        this.payload = station;
    }

    public UiTask(ConnectionListScreen.SubscribeListener listener, ConnectionView connectionView) {
        this.kind = 3;
        this.target = listener;
        this.payload = connectionView;
    }

    public UiTask(SettingsButton button, SettingsFragment.SettingsItem item) {
        this.kind = 11;
        this.target = button;
        this.payload = item;
    }

    public UiTask(LocationPicker.SearchResultHandler searchResultFragment, Location resultLocation) {
        this.kind = 12;
        this.target = searchResultFragment;
        this.payload = resultLocation;
    }

    public UiTask(LocationPicker.FilterResultHandler filterResultFragment, Location resultLocation) {
        this.kind = 13;
        this.target = filterResultFragment;
        this.payload = resultLocation;
    }

    /**
     * Kind 16 has no case label and is handled by the default branch of run().
     */
    public UiTask(LocationRequester.LocationListener listener, GeoPositioning bestPosition) {
        this.kind = 16;
        this.target = listener;
        this.payload = bestPosition;
    }

    /**
     * For a LocationRequester, a Location gives kind 14 and a GeoPositioning gives kind 15.
     */
    public UiTask(LocationRequester locationRequester, Location resultLocation) {
        this.kind = 14;
        this.target = locationRequester;
        this.payload = resultLocation;
    }

    public UiTask(LocationRequester locationRequester, GeoPositioning bestPosition) {
        this.kind = 15;
        this.target = locationRequester;
        this.payload = bestPosition;
    }

    public UiTask(ProgressCallback progressCallback, ProgressDialog progressDialog) {
        this.kind = 0;
        this.target = progressCallback;
        this.payload = progressDialog;
    }

    public UiTask(ConnectionProgressCallback connectionProgressCallback, ProgressDialog progressDialog) {
        this.kind = 1;
        this.target = connectionProgressCallback;
        this.payload = progressDialog;
    }

    /**
     * For a ConnectionRequestFragment, an Integer gives kind 4 and a CombinedRequestResultScreen
     * gives kind 5.
     */
    public UiTask(ConnectionRequestFragment connectionRequestFragment, Integer version) {
        this.kind = 4;
        this.target = connectionRequestFragment;
        this.payload = version;
    }

    public UiTask(ConnectionRequestFragment connectionRequestFragment, CombinedRequestResultScreen combinedRequestResultScreen) {
        this.kind = 5;
        this.target = connectionRequestFragment;
        this.payload = combinedRequestResultScreen;
    }
}
