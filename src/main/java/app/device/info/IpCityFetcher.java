/*
 * Asks a remote endpoint for the public IP and city through the shared HTTP client and keeps the
 * answer in a lazily created singleton. getIp and getCity return empty strings until a response
 * has been parsed.
 */
package app.device.info;

import android.text.TextUtils;

import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class IpCityFetcher {

    public static String TAG = "NetIpCityUtils";
    public static IpCityFetcher instance;
    public String ip = "";
    public String city = "";

    public static IpCityFetcher getInstance() {
        if (instance == null) {
            instance = new IpCityFetcher();
        }

        return instance;
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public void fetchLocation() {

        // fetch the public ip and city
        HttpClientManager.getInstance().execute(StringDecoder.decode(new byte[]{}, 100), null, new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) {

                // An empty body only logs and leaves earlier values unchanged.
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // The ip sits in a nested object and the city at the top level; a missing
                        // nested object throws, is caught and logged, and keeps both fields as
                        // before, while optString gives an empty string for a missing field.
                        JSONObject ipJson = jsonObject.getJSONObject(StringDecoder2.decode(new byte[]{}, 52));
                        ip = ipJson.optString(StringDecoder2.decode(new byte[]{}, 34));
                        city = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 186));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 198) + e.getMessage());
                    }
                } else {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 113));
                }
            }
        }, StringDecoder2.decode(new byte[]{}, 254));
    }
}
