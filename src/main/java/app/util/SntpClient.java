/*
 * Makes one NTP query over UDP and keeps the result in three fields: the network time, the
 * elapsedRealtime reading when the reply arrived, and the clock offset. The getters return zero
 * until requestTime succeeds, and a failed call leaves the earlier values in place. writeTimestamp
 * and readTimestamp convert between milliseconds since 1970 and the 64-bit NTP format using the
 * same 1900-to-1970 seconds offset. Any exception, including a validation failure, is logged and
 * reported as false.
 */
package app.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient {

    /**
     * Milliseconds since 1970 at the moment the reply arrived. It is set only after a validated
     * response.
     */
    public long ntpTimeMillis;
    /**
     * Pairs with ntpTimeMillis. It comes from the monotonic clock, so it is unaffected by changes
     * to the wall clock.
     */
    public long elapsedRealtimeAtSync;
    public long clockOffset;

    public static class SntpException extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }

    /**
     * Throws with a message that ends in the offending value; requestTime catches this and returns
     * false. A reply fails if its leap indicator is 3, its stratum is anything but 4 or 5, its
     * version is 0 or above 15, or its transmit time is zero.
     */
    public static void validateResponse(byte leapIndicator, byte stratum, int version, long transmitTime) throws SntpException {
        if (leapIndicator == 3)
            throw new SntpException(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        if (stratum != 4 && stratum != 5) {
            throw new SntpException(HexDecryptUtils.decrypt(new byte[]{}, 224) + stratum);
        }
        if (version == 0 || version > 15) {
            throw new SntpException(HexDecryptUtils.decrypt(new byte[]{}, 48) + version);
        }
        if (transmitTime == 0) {
            throw new SntpException(Base64DecryptUtils.decrypt(new byte[]{}, 12));
        }
    }

    /**
     * Reads four big-endian bytes as an unsigned 32-bit value. Java bytes are signed, so each byte
     * with its high bit set is mapped back to 128..255. For example, 0xF0 is read as -16 and
     * becomes 0x70 + 0x80 = 240.
     */
    public final long readUInt32(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        b0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 0x80 : b0;
        b1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
        b2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
        b3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;

        // The shifts are done as long, so a first byte of 128 or more does not go negative; FF FF
        // FF FF gives 4294967295.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    public long getNtpTimeMillis() {
        return this.ntpTimeMillis;
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        // An all-zero timestamp means the field is unset and maps to 0 rather than to a time in
        // 1900.
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        // 0x83aa7e80 is the 2208988800 seconds from 1900 to 1970. The fraction counts units of
        // 1/2^32 second, so a fraction of 0x80000000 adds 500 ms.
        return (seconds - 0x83aa7e80L) * 1000L + fraction * 1000L / 0x100000000L;
    }

    public boolean requestTime(String hostName, int ntpPort) {
        DatagramSocket datagramSocket = null;
        try {
            InetAddress serverHost = InetAddress.getByName(hostName);
            datagramSocket = new DatagramSocket();
            // The ntpPort argument is the receive timeout in milliseconds, while the request
            // always goes to port 123.
            datagramSocket.setSoTimeout(ntpPort);
            // 48 bytes is the size of an NTP packet without extension fields.
            byte[] buffer = new byte[3*16];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, serverHost, 123);
            // In the first byte, 0x1B sets leap indicator 0, version 3 and mode 3, which marks a
            // client request.
            buffer[0] = 0x1B;

            long requestTicks = System.currentTimeMillis();
            // Wall-clock time goes into the packet, and elapsedRealtime times the round trip so a
            // wall-clock change during the call cannot skew it.
            long pointOfTransmit = SystemClock.elapsedRealtime();

            writeTimestamp(buffer, 40, requestTicks);

            datagramSocket.send(request);

            // The reply is read into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            datagramSocket.receive(response);

            long pointOfOrigin = SystemClock.elapsedRealtime();

            // point of transmit to NTP Server and return from it
            long roundTripDelay = pointOfOrigin - pointOfTransmit;

            // calculate current time
            long currentTicks = requestTicks + roundTripDelay;

            byte leapIndicator = (byte) ((buffer[0] >> 6) & 0x3);
            byte stratum = (byte) (buffer[0] & 0x7);
            int version = buffer[1] & 0xFF;

            long referenceTimeStamp = readTimestamp(buffer, 24);
            long originTimeStamp = readTimestamp(buffer, 32);
            long receiveTimestamp = readTimestamp(buffer, 40);

            validateResponse(leapIndicator, stratum, version, receiveTimestamp);

            long ntpFlightTime = (pointOfOrigin - pointOfTransmit) - (receiveTimestamp - originTimeStamp);
            // For example, requestTicks 1000 with a 40 ms round trip gives currentTicks 1040. A
            // receive time of 1100, an origin of 1000 and a reference of 900 then give
            // ((1100-1040)+(1000-900))/2 = 80.
            long ntpClockOffset = ((receiveTimestamp - currentTicks) + (originTimeStamp - referenceTimeStamp)) / 2;

            AppLog.debugMessage(TimeSyncManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 190) + serverHost.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 56) + ntpFlightTime);
            AppLog.debugMessage(TimeSyncManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 203) + ntpFlightTime + HexDecryptUtils.decrypt(new byte[]{}, 187) +
                    HexDecryptUtils.decrypt(new byte[]{}, 44) + ntpClockOffset + HexDecryptUtils.decrypt(new byte[]{}, 135));

            // These fields are written only after validation passes.
            this.clockOffset = ntpClockOffset;
            this.ntpTimeMillis = currentTicks + ntpClockOffset;
            this.elapsedRealtimeAtSync = pointOfOrigin;

            return true;
        } catch (Exception exception) {
            AppLog.debugMessage(TimeSyncManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 198) + hostName + HexDecryptUtils.decrypt(new byte[]{}, 4) + exception.getMessage());
        } finally {
            // Runs on every path. The socket is null if the host lookup failed, so the check is
            // needed.
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
        return false;
    }

    public long getElapsedRealtimeAtSync() {
        return this.elapsedRealtimeAtSync;
    }

    public long getClockOffset() {
        return this.clockOffset;
    }

    /**
     * Writes a time in milliseconds since 1970 as a 64-bit NTP timestamp
     * (seconds since 1900 plus fraction); zero writes eight zero bytes.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long value) {
        if (value == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }

        // For example, value 1500 gives 1 second and 500 ms before the 1900 offset is added.
        long seconds = value / 1000L;
        long milliseconds = value - seconds * 1000L;
        seconds += 0x83aa7e80L;
        // The seconds are written big-endian; each byte cast keeps only the low 8 bits.
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);
        // 500 ms becomes 0x80000000, half of 2^32.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // lowest byte of the fraction is random
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

}
