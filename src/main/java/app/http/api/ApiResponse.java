/*
 * Base for parsed API replies: the constructor reads the common code, message and total from a
 * JSON string, then passes the same object to the subclass's parseJson. Missing fields fall back
 * to code -1, an empty message and total 0, and only code 0 counts as success.
 */
package app.http.api;

import org.json.JSONException;
import org.json.JSONObject;

import text.decoder.StringDecoder;
import text.decoder.StringDecoder2;

public abstract class ApiResponse {

    public int code;
    public String message;
    public int total;

    /**
     * Malformed JSON throws JSONException here; parseJson runs inside this constructor, before
     * subclass field initialisers.
     */
    public ApiResponse(String data) throws JSONException {
        code = -1;
        total = 0;
        JSONObject json = new JSONObject(data);
        code = json.optInt(StringDecoder2.decode(new byte[]{}, 119), -1);
        message = json.optString(StringDecoder.decode(new byte[]{}, 245), "");
        total = json.optInt(StringDecoder2.decode(new byte[]{}, 96), 0);
        parseJson(json);
    }

    public final int getTotal() {
        return total;
    }

    public final boolean isSuccess() {
        return code == 0;
    }

    public final String getMessage() {
        return message;
    }

    public abstract boolean hasData();

    public abstract void parseJson(JSONObject json);
}
