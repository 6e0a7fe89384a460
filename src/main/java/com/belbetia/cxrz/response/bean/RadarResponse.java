/*
 * One data point: a label, a numeric value held as a double and a comment string.
 */
package com.belbetia.cxrz.response.bean;

/**
 * 雷达图数据
 */
public class RadarResponse {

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
