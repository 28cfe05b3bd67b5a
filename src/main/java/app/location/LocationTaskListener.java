/*
 * Completes a search's last-location task. On success, unless the search is cancelled, it reports
 * the fix and subscribes to continuous updates when needed; on failure it reports an error whose
 * kind depends on whether the location service is enabled.
 */
package app.location;

import android.location.Location;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;

import tasks.AsyncResult;
import tasks.FailureListener;
import tasks.ResultListener;

public final class LocationTaskListener implements ResultListener, FailureListener
{
    @Override
    public void onSuccess(AsyncResult task)
    {
        // Checked under the search's lock, so a result that arrives after cancel neither reports
        // nor subscribes.
        synchronized (search.cancelled)
        {
            if (!search.cancelled.get())
            {
                boolean notified = false;
                if (task.isSuccessful() && task.getResult() != null)
                {
                    notified = search.notifyFound(new AndroidGeoPositioning((Location) task.getResult()));
                }
                // Subscribes when no fix was reported or notifyFound returned false, and always
                // when the request has a positive interval, so periodic searches keep running
                // after the first fix.
                if (!notified || search.request.getInterval() > 0)
                {
                    search.getService().fusedClient.requestLocationUpdates(
                            search.locationRequest,
                            search.callback, null);
                }
            }
        }
    }

    @Override
    public void onFailure(Exception e)
    {
        locationTaskOnFailure();
    }

    private void locationTaskOnFailure()
    {
        // ERR_NO_PROVIDER when the location service is off, otherwise ERR_NOT_AVAILABLE.
        if (!search.getService().isLocationServiceEnabled())
        {
            search.notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
        }
        else
        {
            search.notifyError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE);
        }
    }

    public LocationTaskListener(FusedLocationService.FusedLocationSearch search, int kind)
    {
        this.search = search;
    }

    public final FusedLocationService.FusedLocationSearch search;
}
