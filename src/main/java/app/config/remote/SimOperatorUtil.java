package app.config.remote;

import android.content.Context;

import app.net.NetworkUtils;

// The SIM's carrier from its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
public class SimOperatorUtil {

    public static int getSimCarrierType(Context context) {
        String prefix = NetworkUtils.getSimPrefix(context);
        if (prefix == null) {
            return 0;
        }
        switch (prefix) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
