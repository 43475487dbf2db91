/*
 * Builds a query string from fixed separator pieces, six values taken from the given map and the
 * current time. Each value is looked up through DeviceInfo.getMapValueOrEmpty. The result depends
 * on the order of the appends, so moving any step changes the output. warmUp has an empty body.
 */
package app.config;

import com.deviceinfo.DeviceInfo;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.AltStringDecoder;

import java.util.HashMap;

public class RequestSigner {

    /**
     * Calling this has no effect beyond loading the class.
     */
    public static void warmUp() {

    }

    // Assembles the query from the map values and the current time.
    public static String buildSignedQuery(HashMap query) {
        StringBuilder sb = new StringBuilder();

        sb.append(StringDecoder.decode(new byte[]{}, 168));
        sb.append(DeviceInfo.getMapValueOrEmpty(query, AltStringDecoder.decode(new byte[]{}, 0)));
        sb.append(AltStringDecoder.decode(new byte[]{}, 193));
        sb.append(DeviceInfo.getMapValueOrEmpty(query, AltStringDecoder.decode(new byte[]{}, 18)));
        sb.append(StringDecoder.decode(new byte[]{}, 110));
        sb.append(DeviceInfo.getMapValueOrEmpty(query, AltStringDecoder.decode(new byte[]{}, 230)));
        sb.append(StringDecoder.decode(new byte[]{}, 0));
        sb.append(DeviceInfo.getMapValueOrEmpty(query, StringDecoder.decode(new byte[]{}, 213)));
        sb.append(StringDecoder.decode(new byte[]{}, 143));
        sb.append(DeviceInfo.getMapValueOrEmpty(query, AltStringDecoder.decode(new byte[]{}, 3)));
        sb.append(StringDecoder.decode(new byte[]{}, 126));
        sb.append(DeviceInfo.getMapValueOrEmpty(query, AltStringDecoder.decode(new byte[]{}, 54)));
        sb.append(StringDecoder.decode(new byte[]{}, 106));
        // The time is read at the moment of the call, so two calls with the same map can give
        // different strings.
        sb.append(DeviceInfo.formatTime(System.currentTimeMillis(), AltStringDecoder.decode(new byte[]{}, 106)));
        return sb.toString();
    }
}
