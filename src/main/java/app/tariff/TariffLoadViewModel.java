/*
 * Runs a tariff search for fixed search parameters and publishes the outcome through the base
 * model's live data. loadData starts a TariffRequestTask with a callback. On a result, the
 * callback opens any external content link, stores the tariff list and products, then starts the
 * base filter load. On an error it shows an error title and either starts the filter load or just
 * ends loading.
 */
package app.tariff;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.Labeled;
import app.api.TariffDetails;
import app.format.ErrorMessages;
import tariffrequest.TariffCallback;
import tariffrequest.TariffRequestTask;
import tariffrequest.TariffSearchParams;

import de.talnolor.app.ScreenHost;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.request.RequestError;
import de.talnolor.tariff.ExternalLinkController;
import de.talnolor.tariff.TariffUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TariffLoadViewModel extends BaseTariffViewModel {

    public final Activity activity;
    public final TariffSearchParams searchParams;
    public final boolean returnTrip;

    public final TariffCallback callback;

    public final MutableLiveData<TariffUtils.TariffList> tariffResult;

    public final MutableLiveData<List<Labeled>> tariffProducts;

    @Override
    public LiveData<TariffUtils.TariffList> getTariffData() {
        return tariffResult;
    }

    @Override
    public LiveData<List<Labeled>> getProducts() {
        return tariffProducts;
    }

    @Override
    public void loadData() {
        // A call made while a load is running is ignored. loadingState returns to false when the
        // base class filter loader finishes, or when a search fails after an earlier result.
        if (Intrinsics.areEqual(loadingState.getValue(), true)) return;

        loadingState.setValue(true);

        final TariffRequestTask task = new TariffRequestTask(context);
        task.setCallback(callback);
        // SearchRequest is an inner class of the task, so it is created through the task instance
        // and run on that task's executor; each call builds a new task.
        task.executor.execute(task.new SearchRequest(searchParams));
    }

    public TariffLoadViewModel(Activity activity, ScreenHost screen, TariffSearchParams tariffSearchRequestParams, boolean returnTrip) {
        super(activity);

        // Rejects a null search parameter set by throwing before any field is assigned.
        Intrinsics.checkNotNullParameter(tariffSearchRequestParams, "tariffSearchRequestParams");

        this.activity = activity;
        this.searchParams = tariffSearchRequestParams;
        this.returnTrip = returnTrip;

        // The callback reads tariffResult and tariffProducts only when invoked, which happens
        // after loadData, so creating it before those fields are assigned is enough.
        callback = new TariffCallback() {
            @Override
            public void onError(RequestError error) {
                final TariffUtils.TariffList callPreviousResult = tariffResult.getValue();
                if (callPreviousResult == null) {
                    // no earlier result: still load the filter configuration
                    TariffLoadViewModel.super.loadData();
                } else {
                    // With an earlier result kept, loading ends here and filterInfo is left as it
                    // was.
                    loadingState.setValue(false);
                }

                if (error != null) {
                    tariffTitle.setValue(ErrorMessages.getLocationText(context, error).toString());
                }
            }

            @Override
            public void onResult(TariffDetails tariffData) {
                if (tariffData.getExternalContent() != null) {
                    final ExternalLink link = ExternalLinkController.createLink(context, tariffData.getExternalContent(), tariffData);
                    Intrinsics.checkNotNullExpressionValue(link, "ExternalLinkController.g\u2026ernalContent, tariffData)");

                    // Request code 12 for a return trip, otherwise 7; the last argument is true
                    // only when returnTrip is false.
                    final int requestCode = (returnTrip ? 12 : 7);
                    ExternalLinkController.openLink(activity, link, screen, null, requestCode, !returnTrip);
                }

                // The list is set before the filter load starts because the loader reads
                // getTariffData().getValue() to decide hasValidFilter.
                tariffResult.setValue(TariffUtils.buildTariffList(context, tariffData, false, null));
                tariffProducts.setValue(tariffData.getSections());

                TariffLoadViewModel.super.loadData();

                // Clearing the title removes an error text left by an earlier failed search.
                tariffTitle.setValue(null);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        };

        tariffResult = new MutableLiveData<>();
        tariffProducts = new MutableLiveData<>();
    }
}
