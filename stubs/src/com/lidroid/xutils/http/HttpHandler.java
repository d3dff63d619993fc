// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project:
// the handle send() returns (the project never uses it).
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
