/*
 * Holds one seller's profile as mutable state: identity, hours, payment and discount settings,
 * delivery terms, invoice settings, rating, contacts and address are all Strings, plus a
 * CredImagesBean with three credential image fields and a list of ImagesJsonBean entries that each
 * wrap one image URL. No method computes or validates anything; getters return what setters stored
 * and every field stays null until set. Flag-like fields such as pay_cash, is_delivery or
 * is_invoice are text, so callers compare them as strings and must allow for null.
 */
package com.example.administrator.mldj.unity;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so objects start empty and are filled through
 * setters.
 */
public class ShopMessage {

    private String seller_id;
    private String community_id;
    private String business_hours;
    private String sort_parent_id;
    private String sort_id;
    private String seller_name;
    private String intro;
    /**
     * pay_cash and pay_online are kept independently, and the class does not require either one to
     * be set.
     */
    private String pay_cash;
    private String pay_online;
    /**
     * The four discount fields are plain text with no link among them, and this class applies no
     * rule that combines them.
     */
    private String discount_by_coupon;
    private String discount_notice;
    private String discount_in_store;
    private String discount_online_pay;
    private String is_delivery;
    private String is_door;
    private String delivery_speed;
    /**
     * delivery_price, delivery_time, delivery_range and delivery_speed are text, so any numeric
     * use needs parsing by the caller, which also has to handle null.
     */
    private String delivery_price;
    private String min_ico;
    private String delivery_time;
    private String delivery_range;
    private String main_product;
    /**
     * Nothing here ties is_invoice to invoice_type and invoice_content; each can be set or left
     * null on its own.
     */
    private String is_invoice;
    private String invoice_type;
    private String invoice_content;
    /**
     * star is a String, so a rating must be parsed before it can be averaged or compared as a
     * number.
     */
    private String star;
    private String telephone;
    private String contacts;
    private String contacts_phone;
    private String address;
    /**
     * Because this is a String, a check must compare text such as "1", and it is null when never
     * set.
     */
    private String business_state;          //商家状态：0关店,1营业
    /**
     * Null until setCred_images runs, so reading its fields directly can throw
     * NullPointerException.
     */
    private CredImagesBean cred_images;
    /**
     * Stored by reference, and getImages_json hands back this same list, so edits made through it
     * change this object.
     */
    private List<ImagesJsonBean> images_json;

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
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

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getPay_online() {
        return pay_online;
    }

    public void setPay_online(String pay_online) {
        this.pay_online = pay_online;
    }

    public String getDiscount_by_coupon() {
        return discount_by_coupon;
    }

    public void setDiscount_by_coupon(String discount_by_coupon) {
        this.discount_by_coupon = discount_by_coupon;
    }

    public String getDiscount_notice() {
        return discount_notice;
    }

    public void setDiscount_notice(String discount_notice) {
        this.discount_notice = discount_notice;
    }

    public String getDiscount_in_store() {
        return discount_in_store;
    }

    public void setDiscount_in_store(String discount_in_store) {
        this.discount_in_store = discount_in_store;
    }

    public String getDiscount_online_pay() {
        return discount_online_pay;
    }

    public void setDiscount_online_pay(String discount_online_pay) {
        this.discount_online_pay = discount_online_pay;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }

    public String getIs_door() {
        return is_door;
    }

    public void setIs_door(String is_door) {
        this.is_door = is_door;
    }

    public String getDelivery_speed() {
        return delivery_speed;
    }

    public void setDelivery_speed(String delivery_speed) {
        this.delivery_speed = delivery_speed;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        this.delivery_price = delivery_price;
    }

    public String getMin_ico() {
        return min_ico;
    }

    public void setMin_ico(String min_ico) {
        this.min_ico = min_ico;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(String delivery_range) {
        this.delivery_range = delivery_range;
    }

    public String getMain_product() {
        return main_product;
    }

    public void setMain_product(String main_product) {
        this.main_product = main_product;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_state() {
        return business_state;
    }

    public void setBusiness_state(String business_state) {
        this.business_state = business_state;
    }

    public CredImagesBean getCred_images() {
        return cred_images;
    }

    public void setCred_images(CredImagesBean cred_images) {
        this.cred_images = cred_images;
    }

    public List<ImagesJsonBean> getImages_json() {
        return images_json;
    }

    public void setImages_json(List<ImagesJsonBean> images_json) {
        this.images_json = images_json;
    }

    /**
     * Static nested holder for three credential image fields; it can be built on its own and its
     * fields start null.
     */
    public static class CredImagesBean {

        /**
         * The field name starts with capitals, and its getter and setter keep that spelling as
         * getIDcard_back and setIDcard_back.
         */
        private String IDcard_back;
        private String business_licences;
        private String hand_IDcard_front;

        public String getIDcard_back() {
            return IDcard_back;
        }

        public void setIDcard_back(String IDcard_back) {
            this.IDcard_back = IDcard_back;
        }

        public String getBusiness_licences() {
            return business_licences;
        }

        public void setBusiness_licences(String business_licences) {
            this.business_licences = business_licences;
        }

        public String getHand_IDcard_front() {
            return hand_IDcard_front;
        }

        public void setHand_IDcard_front(String hand_IDcard_front) {
            this.hand_IDcard_front = hand_IDcard_front;
        }
    }

    /**
     * Wraps a single img_url per entry, so a list of these holds one image per element and an
     * empty list holds none.
     */
    public static class ImagesJsonBean {

        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        /**
         * Accepts any text, including null; no URL format is checked.
         */
        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
