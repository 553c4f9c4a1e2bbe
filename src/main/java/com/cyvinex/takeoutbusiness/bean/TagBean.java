package com.cyvinex.takeoutbusiness.bean;

/**
 * Popup list item: key is carried as the view tag, name is shown.
 */
public class TagBean {
    private final String key;
    private final String name;

    public TagBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /** The name, so list adapters that show toString() display it. */
    @Override
    public String toString() {
        return name;
    }
}
