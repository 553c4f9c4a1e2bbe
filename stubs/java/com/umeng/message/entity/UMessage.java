// Stand-in for the Umeng push SDK's UMessage: one pushed message.
package com.umeng.message.entity;

import java.util.UUID;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String custom;

    public UMessage() {
        msg_id = UUID.randomUUID().toString();
    }

    public UMessage(String title, String text, String custom) {
        this();
        this.title = title;
        this.text = text;
        this.custom = custom;
    }
}
