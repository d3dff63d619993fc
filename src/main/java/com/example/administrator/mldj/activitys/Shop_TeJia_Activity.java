/*
 * A screen that takes one line of text and hands it back to the activity that started it. Back
 * finishes with result code 0 and no data. Commit finishes with result code 1 and puts the text
 * under the "tejia" extra.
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

public class Shop_TeJia_Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private EditText content;
    private LinearLayout commit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        // The layout and the ids initView looks up are the shop_name ones, so this layout must
        // contain those ids.
        setContentView(R.layout.activity_shop_name);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_name_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                // An empty field still commits and passes back an empty string.
                String string = content.getText().toString();
                Intent intent =new Intent();
                intent.putExtra("tejia",string);
                setResult(1,intent);
                finish();
                break;
        }
    }
}
