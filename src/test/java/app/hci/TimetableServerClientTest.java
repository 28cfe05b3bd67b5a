/*
 * Sends HCI requests through HciRequestExecutor to the local TestServer and checks how failures
 * come back. The shared builder makes a fixed request, send aims it at a chosen server path, and
 * each test expects the exception and its mapping through ErrorMessages.
 */
package app.hci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.NetworkStatusException;
import app.format.ClientInfo;
import app.format.ServiceContext;
import app.journey.ErrorMessages;
import app.loader.RequestConfig;
import app.loader.ServerUrls;
import app.talnolor.request.BaseRequestBuilder;
import auth.AuthConfig;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.main.TestServer;

/**
 * The app's HCI client against the timetable server stand-in: a reply the server refuses and a
 * missing server path become the app's request errors.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableServerClientTest {
    /**
     * Makes a new builder on each call with fixed version, language, auth, service context and
     * client info. The trailing braces instantiate it through an anonymous subclass.
     */
    static BaseRequestBuilder builder() {
        return new BaseRequestBuilder("1.45", "eng", new AuthConfig("AID", "test", null),
                new ServiceContext(null, false, true, false), new ClientInfo("TALNOLOR", "test", "test", "en", "1", null), null) {
        };
    }

    /**
     * The path is appended to the server's local URL on its current port, so each test picks which
     * server endpoint it hits.
     */
    static HCIResult send(String path, HCIRequest request) {
        Context context = RuntimeEnvironment.getApplication();
        return new HciRequestExecutor(context, new ServerUrls("http://localhost:" + TestServer.start().getPort() + path, null))
                .execute(new RequestConfig(context), request);
    }

    @Test
    public void serverErrorReplyBecomesRequestError() {
        // a request without service frames is refused by the server as a whole
        HCIRequest empty = builder().newRequest();
        try {
            send("/gate", empty);
            fail("no error for an empty request");
        } catch (Exception e) {
            // The mapped error must be of type CGI_FAIL, and its text must contain the name the
            // server complained about.
            RequestError error = ErrorMessages.fromThrowable(e);
            assertEquals(RequestError.ErrorType.CGI_FAIL, error.type);
            assertTrue(error.text.contains("svcReqL"));
        }
    }

    @Test
    public void unreachableServerPathIsANetworkError() {
        try {
            send("/no-such-gate", builder().newRequest());
            fail("no error for a missing server path");
        } catch (Exception e) {
            // A missing path surfaces as NetworkStatusException carrying the HTTP status code,
            // here 404.
            assertTrue(e instanceof NetworkStatusException);
            assertEquals(404, ((NetworkStatusException) e).statusCode);
            // Mapping a network failure must still give some error type other than NONE.
            assertFalse(ErrorMessages.fromThrowable(e).type == RequestError.ErrorType.NONE);
        }
    }
}
