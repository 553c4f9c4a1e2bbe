package com.cyvinex.takeoutbusiness.event;

/**
 * 商品事件
 */

public class CommodityEvent {
}
