/*
 * Root holding a list of QuestionResponse items under questionList, null if never assigned.
 */
package com.belbetia.cxrz.response.study;

import java.util.List;

/**
 * 本地题库 json 根节点
 */
public class AnswerQuestionData1 {

    private List<QuestionResponse> questionList;

    public List<QuestionResponse> getQuestionList() {
        return questionList;
    }
}
