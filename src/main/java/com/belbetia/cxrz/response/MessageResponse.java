/*
 * Read-only content item with id, title, content, imgPatch and videoUrl strings, a releaseTime
 * long and an int type. Every field stays null or zero until assigned from outside.
 */
package com.belbetia.cxrz.response;

/**
 * 新闻/资讯/通知
 */
public class MessageResponse {

    private String id;
    private String title;
    private String content;
    private String imgPatch;
    private String videoUrl;
    private long releaseTime;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgPatch() {
        return imgPatch;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public int getType() {
        return type;
    }
}
