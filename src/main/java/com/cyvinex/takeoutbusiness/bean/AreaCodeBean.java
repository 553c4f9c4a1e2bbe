package com.cyvinex.takeoutbusiness.bean;

/**
 * A phone area code, e.g. id "1", areacode "+86".
 */
public class AreaCodeBean {
    private String id;
    private String areacode;

    public String getId() {
        return id;
    }

    public String getAreacode() {
        return areacode;
    }
}
