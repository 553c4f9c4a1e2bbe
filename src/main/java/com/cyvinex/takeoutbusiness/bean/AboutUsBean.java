package com.cyvinex.takeoutbusiness.bean;

/**
 * About-us page: logo, copyright line, HTML content and footer.
 */
public class AboutUsBean {
    private String img;
    private String copy;
    private String content;
    private String bottom;

    public String getImg() {
        return img;
    }

    public String getCopy() {
        return copy;
    }

    public String getContent() {
        return content;
    }

    public String getBottom() {
        return bottom;
    }
}
