/*
 * Merges Volley's success and error callbacks so one object can serve both.
 */
package com.example.administrator.mldj.net;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
