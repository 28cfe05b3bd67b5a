/*
 * Retries a tariff load by calling loadData on the base model of the fragment's tariff screen view
 * model, throwing if that view model is not yet set.
 */
package app.tariff;

import kotlin.jvm.internal.Intrinsics;

public final class TariffRetryRunnable implements Runnable {

    public final ConnectionDetailsFragment screen;

    public TariffRetryRunnable(ConnectionDetailsFragment viewModel) {
        this.screen = viewModel;
    }

    @Override
    public final void run() {
        final TariffScreenViewModel tsvm = screen.tariffScreenViewModel;
        if (tsvm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tariffScreenViewModel");
            return;
        }

        tsvm.baseModel.loadData();
    }
}
