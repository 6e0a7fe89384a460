/*
 * Read-only user record: id, sessionId, loginName, name, photo and phone strings, an int sex,
 * companyId and companyName, a long integrationNum and an isAllow value.
 */
package com.belbetia.cxrz.response;

/**
 * 登录用户
 */
public class LoginResponse {

    private String id;
    private String sessionId;
    private String loginName;
    private String name;
    private String photo;
    private String phone;
    /**
     * An int that reads zero when unset; this class gives its values no meaning.
     */
    private int sex;
    private String companyId;
    private String companyName;
    private long integrationNum;
    /**
     * A String, not a boolean, so callers have to compare its text.
     */
    private String isAllow;

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getIntegrationNum() {
        return integrationNum;
    }

    public String getIsAllow() {
        return isAllow;
    }
}
