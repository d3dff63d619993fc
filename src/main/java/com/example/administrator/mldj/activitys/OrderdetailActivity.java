/*
 * Empty activity screen; onCreate only calls the base implementation and sets no layout.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class OrderdetailActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
