/*
 * Coupon rows: amount, name, end date and state; expired coupons (is_expires "Y") are greyed.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.unity.CouponMessage;

import java.util.List;

/**
 * Binds one CouponMessage per row, reusing views and resetting every field on each bind so
 * recycled rows show no stale data.
 */
public class CouponAdapter extends BaseAdapter {
    private List<CouponMessage> mList;
    private Context mContext;

    public CouponAdapter(List<CouponMessage> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, null);
        }
        CouponMessage coupon = mList.get(position);
        // Comparing from the literal keeps a null is_expires from throwing; any value other than
        // "Y" counts as not expired.
        boolean expired = "Y".equals(coupon.getIs_expires());
        TextView money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
        // The amount is shown as returned, with a yuan sign in front: money 5 gives ￥5, and no
        // formatting is applied.
        money.setText("￥" + coupon.getMoney());
        // The colour is set in both branches because a recycled view may carry the other state.
        money.setTextColor(expired ? Color.GRAY : Color.RED);
        ((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(coupon.getCoupon_name());
        ((TextView) convertView.findViewById(R.id.tv_coupon_time)).setText("有效期至：" + coupon.getEnd_time());
        ((TextView) convertView.findViewById(R.id.tv_coupon_state)).setText(expired ? "已过期" : "未过期");
        return convertView;
    }
}
