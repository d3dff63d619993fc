/*
 * Mutable record for one product that holds every attribute as a raw String, stored without
 * parsing or checks, including prices, stock counts and flags. Each field has a plain getter and
 * setter pair and stays null until set. toString joins all fields in declaration order into one
 * line for logging. No equals or hashCode is defined, so two instances compare by identity.
 */
package com.example.administrator.mldj.unity;

/**
 * 功能：商品信息
 */
public class ProductInfo {

    /**
     * Every field is a String, so callers comparing values must use equals rather than ==, and any
     * field may be null.
     */
    private String goods_id;
    private String seller_id;
    private String sort_parent_id;
    private String sort_id;
    private String product_type;
    private String goods_name;
    private String standard;
    private String goods_intro;
    private String goods_itintro;
    private String bar_code;
    /**
     * Kept as text, so any date comparison needs the caller to parse it first.
     */
    private String expiration_date;
    private String brand_id;
    /**
     * The price fields purchase_price, market_price, vip_price and discount_price are strings, so
     * arithmetic or sorting needs a numeric parse, and a null or non-numeric value will fail that
     * parse.
     */
    private String purchase_price;
    private String market_price;
    private String vip_price;
    private String goods_thumb;
    /**
     * Holds image data as one unparsed string, unlike ProductSort, which carries the same key as a
     * list of string lists.
     */
    private String goods_img_json;
    /**
     * Flag-like values such as is_gifts, is_discount, not_sale, is_recommend and is_top are
     * strings too, so their meaning depends on the exact text the caller sets.
     */
    private String is_gifts;
    private String give_integral;
    private String need_points;
    private String is_discount;
    private String discount_price;
    private String pur_limits;
    /**
     * goods_stock, sold_nums and pur_limits are text as well, so comparing them numerically needs
     * parsing first.
     */
    private String goods_stock;
    private String sold_nums;
    private String not_sale;
    private String is_recommend;
    private String is_top;
    private String audit_state;

    @Override
    public String toString() {
        // Wraps each value in single quotes, so goods_id set to 12 renders as goods_id='12' and an
        // unset field renders as goods_id='null'. This lets an empty string ('') be told apart
        // from null.
        return "ProductInfo{" +
                "goods_id='" + goods_id + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", sort_parent_id='" + sort_parent_id + '\'' +
                ", sort_id='" + sort_id + '\'' +
                ", product_type='" + product_type + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", standard='" + standard + '\'' +
                ", goods_intro='" + goods_intro + '\'' +
                ", goods_itintro='" + goods_itintro + '\'' +
                ", bar_code='" + bar_code + '\'' +
                ", expiration_date='" + expiration_date + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", purchase_price='" + purchase_price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", vip_price='" + vip_price + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", goods_img_json='" + goods_img_json + '\'' +
                ", is_gifts='" + is_gifts + '\'' +
                ", give_integral='" + give_integral + '\'' +
                ", need_points='" + need_points + '\'' +
                ", is_discount='" + is_discount + '\'' +
                ", discount_price='" + discount_price + '\'' +
                ", pur_limits='" + pur_limits + '\'' +
                ", goods_stock='" + goods_stock + '\'' +
                ", sold_nums='" + sold_nums + '\'' +
                ", not_sale='" + not_sale + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", is_top='" + is_top + '\'' +
                ", audit_state='" + audit_state + '\'' +
                '}';
    }

    /**
     * Getters return the stored string directly, or null if its setter was never called.
     */
    public String getGoods_id() {
        return goods_id;
    }

    /**
     * Setters store the given reference as-is; passing null clears the field and nothing else
     * changes.
     */
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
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

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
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

    public String getGoods_intro() {
        return goods_intro;
    }

    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }

    /**
     * goods_itintro is a separate field from goods_intro, so setting one leaves the other
     * untouched.
     */
    public String getGoods_itintro() {
        return goods_itintro;
    }

    public void setGoods_itintro(String goods_itintro) {
        this.goods_itintro = goods_itintro;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    /**
     * Returns the text exactly as stored, with no date formatting.
     */
    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * Returns vip_price independently of market_price and purchase_price, since the class does not
     * derive one price from another.
     */
    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_img_json() {
        return goods_img_json;
    }

    public void setGoods_img_json(String goods_img_json) {
        this.goods_img_json = goods_img_json;
    }

    public String getIs_gifts() {
        return is_gifts;
    }

    public void setIs_gifts(String is_gifts) {
        this.is_gifts = is_gifts;
    }

    public String getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(String give_integral) {
        this.give_integral = give_integral;
    }

    public String getNeed_points() {
        return need_points;
    }

    public void setNeed_points(String need_points) {
        this.need_points = need_points;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getPur_limits() {
        return pur_limits;
    }

    public void setPur_limits(String pur_limits) {
        this.pur_limits = pur_limits;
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

    public String getNot_sale() {
        return not_sale;
    }

    public void setNot_sale(String not_sale) {
        this.not_sale = not_sale;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getAudit_state() {
        return audit_state;
    }

    /**
     * audit_state is also free text, and the class puts no limit on which values it may hold.
     */
    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }
}
