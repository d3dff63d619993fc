/*
 * Shop order record with strings for the order numbers, times, prices, distance and payment, plus
 * a nested address and a product summary. ProductInfoBean is also reused by Order for its items.
 */
package com.example.administrator.mldj.unity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家订单（shop/order_list 的一项）；HandleOrder、OkOrder 与它同形
 */
public class NewOrder {

    private String NO;
    private String order_no;
    private String delivery_time;
    private String total_price;
    private String distance;
    private String from_type;
    private String pay_method;
    private String courier_fee;
    private String remark;
    /**
     * Both nested objects start out empty rather than null, so the getters return usable objects
     * unless parsed data replaces them.
     */
    private Address address_info = new Address();
    private ProductInfoBean product_info = new ProductInfoBean();

    public String getNO() {
        return NO;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getDistance() {
        return distance;
    }

    public String getFrom_type() {
        return from_type;
    }

    public String getPay_method() {
        return pay_method;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public String getRemark() {
        return remark;
    }

    public Address getAddress_info() {
        return address_info;
    }

    public ProductInfoBean getProduct_info() {
        return product_info;
    }

    /**
     * Product summary: total_nums kept as a string and the item list, which is empty by default.
     */
    public static class ProductInfoBean {
        private String total_nums;
        private List<OrderList> product_list = new ArrayList<>();

        public String getTotal_nums() {
            return total_nums;
        }

        /**
         * Returns the list itself, so changes a caller makes show up in this record.
         */
        public List<OrderList> getProduct_list() {
            return product_list;
        }
    }
}
