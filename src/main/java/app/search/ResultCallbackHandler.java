/*
 * Receives the outcome of RequestValidationTask. On success it opens a ConnectionDetailsFragment
 * for the trip request through the ScreenNavigator, in overview mode when isOverview or isExtended
 * is set. On error it shows a long toast with the validation message, but only if the context
 * still exists and the fragment is visible. The context and fragment are held through
 * WeakReference, so this handler does not keep them alive.
 */
package app.search;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;

import java.lang.ref.WeakReference;

import app.format.ErrorMessages;
import app.format.Notifier;

import app.base.BaseScreen;

import searchrequest.RequestState;

import app.tariff.ConnectionDetailsFragment;

import trip.TripRequest;

public class ResultCallbackHandler implements RequestValidationTask.RequestCallback {
    public final boolean isOverview;
    public final ScreenNavigator navigator;
    public final WeakReference<Context> contextRef;
    /**
     * Not final, and the first constructor leaves it false.
     */
    public boolean isExtended;
    public final WeakReference<BaseScreen> fragmentRef;

    public ResultCallbackHandler(Context context, ScreenNavigator navigator, boolean isOverview, BaseScreen fragment) {
        this.contextRef = new WeakReference<>(context);
        this.isOverview = isOverview;
        this.fragmentRef = new WeakReference<>(fragment);
        this.navigator = navigator;
    }

    public ResultCallbackHandler(Context context, ScreenNavigator navigator, boolean isOverview, BaseScreen fragment, boolean isExtended) {
        this.contextRef = new WeakReference<>(context);
        this.isOverview = isOverview;
        this.fragmentRef = new WeakReference<>(fragment);
        this.navigator = navigator;
        this.isExtended = isExtended;
    }

    @Override
    public void onSuccess(TripRequest request) {
        final ConnectionDetailsFragment connectionDetails = new ConnectionDetailsFragment(request);
        // Overview mode is set on both the fragment and its screenOptions.
        if (isOverview || isExtended) {
            connectionDetails.overviewMode = true;
            connectionDetails.screenOptions.overviewMode = true;
        }
        // Passes 7 only when both flags are false; if either flag is set it passes 12.
        navigator.showScreen(connectionDetails, null, !isOverview && !isExtended ? 7 : 12);
    }

    @Override
    public void onError(RequestState searchRequest, ValidationError error, Location location) {
        final Context context = contextRef.get();
        if (context == null) {
            // the context is gone, so we do nothing in this step
            return;
        }
        Fragment fragment = fragmentRef.get();
        // Show error only if fragment exists and is visible
        if (fragment != null && fragment.isVisible()) {
            // The message comes from the validation error alone; the request and location
            // arguments of onError are not used.
            Notifier.showMessage(context, ErrorMessages.getValidationMessage(context, error, null), Toast.LENGTH_LONG);
        }
    }
}
