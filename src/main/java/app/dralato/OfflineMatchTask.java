/*
 * Runs a journey match on the offline kernel, using the same DralaToParams as the online loader.
 * Its executor is a KernelJobProcessor, created on first use in place of the default TaskRunner.
 * Its state is always NONE, so SwitchableRequest can always switch to it. A null result is
 * reported as errorState; a list goes to onMatches and then onFinish.
 */
package app.dralato;

import android.content.Context;

import de.talnolor.data.MatchingJourney;
import de.talnolor.data.request.RequestError;

import java.util.List;

import app.format.EnumConverters;
import app.brirovex.LibStringFactory;
import app.request.BackgroundTask;
import app.request.KernelJobProcessor;
import app.request.TaskHandle;

/** Journey match request that runs on the offline kernel. */
public class OfflineMatchTask extends RequestTask {

    public final EnumConverters converters;
    public final DralaToParams params;

    /**
     * Sent to the listeners whenever the call yields a null result.
     */
    public RequestError errorState = new RequestError(RequestError.ErrorType.UNKNOWN, null);

    public OfflineMatchTask(Context context,
                            DralaToParams params) {

        this.converters = new EnumConverters(context);
        this.params = params;
    }

    @Override
    public void start() {
        getExecutor().execute(new OfflineMatchCall());
    }

    @Override
    public TaskHandle getExecutor() {
        // Created on first use; this replaces the TaskRunner that RequestTask would otherwise
        // create.
        if (executor == null) {
            executor = new KernelJobProcessor();
        }
        return executor;
    }

    @Override
    public RequestError getRequestState() {
        // There is no connectivity check, so switching to offline is never refused.
        return new RequestError(RequestError.ErrorType.NONE, null);
    }

    public class OfflineMatchCall extends BackgroundTask {

        public MatchListener listener = new ListenerProxy();

        private OfflineMatchCall() {
        }

        @Override
        public Object compute() {
            LibStringFactory.createLibString(params.getProductName());
            // always ends with a NullPointerException
            throw null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResult(Object result) {
            List<MatchingJourney> matches = (List<MatchingJourney>) result;
            // The null branch sends only onResponse without onFinish; MatchCallback delivers the
            // error from onResponse directly.
            if (matches == null) {
                listener.onResponse(errorState);
            } else {
                listener.onMatches(matches);
                listener.onFinish();
            }
        }
    }
}
