// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project: a reply.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
