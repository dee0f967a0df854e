/*
 * Declares the single call that turns an HttpRequest into an HttpResponse.
 */
package app.http.client;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * HTTP execute entry
 */
public interface HttpClient {

  HttpResponse execute(HttpRequest request);
}
