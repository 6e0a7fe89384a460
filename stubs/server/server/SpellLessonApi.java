// Part of the replacement backend (a stand-in): spell lessons and training plans (f/spelling, f/training). Kinds
// (spellingType) are 1 拼课, 2 拼小班, 3 拼活动. A demand (spellingLessonDemand) is a published wish that succeeds
// (status 2) once maxNumber users join it and ends (status 3) after its end date; a course (spellingLesson) takes
// sign-ups until its start time. Seeds in data/s3_spelling_*.json and s3_training_*.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.Json.str;

final class SpellLessonApi {
    private static final long DAY = 24L * 3600 * 1000;
    /** Joiners a new demand needs, by kind. */
    private static final int[] DEMAND_SIZE = {0, 20, 10, 30};
    private static final String[] COURSE = {"id", "title", "imgUrl", "maxNumber", "spellingType", "spellingLessonTime",
            "endTime", "trainingPeriod", "trainingSite", "trainingObject", "trainingContent", "cost", "contact",
            "requirements", "details"};

    static void register() {
        ReplacementServer.api("f/spelling/spellingClassType/spellingClassList", SpellLessonApi::types);
        ReplacementServer.api("f/spelling/spellingLessonDemand/list", SpellLessonApi::demands);
        ReplacementServer.api("f/spelling/spellingLessonDemand/hotList", SpellLessonApi::hotDemands);
        ReplacementServer.api("f/spelling/spellingLessonDemand/participationList",
                r -> demandPage(r, d -> has(interested(d), r.header("user_id")), newest()));
        ReplacementServer.api("f/spelling/spellingLessonDemand/myDemandList",
                r -> demandPage(r, d -> str(d, "userId").equals(r.header("user_id")), newest()));
        ReplacementServer.api("f/spelling/spellingLessonDemand/interested", SpellLessonApi::interest);
        ReplacementServer.api("f/spelling/spellingLessonDemand/interestedCancel", SpellLessonApi::cancelInterest);
        ReplacementServer.api("f/spelling/spellingLessonDemand/sava", SpellLessonApi::publish);
        ReplacementServer.api("f/spelling/spellingLesson/spellingLessonList", SpellLessonApi::courses);
        ReplacementServer.api("f/spelling/spellingLesson/hotList", SpellLessonApi::hotCourses);
        ReplacementServer.api("f/spelling/spellingLesson/myList", SpellLessonApi::myCourses);
        ReplacementServer.api("f/spelling/spellingLesson/exchangePage", SpellLessonApi::myCourses);
        ReplacementServer.api("f/spelling/spellingLesson/get", SpellLessonApi::course);
        ReplacementServer.api("f/spelling/spellingLesson/exchange", SpellLessonApi::signUp);
        ReplacementServer.api("f/spelling/spellingLesson/exchangeCancel", SpellLessonApi::cancelSignUp);
        ReplacementServer.api("f/training/trainingPlan/list", r -> plans(r, p -> true));
        ReplacementServer.api("f/training/trainingPlan/participateList",
                r -> plans(r, p -> has(p.getAsJsonArray("participants"), r.header("user_id"))));
        ReplacementServer.api("f/training/trainingPlan/evaluation", SpellLessonApi::evaluate);
    }

    // ---- course types: a tree of s3_spelling_types records linked by parentId ----

    private static JsonArray children(String parentId, int spellingType) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : Store.table("s3_spelling_types")) {
            if (str(t, "parentId").equals(parentId) && (spellingType == 0 || t.get("spellingType").getAsInt() == spellingType)) l.add(t);
        }
        l.sort(Comparator.comparingInt(t -> t.get("sort").getAsInt()));
        JsonArray a = new JsonArray();
        for (JsonObject t : l) {
            JsonObject o = Json.pick(t, "id", "titleName");
            o.add("spellingClassTypes", children(str(t, "id"), 0));
            a.add(o);
        }
        return a;
    }

    private static Object types(Request r) {
        r.requireSession();
        List<JsonObject> roots = new ArrayList<>();
        for (JsonElement e : children("", r.num("spellingType", 0))) roots.add(e.getAsJsonObject());
        return Json.list(roots);
    }

    /** Whether type id is typeId or lies under it. */
    private static boolean under(String id, String typeId) {
        for (JsonObject t = Store.find("s3_spelling_types", "id", id); t != null; t = Store.find("s3_spelling_types", "id", str(t, "parentId"))) {
            if (str(t, "id").equals(typeId)) return true;
        }
        return false;
    }

    // ---- demands ----

    private static JsonArray interested(JsonObject d) {
        return d.getAsJsonArray("interested");
    }

    private static boolean has(JsonArray a, String userId) {
        return a.contains(Json.GSON.toJsonTree(userId));
    }

    private static int demandStatus(JsonObject d) {
        if (interested(d).size() >= d.get("maxNumber").getAsInt()) return 2;
        return d.get("endTime").getAsLong() + DAY <= System.currentTimeMillis() ? 3 : 1;
    }

    private static JsonObject demandView(JsonObject d, String userId) {
        JsonObject o = Json.pick(d, "id", "title", "details", "purpose", "imgUrl", "spellingType", "classType", "maxNumber",
                "intentionTime", "endTime", "spellingLessonDemandTime");
        JsonObject t = Store.find("s3_spelling_types", "id", str(d, "classType"));
        o.addProperty("classTypeName", t == null ? "" : str(t, "titleName"));
        o.addProperty("classTypeParentId", t == null ? "" : str(t, "parentId"));
        o.addProperty("interestedNumber", interested(d).size());
        o.addProperty("isInterested", has(interested(d), userId) ? 1 : 0);
        o.addProperty("status", demandStatus(d));
        return o;
    }

    private static Comparator<JsonObject> newest() {
        return (a, b) -> Long.compare(b.get("spellingLessonDemandTime").getAsLong(), a.get("spellingLessonDemandTime").getAsLong());
    }

    private static Object demandPage(Request r, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : Store.table("s3_spelling_demands")) if (keep.test(d)) l.add(d);
        l.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : l) out.add(demandView(d, userId));
        return Json.page(r, out);
    }

    /** The request's kind (spellingType) and class type filters; 0 or absent means any. */
    private static Predicate<JsonObject> kindAndType(Request r) {
        int kind = r.num("spellingType", 0);
        String classType = r.get("classType");
        return d -> (kind == 0 || d.get("spellingType").getAsInt() == kind)
                && (classType.isEmpty() || "0".equals(classType) || under(str(d, "classType"), classType));
    }

    private static Object demands(Request r) {
        int status = r.num("status", 0);
        String title = r.get("title");
        return demandPage(r, kindAndType(r).and(d -> (status == 0 || demandStatus(d) == status) && str(d, "title").contains(title)),
                newest());
    }

    /** Demands still open, the most joined first. */
    private static Object hotDemands(Request r) {
        Comparator<JsonObject> most = (a, b) -> interested(b).size() - interested(a).size();
        return demandPage(r, kindAndType(r).and(d -> demandStatus(d) == 1), most.thenComparing(newest()));
    }

    private static JsonObject demand(Request r) {
        JsonObject d = Store.find("s3_spelling_demands", "id", r.get("id"));
        if (d == null) throw Json.fail("该拼课不存在");
        return d;
    }

    private static Object interest(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject d = demand(r);
        if (has(interested(d), userId)) throw Json.fail("您已参与该拼课");
        int status = demandStatus(d);
        if (status != 1) throw Json.fail(status == 2 ? "该拼课人数已满" : "该拼课已结束");
        interested(d).add(userId);
        return Json.ok();
    }

    private static Object cancelInterest(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject d = demand(r);
        if (!has(interested(d), userId)) throw Json.fail("您尚未参与该拼课");
        int status = demandStatus(d);
        if (status != 1) throw Json.fail(status == 2 ? "该拼课已成功，不能退出" : "该拼课已结束");
        interested(d).remove(Json.GSON.toJsonTree(userId));
        return Json.ok();
    }

    private static long day(String date, String name) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw Json.fail("请选择" + name);
        }
    }

    private static Object publish(Request r) {
        JsonObject user = r.requireSession();
        String userId = str(user, "id");
        int kind = r.num("spellingType", 0);
        String classType = r.get("classType");
        if (kind < 1 || kind > 3) throw Json.fail("请选择拼课类型");
        JsonObject t = Store.find("s3_spelling_types", "id", classType);
        if (kind != 2 || !classType.isEmpty()) {
            if (t == null || t.get("spellingType").getAsInt() != kind) throw Json.fail(kind == 3 ? "请选择活动类型" : "请选择课程类型");
        }
        if (r.get("title").isEmpty() || r.get("details").isEmpty() || kind != 3 && r.get("purpose").isEmpty()) {
            throw Json.fail("信息填写不完整");
        }
        long start = day(r.get("intentionTime"), "意向时间"), end = day(r.get("endTime"), "结束时间");
        if (end < start) throw Json.fail("结束时间不能早于意向时间");
        JsonObject d = Json.obj("id", Store.newId(), "userId", userId, "spellingType", kind, "classType", classType,
                "title", r.get("title"), "details", r.get("details"), "purpose", r.get("purpose"),
                "imgUrl", str(user, "photo"), "maxNumber", DEMAND_SIZE[kind], "intentionTime", start, "endTime", end,
                "spellingLessonDemandTime", System.currentTimeMillis());
        d.add("interested", new JsonArray());
        Store.table("s3_spelling_demands").add(d);
        return Json.ok();
    }

    // ---- courses taking sign-ups ----

    private static JsonObject signUpOf(JsonObject c, String userId) {
        for (JsonElement e : c.getAsJsonArray("signups")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 1 open for sign-up, 2 signed up by the user, 3 started (sign-up closed). */
    private static int courseStatus(JsonObject c, String userId) {
        if (c.get("spellingLessonTime").getAsLong() <= System.currentTimeMillis()) return 3;
        return signUpOf(c, userId) != null ? 2 : 1;
    }

    private static JsonObject courseView(JsonObject c, String userId) {
        JsonObject o = Json.pick(c, COURSE);
        o.addProperty("classTypeParentId", str(c, "spellingType"));
        o.addProperty("exChangeNumber", c.getAsJsonArray("signups").size());
        o.addProperty("exchangeStatus", signUpOf(c, userId) != null ? 1 : 0);
        o.addProperty("status", courseStatus(c, userId));
        return o;
    }

    private static Object coursePage(Request r, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Store.table("s3_spelling_lessons")) if (keep.test(c)) l.add(c);
        l.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) out.add(courseView(c, userId));
        return Json.page(r, out);
    }

    private static Comparator<JsonObject> latestStart() {
        return (a, b) -> Long.compare(b.get("spellingLessonTime").getAsLong(), a.get("spellingLessonTime").getAsLong());
    }

    private static Object courses(Request r) {
        int kind = r.num("spellingType", 0);
        String title = r.get("title");
        return coursePage(r, c -> (kind == 0 || c.get("spellingType").getAsInt() == kind) && str(c, "title").contains(title),
                latestStart());
    }

    private static Object hotCourses(Request r) {
        Comparator<JsonObject> most = (a, b) -> b.getAsJsonArray("signups").size() - a.getAsJsonArray("signups").size();
        return coursePage(r, c -> true, most.thenComparing(latestStart()));
    }

    /** The courses the user signed up for, the latest sign-up first. */
    private static Object myCourses(Request r) {
        String userId = r.header("user_id");
        return coursePage(r, c -> signUpOf(c, userId) != null, (a, b) -> Long.compare(
                signUpOf(b, userId).get("time").getAsLong(), signUpOf(a, userId).get("time").getAsLong()));
    }

    private static JsonObject courseOf(Request r) {
        JsonObject c = Store.find("s3_spelling_lessons", "id", r.get("id"));
        if (c == null) throw Json.fail("该课程不存在");
        return c;
    }

    private static Object course(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject c = courseOf(r);
        JsonObject o = courseView(c, userId);
        o.add("spellingLessonDetails", c.get("spellingLessonDetails"));
        return Json.ok(o);
    }

    private static Object signUp(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject c = courseOf(r);
        int status = courseStatus(c, userId);
        if (status == 3) throw Json.fail("报名已截止");
        if (status == 2) throw Json.fail("您已报名该课程");
        if (c.getAsJsonArray("signups").size() >= c.get("maxNumber").getAsInt()) throw Json.fail("报名人数已满");
        c.getAsJsonArray("signups").add(Json.obj("userId", userId, "time", System.currentTimeMillis()));
        return Json.ok();
    }

    private static Object cancelSignUp(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject c = courseOf(r);
        JsonObject s = signUpOf(c, userId);
        if (s == null) throw Json.fail("您尚未报名该课程");
        if (courseStatus(c, userId) == 3) throw Json.fail("课程已开始，不能取消报名");
        c.getAsJsonArray("signups").remove(s);
        return Json.ok();
    }

    // ---- training plans ----

    private static JsonObject evaluationOf(String planId, String userId) {
        for (JsonObject e : Store.table("s3_training_evaluations")) {
            if (str(e, "trainingId").equals(planId) && str(e, "userId").equals(userId)) return e;
        }
        return null;
    }

    /** status 2 once the user has evaluated the plan, else 1; personnel names the participants. */
    private static Object plans(Request r, Predicate<JsonObject> keep) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : HomeApi.newest("s3_training_plans", "trainingTime", keep)) {
            JsonObject o = Json.pick(p, "id", "title", "trainingContent", "trainingTime", "organisers");
            List<String> names = new ArrayList<>();
            for (JsonElement id : p.getAsJsonArray("participants")) {
                JsonObject u = Store.find("users", "id", id.getAsString());
                if (u != null) names.add(str(u, "name"));
            }
            o.addProperty("personnel", String.join("、", names));
            JsonObject e = evaluationOf(str(p, "id"), userId);
            o.addProperty("status", e == null ? 1 : 2);
            o.addProperty("trainingEvaluation", e == null ? "" : str(e, "evaluation"));
            out.add(o);
        }
        return Json.page(r, out);
    }

    private static Object evaluate(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject p = Store.find("s3_training_plans", "id", r.get("trainingId"));
        if (p == null) throw Json.fail("该培训计划不存在");
        if (!has(p.getAsJsonArray("participants"), userId)) throw Json.fail("您未参加该培训，不能评价");
        if (p.get("trainingTime").getAsLong() > System.currentTimeMillis()) throw Json.fail("培训尚未开始，暂不能评价");
        if (evaluationOf(str(p, "id"), userId) != null) throw Json.fail("已完成评价");
        JsonObject e = Json.obj("trainingId", str(p, "id"), "userId", userId, "evaluation", r.get("evaluation"),
                "createTime", System.currentTimeMillis());
        for (String k : new String[]{"trainingContent", "organisers", "trainingTeacher"}) {
            int stars = r.num(k, 0);
            if (stars < 1 || stars > 5) throw Json.fail("至少选择一星评价");
            e.addProperty(k, stars);
        }
        Store.table("s3_training_evaluations").add(e);
        return Json.ok();
    }
}
