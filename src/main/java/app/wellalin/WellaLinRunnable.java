/*
 * Deferred actions on the station-table screen, chosen by kind: reset the request, clear the
 * inputs, open options, toggle departure/arrival, redraw the direction row, or trigger a refresh.
 * Kinds 0 and 1 both end by calling onRequestChanged and then refreshScreen. The default kind
 * posts to refreshTrigger, and WellaLinObserver schedules that kind as 5.
 */
package app.wellalin;

import android.view.View;
import android.widget.TextView;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;

import app.options.OptionsScreen;
import app.request2.RequestConfig;

public final class WellaLinRunnable implements Runnable {

    public WellaLinRunnable(WellaLinScreen fragment1, int kind) {
        this.kind = kind;
        this.fragment = fragment1;
    }

    public final int kind;
    public final WellaLinScreen fragment;

    @Override
    public final void run() {
        View directionRowView = null;
        switch (kind) {
            case 0: {
                // Kind 0 replaces the whole request with a new one. Kind 1 instead clears the
                // location, forces departure and sets the time to now on the existing models.
                RequestConfig request = new RequestConfig(null, null, true);
                this.fragment.requestHolder.setRequestParams(request);
                this.fragment.onRequestChanged();
                this.fragment.refreshScreen();
                break;
            }
            case 1:
                // 600 is the start-location id that the search-result and current-position paths
                // also use.
                this.fragment.locationInput.setLocation(null, 600);
                this.fragment.departureArrivalModel.setDeparture(true);
                this.fragment.timeModel.setTime(null);
                this.fragment.onRequestChanged();
                this.fragment.refreshScreen();
                break;
            case 2: {
                WellaLinScreen fragment = this.fragment;
                OptionsScreen optionsScreen = new OptionsScreen(fragment.requestHolder);
                ((ScreenNavigation) fragment.getNavigator()).push(optionsScreen, 7);
                break;
            }
            case 3:
                this.fragment.departureArrivalModel.toggle();
                break;
            case 4: {
                WellaLinScreen fragment = this.fragment;
                // Only the first direction is shown; any further entries are ignored.
                Location[] directions = fragment.getRequestParams().directions;
                TextView directionText = fragment.directionTextView;
                if (directionText != null) {
                    // An empty array is treated the same as null: the text and its accessibility
                    // description are cleared.
                    if (directions != null && directions.length > 0) {
                        directionText.setText(directions[0].getName());
                        fragment.directionTextView.setContentDescription(fragment.requireContext()
                                .getString(R.string.haf_descr_direction_text, directions[0].getName()));
                    } else {
                        directionText.setText(null);
                        fragment.directionTextView.setContentDescription(null);
                    }
                }
                directionRowView = fragment.directionRow;
                if (directionRowView != null) {
                    // The row is visible only when there is at least one direction; otherwise it
                    // is set to GONE so it takes no space.
                    if (directions != null && directions.length > 0) {
                        directionRowView.setVisibility(View.VISIBLE);
                    } else {
                        directionRowView.setVisibility(View.GONE);
                        TextView hiddenDirectionText = fragment.directionTextView;
                        if (hiddenDirectionText != null) {
                            hiddenDirectionText.setContentDescription(null);
                        }
                    }
                }
                break;
            }
            default:
                // postValue hands the value over to the main thread, so this branch can run on any
                // thread. Several posts made before delivery collapse into one.
                this.fragment.viewState.refreshTrigger.postValue(Boolean.TRUE);
        }
    }
}
