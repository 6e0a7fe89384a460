/*
 * Read-only result holding userLevel, stars and nextLevelRequired, all ints that default to zero.
 */
package com.belbetia.cxrz.response;

/**
 * 经验升级结果
 */
public class ExperienceUpdateResponse {

    private int userLevel;
    private int stars;
    private int nextLevelRequired;

    public int getUserLevel() {
        return userLevel;
    }

    public int getStars() {
        return stars;
    }

    public int getNextLevelRequired() {
        return nextLevelRequired;
    }
}
