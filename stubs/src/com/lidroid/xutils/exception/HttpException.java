// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project:
// a failed request (connection error or an HTTP error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int code, String message) {
        super(code + " " + message);
    }
}
