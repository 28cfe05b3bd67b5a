/*
 * Observes LiveData values for a NewProfileFragment, with one class serving several observers told
 * apart by index. Indexes 0 and 1 pass text to setTextOrHide for the option and not-saved
 * descriptions, and 2 shows a duplicate warning toast for true. Index 3 opens a ConfigurableScreen
 * for a JourneyRequest, and any other index treats the value as a RequestError and shows its
 * location text.
 */
package app.screens;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;

import app.base.BaseScreen;
import app.planner.ConfigurableScreen;
import app.connectionservice.JourneyRequest;
import app.format.ErrorMessages;
import app.format.Notifier;
import app.format.ViewUtils;

public final class LiveDataDispatcher implements Observer {

    public final int index;
    public final NewProfileFragment target;

    public LiveDataDispatcher(NewProfileFragment target, int i) {
        this.index = i;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The index is fixed at construction, so each instance must only observe values of the
        // type its case casts to; any other type throws ClassCastException.
        switch (this.index) {
            case 0:
                NewProfileFragment fragment = target;
                ViewUtils.setTextOrHide(fragment.optionDescription, ((CharSequence) value));
                return;
            case 1:
                NewProfileFragment fragment2 = target;
                ViewUtils.setTextOrHide(fragment2.notSavedDescription, ((CharSequence) value));
                return;
            case 2:
                BaseScreen target2 = target;
                Boolean isShow = (Boolean) value;

                // null and false both show nothing.
                if ((isShow != null) && (isShow.booleanValue())) {
                    Notifier.showToast(target2.getContext(), R.string.haf_profiles_new_duplicate_warning, 1);
                }

                return;

            case 3:
                BaseScreen target3 = this.target;
                JourneyRequest remoteRequest = (JourneyRequest) value;

                ConfigurableScreen.Builder builder = new ConfigurableScreen.Builder();
                builder.request = remoteRequest;
                builder.show(target3.getNavigation(), false);

                return;

            // Reached by every index other than 0 to 3.
            default:
                BaseScreen target4 = target;
                RequestError error = (RequestError) value;

                // A null error shows nothing.
                if (error != null) {
                    Notifier.showMessage(target4.getContext(), ErrorMessages.getLocationText(target4.getContext(), error));
                }

                return;
        }
    }
}
