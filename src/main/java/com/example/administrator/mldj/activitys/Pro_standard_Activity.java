/*
 * Lets the user type a product specification and hands it back to the screen that started it.
 * Tapping the commit area returns the text under the extra "standard" with result code 3. Tapping
 * back returns result code 0 with no data. Both paths finish the activity.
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

public class Pro_standard_Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_standard_describe);
        MeiLinApplication.getApplication().addActivity(this);
        initView();

    }

    private void initView() {
        back= (RelativeLayout) findViewById(R.id.shop_name_back);
        commit= (LinearLayout) findViewById(R.id.shop_name_commit);
        content= (EditText) findViewById(R.id.shop_name_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shop_name_back:
                // Code 0 is RESULT_CANCELED, and with no Intent the caller receives null data, so
                // ProductChangedActivity leaves its specification label unchanged.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                String standard=content.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("standard", standard);
                // The caller checks only that data is non-null, not this code, so 3 works where
                // RESULT_OK might be expected; it reads "standard" under its request code 6.
                setResult(3,intent);
                finish();
                break;
        }
    }
}
