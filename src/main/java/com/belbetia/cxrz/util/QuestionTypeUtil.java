/*
 * Maps a numeric question type code to a fixed Chinese label, either parsing a string first or
 * taking an int directly. Codes 2, 3, 4, 5, 6 and 23 each have their own label, and code 1 shares
 * its label with every unmatched code.
 */
package com.belbetia.cxrz.util;

public class QuestionTypeUtil {

    public static String setTypeName(String questionTypeId){
        int questionTypeInt=0;
        String questionType="";

        // A null, empty or non-numeric id leaves questionTypeInt at 0, which reaches the default
        // branch, so "abc" yields the same label as code 1.
        try {
            questionTypeInt = Integer.parseInt(questionTypeId);
        } catch (Exception e) {
        }
        switch (questionTypeInt) {
            case 2:
                questionType = "单选题";
                break;
            case 3:
                questionType = "多选题";
                break;
            case 4:
                questionType = "判断题";
                break;
            case 5:
                questionType = "简答题";
                break;
            case 23:
                questionType = "填空题";
                break;
            case 6:
                questionType = "案例题";
                break;
            case 1:
                questionType = "未知题型";
                break;
            default:
                questionType = "未知题型";
                break;
        }
        return questionType;
    }
    /**
     * Same table as setTypeName but takes the code as an int, so there is no parsing step; a code
     * added to one switch must be added to the other for both to agree.
     */
    public static String setTypeName1(int questionTypeInt){
        String questionType;

        switch (questionTypeInt) {
            case 2:
                questionType = "单选题";
                break;
            case 3:
                questionType = "多选题";
                break;
            case 4:
                questionType = "判断题";
                break;
            case 5:
                questionType = "简答题";
                break;
            case 23:
                questionType = "填空题";
                break;
            case 6:
                questionType = "案例题";
                break;
            case 1:
                questionType = "未知题型";
                break;
            default:
                questionType = "未知题型";
                break;
        }
        return questionType;
    }
}
