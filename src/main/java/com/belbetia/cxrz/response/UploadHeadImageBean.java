/*
 * Holds one string, flag, with a getter and no setter.
 */
package com.belbetia.cxrz.response;

/**
 * 上传结果, flag 为图片路径
 */
public class UploadHeadImageBean {

    private String flag;

    public String getFlag() {
        return flag;
    }
}
