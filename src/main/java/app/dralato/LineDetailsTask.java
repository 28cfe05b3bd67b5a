/*
 * Fetches line details for one Product over HCI, synchronously, as a no-argument Kotlin lambda.
 * Each invoke builds its own request builder and uses that builder's helper as the parser. It
 * requires a line id or a product id and sends both in a LINE_DETAILS request. It returns the
 * parsed ProductHolder, or null when the request throws NetworkStatusException, so the caller has
 * to handle a null result. The request runs on whatever thread calls invoke.
 */
package app.dralato;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.Product;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LineDetails;
import de.talnolor.utils.AppUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.api.ProductHolder;
import app.config.NetworkStatusException;
import app.talnolor.hci.HciConfig;
import app.hci.HciRequestExecutor;
import app.talnolor.parser.HciResultParser;
import app.talnolor.request.JourneyRequestBuilder;
import app.loader.RequestConfig;

/**
 * Used as a Function0, so the caller gets the result as the return value of invoke.
 */
public final class LineDetailsTask extends Lambda implements Function0 {
    public final Context context;
    public final Product product;

    @Override
    public Object invoke() {
        final Context context = this.context;
        final Resources resources = context.getResources();
        // A new request builder is created on every call from the HCI version, language,
        // client, auth and extension.
        final JourneyRequestBuilder requestBuilder = new JourneyRequestBuilder(AppUtils.getHciVersion(), resources.getString(R.string.haf_config_language_key3), HciConfig.getClient(), HciConfig.getAuth(), HciConfig.getExtension(context), 3);
        // The parser comes from the same builder that wraps the request, so request and reply use
        // one configuration.
        final HciResultParser parser = (HciResultParser) requestBuilder.helper;
        final String lineId = this.product.getLineId();
        final String id = this.product.getId();
        // TextUtils.isEmpty treats null and "" alike. A line id of "" with a product id of "x"
        // still goes ahead, sending the empty line id as it is.
        if (TextUtils.isEmpty(lineId) && TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException();
        }
        final HCIServiceRequest_LineDetails details = new HCIServiceRequest_LineDetails();
        details.setReslvHimMsgs(Boolean.TRUE);
        details.setPid(id);
        details.setLineId(lineId);
        final HCIRequest request = requestBuilder.wrapInRequest(details, HCIServiceMethod.LINE_DETAILS);

        // Stays null when the request fails with NetworkStatusException.
        ProductHolder lineDetails = null;
        try {
            // the call below can throw this checked exception without declaring it
            if (false) {
                throw (NetworkStatusException) null;
            }
            // A new executor and RequestConfig are created for each call.
            lineDetails = parser.lineDetailsFromResult(new HciRequestExecutor(this.context).execute(new RequestConfig(this.context), request));
        } catch (NetworkStatusException e) {
            // a failed request yields no line details
        }

        return lineDetails;

    }

    public LineDetailsTask(final Context context, final Product product) {
        // The 0 passed to Lambda is the arity that matches Function0.
        super(0);
        this.context = context;
        this.product = product;
    }
}
