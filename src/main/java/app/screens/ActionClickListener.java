/*
 * Handles a click on a journey details action, choosing by kind: kind 0 takes the shown journey as
 * the user's current train, and every other kind shows the nearby stop.
 */
package app.screens;

import android.view.View;

import de.talnolor.app.Navigation;
import de.talnolor.app.menu.navigationactions.MyTrain;
import de.talnolor.app.screennavigation.ScreenNavigation;

import app.config.AppConfig;
import app.session.SessionState;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final JourneyDetailsScreen screen;

    public ActionClickListener(JourneyDetailsScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The journey is stored in SessionState before the config check, so it is set in
                // both branches; when TRAININFO_TAKE_AS_MY_TRAIN_SETS_START is true, kind 0 then
                // behaves like the default case.
                SessionState.currentJourney = screen.journey;
                if (AppConfig.current.getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)) {
                    screen.showNearbyStop();
                } else {
                    ((ScreenNavigation) screen.getNavigation()).reset();
                    Navigation navigation = screen.getNavigation();
                    MyTrainDetailsFragment myTrainScreen = new MyTrainDetailsFragment(screen.journey);
                    MyTrain train = MyTrain.INSTANCE;
                    ((ScreenNavigation) navigation).navigate(myTrainScreen, train, 12);
                }
                return;
            default:
                screen.showNearbyStop();
                return;
        }
    }
}
