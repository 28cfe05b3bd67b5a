/*
 * Extends the base request builder with the Android context, a base URL and a result parser of its
 * own. Its own addition is the locations request: one LOC_DETAILS frame per map entry, with the
 * entry key as the frame id. HciResultParser.parseNotices reads those frames back and keys each
 * notice by that id.
 */
package app.talnolor.request;

import android.content.Context;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.talnolor.parser.HciResultParser;
import app.talnolor.utils.TalnolorUiUtils;
import auth.AuthConfig;

/**
 * A request builder that knows the app context, with the parser for its results.
 */
public class ContextRequestBase extends BaseRequestBuilder {
    public final Context context;
    public final String baseUrl;
    public final HciResultParser resultParser;

    public ContextRequestBase(
            final String version, final String language, final AuthConfig auth,
            final ServiceContext config, final ClientInfo client, final Context context,
            final String baseUrl) {
        super(version, language, auth, config, client, null);
        this.context = context;
        this.baseUrl = baseUrl;
        // Each builder gets its own parser, created with flags 0.
        this.resultParser = new HciResultParser(0);
    }

    public HCIRequest buildRequest(HCIServiceRequest request, HCIServiceMethod method) {
        return wrapInRequest(request, method);
    }

    /** One LOC_DETAILS frame per location; each frame's id is the location's key in the map. */
    public HCIRequest buildLocationsRequest(Map<String, Location> locations) {
        // An empty map gives a request with no frames.
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        for (Map.Entry<String, Location> entry : locations.entrySet()) {
            HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
            // One location per frame, which is what parseNotices requires when it reads the
            // answer.
            details.setLocL(Collections.<HCILocation>singletonList(TalnolorUiUtils.toHciLocation(entry.getValue())));
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            // Each frame gets a fresh config object rather than one shared among frames.
            frame.setCfg(newRequestConfig());
            frame.setMeth(HCIServiceMethod.LOC_DETAILS);
            frame.setId(entry.getKey());
            frame.setReq(details);
            frames.add(frame);
        }
        // Frames follow the map's iteration order, so their order depends on the Map
        // implementation passed in.
        return wrapFrames(frames);
    }
}
