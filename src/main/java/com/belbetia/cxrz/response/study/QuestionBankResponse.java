/*
 * Describes one row of the local online_question_library table and carries the same values in
 * memory. The static constants name the table and its columns, and CREATE_TABLE is assembled from
 * those same constants, so renaming a constant also changes the generated DDL. The instance fields
 * mirror the sixteen columns one to one and are read and written only through plain getters and
 * setters. The class holds no logic of its own and, unlike the other two entities here, does not
 * extend DataSupport.
 */
package com.belbetia.cxrz.response.study;

/**
 * 在线题库实体，主要存储数据库表数据
 *
 */
public class QuestionBankResponse {

    // 数据库表名
    public static final String TABLE_NAME = "online_question_library";

    /**
     * Local row key, an auto-increment INTEGER assigned on insert; it is separate from the column
     * literally named id below, which holds the library's own identifier as TEXT.
     */
    public static final String COLUMN_ID = "_id";                       // id

    /**
     * Despite the name id, this column stores the library identifier as text, not the row key;
     * matching a library goes through this column, while _id only identifies the local row.
     */
    public static final String COLUMN_LIBRARY_ID = "id";                // 题库id

    public static final String COLUMN_CATEGORIES_ID = "categories_id";  // 所属分类id

    public static final String COLUMN_LIBRARY_NAME = "library_name";    // 题库名称

    public static final String COLUMN_LIBRARY_CODE = "library_code";    // 题库编码

    public static final String COLUMN_LIBRARY_VERSION = "library_version";// 题库版本

    public static final String COLUMN_CREATE_TYPE = "create_type";      // 创建类型

    /**
     * Declared TEXT like the other count columns, so totals come back as strings and a caller
     * needing arithmetic has to parse them; Integer.parseInt would throw on an empty or
     * non-numeric value.
     */
    public static final String COLUMN_SUBJECT_NUMBER = "subject_number";    // 题库包含的题目总数

    public static final String COLUMN_PUBLISH_TIME = "publish_time";    // 题库发布时间

    public static final String COLUMN_LIBRARY_SOURCE = "library_source";// 题库来源

    public static final String COLUMN_TOTAL_USER_NUMBER = "total_user_number";  // 使用用户总数

    public static final String COLUMN_TOTAL_FINISHING_NUMBER = "total_finishing_number";    // 完成用户总数

    public static final String COLUMN_EMPOWER_INFO = "empower_info";    // 授权信息

    public static final String COLUMN_CATEGORIES_NAME = "categories_name";  // 分类名称

    /**
     * Holds a JSON document as plain TEXT; nothing here parses or checks it, so its content is
     * whatever the writer stored.
     */
    public static final String COLUMN_LIBRARY_JSON = "library_json";    // 题库json

    /**
     * Apart from _id this is the only INTEGER column, matching the int field selected; every other
     * column is TEXT.
     */
    public static final String COLUMN_SELECTED = "selected";            // 是否选中

    // 创建数据库表
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_LIBRARY_ID + " TEXT," +
            COLUMN_CATEGORIES_ID + " TEXT," +
            COLUMN_LIBRARY_NAME + " TEXT," +
            COLUMN_LIBRARY_CODE + " TEXT," +
            COLUMN_LIBRARY_VERSION + " TEXT," +
            COLUMN_CREATE_TYPE + " TEXT," +
            COLUMN_SUBJECT_NUMBER + " TEXT," +
            COLUMN_PUBLISH_TIME + " TEXT," +
            COLUMN_LIBRARY_SOURCE + " TEXT," +
            COLUMN_TOTAL_USER_NUMBER + " TEXT," +
            COLUMN_TOTAL_FINISHING_NUMBER + " TEXT," +
            COLUMN_EMPOWER_INFO + " TEXT," +
            COLUMN_CATEGORIES_NAME + " TEXT," +
            COLUMN_LIBRARY_JSON + " TEXT," +
            COLUMN_SELECTED + " INTEGER)";

    /**
     * Fields below follow the column order of CREATE_TABLE; _id stays 0 until set, since an int
     * field defaults to 0.
     */
    private int _id;// id

    private String id;// 题库id

    private String categoriesId;// 所属分类id

    private String libraryName;// 题库名称

    private String libraryCode;// 题库编码

    private String libraryVersion;// 题库版本

    private String createType;// 创建类型

    private String subjectNumber;   // 题库包含的题目总数

    private String publishTime;     // 题库发布时间

    private String librarySource;   // 题库来源

    private String totalUserNumber; // 使用用户总数

    private String totalFinishingNumber; // 完成用户总数

    private String empowerInfo;     // 授权信息

    private String categoriesName;  // 分类名称

    private String libraryJson;     // 题库json

    /**
     * Backs the selected INTEGER column; it is 0 when never set, and the code here gives its
     * values no further meaning.
     */
    private int selected;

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

    public String getCategoriesId() {
        return categoriesId;
    }

    public void setCategoriesId(String categoriesId) {
        this.categoriesId = categoriesId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getLibraryCode() {
        return libraryCode;
    }

    public void setLibraryCode(String libraryCode) {
        this.libraryCode = libraryCode;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public void setLibraryVersion(String libraryVersion) {
        this.libraryVersion = libraryVersion;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public String getSubjectNumber() {
        return subjectNumber;
    }

    public void setSubjectNumber(String subjectNumber) {
        this.subjectNumber = subjectNumber;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLibrarySource() {
        return librarySource;
    }

    public void setLibrarySource(String librarySource) {
        this.librarySource = librarySource;
    }

    public String getTotalUserNumber() {
        return totalUserNumber;
    }

    public void setTotalUserNumber(String totalUserNumber) {
        this.totalUserNumber = totalUserNumber;
    }

    public String getTotalFinishingNumber() {
        return totalFinishingNumber;
    }

    public void setTotalFinishingNumber(String totalFinishingNumber) {
        this.totalFinishingNumber = totalFinishingNumber;
    }

    public String getEmpowerInfo() {
        return empowerInfo;
    }

    public void setEmpowerInfo(String empowerInfo) {
        this.empowerInfo = empowerInfo;
    }

    public String getCategoriesName() {
        return categoriesName;
    }

    public void setCategoriesName(String categoriesName) {
        this.categoriesName = categoriesName;
    }

    public String getLibraryJson() {
        return libraryJson;
    }

    public void setLibraryJson(String libraryJson) {
        this.libraryJson = libraryJson;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Lists all sixteen fields; String values are wrapped in single quotes, so a null shows as
     * 'null', while the two int fields print bare, and libraryJson is printed in full, which can
     * make the text long.
     */
    @Override
    public String toString() {
        return "QuestionBankResponse{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", categoriesId='" + categoriesId + '\'' +
                ", libraryName='" + libraryName + '\'' +
                ", libraryCode='" + libraryCode + '\'' +
                ", libraryVersion='" + libraryVersion + '\'' +
                ", createType='" + createType + '\'' +
                ", subjectNumber='" + subjectNumber + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", librarySource='" + librarySource + '\'' +
                ", totalUserNumber='" + totalUserNumber + '\'' +
                ", totalFinishingNumber='" + totalFinishingNumber + '\'' +
                ", empowerInfo='" + empowerInfo + '\'' +
                ", categoriesName='" + categoriesName + '\'' +
                ", libraryJson='" + libraryJson + '\'' +
                ", selected=" + selected +
                '}';
    }
}
