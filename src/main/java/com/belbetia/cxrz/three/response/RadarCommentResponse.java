/*
 * One radar chart comment: a dimension label, its score num as a double, and the comment text.
 */
package com.belbetia.cxrz.three.response;

/**
 * 雷达图评语
 */
public class RadarCommentResponse {

    private String label;
    private double num;
    private String comment;

    public String getLabel() {
        return label;
    }

    public double getNum() {
        return num;
    }

    public String getComment() {
        return comment;
    }
}
