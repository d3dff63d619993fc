/*
 * Shows the activity_dianputupian layout and registers itself in the application's activity list;
 * it does nothing else.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

public class DianpuTupianActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dianputupian);
		MeiLinApplication.getApplication().addActivity(this);
	}
}
