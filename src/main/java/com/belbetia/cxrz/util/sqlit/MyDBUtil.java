/*
 * Reads and writes the cached question bank through the application's shared database. Questions
 * belong to a library through rows in gf_library_chapter_subject: insertQuestion stores a
 * question, its options and that link, deleteAllQuestions drops every link, and getChooseQuestions
 * reads back the questions linked to one library together with their options. Because the read
 * goes through the link table, questions whose links were deleted stay stored but are no longer
 * returned.
 */
package com.belbetia.cxrz.util.sqlit;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belbetia.cxrz.base.BaseApplication;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

public class MyDBUtil {

    //清空题库章节与题目的关联
    public static void deleteAllQuestions(Context context){
        SQLiteDatabase db = BaseApplication.getInstance().openDatabase(context);
        String sql = "delete from gf_library_chapter_subject ";
        db.execSQL(sql);
    }

    //取出所有的选做题
    public static ArrayList<QuestionResponse> getChooseQuestions(Context context, String libraryId) {
        ArrayList<QuestionResponse> singleQuestions = new ArrayList<>();
        try {
            SQLiteDatabase db = BaseApplication.getInstance().openDatabase(context);
            // The subquery keeps only questions linked to libraryId; there is no ORDER BY, so the
            // order is whatever SQLite returns.
            String sql = "select * from gf_question_info where question_id in(select subject_id from gf_library_chapter_subject where library_id = ?)";
            Cursor c = db.rawQuery(sql, new String[]{libraryId + ""});
            c.moveToFirst();

            while (!c.isAfterLast()) {
                QuestionResponse question = new QuestionResponse();
                int question_id = c.getColumnIndex("question_id");
                String questionId = c.getString(question_id);
                question.setId(questionId);
                String type = c.getString(c.getColumnIndex("type_id"));
                question.setTypeId(type);
                question.setQuestionCode(c.getString(c.getColumnIndex("question_code")));

                String state_sql = "select * from gf_library_chapter_subject where library_id = ? and subject_id = ?";
                Cursor cu = db.rawQuery(state_sql, new String[]{libraryId + "", questionId + ""});
                cu.moveToFirst();
                if (!cu.isAfterLast()) {}
                cu.close();

                // Only id, type, code, right answer, content and options are copied onto the
                // response; columns such as analysis_of_subject are not.
                question.setRightAnswer(c.getString(c.getColumnIndex("right_answer")));
                question.setQuestionContent(c.getString(c.getColumnIndex("question_content")));

                //获取题目的选择
                String myAnswer_sql = "select * from gf_question_items where question_id = ?";
                // Options are found through question_id, the column insertQuestion fills with the
                // question's id.
                Cursor cur = db.rawQuery(myAnswer_sql, new String[]{questionId + ""});
                cur.moveToFirst();
                List<QuestionAnswerItemResponse> answerBeanList = new ArrayList<QuestionAnswerItemResponse>();
                while (!cur.isAfterLast()) {
                    QuestionAnswerItemResponse answerBean = new QuestionAnswerItemResponse();
                    String itemCode = cur.getString(cur.getColumnIndex("item_code"));
                    String itemContent = cur.getString(cur.getColumnIndex("item_content"));
                    answerBean.setItemCode(itemCode);
                    answerBean.setItemContent(itemContent);
                    //判断该选项是否为正确答案的选项
                    if (question.getRightAnswer().contains(itemCode)) {
                        answerBean.setIsRight("1");
                    } else {
                        answerBean.setIsRight("0");
                    }
                    answerBeanList.add(answerBean);
                    cur.moveToNext();
                }
                question.setQuestionItems(answerBeanList);
                cur.close();

                singleQuestions.add(question);
                c.moveToNext();
            }
            c.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("fan", "查询异常: " + e);
            singleQuestions = null;
        }
        return singleQuestions;
    }

    //插入题目，且题目在这个章节下
    public static void insertQuestion(String librardId, QuestionResponse questionResponse
            , SQLiteDatabase db) {
        try {
            //判断这个题目在这个章下面是否存在
            String sql = "select * from gf_library_chapter_subject where subject_id = ? and library_id = ?";
            // isAfterLast on a fresh cursor is false only when a row exists, so num becomes 1 if
            // this question is already linked to the library, otherwise 0.
            Cursor cursor = db.rawQuery(sql, new String[]{questionResponse.getId() + "",
                    librardId});
            int num = 0;

            if (!cursor.isAfterLast()) {
                num++;
            }
            if (num > 0) {
                //更新原来的题目
                String updateQuestion = "update gf_question_info set right_answer = ?, " +
                        "question_content = ?, type_id = ? Where question_id = ?";
                // Only right answer, content and type are refreshed; the code and analysis keep
                // their stored values.
                db.execSQL(updateQuestion, new String[]{questionResponse.getRightAnswer(),
                        questionResponse.getQuestionContent(), questionResponse.getTypeId(), questionResponse.getId() + ""});
                // Each option UPDATE matches on the option's own id, so options not yet stored are
                // not inserted on this path.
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
                if (!cursorQuestion.isAfterLast()) {
                    numOfQuestion++;
                }
                cursorQuestion.close();
                // The question row can already exist from another library or from a deleted link;
                // it is then kept as stored and only the link below is added.
                if (numOfQuestion < 1) {
                    String insertQuestion = "insert into gf_question_info (question_id,question_code,question_content," +
                            "right_answer,analysis_of_subject) values " +
                            "(?,?,?,?,?)";
                    // type_id is not written on insert, so the stored type stays at the column's
                    // default until a later call takes the update branch.
                    db.execSQL(insertQuestion, new String[]{questionResponse.getId() + "",
                            questionResponse.getQuestionCode(), questionResponse.getQuestionContent(),
                            questionResponse.getRightAnswer(), questionResponse.getAnalysisOfSubject()});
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
                            String insertQuestionAnswer = "insert into gf_question_items (id,question_id," +
                                    "item_code,item_content,is_right) values " +
                                    "(?,?,?,?,?)";
                            // The option is stored under the response's own id, which is the id
                            // that the existence check above and the update branch look up.
                            db.execSQL(insertQuestionAnswer, new String[]{answerBean.getId()+"", questionResponse.getId() + "",
                                    answerBean.getItemCode(),
                                    answerBean.getItemContent(), answerBean.getIsRight()});
                        }
                    }

                }
                // This runs whether or not the info row was just inserted, so every call that
                // takes this branch links the question to this library, and later calls update it.
                String insertRelation = "insert into gf_library_chapter_subject (id, subject_id, library_id) values (?,?,?)";
                // The question id serves both as the link row's id and as its subject_id, paired
                // with the caller's librardId.
                db.execSQL(insertRelation, new String[]{questionResponse.getId()+"", questionResponse.getId()+"", librardId});
                Log.d("fan", "insertQuestion() returned: 插入成功");
            }
            cursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("fan", "数据库添加异常: "+e);
        }
    }

}
