/*
 * Response carrying its own status and message, not inherited from BaseResponse, plus a list of
 * ChildAnswerResponse items under data.
 */
package com.belbetia.cxrz.response;

import java.util.List;

/**
 * 自评题目列表, 自带 status/message/data
 */
public class AnswerListResponse {

    private String status;
    private String message;
    private List<ChildAnswerResponse> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ChildAnswerResponse> getData() {
        return data;
    }
}
