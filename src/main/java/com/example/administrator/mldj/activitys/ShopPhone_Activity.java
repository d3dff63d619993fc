/*
 * Single field for the shop telephone; commit returns it under "phone" with result code 3.
 */
package com.example.administrator.mldj.activitys;

public class ShopPhone_Activity extends OneEditActivity {
    public ShopPhone_Activity() {
        super("店铺电话", 3, "phone");
    }
}
