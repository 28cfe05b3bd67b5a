/*
 * Holds the validated settings shared by all request builders and turns them into HCI request
 * envelopes. The constructor checks the required arguments and copies the auth values. newRequest
 * creates a fresh envelope carrying version, language, auth, a client descriptor and an optional
 * extension. wrapInRequest puts one service request into a frame with a default config, and
 * wrapFrames attaches frames to a new envelope. Subclasses build the service-specific payloads on
 * top of these steps.
 */
package app.talnolor.request;

import android.os.Build;

import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIAuthType;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.hci.model.HCIClientType;
import de.talnolor.hci.model.HCIExtension;
import de.talnolor.hci.model.HCIPolylineEncoding;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIVersion;

import java.util.Collections;
import java.util.List;

import app.format.ClientInfo;
import app.format.ServiceContext;
import app.tariff2.TariffRequestProvider;
import auth.AuthConfig;

public abstract class BaseRequestBuilder {
    public final HCIAuthType authType;
    public final String authId;
    public final String authHash;

    public final HCIVersion version;
    public final String language;

    public final ClientInfo client;
    /**
     * Not final; subclasses read its extension, eco, tariff and passlist flags each time they
     * build a request.
     */
    public ServiceContext config;
    public final TariffRequestProvider tariffProvider;

    public BaseRequestBuilder(
            final String version, final String language, final AuthConfig auth,
            final ServiceContext config, final ClientInfo client,
            final TariffRequestProvider tariffProvider) {
        this.version = HCIVersion.fromValue(version);

        // Language, config, auth and client are required; tariffProvider may be null, in which
        // case getTariffRequest yields null.
        if (language == null) {
            throw new IllegalArgumentException("missing language");
        }
        this.language = language;

        if (config == null) {
            throw new IllegalArgumentException("missing configuration");
        }
        this.config = config;

        if (auth == null) {
            throw new IllegalArgumentException("missing authentication");
        }
        // The auth values are cast to String and copied once, so later changes to the AuthConfig
        // are not seen by this builder.
        this.authType = HCIAuthType.fromValue((String) auth.type);
        this.authId = (String) auth.aid;
        this.authHash = (String) auth.hash;

        if (client == null) {
            throw new IllegalArgumentException("missing client");
        }
        this.client = client;

        this.tariffProvider = tariffProvider;
    }

    public HCIRequestConfig newRequestConfig() {
        HCIRequestConfig cfg = new HCIRequestConfig();
        // Each call returns a new config, so a subclass can set per-frame options such as realtime
        // mode without touching other frames.
        cfg.setPolyEnc(HCIPolylineEncoding.GPA);
        return cfg;
    }

    public HCIRequest newRequest() {
        HCIRequest req = new HCIRequest();

        req.setVer(version);

        req.setLang(this.language);

        final HCIAuth auth = new HCIAuth();
        auth.setType(authType);
        auth.setAid(authId);
        auth.setHash(authHash);

        // Type AID needs authId and type HASH needs authHash; any other type is not checked. The
        // check runs on every request rather than at construction, so a misconfigured builder
        // fails only when first used.
        switch (auth.getType()) {
            case AID:
                if (authId == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
            case HASH:
                if (authHash == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
            default:
                break;
        }
        req.setAuth(auth);

        final HCIClient client = new HCIClient();
        client.setId(HCIClientId.fromValue(this.client.id));
        client.setName(this.client.name);
        client.setUa(this.client.userAgent);
        client.setType(HCIClientType.AND);
        // The OS is reported from the release string of the running device.
        client.setOs("Android " + Build.VERSION.RELEASE);
        client.setL(this.client.clientLanguage);
        client.setV(this.client.clientVersion);
        // Resolution is sent as width "x" height, for example 1080 and 1920 give "1080x1920"; it
        // is left out when no screen size is known.
        if (this.client.screenSize != null) {
            client.setRes(this.client.screenSize.width() + "x" + this.client.screenSize.height());
        }
        req.setClient(client);

        // An extension is sent only when the service config names one.
        if (this.config.extension != null) {
            req.setExt(HCIExtension.fromValue(this.config.extension));
        }

        return req;
    }

    public HCIRequest wrapInRequest(
            HCIServiceRequest svcReq, HCIServiceMethod meth) {
        HCIServiceRequestFrame svcReqFrame = new HCIServiceRequestFrame();
        svcReqFrame.setCfg(newRequestConfig());
        svcReqFrame.setMeth(meth);
        svcReqFrame.setReq(svcReq);
        // The frame gets no id; buildMultiJourneyDetails in JourneyRequestBuilder assembles its
        // own frames when it needs ids.
        return wrapFrames(Collections.singletonList(svcReqFrame));
    }

    public HCIRequest wrapFrames(List<HCIServiceRequestFrame> svcReqList) {
        // A new envelope is made per call, so the auth checks in newRequest run again for every
        // request.
        HCIRequest hciReq = newRequest();
        hciReq.setSvcReqL(svcReqList);
        return hciReq;
    }

    public HCITariffRequest getTariffRequest() {
        // Returns null when no tariff provider was given at construction.
        return tariffProvider != null ? tariffProvider.getRequest() : null;
    }
}
