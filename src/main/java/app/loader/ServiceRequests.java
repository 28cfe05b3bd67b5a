/*
 * Sends a server info request and applies the reply through the parser carried by the request
 * builder. On success the listener, if any, is told on the UI thread through a ListenerTask with
 * mode 0. On any throwable it gets an error built from the exception message, with UNKNOWN as the
 * fallback type.
 */
package app.loader;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

import app.talnolor.request.JourneyRequestBuilder;
import app.journey.ErrorMessages;
import app.request.ServiceRequestParams;
import infoparsing.ServerInfoParser;
import app.request.RequestListener;
import app.hci.HciRequestExecutor;
import requests.RequestBuilders;
import app.talnolor.utils.TalnolorUiUtils;

public class ServiceRequests {
    public static void sendRequest(Context context, ServiceRequestParams serviceRequest, RequestState requestState, RequestListener requestListener) {
        Resources res = context.getResources();

        final JourneyRequestBuilder rb = new JourneyRequestBuilder(AppUtils.getHciVersion(), res.getString(R.string.haf_config_language_key3), RequestBuilders.getAuthentication(), RequestBuilders.getClientInfo(), RequestBuilders.getExtension(context), 5);

        try {
            HCIRequest request = rb.buildServerInfo(serviceRequest);
            HCIResult result = new HciRequestExecutor(context, null, 2)
                    .execute(requestState, request);

            ((ServerInfoParser) rb.helper).applyServerInfo(result, context);

            if (requestListener != null) {
                AppUtils.runOnUiThread(new ListenerTask(requestListener, 0));
            }

        } catch (Throwable e) {
            // Unlike the journey and location loaders, cancellation does not suppress the error:
            // network errors are reported too.
            if (requestListener != null) {
                ListenerNotifier.notifyError(requestListener, ErrorMessages.fromThrowableWithFallback(e, TalnolorUiUtils.nullToEmpty(e.getMessage()), RequestError.ErrorType.UNKNOWN));
            }
        }
    }
}
