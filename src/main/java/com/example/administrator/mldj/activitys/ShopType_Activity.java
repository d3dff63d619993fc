/*
 * Single field for the shop service type; commit returns it under "service" with result code 4.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

public class ShopType_Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_one_edit);
        initView();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.shop_name_back);
        commit = (LinearLayout) findViewById(R.id.shop_name_commit);
        content = (EditText) findViewById(R.id.shop_name_content);
        ((TextView) findViewById(R.id.one_edit_title)).setText("服务类型");
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_name_back:
                setResult(0);
                finish();
                break;
            case R.id.shop_name_commit:
                String str = content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("service", str);
                setResult(4, intent);
                finish();
                break;
        }
    }
}
