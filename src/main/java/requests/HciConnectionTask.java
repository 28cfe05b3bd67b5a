/*
 * Loads the route of one section of a server connection, the section at index seq, and hands it to
 * that section's loader. A journey section is fetched as journey details and turned into a trip
 * result. A section with a GIS context is fetched as a GIS route instead. load() runs in
 * ServerTask's background step, so any exception here, such as an error frame, becomes the task's
 * error and a false result. A section with neither part reports an empty response.
 */
package requests;

import android.content.Context;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GisRoute;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import app.api.Connection;
import app.api.DataLoader;
import app.api.TripResult;
import app.converter.JourneyInfoFactory;
import app.hci.HciRequestExecutor;
import app.journey.HciConnection;
import app.journey.HciJourneyHandle;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.JourneyRequestBuilder;

/**
 * Loads the route of one section of a server connection: the journey's details for a journey
 * section, the GIS route for a walk or other individual section. The route goes to the section.
 */
public class HciConnectionTask extends ServerTask {
    public final Connection connection;
    public final int seq;
    public final DataLoader section;

    public HciConnectionTask(Context context, Connection connection, int seq, DataLoader section, LoadDataCallback callback) {
        super(context, callback);
        this.connection = connection;
        this.seq = seq;
        this.section = section;
    }

    @Override
    protected boolean load() {
        // The cast requires a server connection (HciConnection), and seq indexes its section list;
        // a failing cast or lookup throws, and ServerTask reports it as the error.
        HCIConSection conSection = ((HciConnection) connection).hciConnection.getSecL().get(seq);
        JourneyRequestBuilder builder = HciConfig.createRequestBuilder(context);
        HciRequestExecutor executor = new HciRequestExecutor(context);
        TripResult route = null;
        // Journey sections are checked first, so a section carrying both a journey and a GIS
        // context loads the journey details.
        if (conSection.getJny() != null) {
            HCIResult result = executor.execute(new RequestConfig(context),
                    builder.buildJourneyDetails(new HciJourneyHandle(conSection.getJny().getJid())));
            // details() throws on an error frame or a result other than journey details, which
            // ends load() before a route is built.
            HCIServiceResult_JourneyDetails details = JourneyHandleTask.details(result);
            route = new JourneyInfoFactory().create(details.getCommon(), details.getJourney());
        } else if (conSection.getGis() != null && conSection.getGis().getCtx() != null) {
            HCIResult result = executor.execute(new RequestConfig(context), builder.buildGisRoute(conSection.getGis().getCtx(), true, true));
            HCIServiceResultFrame frame = result.getSvcResL().get(0);
            // This is the same check as JourneyHandleTask.details, but for a GIS route result: a
            // null error counts as success, and the message is the error text or else the error's
            // string form.
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK || !(frame.getRes() instanceof HCIServiceResult_GisRoute)) {
                throw new IllegalStateException(frame.getErrTxt() != null ? frame.getErrTxt() : String.valueOf(frame.getErr()));
            }
            HCIServiceResult_GisRoute gis = (HCIServiceResult_GisRoute) frame.getRes();
            route = new JourneyInfoFactory().getRoute(gis.getCommon(), gis.getGis());
        }
        // Route is still null when the section had neither a journey nor a GIS context, or when
        // the factory gave none.
        if (route == null) {
            error = new RequestError(RequestError.ErrorType.RESPONSE_EMPTY, "");
            return false;
        }
        // The route is stored on the section before true is returned, so onLoadingComplete, called
        // after load() finishes, finds it there.
        section.setResult(route);
        return true;
    }
}
