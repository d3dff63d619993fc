// Plain stand-in for the NetEase NIM chat SDK, written for this project: the kit shows no progress dialog here.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {
    public static void dismissProgressDialog() {
    }
}
