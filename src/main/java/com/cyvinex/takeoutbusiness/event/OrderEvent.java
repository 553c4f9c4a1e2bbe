package com.cyvinex.takeoutbusiness.event;

/**
 * 订单事件
 */

public class OrderEvent {
}
