// Plain stand-in for the NetEase NIM chat SDK, written for this project: nothing to cache here.
package com.netease.nim.uikit.cache;

public class DataCacheManager {
    public static void buildDataCacheAsync() {
    }
}
