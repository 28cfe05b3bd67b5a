package app.request2;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.data.request.RequestError;

/**
 * SearchService which wraps two sub-services and selects one at a time (depending on {@link
 * #switchService(boolean)}). The CompositeSearchService itself only mirrors the actions (reload,
 * loadLater, cancel) and the state of the active sub-service.
 */
public class CompositeSearchService extends BaseSearchService {
    public final BaseSearchService primary;
    public final BaseSearchService secondary;
    public BaseSearchService active;

    public CompositeSearchService(BaseSearchService primary, BaseSearchService secondary) {
        // There is no context here, and the request is primary's object at construction time.
        super(null, primary.request);
        this.primary = primary;
        this.secondary = secondary;
        this.active = primary;

        // Each listener forwards only while its own sub-service is active, so results from the
        // inactive one are not broadcast.
        this.primary.addListener(new ActiveCheckListener(this.primary));
        this.secondary.addListener(new ActiveCheckListener(this.secondary));
    }

    @Override
    public void cancel() {
        active.cancel();
    }

    @Override
    public RequestError getStatus() {
        return active.getStatus();
    }

    @Override
    public CancelableTask createTask(boolean later) {
        // Tasks come only from the sub-services, because loads are delegated to the active one.
        throw new UnsupportedOperationException("Search jobs must be created by sub-services.");
    }

    @Override
    public boolean isOnline() {
        return active == secondary;
    }

    @Override
    public void loadLater() {
        active.loadLater();
    }

    @Override
    public void reload() {
        active.reload();
    }

    /**
     * This returns the target's status. On error the active service stays unchanged.
     */
    public synchronized RequestError switchService(boolean useSecondary) {
        BaseSearchService targetService = useSecondary ? secondary : primary;
        RequestError status = targetService.getStatus();

        if (status.isError()) {
            return status;
        }

        // do not do anything if we're already on this service
        if (useSecondary == isOnline()) {
            return status;
        }

        // cancel any request on the active service
        active.cancel();

        // switch to the target service without starting a request
        active = targetService;
        return status;
    }

    public class ActiveCheckListener extends ListenerBroadcaster {
        public final BaseSearchService service;

        public ActiveCheckListener(BaseSearchService service) {
            super();
            this.service = service;
        }

        @Override
        public boolean isActive() {
            return service == CompositeSearchService.this.active;
        }
    }
}
