/*
 * Models one question both as the data returned by a request and as a stored row, with LitePal's
 * DataSupport base for persistence and Serializable so an instance can be passed in serialized
 * form. Two tables, questions and wrong_questions, are built from one shared set of column
 * constants and have identical column lists, so the same object shape fits either. Several fields,
 * such as chapterId, difficultyLevel, num and userIsRight, have no column and live only in memory.
 * Options come from two places: getQuestionItems returns the in-memory list, while
 * getQuestionItemss runs a fresh database query keyed on this question's id.
 */
package com.belbetia.cxrz.response.study;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 在线题库题目实体，主要存储数据库表数据及请求返回的题目数据
 *
 */
public class QuestionResponse extends DataSupport implements Serializable {

    // 数据库表名
   public static final String TABLE_NAME = "questions";
    /**
     * Second table built from the same column constants as questions; its DDL string repeats the
     * full column list, so a new column has to be added to both CREATE strings.
     */
    public static final String TABLE_NAME_WRONG_QUESTIONS = "wrong_questions";

    /**
     * Auto-increment local row key; the column named id below holds the question's own identifier
     * as TEXT instead.
     */
    public static final String COLUMN_ID = "_id";                       // id

    public static final String COLUMN_QUESTION_ID = "id";               // 题目id

    public static final String COLUMN_LIBRARY_ID = "library_id";        // 所属题库id

    public static final String COLUMN_LIBRARY_NAME = "library_name";    // 所属题库名称

    public static final String COLUMN_TYPE_ID = "type_id";              // 题目类型id

    public static final String COLUMN_QUESTION_CODE = "question_code";  // 题目编码

    public static final String COLUMN_QUESTION_CONTENT = "question_content";    // 题目内容

    public static final String COLUMN_OPTION_COUNT = "option_count";    // 选项数量

    public static final String COLUMN_ANALYSIS_OF_SUBJECT = "analysis_of_subject";  // 解析

    public static final String COLUMN_RIGHT_ANSWER = "right_answer";    // 正确答案

    public static final String COLUMN_OPTION_TYPE = "option_type";      //选项类型

    public static final String COLUMN_SPACE_NUMBER = "space_number";    // 空格数

    /**
     * Text reference to another question's id; the related isChildQuestion field has no column in
     * either table.
     */
    public static final String COLUMN_PARENT_ID = "parent_id";  // 题目父id

    public static final String COLUMN_QUESTION_CONTENT_JSON = "question_content_json";

    public static final String COLUMN_P_ID = "p_id";    // 版本id

    public static final String COLUMN_WEIGHT = "weight";// 大题权重

    public static final String COLUMN_RIGHT_COUNT = "right_count";// 答对次数

    /**
     * wrong_count and answer_wrong_count are separate INTEGER columns backed by separate fields,
     * although both are commented as wrong-answer counts; updating one does not touch the other.
     */
    public static final String COLUMN_WRONG_COUNT = "wrong_count";// 答错次数

    public static final String COLUMN_IS_ANSWER = "is_answer";  // 是否作答

    public static final String COLUMN_MODULE_TYPE = "module_type";  // 题目所属模块

    public static final String COLUMN_CHECKED_ANSWER = "checked_answer";

    /**
     * A TEXT column, while the matching field is a List, so the options have to be turned into
     * text before storing and parsed back after reading.
     */
    public static final String COLUMN_QUESTION_ITEMS = "question_items";    // 选择题选项列表

    public static final String COLUMN_ANSWER_WRONG_COUNT = "answer_wrong_count";// 答错次数

    /**
     * INTEGER flag column backed by the int field examWrong, which defaults to 0.
     */
    public static final String COLUMN_EXAM_WRONG = "exam_wrong";// 考试错题标识

    // 创建数据库表
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_QUESTION_ID + " TEXT," +
            COLUMN_LIBRARY_ID + " TEXT," +
            COLUMN_LIBRARY_NAME + " TEXT," +
            COLUMN_TYPE_ID + " TEXT," +
            COLUMN_QUESTION_CODE + " TEXT," +
            COLUMN_QUESTION_CONTENT + " TEXT," +
            COLUMN_OPTION_COUNT + " INTEGER," +
            COLUMN_ANALYSIS_OF_SUBJECT + " TEXT," +
            COLUMN_RIGHT_ANSWER + " TEXT," +
            COLUMN_OPTION_TYPE + " TEXT," +
            COLUMN_SPACE_NUMBER + " INTEGER," +
            COLUMN_PARENT_ID + " TEXT," +
            COLUMN_QUESTION_CONTENT_JSON + " TEXT," +
            COLUMN_P_ID + " TEXT," +
            COLUMN_WEIGHT + " TEXT," +
            COLUMN_RIGHT_COUNT + " INTEGER," +
            COLUMN_WRONG_COUNT + " INTEGER," +
            COLUMN_IS_ANSWER + " INTEGER," +
            COLUMN_MODULE_TYPE + " INTEGER," +
            COLUMN_CHECKED_ANSWER + " TEXT," +
            COLUMN_QUESTION_ITEMS + " TEXT," +
            COLUMN_ANSWER_WRONG_COUNT + " INTEGER," +
            COLUMN_EXAM_WRONG + " INTEGER)";

    /**
     * Same column names, types and order as CREATE_TABLE with only the table name changed, so a
     * row can be copied between the two tables column by column.
     */
    public static final String CREATE_TABLE_WRONG_QUESTIONS = "CREATE TABLE " + TABLE_NAME_WRONG_QUESTIONS + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_QUESTION_ID + " TEXT," +
            COLUMN_LIBRARY_ID + " TEXT," +
            COLUMN_LIBRARY_NAME + " TEXT," +
            COLUMN_TYPE_ID + " TEXT," +
            COLUMN_QUESTION_CODE + " TEXT," +
            COLUMN_QUESTION_CONTENT + " TEXT," +
            COLUMN_OPTION_COUNT + " INTEGER," +
            COLUMN_ANALYSIS_OF_SUBJECT + " TEXT," +
            COLUMN_RIGHT_ANSWER + " TEXT," +
            COLUMN_OPTION_TYPE + " TEXT," +
            COLUMN_SPACE_NUMBER + " INTEGER," +
            COLUMN_PARENT_ID + " TEXT," +
            COLUMN_QUESTION_CONTENT_JSON + " TEXT," +
            COLUMN_P_ID + " TEXT," +
            COLUMN_WEIGHT + " TEXT," +
            COLUMN_RIGHT_COUNT + " INTEGER," +
            COLUMN_WRONG_COUNT + " INTEGER," +
            COLUMN_IS_ANSWER + " INTEGER," +
            COLUMN_MODULE_TYPE + " INTEGER," +
            COLUMN_CHECKED_ANSWER + " TEXT," +
            COLUMN_QUESTION_ITEMS + " TEXT," +
            COLUMN_ANSWER_WRONG_COUNT + " INTEGER," +
            COLUMN_EXAM_WRONG + " INTEGER)";

    /**
     * Fields that match a column follow the CREATE_TABLE order; int fields start at 0 and object
     * fields at null.
     */
    private int _id;// id

    private String id;// 题目id

    /**
     * chapterId and chapterName are typed Object and have no column, so their runtime type depends
     * on what was assigned or parsed.
     */
    private Object chapterId;// 章节id

    private Object chapterName;// 章节名称

    private String libraryId;// 所属题库id

    private String libraryName;// 所属题库名

    private String typeId;// 题目类型id

    /**
     * No column exists for difficultyLevel, so it lives only in memory.
     */
    private int difficultyLevel;// 难易程度

    private String questionCode;// 题目编码

    private String questionContent;// 题目内容

    /**
     * Object-typed with no column; nothing here gives it a concrete type.
     */
    private Object questionUrl;

    private int optionCount;// 选项数量

    private String analysisOfSubject;// 解析

    private String rightAnswer;// 正确答案

    private String optionType;//选项类型

    /**
     * An int here, matching the INTEGER space_number column, whereas QuestionInfoListBean keeps
     * its spaceNumber as a String.
     */
    private int spaceNumber;// 空格数

    /**
     * Object-typed and kept only in memory; neither table has a column for it.
     */
    private Object num;

    private String parentId;// 题目父id

    private int isChildQuestion; // 是否为子题

    private String questionContentJson;

    /**
     * Its accessors are getpId and setpId, following the lower-case p in the field name.
     */
    private String pId;// 版本id

    private String weight;// 大题权重

    /**
     * right_count and wrong_count use underscore names that match their columns, which is why
     * their accessors read getRight_count and getWrong_count.
     */
    private int right_count;// 答对次数

    private int wrong_count;// 答错次数

    /**
     * An int rather than a boolean, mirroring the INTEGER is_answer column; 0 is its default.
     */
    private int isAnswer;// 是否作答

    private int module_type;// 题目所属模块

    private String checkedAnswer;// 用户答案

    /**
     * A boolean kept only in memory; neither table has a column for it.
     */
    private boolean userIsRight;// 用户是否答对

    /**
     * Maps to answer_wrong_count, not to wrong_count, though both hold wrong-answer counts.
     */
    private int answerWrongCount;// 答错次数

    private int examWrong;// 考试错题标识

    /**
     * Starts as an empty ArrayList, so getQuestionItems returns an empty list rather than null
     * unless setQuestionItems is handed null.
     */
    private List<QuestionAnswerItemResponse> questionItems = new ArrayList<>();// 选择题题目答案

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

    public Object getChapterId() {
        return chapterId;
    }

    public void setChapterId(Object chapterId) {
        this.chapterId = chapterId;
    }

    public Object getChapterName() {
        return chapterName;
    }

    public void setChapterName(Object chapterName) {
        this.chapterName = chapterName;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public Object getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(Object questionUrl) {
        this.questionUrl = questionUrl;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getAnalysisOfSubject() {
        return analysisOfSubject;
    }

    public void setAnalysisOfSubject(String analysisOfSubject) {
        this.analysisOfSubject = analysisOfSubject;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public int getSpaceNumber() {
        return spaceNumber;
    }

    public void setSpaceNumber(int spaceNumber) {
        this.spaceNumber = spaceNumber;
    }

    public Object getNum() {
        return num;
    }

    public void setNum(Object num) {
        this.num = num;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getIsChildQuestion() {
        return isChildQuestion;
    }

    public void setIsChildQuestion(int isChildQuestion) {
        this.isChildQuestion = isChildQuestion;
    }

    public String getQuestionContentJson() {
        return questionContentJson;
    }

    public void setQuestionContentJson(String questionContentJson) {
        this.questionContentJson = questionContentJson;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getRight_count() {
        return right_count;
    }

    public void setRight_count(int right_count) {
        this.right_count = right_count;
    }

    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getModule_type() {
        return module_type;
    }

    public void setModule_type(int module_type) {
        this.module_type = module_type;
    }

    public String getCheckedAnswer() {
        return checkedAnswer;
    }

    public void setCheckedAnswer(String checkedAnswer) {
        this.checkedAnswer = checkedAnswer;
    }

    public boolean isUserIsRight() {
        return userIsRight;
    }

    public void setUserIsRight(boolean userIsRight) {
        this.userIsRight = userIsRight;
    }

    public int getAnswerWrongCount() {
        return answerWrongCount;
    }

    public void setAnswerWrongCount(int answerWrongCount) {
        this.answerWrongCount = answerWrongCount;
    }

    public int getExamWrong() {
        return examWrong;
    }

    public void setExamWrong(int examWrong) {
        this.examWrong = examWrong;
    }

    // 从数据库中查询该题目的选项
    public List<QuestionAnswerItemResponse> getQuestionItemss() {
        // Queries the stored QuestionAnswerItemResponse rows whose questionId equals this
        // question's id; the id is concatenated into text, so a null id becomes the four letters
        // null and matches only rows holding that text. Each call runs a new query, and its result
        // is not written into questionItems.
        return DataSupport.where("questionId = ?", "" + this.id).find(QuestionAnswerItemResponse.class);
    }

    /**
     * Returns the in-memory list, empty by default or whatever setQuestionItems last stored, not
     * the stored rows; getQuestionItemss reads those.
     */
    public List<QuestionAnswerItemResponse> getQuestionItems() {
        return questionItems;
    }

    /**
     * Replaces the list reference itself; passing null makes getQuestionItems return null.
     */
    public void setQuestionItems(List<QuestionAnswerItemResponse> questionItems) {
        this.questionItems = questionItems;
    }

    /**
     * Prints every field, labelling answerWrongCount and examWrong as answer_wrong_count and
     * exam_wrong after their columns, and shows questionItems through the list's own toString
     * rather than the stored options.
     */
    @Override
    public String toString() {
        return "QuestionResponse{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", chapterId=" + chapterId +
                ", chapterName=" + chapterName +
                ", libraryId='" + libraryId + '\'' +
                ", libraryName='" + libraryName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", difficultyLevel=" + difficultyLevel +
                ", questionCode='" + questionCode + '\'' +
                ", questionContent='" + questionContent + '\'' +
                ", questionUrl=" + questionUrl +
                ", optionCount=" + optionCount +
                ", analysisOfSubject='" + analysisOfSubject + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", optionType='" + optionType + '\'' +
                ", spaceNumber=" + spaceNumber +
                ", num=" + num +
                ", parentId='" + parentId + '\'' +
                ", isChildQuestion=" + isChildQuestion +
                ", questionContentJson='" + questionContentJson + '\'' +
                ", pId='" + pId + '\'' +
                ", weight='" + weight + '\'' +
                ", right_count=" + right_count +
                ", wrong_count=" + wrong_count +
                ", isAnswer=" + isAnswer +
                ", module_type=" + module_type +
                ", checkedAnswer='" + checkedAnswer + '\'' +
                ", userIsRight=" + userIsRight +
                ", answer_wrong_count=" + answerWrongCount +
                ", exam_wrong=" + examWrong +
                ", questionItems=" + questionItems +
                '}';
    }

}
