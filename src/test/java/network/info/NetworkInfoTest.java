/*
 * Covers network helpers under Robolectric: the current network state and download permission, the
 * mapping from a telephony network type number to a NetState, and URL query checks and query
 * building. Each test calls static methods only and shares no state.
 */
package network.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.http.client.HttpHeader;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {

  @Test
  public void netStateEndsAtHiddenServiceName() {
    // the connectivity service name is hidden: no manager, so no network and no download allowed
    assertEquals(NetState.NONE, NetworkUtils.getNetState(RuntimeEnvironment.getApplication()));
    // With no network found, isNetAllowed also answers false for the Wi-Fi net type.
    assertFalse(NetworkUtils.isNetAllowed(RuntimeEnvironment.getApplication(), AdNetType.NETWORK_WIFI.value()));
  }

  @Test
  public void networkTypeMapsToState() {
    // -1 maps to WIFI; 2, 3, 13 and 20 are the Android TelephonyManager EDGE, UMTS, LTE and NR
    // types and map to 2G, 3G, 4G and 4G; 0, the unknown type, gives NONE.
    assertEquals(NetState.WIFI, NetworkUtils.toNetState(-1));
    assertEquals(NetState.MN2G, NetworkUtils.toNetState(2));
    assertEquals(NetState.MN3G, NetworkUtils.toNetState(3));
    assertEquals(NetState.MN4G, NetworkUtils.toNetState(13));
    assertEquals(NetState.MN4G, NetworkUtils.toNetState(20)); // NR: the newest the SDK counts as 4G
    assertEquals(NetState.NONE, NetworkUtils.toNetState(0));
  }

  @Test
  public void urlParams() {
    String url = "http://127.0.0.1/x?a=1&b=2";
    // hasAnyParam is true when at least one listed name appears in the query: here b matches
    // although c does not.
    assertTrue(UrlParams.hasAnyParam(url, Arrays.asList("c", "b")));
    assertFalse(UrlParams.hasAnyParam(url, Collections.singletonList("c")));
    // A URL with no query has no params, so any list of names gives false.
    assertFalse(UrlParams.hasAnyParam("http://127.0.0.1/x", Collections.singletonList("a")));
    // A null header list builds an empty query rather than null; null is left to mean an encoding
    // failure.
    assertEquals("", UrlParams.buildQuery(null));
    // the charset name is hidden: encoding fails and the query is dropped
    assertNull(UrlParams.buildQuery(Collections.singletonList(new HttpHeader("a", "1"))));
  }
}
