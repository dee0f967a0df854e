/*
 * Checks that MessageBus hands a message to a listener that is in its listeners list, running the
 * main looper so posted messages are handled, and that a message sent while the list is empty is
 * not delivered later.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {
    /** A message sent to the bus reaches its listener on the main looper. */
    @Test
    public void messageReachesTheListener() {
        final List<Integer> got = new ArrayList<>();
        MessageBus.MessageListener listener = new MessageBus.MessageListener() {
            @Override
            public void onMessage(Message msg) {
                got.add(msg.what);
            }
        };
        MessageBus.getInstance().sendEmptyMessage(7); // no listener yet: only logged
        // Idling here handles message 7 while no listener exists, so it cannot reach the listener
        // added next; the final expectation of only 8 depends on this order.
        shadowOf(Looper.getMainLooper()).idle();
        MessageBus.getInstance().listeners.add(listener);
        MessageBus.getInstance().sendEmptyMessage(8);
        shadowOf(Looper.getMainLooper()).idle();
        // The bus is a singleton shared across tests in this JVM, so the listener is taken out
        // again.
        MessageBus.getInstance().listeners.remove(listener);
        assertEquals(List.of(8), got);
    }
}
