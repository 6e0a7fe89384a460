/*
 * Describes one answer option of a question. It can be filled by Gson from JSON and, through
 * LitePal's DataSupport base class, also saved as a local row. The JSON key id is mapped onto
 * itemId. The three Object-typed fields accept whatever JSON value arrives. selected holds choice
 * state set by callers, and a two-argument constructor builds an option from the content and that
 * state alone.
 */
package com.belbetia.cxrz.response.study;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class ItemsListBean extends DataSupport {

    /**
     * Gson fills itemId from the JSON key id through this annotation. Renaming the Java field is
     * harmless, but removing the annotation makes Gson look for an itemId key instead, leaving
     * itemId null for JSON that only has id.
     */
    @SerializedName("id")
    private String itemId;
    private String questionInfoId;
    private String itemCode;
    private String itemContent;
    private int isRight;
    /**
     * Declared as Object, so Gson stores whatever JSON value appears: a String for text, a Double
     * for numbers, a map for objects, a list for arrays, or null. Callers must check the runtime
     * type before casting. itemsUrl and specificWeight behave the same way.
     */
    private Object description;
    private String isText;
    private Object itemsUrl;
    private String questionId;
    private Object specificWeight;
    //是否被选中
    private int selected;


    /**
     * Gson uses a no-argument constructor when one exists, so any field absent from the JSON stays
     * null or 0.
     */
    public ItemsListBean() {

    }

    /**
     * Builds an option from text and a selected value only. For example, new ItemsListBean("A", 1)
     * leaves itemId, questionId, isRight and the rest null or 0.
     */
    public ItemsListBean(String itemContent, int selected) {
        this.itemContent = itemContent;
        this.selected = selected;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getQuestionInfoId() {
        return questionInfoId;
    }

    public void setQuestionInfoId(String questionInfoId) {
        this.questionInfoId = questionInfoId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getIsText() {
        return isText;
    }

    public void setIsText(String isText) {
        this.isText = isText;
    }

    public Object getItemsUrl() {
        return itemsUrl;
    }

    public void setItemsUrl(Object itemsUrl) {
        this.itemsUrl = itemsUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Object getSpecificWeight() {
        return specificWeight;
    }

    public void setSpecificWeight(Object specificWeight) {
        this.specificWeight = specificWeight;
    }

    /**
     * Prints itemId under the label id, matching the JSON key rather than the field name. The
     * Object-typed fields print through their own toString.
     */
    @Override
    public String toString() {
        return "ItemsListBean{" +
                "id='" + itemId + '\'' +
                ", questionInfoId='" + questionInfoId + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemContent='" + itemContent + '\'' +
                ", isRight=" + isRight +
                ", selected=" + selected +
                ", description=" + description +
                ", isText='" + isText + '\'' +
                ", itemsUrl=" + itemsUrl +
                ", questionId='" + questionId + '\'' +
                ", specificWeight=" + specificWeight +
                '}';
    }
}
