// Part of the replacement backend (a stand-in): study and exams area (f/library/..., f/exam/...) and the question-bank
// JSON files (library_json/<bankId>.json, library_json/question_library.json) built from the stored questions.
// Banks: s2_banks, questions: s2_questions (cases hold child questions), practice answers and wrong ones: s2_practice,
// s2_practice_errors, online minutes: s2_online_time, mock exams: s2_exam_records, official exams: s2_exams and
// their results: s2_exam_results.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Json.str;

final class StudyApi {
    private static final String[] JUDGE_OPTIONS = {"正确", "错误"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");

    static void register() {
        ReplacementServer.api("f/library/library/list", StudyApi::banks);
        ReplacementServer.api("f/library/library/findQuestionNum", StudyApi::questionNum);
        ReplacementServer.api("f/library/library/statistical", StudyApi::statistical);
        ReplacementServer.api("f/library/library/delOneselfError", StudyApi::delOneselfError);
        ReplacementServer.api("f/library/libraryAnswerPractice/saveAnswerPractice", StudyApi::saveAnswerPractice);
        ReplacementServer.api("f/library/libraryQuestionPracticeError/deleteError", StudyApi::deleteError);
        ReplacementServer.api("f/library/libraryQuestionPracticeError/clear", StudyApi::clearErrors);
        ReplacementServer.api("f/library/onlineTime/saveOnlineTime", StudyApi::saveOnlineTime);
        ReplacementServer.api("f/library/libraryExam/getExamSet", StudyApi::examSet);
        ReplacementServer.api("f/library/libraryExam/saveExam", StudyApi::saveExam);
        ReplacementServer.api("f/library/libraryExam/list", StudyApi::examHistory);
        ReplacementServer.api("f/library/libraryExam/getExamError", StudyApi::examErrors);
        ReplacementServer.api("f/exam/exam/findExam", StudyApi::findExam);
        ReplacementServer.api("f/exam/exam/saveExamRecord", StudyApi::saveExamRecord);
        ReplacementServer.api("f/exam/exam/examRecordList", StudyApi::examRecordList);
        ReplacementServer.files("library_json/", StudyApi::bankFile);
    }

    private static JsonObject bank(String id) {
        JsonObject b = Store.find("s2_banks", "id", id);
        if (b == null) throw Json.fail("题库不存在");
        return b;
    }

    private static String bankJsonPath(JsonObject bank) {
        return "library_json/" + str(bank, "id") + ".json";
    }

    /** The bank's questions as the app's QuestionResponse, each case child a question of type 6 under its case. */
    static List<JsonObject> questions(JsonObject bank) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : Store.table("s2_questions")) {
            if (!str(q, "libraryId").equals(str(bank, "id"))) continue;
            if (!q.has("children")) {
                out.add(question(q, bank, null));
                continue;
            }
            for (JsonElement c : q.getAsJsonArray("children")) out.add(question(c.getAsJsonObject(), bank, q));
        }
        return out;
    }

    private static JsonObject question(JsonObject q, JsonObject bank, JsonObject parentCase) {
        String id = str(q, "id"), right = str(q, "rightAnswer");
        String type = parentCase == null ? str(q, "typeId") : "6";
        String content = parentCase == null ? str(q, "questionContent")
                : str(parentCase, "questionContent") + "<br/>" + str(q, "questionContent");
        JsonObject o = Json.obj("id", id, "libraryId", str(bank, "id"), "libraryName", str(bank, "libraryName"),
                "typeId", type, "questionCode", str(q, "questionCode"), "questionContent", content,
                "analysisOfSubject", str(q, "analysisOfSubject"), "rightAnswer", right,
                "weight", q.has("weight") ? str(q, "weight") : "1", "pId", str(bank, "libraryVersion"),
                "difficultyLevel", (parentCase == null ? q : parentCase).get("difficultyLevel").getAsInt(),
                "parentId", parentCase == null ? "" : str(parentCase, "id"), "isChildQuestion", parentCase == null ? 0 : 1,
                "spaceNumber", "5".equals(type) || "6".equals(type) ? right.split("&").length : 0);
        List<String> options = new ArrayList<>();
        if (q.has("options")) for (JsonElement e : q.getAsJsonArray("options")) options.add(e.getAsString());
        else if ("4".equals(type)) options.addAll(Arrays.asList(JUDGE_OPTIONS));
        JsonArray items = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            String code = String.valueOf((char) ('A' + i));
            items.add(Json.obj("id", id + code, "libraryId", str(bank, "id"), "itemCode", code, "itemContent", options.get(i),
                    "isRight", Arrays.asList(right.split(",")).contains(code) ? "1" : "0", "questionId", id));
        }
        o.add("questionItems", items);
        o.addProperty("optionCount", items.size());
        return o;
    }

    /** Share of the question's marks an answer earns: choices must match; written answers earn each blank's weight. */
    static double credit(JsonObject q, String answer) {
        String right = str(q, "rightAnswer");
        switch (str(q, "typeId")) {
            case "3":
                return sorted(right.replace(",", "")).equals(sorted(answer.replace(",", ""))) ? 1 : 0;
            case "5":
            case "6":
                String[] blanks = right.split("&"), weights = str(q, "weight").split("&");
                double c = 0;
                for (int i = 0; i < blanks.length; i++) {
                    for (String alternative : blanks[i].split("<")) {
                        if (answer.contains(alternative)) {
                            c += Double.parseDouble(weights[i]);
                            break;
                        }
                    }
                }
                return c;
            default:
                return right.equals(answer) ? 1 : 0;
        }
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /**
     * The answer sheet the app sends as errorIds: "code" (answered right), "code-answer" or "code-?" (not answered),
     * comma-joined. Maps each known question code to its answer, the right answer for a bare code, "?" for none.
     */
    private static Map<JsonObject, String> answers(String errorIds, List<JsonObject> questions) {
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonObject q : questions) byCode.put(str(q, "questionCode"), q);
        Map<JsonObject, String> out = new LinkedHashMap<>();
        JsonObject last = null;
        for (String piece : errorIds.isEmpty() ? new String[0] : errorIds.split(",")) {
            int dash = piece.indexOf('-');
            JsonObject q = byCode.get(dash < 0 ? piece : piece.substring(0, dash));
            if (q == null) {
                if (last != null) out.put(last, out.get(last) + "," + piece);
                continue;
            }
            out.put(q, dash < 0 ? str(q, "rightAnswer") : piece.substring(dash + 1));
            last = q;
        }
        return out;
    }

    private static boolean answered(String answer) {
        return !answer.isEmpty() && !"?".equals(answer);
    }

    private static String number(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static List<JsonObject> mine(String table, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.table(table)) if (str(o, "userId").equals(userId)) out.add(o);
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        Collections.reverse(l);
        return l;
    }

    private static Object banks(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Store.table("s2_banks")) {
            JsonObject o = Json.pick(b, "id", "categoriesId", "categoriesName", "libraryName", "libraryCode", "libraryVersion",
                    "createType", "publishTime", "librarySource", "empowerInfo");
            o.addProperty("subjectNumber", String.valueOf(questions(b).size()));
            o.addProperty("libraryJson", bankJsonPath(b));
            o.addProperty("selected", 0);
            out.add(o);
        }
        return Json.list(out);
    }

    private static Object bankFile(Request r) {
        String name = r.path.substring("library_json/".length());
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : Store.table("s2_banks")) {
            if (name.equals("question_library.json") || name.equals(str(b, "id") + ".json")) all.addAll(questions(b));
        }
        if (all.isEmpty()) return null;
        JsonObject file = new JsonObject();
        file.add("questionList", Json.GSON.toJsonTree(all));
        return file.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Per question type of the bank: questions practised (num) of all (itemNumber). */
    private static Object questionNum(Request r) {
        String uid = str(r.requireSession(), "id");
        JsonObject bank = bank(r.get("libraryId"));
        Map<String, int[]> total = new LinkedHashMap<>();
        for (JsonObject q : questions(bank)) total.computeIfAbsent(str(q, "typeId"), t -> new int[1])[0]++;
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, int[]> t : total.entrySet()) {
            Set<String> done = new HashSet<>();
            for (JsonObject a : mine("s2_practice", uid)) {
                if (str(a, "libraryId").equals(str(bank, "id")) && str(a, "typeId").equals(t.getKey())) done.add(str(a, "questionId"));
            }
            out.add(Json.obj("libraryId", str(bank, "id"), "typeId", Integer.parseInt(t.getKey()), "num", done.size(),
                    "itemNumber", t.getValue()[0]));
        }
        return Json.list(out);
    }

    private static Object saveAnswerPractice(Request r) {
        String uid = str(r.requireSession(), "id");
        JsonObject bank = bank(r.get("libraryId"));
        JsonObject q = null;
        for (JsonObject x : questions(bank)) if (str(x, "id").equals(r.get("questionId"))) q = x;
        if (q == null) throw Json.fail("题目不存在");
        String answer = r.get("userChoose");
        if (answer.isEmpty()) throw Json.fail("您还未作答");
        boolean right = credit(q, answer) >= 0.999;
        Store.table("s2_practice").add(Json.obj("id", Store.newId(), "userId", uid, "libraryId", str(bank, "id"),
                "typeId", str(q, "typeId"), "questionId", str(q, "id"), "questionCode", str(q, "questionCode"),
                "userChoose", answer, "right", right));
        if (!right) {
            JsonObject e = null;
            for (JsonObject x : mine("s2_practice_errors", uid)) if (str(x, "questionId").equals(str(q, "id"))) e = x;
            if (e == null) {
                e = Json.obj("id", Store.newId(), "userId", uid, "libraryId", str(bank, "id"), "typeId", str(q, "typeId"),
                        "questionId", str(q, "id"), "questionCode", str(q, "questionCode"), "errorCount", 0);
                Store.table("s2_practice_errors").add(e);
            }
            e.addProperty("errorOption", answer);
            e.addProperty("errorCount", e.get("errorCount").getAsInt() + 1);
        }
        return Json.ok();
    }

    private static Object deleteError(Request r) {
        String uid = str(r.requireSession(), "id");
        boolean removed = Store.table("s2_practice_errors")
                .removeIf(e -> str(e, "userId").equals(uid) && str(e, "questionId").equals(r.get("id")));
        if (!removed) throw Json.fail("该错题不存在");
        return Json.ok();
    }

    /** Clears the user's practice mistakes of one bank (id). */
    private static Object clearErrors(Request r) {
        String uid = str(r.requireSession(), "id");
        String libraryId = str(bank(r.get("id")), "id");
        Store.table("s2_practice_errors").removeIf(e -> str(e, "userId").equals(uid) && str(e, "libraryId").equals(libraryId));
        return Json.ok();
    }

    /** Clears the user's practice mistakes of the bank libraryId, or of every bank when none is named. */
    private static Object delOneselfError(Request r) {
        String uid = str(r.requireSession(), "id");
        String libraryId = r.get("libraryId");
        if (!libraryId.isEmpty()) bank(libraryId);
        Store.table("s2_practice_errors").removeIf(e -> str(e, "userId").equals(uid)
                && (libraryId.isEmpty() || str(e, "libraryId").equals(libraryId)));
        return Json.ok();
    }

    private static Object saveOnlineTime(Request r) {
        String uid = str(r.requireSession(), "id");
        int minutes = r.num("time", 0);
        if (minutes <= 0) throw Json.fail("在线时长无效");
        Store.table("s2_online_time").add(Json.obj("userId", uid, "time", minutes, "createTime", System.currentTimeMillis()));
        return Json.ok();
    }

    private static Object examSet(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : bank(r.get("libraryId")).getAsJsonArray("examSets")) out.add(e.getAsJsonObject());
        return Json.list(out);
    }

    /** Marks per question of each type: the bank's mock-exam setting score/num, 1 for a type it does not set. */
    private static double marks(JsonObject bank, String typeId) {
        for (JsonElement e : bank.getAsJsonArray("examSets")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "typeId").equals(typeId)) return s.get("score").getAsDouble() / s.get("num").getAsInt();
        }
        return 1;
    }

    /** Mock exam submitted: grades the answer sheet against the bank and keeps the result. */
    private static Object saveExam(Request r) {
        String uid = str(r.requireSession(), "id");
        JsonObject bank = bank(r.get("libraryId"));
        int questionNum = r.num("questionNum", 0);
        if (questionNum <= 0) throw Json.fail("试卷没有题目");
        int correct = 0, wrong = 0;
        double score = 0;
        for (Map.Entry<JsonObject, String> a : answers(r.get("errorIds"), questions(bank)).entrySet()) {
            if (!answered(a.getValue())) continue;
            double c = Math.min(1, credit(a.getKey(), a.getValue()));
            score += c * marks(bank, str(a.getKey(), "typeId"));
            if (c >= 0.999) correct++;
            else wrong++;
        }
        double full = 0;
        for (JsonElement e : bank.getAsJsonArray("examSets")) full += e.getAsJsonObject().get("score").getAsDouble();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject rec = Json.obj("id", Store.newId(), "userId", uid, "libraryId", str(bank, "id"),
                "libraryVersion", r.get("libraryVersion").isEmpty() ? str(bank, "libraryVersion") : r.get("libraryVersion"),
                "questionNum", questionNum, "correctQuestionNum", correct, "errorQuestionNum", wrong,
                "doneQuestionNum", Math.max(0, questionNum - correct - wrong), "examUseTime", r.num("examUseTime", 0),
                "startTime", r.get("startTime").isEmpty() ? now : r.get("startTime"),
                "endTime", r.get("endTime").isEmpty() ? now : r.get("endTime"),
                "fullMark", number(full > 0 ? full : questionNum), "score", number(score), "errorIds", r.get("errorIds"));
        Store.table("s2_exam_records").add(rec);
        return Json.ok(examResult(rec));
    }

    private static JsonObject examResult(JsonObject rec) {
        JsonObject bank = bank(str(rec, "libraryId"));
        JsonObject o = Json.pick(rec, "id", "libraryId", "questionNum", "correctQuestionNum", "errorQuestionNum",
                "doneQuestionNum", "examUseTime", "startTime", "endTime", "fullMark", "score");
        o.addProperty("libraryName", str(bank, "libraryName"));
        o.addProperty("isUpdate", str(rec, "libraryVersion").equals(str(bank, "libraryVersion")) ? 0 : 1);
        return o;
    }

    private static Object examHistory(Request r) {
        String uid = str(r.requireSession(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : newestFirst(mine("s2_exam_records", uid))) out.add(examResult(rec));
        return Json.page(r, out);
    }

    /** The answered questions of a mock exam that were not right, with the answer given. */
    private static Object examErrors(Request r) {
        String uid = str(r.requireSession(), "id");
        JsonObject rec = Store.find("s2_exam_records", "id", r.get("examId"));
        if (rec == null || !str(rec, "userId").equals(uid)) throw Json.fail("考试记录不存在");
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<JsonObject, String> a : answers(str(rec, "errorIds"), questions(bank(str(rec, "libraryId")))).entrySet()) {
            if (answered(a.getValue()) && credit(a.getKey(), a.getValue()) < 0.999) {
                out.add(Json.obj("errorOption", a.getValue(), "questionInfo", a.getKey()));
            }
        }
        return Json.page(r, out);
    }

    /** 1 not started, 2 open, 3 ended, by the exam's start and end time. */
    private static int examStatus(JsonObject exam) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(str(exam, "startTime"), TIME))) return 1;
        return now.isAfter(LocalDateTime.parse(str(exam, "endTime"), TIME)) ? 3 : 2;
    }

    private static Object findExam(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : Store.table("s2_exams")) {
            JsonObject bank = bank(str(e, "libraryId"));
            JsonObject o = Json.pick(e, "id", "examName", "examType", "startTime", "timeLength", "eachQuestionScroe",
                    "libraryId", "examSets");
            o.addProperty("status", examStatus(e));
            o.addProperty("libraryVersion", str(bank, "libraryVersion"));
            o.addProperty("libraryJson", bankJsonPath(bank));
            out.add(o);
        }
        return Json.list(out);
    }

    /** Official exam submitted: refused outside its time; grades the answer sheet and keeps the result. */
    private static Object saveExamRecord(Request r) {
        String uid = str(r.requireSession(), "id");
        JsonObject exam = Store.find("s2_exams", "id", r.get("examId"));
        if (exam == null) throw Json.fail("考试不存在");
        int status = examStatus(exam);
        if (status != 2) throw Json.fail(status == 1 ? "考试未开始" : "考试已结束");
        String sheet = r.get("errorIds").isEmpty() ? r.get("questionCodes") : r.get("errorIds");
        int right = 0, count = 0;
        for (Map.Entry<JsonObject, String> a : answers(sheet, questions(bank(str(exam, "libraryId")))).entrySet()) {
            if (!answered(a.getValue())) continue;
            count++;
            if (credit(a.getKey(), a.getValue()) >= 0.999) right++;
        }
        Store.table("s2_exam_results").add(Json.obj("id", Store.newId(), "userId", uid, "examId", str(exam, "id"),
                "participantTime", r.get("participantTime"), "time", r.num("time", 0), "rightCount", right,
                "answerCount", count, "errorIds", sheet));
        return Json.ok();
    }

    private static Object examRecordList(Request r) {
        String uid = str(r.requireSession(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : newestFirst(mine("s2_exam_results", uid))) {
            JsonObject exam = Store.find("s2_exams", "id", str(rec, "examId"));
            JsonObject o = Json.pick(rec, "id", "examId", "participantTime", "rightCount", "time");
            o.addProperty("examName", str(exam, "examName"));
            o.addProperty("score", rec.get("rightCount").getAsInt() * exam.get("eachQuestionScroe").getAsInt());
            out.add(o);
        }
        return Json.page(r, out);
    }

    /** Study record: questions answered in practice, mock and official exams, share right, minutes online and in exams. */
    private static Object statistical(Request r) {
        String uid = str(r.requireSession(), "id");
        int done = 0, right = 0, seconds = 0, minutes = 0;
        for (JsonObject a : mine("s2_practice", uid)) {
            done++;
            if (a.get("right").getAsBoolean()) right++;
        }
        for (JsonObject e : mine("s2_exam_records", uid)) {
            done += e.get("correctQuestionNum").getAsInt() + e.get("errorQuestionNum").getAsInt();
            right += e.get("correctQuestionNum").getAsInt();
            seconds += e.get("examUseTime").getAsInt();
        }
        for (JsonObject e : mine("s2_exam_results", uid)) {
            done += e.get("answerCount").getAsInt();
            right += e.get("rightCount").getAsInt();
            seconds += e.get("time").getAsInt();
        }
        for (JsonObject t : mine("s2_online_time", uid)) minutes += t.get("time").getAsInt();
        String accuracy = (done == 0 ? 0 : Math.round(right * 100.0 / done)) + "%";
        return Json.ok(Json.obj("accuracy", accuracy, "problemNumber", done, "correctQuestionNum", right,
                "quizTime", minutes + seconds / 60));
    }
}
