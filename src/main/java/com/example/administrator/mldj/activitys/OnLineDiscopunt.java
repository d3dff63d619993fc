/*
 * Single field for the online-payment discount; commit returns it under "discount".
 */
package com.example.administrator.mldj.activitys;

public class OnLineDiscopunt extends OneEditActivity {
    public OnLineDiscopunt() {
        super("在线支付折扣", 0, "discount");
    }
}
