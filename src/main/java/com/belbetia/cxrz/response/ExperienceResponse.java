/*
 * One experience record: id and title strings, an int experience amount and a createTime stored as
 * a long.
 */
package com.belbetia.cxrz.response;

/**
 * 经验值流水
 */
public class ExperienceResponse {

    private String id;
    private String title;
    private int experience;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getExperience() {
        return experience;
    }

    public long getCreateTime() {
        return createTime;
    }
}
