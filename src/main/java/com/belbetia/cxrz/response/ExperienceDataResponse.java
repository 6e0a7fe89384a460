/*
 * Holds a current experienceValue and userLevel alongside a list of ExperienceLevelResponse
 * entries, each pairing a level with the experience it requires.
 */
package com.belbetia.cxrz.response;

import java.util.List;

/**
 * 当前经验及等级表
 */
public class ExperienceDataResponse {

    private int experienceValue;
    private int userLevel;
    private List<ExperienceLevelResponse> experienceLevels;

    public int getExperienceValue() {
        return experienceValue;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public List<ExperienceLevelResponse> getExperienceLevels() {
        return experienceLevels;
    }
}
