/*
 * Holds the recipient's address text, name and phone as Gson fills them from an order's addr
 * object; it is Serializable so it travels inside OrderBean.
 */
package com.cyvinex.takeoutbusiness.bean;

import java.io.Serializable;

/**
 * Delivery address of an order.
 */
public class AddressBean implements Serializable {
    private String addr_desc1;
    private String addr_name;
    private String addr_mobile;

    public String getAddr_desc1() {
        return addr_desc1;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public String getAddr_mobile() {
        return addr_mobile;
    }
}
