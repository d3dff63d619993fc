/*
 * Mutable list item for a mall product with nine String fields and getter/setter pairs, all null
 * until set. It carries goods_data_id rather than the goods_id used by ProductInfo and
 * ProductSort. It defines no toString, so logging it prints the default class-and-hash form.
 */
package com.example.administrator.mldj.unity;

/**
 * 功能：商城商品列表项
 */
public class ProductMall{

    private String expiration_date;
    private String goods_data_id;
    private String goods_name;
    private String goods_thumb;
    /**
     * Both prices are strings, so compare or total them only after parsing to a number.
     */
    private String market_price;
    private String purchase_price;
    private String sort_id;
    private String sort_parent_id;
    /**
     * Unset fields stay null, so code reading standard or expiration_date must handle null.
     */
    private String standard;

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    /**
     * Returns the identifier as stored; no link to any goods_id is kept here.
     */
    public String getGoods_data_id() {
        return goods_data_id;
    }

    public void setGoods_data_id(String goods_data_id) {
        this.goods_data_id = goods_data_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getSort_parent_id() {
        return sort_parent_id;
    }

    public void setSort_parent_id(String sort_parent_id) {
        this.sort_parent_id = sort_parent_id;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
