/*
 * Sends one blocking text request per call on a shared OkHttp client and returns the status code,
 * content type and body as an HttpResponse.
 */
package app.net.http;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

// Blocking text requests over OkHttp
public class ApiClient {

    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    /**
     * One client serves every instance, so connection pooling is shared; connecting and reading
     * each give up after 10 seconds.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    // POSTs the text (a GET when it is null); a request that cannot be made comes back with code -1
    public HttpResponse postText(String url, String text) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (text != null) {
                builder.post(RequestBody.create(text, MediaType.parse("text/plain; charset=utf-8")));
            }
            // Try-with-resources closes the response once the body is read; any HTTP status, error
            // codes included, is returned as it is.
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                return new HttpResponse(response.code(), response.header("Content-Type", ""), body != null ? body.string() : "");
            }
        } catch (Exception e) {
            // Bad URLs, timeouts and network errors all end here.
            return new HttpResponse(-1, "", "");
        }
    }
}
