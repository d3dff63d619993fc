/*
 * Single field for the shop service type; commit returns it under "service" with result code 4.
 */
package com.example.administrator.mldj.activitys;

public class ShopType_Activity extends OneEditActivity {
    public ShopType_Activity() {
        super("服务类型", 4, "service");
    }
}
