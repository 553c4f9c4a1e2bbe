package com.cyvinex.takeoutbusiness.constant;

/**
 * The shop field an edit screen changes; passed as the Serializable extra "request".
 */
public enum Shop {
    shopName, businessHours, reservationCall, shopAddress, startPrice, shopPost, businessIntroduction
}
