/*
 * One level entry: its number, a levelName and title, and the requiredExperience attached to it,
 * all read-only ints and strings.
 */
package com.belbetia.cxrz.response;

/**
 * 经验等级
 */
public class ExperienceLevelResponse {

    private int level;
    private String levelName;
    private String title;
    private int requiredExperience;

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getTitle() {
        return title;
    }

    public int getRequiredExperience() {
        return requiredExperience;
    }
}
