/*
 * Holds one cart entry: an identifier, display text, two prices as text, a selection flag and a
 * quantity, set either all at once through the nine-argument constructor or one by one through
 * setters. The Boolean flag and Integer count are boxed types, so they can be null, and unboxing a
 * null one throws NullPointerException.
 */
package com.example.administrator.mldj.unity;

public class ShopCartBean {
    private String good_id;
    private String name;
    private String img;
    private  String purchaseprice;
    private  String limitdata;
    /**
     * Read and written through getSelected and setSelected, not through accessors named after the
     * field.
     */
    private Boolean isSelected;
    private  String standard;
    private  String marketprice;
    private  Integer counts;
    /**
     * Leaves every field null, including isSelected and counts.
     */
    public ShopCartBean() {

    }
/**
 * Arguments are positional and seven of them are Strings, so swapping two, such as purchaseprice
 * and marketprice, still compiles but stores the wrong values.
 */
public ShopCartBean(String good_id,String name,String img,String purchaseprice,String limitdata,Boolean
        isSelected,String standard,String marketprice,Integer counts) {
    this.good_id=good_id;
    this.name=name;
    this.img=img;
    this.purchaseprice=purchaseprice;
    this.limitdata=limitdata;
    this.isSelected=isSelected;
    this.standard=standard;
    this.marketprice=marketprice;
    this.counts=counts;
}
    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPurchaseprice() {
        return purchaseprice;
    }

    public void setPurchaseprice(String purchaseprice) {
        this.purchaseprice = purchaseprice;
    }

    public String getLimitdata() {
        return limitdata;
    }

    public void setLimitdata(String limitdata) {
        this.limitdata = limitdata;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public Integer getCounts() {
        return counts;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }
}
