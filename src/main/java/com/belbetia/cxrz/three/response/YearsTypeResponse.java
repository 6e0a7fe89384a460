/*
 * Holds one dictionary entry as an id, a display label and a value, readable through getters only.
 */
package com.belbetia.cxrz.three.response;

/**
 * 字典项
 */
public class YearsTypeResponse {

    private String id;
    private String label;
    private String value;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
