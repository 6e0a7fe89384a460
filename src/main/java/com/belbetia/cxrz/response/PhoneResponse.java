/*
 * Holds message, phone and qq strings, all read-only and null until assigned.
 */
package com.belbetia.cxrz.response;

/**
 * 管理员联系方式
 */
public class PhoneResponse {

    private String message;
    private String phone;
    private String qq;

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }
}
