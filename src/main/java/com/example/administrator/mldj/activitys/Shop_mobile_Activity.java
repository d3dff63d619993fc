/*
 * A screen that collects a phone number as free text and returns it to its caller. Back and commit
 * both finish with result code 0. Only commit attaches the text under the "mobile" extra, so the
 * caller can tell them apart only by whether that extra is present.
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

public class Shop_mobile_Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shop_mobile);
        MeiLinApplication.getApplication().addActivity(this);
        initView();
    }

    /**
     * Runs from onCreate only after setContentView, since these ids are looked up in that layout.
     */
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.shop_phone_back);
        commit = (LinearLayout) findViewById(R.id.shop_phone_commit);
        content = (EditText) findViewById(R.id.shop_phone_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_phone_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_phone_commit:
                // Adding the editable text to an empty string turns it into a String, so an empty
                // field gives an empty string.
                String string = "" + content.getText();
                Intent intent = new Intent();
                intent.putExtra("mobile", string);
                setResult(0, intent);
                finish();
                break;
        }
    }
}
