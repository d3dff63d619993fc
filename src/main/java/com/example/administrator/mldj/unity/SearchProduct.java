/*
 * Holds one product record as plain mutable state: every scalar attribute is a String, a nested
 * ShareBean groups four share fields, and goods_img_json carries images as a list of string lists.
 * Nothing is computed or checked here. Each getter returns the field as last stored and each
 * setter overwrites it, so a value stays null until its setter runs. Prices, stock, counts and
 * flags are all text, so any arithmetic or comparison needs the caller to parse them first and to
 * handle null or non-numeric text.
 */
package com.example.administrator.mldj.unity;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null, including
 * share and goods_img_json.
 */
public class SearchProduct {

    private String seller_id;
    private String goods_id;
    private String sort_parent_id;
    private String sort_id;
    private String goods_name;
    private String standard;
    private String expiration_date;
    /**
     * market_price, vip_price and purchase_price are three separate text values, and the class
     * keeps no relation between them, so choosing which one to show or charge is left to the
     * caller.
     */
    private String market_price;
    private String vip_price;
    private String purchase_price;
    private String courier_fee;
    private String goods_thumb;
    /**
     * goods_stock and sold_nums are text too; compared as Strings they order character by
     * character, so "9" sorts after "10" unless both are parsed to numbers first.
     */
    private String goods_stock;
    private String sold_nums;
    private String is_gifts;            //此商品是否可兑换（1 可兑换/0 不可兑换）
    /**
     * This class does not link this value to is_gifts, so a value is kept even when is_gifts is
     * "0" and callers must check the flag themselves.
     */
    private String need_points;         //兑换商品所需积分
    private String goods_intro;
    private String goods_itintro;
    private String is_fav;
    /**
     * Stays null unless setShare is called, so a chained call such as getShare().getShare_title()
     * can throw NullPointerException.
     */
    private ShareBean share;
    private String audit_state;
    /**
     * Two-level list of Strings; the class gives no meaning to positions inside an inner list and
     * accepts inner lists of any length.
     */
    private List<List<String>> goods_img_json;

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSort_parent_id() {
        return sort_parent_id;
    }

    public void setSort_parent_id(String sort_parent_id) {
        this.sort_parent_id = sort_parent_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public void setCourier_fee(String courier_fee) {
        this.courier_fee = courier_fee;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getSold_nums() {
        return sold_nums;
    }

    public void setSold_nums(String sold_nums) {
        this.sold_nums = sold_nums;
    }

    public String getIs_gifts() {
        return is_gifts;
    }

    public void setIs_gifts(String is_gifts) {
        this.is_gifts = is_gifts;
    }

    public String getNeed_points() {
        return need_points;
    }

    public void setNeed_points(String need_points) {
        this.need_points = need_points;
    }

    public String getGoods_intro() {
        return goods_intro;
    }

    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }

    public String getGoods_itintro() {
        return goods_itintro;
    }

    public void setGoods_itintro(String goods_itintro) {
        this.goods_itintro = goods_itintro;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object's
     * state.
     */
    public List<List<String>> getGoods_img_json() {
        return goods_img_json;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getGoods_img_json; null is accepted.
     */
    public void setGoods_img_json(List<List<String>> goods_img_json) {
        this.goods_img_json = goods_img_json;
    }

    /**
     * Static nested class, so it can be created without a SearchProduct; its four text fields are
     * independent and null until set.
     */
    public static class ShareBean {

        private String share_title;
        private String share_intro;
        private String share_img;
        private String share_url;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public void setShare_intro(String share_intro) {
            this.share_intro = share_intro;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_url() {
            return share_url;
        }

        /**
         * As with the other setters, no format check is made on the text.
         */
        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
