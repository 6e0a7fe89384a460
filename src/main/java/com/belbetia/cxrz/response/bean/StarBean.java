package com.belbetia.cxrz.response.bean;

/**
 * Wraps one mutable int, select, which is zero until set.
 */
public class StarBean {

    private int select;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
