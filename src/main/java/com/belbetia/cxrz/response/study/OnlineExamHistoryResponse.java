/*
 * One entry of the formal exam history: the record id, the exam id and name, and when it was
 * taken, kept as a string. The right count, score and time are ints. It has getters only and,
 * unlike ExamResultResponse, is not Serializable.
 */
package com.belbetia.cxrz.response.study;

/**
 * 正式考试记录
 */
public class OnlineExamHistoryResponse {

    private String id;
    private String examId;
    private String examName;
    private String participantTime;
    private int rightCount;
    private int score;
    private int time;

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return time;
    }
}
