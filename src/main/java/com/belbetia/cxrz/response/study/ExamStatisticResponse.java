/*
 * Stores exam result figures exactly as given: a problem count, a correct-answer count, a quiz
 * time and an accuracy string.
 */
package com.belbetia.cxrz.response.study;

public class ExamStatisticResponse {

    /**
     * accuracy is a String set as given and is never derived here from correctQuestionNum and
     * problemNumber, so the values may disagree.
     */
    private String accuracy;
    private int problemNumber;
    private int quizTime;
    private int correctQuestionNum;

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public int getProblemNumber() {
        return problemNumber;
    }

    public void setProblemNumber(int problemNumber) {
        this.problemNumber = problemNumber;
    }

    public int getQuizTime() {
        return quizTime;
    }

    public void setQuizTime(int quizTime) {
        this.quizTime = quizTime;
    }

    public int getCorrectQuestionNum() {
        return correctQuestionNum;
    }

    public void setCorrectQuestionNum(int correctQuestionNum) {
        this.correctQuestionNum = correctQuestionNum;
    }
}
