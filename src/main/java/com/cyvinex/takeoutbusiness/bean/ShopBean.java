/*
 * Holds the shop profile and its sales figures as Gson reads them. Screens change a field through
 * its setter and then save or cache the whole bean. currency_code, money and the business_today,
 * business_7, business_30 and business_total figures, with their _num counts, have no setters, so
 * a bean edited locally keeps the values from the last response. It is Serializable so it can be
 * passed in an Intent or stored, and any new field type must be Serializable too.
 */
package com.cyvinex.takeoutbusiness.bean;

import java.io.Serializable;

/**
 * The shop's own data from getInfo and the save* calls; cached in prefs as "shopInfo".
 * activityN: 1 on, 2 off. business_status: 1 open, 2 resting.
 */
public class ShopBean implements Serializable {
    private String currency_code;
    private String business_bulletin;
    private String business_desc;
    private String business_mobile;
    private String prefix_mobile;
    private String business_time;
    private String shop_address;
    private String shop_name;
    private String business_price;
    /**
     * The activity flags are ints, so a flag missing from the JSON reads 0, which is neither 1 for
     * on nor 2 for off.
     */
    private int activity1;
    private int activity2;
    private int activity3;
    private int activity4;
    /**
     * Sales figures stay strings exactly as sent; nothing here parses or totals them.
     */
    private String business_today;
    private String business_today_num;
    private String money;
    private String city_name;
    /**
     * shop_lat and shop_log default to 0.0 when absent, so a 0,0 position cannot be told apart
     * from a missing one.
     */
    private double shop_lat;
    private double shop_log;
    private String avatar;
    /**
     * A missing value reads 0, matching neither 1 for open nor 2 for resting.
     */
    private int business_status;
    private String business_total;
    private String business_total_num;
    private String business_7;
    private String business_7_num;
    private String business_30;
    private String business_30_num;

    public String getCurrency_code() {
        return currency_code;
    }

    public String getBusiness_bulletin() {
        return business_bulletin;
    }

    public void setBusiness_bulletin(String business_bulletin) {
        this.business_bulletin = business_bulletin;
    }

    public String getBusiness_desc() {
        return business_desc;
    }

    public void setBusiness_desc(String business_desc) {
        this.business_desc = business_desc;
    }

    public String getBusiness_mobile() {
        return business_mobile;
    }

    public void setBusiness_mobile(String business_mobile) {
        this.business_mobile = business_mobile;
    }

    public String getPrefix_mobile() {
        return prefix_mobile;
    }

    public void setPrefix_mobile(String prefix_mobile) {
        this.prefix_mobile = prefix_mobile;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }

    public int getActivity1() {
        return activity1;
    }

    public void setActivity1(int activity1) {
        this.activity1 = activity1;
    }

    public int getActivity2() {
        return activity2;
    }

    public void setActivity2(int activity2) {
        this.activity2 = activity2;
    }

    public int getActivity3() {
        return activity3;
    }

    public void setActivity3(int activity3) {
        this.activity3 = activity3;
    }

    public int getActivity4() {
        return activity4;
    }

    public void setActivity4(int activity4) {
        this.activity4 = activity4;
    }

    public String getBusiness_today() {
        return business_today;
    }

    public String getBusiness_today_num() {
        return business_today_num;
    }

    public String getMoney() {
        return money;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public double getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(double shop_lat) {
        this.shop_lat = shop_lat;
    }

    public double getShop_log() {
        return shop_log;
    }

    public void setShop_log(double shop_log) {
        this.shop_log = shop_log;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBusiness_status() {
        return business_status;
    }

    /**
     * No range check: any int is stored, although only 1 and 2 carry a meaning.
     */
    public void setBusiness_status(int business_status) {
        this.business_status = business_status;
    }

    public String getBusiness_total() {
        return business_total;
    }

    public String getBusiness_total_num() {
        return business_total_num;
    }

    public String getBusiness_7() {
        return business_7;
    }

    public String getBusiness_7_num() {
        return business_7_num;
    }

    public String getBusiness_30() {
        return business_30;
    }

    public String getBusiness_30_num() {
        return business_30_num;
    }
}
