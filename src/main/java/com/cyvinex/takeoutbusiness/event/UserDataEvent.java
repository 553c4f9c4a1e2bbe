package com.cyvinex.takeoutbusiness.event;

/**
 * 用户资料事件
 */

public class UserDataEvent {
}
