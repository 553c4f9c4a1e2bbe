/*
 * Holds one review as Gson reads it. shop_num is a float, so fractional ratings are kept, and a
 * missing rating reads as 0.
 */
package com.cyvinex.takeoutbusiness.bean;

/**
 * A customer review; shop_num is the star rating.
 */
public class EvaluationBean {
    private String user_avatar;
    private String u_name;
    private String create_time;
    private String shop_content;
    private float shop_num;

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getU_name() {
        return u_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getShop_content() {
        return shop_content;
    }

    public float getShop_num() {
        return shop_num;
    }
}
