package com.tencent.qcloud.tim.uikit.bean;

/**
 * A kind of bill to filter the bill list by; id 0 is "all".
 */
public class BillTypeData {
    private final int id;
    private final String name;

    /**
     * Both values are fixed once the object is built.
     */
    public BillTypeData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
