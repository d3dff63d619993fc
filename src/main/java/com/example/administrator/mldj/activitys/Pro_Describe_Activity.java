/*
 * Single-field text editor for a product description. onCreate hides the action bar, binds the
 * views, and fills the field from the optional "des" extra. Commit returns the text under
 * "describe" with result code 3, and back returns result code 0 with no data. The caller therefore
 * has to check both the result code and the intent before reading "describe".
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
 * 描述界面
 */
public class Pro_Describe_Activity extends BaseActivity implements View.OnClickListener {

    private EditText content;
    private LinearLayout commit;
    private RelativeLayout back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_product_describe);
        MeiLinApplication.getApplication().addActivity(this);
        initView();
        // When no "des" extra is passed, the field keeps whatever the layout gives it.
        String des = getIntent().getStringExtra("des");
        if (des != null) {
            content.setText(des);
        }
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
                // Back returns result code 0 with no intent, so the caller gets a null data
                // intent.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                String str = content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("describe",str);
                // Result code 3 is also used by the shelf-life and limit screens, so callers tell
                // them apart by request code or extra key.
                setResult(3,intent);
                finish();
                break;
        }
    }
}
