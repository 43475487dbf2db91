/*
 * Holds the status code, status message and body stream of one HTTP exchange; isSuccess treats
 * only status 200 as success, so other 2xx codes count as failures.
 */
package app.http.api;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {
    public int statusCode;
    public String message;
    public InputStream body;


    public HttpResponse(int statusCode, String message, long contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    public InputStream getBody() {
        return this.body;
    }

    public boolean isSuccess() {
        return (statusCode == HttpURLConnection.HTTP_OK);
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
