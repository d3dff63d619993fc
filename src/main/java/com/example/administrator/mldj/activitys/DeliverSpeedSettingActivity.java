/*
 * Lets the user type an average delivery time and returns it to the screen that started this one.
 * Commit sends the text under the extra "speed"; back returns without data.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.ToastUtil;

public class DeliverSpeedSettingActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.deliver_speed_activity);
        MeiLinApplication.getApplication().addActivity(this);
        ButterKnife.bind(this);

    }

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.time)
    EditText time;
    @BindView(R.id.commit)
    TextView commit;
    @OnClick({R.id.back, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // No Intent is set, so the caller receives null data and keeps its previous speed.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.commit:
                // Empty input keeps the user on this screen with a toast instead of returning.
                if(time.getText().toString().equals("")||time.getText().toString().equals(""))
                {
                    ToastUtil.shortToast(DeliverSpeedSettingActivity.this,"配送速度为空");
                }else
                {
                    Intent intent = new Intent();
                    // Appending "" turns the Editable into a String, which the caller reads with
                    // getStringExtra.
                    intent.putExtra("speed",time.getText()+"");
                    // Result code 0 is used on both paths; the caller tells them apart only by
                    // whether data is present.
                    setResult(0,intent);
                    finish();
                }

                break;
        }
    }


}
