/*
 * Serializable holder for one lesson listing as a viewer sees it. It holds the listing's text,
 * point cost and threshold, several timestamps, two image fields, a category, exchange and
 * interest counters, status and type codes, and the purpose, requirements and solved-problem
 * texts. Every numeric field is a primitive, so an unset value reads 0 rather than null, and flags
 * such as isInterested are ints rather than booleans. Setters store whatever they receive without
 * any validation, so range rules must be enforced by callers. toString formats the fields for
 * logging, quoting String values and leaving numbers bare.
 */
package com.belbetia.cxrz.response;

import java.io.Serializable;

/**
 * 拼课
 */
public class SpellLessonResponse implements Serializable{
    private String id;
    private String title;
    private String details;
    /**
     * The point cost and integralThreshold are separate ints. This class never compares them, so
     * any eligibility check using them happens elsewhere.
     */
    private int integralNumber;
    /**
     * These two times, together with intentionTime and endTime below, are longs kept exactly as
     * received; their unit and epoch are set by the data source, not converted here.
     */
    private long spellingLessonTime;
    private long spellingLessonDemandTime;
    /**
     * picPath and imgUrl are stored independently; neither getter falls back to the other when its
     * own field is null.
     */
    private String picPath;
    private String imgUrl;
    private String classType;
    private String classTypeName;
    private int exChangeNumber;
    /**
     * An int flag rather than a boolean, so reading it means comparing against the source's codes;
     * a never-set value reads 0.
     */
    private int isInterested;
    private int interestedNumber;
    private int exchangeStatus;
    /**
     * status, spellingType and exchangeStatus are raw int codes; this class defines no constants
     * for them.
     */
    private int status;
    private int spellingType;
    private int integralThreshold;
    /**
     * Capacity is a plain int. Nothing here compares it with interestedNumber or exChangeNumber,
     * so the caller must enforce any limit.
     */
    private int maxNumber;//人数
    private String purpose;//课程目的
    private String requirements;//要求
    private String problemSolved;//解决的问题
    private long intentionTime;//意向时间
    private String classTypeParentId;
    private long endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public void setIntegralNumber(int integralNumber) {
        this.integralNumber = integralNumber;
    }

    public long getSpellingLessonTime() {
        return spellingLessonTime;
    }

    public void setSpellingLessonTime(long spellingLessonTime) {
        this.spellingLessonTime = spellingLessonTime;
    }

    public long getSpellingLessonDemandTime() {
        return spellingLessonDemandTime;
    }

    public void setSpellingLessonDemandTime(long spellingLessonDemandTime) {
        this.spellingLessonDemandTime = spellingLessonDemandTime;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }


    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public int getExChangeNumber() {
        return exChangeNumber;
    }

    public void setExChangeNumber(int exChangeNumber) {
        this.exChangeNumber = exChangeNumber;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    /**
     * The getter keeps the "is" prefix inside its name, so the bean property it exposes is
     * isInterested, with type int.
     */
    public int getIsInterested() {
        return isInterested;
    }

    public void setIsInterested(int isInterested) {
        this.isInterested = isInterested;
    }

    public int getInterestedNumber() {
        return interestedNumber;
    }

    public void setInterestedNumber(int interestedNumber) {
        this.interestedNumber = interestedNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpellingType() {
        return spellingType;
    }

    public void setSpellingType(int spellingType) {
        this.spellingType = spellingType;
    }

    public int getIntegralThreshold() {
        return integralThreshold;
    }

    public void setIntegralThreshold(int integralThreshold) {
        this.integralThreshold = integralThreshold;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getProblemSolved() {
        return problemSolved;
    }

    public void setProblemSolved(String problemSolved) {
        this.problemSolved = problemSolved;
    }

    public long getIntentionTime() {
        return intentionTime;
    }

    public void setIntentionTime(long intentionTime) {
        this.intentionTime = intentionTime;
    }

    public String getClassTypeParentId() {
        return classTypeParentId;
    }

    public void setClassTypeParentId(String classTypeParentId) {
        this.classTypeParentId = classTypeParentId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null value prints as 'null' while
        // numbers print unquoted.
        return "SpellLessonResponse{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", details='" + details + '\'' +
                ", integralNumber=" + integralNumber +
                ", spellingLessonTime=" + spellingLessonTime +
                ", spellingLessonDemandTime=" + spellingLessonDemandTime +
                ", picPath='" + picPath + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", classType='" + classType + '\'' +
                ", classTypeName='" + classTypeName + '\'' +
                ", exChangeNumber=" + exChangeNumber +
                ", isInterested=" + isInterested +
                ", interestedNumber=" + interestedNumber +
                ", exchangeStatus=" + exchangeStatus +
                ", status=" + status +
                ", spellingType=" + spellingType +
                ", integralThreshold=" + integralThreshold +
                ", maxNumber=" + maxNumber +
                ", purpose='" + purpose + '\'' +
                ", requirements='" + requirements + '\'' +
                ", problemSolved='" + problemSolved + '\'' +
                ", intentionTime=" + intentionTime +
                '}';
    }



}
