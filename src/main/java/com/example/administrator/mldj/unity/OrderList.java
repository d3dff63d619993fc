/*
 * One order line item: image, name, id, quantity, price and seller id, all strings.
 */
package com.example.administrator.mldj.unity;

/**
 * 订单中的一件商品（product_info.product_list 的一项）
 */
public class OrderList {

    private String goods_images;
    private String goods_name;
    private String goods_id;
    private String goods_num;
    private String goods_price;
    private String seller_id;

    /**
     * Leaves every field null for filling from parsed data.
     */
    public OrderList() {
    }

    /**
     * Parameter order: images, name, id, num, price, seller.
     */
    public OrderList(String goods_images, String goods_name, String goods_id, String goods_num, String goods_price, String seller_id) {
        this.goods_images = goods_images;
        this.goods_name = goods_name;
        this.goods_id = goods_id;
        this.goods_num = goods_num;
        this.goods_price = goods_price;
        this.seller_id = seller_id;
    }

    /**
     * Takes num first, then name and price, an order that differs from the full constructor;
     * images, id and seller_id stay null.
     */
    public OrderList(String goods_num, String goods_name, String goods_price) {
        this.goods_num = goods_num;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getSeller_id() {
        return seller_id;
    }
}
