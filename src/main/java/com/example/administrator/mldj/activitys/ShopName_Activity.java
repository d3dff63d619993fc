/*
 * Shows a single text field for entering a shop name and returns it to the screen that opened it.
 * Back finishes with result code 0 and no data. Commit finishes with result code 1 and the typed
 * text in the "name" extra.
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

public class ShopName_Activity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(ShopName_Activity.this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shop_name);
        initView();
    }
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.shop_name_back);
        commit = (LinearLayout) findViewById(R.id.shop_name_commit);
        content = (EditText) findViewById(R.id.shop_name_content);
        //监听
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_name_back:
                    // Code 0 with no Intent marks a cancel, distinct from the commit code 1.
                    setResult(RESULT_CANCELED);
                    finish();
                break;
            case R.id.shop_name_commit:
                // The text is returned exactly as typed, untrimmed; an empty field returns an
                // empty string under "name".
                String name =content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("name",name);
                // Result code 1 here differs from the address screen's 2, so a caller can tell the
                // two results apart by code alone.
                setResult(1,intent);
                finish();
                break;
        }
    }
}
