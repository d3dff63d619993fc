/*
 * Single-field text editor for a product's shelf life. It opens empty and is laid out the same as
 * the other product editors. Commit returns the typed text under "baozhiqi" with result code 3,
 * and back returns result code 0 with no data. The text is passed back unchecked, so an empty
 * field gives an empty string.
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
 * 保质期
 */

public class Pro_baozhiqi_Activity extends BaseActivity implements View.OnClickListener {
    private EditText content;
    private RelativeLayout back;
    private LinearLayout commit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_baozhiqi);
        MeiLinApplication.getApplication().addActivity(this);
        initView();
    }


    private void initView() {
        this.back = (RelativeLayout)findViewById(R.id.shop_name_back);
        this.commit = (LinearLayout)findViewById(R.id.shop_name_commit);
        this.content = (EditText)findViewById(R.id.shop_name_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_name_back:
                // Back returns result code 0 with no intent attached.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                String str = content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("baozhiqi",str);
                // Result code 3 is shared with the description and limit screens, so the caller
                // tells them apart by request code or by the "baozhiqi" key.
                setResult(3,intent);
                finish();
                break;
        }
    }
}
