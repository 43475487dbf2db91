/*
 * Queries an NTP server over UDP to measure how far the local wall clock is from the server's.
 * requestTime sends a 48-byte request stamped with the local time and waits for the reply within
 * the given timeout. It then decodes the server timestamps with readTimestamp and checks them with
 * validatePacket. On success it stores the offset, the corrected time and the monotonic receive
 * moment in the public fields. The getters only read those fields, so they are meaningful after a
 * requestTime call that returned true; a failed call leaves earlier values in place.
 */
package app.device.info;

import android.os.SystemClock;

import app.text.codec.core.impl.StringDecoder;
import app.text.codec.core.impl.StringDecoder2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient
{
    public long clockOffset;
    public long correctedTime;
    public long responseElapsedRealtime;

    public NtpClient()
    {
        super();
    }

    // rejects unsynchronized servers, unexpected modes, invalid strata and a missing transmit time
    public static void validatePacket(byte leapIndicator, byte mode, int stratum, long transmitTime)
            throws NtpException
    {
        if (leapIndicator == (byte)3) throw new NtpException(StringDecoder2.decode(new byte[0], 198));
        // Only modes 4 (server) and 5 (broadcast) pass; the numeric mode is appended to the
        // message.
        if ((mode != 4) && (mode != 5)) throw new NtpException(StringDecoder.decode(new byte[0], 222) + (int) mode);
        if ((stratum == 0) || (stratum > 15)) throw new NtpException(StringDecoder.decode(new byte[0], 247) + stratum);
        if (transmitTime == 0L) throw new NtpException(StringDecoder2.decode(new byte[0], 88));
    }

    // reads four bytes as an unsigned big-endian value
    public final long readUInt32(byte[] arrby, int n)
    {
        int b0 = arrby[n];
        int b1 = arrby[n + 1];
        int b2 = arrby[n + 2];
        int b3 = arrby[n + 3];
        // A byte with its top bit set is lifted into 128..255, the same result as masking with
        // 0xFF. For example, bytes 80 00 00 01 give (128 << 24) + 1 = 2147483649.
        return ((long) ((b0 & 0x80) == 128 ? (b0 & 0x7f) + 128 : b0) << 24)
                + ((long) ((b1 & 0x80) == 128 ? (b1 & 0x7f) + 128 : b1) << 16)
                + ((long) ((b2 & 0x80) == 128 ? (b2 & 0x7f) + 128 : b2) << 8)
                + ((b3 & 0x80) == 128 ? (b3 & 0x7f) + 128 : b3);
    }

    // writes a millisecond time as an NTP timestamp (seconds since 1900 plus fraction)
    public final void writeTimestamp(byte[] arrby, int n, long l)
    {
        // Zero becomes an all-zero 8-byte field, which readTimestamp maps back to 0.
        if (l == 0L)
        {
            Arrays.fill(arrby, n, n + 8, (byte)0);
            return;
        }

        long l2 = l / 1000L;
        long l3 = l2 + 2208988800L;
        int n2 = n + 1;
        arrby[n] = (byte)(l3 >> 24);
        int n3 = n2 + 1;
        arrby[n2] = (byte)(l3 >> 16);
        int n4 = n3 + 1;
        arrby[n3] = (byte)(l3 >> 8);
        int n5 = n4 + 1;
        arrby[n4] = (byte)(l3 >> 0);
        // The millisecond remainder is scaled to units of 1/2^32 second. For 1500 ms, the seconds
        // field is 1 + 2208988800 and the fraction is 500 * 2^32 / 1000 = 0x80000000.
        long l4 = (l - l2 * 1000L) * 0x100000000L / 1000L;
        int n6 = n5 + 1;
        arrby[n5] = (byte)(l4 >> 24);
        int n7 = n6 + 1;
        arrby[n6] = (byte)(l4 >> 16);
        arrby[n7] = (byte)(l4 >> 8);
        // Only the top three fraction bytes carry the time; the lowest byte is random and adds
        // less than 1/2^24 second.
        arrby[n7 + 1] = (byte)(Math.random() * 255.0D);
    }

    // reads an NTP timestamp and converts it to milliseconds since 1970
    public final long readTimestamp(byte[] arrby, int n)
    {
        long l = this.readUInt32(arrby, n);
        long l2 = this.readUInt32(arrby, n + 4);
        if ((l == 0L && l2 == 0L)) return 0L;
        // Reverses writeTimestamp: seconds 2208988801 with fraction 0x80000000 give 1000 + 500 =
        // 1500 ms.
        return (l - 2208988800L) * 1000L + (l2 * 1000L) / 0x100000000L;
    }

    public long getClockOffset()
    {
        return this.clockOffset;
    }

    public long getCorrectedTime()
    {
        return this.correctedTime;
    }

    public long getResponseElapsedRealtime()
    {
        return this.responseElapsedRealtime;
    }

    /**
     * Performs one exchange with host on port 123, using n as the timeout in milliseconds. Any
     * exception, including a timeout or an NtpException from validatePacket, is logged with the
     * host and makes it return false. The socket is closed on every path.
     */
    public boolean requestTime(String host, int n)
    {
        DatagramSocket datagramSocket = null;
        try
        {
            InetAddress inetAddress = InetAddress.getByName(host);
            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(n);
            // Once the timeout has been applied, n is reused as the packet length and later holds
            // the stratum.
            n = 48;
            byte[] arrby=new byte[48];
            DatagramPacket datagramPacket = new DatagramPacket(arrby, n, inetAddress, 123);
            // version 3, client mode
            datagramPacket.getData()[0] = 27;
            long l = System.currentTimeMillis();
            long l2 = SystemClock.elapsedRealtime();
            this.writeTimestamp(datagramPacket.getData(), 40, l);
            datagramSocket.send(datagramPacket);
            // The reply overwrites the request in the same buffer, so offsets 24, 32 and 40 then
            // hold the echoed originate time and the server's receive and transmit times.
            datagramSocket.receive(new DatagramPacket(arrby, n));
            long l3 = SystemClock.elapsedRealtime();
            // The round trip is measured on the monotonic clock, so wall-clock changes during the
            // wait do not affect it. l5, the local receive time, is the send time plus this span.
            long l4 = l3 - l2;
            long l5 = l4 + l;
            byte leapIndicator = (byte)(arrby[0] >> 6 & 3);
            byte mode = (byte)(arrby[0] & 7);
            int n2 = arrby[1] & 255;
            long l6 = this.readTimestamp(arrby, 24);
            long l7 = this.readTimestamp(arrby, 32);
            n = n2;
            long l8 = this.readTimestamp(arrby, 40);
            NtpClient.validatePacket(leapIndicator, mode, n, l8);
            long l9 = l4 - (l8 - l7);
            // The offset is ((T2 - T1) + (T3 - T4)) / 2. For example, with T1 = 1000, T2 = 1600,
            // T3 = 1610 and T4 = 1100, the offset is 555 and the delay l9 is 100 - 10 = 90.
            long l10 = ((l7 - l6) + (l8 - l5)) / 2L;

            LogUtils.logInfo(TimeSyncer.TAG, StringDecoder2.decode(new byte[0], 228) + inetAddress.toString() + StringDecoder.decode(new byte[0], 86) + l9);
            LogUtils.logInfo(TimeSyncer.TAG, StringDecoder.decode(new byte[0], 40) + l9 + StringDecoder.decode(new byte[0], 79) + StringDecoder.decode(new byte[0], 199) + l10 + StringDecoder2.decode(new byte[0], 223));
            this.clockOffset = l10;
            this.correctedTime = l5 + l10;
            this.responseElapsedRealtime = l3;
            return true;
        } catch (Exception t) {
            LogUtils.logInfo(TimeSyncer.TAG, StringDecoder.decode(new byte[0], 11) + host + StringDecoder.decode(new byte[0], 216) + t.getMessage());
            return false;
        } finally {
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
    }

    /**
     * Carries the reason a reply failed validatePacket; requestTime catches it with every other
     * exception.
     */
    public static class NtpException extends Exception
    {
        public NtpException(String message)
        {
            super(message);
        }
    }
}
