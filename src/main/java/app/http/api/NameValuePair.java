package app.http.api;

import android.util.Pair;

import strings.crypto.codec.text.decoder.StringDecoder2;

public class NameValuePair extends Pair<String, String> {
    /**
     * Creates a new pair
     *
     * @param name  name of the pair, must not be null
     * @param value value of the pair, must not be null
     */
    public NameValuePair(String name, String value) {
        super(name, value);
        if (name == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 233));
        }
        if (value == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 53));
        }
    }

    /**
     * Returns the parameter name
     *
     * @return the name of the pair
     */
    public String getName() {
        return super.first;
    }

    /**
     * Returns the parameter value
     *
     * @return the value of the pair
     */
    public String getValue() {
        return super.second;
    }
}
