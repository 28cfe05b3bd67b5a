/*
 * Runs a paged search over one shared request. fetch starts the first load: it goes through a
 * JourneyMatcher when the request carries a journey and that matcher reports a network source, and
 * otherwise it runs the subclass's task. loadLater moves the request time past the last result and
 * loads more, and reload drops the results and fetches again. Subclasses supply createTask and
 * isOnline, and they may block loading through canLoad. A task stores its list in the results
 * field. ResultCallback then hands that list to listeners as later or earlier results, and
 * ListenerBroadcaster sends each event to every registered listener.
 */
package app.request2;

import android.content.Context;

import app.api.DateTime;
import app.api.ResultList;
import app.api.TimedJourney;
import app.config.ListenerAdapter;
import app.dralato.JourneyMatcher;

import de.talnolor.data.Stop;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.data.request.RequestService;

public abstract class BaseSearchService extends RequestService<SearchResultListener> {
    public final Context context;
    /**
     * Changed in place by loadLater before a task is built, and subclasses may replace it with an
     * updated copy, so tasks must read it when they run.
     */
    public RequestConfig request;
    /**
     * Null until a task stores a list; reload resets it to null.
     */
    public ResultList results;

    public BaseSearchService(Context context, RequestConfig request) {
        this.context = context;
        this.request = request;
    }

    /**
     * Does nothing when no results exist yet or canLoad refuses.
     */
    public void loadLater() {
        // go forward, fetch new results after the last element
        ResultList results = this.results;
        if (results != null && results.size() != 0) {
            if (canLoad()) {
                TimedJourney last = results.get(results.size() - 1);
                int day = last.getDepartureTime().getDay();
                // The time comes from the last journey's first stop: its departure time when the
                // list is sorted, else its arrival time. The day comes from the journey's
                // departure.
                boolean hasBoarding = results.isSorted();
                Stop targetStop = last.getFirstStop();
                int time = hasBoarding ? targetStop.getDepartureTime() : targetStop.getArrivalTime();

                // start one minute after the last result
                DateTime lastTime = new DateTime(day, time);
                // For example, a last result at 10:15 gives a new request time of 10:16, since
                // 60,000 ms is added.
                lastTime.setMillis(lastTime.getMillis() + (1000 * 60));

                request.setRequestTimeChecked(lastTime, false);
                // true marks the task's results as later, so listeners get onLaterResults.
                getTaskExecutor().execute(createTask(true));
            }
        }
    }

    /**
     * The results are cleared only if loading is allowed. fetch(true) then lets a journey matcher
     * take over.
     */
    public void reload() {
        if (canLoad()) {
            results = null;

            // start searching
            fetch(true);
        }
    }

    /**
     * With preferJourneysearch false, or when no usable matcher exists, it runs createTask(false),
     * whose results reach listeners as earlier results.
     */
    public final void fetch(boolean preferJourneysearch) {
        if (preferJourneysearch) {
            JourneyMatcher matcher = null;
            if (request.journey != null) {
                JourneyMatcher match = new JourneyMatcher(context, request.journey, isOnline());
                // A matcher that is not a network source is dropped, and the normal task runs
                // instead.
                if (match.isNetworkSource()) {
                    matcher = match;
                }
            }

            if (matcher != null) {
                // give journey matcher this data, then exit
                ListenerAdapter listener = new ListenerAdapter(this);
                // The early return keeps the normal task from starting as well, so only one load
                // runs.
                matcher.load(true, listener);
                return;
            }
        }

        // do the "normal" search loading thing
        getTaskExecutor().execute(createTask(false));
    }

    public abstract CancelableTask createTask(boolean later);

    /**
     * By default loading is always allowed.
     */
    public boolean canLoad() {
        return true;
    }

    public abstract boolean isOnline();

    public class ResultCallback extends ListenerBroadcaster {
        public boolean later;

        public ResultCallback(boolean later) {
            super();
            this.later = later;
        }

        @Override
        public void onFinish() {
            if (later) {
                // The list is read from the service at finish time, so it is whatever the task
                // last stored there.
                onLaterResults(BaseSearchService.this.results);
            } else {
                onEarlierResults(BaseSearchService.this.results);
            }
            super.onFinish();
        }
    }

    public class ListenerBroadcaster extends RequestService<SearchResultListener>.ListenerDispatcher implements SearchResultListener {
        public ListenerBroadcaster() {
            super();
        }

        @Override
        public void onLaterResults(ResultList results) {
            // Dispatch holds the service's monitor, the same lock that synchronized service
            // methods such as CompositeSearchService.switchService use. Events therefore cannot
            // interleave with a switch of the active sub-service.
            synchronized (BaseSearchService.this) {
                // When isActive is false the event is dropped. CompositeSearchService overrides
                // isActive to ignore events from the inactive sub-service.
                if (isActive()) {
                    for (SearchResultListener l : BaseSearchService.this.listeners) {
                        l.onLaterResults(results);
                    }
                }
            }
        }

        @Override
        public void onEarlierResults(ResultList results) {
            synchronized (BaseSearchService.this) {
                if (isActive()) {
                    for (SearchResultListener l : BaseSearchService.this.listeners) {
                        l.onEarlierResults(results);
                    }
                }
            }
        }
    }
}
