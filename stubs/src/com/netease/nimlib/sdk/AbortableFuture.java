// Plain stand-in for the NetEase NIM chat SDK, written for this project: a pending sign-in.
// It calls back on the main looper: onSuccess for an account, onFailed(302) for an empty one.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class AbortableFuture<T> {
    private final T result;

    public AbortableFuture(T result) {
        this.result = result;
    }

    public void setCallback(final RequestCallback<T> callback) {
        final boolean ok = !(result instanceof LoginInfo) || ((LoginInfo) result).getAccount() != null
                && !((LoginInfo) result).getAccount().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(302);
            }
        });
    }
}
