package com.cyvinex.takeoutbusiness.bean;

/**
 * Turnover and order count of a date range.
 */
public class StatisticeBean {
    private String business_total;
    private String business_total_num;

    public String getBusiness_total() {
        return business_total;
    }

    public String getBusiness_total_num() {
        return business_total_num;
    }
}
