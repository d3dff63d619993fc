package com.example.administrator.mldj.unity;

/**
 * 已完成 / 已取消的商家订单，与 NewOrder 同形
 */
public class OkOrder extends NewOrder {
}
