/*
 * Declares one callback, onPayResult, which receives a PayResult answer.
 */
package app.service;

public interface ResultCallback {
    void onPayResult(PayResult result);
}
