/*
 * Record with id, title, content, userName and officeName strings and a createTime long. title
 * alone has a setter, so it is the only field other code can change after the object exists.
 */
package com.belbetia.cxrz.response;

/**
 * 人才导航/文本内容
 */
public class TalentTypeResponse {

    private String id;
    private String title;
    private String content;
    private String userName;
    private String officeName;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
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
}
