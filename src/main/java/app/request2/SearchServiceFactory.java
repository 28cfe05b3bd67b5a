package app.request2;

import android.content.Context;

import de.talnolor.app.MainConfig;

public class SearchServiceFactory {
    /**
     * Constructs a SearchService according to the configured search method.
     *
     * @param context  the context to be used for loading
     * @param request  the request to complete
     *
     * @return a suitable {@link BaseSearchService}
     */
    public static BaseSearchService create(Context context, RequestConfig request) {
        // The configured method maps to 0 for network only, 1 for search mode only, or 2 for both.
        // Any other value throws.
        switch (MainConfig.instance.getSearchMethod() - 1) {
        case 0:
            return new DefaultSearchService(context, request);
        case 1:
            // Offline search is prepared before SearchModeService is built, because its
            // constructor already looks up the search mode.
            MainConfig.instance.prepareOfflineSearch();
            return new SearchModeService(context, request);
        case 2:
            DefaultSearchService defaultService = new DefaultSearchService(context, request);
            MainConfig.instance.prepareOfflineSearch();
            SearchModeService secondService = new SearchModeService(context, request);
            // Network is primary and starts active, and the search-mode service is secondary.
            return new CompositeSearchService(defaultService, secondService);
        default:
            throw new IllegalStateException("unknown SearchMethod is configured");
        }
    }
}
