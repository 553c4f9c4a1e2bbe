/*
 * Holds one goods category as Gson reads it, taking the name from either JSON key; the setters let
 * screens change a category locally.
 */
package com.cyvinex.takeoutbusiness.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A goods category. Takeout sends shop_dish_name, mall and hotel send name.
 */
public class DishTypeBean {
    private String id;
    /**
     * If both keys are present, Gson keeps whichever value comes last in the JSON.
     */
    @SerializedName(value = "shop_dish_name", alternate = {"name"})
    private String shop_dish_name;
    /**
     * An int, so a missing num reads as 0.
     */
    private int num;
    private String order;

    public DishTypeBean() {
    }

    public String getId() {
        return id;
    }

    public String getShop_dish_name() {
        return shop_dish_name;
    }

    public void setShop_dish_name(String shop_dish_name) {
        this.shop_dish_name = shop_dish_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
