/*
 * Immutable record of a startTime long, a course and a teacher, set only through the constructor.
 * It implements Serializable, so it can be put into an Intent or Bundle as a whole.
 */
package com.belbetia.cxrz.response.bean;

import java.io.Serializable;

/**
 * 拼课课程安排
 */
public class SpellLessonClassResponse implements Serializable {

    private long startTime;
    private String course;
    private String teacher;

    public SpellLessonClassResponse(long startTime, String course, String teacher) {
        this.startTime = startTime;
        this.course = course;
        this.teacher = teacher;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCourse() {
        return course;
    }

    public String getTeacher() {
        return teacher;
    }
}
