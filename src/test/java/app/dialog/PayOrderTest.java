/*
 * Follows game orders from PayManager through the limiter to provider 5, the one chosen by
 * setPayType, which uses the fee table from FEES. Each test stores age 30 and registers that
 * provider, then checks what the provider received and which results the game got. Fee code 1 maps
 * to 600 and "p.gems", and a map order takes its price and product from the table. A full order
 * keeps a record under its trade id, and an unknown fee code or provider orders nothing.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.messaging.base.Singleton;

/** The game's order through PayManager, the limiter and the chosen provider to the game's result. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends PayTestBase {

    @Test
    public void orderGoesThroughTheLimiterToTheChosenProviderAndEndsInOneResult() {
        storeAge(30);
        TestProvider provider = new TestProvider(5);
        provider.setAdInstance(fees());
        controller.plugins.add(provider);
        controller.setPayType(5);

        // Fee code 1 resolves to price 600, name gems and address p.gems from the table.
        PayManager.getInstance().orderPay(1);
        idle();

        assertEquals(1, provider.orders.size());
        assertEquals("p.gems", provider.orders.get(0).getBody());
        assertEquals(1, results.size());
        TrackParams paid = results.get(0);
        // Event type 0 means success, the offset 5 is the provider's id, and the device id carries
        // the order's trade id.
        assertEquals(0, paid.getEventType());
        assertEquals(600, paid.getPageCount());
        assertEquals(1, paid.getTotal());
        assertEquals(5, paid.getOffset());
        assertTrue(paid.getDeviceId().length() > 0);
        // The paid 600 is added to the local spent total.
        assertEquals(600, controller.sdkBridge.getSpentLocalTotal());
    }

    @Test
    public void gameMapOrderTakesPriceNameAndProductFromTheFeeTable() {
        storeAge(30);
        TestProvider provider = new TestProvider(5);
        provider.setAdInstance(fees());
        controller.plugins.add(provider);
        controller.setPayType(5);
        HashMap<String, String> map = TrackParams.toMap(new TrackParams());
        // The value "2" under this key selects fee 2, so the order gets total 2, price 6000, name
        // chest and address p.chest even though it was called with 1.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), "2");
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 120), "5");

        PayManager.getInstance().orderPay(1, map);
        // Changing the value to "9" selects a fee the table lacks, so the second call never
        // reaches the provider.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), "9");
        PayManager.getInstance().orderPay(1, map);
        idle();

        assertEquals(1, provider.orders.size());
        TrackParams order = provider.orders.get(0);
        assertEquals(2, order.getTotal());
        assertEquals(6000, order.getPageCount());
        assertEquals("chest", order.getSessionId());
        assertEquals("p.chest", order.getBody());
    }

    @Test
    public void fullOrderKeepsItsRecordUnderTheTradeIdAcrossRestarts() {
        storeAge(30);
        TestProvider provider = new TestProvider(5);
        provider.setAdInstance(fees());
        controller.plugins.add(provider);
        controller.setPayType(5);

        // The full form of orderPay. The provider receives the trade id as the order's device id.
        PayManager.getInstance().orderPay(1, 600, 5, "gems", "desc", 1, "role", "server", "ext", "text");
        idle();
        String tradeId = provider.orders.get(0).getDeviceId();
        // Right after ordering, the temp order info holds the trade id.
        assertTrue(PayManager.getInstance().getOrderTempInfo().containsValue(tradeId));

        // Clearing the singletons stands for a restart, and the record is still found under the
        // trade id. After a second clear, the call with false returns null.
        Singleton.InstanceHolder.getInstances().clear();
        HashMap<String, String> record = PayManager.getInstance().getPayGiftParam(tradeId, true);
        assertTrue(record.containsValue(tradeId));
        Singleton.InstanceHolder.getInstances().clear();
        assertEquals(null, PayManager.getInstance().getPayGiftParam(tradeId, false));
    }

    @Test
    public void unknownFeeCodeOrdersNothingAndUnknownProviderFails() {
        storeAge(30);
        TestProvider provider = new TestProvider(5);
        provider.setAdInstance(fees());
        controller.plugins.add(provider);
        controller.setPayType(5);

        // Fee code 9 is not in the table, so nothing is ordered and no result is sent. Provider 7
        // is unknown, so the only result is a failure with event type 1.
        PayManager.getInstance().orderPay(9);
        PayManager.getInstance().orderPay(1, 600, 7, "x");
        idle();

        assertEquals(0, provider.orders.size());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getEventType());
    }
}
