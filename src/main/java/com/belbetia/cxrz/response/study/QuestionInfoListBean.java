/*
 * Holds one option or answer entry of a question bank item as Gson reads it from JSON, and through
 * LitePal's DataSupport base it can also be saved and queried as a database row. Fields are
 * private with plain accessors, and toString gives a text view for logging.
 */
package com.belbetia.cxrz.response.study;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 在线题库题目答案实体
 *
 */
public class QuestionInfoListBean extends DataSupport {

    /**
     * Gson reads the JSON key id into this field; the Java name can change freely, but changing
     * the annotation value would stop that key from being read.
     */
    @SerializedName("id")
    private String questionInfoId;// 题目答案id

    private String questionId;// 题目id

    /**
     * Held as int, so a JSON value that is absent leaves it at 0 rather than null.
     */
    private int optionCount;// 选项个数

    private String contentType;// 内容类型

    private String content;// 选项内容

    private int questionInfoCode;// 选项标识

    private String analysisOfSubject;// 解析

    private String rightAnswer;// 正确答案

    private String optionType;// 选项类型

    /**
     * Kept as a String here, whereas QuestionResponse keeps spaceNumber as an int, so moving the
     * value between the two needs a parse.
     */
    private String spaceNumber;// 空格数

    private int optionRalation;// 选项关系

    /**
     * Typed Object, so Gson fills it with whatever shape the JSON carries, such as a number,
     * string, map or list, or leaves it null; callers have to check the runtime type before use.
     */
    private Object itemSpecificWeight;// 分项的小题权重

    /**
     * Holds ItemsListBean entries; no empty list is created here, so it stays null until set or
     * filled from JSON.
     */
    private List<ItemsListBean> itemsList;// 答案列表

    /**
     * An int flag that defaults to 0; nothing in this class assigns its values a meaning.
     */
    private int isAnswer;

    private String checkedAnswer;// 用户答案

    public String getQuestionInfoId() {
        return questionInfoId;
    }

    public void setQuestionInfoId(String questionInfoId) {
        this.questionInfoId = questionInfoId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuestionInfoCode() {
        return questionInfoCode;
    }

    public void setQuestionInfoCode(int questionInfoCode) {
        this.questionInfoCode = questionInfoCode;
    }

    public String getAnalysisOfSubject() {
        return analysisOfSubject;
    }

    public void setAnalysisOfSubject(String analysisOfSubject) {
        this.analysisOfSubject = analysisOfSubject;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getSpaceNumber() {
        return spaceNumber;
    }

    public void setSpaceNumber(String spaceNumber) {
        this.spaceNumber = spaceNumber;
    }

    public int getOptionRalation() {
        return optionRalation;
    }

    public void setOptionRalation(int optionRalation) {
        this.optionRalation = optionRalation;
    }

    public Object getItemSpecificWeight() {
        return itemSpecificWeight;
    }

    public void setItemSpecificWeight(Object itemSpecificWeight) {
        this.itemSpecificWeight = itemSpecificWeight;
    }

    public List<ItemsListBean> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<ItemsListBean> itemsList) {
        this.itemsList = itemsList;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getCheckedAnswer() {
        return checkedAnswer;
    }

    public void setCheckedAnswer(String checkedAnswer) {
        this.checkedAnswer = checkedAnswer;
    }

    /**
     * Prints questionInfoId under the label id, matching its JSON key, and leaves out isAnswer and
     * checkedAnswer, so those two values never show in this text.
     */
    @Override
    public String toString() {
        return "QuestionInfoListBean{" +
                "id='" + questionInfoId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", optionCount=" + optionCount +
                ", contentType='" + contentType + '\'' +
                ", content='" + content + '\'' +
                ", questionInfoCode=" + questionInfoCode +
                ", analysisOfSubject='" + analysisOfSubject + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", optionType='" + optionType + '\'' +
                ", spaceNumber='" + spaceNumber + '\'' +
                ", optionRalation=" + optionRalation +
                ", itemSpecificWeight=" + itemSpecificWeight +
                ", itemsList=" + itemsList +
                '}';
    }
}
