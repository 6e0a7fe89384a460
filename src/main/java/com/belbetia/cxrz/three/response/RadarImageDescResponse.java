/*
 * Holds three evaluation texts in public fields that also have matching accessors, so reading a
 * field directly or through its getter gives the same value.
 */
package com.belbetia.cxrz.three.response;

public class RadarImageDescResponse {
    public String evaluationYi;

    public String getEvaluationYi() {
        return evaluationYi;
    }

    public void setEvaluationYi(String evaluationYi) {
        this.evaluationYi = evaluationYi;
    }

    public String getEvaluationEr() {
        return evaluationEr;
    }

    public void setEvaluationEr(String evaluationEr) {
        this.evaluationEr = evaluationEr;
    }

    public String getEvaluationSan() {
        return evaluationSan;
    }

    public void setEvaluationSan(String evaluationSan) {
        this.evaluationSan = evaluationSan;
    }

    /**
     * Declared after its accessors, yet public like the other two.
     */
    public String evaluationEr;

    public String evaluationSan;
}
