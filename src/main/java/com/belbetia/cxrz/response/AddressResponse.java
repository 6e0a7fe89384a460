/*
 * Shipping address record holding id, receiverName, phone, address and logisticsCompany strings.
 * It has getters only, and nothing in this class assigns the fields.
 */
package com.belbetia.cxrz.response;

/**
 * 收货地址
 */
public class AddressResponse {

    private String id;
    private String receiverName;
    private String phone;
    private String address;
    private String logisticsCompany;

    public String getId() {
        return id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }
}
