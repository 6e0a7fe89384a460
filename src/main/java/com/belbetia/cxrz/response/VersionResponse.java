/*
 * Holds paramValue, isForce, url and memo as strings; isForce is text, not a boolean, so callers
 * compare its contents.
 */
package com.belbetia.cxrz.response;

/**
 * 版本/参数
 */
public class VersionResponse {

    private String paramValue;
    private String isForce;
    private String url;
    private String memo;

    public String getParamValue() {
        return paramValue;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }

    public String getMemo() {
        return memo;
    }
}
