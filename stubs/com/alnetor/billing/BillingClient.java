// Stand-in for the pay server and billing SDK behind app.config.remote.PayApi: records the order and answers it unpaid.
package com.alnetor.billing;

import java.util.HashMap;

public class BillingClient {
    public static final int UNPAID = 1;

    public static HashMap<String, String> createOrder(HashMap<String, String> order) {
        return new HashMap<>(order);
    }

    // The payment's result code for a recorded order: no payment goes through here.
    public static int pay(HashMap<String, String> record) {
        return UNPAID;
    }
}
