/*
 * Reports the device's connectivity to the tracking code. isNetworkConnected gives a yes or no for
 * the active network, using the context held by AppContext. getNetworkType maps the active
 * network's type and subtype onto a OneTrack.NetType value. Both cast the requested system service
 * to ConnectivityManager, read getActiveNetworkInfo, and turn any exception into a fallback result
 * instead of throwing. Neither method keeps state between calls.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;
import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public class NetworkUtils {

    private static final String TAG = null;
    /**
     * Subtype codes 16 to 20 are used in the switch below; they match TelephonyManager network
     * type values, where 20 is the NR (5G) type.
     */
    private static final int SUBTYPE_CODE_16 = 16;
    private static final int SUBTYPE_CODE_17 = 17;
    private static final int SUBTYPE_CODE_18 = 18;
    private static final int SUBTYPE_CODE_19 = 19;
    private static final int SUBTYPE_CODE_20 = 20;

    /**
     * Returns false when AppContext has no context, when there is no active network, or when the
     * lookup throws. A network that is still connecting counts as connected here, unlike in
     * getNetworkType, which requires isConnected. The annotation only silences lint, so a missing
     * network-state permission shows up as an exception that the catch turns into false.
     */
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {      
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(iiii11I1_2.i111i1iI(new byte[]{}, 120))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger.debug(iiii11I1_2.i111i1iI(new byte[]{}, 92), iiii11I1_2.i111i1iI(new byte[]{}, 51));
            }
        }
        return false;
    }

    /**
     * Never throws: a null context or any failure in the lookup is caught and reported as UNKNOWN.
     * Types 1, 0 and 9 are ConnectivityManager's Wi-Fi, mobile and Ethernet codes. For mobile
     * networks the subtype picks the generation; for example, type 0 with subtype 13 (LTE) yields
     * MOBILE_4G, and an unlisted subtype yields UNKNOWN.
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(iiii11I1_2.i111i1iI(new byte[]{}, 12))).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getType() == 1) {
                        return OneTrack.NetType.WIFI;
                    }
                    if (activeNetworkInfo.getType() == 0) {
                        switch (activeNetworkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case SUBTYPE_CODE_16:
                                return OneTrack.NetType.MOBILE_2G;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case SUBTYPE_CODE_17:
                                return OneTrack.NetType.MOBILE_3G;
                            case 13:
                            case SUBTYPE_CODE_18:
                            case SUBTYPE_CODE_19:
                                return OneTrack.NetType.MOBILE_4G;
                            case SUBTYPE_CODE_20:
                                return OneTrack.NetType.MOBILE_5G;
                            default:
                                return OneTrack.NetType.UNKNOWN;
                        }
                    } else if (activeNetworkInfo.getType() == 9) {
                        return OneTrack.NetType.ETHERNET;
                    }
                    // connected through some other transport
                    return OneTrack.NetType.UNKNOWN;
                }
                // An active network that is only connecting, not yet connected, is reported the
                // same as having no network.
                return OneTrack.NetType.NOT_CONNECTED;
            }
            return OneTrack.NetType.NOT_CONNECTED;
        } catch (Exception e2) {
            Logger.error(i111i1iI.i111i1iI(new byte[]{}, 110), iiii11I1_2.i111i1iI(new byte[]{}, 32), e2);
            return OneTrack.NetType.UNKNOWN;
        }
    }
}
