/*
 * One medal wall entry: the user name, held in the field usreName, a head image URL, photoCount
 * kept as a string, a photo URL and a remark. The class has getters only.
 */
package com.belbetia.cxrz.three.response;

/**
 * 勋章墙
 */
public class GrowThMedalWallResponse {

    private String usreName;
    private String headUrl;
    private String photoCount;
    private String photoUrl;
    private String remark;

    public String getUsreName() {
        return usreName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRemark() {
        return remark;
    }
}
