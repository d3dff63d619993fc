/*
 * Shows the order number and amount to pay; "支付" hands them to the payment provider and shows
 * whether the order was paid.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.ToastUtil;
import standin.PayStandIn;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so its value outlives this screen and is replaced each time a PayActivity is
     * created.
     */
    public static String order_id;
    private String money;
    private TextView tvState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pay);
        // A missing extra gives null, which the labels then show as the text "null".
        order_id = getIntent().getStringExtra("orderid");
        // The amount is read from the "oder_money" extra, so callers must use that exact key.
        money = getIntent().getStringExtra("oder_money");
        ((TextView) findViewById(R.id.tv_pay_orderid)).setText("订单号：" + order_id);
        ((TextView) findViewById(R.id.tv_pay_money)).setText("支付金额：" + money);
        tvState = (TextView) findViewById(R.id.tv_pay_state);
        findViewById(R.id.pay_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_back:
                finish();
                break;
            case R.id.btn_pay:
                // The outcome comes from the boolean that PayStandIn.pay returns. The same state
                // string goes to the label and to a toast, and the screen stays open for another
                // try.
                String state = PayStandIn.pay(order_id, money) ? "支付成功" : "订单未支付";
                tvState.setText(state);
                ToastUtil.shortToast(this, state);
                break;
        }
    }
}
