/*
 * Builds the JSON object sent along with a payload. It holds device details, a value read from a
 * content provider, the result of ModuleLoader.loadModule and the payload itself, each under its
 * own key. collect calls the four put methods in order, and each one swallows its own exception,
 * so a failure drops only that entry.
 */
package app.deviceinfo;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.ModuleLoader;

import org.json.JSONObject;

public class DeviceInfo {
    public static JSONObject collect(Context context, String payload) {
        JSONObject json = new JSONObject();
        putDeviceDetails(context, json);
        putProviderId(context, json);
        putIdentifier(context, json);
        putPayload(json, payload);
        return json;
    }

    public static void putDeviceDetails(Context context, JSONObject json) {
        try {
            json.put(
                HexDecryptUtils.decrypt(new byte[]{30, 109}, 122),
                DeviceInfoProvider.buildInfoJson(context));
        } catch (Exception ignored) {
        }
    }

    public static void putProviderId(Context context, JSONObject json) {
        try {
            // When the provider value is null, JSONObject.put removes the key, so the entry is
            // simply absent.
            json.put(
                Base64DecryptUtils.decrypt(new byte[]{}, 14),
                DeviceInfoProvider.queryProviderValue(context));
        } catch (Exception ignored) {
        }
    }

    public static void putIdentifier(Context context, JSONObject json) {
        try {
            json.put(
                Base64DecryptUtils.decrypt(new byte[]{}, 25),
                ModuleLoader.loadModule(context));
        } catch (Exception ignored) {
        }
    }

    public static void putPayload(JSONObject json, String payload) {
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), payload);
        } catch (Exception ignored) {
        }
    }
}
