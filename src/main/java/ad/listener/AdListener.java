/*
 * Callback taking a JsonPayload; AdLoader implements it to start requests.
 */
package ad.listener;

import ad.json.JsonPayload;

public interface AdListener {

    void onResult(JsonPayload adPayload);
}
