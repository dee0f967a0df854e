/*
 * Tests the order check and the unshipped-order list against a local MockWebServer, set as the
 * order server through az.i1iiiIiI. The dispatcher answers by path: a path ending in "=" gets the
 * list of o1 and o2, one ending in "=o1" gets o1 alone, and any other path gets a check reply
 * whose inner status is checkStatus. Order results arrive from other threads, so the tests poll
 * orderResults while idling the main looper.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.PrefsUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The order check and the unshipped orders against a local order server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteOrdersTest extends PayTestBase {
    /**
     * o1 is enabled, with value 600 and extra 106, which the tests later see as the price and the
     * offset.
     */
    private static final String O1 = "{\"code\":\"o1\",\"value\":\"600\",\"hint\":\"1\",\"extra\":\"106\",\"type\":\"gems\","
            + "\"name\":\"gems\",\"source\":\"t1\",\"enabled\":true,\"priority\":3,\"time\":5}";
    /**
     * o2 is disabled, so the unshipped list leaves it out.
     */
    private static final String O2 = "{\"code\":\"o2\",\"value\":\"6000\",\"enabled\":false}";
    private final MockWebServer server = new MockWebServer();
    /**
     * The field is volatile because the dispatcher reads it on the server's thread while the test
     * thread writes it.
     */
    private volatile String checkStatus;

    private static String hex(int key) {
        return HexDecryptUtils.decrypt(new byte[]{}, key);
    }

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // An empty last query value asks for every order.
                if (path.endsWith("=")) {
                    return new MockResponse().setBody("[" + O1 + "," + O2 + "]");
                }
                if (path.endsWith("=o1")) {
                    return new MockResponse().setBody(O1);
                }
                // Any other path is an order check, and its reply nests a JSON string that holds
                // checkStatus.
                try {
                    JSONObject inner = new JSONObject().put(hex(12), 1).put(hex(10), checkStatus);
                    JSONObject reply = new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 101), 1)
                            .put(hex(82), hex(157)).put(hex(192), 1).put(hex(207), inner.toString());
                    return new MockResponse().setBody(reply.toString());
                } catch (Exception e) {
                    // If building the reply fails, the server answers 500.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The URL is read only after start, because it includes the chosen port.
        az.i1iiiIiI(server.url("/o").toString());
    }

    @After
    public void stopServer() throws Exception {
        // The address is cleared before shutdown, so no later test calls a stopped server.
        az.i1iiiIiI("");
        server.shutdown();
    }

    private TrackParams awaitOrderResult(int count) throws InterruptedException {
        // The loop runs up to 100 rounds of 50 ms, about 5 seconds, and idles each round so posted
        // results are delivered.
        for (int i = 0; i < 100 && orderResults.size() < count; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(count, orderResults.size());
        // count is 1-based, so this returns the newest expected result.
        return orderResults.get(count - 1);
    }

    @Test
    public void orderCheckSavesThePaidOrFailedStateAndTellsTheGame() throws Exception {
        checkStatus = hex(184);
        // The server does not list o9, but the check reply is paid, so a success result carrying
        // o9 still arrives.
        PayManager.getInstance().checkOrderId("o9");
        TrackParams paid = awaitOrderResult(1);
        assertEquals("o9", paid.getDeviceId());
        assertEquals(0, paid.getEventType());

        checkStatus = "refused";
        // Loading the order list first lets the failed check of o1 carry o1's value of 600 as its
        // price.
        RemoteConfigManager.getInstance().requestConfigList();
        PayManager.getInstance().checkOrderId("o1");
        TrackParams failed = awaitOrderResult(2);
        assertEquals(1, failed.getEventType());
        assertEquals(600, failed.getPageCount());
    }

    @Test
    public void unshippedOrdersAreListedConsumedAndReplenished() throws Exception {
        // Only enabled orders are listed: o1 is in the list and o2 is not.
        JSONObject list = new JSONObject(PayManager.getInstance().getUnshippedOrderList());
        String text = list.toString();
        assertTrue(text.contains("o1"));
        assertFalse(text.contains("o2"));

        JSONObject consumed = new JSONObject(PayManager.getInstance().consumeOrderLocked("o1"));
        assertEquals("gems", consumed.getString(hex(91)));
        // An unknown code returns an empty string.
        assertEquals("", PayManager.getInstance().consumeOrderLocked("o7"));

        final CountDownLatch latch = new CountDownLatch(1);
        final int[] status = {-9};
        // The callback may come from another thread, hence the latch with a 5-second limit.
        PayManager.getInstance().setUnshippedCallback(new PayManager.UnshippedCallback() {
            @Override
            public void onUnshippedOrders(int num, String orders) {
                status[0] = num;
                latch.countDown();
            }
        });
        PayManager.getInstance().getUnshippedOrderListInThread();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // num is 1 because only o1 is unshipped.
        assertEquals(1, status[0]);

        // refresh replenishes o1: the result carries o1, its value 600 as the price and its extra
        // 106 as the offset.
        RemoteConfigManager.getInstance().refresh();
        TrackParams replenished = awaitOrderResult(1);
        assertEquals("o1", replenished.getDeviceId());
        assertEquals(600, replenished.getPageCount());
        assertEquals(106, replenished.getOffset());
    }

    @Test
    public void deliveredOrderIsSkippedOnceAndNoServerListsNothing() throws Exception {
        // Marks o1 as already delivered.
        PrefsUtils.putStringSet(hex(174), Collections.singleton("o1"));
        RemoteConfigManager.getInstance().refresh();
        // No result is expected, so a fixed wait is used, since polling cannot wait for something
        // to be absent.
        Thread.sleep(500);
        idle();
        for (TrackParams result : orderResults) {
            assertFalse("o1".equals(result.getDeviceId())); // a late result of an earlier test may be another order
        }
        // Skipping o1 removes it from the set, so it is skipped only once.
        assertFalse(RemoteConfigManager.getInstance().isInPreferenceList(hex(174), "o1"));

        az.i1iiiIiI("");
        // With no server address, the list comes back empty and isVersionSupported reports false.
        List<?> none = RemoteConfigManager.getInstance().requestConfigList();
        assertTrue(none.isEmpty());
        assertFalse(RemoteConfigManager.getInstance().isVersionSupported());
    }
}
