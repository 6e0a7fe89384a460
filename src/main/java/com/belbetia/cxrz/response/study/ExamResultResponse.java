/*
 * Read-only record of one mock exam result: how many questions there were in total, answered
 * correctly, answered wrongly and done, the time used, the start and end times, and the full mark
 * and score. The class has no setters and no constructor, so its private fields can only be filled
 * by reflection or by Java deserialization, which Serializable allows.
 */
package com.belbetia.cxrz.response.study;

import java.io.Serializable;

/**
 * 模拟考试成绩
 */
public class ExamResultResponse implements Serializable {

    private String id;
    private String libraryId;
    private String libraryName;
    private int questionNum;
    private int correctQuestionNum;
    private int errorQuestionNum;
    private int doneQuestionNum;
    private int examUseTime;
    private String startTime;
    private String endTime;
    /**
     * fullMark and score are strings, not numbers, so any arithmetic on them needs parsing first.
     */
    private String fullMark;
    private String score;
    private int isUpdate;

    public String getId() {
        return id;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getCorrectQuestionNum() {
        return correctQuestionNum;
    }

    public int getErrorQuestionNum() {
        return errorQuestionNum;
    }

    public int getDoneQuestionNum() {
        return doneQuestionNum;
    }

    public int getExamUseTime() {
        return examUseTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFullMark() {
        return fullMark;
    }

    public String getScore() {
        return score;
    }

    public int getIsUpdate() {
        return isUpdate;
    }
}
