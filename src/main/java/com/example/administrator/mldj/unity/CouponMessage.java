/*
 * Read-only coupon record; the money, end_time and is_expires fields are all strings, so callers
 * must compare or parse them themselves.
 */
package com.example.administrator.mldj.unity;

/**
 * 优惠券（user/coupon_list 的一项）；is_expires：N 未过期，Y 已过期
 */
public class CouponMessage {

    private String coupon_name;
    private String money;
    private String end_time;
    private String is_expires;

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getMoney() {
        return money;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIs_expires() {
        return is_expires;
    }
}
