/*
 * Runs a one-shot NTP responder thread on loopback UDP port 123 and checks SntpClient against it.
 * The thread answers the first 48-byte request with a reply whose three timestamp fields hold the
 * current time, then ends. The second request therefore gets no answer and must time out.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {
    /** A local NTP responder on 127.0.0.1:123 (the port the client sends to) answering one request with server mode. */
    @Test
    public void syncsWithALocalResponderAndFailsOnSilence() throws Exception {
        final DatagramSocket responder = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try {
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                responder.receive(request);
                byte[] reply = new byte[48];
                reply[0] = 0x1C; // no leap warning, version 3, server mode
                reply[1] = 1;    // stratum
                // NTP counts seconds from 1900, so the Unix seconds are shifted by 2208988800, the
                // seconds from 1900 to 1970. Only the 4-byte integer part is filled; the fraction
                // bytes stay zero.
                long seconds = System.currentTimeMillis() / 1000 + 2208988800L;
                // Offsets 24, 32 and 40 are the originate, receive and transmit timestamps, each
                // written big-endian: i = 0 takes bits 24 to 31, i = 3 the low byte.
                for (int offset : new int[] {24, 32, 40}) {
                    for (int i = 0; i < 4; i++) {
                        reply[offset + i] = (byte) (seconds >> (24 - 8 * i));
                    }
                }
                responder.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        thread.start();
        try {
            SntpClient client = new SntpClient();
            assertTrue(client.requestTime("127.0.0.1", 3000));
            // Waiting for the thread means the socket is still open but no longer answering when
            // the next request is sent.
            thread.join(3000);
            // The 200 ms timeout keeps the failing case short.
            assertFalse("no answer within the timeout", client.requestTime("127.0.0.1", 200));
        } finally {
            // Closing in finally frees port 123 even when an assertion fails.
            responder.close();
        }
    }
}
