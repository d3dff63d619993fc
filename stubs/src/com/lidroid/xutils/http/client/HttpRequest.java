// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project: HTTP methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {POST}
}
