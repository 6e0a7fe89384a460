/*
 * One flow entry with id, businessName, a transDate long, an int transAccount, a goodsImg and a
 * status kept as a string rather than a number; all fields are read-only.
 */
package com.belbetia.cxrz.response;

/**
 * 创新币流水
 */
public class InnovativeCurrencyFlowResponse {

    private String id;
    private String businessName;
    private long transDate;
    private int transAccount;
    private String goodsImg;
    private String status;

    public String getId() {
        return id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public long getTransDate() {
        return transDate;
    }

    public int getTransAccount() {
        return transAccount;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getStatus() {
        return status;
    }
}
