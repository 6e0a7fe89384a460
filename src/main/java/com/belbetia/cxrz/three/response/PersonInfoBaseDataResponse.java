/*
 * Holds one person's basic profile: ids, names, birthday, photo, hire date, sex as an int,
 * training and performance scores as text, and a list of PersonInfoModelResponse entries. The
 * accessors pass values through unchanged. getList returns the held list itself rather than a
 * copy, so changes made through it show up in this object.
 */
package com.belbetia.cxrz.three.response;

import java.util.List;

public class PersonInfoBaseDataResponse {
    private String userId;
    private String userName;
    private String loginName;
    private String birthday;
    private String photo;
    private String hireDate;
    /**
     * An int, so an unset value reads as 0; no meaning is given to particular values here.
     */
    private int sex;
    /**
     * Both scores are kept as strings, so a caller that needs a number must parse them and handle
     * null or non-numeric text.
     */
    private String trainScore;
    private String performanceScore;
    private List<PersonInfoModelResponse> list;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPerformanceScore() {
        return performanceScore;
    }

    public void setPerformanceScore(String performanceScore) {
        this.performanceScore = performanceScore;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHireDate() {
        return hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTrainScore() {
        return trainScore;
    }

    public void setTrainScore(String trainScore) {
        this.trainScore = trainScore;
    }

    public List<PersonInfoModelResponse> getList() {
        return list;
    }

    public void setList(List<PersonInfoModelResponse> list) {
        this.list = list;
    }

    /**
     * Prints list through its own toString, so how the entries appear depends on
     * PersonInfoModelResponse.
     */
    @Override
    public String toString() {
        return "PersonInfoBaseDataResponse{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", loginName='" + loginName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", photo='" + photo + '\'' +
                ", hireDate='" + hireDate + '\'' +
                ", sex=" + sex +
                ", trainScore='" + trainScore + '\'' +
                ", performanceScore='" + performanceScore + '\'' +
                ", list=" + list +
                '}';
    }
}
