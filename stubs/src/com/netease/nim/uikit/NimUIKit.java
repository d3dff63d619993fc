// Plain stand-in for the NetEase NIM chat SDK, written for this project: the chat UI kit.
// startChatting opens nothing; it records the account it was asked to chat with.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NimUIKit {
    public static String account;
    public static String lastChatAccount;

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static void startChatting(Context context, String account, SessionTypeEnum type, Object customization,
                                     Object anchor) {
        lastChatAccount = account;
    }
}
