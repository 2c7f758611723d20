/*
 * Checks how BaseRequest builds its address and parameters, and that BaseResponse rejects a body
 * that is not JSON. The value helper reads a request's parameters list by name, and the checks run
 * after createHash. The endpoint change at the end goes through the InitManager singleton.
 */
package com.velnolio.smacktive.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnolio.smacktive.TestApp;
import com.velnolio.smacktive.communication.requests.InitRequest;
import com.velnolio.smacktive.communication.requests.SessionLoginRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void addressAndWhatPrivateModeAdds() throws Exception {
        TestApp.start();
        User me = TestApp.signIn("Ana");
        BaseRequest init = new InitRequest(TestApp.context());
        BaseRequest login = new SessionLoginRequest(TestApp.context());
        // The default endpoint is the local backend on port 18089 that TestApp.start runs.
        assertEquals("http://localhost:18089/init/", init.getCompleteURL());
        init.createHash();
        login.createHash();
        // Init gets the session's e-mail, its token and a timezone offset such as +2 or -11; login
        // gets none of them.
        assertEquals(me.getEmail(), value(init, SmackParamValue.SES_EMAIL));
        assertEquals(new StorageHandler(TestApp.context()).getServerToken(), value(init, SmackParamValue.SES_TOKEN));
        assertTrue(String.valueOf(value(init, SmackParamValue.SES_TIMEZONE)).matches("[+-]\\d{1,2}"));
        for (String session : new String[] { SmackParamValue.SES_EMAIL, SmackParamValue.SES_TOKEN, SmackParamValue.SES_TIMEZONE }) {
            assertNull(session, value(login, session));
        }
        for (BaseRequest r : new BaseRequest[] { init, login }) {
            // Both requests carry a 40-digit lowercase hex hash and the latitude TestApp gave the
            // device.
            assertTrue(String.valueOf(value(r, SmackParamValue.HASH)).matches("[0-9a-f]{40}"));
            assertEquals(TestApp.server.store.placeLatitude, (Double) value(r, SmackParamValue.LATITUDE), 1e-6);
        }
        // A request that is already built picks up the new endpoint, so getCompleteURL reads it
        // when it is called.
        InitManager.getInstance().setEndPoint("http://127.0.0.1:18089/");
        assertEquals("http://127.0.0.1:18089/session/login", login.getCompleteURL());
    }

    @Test
    public void responseThatIsNoJsonGivesTheFormatErrorCode() {
        try {
            // The hooks are empty because only the parse failure is under test.
            new BaseResponse("<html>busy</html>") {
                protected void initialize() {
                }

                protected void process() {
                }
            };
        } catch (ServerResponseException e) {
            assertEquals(ServerResponseException.JSON_FORMAT_EXCEPTION, e.getCode());
            return;
        }
        // Reached only if the constructor accepted the HTML body.
        throw new AssertionError("accepted");
    }

    /**
     * The first parameter with that name wins; null means there is none, which is how the login
     * checks see a missing session value.
     */
    private static Object value(BaseRequest request, String name) {
        for (SmackParamValue p : request.parameters) {
            if (p.getName().equals(name)) {
                return p.getValue();
            }
        }
        return null;
    }
}
