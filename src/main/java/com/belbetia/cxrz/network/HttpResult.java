/*
 * Wraps a payload of any type T under the status, message and code fields inherited from
 * BaseResponse; HttpListResult fixes T to a list.
 */
package com.belbetia.cxrz.network;

import com.belbetia.cxrz.response.BaseResponse;

/**
 * 通用返回结构: status/message/code + data
 */
public class HttpResult<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The inherited fields are read through getters because they are private in BaseResponse;
        // data is printed through its own toString.
        return "HttpResult{" +
                "status='" + getStatus() + '\'' +
                ", message='" + getMessage() + '\'' +
                ", code='" + getCode() + '\'' +
                ", data=" + data +
                '}';
    }
}
