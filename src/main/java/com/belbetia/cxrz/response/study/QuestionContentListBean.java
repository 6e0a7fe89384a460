/*
 * One piece of a question's stem, linked to its question by questionId, with a content type and
 * the content. Extending LitePal's DataSupport maps it to a table in the local LitePal database.
 */
package com.belbetia.cxrz.response.study;

import org.litepal.crud.DataSupport;

/**
 * 题干内容
 */
public class QuestionContentListBean extends DataSupport {

    private String questionId;
    private String contentType;
    private String content;

    public String getQuestionId() {
        return questionId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
