/*
 * Shows a delivery menu whose rows open the delivery, bill and promotion settings screens, and
 * whose back row closes this screen. ButterKnife binds each row after setContentView, and one
 * onClick switches on the view id to route the click. The child screens are started with plain
 * startActivity, so nothing is returned here and this screen stays under them in the back stack.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

public class DeliveryActivity extends BaseActivity {


    @BindView(R.id.shop_delivery_back)
    RelativeLayout shopDeliveryBack;
    @BindView(R.id.delivery_setting)
    RelativeLayout deliverySetting;
    @BindView(R.id.bill_setting)
    RelativeLayout billSetting;
    @BindView(R.id.promotion_setting)
    RelativeLayout promotionSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.delivery_activity);
        MeiLinApplication.getApplication().addActivity(this);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.shop_delivery_back, R.id.delivery_setting, R.id.bill_setting, R.id.promotion_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_delivery_back:
                finish();
                break;
            case R.id.delivery_setting:
                // DeliverSettingActivity handles its own saving, so this menu does not wait for a
                // result.
                startActivity(new Intent(DeliveryActivity.this,DeliverSettingActivity.class));
                break;
            case R.id.bill_setting:
                startActivity(new Intent(DeliveryActivity.this,BillSettingActivity.class));
                break;
            case R.id.promotion_setting:
                startActivity(new Intent(DeliveryActivity.this,PromotionSetting.class));
                break;
        }
    }
}
