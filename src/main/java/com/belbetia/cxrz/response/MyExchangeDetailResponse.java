/*
 * Read-only detail of one exchange: an int transCount, approverName and approvalContent, and
 * trackingNumber, logisticsCompany, receiverName and phone strings, several of which share names
 * with AddressResponse.
 */
package com.belbetia.cxrz.response;

/**
 * 兑换进度
 */
public class MyExchangeDetailResponse {

    private int transCount;
    private String approverName;
    private String approvalContent;
    /**
     * Kept as a string, so values with leading zeros or letters keep their exact form.
     */
    private String trackingNumber;
    private String logisticsCompany;
    private String receiverName;
    private String phone;

    public int getTransCount() {
        return transCount;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getApprovalContent() {
        return approvalContent;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPhone() {
        return phone;
    }
}
