/*
 * Sends one signed API call and turns the reply into a typed Result. executeWith creates an
 * HttpExecutor and hands it to doExecute, which stores appId and appKey in fields, asks the
 * subclass for the request via buildRequest, adds a user-agent header, signs the request, sends
 * it, calls the onResponse hook, and then classifies the body in handleResponse. signRequest reads
 * the credential fields, so they must be set before it runs. Any exception along this path is
 * logged and becomes Result.error(Error.EXCEPTION).
 */
package app.http.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.core.Logger2;
import app.ads.core.UuidUtils;
import app.download.util.file.StreamUtils;
import network.info.ParamSigner;

import org.json.JSONObject;

/**
 * Base class for signed API requests whose response is parsed from JSON.
 */
public abstract class ApiRequest<T extends BaseJsonResponse> {

  public final String url;
  public String appId;
  public String appKey;

  /**
   * Rejects a null or empty url at construction time, so url is never empty afterwards.
   */
  public ApiRequest(String url) {
    if (TextUtils.isEmpty(url)) {
      throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 225));
    }
    this.url = url;
    System.currentTimeMillis();
  }

  public final Result<T> execute(Context context, String appId, String appKey) {
    return executeWith(context, appId, appKey, null);
  }

  public abstract String getApiName();

  public final Result<T> executeWith(Context context, String appId, String appKey, JSONObject jsonObject) {
    HttpExecutor executor;
    executor = new HttpExecutor();

    return doExecute(executor, context, appId, appKey);
  }

  public abstract HttpRequest buildRequest();

  public abstract T parseResponse(String response);

  /**
   * The credentials are stored first because signRequest reads them from the fields rather than
   * from parameters. A throw from buildRequest, the client, or the subclass parseResponse is
   * caught below and reported as EXCEPTION.
   */
  public final Result<T> doExecute(HttpClient client, Context context, String appId, String appKey) {
    try {
      this.appId = appId;
      this.appKey = appKey;
      HttpRequest httpRequest = addUserAgentHeader(buildRequest());
      signRequest(httpRequest);
      Logger2.infoMessage(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 53) + httpRequest.toString());
      // The timestamp is taken just before sending so that onResponse can work out how long the
      // call took.
      long started = System.currentTimeMillis();
      HttpResponse response = client.execute(httpRequest);
      onResponse(response, started);
      return handleResponse(response);
    } catch (Exception e) {
      Logger2.errorWithThrowable(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 253), e);
    }
    return Result.error(Error.EXCEPTION);
  }

  /**
   * This hook does nothing by default; subclasses may override it to inspect the raw response
   * before the body is read.
   */
  public void onResponse(HttpResponse httpResponse, long started) {

  }

  public final HttpRequest addUserAgentHeader(HttpRequest request) {
    if (request == null) {
      return null;
    }
    // getUserAgent computes a new value from UuidUtils on every call, so each request gets its own
    // header value.
    String userAgent = getUserAgent();
    request.b(HexDecryptUtils.decrypt(new byte[]{}, 4), userAgent);
    return request;
  }

  public final String getUserAgent() {
    return UuidUtils.randomHashedUuid();
  }

  public final void signRequest(HttpRequest request) {
    if (request == null) {
      Logger2.warnMessage(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 91));
      return;
    }
    // If either credential is empty, the request is still sent, unsigned, with only a warning
    // logged.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
      Logger2.warnMessage(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 175));
    } else {
      request.b(HexDecryptUtils.decrypt(new byte[]{}, 239), appId);
      // The signature is computed from three parts of the request plus appKey and is added as a
      // header; appKey itself is never put on the request.
      String sign = ParamSigner.sign(request.c(), request.e(), request.f(), appKey);
      request.b(Base64DecryptUtils.decrypt(new byte[]{}, 227), sign);
    }
  }

  /**
   * The checks run in a fixed order, and the first failure wins. An empty body gives
   * NULL_RESPONSE, a null parse gives INVALID_RESPONSE, and a non-zero code gives SERVER with the
   * parsed object kept. A false isValid gives NO_CONTENT, also with the object kept. For example,
   * a body that parses with code 3 returns withError(json, SERVER).
   */
  public final Result<T> handleResponse(HttpResponse response) {
    String data = readBody(response);
    if (TextUtils.isEmpty(data)) {
      Logger2.warnMessage(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 174));
      return Result.error(Error.NULL_RESPONSE);
    }
    T json = parseResponse(data);
    if (json == null) {
      Logger2.warnMessage(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 208));
      return Result.error(Error.INVALID_RESPONSE);
    }
    if (!json.isSuccess()) {
      Logger2.warnMessage(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 80) + json.getMessage());
      return Result.withError(json, Error.SERVER);
    }
    if(!json.isValid()) {
      Logger2.warnMessage(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 193));
      return Result.withError(json, Error.NO_CONTENT);
    }
    return Result.success(json);
  }

  public final String getLogTag() {
    return getApiName() + HexDecryptUtils.decrypt(new byte[]{}, 215) + HexDecryptUtils.decrypt(new byte[]{}, 130);
  }

  public final String readBody(HttpResponse response) {
    if (response == null || response.getBody() == null) {
      return null;
    }
    byte[] data = StreamUtils.readAllBytes(response.getBody());
    if (data != null) {
      // The bytes are decoded with the platform default charset.
      String content = new String(data);
      Logger2.infoMessage(getLogTag(),
              String.format(HexDecryptUtils.decrypt(new byte[]{}, 49), content));
      return content;
    }
    return null;
  }
}
