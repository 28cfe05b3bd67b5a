/*
 * A LiveData observer for the station-table screen, where kind selects which view or state field
 * an emitted value updates. Kind 0 ignores the value and posts a refresh runnable, delayed by 500
 * ms when AppUtils.delayUpdates is set. Kinds 1 and 2 push strings into the description and
 * summary views. Kind 3 shows whether extended options are active, and any other kind stores the
 * enabled flag.
 */
package app.wellalin;

import android.os.Handler;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;

import app.config.AppConfig;

public final class WellaLinObserver implements Observer {

    public WellaLinObserver(WellaLinScreen fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final int kind;
    public final WellaLinScreen fragment;

    @Override
    public final void onChanged(final Object o) {
        switch (kind) {
            case 0:
                // new Handler() binds to the calling thread's looper, which is the main thread for
                // LiveData observers. WellaLinRunnable kind 5 falls to its default case and posts
                // true to refreshTrigger.
                new Handler().postDelayed(new WellaLinRunnable(this.fragment, 5), AppUtils.delayUpdates ? 500L : 0L);
                break;
            case 1:
                this.fragment.optionDescriptionView.setDescriptionText((String) o);
                break;
            case 2:
                this.fragment.optionsSummaryView.setSummaryText((String) o);
                break;
            case 3: {
                WellaLinScreen screen = this.fragment;
                Boolean checked = (Boolean) o;
                // A null Boolean counts as false.
                boolean extended = checked != null && checked;
                screen.optionsButton.setActivated(extended);
                screen.optionsButton.setContentDescription(extended ? screen.getString(R.string.haf_descr_options_extended_search_options_checked) : screen.getString(R.string.haf_descr_options_extended_search_options));
                OptionDescriptionView descriptionView = screen.optionDescriptionView;
                if (descriptionView != null) {
                    // Swipe-to-delete needs both active extended options and the config flag,
                    // which defaults to off.
                    descriptionView.setSwipeEnabled(extended && AppConfig.current.getBoolean("REQUEST_OPTION_SWIPE_TO_DELETE", false));
                }
                break;
            }
            default: {
                Boolean value = (Boolean) o;
                // A null value disables the options state, just as false does.
                this.fragment.optionsState.enabled = value != null && value;
                break;
            }
        }

    }
}
