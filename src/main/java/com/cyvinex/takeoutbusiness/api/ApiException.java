package com.cyvinex.takeoutbusiness.api;

/**
 * A response whose state is not 200; code is that state (10004 = login expired).
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
