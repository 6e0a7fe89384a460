/*
 * One community star entry: a user name and countSum, a count kept as a string.
 */
package com.belbetia.cxrz.three.response;

/**
 * 社区之星
 */
public class CommunityStarResponse {

    private String approveUserName;
    private String countSum;

    public String getApproveUserName() {
        return approveUserName;
    }

    public String getCountSum() {
        return countSum;
    }
}
