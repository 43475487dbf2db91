/*
 * Builds a request signature by joining the method, path and query parameters, then a sign key,
 * and passing the result to DigestUtils.digestString. sign is the only method and keeps no state
 * between calls.
 */
package app.net;

import android.text.TextUtils;

import app.helper.DigestUtils;
import app.http.api.NameValuePair;
import strings.codec.core.runtime.decode.StringDecoder;
import strings.codec.core.runtime.decode.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class UrlParams {
    // Hashes the prefix, the name-sorted encoded parameters (last value per name wins) and the sign key.
    public static String sign(String method, String path, List<NameValuePair> list, String signKey) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();

        // With a null list, no prefix, method, path or parameters are written, so only the
        // trailing separator and the sign key are hashed.
        if (list != null) {
            sb.append(StringDecoder.decode(new byte[]{}, 180));
            sb.append(StringDecoder.decode(new byte[]{}, 239));
            sb.append(method);
            sb.append(StringDecoder2.decode(new byte[]{37}, 47));
            sb.append(path);
            sb.append(StringDecoder.decode(new byte[]{}, 32));

            // The map keeps the last pair for each name, and the list records each distinct name
            // once. Null pairs and pairs with an empty name are skipped. For example, pairs b=1,
            // a=2, b=3 give the list [b, a], which sorts to [a, b] and encodes as a=2 then b=3.
            HashMap hashMap = new HashMap();
            List<String> arrayList = new ArrayList();
            for (NameValuePair nameValuePair : list) {
                if (nameValuePair != null && !TextUtils.isEmpty(nameValuePair.getName())) {
                    String name = nameValuePair.getName();
                    if (!hashMap.containsKey(name)) {
                        arrayList.add(name);
                    }
                    hashMap.put(name, nameValuePair);
                }
            }

            // Sorting by name makes the signature independent of the order in which the caller
            // added parameters.
            Collections.sort(arrayList);
            for (String name2 : arrayList) {
                // The joiner goes only between pairs, never before the first.
                if (sb2.length() > 0) {
                    sb2.append(StringDecoder2.decode(new byte[]{33}, 7));
                }
                // The one-argument URLEncoder.encode uses the platform default charset for both
                // names and values.
                sb2.append(URLEncoder.encode(name2));
                sb2.append(StringDecoder.decode(new byte[]{}, 86));
                sb2.append(URLEncoder.encode(((NameValuePair) hashMap.get(name2)).getValue()));
            }
        }
        // The sign key is appended after the parameters in the same builder, so it is the last
        // part hashed.
        sb2.append(StringDecoder.decode(new byte[]{}, 145));
        sb2.append(signKey);
        sb.append(sb2);
        return DigestUtils.digestString(sb.toString());
    }
}
