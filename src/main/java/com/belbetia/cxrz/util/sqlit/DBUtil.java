/*
 * Writes one downloaded question and its answer options into the local SQLite tables, choosing
 * between update and insert. If a row in gf_library_chapter_subject links the question id to the
 * given library, the question row and each option row are updated in place. Otherwise the question
 * and any options not yet stored by id are inserted, and no link row is written here. The caller
 * supplies and keeps the open database, and a SQLException is printed rather than thrown.
 */
package com.belbetia.cxrz.util.sqlit;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;

public class DBUtil {

    //插入题目，且题目在这个章节下
    public static void insertQuestion(String librardId, QuestionResponse questionResponse
            , SQLiteDatabase db) {
        try {
            //判断这个题目在这个章下面是否存在
            String sql = "select * from gf_library_chapter_subject where subject_id = ? and library_id = ?";
            // A fresh cursor sits before its first row, so isAfterLast below is false only when
            // the query returned a row; num is therefore 0 or 1, not a row count.
            Cursor cursor = db.rawQuery(sql, new String[]{questionResponse.getId() + "",
                    librardId});
            int num = 0;

            if (!cursor.isAfterLast()) {
                num++;
            }
            if (num > 0) {
                //更新原来的题目
                String updateQuestion = "update gf_question_info set " +
                        "right_answer = ?, type_id = ?, question_content = ?, question_code = ?," +
                        "question_content_json = ?, is_answer = ?, analysis_of_subject = ? " +
                        "Where question_id = ?";
                // Every listed column is overwritten from the response, with null wherever a
                // getter returns null; chapter, library and parent fields keep their stored
                // values.
                db.execSQL(updateQuestion, new String[]{questionResponse.getRightAnswer(),
                        questionResponse.getTypeId(), questionResponse.getQuestionContent(),
                        questionResponse.getQuestionCode(), questionResponse.getQuestionContentJson(),
                        questionResponse.getIsAnswer() + "", questionResponse.getAnalysisOfSubject(), questionResponse.getId() + ""});
                // Options are matched by their own id, and an UPDATE that matches no row changes
                // nothing, so options not already stored are not added on this path.
                for (int j = 0; j < questionResponse.getQuestionItems().size(); j++) {
                    QuestionAnswerItemResponse answerBean = questionResponse.getQuestionItems().get(j);
                    //更新考题选项
                    String updateQuestionAnswer = "update gf_question_items set item_content = ?, is_right = ? " +
                            "Where id = ?";
                    db.execSQL(updateQuestionAnswer, new String[]{answerBean.getItemContent(),
                            answerBean.getIsRight(), answerBean.getId() + ""});
                }
            } else {
                //查询题目信息是否存在
                String selectQuestionInfo = "select * from gf_question_info where question_id = ?";
                Cursor cursorQuestion = db.rawQuery(selectQuestionInfo, new String[]{questionResponse.getId() + ""});
                int numOfQuestion = 0;
                // Same existence test as above: numOfQuestion becomes 1 when a question row with
                // this id is already stored.
                if (!cursorQuestion.isAfterLast()) {
                    numOfQuestion++;
                }
                cursorQuestion.close();
                if (numOfQuestion < 1) {
                    String insertQuestion = "insert into gf_question_info (question_id,chapter_id,chapter_name," +
                            "library_id,library_name,type_id,difficulty_level,question_code,question_content," +
                            "question_url,option_count,analysis_of_subject,right_answer,option_type,space_number," +
                            "num,parent_id,is_child_question,question_content_json,p_id,is_answer,checked_answer) values (?,?,?,?,?,?" +
                            ",?,?,?,?" +
                            ",?,?,?,?" +
                            ",?,?,?,?" +
                            ",?,?,?,?)";

                    // Values follow the 22 listed columns in order; chapter_id, chapter_name,
                    // question_url, num and is_child_question are bound as null, and library_id
                    // comes from the response rather than from librardId.
                    db.execSQL(insertQuestion, new String[]{questionResponse.getId() + "",
                            null, null, questionResponse.getLibraryId(), questionResponse.getLibraryName(),
                            questionResponse.getTypeId(), questionResponse.getDifficultyLevel() + "",
                            questionResponse.getQuestionCode(), questionResponse.getQuestionContent(),
                            null, String.valueOf(questionResponse.getOptionCount()), questionResponse.getAnalysisOfSubject(),
                            questionResponse.getRightAnswer(), questionResponse.getOptionType(), String.valueOf(questionResponse.getSpaceNumber()),
                            null, questionResponse.getParentId(), null,
                            questionResponse.getQuestionContentJson(), questionResponse.getpId(), questionResponse.getIsAnswer()+"",
                            questionResponse.getCheckedAnswer()});
                    // Options are only checked when the question row was new; if the question row
                    // already existed without a link, this call writes nothing.
                    for (int j = 0; j < questionResponse.getQuestionItems().size(); j++) {
                        QuestionAnswerItemResponse answerBean = questionResponse.getQuestionItems().get(j);
                        //查询选项信息是否存在
                        String selectItem = "select * from gf_question_items where id = ?";
                        Cursor cursorItem = db.rawQuery(selectItem, new String[]{answerBean.getId() + ""});
                        int numOfItem = 0;
                        if (!cursorItem.isAfterLast()) {
                            numOfItem++;
                        }
                        cursorItem.close();
                        if (numOfItem < 1) {
                            //插入考题选项
                            String insertQuestionAnswer = "insert into gf_question_items (question_id,item_code," +
                                    "item_content,is_right) values " +
                                    "(?,?,?,?)";
                            // No id column is given, so the option's own id from the response is
                            // not stored with the row.
                            db.execSQL(insertQuestionAnswer, new String[]{answerBean.getQuestionId() + "", answerBean.getItemCode(),
                                    answerBean.getItemContent(), answerBean.getIsRight()});
                        }
                    }

                }
            }
            // Closed after either branch finishes; the inner cursors are each closed right after
            // their existence check.
            cursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
