/*
 * Carries one goods item between screens as a Parcelable, and every one of its fields is a String,
 * so a key missing from the JSON arrives as null rather than 0. The Parcel constructor and
 * writeToParcel must read and write the same 21 fields in the same order, so a new field has to go
 * at the same position in both. The name and image getters come in pairs that return the same data
 * whichever JSON key was filled. The four hotel option getters map null to an empty string.
 */
package com.cyvinex.takeoutbusiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods item of any platform. Takeout dishes come with dish_name/dish_img, mall and hotel goods
 * with name/img; each getter falls back to the other name, so every screen reads both kinds.
 * Gson cannot map two fields to one JSON name, hence the fallbacks instead of alternates.
 */
public class CommodityListBean implements Parcelable {
    private String id;
    private String dish_name;
    private String dish_img;
    private String name;
    private String img;
    private String type_name;
    private String type_id;
    private String num;
    private String price;
    private String unit;
    private String pack;
    private String status1;
    private String desc;
    private String spec;
    private String size;
    private String floor;
    private String staynum;
    private String window;
    private String smoke;
    private String breakfast;
    private String wifi;

    public CommodityListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; because every field is a
     * String, a mismatch would not fail but would silently shift values into the wrong fields.
     */
    protected CommodityListBean(Parcel in) {
        id = in.readString();
        dish_name = in.readString();
        dish_img = in.readString();
        name = in.readString();
        img = in.readString();
        type_name = in.readString();
        type_id = in.readString();
        num = in.readString();
        price = in.readString();
        unit = in.readString();
        pack = in.readString();
        status1 = in.readString();
        desc = in.readString();
        spec = in.readString();
        size = in.readString();
        floor = in.readString();
        staynum = in.readString();
        window = in.readString();
        smoke = in.readString();
        breakfast = in.readString();
        wifi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout that the Parcel constructor reads
        // back.
        dest.writeString(id);
        dest.writeString(dish_name);
        dest.writeString(dish_img);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(type_name);
        dest.writeString(type_id);
        dest.writeString(num);
        dest.writeString(price);
        dest.writeString(unit);
        dest.writeString(pack);
        dest.writeString(status1);
        dest.writeString(desc);
        dest.writeString(spec);
        dest.writeString(size);
        dest.writeString(floor);
        dest.writeString(staynum);
        dest.writeString(window);
        dest.writeString(smoke);
        dest.writeString(breakfast);
        dest.writeString(wifi);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static field under exactly this name; Android uses it to rebuild
     * items from an Intent or Bundle.
     */
    public static final Creator<CommodityListBean> CREATOR = new Creator<CommodityListBean>() {
        @Override
        public CommodityListBean createFromParcel(Parcel in) {
            return new CommodityListBean(in);
        }

        @Override
        public CommodityListBean[] newArray(int size) {
            return new CommodityListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDish_name() {
        // Example: a mall item with name "Tea" and no dish_name returns "Tea"; if both are null,
        // null is returned.
        return dish_name != null ? dish_name : name;
    }

    /**
     * Sets only dish_name, while getName still prefers name whenever it is non-null, so after this
     * call the two getters can return different values.
     */
    public void setDish_name(String dish_name) {
        this.dish_name = dish_name;
    }

    public String getDish_img() {
        return dish_img != null ? dish_img : img;
    }

    /**
     * Mirrors getDish_name with the preference reversed; the two agree whenever only one of the
     * pair is set.
     */
    public String getName() {
        return name != null ? name : dish_name;
    }

    public String getImg() {
        return img != null ? img : dish_img;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public String getPack() {
        return pack;
    }

    public String getStatus1() {
        return status1;
    }

    public String getDesc() {
        return desc;
    }

    public String getSpec() {
        return spec;
    }

    public String getSize() {
        return size;
    }

    public String getFloor() {
        return floor;
    }

    public String getStaynum() {
        return staynum;
    }

    // The four hotel options never return null: Kotlin calls toIntOrNull() on them directly.
    public String getWindow() {
        // Example: a takeout dish with no hotel fields gives "" here, and "".toIntOrNull() yields
        // null instead of a NullPointerException.
        return window != null ? window : "";
    }

    public String getSmoke() {
        return smoke != null ? smoke : "";
    }

    public String getBreakfast() {
        return breakfast != null ? breakfast : "";
    }

    public String getWifi() {
        return wifi != null ? wifi : "";
    }
}
