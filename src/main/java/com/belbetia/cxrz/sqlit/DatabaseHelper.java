/*
 * Keeps a local SQLite store of question banks, their questions and each question's answer
 * options, plus a second pair of tables with identical columns that serves as a wrong-question
 * book. Writes go through upsert methods that first look a row up by its server id and then either
 * update it or insert it. Reads rebuild QuestionBankResponse or QuestionResponse objects, and each
 * question's answer items are attached with a second query on question_id. Most question methods
 * take the question and answer table names as arguments, so one body of code serves both the main
 * pair and the wrong-question pair. The data methods open the helper's writable database
 * themselves, and most close it again before returning normally.
 */
package com.belbetia.cxrz.sqlit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One class holds both the schema and the data access. SQLiteOpenHelper decides when onCreate and
 * onUpgrade run, and the remaining methods read and write rows directly with raw SQL or
 * ContentValues.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open of an older
     * database run onUpgrade, which drops all five tables and recreates them empty, so cached
     * banks, questions and answer progress are lost.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * File name of the database inside the app's private database directory. Changing it starts a
     * separate empty database rather than migrating the existing one.
     */
    private static final String DATABASE_NAME = "gcxy_db";
    /**
     * Log tag shared by the Log.d calls below, which print row counts, query text and caught
     * exceptions.
     */
    private static final String TAG = "fan";

    public DatabaseHelper(Context context) {
        // No cursor factory is passed, so default cursors are used. The file is only opened or
        // created when a method first calls getWritableDatabase.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database has no schema yet, and is also called from onUpgrade and clear after
     * they drop the tables. Every table pairs an autoincrement _id for the local row with an id
     * column holding the server id as TEXT. The schema does not make id unique; that is left to
     * the look-up-then-update logic in the upsert methods.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 题库表
        String CREATE_LIBRARY_TABLE =
                "CREATE TABLE online_question_library(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id TEXT," +
                        "categories_id TEXT," +
                        "library_name TEXT," +
                        "library_code TEXT," +
                        "library_version TEXT," +
                        "create_type TEXT," +//创建题库方式
                        "subject_number TEXT," +
                        "publish_time TEXT," +
                        "library_source TEXT," +
                        "total_user_number TEXT," +
                        "total_finishing_number TEXT," +
                        "empower_info TEXT," +
                        "categories_name TEXT," +
                        "library_json TEXT," +
                        "selected INTEGER" +
                        ")";
        // The library table keeps every QuestionBankResponse field as TEXT except selected, which
        // is INTEGER and is read back with getInt.
        db.execSQL(CREATE_LIBRARY_TABLE);

        // 创建题目表
        String CREATE_QUESTION_TABLE =
                "CREATE TABLE questions(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id TEXT," +
                        "library_id TEXT," +
                        "library_name TEXT," +
                        "type_id TEXT," +
                        "question_code TEXT," +
                        "question_content TEXT," +
                        "option_count INTEGER," +
                        "analysis_of_subject TEXT," +
                        "right_answer TEXT," +
                        "option_type TEXT," +
                        "space_number INTEGER," +
                        "parent_id TEXT," +
                        "question_content_json TEXT," +
                        "p_id TEXT," +
                        "weight TEXT," +
                        "right_count INTEGER," +
                        "wrong_count INTEGER," +
                        "is_answer INTEGER," +
                        "module_type INTEGER," +
                        "checked_answer TEXT," + //选中的答案内容
                        "question_items TEXT," +
                        "answer_wrong_count INTEGER," +
                        "exam_wrong INTEGER"+
                        ")";
        // questions and wrong_questions declare exactly the same columns. That is what lets
        // insertQuestions, getQuestions, getExamQuestions and searchQuestion take the table name
        // as a parameter, so a column added to one must also be added to the other.
        db.execSQL(CREATE_QUESTION_TABLE);

        // 创建错题本表
        String CREATE_WRONG_QUESTION_TABLE =
                "CREATE TABLE wrong_questions(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id TEXT," +
                        "library_id TEXT," +
                        "library_name TEXT," +
                        "type_id TEXT," +
                        "question_code TEXT," +
                        "question_content TEXT," +
                        "option_count INTEGER," +
                        "analysis_of_subject TEXT," +
                        "right_answer TEXT," +
                        "option_type TEXT," +
                        "space_number INTEGER," +
                        "parent_id TEXT," +
                        "question_content_json TEXT," +
                        "p_id TEXT," +
                        "weight TEXT," +
                        "right_count INTEGER," +
                        "wrong_count INTEGER," +
                        "is_answer INTEGER," +
                        "module_type INTEGER," +
                        "checked_answer TEXT," + //选中的答案内容
                        "question_items TEXT," +
                        "answer_wrong_count INTEGER," +
                        "exam_wrong INTEGER"+
                        ")";
        // Answer items are stored as separate rows linked back by question_id. The question_items
        // column declared above is never written or read by this class.
        db.execSQL(CREATE_WRONG_QUESTION_TABLE);

        // 创建题目答案表
        String CREATE_QUESTION_ANSWER_ITEM_TABLE =
                "CREATE TABLE answers(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id TEXT," +
                        "library_id TEXT," +
                        "item_code TEXT," +
                        "item_content TEXT," +
                        "is_right TEXT," +
                        "question_id TEXT," +
                        "selected INTEGER" +
                        ")";
        // answers and wrongAnswers share the same columns. Each item carries its own library_id
        // copy so the library-wide deletes can remove items without a join. The selected column
        // here is declared but never set or read by this class.
        db.execSQL(CREATE_QUESTION_ANSWER_ITEM_TABLE);

        // 创建错题答案表
        String CREATE_WRONG_QUESTION_ANSWER_ITEM_TABLE =
                "CREATE TABLE wrongAnswers(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id TEXT," +
                        "library_id TEXT," +
                        "item_code TEXT," +
                        "item_content TEXT," +
                        "is_right TEXT," +
                        "question_id TEXT," +
                        "selected INTEGER" +
                        ")";
        db.execSQL(CREATE_WRONG_QUESTION_ANSWER_ITEM_TABLE);
    }


    /**
     * Drops every table and then calls onCreate, so any upgrade discards all rows instead of
     * migrating them. IF EXISTS keeps a table that is already missing from stopping the upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除原先的表
        db.execSQL("DROP TABLE IF EXISTS online_question_library");
        db.execSQL("DROP TABLE IF EXISTS questions");
        db.execSQL("DROP TABLE IF EXISTS wrong_questions");
        db.execSQL("DROP TABLE IF EXISTS answers");
        db.execSQL("DROP TABLE IF EXISTS wrongAnswers");

        // Create tables again
        onCreate(db);
    }

    /**
     * 获取本地缓存的题库列表
     **/
    public List<QuestionBankResponse> getLocalLibraryList() {
        // Reads every row of online_question_library with no WHERE and no ORDER BY, so rows come
        // back in SQLite's natural order. Each row is mapped onto a fresh QuestionBankResponse,
        // and an empty table yields an empty list rather than null.
        List<QuestionBankResponse> list = new ArrayList<QuestionBankResponse>();
        // Select All Query
        String selectQuery = "SELECT  * FROM online_question_library";
        // A writable handle is requested even though this method only reads. It is closed at the
        // end, so the helper opens it again on the next call.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // A new cursor sits before its first row, so this moveToNext lands on row 0. The
        // if/do-while then visits each row once and skips the body when the table is empty.
        if (cursor.moveToNext()) {
            do {
                QuestionBankResponse response = new QuestionBankResponse();
                // Columns are looked up by name, so these reads survive a reordering of the
                // columns in onCreate. A renamed or missing column gives index -1, which the
                // cursor getters reject.
                response.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                response.setId(cursor.getString(cursor.getColumnIndex("id")));
                response.setCategoriesId(cursor.getString(cursor.getColumnIndex("categories_id")));
                response.setCategoriesName(cursor.getString(cursor.getColumnIndex("categories_name")));
                response.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                response.setLibraryCode(cursor.getString(cursor.getColumnIndex("library_code")));
                response.setLibraryVersion(cursor.getString(cursor.getColumnIndex("library_version")));
                response.setCreateType(cursor.getString(cursor.getColumnIndex("create_type")));
                response.setSubjectNumber(cursor.getString(cursor.getColumnIndex("subject_number")));
                response.setPublishTime(cursor.getString(cursor.getColumnIndex("publish_time")));
                response.setLibrarySource(cursor.getString(cursor.getColumnIndex("library_source")));
                response.setTotalUserNumber(cursor.getString(cursor.getColumnIndex("total_user_number")));
                response.setTotalFinishingNumber(cursor.getString(cursor.getColumnIndex("total_finishing_number")));
                response.setEmpowerInfo(cursor.getString(cursor.getColumnIndex("empower_info")));
                response.setLibraryJson(cursor.getString(cursor.getColumnIndex("library_json")));
                // selected is read with getInt, so a NULL stored there comes back as 0.
                response.setSelected(cursor.getInt(cursor.getColumnIndex("selected")));
                list.add(response);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 存储题库列表 到本地数据库
     **/
    public List<Long> setLocalLibraryList(List<QuestionBankResponse> libraryList) {
        // Appends one new row per bank without checking whether that id is already stored. Calling
        // it twice with the same list stores each bank twice; setLocalLibrary is the
        // update-or-insert variant.
        SQLiteDatabase db = this.getWritableDatabase();
        long index = 0;
        // Collects the result of each insert, which is the new _id or -1 if SQLite rejected the
        // row. The list therefore has one entry per input bank in input order, e.g. three banks
        // written into a freshly created table give [1, 2, 3].
        List<Long> indexList =  new ArrayList<Long>();
        // An empty input list performs no inserts and returns an empty list.
        for (int i = 0; i < libraryList.size(); i++) {
            QuestionBankResponse questionBankResponse = libraryList.get(i);
            ContentValues values = new ContentValues();
            values.put("id", questionBankResponse.getId());
            values.put("categories_id", questionBankResponse.getCategoriesId());
            values.put("categories_name", questionBankResponse.getCategoriesName());
            values.put("create_type", questionBankResponse.getCreateType());
            values.put("empower_info", questionBankResponse.getEmpowerInfo());
            values.put("library_code", questionBankResponse.getLibraryCode());
            values.put("library_json", questionBankResponse.getLibraryJson());
            values.put("library_name", questionBankResponse.getLibraryName());
            values.put("library_source", questionBankResponse.getLibrarySource());
            values.put("library_version", questionBankResponse.getLibraryVersion());
            values.put("publish_time", questionBankResponse.getPublishTime());
            values.put("subject_number", questionBankResponse.getSubjectNumber());
            values.put("total_finishing_number", questionBankResponse.getTotalFinishingNumber());
            values.put("total_user_number", questionBankResponse.getTotalUserNumber());
            values.put("selected", questionBankResponse.getSelected());
            // Inserting Row
            index = db.insert("online_question_library", null, values);
            indexList.add(index);
        }
        db.close(); // Closing database connection
        return indexList;
    }

    /**
     * 存储题目列表
     **/
    public long insertQuestions(QuestionResponse response, String question_table, String answer_table) {
        // Upserts one question and its answer items keyed by the server id. If a row with that id
        // exists in question_table, it and its items are updated; otherwise the items are written
        // and then the question is inserted. Both table names are spliced into the SQL text rather
        // than bound, so they must name tables with the onCreate schemas, such as questions with
        // answers or wrong_questions with wrongAnswers.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + question_table + " where " + "id" + " = ? ";
        // The id is bound as a parameter and compared as text against the TEXT id column.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{response.getId()});
        // count only ever becomes 0 or 1: it records whether any row matched, not how many did.
        int count = 0;
        // a non-empty cursor is not yet after its last row
        if (!cursor.isAfterLast()) {
            count++;
        }
        cursor.close();

        ContentValues values = new ContentValues();
        // The returned value differs by branch. On update it is the _id already held by the
        // response object; on insert it is the new row id, or -1 if the insert failed.
        long index = -1;

        if (count > 0) {

            // 如果有相同的数据，则更新
            String sql = "update " + question_table + " set id = ?,library_id = ?, library_name = ?, type_id = ? , question_code = ?, question_content = ?,option_count = ?, analysis_of_subject = ?, right_answer = ?, option_type = ?, space_number = ?, parent_id = ?, question_content_json = ?, p_id = ?,weight = ?, right_count = ?, wrong_count = ?, is_answer = ?, checked_answer = ?, module_type = ?, answer_wrong_count = ?, exam_wrong = ? Where id = ?";
            // execSQL binds every argument as a string, so numbers such as option_count are sent
            // as text like "4", and the INTEGER affinity of those columns stores them back as
            // integers. WHERE id = ? updates every row sharing this id, setting id to its own
            // value leaves it unchanged, and _id and question_items are not touched.
            db.execSQL(sql, new String[]{
                            response.getId(),
                            response.getLibraryId(),
                            response.getLibraryName(),
                            response.getTypeId(),
                            response.getQuestionCode(),
                            response.getQuestionContent(),
                            String.valueOf(response.getOptionCount()),
                            response.getAnalysisOfSubject(),
                            response.getRightAnswer(),
                            response.getOptionType(),
                            String.valueOf(response.getSpaceNumber()),
                            response.getParentId(),
                            response.getQuestionContentJson(),
                            response.getpId(),
                            response.getWeight(),
                            response.getRight_count() + "",
                            response.getWrong_count() + "",
                            response.getIsAnswer() + "",
                            response.getCheckedAnswer(),
                            response.getModule_type() + "",
                            response.getAnswerWrongCount() + "",
                            response.getExamWrong() + "",
                            response.getId(),});

            // Items are upserted one at a time on their own id. The list from getQuestionItems
            // must be non-null; an empty list simply writes no item rows.
            List<QuestionAnswerItemResponse> answerItemList = response.getQuestionItems();
            for (int j = 0; j < answerItemList.size(); j++) {
                QuestionAnswerItemResponse item = answerItemList.get(j);

                // Each item gets its own existence query, so a question with four options costs
                // four selects and four writes on top of the question's own select and update.
                String querySql = "select * from " + answer_table + " where id = ?";
                Cursor mCursor = db.rawQuery(querySql, new String[]{item.getId()});
                int tempCount = 0;
                if (!mCursor.isAfterLast()) {
                    tempCount++;
                }
                mCursor.close();

                if (tempCount > 0) {
                    // question_id comes from the item itself, not from response.getId().
                    // getQuestions finds items only through that column, so the two values must
                    // agree for the options to come back with their question.
                    String sqlString = "update " + answer_table + " set id = ?, library_id = ?, item_code = ?, item_content = ?, is_right = ?, question_id = ? where id = ?";
                    db.execSQL(sqlString, new String[]{
                            item.getId(),
                            item.getLibraryId(),
                            item.getItemCode(),
                            item.getItemContent(),
                            item.getIsRight(),
                            item.getQuestionId(),
                            item.getId()
                    });
                } else {
                    // selected is not listed, so new item rows start with NULL in that column.
                    String sqlString = "insert into " + answer_table + "(id , library_id , item_code, item_content, is_right, question_id) values (?,?,?,?,?,?)";
                    db.execSQL(sqlString, new String[]{
                            item.getId(),
                            item.getLibraryId(),
                            item.getItemCode(),
                            item.getItemContent(),
                            item.getIsRight(),
                            item.getQuestionId()});
                }
            }
            // No row id is read back from the database here. The caller's _id is returned as is,
            // and it matches the stored row only if the object was itself loaded from this table.
            index = (long) response.get_id();

        } else {
            // 没有相同的数据，则插入
            values.put("id", response.getId());
            values.put("library_id", response.getLibraryId());
            values.put("library_name", response.getLibraryName());
            values.put("type_id", response.getTypeId());
            values.put("question_code", response.getQuestionCode());
            values.put("question_content", response.getQuestionContent());
            // In this branch the numeric getters go into ContentValues as numbers, unlike the
            // string-bound update above.
            values.put("option_count", response.getOptionCount());
            values.put("analysis_of_subject", response.getAnalysisOfSubject());
            values.put("right_answer", response.getRightAnswer());
            values.put("option_type", response.getOptionType());
            values.put("space_number", response.getSpaceNumber());
            values.put("parent_id", response.getParentId());
            values.put("question_content_json", response.getQuestionContentJson());
            values.put("p_id", response.getpId());
            values.put("weight", response.getWeight());
            values.put("right_count", response.getRight_count());
            values.put("wrong_count", response.getWrong_count());
            values.put("is_answer", response.getIsAnswer());
            values.put("checked_answer", response.getCheckedAnswer());
            values.put("module_type", response.getModule_type());
            values.put("answer_wrong_count", response.getAnswerWrongCount());
            values.put("exam_wrong", response.getExamWrong());

            List<QuestionAnswerItemResponse> answerItemList = response.getQuestionItems();

            // Same per-item upsert as in the update branch. An item already stored under this id
            // is updated in place, including its question_id, rather than duplicated.
            for (int j = 0; j < answerItemList.size(); j++) {
                QuestionAnswerItemResponse item = answerItemList.get(j);
                String querySql = "select * from " + answer_table + " where id = ?";
                Cursor mCursor = db.rawQuery(querySql, new String[]{item.getId()});
                int tempCount = 0;
                if (!mCursor.isAfterLast()) {
                    tempCount++;
                }
                mCursor.close();

                if (tempCount > 0) {
                    String sqlString = "update " + answer_table + " set id = ?,library_id = ?, item_code = ?, item_content = ?, is_right = ?, question_id = ? where id = ?";
                    db.execSQL(sqlString, new String[]{
                            item.getId(),
                            item.getLibraryId(),
                            item.getItemCode(),
                            item.getItemContent(),
                            item.getIsRight(),
                            item.getQuestionId(),
                            item.getId()
                    });
                } else {
                    String sqlString = "insert into " + answer_table + "(id ,library_id, item_code, item_content, is_right, question_id) values (?,?,?,?,?,?)";
                    db.execSQL(sqlString, new String[]{
                            item.getId(),
                            item.getLibraryId(),
                            item.getItemCode(),
                            item.getItemContent(),
                            item.getIsRight(),
                            item.getQuestionId()});
                }
            }

            // Inserting Row
            index = db.insert(question_table, null, values);
        }

        db.close(); // Closing database connection
        return index;
    }


    /**
     * 保存 题库
     **/
    public long setLocalLibrary(QuestionBankResponse questionBankResponse) {
        // Update-or-insert for a single bank keyed by its server id. It is the single-row
        // counterpart of setLocalLibraryList, which always inserts.
        SQLiteDatabase db = this.getWritableDatabase();
        // 先检索是否有该题库
        String selectQuery = "SELECT * FROM online_question_library where id = ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{questionBankResponse.getId()});
        int count = 0;
        // count never exceeds 1, so the log line below prints 0 or 1 whatever the real number of
        // matches.
        if (!cursor.isAfterLast()) {
            count++;
        }
        Log.d(TAG, "size: " + count);
        cursor.close();

        ContentValues values = new ContentValues();
        long index = -1;

        if (count > 0) {
            // 如果有题库，则直接更新
            String sql =  "update online_question_library set id = ?, categories_id = ?, categories_name = ? , " +
                    "create_type = ?, empower_info = ?,library_code = ?, library_json = ?, library_name = ?, " +
                    "library_source = ?, library_version = ?, publish_time = ?, subject_number = ?, total_finishing_number = ?, total_user_number = ?, selected = ? Where id = ?";
            // Every value, including selected, is bound as a string, and every row carrying this
            // id is overwritten with the same values.
            db.execSQL(sql, new String[]{
                    questionBankResponse.getId(),
                    questionBankResponse.getCategoriesId(),
                    questionBankResponse.getCategoriesName(),
                    questionBankResponse.getCreateType(),
                    questionBankResponse.getEmpowerInfo(),
                    questionBankResponse.getLibraryCode(),
                    questionBankResponse.getLibraryJson(),
                    questionBankResponse.getLibraryName(),
                    questionBankResponse.getLibrarySource(),
                    questionBankResponse.getLibraryVersion(),
                    questionBankResponse.getPublishTime(),
                    questionBankResponse.getSubjectNumber(),
                    questionBankResponse.getTotalFinishingNumber(),
                    questionBankResponse.getTotalUserNumber(),
                    questionBankResponse.getSelected() + "",
                    questionBankResponse.getId()});
            // As in insertQuestions, the update branch returns the caller's _id without querying
            // for it, while the insert branch below returns the new row id or -1.
            index = (long) questionBankResponse.get_id();

        } else {
            // 没有相同的数据，则插入
            values.put("id", questionBankResponse.getId());
            values.put("categories_id", questionBankResponse.getCategoriesId());
            values.put("categories_name", questionBankResponse.getCategoriesName());
            values.put("create_type", questionBankResponse.getCreateType());
            values.put("empower_info", questionBankResponse.getEmpowerInfo());
            values.put("library_code", questionBankResponse.getLibraryCode());
            values.put("library_json", questionBankResponse.getLibraryJson());
            values.put("library_name", questionBankResponse.getLibraryName());
            values.put("library_source", questionBankResponse.getLibrarySource());
            values.put("library_version", questionBankResponse.getLibraryVersion());
            values.put("publish_time", questionBankResponse.getPublishTime());
            values.put("subject_number", questionBankResponse.getSubjectNumber());
            values.put("total_finishing_number", questionBankResponse.getTotalFinishingNumber());
            values.put("total_user_number", questionBankResponse.getTotalUserNumber());
            values.put("selected", questionBankResponse.getSelected());
            // Inserting Row
            index = db.insert("online_question_library", null, values);
        }
        db.close(); // Closing database connection
        return index;
    }


    /**
     * 获取对应的题目列表
     **/
    public List<QuestionResponse> getQuestions(String libraryId, int typeId, int moduleType, String question_table, String answer_table) {
        // Returns the questions of one bank from question_table, each with its answer items from
        // answer_table. An empty list means nothing matched; null means an exception was caught
        // and logged.
        List<QuestionResponse> list = new ArrayList<QuestionResponse>();
        try {
            String selectQuery;
            // moduleType 3 selects the whole bank whatever the type; any other value also filters
            // on type_id. For example, libraryId "L1", typeId 2 and moduleType 1 bind ["L1", "2"],
            // while moduleType 3 binds only ["L1"] and ignores typeId.
            if (3 == moduleType) {
                selectQuery = "SELECT  * FROM " + question_table + " where library_id = ?";
            } else {
                selectQuery = "SELECT  * FROM " + question_table + " where library_id = ? and type_id = ?";
            }

            Log.d(TAG, "selectQuery: " + selectQuery);

            SQLiteDatabase db = this.getWritableDatabase();

            // The argument array must match the placeholders of the query chosen above: one for
            // moduleType 3, two otherwise. typeId is turned into text, so 2 matches a stored
            // type_id "2" but not "02".
            Cursor cursor = db.rawQuery(selectQuery, 3 == moduleType ? new String[]{libraryId} : new String[]{libraryId, typeId + ""});
            // moveToFirst here and moveToNext on the fresh item cursor below behave the same way:
            // each lands on the first row, or returns false when there is none.
            if (cursor.moveToFirst()) {
                do {
                    QuestionResponse questionResponse = new QuestionResponse();
                    questionResponse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    questionResponse.setId(cursor.getString(cursor.getColumnIndex("id")));
                    questionResponse.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    questionResponse.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    questionResponse.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    questionResponse.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    questionResponse.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    questionResponse.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    questionResponse.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    questionResponse.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    questionResponse.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    questionResponse.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    questionResponse.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    questionResponse.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    questionResponse.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    questionResponse.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    questionResponse.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    questionResponse.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    questionResponse.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    questionResponse.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    questionResponse.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    questionResponse.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    questionResponse.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));

                    // One extra query per question fetches its options, so n questions cost n + 1
                    // queries. Items are linked through their own question_id column and come back
                    // in natural table order because there is no ORDER BY.
                    String questionItemStr = "SELECT * FROM " + answer_table + " where question_id = ?";
                    Cursor itemCursor = db.rawQuery(questionItemStr, new String[]{questionResponse.getId()});
                    List<QuestionAnswerItemResponse> answerItemResponseList = new ArrayList<>();

                    if (itemCursor.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(itemCursor.getString(itemCursor.getColumnIndex("id")));
                            item.setLibraryId(itemCursor.getString(itemCursor.getColumnIndex("library_id")));
                            item.setItemCode(itemCursor.getString(itemCursor.getColumnIndex("item_code")));
                            item.setItemContent(itemCursor.getString(itemCursor.getColumnIndex("item_content")));
                            item.setIsRight(itemCursor.getString(itemCursor.getColumnIndex("is_right")));
                            item.setQuestionId(itemCursor.getString(itemCursor.getColumnIndex("question_id")));
                            answerItemResponseList.add(item);
                        } while (itemCursor.moveToNext());
                    }
                    itemCursor.close();
                    // A question with no stored items gets an empty list, never null, so callers
                    // can iterate it directly.
                    questionResponse.setQuestionItems(answerItemResponseList);
                    list.add(questionResponse);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // The outer cursor is closed before the database; each item cursor was already closed
            // inside the loop.
            db.close(); // Closing database connection
            return list;
        } catch (Exception e) {
            // Any failure, such as a table name that does not exist, ends up here and is reported
            // to the caller as null rather than rethrown.
            e.printStackTrace();
            Log.d(TAG, "读题异常: " + e);
            return null;
        }
    }


    public long insertWrongQuestions(QuestionResponse questionResponse) {
        return  0;
    }


    /**
     * 删除错题表里的题
     **/
    public void deleteQuestion(QuestionResponse questionResponse) {
        // Always deletes from wrong_questions, whichever table the question was read from,
        // removing every row with a matching id. wrongAnswers is not touched, so this question's
        // items stay there until deleteErrorQuestionByLibrary clears the whole bank.
        String id = questionResponse.getId();
        SQLiteDatabase db = this.getWritableDatabase();
        String table = "wrong_questions";
        String whereClause = "id = ?";
        String[] whereArgs = {id};
        db.delete(table, whereClause, whereArgs);
        db.close();
    }


    /**
     * Draws up to quantity random questions of one bank, each with its answer items, using the
     * same column mapping as getQuestions.
     */
    public List<QuestionResponse> getExamQuestions(String libraryId, String questionTableName, String answerTableName, String type, int quantity) {
        List<QuestionResponse> list = new ArrayList<QuestionResponse>();
        try {
            // type is inserted raw after the bound library_id condition, so it must be empty or
            // start with a connective. For example, " and type_id = 1" with quantity 20 gives "...
            // where library_id = ? and type_id = 1 order by random() limit 20". random()
            // reshuffles the matching rows on every call; fewer matches than quantity return all
            // of them, 0 returns none, and a negative limit means no limit in SQLite.
            String selectQuery = "SELECT * FROM " + questionTableName + " where library_id = ? " + type + " order by random() limit " + quantity;
            SQLiteDatabase db = this.getWritableDatabase();
            // Only libraryId is bound. Anything inside type is part of the SQL text and must
            // already be valid SQL.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{libraryId});
            if (cursor.moveToFirst()) {
                do {
                    QuestionResponse questionResponse = new QuestionResponse();
                    questionResponse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    questionResponse.setId(cursor.getString(cursor.getColumnIndex("id")));
                    questionResponse.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                    questionResponse.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                    questionResponse.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                    questionResponse.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                    questionResponse.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                    questionResponse.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                    questionResponse.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                    questionResponse.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    questionResponse.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                    questionResponse.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                    questionResponse.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                    questionResponse.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                    questionResponse.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                    questionResponse.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                    questionResponse.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                    questionResponse.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                    questionResponse.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                    questionResponse.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                    questionResponse.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                    questionResponse.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                    questionResponse.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));

                    // Options for each drawn question are loaded exactly as in getQuestions,
                    // through the answer table's question_id.
                    String cursorItem = "SELECT * FROM " + answerTableName + " where question_id = ?";
                    Cursor itemCursor = db.rawQuery(cursorItem, new String[]{questionResponse.getId()});
                    List<QuestionAnswerItemResponse> answerItemResponseList = new ArrayList<>();

                    if (itemCursor.moveToNext()) {
                        do {
                            QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                            item.setId(itemCursor.getString(itemCursor.getColumnIndex("id")));
                            item.setLibraryId(itemCursor.getString(itemCursor.getColumnIndex("library_id")));
                            item.setItemCode(itemCursor.getString(itemCursor.getColumnIndex("item_code")));
                            item.setItemContent(itemCursor.getString(itemCursor.getColumnIndex("item_content")));
                            item.setIsRight(itemCursor.getString(itemCursor.getColumnIndex("is_right")));
                            item.setQuestionId(itemCursor.getString(itemCursor.getColumnIndex("question_id")));
                            answerItemResponseList.add(item);
                        } while (itemCursor.moveToNext());
                    }
                    itemCursor.close();
                    questionResponse.setQuestionItems(answerItemResponseList);
                    list.add(questionResponse);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "异常: " + e);
            // On any exception the partly filled list is discarded. Callers must tell null
            // (failure) apart from an empty list (no questions).
            list = null;
        }
        return list;
    }


    /**
     * 删除该题库下的 所有题目
     **/
    public void deleteQuestionByLibrary(String libraryId) {
        // Clears one bank from the main pair of tables: questions by library_id, then answers by
        // their own library_id copy, so items carrying a different library_id are kept. Each
        // execSQL commits on its own, and exceptions are only logged, so the caller gets no signal
        // of failure.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "delete from questions where library_id = ? ";
            String sql2 = "delete from answers where library_id = ? ";
            db.execSQL(sql, new String[]{libraryId});
            db.execSQL(sql2, new String[]{libraryId});
            db.close(); // Closing database connection
        } catch (Exception e) {
            Log.d(TAG, "删除异常: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 删除该题库下的 所有错题目
     **/
    public void deleteErrorQuestionByLibrary(String libraryId) {
        // Same as deleteQuestionByLibrary but for the wrong-question pair, wrong_questions and
        // wrongAnswers. The main questions and answers tables are not touched.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "delete from wrong_questions where library_id = ? ";
            String sql2 = "delete from wrongAnswers where library_id = ? ";
            db.execSQL(sql, new String[]{libraryId});
            db.execSQL(sql2, new String[]{libraryId});
            db.close(); // Closing database connection
        } catch (Exception e) {
            Log.d(TAG, "删除异常: " + e);
            e.printStackTrace();
        }
    }


    /**
     * 查询对应题目的具体内容
     **/
    public QuestionResponse searchQuestion(String questionTable, String answerTable, String id) {
        // Looks one question up by server id in questionTable and attaches its items from
        // answerTable. Returns null when no row matches or when any exception occurs.
        QuestionResponse questionResponse = null;
        try {
            String selectQuery = "SELECT  * FROM " + questionTable + " where id = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
            // Only the first matching row is mapped. If the id appears more than once, the
            // remaining rows are ignored.
            if (cursor.moveToFirst()) {
                questionResponse = new QuestionResponse();
                questionResponse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                questionResponse.setId(cursor.getString(cursor.getColumnIndex("id")));
                questionResponse.setLibraryId(cursor.getString(cursor.getColumnIndex("library_id")));
                questionResponse.setLibraryName(cursor.getString(cursor.getColumnIndex("library_name")));
                questionResponse.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                questionResponse.setQuestionCode(cursor.getString(cursor.getColumnIndex("question_code")));
                questionResponse.setQuestionContent(cursor.getString(cursor.getColumnIndex("question_content")));
                questionResponse.setOptionCount(cursor.getInt(cursor.getColumnIndex("option_count")));
                questionResponse.setAnalysisOfSubject(cursor.getString(cursor.getColumnIndex("analysis_of_subject")));
                questionResponse.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                questionResponse.setOptionType(cursor.getString(cursor.getColumnIndex("option_type")));
                questionResponse.setSpaceNumber(cursor.getInt(cursor.getColumnIndex("space_number")));
                questionResponse.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
                questionResponse.setQuestionContentJson(cursor.getString(cursor.getColumnIndex("question_content_json")));
                questionResponse.setpId(cursor.getString(cursor.getColumnIndex("p_id")));
                questionResponse.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                questionResponse.setRight_count(cursor.getInt(cursor.getColumnIndex("right_count")));
                questionResponse.setWrong_count(cursor.getInt(cursor.getColumnIndex("wrong_count")));
                questionResponse.setIsAnswer(cursor.getInt(cursor.getColumnIndex("is_answer")));
                questionResponse.setCheckedAnswer(cursor.getString(cursor.getColumnIndex("checked_answer")));
                questionResponse.setModule_type(cursor.getInt(cursor.getColumnIndex("module_type")));
                questionResponse.setAnswerWrongCount(cursor.getInt(cursor.getColumnIndex("answer_wrong_count")));
                questionResponse.setExamWrong(cursor.getInt(cursor.getColumnIndex("exam_wrong")));

                String questionItemStr = "SELECT * FROM " + answerTable + " where question_id = ?";
                Cursor itemCursor = db.rawQuery(questionItemStr, new String[]{questionResponse.getId()});
                List<QuestionAnswerItemResponse> answerItemResponseList = new ArrayList<>();

                if (itemCursor.moveToNext()) {
                    do {
                        QuestionAnswerItemResponse item = new QuestionAnswerItemResponse();
                        item.setId(itemCursor.getString(itemCursor.getColumnIndex("id")));
                        item.setLibraryId(itemCursor.getString(itemCursor.getColumnIndex("library_id")));
                        item.setItemCode(itemCursor.getString(itemCursor.getColumnIndex("item_code")));
                        item.setItemContent(itemCursor.getString(itemCursor.getColumnIndex("item_content")));
                        item.setIsRight(itemCursor.getString(itemCursor.getColumnIndex("is_right")));
                        item.setQuestionId(itemCursor.getString(itemCursor.getColumnIndex("question_id")));
                        answerItemResponseList.add(item);
                    } while (itemCursor.moveToNext());
                }
                itemCursor.close();
                // A question with no items still gets an empty list here, matching getQuestions.
                questionResponse.setQuestionItems(answerItemResponseList);
            } else {
                questionResponse = null;
            }
            cursor.close();
            db.close(); // Closing database connection
        } catch (Exception e) {
            // Exceptions are dropped without logging, so a missing table and a missing id both
            // surface only as a null result.
            questionResponse = null;
        }
        return questionResponse;
    }


    /**
     * Resets the local store on demand by dropping all five tables and recreating them through
     * onCreate, the same reset onUpgrade performs. The schema version is not changed, and the
     * handle is not closed here.
     */
    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "clear() returned: 更新表了");
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS online_question_library");
        db.execSQL("DROP TABLE IF EXISTS questions");
        db.execSQL("DROP TABLE IF EXISTS wrong_questions");
        db.execSQL("DROP TABLE IF EXISTS answers");
        db.execSQL("DROP TABLE IF EXISTS wrongAnswers");
        // Create tables again
        onCreate(db);
    }
}
