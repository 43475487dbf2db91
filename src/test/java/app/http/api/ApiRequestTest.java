/*
 * Drives AdRequest.doLoad through a lambda that records the outgoing HttpRequest in sent and
 * answers with a canned 200 reply, so both the building of the request and the mapping of the
 * reply are checked without a network. Before each test, the @Before method sets the test's
 * context and GlobalContext.context. Each load call then builds a new request, so sent holds the
 * request from the latest call. paramsGoIntoTheRequest inspects that recorded request, and
 * bodiesMapToTheirErrors inspects the ApiResult each body yields.
 */
package app.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import ad.json.AdResponse;
import ad.json.JsonPayload;
import ad.request.AdRequest;
import app.helper.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    HttpRequest sent;
    Context context;

    @Before
    public void context() {
        context = RuntimeEnvironment.getApplication();
        GlobalContext.context = context;
    }

    ApiResult<AdResponse> load(String body, JSONObject params) {
        AdRequest request = new AdRequest("http://127.0.0.1/ads");
        request.context = context;
        request.adInfo = new JsonPayload();
        request.adInfo.name = "1.1";
        return request.doLoad(r -> {
            sent = r;
            // A null body makes the lambda return no response, which doLoad reports as
            // Error.NULL_RESPONSE. Otherwise the length passed is body.length(), the char count,
            // which matches the byte count for these ASCII bodies.
            return body == null ? null : new HttpResponse(200, "OK", body.length(), new ByteArrayInputStream(body.getBytes()));
        }, context, "p1", "k1", params);
    }

    @Test
    public void paramsGoIntoTheRequest() throws Exception {
        load("{}", new JSONObject().put("slot", "7"));
        boolean found = false;
        for (NameValuePair pair : sent.f()) {
            // The |= keeps found true once any pair matches, so the position of the slot pair
            // among the request's pairs does not matter.
            found |= pair.getName().equals("slot") && pair.getValue().equals("7");
        }
        assertTrue(found);
        assertEquals(HttpRequest.Method.POST, sent.d());
    }

    @Test
    public void bodiesMapToTheirErrors() {
        assertEquals(Error.NULL_RESPONSE, load(null, null).getError());
        ApiResult<AdResponse> server = load("{}", null);
        assertEquals(Error.SERVER, server.getError());
        // An empty object maps to Error.SERVER, yet the result still carries data, and that data's
        // code is -1.
        assertEquals(-1, server.getData().code);
        ApiResult<AdResponse> empty = load("{\"\":0}", null);
        assertEquals(Error.NO_CONTENT, empty.getError());
        assertFalse(empty.isSuccess());
        assertEquals(Error.INVALID_RESPONSE, load("not json", null).getError());
    }
}
