/*
 * Runs one action on a ConnectionRequestFragment, chosen by the code given at construction: 0
 * shows the action menu, 1 launches the screen action, 2 clears the request, 3 changes the
 * request's time settings, 4 executes the handler's action, 5 searches from the current journey,
 * and any other code updates the my-train item.
 */
package app.connection.details;

import app.requestactions.ActionsHandler;
import app.config.ScreenActionLauncher;
import app.connectionservice.JourneyRequest;
import app.connectionservice.ConnectionService;
import app.profile.ProfileStorage;
import app.menu.ActionMenu;
import app.base.BaseScreen;
import app.base.ProgressView;
import app.session.SessionState;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Journey;
import profile.ProfileRepository;

public final class PlannerActionTask implements Runnable {

    public final ConnectionRequestFragment owner;

    public final int action;

    public PlannerActionTask(ConnectionRequestFragment owner, int action) {
        this.action = action;

        // The switch has only a default branch, so every action code stores the owner.
        switch (action) {
            default:
                this.owner = owner;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ActionMenu.of(owner).show();
                return;
            case 1:
                new ScreenActionLauncher(owner.requireContext(), owner.getNavigation(), owner).launch();
                return;
            case 2:
                ConnectionRequestFragment owner = this.owner;
                ActionsHandler actionsHandler = owner.actionsHandler;
                MainConfig mainConfig = MainConfig.getInstance();
                // When profiles are enabled the active profile is dropped before an empty request,
                // built from three null arguments, replaces the current one.
                if (mainConfig.areProfilesEnabled()) {
                    ProfileRepository repository = ProfileStorage.getRepository();
                    repository.setActiveProfile(null);
                }
                actionsHandler.setRequest(new JourneyRequest(null, null, null));
                // The fragment's requestParams screen, if present, is updated so it shows the
                // replaced request.
                BaseScreen screen = owner.requestParams;
                if (screen != null) {
                    screen.update();
                }
                return;
            case 3:
                owner = this.owner;
                actionsHandler = owner.actionsHandler;
                JourneyRequest request = actionsHandler.requestHolder.getRequestParams();
                // Modifies the holder's own request object by clearing requestTime and setting
                // bicycleDeparture, then passes it back through setRequest.
                request.requestTime = null;
                request.bicycleDeparture = true;
                actionsHandler.setRequest(request);
                screen = owner.requestParams;
                if (screen != null) {
                    screen.update();
                }
                return;
            case 4:
                this.owner.actionsHandler.executeAction();
                return;
            case 5:
                owner = this.owner;
                Journey currentJourney = SessionState.currentJourney;
                // Nothing happens without a journey in session state; otherwise the first stop
                // becomes both the start location and the reference stop, and the search runs with
                // code 200.
                if (currentJourney != null) {
                    request = new JourneyRequest(currentJourney.getAllStops().getStop(0).getLocation(), null, null);
                    request.journey = currentJourney;
                    request.referenceStop = currentJourney.getAllStops().getStop(0);
                    ConnectionService.setRequest(request);
                    owner.search(200);
                }
                return;
            default:
                ProgressView myTrainItem = this.owner.myTrainItem;
                if (myTrainItem != null) {
                    // The item is visible only while a journey is stored in session state.
                    myTrainItem.setVisible(SessionState.currentJourney != null);
                }
                return;
        }
    }
}
