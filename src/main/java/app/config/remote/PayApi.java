package app.config.remote;

import com.alnetor.billing.BillingClient;
import com.hk.ads.AdSlot;

import java.util.HashMap;
import java.util.Map;

// Places pay orders with the billing back end and keeps the record of the last one.
public class PayApi {
    private static final PayApi instance = new PayApi();
    public HashMap<String, String> orderTempInfo;
    // The pay plug-in of the chosen position, which hears the back end's answer.
    public AdSlot channel;

    public static PayApi getInstance() {
        return instance;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void orderPay(Map order) {
        HashMap<String, String> fields = new HashMap<>();
        for (Object key : order.keySet()) {
            fields.put(String.valueOf(key), String.valueOf(order.get(key)));
        }
        orderTempInfo = BillingClient.createOrder(fields);
        if (channel != null) {
            PlaybackSettings answer = new PlaybackSettings(orderTempInfo);
            answer.setErrorCode(BillingClient.pay(orderTempInfo));
            answer.applyFrom(channel);
            channel.onResult(answer);
        }
    }
}
