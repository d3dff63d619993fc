/*
 * Single-field text editor for a per-product limit count. It opens empty, and commit returns the
 * raw text under "limitcount" with result code 3. Back returns result code 0 with no data. The
 * text is not parsed here, so any number checks fall to the caller.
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

public class Pro_lomitcounts_Activity extends BaseActivity
        implements View.OnClickListener
{
    private EditText content;
    private LinearLayout commit;
    private RelativeLayout back;

    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_limitcounts);
        MeiLinApplication.getApplication().addActivity(this);
        initView();
    }

    private void initView()
    {
        this.back = ((RelativeLayout)findViewById(R.id.shop_name_back));
        this.commit = ((LinearLayout)findViewById(R.id.shop_name_commit));
        this.content = ((EditText)findViewById(R.id.shop_name_content));
        this.back.setOnClickListener(this);
        this.commit.setOnClickListener(this);
    }

    public void onClick(View v)
    {
        switch (v.getId()) {

            case R.id.shop_name_back:
                // Back returns result code 0 with no intent attached.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                // The text is returned as typed, so an empty field gives an empty string rather
                // than a number.
                String str = this.content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("limitcount", str);
                setResult(3, intent);
                finish();
        }
    }
}
