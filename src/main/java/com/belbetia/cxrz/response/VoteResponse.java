/*
 * Stores the fields of one vote entry: a user name and photo, a title and content text, an
 * optional picture path, start and end times as longs, several int flags and counts, and a list of
 * VoteOptionBean choices. The class only stores and returns values. No method compares startTime
 * with endTime, checks maxSelectCount against the number of options, or reads the flag values. A
 * new instance has its ints and longs at 0 and its references null.
 */
package com.belbetia.cxrz.response;

import com.belbetia.cxrz.response.bean.VoteOptionBean;

import java.util.List;

public class VoteResponse {

    private String id;
    private String userName;
    private String photo;
    private String surveyQuestionsName;
    private String surveyContent;
    /**
     * startTime and endTime are kept as raw long values with no unit or time zone applied here.
     * They stay 0 when never set, so a caller formatting them must handle that case.
     */
    private long startTime;
    private long endTime;
    /**
     * topicType, maxSelectCount, surveyStatus, isAnonymous and isSelect are plain ints with no
     * range checks. Their meaning is decided entirely by the code that reads them.
     */
    private int topicType;
    private int maxSelectCount;
    private int surveyStatus;
    private String picturePath;
    private int isAnonymous;
    private String memo;
    private int isSelect;
    /**
     * The option list is stored and returned by reference. A caller that edits an option obtained
     * through getQuestionnaireSelections therefore changes this entry too. The field is null until
     * setQuestionnaireSelections is called.
     */
    private List<VoteOptionBean> questionnaireSelections;
    /**
     * voterTurnout is set independently and is never recomputed from the option list, so the two
     * can disagree.
     */
    private int voterTurnout;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSurveyQuestionsName() {
        return surveyQuestionsName;
    }

    public void setSurveyQuestionsName(String surveyQuestionsName) {
        this.surveyQuestionsName = surveyQuestionsName;
    }

    public String getSurveyContent() {
        return surveyContent;
    }

    public void setSurveyContent(String surveyContent) {
        this.surveyContent = surveyContent;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public int getSurveyStatus() {
        return surveyStatus;
    }

    public void setSurveyStatus(int surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getVoterTurnout() {
        return voterTurnout;
    }

    public void setVoterTurnout(int voterTurnout) {
        this.voterTurnout = voterTurnout;
    }

    public List<VoteOptionBean> getQuestionnaireSelections() {
        return questionnaireSelections;
    }

    public void setQuestionnaireSelections(List<VoteOptionBean> questionnaireSelections) {
        this.questionnaireSelections = questionnaireSelections;
    }
}
