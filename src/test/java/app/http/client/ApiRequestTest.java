/*
 * Tests ApiRequest through a minimal subclass. Req builds a POST with the single parameter "q" and
 * keeps it in built, so the test can see what execute adds. Body is valid only when status is 1.
 * execute signs the request with the app id and key before sending, and handleResponse maps a
 * response to a Result with data or an Error.
 */
package app.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.ByteArrayInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

  static class Body extends BaseJsonResponse {
    Body(String data) throws JSONException {
      super(data);
    }

    @Override
    public boolean isValid() {
      // A non-zero code gives SERVER before this is checked; with code 0, this check chooses
      // between success and NO_CONTENT.
      return status == 1;
    }

    @Override
    public void parseBody(JSONObject body) {
    }
  }

  static class Req extends ApiRequest<Body> {
    HttpRequest built;

    Req(String url) {
      super(url);
    }

    @Override
    public String getApiName() {
      return "test";
    }

    @Override
    public HttpRequest buildRequest() {
      built = HttpRequest.a(url);
      built.a(HttpRequest.Method.POST);
      built.b("q", "1");
      return built;
    }

    @Override
    public Body parseResponse(String response) {
      // Returning null for text that is not JSON is what leads handleResponse to INVALID_RESPONSE.
      try {
        return new Body(response);
      } catch (JSONException e) {
        return null;
      }
    }
  }

  @Test
  public void executeSignsRequestThenStopsAtHiddenMethodName() throws Exception {
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setBody("{}"));
    server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    try {
      Req req = new Req(server.url("/api").toString());
      Result<Body> result = req.execute(RuntimeEnvironment.getApplication(), "app1", "key1");
      // HTTP method name is hidden: setRequestMethod refuses it, HttpExecutor answers null
      assertSame(Error.NULL_RESPONSE, result.getError());
      // No request reached the server; the failure happened before sending.
      assertEquals(0, server.getRequestCount());
      // signed before sending: app id and signature added as parameters
      String appIdKey = HexDecryptUtils.decrypt(new byte[]{}, 239);
      boolean hasAppId = false;
      for (HttpHeader p : req.built.f()) {
        hasAppId |= p.getName().equals(appIdKey) && p.getValue().equals("app1");
      }
      assertTrue(hasAppId);
      // Four parameters in all: "q" plus those execute adds.
      assertEquals(4, req.built.f().size());
    } finally {
      server.shutdown();
    }
  }

  private static HttpResponse response(String body) {
    // A null body gives a response with no stream, used for the empty-data case.
    return new HttpResponse(200, "OK", 0, body == null ? null : new ByteArrayInputStream(body.getBytes()));
  }

  @Test
  public void handleResponseMapsBodyToResult() throws Exception {
    String code = HexDecryptUtils.decrypt(new byte[]{}, 86);
    String status = HexDecryptUtils.decrypt(new byte[]{}, 122);
    Req req = new Req("http://127.0.0.1/");
    Result<Body> ok = req.handleResponse(response(new JSONObject().put(code, 0).put(status, 1).toString()));
    assertTrue(ok.isSuccess());
    assertSame(Error.SERVER, req.handleResponse(response(new JSONObject().put(code, 5).toString())).getError());
    assertSame(Error.NO_CONTENT, req.handleResponse(response(new JSONObject().put(code, 0).toString())).getError());
    assertSame(Error.INVALID_RESPONSE, req.handleResponse(response("not json")).getError());
    // A null response maps to NULL_RESPONSE.
    assertSame(Error.NULL_RESPONSE, req.handleResponse(null).getError());
    // An empty body gives a result whose data is null.
    assertNull(req.handleResponse(response("")).getData());
  }
}
