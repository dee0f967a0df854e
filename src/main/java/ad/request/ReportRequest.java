/*
 * Sends one POST report for an AdInfo and records the outcome in analytics. Calling
 * execute(Context, AdInfo) stores the context, parameters and start time, then fetchResult hands
 * off to the inherited execute, which relies on the overrides here: buildRequest assembles a JSON
 * body from app, device, event and base sections, parseResponse turns the reply into an
 * AdResponse, and onResponse reports non-OK HTTP statuses. Because buildRequest and parseResponse
 * read the fields, those fields must be set before fetchResult runs.
 */
package ad.request;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.http.client.ApiRequest;
import app.http.client.HttpResponse;
import app.http.client.Result;
import app.ad.json.AdInfo;
import app.ad.json.AdResponse;
import app.ads.core.AdSdk;
import app.ads.core.Logger2;
import app.analytics2.AnalyticsTracker;
import app.settings2.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends ApiRequest<AdResponse> {

	/**
	 * Set when execute starts and passed as the time argument of the analytics events raised by
	 * execute and parseResponse.
	 */
	public long startTime;
	public AdInfo params;
	public Context context;

	public ReportRequest(String url) {
		super(url);
	}

	/**
	 * Fields are assigned before fetchResult because the request building reads them. A null
	 * result raises no event and is returned as null.
	 */
	public Result<AdResponse> execute(Context context, AdInfo params) {
		this.context = context;
		this.params = params;
		this.startTime = System.currentTimeMillis();
		Result<AdResponse> result = fetchResult();
		if (null != result) {
			if (result.isSuccess()) {
				AnalyticsTracker.trackEvent(
						this.params.url,
						Base64DecryptUtils.decrypt(new byte[] {}, 221),
						Base64DecryptUtils.decrypt(new byte[] {}, 97),
						this.startTime, "");
			} else {
				// A failure that carries data with a non-zero code reports that code. Otherwise,
				// including data whose code is 0, it reports the name of the error.
				if (result.getData() != null && result.getData().code != 0) {
					AnalyticsTracker.trackEvent(this.params.url, HexDecryptUtils.decrypt(new byte[] {}, 138),
							HexDecryptUtils.decrypt(new byte[] {}, 31), this.startTime,
							"" + result.getData().code);
				} else {
					AnalyticsTracker.trackEvent(this.params.url, HexDecryptUtils.decrypt(new byte[] {}, 153),
							Base64DecryptUtils.decrypt(new byte[] {}, 91), this.startTime,
							result.getError().name());
				}
			}
		}
		return result;
	}

	/**
	 * Reads this.context, so it only works after execute(Context, AdInfo) has set that field.
	 */
	public Result<AdResponse> fetchResult() {
		return execute(this.context, HexDecryptUtils.decrypt(new byte[] {}, 200),
				Base64DecryptUtils.decrypt(new byte[] {}, 115));
	}

	/**
	 * Builds a one-element array holding the ad's url and status. If a put throws, the exception
	 * is logged and the array comes back empty.
	 */
	public final JSONArray buildEventList() {
		final JSONArray eventList = new JSONArray();
		try {
			final JSONObject event = new JSONObject();
			event.put(Base64DecryptUtils.decrypt(new byte[] {}, 69), params.url);
			event.put(Base64DecryptUtils.decrypt(new byte[] {}, 187), params.status);
			eventList.put(event);
		} catch (Exception throwable) {
			Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 144),
					Base64DecryptUtils.decrypt(new byte[] {}, 66),
					throwable);
		}
		return eventList;
	}

	/**
	 * A JSONException thrown here is caught by buildRequest's handler, which skips the rest of the
	 * body.
	 */
	public final JSONObject buildAppInfo() throws JSONException {
		final JSONObject appInfo = DeviceInfo.getBuildInfo(this.context);
		appInfo.put(Base64DecryptUtils.decrypt(new byte[] {}, 151),
				Base64DecryptUtils.decrypt(new byte[] {}, 65));
		return appInfo;
	}

	/**
	 * Any failure is ignored, leaving an empty object.
	 */
	public final JSONObject buildBaseInfo() {
		final JSONObject baseInfo = new JSONObject();
		try {
			baseInfo.put(Base64DecryptUtils.decrypt(new byte[] {}, 96),
					HexDecryptUtils.decrypt(new byte[] {}, 123));
		} catch (Exception throwable) {
		}
		return baseInfo;
	}

	@Override
	public HttpRequest buildRequest() {
		// If any step in the try block throws, the remaining parameters are not added, but the
		// partly built request is still returned.
		final HttpRequest request = HttpRequest.a(this.url);
		request.a(HttpRequest.Method.POST);
		try {
			final JSONObject requestData = new JSONObject();
			requestData.put(Base64DecryptUtils.decrypt(new byte[] {}, 21), buildAppInfo());
			requestData.put(HexDecryptUtils.decrypt(new byte[] {}, 32),
					DeviceInfo.getDeviceInfo(this.context));
			requestData.put(Base64DecryptUtils.decrypt(new byte[] {}, 148), DeviceInfo.getAppInfo(this.context));
			requestData.put(Base64DecryptUtils.decrypt(new byte[] {}, 117), buildEventList());
			requestData.put(Base64DecryptUtils.decrypt(new byte[] {}, 230),
					buildBaseInfo());
			requestData.put(Base64DecryptUtils.decrypt(new byte[] {}, 96),
					app.deviceinfo.DeviceInfo.collect(this.context, this.params.message));
			request.b(HexDecryptUtils.decrypt(new byte[] {}, 208), requestData.toString());
			request.b(Base64DecryptUtils.decrypt(new byte[] {}, 38), this.params.url);
			// String.valueOf(2.1) sends the text "2.1".
			request.b(Base64DecryptUtils.decrypt(new byte[] {}, 151), String.valueOf(2.1));
			request.a(Base64DecryptUtils.decrypt(new byte[] {}, 59),
					HexDecryptUtils.decrypt(new byte[] {}, 190));
			// The body and the full request are only logged in test mode.
			if (AdSdk.isTestMode()) {
				Logger2.debugObjects(Base64DecryptUtils.decrypt(new byte[] {}, 65),
						HexDecryptUtils.decrypt(new byte[] {}, 65), requestData.toString());
				Logger2.debugObjects(HexDecryptUtils.decrypt(new byte[] {}, 50),
						HexDecryptUtils.decrypt(new byte[] {}, 30), request.toString());
			}
		} catch (Exception throwable) {
			Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 253),
					Base64DecryptUtils.decrypt(new byte[] {}, 150), throwable);
		}
		return request;
	}

	@Override
	public AdResponse parseResponse(String content) {
		AdResponse adResponse;
		try {
			// A parse failure logs the error, raises an analytics event with the exception
			// message, and returns null.
			adResponse = AdResponse.fromJson(content);
			if (adResponse.isSuccess() && adResponse.root != null) {
				// The response may switch analytics reporting on or off
				AnalyticsTracker.setEnabled(adResponse.root.optBoolean(HexDecryptUtils.decrypt(new byte[] {}, 25), true));
			}
		} catch (Exception e) {
			Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 42),
					HexDecryptUtils.decrypt(new byte[] {}, 253), e);
			AnalyticsTracker.trackEvent(this.params.url, Base64DecryptUtils.decrypt(new byte[] {}, 91),
					HexDecryptUtils.decrypt(new byte[] {}, 73), this.startTime, e.getMessage());
			return null;
		}
		return adResponse;
	}

	@Override
	public String getApiName() {
		return Base64DecryptUtils.decrypt(new byte[] {}, 130);
	}

	@Override
	public void onResponse(HttpResponse response, long cost) {
		// The base class handles the response first. Only a non-OK status is logged and tracked.
		// For that event the detail is a fixed prefix followed by the status code, and the elapsed
		// cost takes the place that the start time fills in the other events.
		super.onResponse(response, cost);
		if (null != response) {
			if (!response.isOk()) {
				Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[] {}, 217),
						Base64DecryptUtils.decrypt(new byte[] {}, 5));
				AnalyticsTracker.trackEvent(this.params.url, HexDecryptUtils.decrypt(new byte[] {}, 78),
						HexDecryptUtils.decrypt(new byte[] {}, 64), cost,
						Base64DecryptUtils.decrypt(new byte[] {}, 214) + response.getStatusCode());
			}
		}
	}
}
