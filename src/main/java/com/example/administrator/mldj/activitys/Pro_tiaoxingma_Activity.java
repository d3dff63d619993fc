/*
 * Collects a product barcode as free text and returns it to the caller. Commit puts the text under
 * "tiaoxingma" with result code 3, while back returns code 0 without an Intent. Either way the
 * activity finishes.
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

public class Pro_tiaoxingma_Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_tiaoxiangma);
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
                // With no Intent the caller gets null data and keeps its current barcode label,
                // since it only acts when data is present.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                String barcode=content.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("tiaoxingma", barcode);
                // ProductChangedActivity reads this key under request code 8 and ignores the
                // result code, so 3 is enough for the value to be applied.
                setResult(3,intent);
                finish();
                break;
        }
    }
}
