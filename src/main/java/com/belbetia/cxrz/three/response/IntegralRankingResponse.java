/*
 * One row of the points ranking: a user name, a photo reference and the points balance as a long.
 */
package com.belbetia.cxrz.three.response;

/**
 * 积分排行
 */
public class IntegralRankingResponse {

    private String userName;
    private String photo;
    private long balance;

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public long getBalance() {
        return balance;
    }
}
