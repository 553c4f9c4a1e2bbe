package com.cyvinex.takeoutbusiness.event;

/**
 * 退出登录
 */

public class LogoutEvent {
}
