/*
 * Displays the zhangdan_more_detail layout with the action bar hidden and registers itself with
 * MeiLinApplication; it loads no data and handles no input.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

public class ZhangdanDetail_Activity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        setContentView(R.layout.zhangdan_more_detail);
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
    }
}
