/*
 * One answer to a community question: the writer, the content, createTime as a long, approve and
 * comment counts, and isApprove, kept as a string rather than a boolean. Unlike the comment and
 * question classes it is Serializable, so one answer can be passed around as a whole object.
 */
package com.belbetia.cxrz.three.response;

import java.io.Serializable;

/**
 * 问题的回答
 */
public class CommunityAnswerResponse implements Serializable {

    private String id;
    private String userId;
    private String userName;
    private String content;
    private long createTime;
    private int approveNum;
    private String isApprove;
    private int commentNum;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getApproveNum() {
        return approveNum;
    }

    public String getIsApprove() {
        return isApprove;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
