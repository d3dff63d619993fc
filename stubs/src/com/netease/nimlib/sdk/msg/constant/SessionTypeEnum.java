// Plain stand-in for the NetEase NIM chat SDK, written for this project: session types.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
