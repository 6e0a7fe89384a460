/*
 * Serializable data holder for one user feedback entry: its content, photo, suggestion, contact
 * details and handling outcome, with every field kept as a String. Because it is Serializable, the
 * whole object can travel in an Intent or Bundle extra. The no-argument constructor leaves every
 * field null, to be filled through setters or by a deserializer. The two-argument constructor
 * fills only the content and the modification proposal.
 */
package com.belbetia.cxrz.response;

import java.io.Serializable;

public class FeedBackResponse implements Serializable {

    private String contactWay;
    private String disposeResult;
    private String feedbackPhoto;
    private String feedbackSuggest;
    private String feedbackTime;
    private String id;
    /**
     * Held as a String rather than a boolean, so any check on this flag is a text comparison done
     * by the caller.
     */
    private String isDispose;
    private String userId;
    private String feedbackContent;
    private String modifyProposal;

    public FeedBackResponse() {
    }

    /**
     * Fills only these two fields; the id, user, time, photo, suggestion, contact and handling
     * fields stay null until set.
     */
    public FeedBackResponse(String feedbackContent, String modifyProposal) {
        this.feedbackContent = feedbackContent;
        this.modifyProposal = modifyProposal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModifyProposal() {
        return modifyProposal;
    }

    public void setModifyProposal(String modifyProposal) {
        this.modifyProposal = modifyProposal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackPhoto() {
        return feedbackPhoto;
    }

    public void setFeedbackPhoto(String feedbackPhoto) {
        this.feedbackPhoto = feedbackPhoto;
    }

    public String getFeedbackSuggest() {
        return feedbackSuggest;
    }

    public void setFeedbackSuggest(String feedbackSuggest) {
        this.feedbackSuggest = feedbackSuggest;
    }

    public String getIsDispose() {
        return isDispose;
    }

    public void setIsDispose(String isDispose) {
        this.isDispose = isDispose;
    }

    public String getDisposeResult() {
        return disposeResult;
    }

    public void setDisposeResult(String disposeResult) {
        this.disposeResult = disposeResult;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
