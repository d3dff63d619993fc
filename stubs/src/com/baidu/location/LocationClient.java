// Plain stand-in for the Baidu location SDK (com.baidu.location), written for this project: start() reports, on the main looper,
// a network location read from system properties mldj.location.province / city / district / address / lat / lon.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Posts one network-type result built from system properties and ignores any set options,
     * while the Baidu SDK locates the device and can repeat by scan span.
     */
    public void start() {
        final BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.province = System.getProperty("mldj.location.province", "广东省");
        location.city = System.getProperty("mldj.location.city", "深圳市");
        location.district = System.getProperty("mldj.location.district", "南山区");
        location.addrStr = System.getProperty("mldj.location.address",
                "中国" + location.province + location.city + location.district + "科技园路1号");
        location.latitude = Double.parseDouble(System.getProperty("mldj.location.lat", "22.5405"));
        location.longitude = Double.parseDouble(System.getProperty("mldj.location.lon", "113.9345"));
        handler.post(() -> {
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
