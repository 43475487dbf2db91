/*
 * Carries one ad request: name, status, token, an optional prebuilt JSON object, and the listener
 * to notify. toString serializes it, preferring the prebuilt object.
 */
package ad.json;

import ad.request.AdRequestListener;

import app.helper.Logger;

import org.json.JSONObject;

import text.decoder.StringDecoder;
import text.decoder.StringDecoder2;

public class JsonPayload {
    public String name;

    /**
     * Defaults to 1 unless the caller sets it.
     */
    public int status = 1;

    public JSONObject json;

    public String token;

    public AdRequestListener listener;

    @Override
    public String toString() {
        // When json is set, name, status and token are ignored.
        if (json != null) {
            return json.toString();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value leaves that key out, so a null name or token is
            // omitted.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 120), name);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 182), status);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 216), token);
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 123), e);
        }
        // Returns null instead of throwing if building the object failed.
        return null;
    }
}
