/*
 * Offline search that takes its search mode from a stored connection matching the request. While
 * no mode is found, the status is REQUEST_SEARCHMODE_IMPOSSIBLE, and each getStatus call retries
 * the lookup. A task reads the mode's data source into a JourneyReader, stores it as the results
 * and finishes its callback. Any exception is reported as P2W_FAILED.
 */
package app.request2;

import android.content.Context;

import app.connection.BinaryTimetableReader;
import app.connection.JourneyReader;
import app.favorites.ConnectionMatch;
import app.favorites.ConnectionStorage;
import app.format.EnumConverters;
import app.offline.OfflineSearchMode;
import app.request.BackgroundTask;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.data.request.RequestError;

public class SearchModeService extends BaseSearchService {
    /**
     * Once non-null it is never looked up again. It stays null while no stored connection matches
     * the request.
     */
    public OfflineSearchMode searchMode;
    public final EnumConverters locator;

    public SearchModeService(Context context, RequestConfig request) {
        super(context, request);
        locator = new EnumConverters(context);
        // The lookup runs at construction, so getStatus is meaningful right away.
        updateSearchMode();
    }

    @Override
    public RequestError getStatus() {
        updateSearchMode();
        return new RequestError(searchMode != null ? RequestError.ErrorType.NONE : RequestError.ErrorType.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public CancelableTask createTask(boolean later) {
        return new BackgroundTask() {
            // Created once per task, carrying the later flag given to createTask.
            public ResultCallback callback = new ResultCallback(later);

            @Override
            public Object compute() throws Exception {
                // Requires a non-null searchMode, which a non-error getStatus guarantees.
                BinaryTimetableReader timetable = new BinaryTimetableReader(searchMode.dataSource);
                timetable.disabled = true;
                return new JourneyReader(SearchModeService.this.request, timetable, locator);
            }

            @Override
            public void onError(Exception e) {
                // The exception's detail is not passed on; every failure becomes the same error
                // type.
                callback.onResponse(new RequestError(RequestError.ErrorType.P2W_FAILED, null));
            }

            @Override
            public void onResult(Object result) {
                // The JourneyReader itself becomes the result list that ResultCallback reports.
                SearchModeService.this.results = (JourneyReader) result;
                callback.onFinish();
            }
        };
    }

    /**
     * Only a null mode is re-resolved, so a connection found once is kept for the life of the
     * service.
     */
    public final void updateSearchMode() {
        if (searchMode != null) {
            return;
        }
        ConnectionMatch connection = ConnectionStorage.findConnection(request);
        searchMode = connection == null ? null : connection.getSearchMode();
    }

    @Override
    public boolean isOnline() {
        return true;
    }
}
