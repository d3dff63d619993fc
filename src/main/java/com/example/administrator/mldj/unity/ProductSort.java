/*
 * Product detail record that can travel between Android components as a Parcelable, with string
 * fields, a nested ShareBean of four share strings and a list of string lists for images.
 * writeToParcel and the Parcel constructor must move the fields in exactly the same order, since a
 * Parcel holds values by position, not by name. CREATOR rebuilds instances through that
 * constructor, and ShareBean follows the same pattern for its own fields.
 */
package com.example.administrator.mldj.unity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商品数据，可通过Parcel传递
 */
public class ProductSort implements Parcelable {

    private String seller_id;
    private String goods_id;
    private String sort_parent_id;
    private String sort_id;
    private String goods_name;
    private String standard;
    private String expiration_date;
    private String market_price;
    private String vip_price;
    private String purchase_price;
    private String courier_fee;
    private String goods_thumb;
    private String goods_stock;
    private String sold_nums;
    private String is_gifts;
    private String need_points;
    private String goods_intro;
    private String goods_itintro;
    /**
     * is_fav is a String like the other flags, so its meaning depends on the exact text stored.
     */
    private String is_fav;
    /**
     * Nested object that goes through the parcel as its own Parcelable, so ShareBean must keep its
     * own write and read order aligned.
     */
    private ShareBean share;
    private String audit_state;
    /**
     * List of string lists. The Parcel constructor always sets it to a fresh ArrayList before
     * filling it, so a parcelled copy never holds null here.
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

    public List<List<String>> getGoods_img_json() {
        return goods_img_json;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setGoods_img_json(List<List<String>> goods_img_json) {
        this.goods_img_json = goods_img_json;
    }

    /**
     * Leaves every field null, including share and goods_img_json; callers then fill it through
     * the setters.
     */
    public ProductSort() {
    }

    /**
     * Four strings, written and read in the order share_title, share_intro, share_img, share_url.
     */
    public static class ShareBean implements Parcelable {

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

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Returning 0 declares no file descriptors in the parcelled data, which holds only
         * strings.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the reads in ShareBean(Parcel); swapping two lines would
            // put each value in the wrong field.
            dest.writeString(this.share_title);
            dest.writeString(this.share_intro);
            dest.writeString(this.share_img);
            dest.writeString(this.share_url);
        }

        public ShareBean() {
        }

        /**
         * Protected, yet CREATOR can call it because it is nested in the same class.
         */
        protected ShareBean(Parcel in) {
            this.share_title = in.readString();
            this.share_intro = in.readString();
            this.share_img = in.readString();
            this.share_url = in.readString();
        }

        /**
         * Android looks up this static field named CREATOR to rebuild ShareBean objects, including
         * when ProductSort reads its share field.
         */
        public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
            @Override
            public ShareBean createFromParcel(Parcel source) {
                return new ShareBean(source);
            }

            @Override
            public ShareBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the platform to fill.
                return new ShareBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: nineteen strings, then share, then audit_state,
        // then the image list. The Parcel constructor reads them back in the same sequence.
        dest.writeString(this.seller_id);
        dest.writeString(this.goods_id);
        dest.writeString(this.sort_parent_id);
        dest.writeString(this.sort_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.standard);
        dest.writeString(this.expiration_date);
        dest.writeString(this.market_price);
        dest.writeString(this.vip_price);
        dest.writeString(this.purchase_price);
        dest.writeString(this.courier_fee);
        dest.writeString(this.goods_thumb);
        dest.writeString(this.goods_stock);
        dest.writeString(this.sold_nums);
        dest.writeString(this.is_gifts);
        dest.writeString(this.need_points);
        dest.writeString(this.goods_intro);
        dest.writeString(this.goods_itintro);
        dest.writeString(this.is_fav);
        // writeParcelable records ShareBean's class name before its data, which is why the read
        // side supplies ShareBean's class loader.
        dest.writeParcelable(this.share, flags);
        dest.writeString(this.audit_state);
        // writeList writes the size and then each inner list as a value, so the inner lists are
        // parcelled recursively.
        dest.writeList(this.goods_img_json);
    }

    /**
     * Reads fields strictly in writeToParcel's order. Adding a field means inserting it at the
     * same position on both sides, or every later value shifts.
     */
    protected ProductSort(Parcel in) {
        this.seller_id = in.readString();
        this.goods_id = in.readString();
        this.sort_parent_id = in.readString();
        this.sort_id = in.readString();
        this.goods_name = in.readString();
        this.standard = in.readString();
        this.expiration_date = in.readString();
        this.market_price = in.readString();
        this.vip_price = in.readString();
        this.purchase_price = in.readString();
        this.courier_fee = in.readString();
        this.goods_thumb = in.readString();
        this.goods_stock = in.readString();
        this.sold_nums = in.readString();
        this.is_gifts = in.readString();
        this.need_points = in.readString();
        this.goods_intro = in.readString();
        this.goods_itintro = in.readString();
        this.is_fav = in.readString();
        // Uses ShareBean's class loader so the nested Parcelable can be found during
        // unmarshalling.
        this.share = in.readParcelable(ShareBean.class.getClassLoader());
        this.audit_state = in.readString();
        // A fresh list is needed because readList appends into an existing list rather than
        // returning one.
        this.goods_img_json = new ArrayList<List<String>>();
        // Inner lists come back through List's class loader, which is enough here because they
        // hold only strings.
        in.readList(this.goods_img_json, List.class.getClassLoader());
    }

    /**
     * Static CREATOR the platform needs, for example for Intent extras or Bundle reads, to turn
     * parcel data back into ProductSort through the protected constructor.
     */
    public static final Parcelable.Creator<ProductSort> CREATOR = new Parcelable.Creator<ProductSort>() {
        @Override
        public ProductSort createFromParcel(Parcel source) {
            return new ProductSort(source);
        }

        @Override
        public ProductSort[] newArray(int size) {
            return new ProductSort[size];
        }
    };
}
