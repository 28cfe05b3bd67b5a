/*
 * Holds the live data shared by the tariff screens and loads the tariff filter configuration
 * through BackgroundTasks. Subclasses supply the tariff list and the product list. loadData parses
 * the filter configuration with Gson and checks it against the current tariff list. It then ends
 * loadingState and posts a TariffFilterInfo to filterInfo. A subclass should publish its tariff
 * list before calling loadData, because the validity check reads that list's value when the loader
 * runs.
 */
package app.tariff;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.Labeled;
import filters.TariffFilterState;
import app.format.BackgroundTasks;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.talnolor.tariff.TariffUtils;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class BaseTariffViewModel {

    public final Context context;

    /**
     * The filter loader reads this once through getValue, so a list set after that read does not
     * change hasValidFilter for that load.
     */
    public abstract LiveData<TariffUtils.TariffList> getTariffData();

    public abstract LiveData<List<Labeled>> getProducts();


    public final MutableLiveData<String> tariffTitle;

    public final MutableLiveData<Boolean> loadingState;


    /**
     * configuration information needed to display the details filter dialog
     */
    public final MutableLiveData<TariffFilterInfo> filterInfo;


    public BaseTariffViewModel(Context context) {
        this.context = context;

        tariffTitle = new MutableLiveData<>();
        loadingState = new MutableLiveData<>();
        filterInfo = new MutableLiveData<>();
    }

    public void loadData() {
        // Wraps the load as a Kotlin Function0 so it can be handed to
        // BackgroundTasks.runInBackground; each loadData call creates and schedules a new loader.
        final class FilterConfigLoader extends Lambda<Unit> implements Function0<Unit> {

            FilterConfigLoader() {
                super(0);
            }

            @Override
            public Unit invoke() {
                final Context context = BaseTariffViewModel.this.context;
                final TariffFilterConfig config;
                try {
                    final InputStream stream = TariffFilterConfig.openStream(context);
                    // Closing the reader also closes the stream opened above, so no separate close
                    // is needed.
                    try (Reader reader = new InputStreamReader(stream))
                    {
                        final Gson gson = new Gson();
                        config = gson.fromJson(reader, TariffFilterConfig.class);
                    }
                } catch (Resources.NotFoundException | IOException | JsonParseException ex) {
                    // Missing resources, read errors and malformed JSON all end the
                    // loading state, and no filterInfo is posted.
                    loadingState.postValue(false);
                    return Unit.INSTANCE;
                }

                // An absent or empty tariff list, or an empty first product or attribute list,
                // leaves the filter invalid without reaching the row scan.
                final TariffUtils.TariffList tl = getTariffData().getValue();
                boolean validFilterConfiguration = false;
                            /* the filter counts as valid if the first tariff of the first group has filter
                                values and the configuration has at least one non-empty row */
                if (tl != null && tl.fares != null && !tl.fares.isEmpty() &&
                        !tl.fares.get(0).products.isEmpty() &&
                        !tl.fares.get(0).products.get(0).attributes.isEmpty()) {
                    for (List<TariffFilter> row : config.getRows()) {
                        // there is some config, but don't bother to check this in detail.
                        if (!row.isEmpty()) {
                            validFilterConfiguration = true;
                            break;
                        }
                    }
                }

                // postValue lets invoke run on a worker thread, and both values reach observers on
                // the main thread. The filter info is posted even when the configuration is judged
                // invalid, with hasValidFilter false.
                loadingState.postValue(false);
                filterInfo.postValue(new TariffFilterInfo(config,
                    new TariffFilterState(config), validFilterConfiguration));
                return Unit.INSTANCE;
            }
        }

        BackgroundTasks.runInBackground(new FilterConfigLoader());
    }
}
