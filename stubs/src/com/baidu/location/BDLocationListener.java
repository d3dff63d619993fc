// Plain stand-in for the Baidu location SDK (com.baidu.location), written for this project: the listener.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
