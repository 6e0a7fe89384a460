/*
 * Holds one entry in a person's file: who it belongs to, its content type, relation fields, review
 * status and opinion, image url, a start and end time, and three spare fields. Because it
 * implements Serializable and its fields are all Strings or longs, an instance can be put in an
 * Intent or Bundle as a serializable extra. Fields are declared in two groups, before and after
 * the accessor block, and both groups behave the same way. toString prints every field on one line
 * for logging.
 */
package com.belbetia.cxrz.three.response;

import java.io.Serializable;

public class PersonFileResponse implements Serializable {

    private String redundancyTwo;//备用2

    private String birthday;
    private String auditingUserId;//修改人id

    private String redundancyOne;//备用1

    private String relationId;//开始人修改关系

    private String type;  //1.视频 2.文件 3.文字 4.表彰 5.图片 6.日记

    private String redundancyThree;//备用3

    private String userName; //用户名称

    private String userId; //用户id

    private String opinion; //审核意见

    /**
     * Codes such as type, auditingStatus and acquisitionTime are held as text, so compare them
     * with equals on the string value, as in "1".equals(type), not as numbers.
     */
    private String auditingStatus;//审核状态

    private String relationName;//人物关系名称

    private String parentRaletionId;//和用户关系

    /**
     * Start of the period as a long; it pairs with endTime further down, and both read 0 when
     * unset.
     */
    private long startTime;

    /**
     * Prints every field, including those declared after the accessors; a new field appears in
     * this output only if it is added here as well.
     */
    @Override
    public String toString() {
        return "PersonFileResponse{" +
                "redundancyTwo='" + redundancyTwo + '\'' +
                ", birthday='" + birthday + '\'' +
                ", auditingUserId='" + auditingUserId + '\'' +
                ", redundancyOne='" + redundancyOne + '\'' +
                ", relationId='" + relationId + '\'' +
                ", type='" + type + '\'' +
                ", redundancyThree='" + redundancyThree + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", opinion='" + opinion + '\'' +
                ", auditingStatus='" + auditingStatus + '\'' +
                ", relationName='" + relationName + '\'' +
                ", parentRaletionId='" + parentRaletionId + '\'' +
                ", startTime=" + startTime +
                ", needReviewNum='" + needReviewNum + '\'' +
                ", standardType='" + standardType + '\'' +
                ", id='" + id + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", acquisitionTime='" + acquisitionTime + '\'' +
                ", auditingDate='" + auditingDate + '\'' +
                ", endTime=" + endTime +
                '}';
    }

    public String getRedundancyTwo() {
        return redundancyTwo;
    }

    public void setRedundancyTwo(String redundancyTwo) {
        this.redundancyTwo = redundancyTwo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAuditingUserId() {
        return auditingUserId;
    }

    public void setAuditingUserId(String auditingUserId) {
        this.auditingUserId = auditingUserId;
    }

    public String getRedundancyOne() {
        return redundancyOne;
    }

    public void setRedundancyOne(String redundancyOne) {
        this.redundancyOne = redundancyOne;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRedundancyThree() {
        return redundancyThree;
    }

    public void setRedundancyThree(String redundancyThree) {
        this.redundancyThree = redundancyThree;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getAuditingStatus() {
        return auditingStatus;
    }

    public void setAuditingStatus(String auditingStatus) {
        this.auditingStatus = auditingStatus;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getParentRaletionId() {
        return parentRaletionId;
    }

    public void setParentRaletionId(String parentRaletionId) {
        this.parentRaletionId = parentRaletionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getNeedReviewNum() {
        return needReviewNum;
    }

    public void setNeedReviewNum(String needReviewNum) {
        this.needReviewNum = needReviewNum;
    }

    public String getStandardType() {
        return standardType;
    }

    public void setStandardType(String standardType) {
        this.standardType = standardType;
    }

    /**
     * This group of fields is declared below the accessors, but toString and the accessors use it
     * the same way as the fields above.
     */
    private String needReviewNum;//待审核

    private String standardType;//是否生成规则id

    private String id; //id

    private String imgUrl; //视频图片url

    private String acquisitionTime; //获取方式(1自由,2约辅,3推介)

    private String auditingDate; //审核

    private long endTime; //结束时间

    /**
     * Creates an entry that carries only its id; every other field stays null or 0.
     */
    public PersonFileResponse(String id) {
        this.id = id;
    }

    /**
     * Leaves every field unset, for filling through the setters.
     */
    public PersonFileResponse() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcquisitionTime() {
        return acquisitionTime;
    }

    public void setAcquisitionTime(String acquisitionTime) {
        this.acquisitionTime = acquisitionTime;
    }

    public String getAuditingDate() {
        return auditingDate;
    }

    public void setAuditingDate(String auditingDate) {
        this.auditingDate = auditingDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
