package com.cyvinex.takeoutbusiness.bean;

/**
 * Login result: the account and the session token sent on later requests.
 */
public class UserBean {
    private String account;
    private String token;

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
