/*
 * Shows a single text field and returns what the user typed to the caller as the activity result.
 * Back finishes with result code 0 and no data. Confirm finishes with code 1 and the text under
 * the extra "kucun". The screen uses the activity_shop_name layout and registers itself with
 * MeiLinApplication.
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

public class ProductKuncun_Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shop_name);
        initView();
    }

    /**
     * The ids come from the activity_shop_name layout, so this screen depends on that layout
     * keeping the shop_name_ ids.
     */
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.shop_name_back);
        commit = (LinearLayout) findViewById(R.id.shop_name_commit);
        content = (EditText) findViewById(R.id.shop_name_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_name_back :
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                // The text is returned exactly as typed, may be empty, and is not checked to be a
                // number.
                String s = content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("kucun",s);
                setResult(1,intent);
                finish();
                break;
        }
    }
}
