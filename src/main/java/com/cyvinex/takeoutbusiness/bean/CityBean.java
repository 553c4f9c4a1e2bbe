package com.cyvinex.takeoutbusiness.bean;

/**
 * A city offered in the address text search.
 */
public class CityBean {
    private String id;
    private String city_name;

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
