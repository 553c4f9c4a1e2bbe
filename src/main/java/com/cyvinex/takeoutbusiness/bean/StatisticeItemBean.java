package com.cyvinex.takeoutbusiness.bean;

/**
 * One cell of the statistics grid. A null key means the range query leaves the value alone.
 */
public class StatisticeItemBean {
    private final String name;
    private String value;
    private final String key;

    public StatisticeItemBean(String name, String value, String key) {
        this.name = name;
        this.value = value;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
