/*
 * Serializable holder for a published lesson listing. It carries the title, capacity, schedule and
 * training details, the publishing user, the class category, exchange counters, an image
 * reference, a status code and a list of SpellLessonClassResponse rows. Because the object is
 * serialized as a whole, every element of spellingLessonDetails must also be Serializable;
 * otherwise Java serialization fails with NotSerializableException once the list is non-empty.
 * Times are stored as long values and the cost and training period as Strings, and this class
 * performs no unit or format conversion on any of them.
 */
package com.belbetia.cxrz.response;

import com.belbetia.cxrz.response.bean.SpellLessonClassResponse;

import java.io.Serializable;
import java.util.List;

public class PublishSpellLessonResponse implements Serializable {

    private String id;
    private String title;
    private int maxNumber;
    private String trainingPeriod;
    /**
     * Both timestamps are longs whose unit comes from the data source. A never-set value reads 0,
     * which cannot be told apart from an explicit zero.
     */
    private long spellingLessonTime;
    private long endTime;
    private String trainingSite;
    private String trainingObject;
    private String trainingContent;
    /**
     * Cost is text, so any comparison or arithmetic needs the caller to parse it first.
     */
    private String cost;
    private String contact;
    private String requirements;
    private String details;
    private String userId;
    private String classTypeName;
    private String classTypeParentId;
    /**
     * The capitalisation differs between exChangeNumber and exchangeStatus. Each accessor pair
     * follows its own field's spelling, so renaming either field changes its bean property name.
     */
    private int exChangeNumber;
    private int exchangeStatus;
    private String imgUrl;
    /**
     * A raw int code with no constants defined here; it reads 0 if never set.
     */
    private int status;
    /**
     * Null until set; the list implementation itself must also be serializable for the object to
     * serialize.
     */
    private List<SpellLessonClassResponse> spellingLessonDetails;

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

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getTrainingPeriod() {
        return trainingPeriod;
    }

    public void setTrainingPeriod(String trainingPeriod) {
        this.trainingPeriod = trainingPeriod;
    }

    public long getSpellingLessonTime() {
        return spellingLessonTime;
    }

    public void setSpellingLessonTime(long spellingLessonTime) {
        this.spellingLessonTime = spellingLessonTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTrainingSite() {
        return trainingSite;
    }

    public void setTrainingSite(String trainingSite) {
        this.trainingSite = trainingSite;
    }

    public String getTrainingObject() {
        return trainingObject;
    }

    public void setTrainingObject(String trainingObject) {
        this.trainingObject = trainingObject;
    }

    public String getTrainingContent() {
        return trainingContent;
    }

    public void setTrainingContent(String trainingContent) {
        this.trainingContent = trainingContent;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public String getClassTypeParentId() {
        return classTypeParentId;
    }

    public void setClassTypeParentId(String classTypeParentId) {
        this.classTypeParentId = classTypeParentId;
    }


    /**
     * Returns the stored list reference, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<SpellLessonClassResponse> getSpellingLessonDetails() {
        return spellingLessonDetails;
    }

    public void setSpellingLessonDetails(List<SpellLessonClassResponse> spellingLessonDetails) {
        this.spellingLessonDetails = spellingLessonDetails;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
