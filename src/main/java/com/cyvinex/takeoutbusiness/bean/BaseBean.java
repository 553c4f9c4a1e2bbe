/*
 * Gson fills all three fields; callers treat state 200 as success, as RetrofitUtils.upload does,
 * and read data only then.
 */
package com.cyvinex.takeoutbusiness.bean;

/**
 * Response envelope of every API call: {"state":200,"msg":"...","data":...}.
 */
public class BaseBean<T> {
    private int state;
    private String msg;
    private T data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
