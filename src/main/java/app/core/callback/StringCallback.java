/*
 * Single-method callback that hands one string result to whoever implements it.
 */
package app.core.callback;

public interface StringCallback {
    void onResult(String resultMessage);
}
