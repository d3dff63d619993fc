/*
 * Lets the user type two delivery-fee values and returns them to the calling activity. ButterKnife
 * binds both fields and sends the back and commit clicks to onClick.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.ToastUtil;

/**
 * 配送费设置
 */

public class DeliverFeeSettingActivity extends BaseActivity {
    @BindView(R.id.fee)
    EditText fee;
    @BindView(R.id.nofee)
    EditText nofee;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.delivery_feesetting_activity);
        MeiLinApplication.getApplication().addActivity(this);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back returns no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.commit:
                // Either field empty blocks the commit with a toast; text that is only spaces
                // still passes.
                if(fee.getText().toString().equals("")||nofee.getText().toString().equals("")){
                    ToastUtil.shortToast(this,"配送费为空");
                }else{
                    Intent intent = new Intent();
                    // Both values go back unparsed as strings under "fee" and "nofee".
                    intent.putExtra("fee", fee.getText() + "");
                    intent.putExtra("nofee", nofee.getText() + "");
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
                break;
        }
    }
}
