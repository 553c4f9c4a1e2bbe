/*
 * Holds one order as Gson reads it from any platform, so fields the server does not send for a
 * given order stay null, or 0 for the int status3. It is Serializable so it can be passed as an
 * Intent extra or posted as an event. Java serialization then also needs AddressBean and
 * HotelShopGoodBean to be Serializable, or writing an order that holds them fails at runtime.
 */
package com.cyvinex.takeoutbusiness.bean;

import com.cyvinex.takeoutbusiness.hotel.bean.HotelShopGoodBean;

import java.io.Serializable;
import java.util.List;

/**
 * An order of any platform. Also posted on EventBus as the "orders changed" event.
 * pay_type "1" = online; type "1" = delivery, otherwise self pickup.
 */
public class OrderBean implements Serializable {
    private String id;
    private String number;
    private String create_time;
    private String update_time;
    private AddressBean addr;
    private String pay_type;
    private String price;
    private String type;
    /**
     * The only int status: a missing value reads as 0, while the String status next to it stays
     * null.
     */
    private int status3;
    private String status;
    private String begin_time;
    private String end_time;
    /**
     * The element type is the hotel goods bean whatever the platform; with no goods key the list
     * is null, not empty, so check before iterating.
     */
    private List<HotelShopGoodBean> goods;
    private String num;
    private String guest_name;
    private String guest_mobile;
    private String user_mobile;
    private String dish_names;
    /**
     * price1 to price6 are kept as separate strings as the server sends them; nothing here adds
     * them up or parses them.
     */
    private String price1;
    private String price2;
    private String price3;
    private String price4;
    private String price5;
    private String price6;
    private String meta;

    public OrderBean() {
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public AddressBean getAddr() {
        return addr;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public int getStatus3() {
        return status3;
    }

    public String getStatus() {
        return status;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<HotelShopGoodBean> getGoods() {
        return goods;
    }

    public String getNum() {
        return num;
    }

    public String getGuest_name() {
        return guest_name;
    }

    public String getGuest_mobile() {
        return guest_mobile;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getDish_names() {
        return dish_names;
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice2() {
        return price2;
    }

    public String getPrice3() {
        return price3;
    }

    public String getPrice4() {
        return price4;
    }

    public String getPrice5() {
        return price5;
    }

    public String getPrice6() {
        return price6;
    }

    public String getMeta() {
        return meta;
    }
}
