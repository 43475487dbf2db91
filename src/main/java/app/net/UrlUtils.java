/*
 * Provides string-level URL helpers. replaceParam rewrites every regex match of a named parameter
 * to a new value, and replaceParams applies it once per map entry. hasAnyQueryParam checks whether
 * a URL's query holds any of the given names. buildQuery turns name/value pairs into a URL-encoded
 * query string and returns null on the first encoding failure.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import app.helper.Logger;
import app.http.api.NameValuePair;

import codec.StringDecoder;
import codec.StringDecoder2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static String replaceParam(String url, String paramName, String paramValue) {
        // A blank url or name returns url untouched and untrimmed. Any other input returns a
        // trimmed string, even when nothing matches.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return url;
        }
        String trimmedUrl = url.trim();
        String trimmedParam = paramName.trim();
        if (TextUtils.isEmpty(trimmedUrl) || TextUtils.isEmpty(trimmedParam)) {
            return url;
        }
        // Pattern.quote makes regex characters in the name match literally. quoteReplacement keeps
        // $ and \ in the value literal. A null paramValue is concatenated as the text "null".
        String regex = StringDecoder.decode(new byte[]{}, 81) + Pattern.quote(trimmedParam) + StringDecoder2.decode(new byte[]{}, 110);
        String replacement = trimmedParam + StringDecoder.decode(new byte[]{}, 47) + paramValue;
        return trimmedUrl.replaceAll(regex, Matcher.quoteReplacement(replacement));
    }

    public static boolean hasAnyQueryParam(String url, List<String> paramNames) {
        if (!TextUtils.isEmpty(url) && paramNames != null && !paramNames.isEmpty()) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) { /* ignore malformed URL */ }

            // Opaque URIs such as mailto: have no query, and getQueryParameterNames would throw on
            // them, so they return false first.
            if (uri == null || uri.isOpaque()) {
                return false;
            }

            Set<String> queryNames = uri.getQueryParameterNames();
            if (queryNames != null && !queryNames.isEmpty()) {
                Iterator<String> iterator = paramNames.iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    // Matching is exact and case-sensitive against decoded parameter names, and
                    // the first hit returns true.
                    if (queryNames.contains(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String buildQuery(List<NameValuePair> params) {
        StringBuffer query = new StringBuffer();
        if (params != null) {
            Iterator<NameValuePair> iterator = params.iterator();
            while (iterator.hasNext()) {
                NameValuePair pair = iterator.next();
                try {
                    // Pairs with a null value are skipped entirely, name included.
                    if (pair.getValue() == null) {
                        continue;
                    }
                    String encodedName = URLEncoder.encode(pair.getName(), StringDecoder2.decode(new byte[]{}, 161));
                    query.append(encodedName);
                    query.append(StringDecoder.decode(new byte[]{}, 46));
                    String encodedValue = URLEncoder.encode(pair.getValue(), StringDecoder.decode(new byte[]{}, 64));
                    query.append(encodedValue);
                    query.append(StringDecoder2.decode(new byte[]{}, 129));
                } catch (Exception e) {
                    String errorMsg = StringDecoder.decode(new byte[]{}, 208) + e.toString();
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 95), errorMsg);
                    String paramMsg = StringDecoder2.decode(new byte[]{}, 251) + pair.toString();
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 148), paramMsg);
                    return null;
                }
            }
        }
        // Each appended pair ends with a separator. Removing the last character drops the trailing
        // one, and a null or empty list yields "".
        if (query.length() > 0) {
            query = query.deleteCharAt(query.length() - 1);
        }
        return query.toString();
    }

    /**
     * Entries are applied in map iteration order, and each replacement works on the previous
     * result. A later entry can therefore rewrite text produced by an earlier one. Null entries
     * are skipped.
     */
    public static String replaceParams(String url, Map<String, String> paramsMap) {
        if (!TextUtils.isEmpty(url) && paramsMap != null && !paramsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                url = replaceParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }
}
