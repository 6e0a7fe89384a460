/*
 * Pairs the wrong option a user gave, kept as a string, with the full QuestionResponse it belongs
 * to.
 */
package com.belbetia.cxrz.response.study;

/**
 * 考试错题
 */
public class ExamWrongQuestion {

    private String errorOption;
    private QuestionResponse questionInfo;

    public String getErrorOption() {
        return errorOption;
    }

    public QuestionResponse getQuestionInfo() {
        return questionInfo;
    }
}
