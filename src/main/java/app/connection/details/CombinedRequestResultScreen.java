/*
 * Stacks a connection request fragment on top of an exchangeable bottom screen inside an app bar
 * layout, with both added as child fragments of this screen. Both screens get this screen as their
 * parent. onAttach links the top screen's request params to this screen, and onCreateView adds the
 * top fragment and places the bottom one in its container. When the bottom screen implements
 * RequestScreenState, its expanded and searching LiveData drive the push setup button, and a click
 * on that button refreshes the bottom screen. setBottomScreen swaps the bottom screen at runtime
 * and moves the observers over to the new one.
 */
package app.connection.details;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.material.appbar.AppBarLayout;

import action.ScreenInitAction;
import app.config.AppConfig;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmScreenType;
import app.connectionservice.JourneyRequest;
import app.connectionservice.ConnectionService;
import app.base.BaseScreen;
import app.tracking.TrackerInfo;
import app.format.ViewUtils;

public class CombinedRequestResultScreen extends BaseScreen {

    public static final int DEFAULT_INDEX = 0;

    /**
     * When true, updateScrollFlags clears the scroll flag on the top screen's container; when
     * false, it sets it.
     */
    public boolean scrollFlagsEnabled;
    public View pushSetupButton;
    public BaseScreen bottomScreen;
    public ConnectionRequestFragment topScreen;

    /**
     * Shows a connection request screen on top and the given screen below it.
     *
     * @param bottomScreen screen shown below the request screen
     */
    public CombinedRequestResultScreen(BaseScreen bottomScreen) {
        // bottomScreen must be non-null, because its parentScreen is written right away.
        this.bottomScreen = bottomScreen;
        this.bottomScreen.parentScreen = this;
        topScreen = new ConnectionRequestFragment(MainConfig.getInstance());
        topScreen.parentScreen = this;
        customScreen = true;
        queueAction(new ScreenInitAction(this));
    }

    @Override
    public TrackerInfo getTrackerInfo() {
        // Tracks the target of the current connection request from ConnectionService as the
        // destination.
        JourneyRequest currentRequest = ConnectionService.getRequest();
        return new TrackerInfo<>(TrmScreenType.CONNECTION_OVERVIEW, TrmLocationType.DESTINATION, currentRequest.target);
    }

    /**
     * Changes the bottom screen to the given new screen.
     *
     * @param screen the screen to switch to
     */
    public void setBottomScreen(BaseScreen screen) {
        // Without a view the fragment is not swapped; onCreateView later places whatever
        // bottomScreen holds at that time.
        if (getView() != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.replace(R.id.uplanner_bottom_screen, screen);
            ft.commit();
        }
        BaseScreen oldScreen = bottomScreen;
        if (oldScreen != null) {
            oldScreen.parentScreen = null;
        }
        screen.parentScreen = this;
        // observeSetup must run before bottomScreen is reassigned, because it detaches observers
        // from bottomScreen and has to see the old screen. The cast throws ClassCastException if
        // the view exists and the new screen does not implement RequestScreenState.
        if (getView() != null) {
            observeSetup((RequestScreenState) screen);
        }
        bottomScreen = screen;
        invalidateScreen();
    }

    /**
     * Removes our observers from the old screen and attaches observers to the given screen.
     *
     * @param screen  the new screen that should fire events
     */
    private void observeSetup(RequestScreenState screen) {
        // Removing this view owner's observers before adding new ones stops onCreateView and
        // onStart, which both call this for the same screen, from stacking duplicate observers.
        if (bottomScreen instanceof RequestScreenState) {
            ((RequestScreenState) bottomScreen).observeExpanded().removeObservers(getViewLifecycleOwner());
            ((RequestScreenState) bottomScreen).observeSearching().removeObservers(getViewLifecycleOwner());
        }
        screen.onReset();
        // Forward event.
        screen.observeExpanded().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                if (pushSetupButton != null) {
                    Boolean isExpanded = (Boolean) o;
                    // A null value counts as collapsed, so the button is enabled only when the
                    // value is true.
                    pushSetupButton.setEnabled(isExpanded != null && isExpanded);
                }
            }
        });
        // Forward event.
        screen.observeSearching().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean isSearching = (Boolean) o;
                ViewUtils.setVisible(pushSetupButton, isSearching != null && isSearching);
            }
        });
        if (pushSetupButton != null) {
            // Forward event.
            pushSetupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads bottomScreen at click time, so after setBottomScreen it
                    // refreshes the new screen.
                    if (bottomScreen instanceof RequestScreenState) {
                        ((RequestScreenState) bottomScreen).onRefresh();
                    }
                }
            });
        }
    }

    public final void updateScrollFlags(View view) {
        if (view == null) return;
        View topScreenView = view.findViewById(R.id.uplanner_top_screen);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topScreenView.getLayoutParams();
        if (scrollFlagsEnabled) {
            // For example, flags SCROLL|ENTER_ALWAYS (1|4 = 5) become 4 here, so the top screen no
            // longer scrolls away; the else branch turns 4 back into 5. The cast expects the
            // container to sit in an AppBarLayout.
            params.setScrollFlags(params.getScrollFlags() & ~AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(params.getScrollFlags() | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        }
        topScreenView.setLayoutParams(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Points the top request fragment's requestParams at this screen and queues a UiTask built
        // from the top fragment and this screen.
        topScreen.requestParams = this;
        topScreen.queueAction(new UiTask(topScreen, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle onSavedInstance) {
        View result = inflater.inflate(de.talnolor.android.R.layout.haf_screen_combined_request_result, root, false);
        // With REQUEST_COMPACT_STYLE, a StateListAnimator whose single state has an empty spec
        // matches every view state and holds the app bar elevation at 0.
        if (AppConfig.current.getBoolean("REQUEST_COMPACT_STYLE", false)) {
            AppBarLayout layout = result.findViewById(de.talnolor.android.R.id.uplanner_appbarlayout);
            if (layout != null) {
                StateListAnimator animator = new StateListAnimator();
                ObjectAnimator animation = ObjectAnimator.ofFloat(layout, "elevation", 0f);
                animator.addState(new int[]{}, animation);
                layout.setStateListAnimator(animator);
            }
        }
        // The button is looked up before observeSetup so the observers and the click listener can
        // use it; if it is null, no click listener is set.
        pushSetupButton = result.findViewById(R.id.button_push_interval_setup_combined);
        if (bottomScreen instanceof RequestScreenState) {
            observeSetup((RequestScreenState) bottomScreen);
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        // Both fragments go into one reordering-allowed transaction: the top one is added and the
        // bottom one replaces anything already in its container.
        ft.add(R.id.uplanner_top_screen, topScreen);
        if (bottomScreen != null) {
            // The bottom container's elevation is set to 0 for every navigation type other than 3.
            if (AppConfig.current.getNavigationType() != 3) {
                result.findViewById(R.id.uplanner_bottom_screen).setElevation(0);
            }
            ft.replace(R.id.uplanner_bottom_screen, bottomScreen);
        }
        ft.commit();
        // Scroll flags are applied to the new view before it is returned.
        updateScrollFlags(result);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaching on each start does not stack observers, because observeSetup first removes
        // this owner's observers from the same bottomScreen.
        if (bottomScreen instanceof RequestScreenState) {
            observeSetup((RequestScreenState) bottomScreen);
        }
    }
}
