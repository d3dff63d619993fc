/*
 * Lets a seller switch coupons and online orders on or off, set a payment discount, and save all
 * three with Futil.saveDeliveryPromoation. The discount comes back from OnLineDiscopunt through
 * startActivityForResult under ONLINE_DISCOUNT and is shown in tvDiscount. Back saves even with no
 * discount chosen, while commit refuses to save until one has been returned.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.Futil;
import iutils.ToastUtil;

public class PromotionSetting extends BaseActivity{
    @BindView(R.id.is_coupon) CheckBox coupon;//是否开启优惠券
    @BindView(R.id.is_order) CheckBox onlineOrder;    //是否开启网络订单
    @BindView(R.id.pay_discount) RelativeLayout payDiscount;
    @BindView(R.id.tv_discount) TextView tvDiscount;
    /**
     * Request code that onActivityResult matches to recognise the discount reply.
     */
    private static final int ONLINE_DISCOUNT=0X00;
    private String isCoupon;//是否开启优惠券
    private String isOrder;//是否开启网络订单
    /**
     * Starts empty; commit treats the empty value as "no discount chosen yet".
     */
    private String discount="";//折扣值
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.promotion_setting_activity);
        MeiLinApplication.getApplication().addActivity(this);
        // Must follow setContentView so that the @BindView fields and the @OnClick handler attach
        // to the inflated views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back,R.id.commit, R.id.pay_discount})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // Each checkbox state is stored as the string "Y" or "N".
                if(coupon.isChecked()){
                    isCoupon="Y";
                }else{
                    isCoupon="N";
                }

                if(onlineOrder.isChecked()){
                    isOrder="Y";
                }else{
                    isOrder="N";
                }
                // Back saves whatever discount is held, even an empty one, then closes.
                Futil.saveDeliveryPromoation(PromotionSetting.this,isCoupon,isOrder,discount);
                finish();
                break;
            case R.id.commit:
                if(coupon.isChecked()){
                    isCoupon="Y";
                }else{
                    isCoupon="N";
                }

                if(onlineOrder.isChecked()){
                    isOrder="Y";
                }else{
                    isOrder="N";
                }
                // With no discount chosen, commit shows a toast, saves nothing and stays on
                // screen.
                if(discount.equals("")){
                    ToastUtil.shortToast(this,"请输入折扣值");
                }else {
                    Futil.saveDeliveryPromoation(PromotionSetting.this,isCoupon,isOrder,discount);
                    finish();
                }


                break;
            case R.id.pay_discount:
                Intent discountIntent=new Intent(PromotionSetting.this,OnLineDiscopunt.class);
                startActivityForResult(discountIntent,ONLINE_DISCOUNT);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no data leaves the previous discount unchanged. Any reply with data under
        // this request code replaces discount, whatever the resultCode is.
        if(data!=null){
            if(requestCode==ONLINE_DISCOUNT){
                discount= data.getStringExtra("discount");
                tvDiscount.setText("享受"+discount+"折优惠");
            }
        }

    }
}
