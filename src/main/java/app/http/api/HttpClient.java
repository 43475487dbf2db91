/*
 * Sends one HTTP request through HttpURLConnection and turns the reply into an HttpResponse. At
 * class load a static block replaces the process-wide default HTTPS socket factory with one that
 * enables every protocol the provider supports on each SSL socket. doRequest drives the flow:
 * openConnection applies headers, method and timeouts, writes a form body through writeBody for
 * POST, and connects. A single 301 or 302 is followed, and a 200 reply yields the body stream,
 * possibly wrapped in GZIPInputStream depending on the content encoding. Any exception ends the
 * request with a null result.
 */
package app.http.api;

import android.text.TextUtils;

import app.helper.Logger;
import app.helper.TimeUtils;
import app.io.StreamUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import strings.crypto.codec.text.decoder.StringDecoder;
import strings.crypto.codec.text.decoder.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements RequestExecutor {
    /**
     * Three times TimeUtils.MILLIS_PER_SECOND; execute uses it for both the connect and the read
     * timeout, so each phase gets its own limit of that length.
     */
    public static final int TIMEOUT_MS = 3 * TimeUtils.MILLIS_PER_SECOND;

    @Override
    public HttpResponse execute(HttpRequest paramHttpRequest) {
        return doRequest(paramHttpRequest, TIMEOUT_MS);
    }

    // Installs a default SSL socket factory that sets the enabled protocols on every socket it creates.
    static {
        // The anonymous factory's initializer throws the checked exceptions of
        // SSLContext.getInstance and init, which surface here; if either is thrown the platform's
        // default factory stays in place.
        try {
            // Affects every HttpsURLConnection created in the process after class load, not only
            // those opened by this class.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext sslcontext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 199));
                    sslcontext.init(null, null, null);
                    delegate = sslcontext.getSocketFactory();
                }


                @Override
                public Socket createSocket(String arg0, int arg1) throws IOException, UnknownHostException {
                    return enableSupportedProtocols(delegate.createSocket(arg0, arg1));
                }

                @Override
                public Socket createSocket(String arg0, int arg1, InetAddress arg2, int arg3)
                        throws IOException, UnknownHostException {
                    return enableSupportedProtocols(delegate.createSocket(arg0, arg1, arg2, arg3));
                }

                @Override
                public Socket createSocket(InetAddress arg0, int arg1)
                        throws IOException {
                    return enableSupportedProtocols(delegate.createSocket(arg0, arg1));
                }

                @Override
                public Socket createSocket(InetAddress arg0, int arg1, InetAddress arg2,
                                           int arg3) throws IOException {
                    return enableSupportedProtocols(delegate.createSocket(arg0, arg1, arg2, arg3));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket s, String host, int port,
                                           boolean autoClose) throws IOException {
                    return enableSupportedProtocols(delegate.createSocket(s, host, port,
                            autoClose));
                }

                // Replaces the enabled protocol list with the full supported list, so versions the
                // provider supports but leaves off by default are also offered; sockets that are
                // not SSLSocket pass through unchanged.
                public final Socket enableSupportedProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(((SSLSocket) socket).getSupportedProtocols());
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException localKeyManagementException) {
            localKeyManagementException.printStackTrace();
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        }
    }

    // Writes the non-empty parameters form-encoded as the request body.
    public final void writeBody(HttpURLConnection connection, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            connection.setDoOutput(true);
            List<NameValuePair> params = request.f();
            StringBuilder sb = null;
            // With null or empty params no body is written, though output stays enabled.
            if (null != params && params.size() > 0) {
                sb = new StringBuilder();
                for (int i = 0; i < params.size(); ++i) {
                    NameValuePair param = params.get(i);
                    // A pair is skipped if it or its name or value is null or empty, so
                    // (a,1),(b,""),(c,2) encodes only a and c.
                    if ((null == param)
                            || TextUtils.isEmpty(param.getName())
                            || TextUtils.isEmpty(param.getValue())) {
                        continue;
                    }
                    String key = URLEncoder.encode(param.getName(), StringDecoder2.decode(new byte[]{}, 246));
                    sb.append(key);
                    sb.append(StringDecoder.decode(new byte[]{}, 204));

                    String value = URLEncoder.encode(param.getValue(),
                            StringDecoder.decode(new byte[]{}, 98));
                    sb.append(value);
                    sb.append(StringDecoder2.decode(new byte[]{}, 178));
                }
                // Drops the final character left by the separator after the last kept pair; if
                // every pair was skipped, an empty body is still written.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                // Opening the output stream starts the connection, which is why openConnection
                // sets headers, method and timeouts before calling this method.
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(sb.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // ignore
        } finally {
            // Runs even after a swallowed exception; a failed write is not reported, and
            // openConnection goes on to connect.
            StreamUtils.closeQuietly(writer);
        }
    }

    public final HttpURLConnection openConnection(String url, HttpRequest request,
                                                   int timeout) throws Exception {

        URL u = new URL(url);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        List<NameValuePair> headers = request.b();
        if (headers != null) {
            for (NameValuePair h : headers) {
                c.setRequestProperty(h.getName(), h.getValue());
            }
        }
        // Only the GET value of request.d() gets the first decoded method name; any other value
        // gets the second.
        c.setRequestMethod((request.d() == HttpRequest.Method.GET) ? StringDecoder2
                .decode(new byte[]{}, 208) : StringDecoder.decode(new byte[]{}, 61));
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        // The body is written only for POST, so other non-GET values send the second method name
        // with no body.
        if (request.d() == HttpRequest.Method.POST) {
            writeBody(c, request);
        }
        c.connect();
        return c;
    }

    public HttpResponse doRequest(HttpRequest request, int timeout) {
        HttpURLConnection c = null;
        try {
            c = openConnection(request.a(), request, timeout);
            int code = c.getResponseCode();
            String message = c.getResponseMessage();
            // Only one 301 or 302 hop is followed; a further redirect status from the new location
            // falls through to the non-200 branch.
            if (code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // A missing Location header leaves location null, and reopening with it throws, so
                // the request returns null.
                String location = c.getHeaderField(StringDecoder.decode(new byte[]{}, 154));
                c.disconnect();
                String TAG = StringDecoder2.decode(new byte[]{}, 23);
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, 70));
                sb.append(code);
                sb.append(StringDecoder2.decode(new byte[]{}, 120));
                sb.append(message);
                sb.append(StringDecoder.decode(new byte[]{}, 213));

                sb.append(location);
                sb.append(StringDecoder.decode(new byte[]{}, 75));
                Logger.logInfo(TAG, sb.toString());
                // Reuses the same request, so headers, method and any POST body are sent again to
                // the new URL.
                c = openConnection(location, request, timeout);
                code = c.getResponseCode();
                message = c.getResponseMessage();
            }
            String TAG = StringDecoder2.decode(new byte[]{}, 254);
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(message)) {
                sb.append(StringDecoder2.decode(new byte[]{}, 185));
                sb.append(code);
            } else {
                TAG = StringDecoder2.decode(new byte[]{}, 48);
                sb.append(StringDecoder2.decode(new byte[]{}, 92));
                sb.append(code);
                sb.append(StringDecoder2.decode(new byte[]{}, 30));

                sb.append(message);
            }
            Logger.logInfo(TAG, sb.toString());
            // Any status other than 200, including 204 or a leftover redirect, returns a response
            // with a null body and the connection not disconnected.
            if (code != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(code, message, 0, null);
            }

            InputStream is = c.getInputStream();
            // When the lower-cased Content-Encoding contains the decoded marker, the stream is
            // read through GZIPInputStream, so callers receive decompressed bytes.
            if (!TextUtils.isEmpty(c.getContentEncoding())) {
                String contentEncoding = c.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(contentEncoding)) {
                    if (contentEncoding.indexOf(StringDecoder2.decode(new byte[]{}, 202)) >= 0) {
                        is = new GZIPInputStream(c.getInputStream());
                    }
                }
            }
            // The connection is not disconnected here because the returned stream still reads from
            // it; the caller owns that stream.
            return new HttpResponse(code, message, c.getContentLength(), is);
        } catch (Exception e) {
            // Any failure in connecting, redirecting or reading headers is logged and reported as
            // null rather than as an HttpResponse.
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 235),
                    StringDecoder.decode(new byte[]{}, 219),
                    e);
            return null;
        }
    }
}
