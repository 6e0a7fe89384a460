/*
 * Mutable pair of a title string and an int select, both with setters so either can change after
 * creation.
 */
package com.belbetia.cxrz.response.bean;

public class ExpertSelectionBean {

    private String title;
    private int select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
