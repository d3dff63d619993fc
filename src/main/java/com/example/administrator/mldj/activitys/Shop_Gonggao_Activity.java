/*
 * Single field for the shop notice; commit returns it under "gonggao" with result code 1.
 */
package com.example.administrator.mldj.activitys;

public class Shop_Gonggao_Activity extends OneEditActivity {
    public Shop_Gonggao_Activity() {
        super("店铺公告", 1, "gonggao");
    }
}
