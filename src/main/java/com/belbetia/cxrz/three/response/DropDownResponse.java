/*
 * One option of an archive drop-down list: an id and the name shown for it.
 */
package com.belbetia.cxrz.three.response;

/**
 * 档案下拉选项
 */
public class DropDownResponse {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
