package app.download.receiver;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CacheItem {
    public int start;
    public int end;
    public boolean supportsRange = true;

    public CacheItem(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 241) + end + StringDecoder.decode(new byte[]{}, 167) + supportsRange + StringDecoder2.decode(new byte[]{}, 10) + start + "}";
    }
}
