/*
 * Read-only record of a question type in a library, with two counts. There are only getters, so
 * each field keeps whatever value it was filled with.
 */
package com.belbetia.cxrz.adapter.item;

/**
 * 题型及做题数量
 */
public class QuestionTypeResponse {

    private String libraryId;
    private int typeId;
    private int num;
    private int itemNumber;

    public String getLibraryId() {
        return libraryId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getNum() {
        return num;
    }

    public int getItemNumber() {
        return itemNumber;
    }
}
