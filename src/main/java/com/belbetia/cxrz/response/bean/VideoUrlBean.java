/*
 * Holds a single url string with a getter and no setter.
 */
package com.belbetia.cxrz.response.bean;

public class VideoUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
