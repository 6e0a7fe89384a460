/*
 * One community question as shown by MyQuestionReplyAdapter: the title, desciption, author and
 * createTime as a long, which that adapter formats with Util.getFormatTime12. The praise and reply
 * counts are ints. isMePraise and addDigest are kept as strings, not booleans. The class has
 * getters only.
 */
package com.belbetia.cxrz.three.response;

/**
 * 社区问题
 */
public class CommunityResponse {

    private String id;
    private String userId;
    private String userName;
    private String title;
    private String desciption;
    private long createTime;
    private int praiseNum;
    private String isMePraise;
    private int replyNum;
    private String addDigest;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesciption() {
        return desciption;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getIsMePraise() {
        return isMePraise;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getAddDigest() {
        return addDigest;
    }
}
