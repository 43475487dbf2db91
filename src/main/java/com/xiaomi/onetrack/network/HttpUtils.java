/*
 * Sends HTTP requests through HttpURLConnection and turns the response body into a string.
 * postForm, postFormWithSign, get, getWithParams and getWithParamsAndSign all pass through
 * doRequest, which encodes the parameter map with buildQuery and, when signing is asked for,
 * appends a digest that signParams builds from the same map. postBytes writes a raw byte body and
 * adds headers taken from ConfigManager, AppContext and NetworkUtils. checkUrlAvailable probes a
 * URL and follows redirects by hand, up to MAX_REDIRECTS. Every member is static, and the methods
 * share only constant fields such as the timeouts and the log tag.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.internal.text.decode.StringDecoder;
import stringguard.runtime.internal.text.decode.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *    http 请求框架： 实现http请求，并返回响应内容。
 */
public class HttpUtils {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static String LOG_TAG = StringDecoder.decode(new byte[]{}, 102);
    private static final String TEXT_KEY_0 = StringDecoder.decode(new byte[]{}, 0);
    private static final String TEXT_KEY_214 = StringDecoder.decode(new byte[]{}, 214);
    private static final String TEXT_KEY_16 = StringDecoder2.decode(new byte[]{}, 16);
    private static final String TEXT_KEY_178 = StringDecoder2.decode(new byte[]{}, 178);
    private static final String TEXT_KEY_253 = StringDecoder.decode(new byte[]{}, 253);
    private static final String TEXT_KEY_108 = StringDecoder2.decode(new byte[]{}, 108);
    public static final String TEXT_KEY_240 = StringDecoder2.decode(new byte[]{}, 240);
    public static final String TEXT_KEY_53 = StringDecoder2.decode(new byte[]{}, 53);
    public static final String TEXT_KEY_24 = StringDecoder2.decode(new byte[]{}, 24);
    public static final String TEXT_KEY_233 = StringDecoder2.decode(new byte[]{}, 233);
    public static final String TEXT_KEY_166 = StringDecoder2.decode(new byte[]{}, 166);

    /**
     * Timeouts are in milliseconds (10 s to connect, 15 s to read) and are applied to every
     * connection this class opens.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Limits checkUrlAvailable to three followed 3xx hops; on the fourth pass the loop stops and
     * reports the URL as available.
     */
    private static final int MAX_REDIRECTS = 3;

    /**
     * Private so the class is used only through its static methods.
     */
    private HttpUtils() {
    }

    /**
     *    直接将bytes类型的数据发送到访问地址url，返回响应内容
     */
    public static String postBytes(String url, byte[] data)
            throws IOException {
        // data.length is read here, so a null array throws NullPointerException before any
        // connection is opened.
        Logger.info(LOG_TAG, StringDecoder.decode(new byte[]{}, 89) + url + StringDecoder.decode(new byte[]{}, 235) + data.length);
        HttpURLConnection conn = null;
        OutputStream outstream = null;
        InputStream instream = null;
        try {
            // Each call opens its own connection; the timeouts, setDoOutput and all request
            // properties must be set before getOutputStream below, because that call connects.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 175));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 148));
            // The second entry of the ConfigManager values array is sent as a header and also
            // logged; the other headers carry the current time in millis, the network type and the
            // app version.
            String localHashKey = ConfigManager.getInstance().getConfigValues()[1];
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 214), localHashKey);
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 212), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 149), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 24), AppContext.getAppVersion());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 59));
            Logger.info(LOG_TAG, StringDecoder.decode(new byte[]{}, 27) + localHashKey);
            // The whole array is written in one call and flushed before the response is read.
            outstream = conn.getOutputStream();
            outstream.write(data, 0, data.length);
            outstream.flush();

            // The response code is only logged; getInputStream throws IOException for error
            // statuses, so those responses end in the catch below and the method returns null.
            int responseCode = conn.getResponseCode();
            instream = conn.getInputStream();
            byte[] result = IoUtils.readStream(instream);
            Logger.info(LOG_TAG, String.format(StringDecoder2.decode(new byte[]{}, 104), url, responseCode));
            // The body bytes are decoded with the named charset.
            return new String(result, StringDecoder.decode(new byte[]{}, 110));
        } catch (IOException e) {
            // An IOException from any step is logged with the URL and its message, and control
            // falls through to return null instead of propagating.
            Logger.error(LOG_TAG, String.format(StringDecoder2.decode(new byte[]{}, 2), url, e.getMessage()));
        } finally {
            // Runs on every path, including the successful return: streams are closed first, then
            // the connection is released.
            IoUtils.closeQuietly(instream);
            IoUtils.closeQuietly(outstream);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 发送一个带签名的请求，传入url和参数param
     */
    public static String postForm(String url, Map<String, String> param)
            throws IOException {
        // Always signs; use postFormWithSign to choose.
        return postFormWithSign(url, param, true);
    }

    public static String postFormWithSign(String url, Map<String, String> param, boolean isNeedSign)
            throws IOException {
        // The decoded method name decides in doRequest whether the query travels in the URL or in
        // the body.
        return doRequest(StringDecoder2.decode(new byte[]{}, 195), url, param, isNeedSign);
    }

    /**
     * 检查对应的url地址，是否可用
     */
    public static boolean checkUrlAvailable(String url) {
        // A null or empty URL is reported as available without sending any request.
        if (TextUtils.isEmpty(url)) {
            Logger.info(LOG_TAG, StringDecoder.decode(new byte[]{}, 88));
            return true;
        }
        HttpURLConnection conn = null;
        boolean isSuccess = false;
        try {
            // the connections may be redirected for multi-times, so here use a tried to count
            // the redirects, avoid dead-cycle
            int tried = 0;
            int responseCode = 0;
            // responseCode starts at 0, so the first pass skips the redirect branch (0 / 100 == 0)
            // and requests the original URL.
            while (true) {
                if (tried >= MAX_REDIRECTS) {
                    // too many redirects, the url is treated as available
                    Logger.info(LOG_TAG, StringDecoder2.decode(new byte[]{}, 19));
                    isSuccess = true;
                    break;
                }
                // A 3xx from the previous pass (for example 301 / 100 == 3) reads the target from
                // a header of the old connection before disconnecting it; if that header is
                // absent, new URL(null) throws and the catch below returns false.
                if (responseCode / 100 == 3) {
                    // if the url is moved permanently or temporarily, get the new url to try again
                    tried++;
                    String redirectUrl = conn.getHeaderField(StringDecoder2.decode(new byte[]{}, 30));
                    Logger.info(LOG_TAG, StringDecoder2.decode(new byte[]{}, 236) + redirectUrl);
                    conn.disconnect();

                    // trial with the new url
                    url = redirectUrl;
                }

                // A new connection is opened for each hop, and every hop is sent with the same
                // method and timeouts.
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);    // manually deal with redirect, so disable the default redirect to check the redirect code
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 82));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                // get the response-code to decide if is needed to retry for redirect, or request succeeded
                responseCode = conn.getResponseCode();
                Logger.info(LOG_TAG, StringDecoder.decode(new byte[]{}, 116) + url + StringDecoder2.decode(new byte[]{}, 7) + responseCode);

                // Any status outside 3xx and 5xx counts as available: 200 and 404 both succeed,
                // 503 fails, and 302 goes round the loop again.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    // if the reqeust is success, return true
                    isSuccess = true;
                    break;
                }
                if (responseCode / 100 != 3) {
                    // a 5xx code means the url is not available
                    break;
                }
                // else only deal with 3xx(redirect) code
            }
        } catch (ProtocolException e) {
            // ProtocolException is caught before the general handler; only a message containing
            // the decoded text counts as available, and any other message leaves the result false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder2.decode(new byte[]{}, 217))) {
                // this protocol error still counts as available
                Logger.info(LOG_TAG, StringDecoder.decode(new byte[]{}, 186));
                isSuccess = true;
            }
        } catch (Exception e) {
            // Any other failure, such as a malformed URL, an unreachable host or a timeout, leaves
            // the result false.
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 104) + e.getMessage());
        } finally {
            // Releases whichever connection was opened last; errors while disconnecting do not
            // change the result.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                // closing errors are ignored
            }
        }
        return isSuccess;
    }

    /**
     *    请求方式1： 不带参数、不签名的请求
     */
    public static String get(String url)
            throws IOException {
        // With no parameters, no query is built, so nothing is appended to the URL and no body is
        // sent.
        return getWithParamsAndSign(url, null, false);
    }

    /**  附带参数并签名的请求*/
    public static String getWithParams(String url, Map<String, String> indexParams)
            throws IOException {
        return getWithParamsAndSign(url, indexParams, true);
    }

    public static String getWithParamsAndSign(String url, Map<String, String> indexParams, boolean isNeededSign)
            throws IOException {
        return doRequest(StringDecoder.decode(new byte[]{}, 193), url, indexParams, isNeededSign);
    }

    /**
     *  按请求类型对Url地址进行请求，失败时返回null
     * method : 请求类型。
     */
    private static String doRequest(String method, String baseUrl, Map<String, String> params, boolean isNeedSign) {
        // baseUrl is kept unchanged for the success log, while url may gain the query.
        String url = baseUrl;
        HttpURLConnection conn = null;
        InputStream instream = null;
        OutputStream outStream = null;
        try {
            String query = null;
            // Signing happens only inside buildQuery, so a null map gives no query and no
            // signature, even when isNeedSign is true.
            if (params == null) {
                query = null;
            } else {
                query = buildQuery(params, isNeedSign);
            }
            // Only for the method matching this decoded name is the query appended to the URL
            // after a decoded separator; for other methods the URL is left as given.
            if (StringDecoder.decode(new byte[]{}, 199).equals(method) && query != null) {
                url += StringDecoder2.decode(new byte[]{}, 121) + query;
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // The first branch only sets the method; the second also writes a body, but only when
            // a query exists.
            if (StringDecoder.decode(new byte[]{}, 43).equals(method)) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 231));
            } else if (StringDecoder2.decode(new byte[]{}, 208).equals(method) && query != null) {
                // the query is sent as the request body
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 63));
                // The content type header is set and the query bytes are written in the charset
                // named here, before the response is requested.
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 61));
                conn.setDoOutput(true);
                byte[] content = query.getBytes(StringDecoder2.decode(new byte[]{}, 64));
                outStream = conn.getOutputStream();
                outStream.write(content, 0, content.length);
                outStream.flush();
            }

            // Error statuses make getInputStream throw, which leads to the catch and a null
            // result; the code itself is only logged.
            int responseCode = conn.getResponseCode();
            instream = conn.getInputStream();
            byte[] result = IoUtils.readStream(instream);
            Logger.info(LOG_TAG, String.format(StringDecoder2.decode(new byte[]{}, 231), baseUrl, responseCode));
            return new String(result, StringDecoder2.decode(new byte[]{}, 20));
        } catch (Exception e) {
            // Every exception is logged with its stack trace and turned into null; the finally
            // block still closes the streams and disconnects.
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 139), e);
            return null;
        } finally {
            IoUtils.closeQuietly(instream);
            IoUtils.closeQuietly(outStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     *	对请求数据map    进行编码
     *	isEncoderSign ：  是否需要附加签名
     */
    private static String buildQuery(Map<String, String> params, boolean isEncoderSign) {
        // Pairs are joined with a separator placed only between them, so a map {a=1, ""=2} yields
        // a single pair for a; null or empty keys are skipped, and a null value is replaced by a
        // decoded default before URL encoding.
        StringBuilder query = new StringBuilder();
        // Pairs follow the map's own iteration order; the signature does not depend on it, because
        // signParams sorts the keys separately.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            Map.Entry<String, String> entry = null;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 126));
                }
                query.append(URLEncoder.encode(entry.getKey(), StringDecoder2.decode(new byte[]{}, 140)));
                query.append(StringDecoder2.decode(new byte[]{}, 19));
                query.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder2.decode(new byte[]{}, 13) : entry.getValue(), StringDecoder2.decode(new byte[]{}, 18)));
            }
            if (isEncoderSign) {
                // The signature covers the whole map; for a null value the StringBuilder in
                // signParams appends the text "null", whereas the query above encodes the decoded
                // default instead.
                String sign = signParams(params);
                // The same leading-separator rule applies, so a map with only empty keys yields a
                // query that holds just the signature pair.
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 161));
                }
                query.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 5)));
                query.append(StringDecoder.decode(new byte[]{}, 108));
                query.append(URLEncoder.encode(sign, StringDecoder2.decode(new byte[]{}, 66)));
            }
        } catch (UnsupportedEncodingException e) {
            // When a charset is unsupported, the error is logged and whatever was built so far is
            // returned.
            Logger.error(LOG_TAG, StringDecoder2.decode(new byte[]{}, 76));
        }
        return query.toString();
    }

    /**
     *    对参数按key排序拼接后计算签名
     */
    public static String signParams(Map<String, String> params) {
        // Keys are sorted in natural String order, and each key is followed directly by its value
        // with no separator, so {b=2, a=1} becomes "a1b2" before the decoded suffix is added and
        // the result is hashed to hex by HashUtils.
        StringBuilder joiner = new StringBuilder();
        // For a null map, only the suffix is hashed, so every such call returns the same digest.
        if (params != null) {
            List<String> sortedKeys = new ArrayList<String>(params.keySet());
            Collections.sort(sortedKeys);
            for (String sortedKey : sortedKeys) {
                if (TextUtils.isEmpty(sortedKey)) {
                    continue;
                }
                joiner.append(sortedKey);
                joiner.append(params.get(sortedKey));
            }
        }
        joiner.append(StringDecoder.decode(new byte[]{}, 176));
        return HashUtils.digestStringHex(joiner.toString());
    }
}
