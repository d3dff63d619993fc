/*
 * Collects a shop's delivery settings and saves them through Futil.saveDeliverySetting. The fee,
 * free-delivery threshold, range and speed each come from a child screen opened with
 * startActivityForResult. onActivityResult stores the returned strings in fields and shows them in
 * the summary rows. Two radio groups set Y/N flags for delivery method and payment method through
 * onCheckedChanged. Saving is refused with a toast until all four returned strings are non-empty,
 * so every child screen must return data before save succeeds.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.Futil;
import iutils.ToastUtil;

public class DeliverSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{


    private static final String TAG = "DeliverSettingActivity";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which extras to read and which row to update.
     */
    private static final int DELIVER_FEE=0;
    private static final int DELIVER_SCOPE=1;
    private static final int DELIVER_SPEED=2;
    @BindView(R.id.delivery_type)
    TextView deliveryType;
    @BindView(R.id.tv_diatance)
    TextView tvDiatance;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.rg_delivery_type)
    RadioGroup rgDeliveryType;
    @BindView(R.id.rg_fee_type)
    RadioGroup rgFeeType;
    @BindView(R.id.rb_is_door)
    RadioButton rbIsDoor;
    @BindView(R.id.rb_pay_online)
    RadioButton rbPayOnline;

    /**
     * Values returned by the child screens; each stays empty until its screen returns data, and
     * the save check treats empty as missing.
     */
    private String fee="";
    private  String nofee="";
    private String scope="";
    private String time="";

    /**
     * Flags passed unchanged to saveDeliverySetting as "Y" or "N"; onCheckedChanged writes "Y"
     * into the flag that matches the checked button and "N" into its pair.
     */
    private  String pay_type_online="Y";
    private  String pay_type_downline="N";
    private  String deliver_type_shangmen="Y";
    private  String deliver_type_kuaidi="N";
    @BindView(R.id.delivery_scope)
    RelativeLayout deliveryScope;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.id.rl_delivery_fee)
    RelativeLayout deliverFee;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.deliver_setting_activity);
        MeiLinApplication.getApplication().addActivity(this);
        // Binding must follow setContentView so the generated binder can find the views, and
        // initView uses the bound fields, so it must come after.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // Listeners are attached before the default buttons are checked, so each setChecked call
        // below runs onCheckedChanged once, taking the door-delivery and online-pay branches.
        rgDeliveryType.setOnCheckedChangeListener(this);
        rgFeeType.setOnCheckedChangeListener(this);

        rbIsDoor.setChecked(true);
        rbPayOnline.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both groups share this listener, so the group id picks which pair of flags to change and
        // the checked button id picks the flag.
        switch (radioGroup.getId()){
            case R.id.rg_delivery_type:
                if(i==R.id.rb_is_door)
                {
                    Log.e(TAG, "onClick: 送货上门" );
                    deliver_type_shangmen="Y";
                    deliver_type_kuaidi="N";
                }else
                {
                    Log.e(TAG, "onClick: 快速配送" );
                    deliver_type_kuaidi="Y";
                    deliver_type_shangmen="N";
                }

                break;
            case R.id.rg_fee_type:
                if(i==R.id.rb_pay_online)
                {
                    Log.e(TAG, "onClick: 在线支付" );
                    pay_type_online="Y";
                    pay_type_downline="N";
                }else
                {
                    Log.e(TAG, "onClick: 货到付款" );
                    pay_type_downline="Y";
                    pay_type_online="N";
                }
                break;
        }
    }
    @OnClick({R.id.delivery_scope, R.id.rl_delivery_fee,R.id.rl_speed,R.id.shop_deliverysetting_back,R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Stops a save before every child screen has returned a value; the radio flags
                // always hold a value, so they are not checked.
                if(fee.equals("")||nofee.equals("")||scope.equals("")||time.equals(""))
                {
                    ToastUtil.shortToast(DeliverSettingActivity.this,"数据为空");
                }else {
                    Log.e(TAG, "onClick: 提交");
                    // Argument order is door flag, express flag, fee, online flag, cash flag,
                    // scope, then time; the free-delivery threshold is saved beside them.
                    Futil.saveDeliverySetting(this,deliver_type_shangmen,deliver_type_kuaidi,fee,pay_type_online,pay_type_downline,scope,time);
                    Futil.saveValue2(this, "nofee", nofee, 2);
                    ToastUtil.shortToast(DeliverSettingActivity.this,"提交成功");
                }
                break;
            case R.id.shop_deliverysetting_back:
                Log.e(TAG, "onClick: 返回");
                finish();
                break;
            case R.id.rl_delivery_fee:
                Log.e(TAG, "onClick: 配送费");

                Intent intent = new Intent(DeliverSettingActivity.this,DeliverFeeSettingActivity.class);
                // Started for a result so that the fee and threshold come back to onActivityResult
                // under DELIVER_FEE.
                startActivityForResult(intent,DELIVER_FEE);

                break;
            case R.id.delivery_scope:
                Log.e(TAG, "onClick: 配送范围");
                Intent intent1 = new Intent(DeliverSettingActivity.this,DeliverScopeSettingActivity.class);
                startActivityForResult(intent1,DELIVER_SCOPE);
                break;
            case R.id.rl_speed:
                Log.e(TAG, "onClick: 送货速度");
                Intent intent2 = new Intent(DeliverSettingActivity.this,DeliverSpeedSettingActivity.class);
                startActivityForResult(intent2,DELIVER_SPEED);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without data gives null here and the stored values stay as they
        // were; the speed screen's back button does this by calling setResult with no Intent.
        // resultCode is not read, so only the presence of data matters.
        if(data!=null) {
            switch (requestCode) {
                case DELIVER_FEE:
                    fee = data.getStringExtra("fee");
                    nofee = data.getStringExtra("nofee");
                    // For fee "5" and nofee "30" this shows 配送费：5元,满30元免配送费.
                    deliveryType.setText("配送费：" + fee + "元,满" + nofee + "元免配送费");
                    break;
                case DELIVER_SCOPE:
                    scope = data.getStringExtra("scope");
                    // For scope "3" this shows 3公里内; a speed of "30" below shows 平均30分钟.
                    tvDiatance.setText(scope + "公里内");
                    break;
                case DELIVER_SPEED:
                    time = data.getStringExtra("speed");
                    tvSpeed.setText("平均" + time + "分钟");

                    break;
            }
        }
    }
}
