/*
 * Carries a single loginName string, null until filled.
 */
package com.belbetia.cxrz.response;

/**
 * 身份证查工号
 */
public class IDCardResponse {

    private String loginName;

    public String getLoginName() {
        return loginName;
    }
}
