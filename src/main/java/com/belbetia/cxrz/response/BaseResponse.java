/*
 * Holds the status, message and code strings shared by responses; HttpResult extends it to add a
 * data payload.
 */
package com.belbetia.cxrz.response;

/**
 * 无数据的通用返回
 */
public class BaseResponse {

    private String status;
    private String message;
    private String code;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
