/*
 * Single field for the delivery range in km; commit returns it under "scope", an empty field
 * only shows a toast.
 */
package com.example.administrator.mldj.activitys;

import iutils.ToastUtil;

public class DeliverScopeSettingActivity extends OneEditActivity {
    public DeliverScopeSettingActivity() {
        super("配送范围（公里）", 0, "scope");
    }

    @Override
    boolean check(String str) {
        if (str.equals("")) {
            ToastUtil.shortToast(this, "配送范围为空");
            return false;
        }
        return true;
    }
}
