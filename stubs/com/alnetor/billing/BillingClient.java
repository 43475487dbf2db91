// Stand-in for the pay server and billing SDK behind app.config.remote.PayApi: records the order and answers it unpaid.
package com.alnetor.billing;

import java.util.HashMap;

public class BillingClient {
    public static HashMap<String, String> createOrder(HashMap<String, String> order) {
        return new HashMap<>(order);
    }
}
