/*
 * Holds one withdrawal record as Gson reads it. Amount and time stay strings as sent, and status
 * is an int, so a missing value reads as 0, which falls under pending.
 */
package com.cyvinex.takeoutbusiness.bean;

/**
 * A withdrawal record. status: 2 passed, 3 refused, anything else pending.
 */
public class SettleBean {
    private String meta;
    private String amount;
    private String reason;
    private String creat_time;
    private int status;

    public String getMeta() {
        return meta;
    }

    public String getAmount() {
        return amount;
    }

    public String getReason() {
        return reason;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public int getStatus() {
        return status;
    }
}
