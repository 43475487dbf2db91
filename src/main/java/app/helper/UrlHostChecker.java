/*
 * Tests whether a URL's host ends with any of three decoded suffixes. extractHost parses the URL
 * with java.net.URL and logs the host, and hasKnownHostSuffix treats a parse failure the same as
 * an empty host.
 */
package app.helper;

import android.text.TextUtils;

import strings.encoded.codec.runtime.decoder.StringDecoder;
import strings.encoded.codec.runtime.decoder.StringDecoder2;

import java.net.URL;

/**
 * Checks whether a URL's host ends with one of a fixed set of suffixes.
 */
public class UrlHostChecker {

    public static boolean hasKnownHostSuffix(String url) {
        String host = extractHost(url);
        // endsWith is a plain string test, so a suffix without a leading dot also matches hosts
        // that merely end in those characters.
        return !TextUtils.isEmpty(host)
                && (host.endsWith(StringDecoder.decode(new byte[] { }, 245))
                || host.endsWith(StringDecoder2.decode(new byte[] { }, 111))
                || host.endsWith(StringDecoder2.decode(new byte[] { }, 216)));
    }

    public static String extractHost(String url) {
        String host;
        try {
            // Null, relative or unknown-protocol strings throw MalformedURLException, which is
            // caught below.
            host = new URL(url).getHost();
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[] { }, 73), StringDecoder2.decode(new byte[] { }, 39), e);
            host = "";
        }
        Logger.logDebug(StringDecoder2.decode(new byte[] { }, 164), StringDecoder2.decode(new byte[] { }, 233) + host);
        return host;
    }
}
