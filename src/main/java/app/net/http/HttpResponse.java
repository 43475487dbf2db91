package app.net.http;

// A finished request: status code, content type and the response text
public class HttpResponse {
    public final int code;
    public final String contentType;
    public final String body;

    public HttpResponse(int code, String contentType, String body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
