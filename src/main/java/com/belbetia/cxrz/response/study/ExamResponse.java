/*
 * Read-only record with id and examName strings and int examType, status, timeLength and
 * eachQuestionScroe values. It also holds libraryId, libraryVersion and libraryJson strings and a
 * list of ExamSetResponse entries.
 */
package com.belbetia.cxrz.response.study;

import java.util.List;

/**
 * 正式考试
 */
public class ExamResponse {

    private String id;
    private String examName;
    private int examType;
    private int status;
    /**
     * Unlike the long timestamps in other records, startTime is a String, so it must be parsed
     * before any time arithmetic.
     */
    private String startTime;
    private int timeLength;
    private int eachQuestionScroe;
    private String libraryId;
    private String libraryVersion;
    /**
     * Holds JSON as plain text; it is not mapped into objects here and has to be parsed
     * separately.
     */
    private String libraryJson;
    private List<ExamSetResponse> examSets;

    public String getId() {
        return id;
    }

    public String getExamName() {
        return examName;
    }

    public int getExamType() {
        return examType;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public int getEachQuestionScroe() {
        return eachQuestionScroe;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public String getLibraryJson() {
        return libraryJson;
    }

    public List<ExamSetResponse> getExamSets() {
        return examSets;
    }
}
