package com.cyvinex.takeoutbusiness.event;

/**
 * 提现事件
 */

public class WithDrawEvent {
}
