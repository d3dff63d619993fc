/*
 * Single field for the shop service type; commit returns it under "service" and "type" with result code 6.
 */
package com.example.administrator.mldj.activitys;

public class ShopType_Activity extends OneEditActivity {
    public ShopType_Activity() {
        super("服务类型", 6, "service", "type");
    }
}
