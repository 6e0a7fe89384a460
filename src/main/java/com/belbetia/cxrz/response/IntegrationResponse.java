/*
 * One ranking row with userName and officeName, plus integrationNum stored as a long so values
 * beyond the int range still fit.
 */
package com.belbetia.cxrz.response;

/**
 * 积分排名
 */
public class IntegrationResponse {

    private String userName;
    private String officeName;
    private long integrationNum;

    public String getUserName() {
        return userName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public long getIntegrationNum() {
        return integrationNum;
    }
}
