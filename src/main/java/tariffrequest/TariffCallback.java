package tariffrequest;

import app.api.TariffDetails;

import de.talnolor.data.request.RequestError;

/**
 * Hears a tariff search (TariffRequestTask), on the main thread: onStart, then onResult or
 * onError, then onFinish.
 */
public interface TariffCallback {
    void onStart();

    void onResult(TariffDetails tariff);

    void onError(RequestError error);

    void onFinish();
}
