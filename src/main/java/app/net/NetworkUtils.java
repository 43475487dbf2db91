/*
 * Classifies the current connection and answers queries built on that. getNetworkType reads the
 * active network and returns -1 for unmetered, 0 for none, or the telephony type.
 * getNetStateByType buckets that code into a NetState. isAllowed, isWifi, getNetStateName and
 * refreshNetState all work from the result. Separate helpers find a local IPv4 address, give its
 * Base64 form, and read the first five characters of the subscriber id.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import codec.StringDecoder;
import codec.StringDecoder2;

public final class NetworkUtils {
    public static boolean refreshNetState(Context context) {
        // Recomputes the state on every call and stores nothing. It is true for any state other
        // than NONE.
        return getNetState(context) != NetState.NONE;
    }

    /**
     * Positive codes follow TelephonyManager network type values, and -1 is the unmetered marker
     * from getNetworkType. For example, 13 maps to MN4G and 20 also maps to MN4G. Both 0 and any
     * unlisted code, such as 18, give NONE.
     */
    public static NetState getNetStateByType(int type) {
        switch (type) {
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            case 13:
            case 19:
            case 20:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    public static String getLocalIp() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order. It returns null
            // when none exists or when anything throws, such as Collections.list on a null
            // enumeration.
            Iterator<NetworkInterface> interfaceIterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaceIterator.hasNext()) {
                Iterator<InetAddress> addressIterator = Collections.list(interfaceIterator.next().getInetAddresses()).iterator();
                while (addressIterator.hasNext()) {
                    InetAddress address = addressIterator.next();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static NetState getNetState(Context context) {
        return getNetStateByType(getNetworkType(context));
    }

    // Returns -1 for an unmetered (Wi-Fi) connection, 0 when offline, else the telephony network type
    public static int getNetworkType(Context context) {
        try {
            // Any exception here, for example a missing permission, makes the method return 0,
            // which maps to NONE.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 28));
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                return 0;
            }
            // From API 16, any unmetered active network counts as Wi-Fi. Older releases check for
            // TYPE_WIFI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!connectivity.isActiveNetworkMetered()) {
                    return -1;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return -1;
            }
            // Metered connections fall through to the telephony network type, which
            // getNetStateByType then buckets by generation.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 252));
            return telephony.getNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The flag is tested by AdNetType for the bucket that matches the current state. NONE and any
     * unmatched state return false.
     */
    public static boolean isAllowed(Context context, int networkFlag) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(networkFlag);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(networkFlag);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(networkFlag);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(networkFlag);
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    public static String getNetStateName(Context context) {
        NetState netState = getNetState(context);
        // Never null, since getNetStateByType returns NONE for unknown codes.
        return netState.name();
    }

    /**
     * Returns the first five characters of the subscriber id, so "123456789" gives "12345". It
     * returns null for an id shorter than five characters, an empty id, or any failure reading it.
     */
    public static String getSimPrefix(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 173));
            String subscriberId = telephony.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                return subscriberId.substring(0, 5);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getEncodedLocalIp() {
        String ip = getLocalIp();
        // No address gives null, while an encoding failure below gives an empty string.
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        try {
            return Base64.encodeToString(ip.getBytes(), 2);
        } catch (Exception e) {
            return "";
        }
    }
}
