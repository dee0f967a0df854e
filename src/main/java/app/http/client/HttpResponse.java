/*
 * Holds an HTTP status code, reason phrase and body stream for ApiRequest to read.
 */
package app.http.client;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * An HTTP response: status code, reason and body.
 */
public class HttpResponse {

  public int statusCode;
  public String reason;
  public InputStream body;

  public HttpResponse(int statusCode, String reason, long contentSize, InputStream body) {
    this.statusCode = statusCode;
    this.reason = reason;
    this.body = body;
  }

  public InputStream getBody() {
    return body;
  }

  /**
   * Only status 200 counts as OK, so other 2xx codes such as 204 return false.
   */
  public boolean isOk() {
    return statusCode == HttpURLConnection.HTTP_OK;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getReason() {
    return reason;
  }
}
