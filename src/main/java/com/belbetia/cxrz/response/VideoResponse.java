/*
 * Video record with id and title, two link fields url and videoUrl, a coverUrl, an isPlay string,
 * an int clickCount and an int collectStatus. Only collectStatus has a setter, so it is the one
 * value that can be updated in place.
 */
package com.belbetia.cxrz.response;

/**
 * 视频
 */
public class VideoResponse {

    private String id;
    private String title;
    private String url;
    private String videoUrl;
    private String coverUrl;
    private String isPlay;
    private int clickCount;
    private int collectStatus;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    /**
     * The change applies to this instance only; other copies of the same video keep their own
     * value.
     */
    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }
}
