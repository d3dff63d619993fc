/*
 * Holds an address as strings: an id, the consignee and contact, and the province, city, area and
 * detailed parts. It offers getters only.
 */
package com.example.administrator.mldj.unity;

/**
 * 收货地址（user/myaddress 的一项，也是订单的 address_info）
 */
public class Address {

    /**
     * No constructor or setter here assigns the fields, so they stay null until filled from parsed
     * data.
     */
    private String address_id;
    private String consignee;
    private String contact;
    private String province;
    private String city;
    private String area;
    private String detailed;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContact() {
        return contact;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailed() {
        return detailed;
    }
}
