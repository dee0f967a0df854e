/*
 * Sets device values through Robolectric shadows: carrier name and code, SIM state, battery level
 * and Wi-Fi SSID. It then refreshes DeviceInfo and checks that DevicePayloadBuilder's JSON carries
 * each value under its key. Locale, brand and the session id are compared with their live sources.
 * The refresh comes after the shadows are set, so it reads the values set here.
 */
package app.event.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.SessionManager;

import app.core.DeviceInfo;
import app.startup2.AdSdkHost;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DevicePayloadBuilderTest {

    @Test
    public void payloadHoldsTheDeviceValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkHost.getHost().applicationAttachBaseContext(app, app);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier One");
        shadowOf(telephony).setNetworkOperator("46001");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        // The shadow creates a WifiInfo that cannot be constructed directly; setConnectionInfo
        // makes WifiManager return it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        DeviceInfo.getInstance().refresh();
        JSONObject payload = DevicePayloadBuilder.getInstance().buildPayload();

        assertEquals(Locale.getDefault().toString(), payload.get(HexDecryptUtils.decrypt(new byte[]{}, 231)));
        // The test compares against getSSID() rather than "home", so it accepts whatever form the
        // platform returns the name in.
        assertEquals(wifi.getSSID(), payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 124)));
        assertEquals("46001", payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 237)));
        assertEquals("Carrier One", payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 226)));
        // The int expected values are boxed to Integer, so the payload must hold numbers here, not
        // strings.
        assertEquals(TelephonyManager.SIM_STATE_READY, payload.get(HexDecryptUtils.decrypt(new byte[]{}, 34)));
        assertEquals(42, payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 133)));
        assertEquals(Build.BRAND, payload.get(HexDecryptUtils.decrypt(new byte[]{}, 106)));
        assertEquals(SessionManager.getInstance().getSessionId(), payload.get(Base64DecryptUtils.decrypt(new byte[]{}, 2)));
    }
}
