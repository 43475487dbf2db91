/*
 * Records one download's state code and progress, plus whether its source supports ranged
 * requests, which defaults to true; toString joins the three values between decoded labels.
 */
package app.download.receiver;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CacheItem {
    public int state;
    public int progress;
    public boolean supportsRange = true;

    public CacheItem(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 241) + progress + StringDecoder.decode(new byte[]{}, 167) + supportsRange + StringDecoder2.decode(new byte[]{}, 10) + state + "}";
    }
}
