// Stand-in for the Xiaomi ad SDK's HTTP request description: url, method, headers and parameters.
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import app.http.api.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public enum Method { GET, POST }

    public final String url;
    public Method method = Method.GET;
    public final List<NameValuePair> headers = new ArrayList<>();
    public final List<NameValuePair> params = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    // header
    public void a(String name, String value) {
        headers.add(new NameValuePair(name, value == null ? "" : value));
    }

    // parameter
    public void b(String name, String value) {
        params.add(new NameValuePair(name, value == null ? "" : value));
    }

    public String a() {
        return url;
    }

    public List<NameValuePair> b() {
        return headers;
    }

    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    public String e() {
        return Uri.parse(url).getPath();
    }

    public List<NameValuePair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + params;
    }
}
