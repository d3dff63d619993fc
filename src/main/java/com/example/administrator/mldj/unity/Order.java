/*
 * Holds an order's id, posting time, total price and payment status as strings, plus a product
 * summary of the same shape as NewOrder's.
 */
package com.example.administrator.mldj.unity;

/**
 * 进货订单（goods/order_list 的一项）
 */
public class Order {

    private String gorder_id;
    private String post_time;
    private String total_price;
    private String pay_status;
    /**
     * Starts out empty rather than null.
     */
    private NewOrder.ProductInfoBean product_info = new NewOrder.ProductInfoBean();

    public String getGorder_id() {
        return gorder_id;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getPay_status() {
        return pay_status;
    }

    public NewOrder.ProductInfoBean getProduct_info() {
        return product_info;
    }
}
