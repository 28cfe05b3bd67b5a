/*
 * Runs one of four deferred actions on a journey details screen, chosen by kind: 0 shows the map
 * screen, 1 shows the details fragment, 2 reloads the stop sequence, and any other value refreshes
 * the direction view and three buttons. Kinds 0 and 1 do nothing while an overlay is visible, kind
 * 2 nothing while the map shows, and the rest nothing unless the screen is resumed.
 */
package app.screens;

import de.talnolor.app.MainConfig;

import app.config.AppConfig;
import app.format.ViewUtils;
import app.loader.DefaultTaskFactory;

public final class JourneyDetailsAction implements Runnable {

    public final JourneyDetailsScreen screen;
    public final int kind;

    public JourneyDetailsAction(JourneyDetailsScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (!screen.overlayVisible) {
                    screen.showMapScreen();
                }
                return;
            case 1:
                if (!screen.overlayVisible) {
                    screen.showFragment(screen.detailsFragment, true);
                }
                return;
            case 2:
                if (!screen.showingMap) {
                    JourneyDetailsFragment fragment = screen.detailsFragment;
                    // Loading shows before the stop sequence is requested, using the task factory
                    // of the fragment's context.
                    fragment.showLoading();
                    fragment.journey.loadStopSequence(DefaultTaskFactory.getInstance(fragment.requireContext()), fragment);
                }
                return;
            default:
                if (!screen.isResumed()) {
                    return;
                } else {
                    if (screen.directionView != null) {

                        screen.directionView.setJourney(this.screen.journey, AppConfig.current.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false));
                    }
                    ViewUtils.setVisible(this.screen.takeAsMyTrainButton, this.screen.journey != null && this.screen.shouldShowTakeAsMyTrain());
                    // The departure button needs all stops of the journey and stays hidden in mode
                    // 2.
                    ViewUtils.setVisible(this.screen.useAsDepartureButton, (!this.screen.hasAllStops() || MainConfig.instance.getMode() == 2) ? false : true);
                    ViewUtils.setVisible(this.screen.navigateView, this.screen.hasPendingNavigation());
                    return;
                }
        }
    }
}
