/*
 * Single-field text editor for a product name. It opens empty, with no prefill from the starting
 * intent. Commit returns the typed text under "name" with result code 1, and back returns result
 * code 0 with no data. Callers must check for the non-zero code before reading the "name" extra.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

/**
 * 商品名称
 */
public class Pro_Name_Activity extends BaseActivity implements View.OnClickListener {

    private EditText content;
    private LinearLayout commit;
    private RelativeLayout back;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_product_name);
        initView();
    }

    private void initView() {
        back= (RelativeLayout) findViewById(R.id.shop_name_back);
        commit = (LinearLayout) findViewById(R.id.shop_name_commit);
        content = (EditText) findViewById(R.id.shop_name_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.shop_name_back:
                    // Back returns result code 0 with no intent, so the caller's data is null.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.shop_name_commit:
                    String str = content.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("name",str);
                    // Unlike the other product editors, this one uses result code 1, paired with
                    // the "name" key.
                    setResult(1,intent);
                    finish();
                    break;
            }
    }
}
