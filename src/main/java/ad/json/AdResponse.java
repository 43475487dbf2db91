/*
 * Wraps an ad API response: the constructor hands the raw string to ApiResponse, and the
 * overridden parseJson fills rawJson, items and extras from the JSON object. getItems then exposes
 * items only when isSuccess and hasData both hold.
 */
package ad.json;

import app.http.api.ApiResponse;

import app.helper.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.decoder.StringDecoder;
import text.decoder.StringDecoder2;

public class AdResponse extends ApiResponse {
    public JSONArray items;
    public JSONObject extras;
    public JSONObject rawJson;

    public AdResponse(String adResponseString) throws JSONException {
        super(adResponseString);
    }

    /**
     * Static factory with the same effect as the constructor; any JSONException propagates to the
     * caller.
     */
    public static AdResponse parse(String adResponseString) throws JSONException {
        return new AdResponse(adResponseString);
    }

    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public boolean hasData() {
        // A missing or empty array counts as no data.
        return items != null && items.length() > 0;
    }

    public JSONArray getItems() {
        // Returns null on failure or on an empty list, so callers must null-check.
        if (isSuccess() && hasData()) {
            return items;
        }
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        try {
            this.rawJson = json;
            json.optString(StringDecoder.decode(new byte[]{}, 79));
            // optJSONArray and optJSONObject return null when the key is absent or has another
            // type, so items and extras may be null after parsing.
            this.items = rawJson.optJSONArray(StringDecoder2.decode(new byte[]{}, 118));
            this.extras = rawJson.optJSONObject(StringDecoder.decode(new byte[]{}, 141));
            rawJson.optJSONArray(StringDecoder.decode(new byte[]{}, 223));
        } catch (Exception e) {
            // If json is null, rawJson is set to null and the next call throws; that exception is
            // logged here and swallowed, so items and extras keep their earlier values.
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 155), e);
        }
    }
}
