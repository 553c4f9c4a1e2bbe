package com.cyvinex.takeoutbusiness.event;

/**
 * 登录成功事件
 */

public class LoginEvent {
}
