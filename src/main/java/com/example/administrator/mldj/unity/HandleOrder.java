package com.example.administrator.mldj.unity;

/**
 * 处理中的商家订单，与 NewOrder 同形
 */
public class HandleOrder extends NewOrder {
}
