/*
 * Read-only record with id, title, descripe, content and url strings, a userName and officeName, a
 * createTime long, and two ints, convertStatus and convertIntegral. Nothing in this class sets the
 * fields, so the ints read zero until assigned from outside.
 */
package com.belbetia.cxrz.response;

/**
 * 新成果
 */
public class NewAchievementResponse {

    private String id;
    private String title;
    private String descripe;
    private String content;
    private String url;
    private String userName;
    private String officeName;
    private long createTime;
    private int convertStatus;
    private int convertIntegral;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescripe() {
        return descripe;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getConvertStatus() {
        return convertStatus;
    }

    public int getConvertIntegral() {
        return convertIntegral;
    }
}
