/*
 * Reads device identifiers and screen size through static helpers, each asking Android system
 * services for what it needs. The telephony readers getImeiList, getImei and getImsi only call
 * TelephonyManager on API levels up to P, and only after a permission check; otherwise they return
 * an empty list or empty string. getMacAddress uses getLocalInetAddress to pick an address, then
 * formats the hardware address of the interface that owns it. System-service names, permission
 * names, keys and fallback values all come from StringDecoder or StringDecoder2 calls. The
 * telephony and MAC readers catch exceptions and return their default.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import app.text.codec.core.impl.StringDecoder;
import app.text.codec.core.impl.StringDecoder2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public final class DeviceInfo {

    /**
     * Returns the first address, across all interfaces, that is not loopback and whose host string
     * does not contain the decoded substring. Returns null when no address qualifies or when
     * enumeration throws SocketException.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress address = null;
        try {
            //列举
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                //是否还有元素
                NetworkInterface ni = interfaces.nextElement();
                //得到下一个元素
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                //得到一个ip地址的列举

                while (addresses.hasMoreElements()) {
                    address = addresses.nextElement();

                    // A rejected candidate is reset to null, so when the inner loop runs out the
                    // outer loop moves on to the next interface.
                    if (!address.isLoopbackAddress() && !address.getHostAddress().contains(StringDecoder.decode(new byte[0], 168)))
                        break;
                    else
                        address = null;

                }
                // The inner break only leaves the address loop, so this check is what also stops
                // the interface loop once a match is kept.
                if (address != null) {
                    break;
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }


    /**
     * Returns hardware IDs for up to two SIM slots. The list stays empty above API P, when the
     * permission is not granted, or when a telephony call throws before anything is added.
     */
    @SuppressLint("HardwareIds")
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> idList = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[0], 39)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{70, 46, 65, 47, 74}, 54));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            idList.add(telephonyManager.getDeviceId());
                        }
                    } else {
                        //多卡双卡
                        for (int i = 0; i < 2; i++) {
                            // For each of slots 0 and 1, getMeid is used only when getImei returns
                            // null, and the result is added as returned.
                            idList.add(telephonyManager.getImei(i) != null ? telephonyManager.getImei(i) : telephonyManager.getMeid(i));
                        }
                    }
                    return idList;
                } catch (Exception e) {
                    return idList;
                }
            } else {
                return idList;
            }
        }
        return idList;
    }

    /**
     * Returns one hardware ID, or an empty string above API P, without the permission, or when a
     * telephony call throws before a value is stored.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String imei = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[0], 66)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[0], 182));
                    if (telephonyManager.getDeviceId() != null) {
                        imei = telephonyManager.getDeviceId();
                    }


                    // From O on, the getDeviceId value stored above is replaced by getImei(), or
                    // by getMeid() when getImei() is null.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            imei = telephonyManager.getDeviceId();
                        }
                    } else {
                        //多卡双卡
                        imei = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                    }


                } catch (Exception e) {
                }
            }
        }
        return imei;
    }

    /**
     * If getLocalInetAddress finds nothing, or any lookup throws, the decoded default is returned
     * unchanged.
     */
    public static String getMacAddress() {
        String macString = StringDecoder2.decode(new byte[0], 45);
        try {
            InetAddress ia = getLocalInetAddress();

            NetworkInterface ne = NetworkInterface.getByInetAddress(ia);
            byte[] mac = ne.getHardwareAddress();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (0 != i) {
                    sb.append(':');
                }

                String s = Integer.toHexString(mac[i] & 0xFF);
                // Here 0 + s is string concatenation that pads single hex digits. Byte 0x0A gives
                // "a", which becomes "0a"; byte -1 masked with 0xFF gives "ff". So {0x0A, -1} ends
                // up as "0A:FF" after upper-casing.
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            macString = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macString;
    }

    /**
     * An Activity is measured by its window's visible display frame. Any other Context uses the
     * default display's metrics. The result is (0, 0) when the window service is unavailable.
     */
    public static IntPair getScreenSize(Context context) {
        IntPair result = new IntPair(0, 0);
        if (context instanceof android.app.Activity) {
            Rect frame = new Rect();
            ((android.app.Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            result = new IntPair(frame.width(), frame.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[0], 155));
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                result = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return result;
    }

    /**
     * Uses the same API-level and permission gate as the IMEI readers. Returns "" when that gate
     * fails, when the ID is null, or when the call throws; in that case the exception text is
     * printed.
     */
    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[0], 220)) == PermissionChecker.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[0], 120));
                    {
                        if (telephonyManager.getSubscriberId() != null) {
                            return telephonyManager.getSubscriberId();
                        }
                    }
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        }
        return "";
    }

    /**
     * Returns one decoded constant when DeviceUtils.isTablet is true and another otherwise;
     * nothing is read from the device.
     */
    public static String getDeviceSerial(Context context) {
        String serial = "";

        if (DeviceUtils.isTablet(context))
            return StringDecoder2.decode(new byte[0], 230);
        else
            serial = StringDecoder.decode(new byte[0], 241);

        return serial;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder2.decode(new byte[0], 98));
    }

}
