/*
 * One comment under an answer: its id, the writer's id and name, the id and name of the user it is
 * addressed to, the content, and createTime as a long, which CommunityAnswerCommentAdapter formats
 * with Util.getFormatTime1. The class has getters only.
 */
package com.belbetia.cxrz.three.response;

/**
 * 回答的评论
 */
public class CommunityAnswerCommentResponse {

    private String id;
    private String userId;
    private String userName;
    private String toUserId;
    private String toUserName;
    private String content;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
