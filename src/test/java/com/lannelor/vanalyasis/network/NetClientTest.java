/*
 * Exercises NetClient.executeForBytes, a blocking call that returns the raw response body, against
 * the login endpoint of a local server. call decodes that body as UTF-8 JSON. login builds the
 * form fields, encrypting the password with StubServer.encryptPassword so the server accepts it.
 * The tests cover params sent alone, params together with a JSON body set through setEntityBytes,
 * and the two ways a call fails with NetException: an HTTP error status, and a host that no longer
 * answers.
 */
package com.lannelor.vanalyasis.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannelor.vanalyasis.AppDriver;
import com.network.NetClient;
import com.network.NetException;
import com.network.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** NetClient's synchronous call against the server stand-in, at its own address. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    private String base;
    private String loginUrl;

    @Before
    public void setUp() throws Exception {
        // The base URL comes from the running server itself, so every URL in these tests points at
        // this test's server.
        base = AppDriver.startServer().baseUrl() + "/appapi";
        loginUrl = base + "/api/2.2/user/login.html";
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    private static JsonObject call(Request request) throws NetException {
        // Any failure surfaces as NetException, which call lets propagate to the test.
        byte[] body = NetClient.executeForBytes(request);
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> login(String tel, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        // The password goes out encrypted and logintype is "1"; a plain password would not match.
        params.put("password", StubServer.encryptPassword(password));
        params.put("logintype", "1");
        return params;
    }

    @Test
    public void paramsWithoutBodyArePostedAsFormAndTheBodyComesBack() throws Exception {
        Request request = new Request(loginUrl);
        request.setParams(login(AppDriver.TEL, AppDriver.PASSWORD));
        JsonObject answer = call(request);
        // code is the result code inside the JSON body, separate from the HTTP status.
        assertEquals(200, answer.get("code").getAsInt());
        assertEquals("10001", answer.getAsJsonObject("result").get("userid").getAsString());

        // The same Request is reused with only the password changed; the wrong password comes back
        // as a normal body carrying an error message, not as a NetException.
        request.setParams(login(AppDriver.TEL, "wrong"));
        assertEquals("密码错误", call(request).get("msg").getAsString());
    }

    @Test
    public void withABodyTheParamsGoInTheQuery() throws Exception {
        Request request = new Request(loginUrl);
        Map<String, String> params = new HashMap<>();
        params.put("tel", AppDriver.TEL);
        // Only tel is a param here, and the rest of the login travels in the JSON body; a 200 code
        // shows that both halves reached the server.
        request.setParams(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        request.setHeaders(headers);
        request.setEntityBytes(("{\"password\":\"" + StubServer.encryptPassword(AppDriver.PASSWORD)
                + "\",\"logintype\":\"1\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, call(request).get("code").getAsInt());
    }

    @Test
    public void aFailingHostOrAnErrorStatusRaisesNetException() throws Exception {
        try {
            // An unknown path answers 404, which executeForBytes turns into a NetException whose
            // message contains the status.
            NetClient.executeForBytes(new Request(base + "/api/2.2/no/such/path.html"));
            fail("404 answered as a body");
        } catch (NetException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
        AppDriver.stopServer(); // nothing listens on its port now
        try {
            // With the server stopped, the connection fails and NetClient reports its fixed
            // connection-failure message instead of a status.
            NetClient.executeForBytes(new Request(loginUrl));
            fail("no exception from a host that does not answer");
        } catch (NetException e) {
            assertEquals("网络连接失败", e.getMessage());
        }
    }
}
