/*
 * Shows the payment text decoded from a scanned code ("result", with "isScanCode").
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

/**
 * Display-only screen: it reads its extras once in onCreate and never changes them.
 */
public class SweepPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sweep_payment);
        // Without the "result" extra, the label reads "null".
        String result = getIntent().getStringExtra("result");
        // isScanCode defaults to false, which drops the prefix and shows the text alone.
        boolean isScanCode = getIntent().getBooleanExtra("isScanCode", false);
        ((TextView) findViewById(R.id.tv_sweep_result)).setText((isScanCode ? "扫码内容：" : "") + result);
        // Back only finishes; nothing is returned.
        findViewById(R.id.sweep_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
