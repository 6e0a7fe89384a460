/*
 * Settings for one question type of a mock exam: the type id, how many questions of that type, the
 * score they carry and the exam time length, all kept as ints with getters only.
 */
package com.belbetia.cxrz.response.study;

import java.io.Serializable;

/**
 * 考试题型设置
 */
public class ExamSetResponse implements Serializable {

    private int typeId;
    private int num;
    private int score;
    private int examTimeLength;

    public int getTypeId() {
        return typeId;
    }

    public int getNum() {
        return num;
    }

    public int getScore() {
        return score;
    }

    public int getExamTimeLength() {
        return examTimeLength;
    }
}
