/*
 * Describes one answer option of a question. It is a LitePal DataSupport entity and Serializable,
 * and it also exposes table and column name constants plus CREATE TABLE statements for keeping
 * options directly in SQLite. The answers and wrongAnswers statements share one column layout.
 * Each column mirrors a field: _id to _id, id to id, libraryId to library_id, itemCode to
 * item_code, and so on. Besides the string questionId, an option can hold a direct reference to
 * its QuestionResponse object.
 */
package com.belbetia.cxrz.response.study;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Java serialization writes questionResponse along with the other fields. Serializing an option
 * whose questionResponse is set therefore needs QuestionResponse to be Serializable too, otherwise
 * a NotSerializableException is thrown.
 */
public class QuestionAnswerItemResponse extends DataSupport implements Serializable {

    /**
     * 选项表名称
     */

    public static final String TABLE_NAME = "answers";

    public static final String TABLE_NAME_WRONG_QUESTIONS = "wrongAnswers";
    public static final String TABLE_NAME_TEST = "answersTest";

    /**
     * COLUMN_ANSWER_ID names the column holding the option id from the data, while COLUMN_ID is
     * the local autoincrement key. Neither statement puts a unique constraint on id, so the same
     * option can be inserted into several rows.
     */
    public static final String COLUMN_ANSWER_ID = "id";
    public static final String COLUMN_LIBRARY_ID = "library_id";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ITEM_CODE = "item_code";

    public static final String COLUMN_ITEM_CONTENT = "item_content";
    /**
     * is_right is declared TEXT to match the String isRight field, and selected is INTEGER to
     * match the int field.
     */
    public static final String COLUMN_IS_RIGHT = "is_right";
    public static final String COLUMN_QUESTION_ID = "question_id";

    public static final String COLUMN_SELECTED = "selected";

    /**
     * 选项表栏位
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE "
                    + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_ANSWER_ID + " TEXT," +
                    COLUMN_LIBRARY_ID + " TEXT," +
                    COLUMN_ITEM_CODE + " TEXT," +
                    COLUMN_ITEM_CONTENT + " TEXT," +
                    COLUMN_IS_RIGHT + " TEXT," +
                    COLUMN_QUESTION_ID + " TEXT," +
                    COLUMN_SELECTED + " INTEGER" +
                    ")";


    /**
     * Uses the same columns as CREATE_TABLE and differs only in the table name. It yields CREATE
     * TABLE wrongAnswers(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,library_id TEXT,item_code
     * TEXT,item_content TEXT,is_right TEXT,question_id TEXT,selected INTEGER). A column added to
     * one statement should be added to the other and to the constants above.
     */
    public static final String CREATE_TABLE_WRONG_QUESTIONS =
            "CREATE TABLE "
                    + TABLE_NAME_WRONG_QUESTIONS + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_ANSWER_ID + " TEXT," +
                    COLUMN_LIBRARY_ID + " TEXT," +
                    COLUMN_ITEM_CODE + " TEXT," +
                    COLUMN_ITEM_CONTENT + " TEXT," +
                    COLUMN_IS_RIGHT + " TEXT," +
                    COLUMN_QUESTION_ID + " TEXT," +
                    COLUMN_SELECTED + " INTEGER" +
                    ")";

    /**
     * Leaves every String field and questionResponse null, with _id and selected at 0.
     */
    public QuestionAnswerItemResponse() {
    }

    /**
     * Builds an option from its text and correctness string only. For example, new
     * QuestionAnswerItemResponse("Yes", "1") leaves id, libraryId, questionId and questionResponse
     * null and _id and selected at 0.
     */
    public QuestionAnswerItemResponse(String itemContent, String isRight) {
        this.itemContent = itemContent;
        this.isRight = isRight;
    }

    /**
     * _id corresponds to the autoincrement _id column and is separate from id, the option
     * identifier carried in the data.
     */
    private int _id;
    //试题选项ID
    private String id;
    //题库ID
    private String libraryId;
    //题目选项编码,例如A, B, C, D.....
    private String itemCode;
    //题目选项内容
    private String itemContent;
    //是否正确
    private String isRight;
    //本选项对应的QuestionResponse.id
    private String questionId;
    //是否被选中
    private int selected;
    //题目的关联
    private QuestionResponse questionResponse;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public QuestionResponse getQuestionResponse() {
        return questionResponse;
    }

    public void setQuestionResponse(QuestionResponse questionResponse) {
        this.questionResponse = questionResponse;
    }

    /**
     * Prints every field, with questionResponse printed through its own toString and a null
     * reference printed as null.
     */
    @Override
    public String toString() {
        return "QuestionAnswerItemResponse{" +
                "id='" + id + '\'' +
                ", _id=" + _id +
                ", libraryId='" + libraryId + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemContent='" + itemContent + '\'' +
                ", isRight='" + isRight + '\'' +
                ", questionId='" + questionId + '\'' +
                ", selected=" + selected +
                ", questionResponse=" + questionResponse +
                '}';
    }
}
