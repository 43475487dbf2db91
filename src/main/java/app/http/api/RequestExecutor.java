/*
 * Sends one HttpRequest and returns its HttpResponse; ApiRequest.doLoad accepts any
 * implementation.
 */
package app.http.api;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface RequestExecutor {
    HttpResponse execute(HttpRequest request);
}
