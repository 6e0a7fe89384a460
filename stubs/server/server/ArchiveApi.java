// Part of the replacement backend (a stand-in): personnel archive and growth (f/personal, f/score points statistics
// and history, f/achievement medal wall, f/growthPlan, f/sys/dict). The archive has 28 standards (categories, in the
// app's fixed order) with dropdown options; a user's records are kept per standard, and records of audited standards
// carry auditingStatus "0" pending / "1" approved / "2" refused. Radar, medals and growth track are computed from the
// points history. Seeds in data/s4_*.json; name, sex, photo and birthday (from idCard) come from users.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static server.Json.str;

final class ArchiveApi {
    private static final String[] FILE = {"id", "userId", "parentRaletionId", "relationId", "redundancyOne",
            "redundancyTwo", "imgUrl", "auditingStatus", "opinion"};
    private static final int POST = 9, MAJOR = 19;

    static void register() {
        ReplacementServer.api("f/personal/personalFiles/get", ArchiveApi::archive);
        ReplacementServer.api("f/personal/personalFiles/selectDropDown", ArchiveApi::dropDown);
        ReplacementServer.api("f/personal/personalFiles/add", r -> save(r, false));
        ReplacementServer.api("f/personal/personalFiles/update", r -> save(r, true));
        ReplacementServer.api("f/personal/personalFiles/deleteInfo", ArchiveApi::delete);
        ReplacementServer.api("f/personal/personalFiles/loadFile", ArchiveApi::upload);
        ReplacementServer.api("f/score/accumulatePointsHistory/findHistoryPage", ArchiveApi::track);
        ReplacementServer.api("f/score/accumulatePoints/integralStatistics", ArchiveApi::radar);
        ReplacementServer.api("f/score/accumulatePoints/integralPhotos", ArchiveApi::evaluationPhotos);
        ReplacementServer.api("f/achievement/achievement/getInfo", ArchiveApi::medals);
        ReplacementServer.api("f/growthPlan/growthPlan/getGrowthPlanPhoto", ArchiveApi::growthPlan);
        ReplacementServer.api("f/sys/dict/findDictByType", ArchiveApi::dict);
    }

    private static List<JsonObject> standards() {
        return Store.table("s4_archive_standards");
    }

    private static JsonObject standard(String standardId) {
        JsonObject s = Store.find("s4_archive_standards", "standardId", standardId);
        if (s == null) throw Json.fail("档案类别不存在");
        return s;
    }

    private static JsonObject option(JsonObject standard, String id) {
        for (JsonElement e : standard.getAsJsonArray("options")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> records(String userId, String standardId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : Store.table("s4_archive_records")) {
            if (str(f, "userId").equals(userId) && str(f, "parentRaletionId").equals(standardId)) l.add(0, f);
        }
        return l;
    }

    /** The user's current choice in a single-value standard (by index), or null. */
    private static JsonObject current(String userId, int index) {
        List<JsonObject> l = records(userId, str(standards().get(index), "standardId"));
        return l.isEmpty() ? null : l.get(0);
    }

    private static long millis(String date) {
        try {
            return date.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw Json.fail("日期格式不正确");
        }
    }

    private static JsonObject fileView(JsonObject f, JsonObject user) {
        JsonObject o = Json.pick(f, FILE);
        JsonObject opt = option(standard(str(f, "parentRaletionId")), str(f, "relationId"));
        o.addProperty("relationName", opt == null ? "" : str(opt, "name"));
        o.addProperty("userName", str(user, "name"));
        o.addProperty("startTime", millis(str(f, "startDate")));
        o.addProperty("endTime", millis(str(f, "endDate")));
        return o;
    }

    private static Object archive(Request r) {
        JsonObject u = r.requireSession();
        String userId = str(u, "id");
        JsonObject profile = Store.find("s4_archive_profiles", "userId", userId);
        if (profile == null) profile = new JsonObject();
        String idCard = str(u, "idCard");
        String birthday = idCard.length() == 18 ? idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-"
                + idCard.substring(12, 14) : "";
        JsonObject data = Json.obj("userId", userId, "userName", str(u, "name"), "loginName", str(u, "loginName"),
                "sex", u.has("sex") ? u.get("sex").getAsInt() : 0, "photo", str(u, "photo"), "birthday", birthday,
                "hireDate", str(profile, "hireDate"), "trainScore", str(profile, "trainScore"),
                "performanceScore", str(profile, "performanceScore"));
        JsonArray list = new JsonArray();
        for (JsonObject s : standards()) {
            JsonArray files = new JsonArray();
            for (JsonObject f : records(userId, str(s, "standardId"))) files.add(fileView(f, u));
            JsonObject m = Json.obj("standardId", str(s, "standardId"));
            m.add("personalFilesList", files);
            list.add(m);
        }
        data.add("list", list);
        return Json.ok(data);
    }

    /** The options of a standard; the work types (工种) are those of the user's major when one is chosen. */
    private static Object dropDown(Request r) {
        JsonObject u = r.requireSession();
        JsonObject s = standard(r.get("standardId"));
        JsonObject major = current(str(u, "id"), MAJOR);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if (major != null && o.has("majorId") && !str(o, "majorId").equals(str(major, "relationId"))) continue;
            out.add(Json.pick(o, "id", "name"));
        }
        return Json.list(out);
    }

    private static JsonObject ownRecord(JsonObject u, String id) {
        JsonObject f = Store.find("s4_archive_records", "id", id);
        if (f == null || !str(f, "userId").equals(str(u, "id"))) throw Json.fail("该档案记录不存在");
        return f;
    }

    /** add (update=false) or update by id; records of audited standards go (back) to review ("0"). */
    private static Object save(Request r, boolean update) {
        JsonObject u = r.requireSession();
        JsonObject f = update ? ownRecord(u, r.get("id")) : null;
        JsonObject s = standard(update ? str(f, "parentRaletionId") : r.get("parentRaletionId"));
        boolean audit = s.get("audit").getAsBoolean();
        if (update && audit && !"0".equals(str(f, "auditingStatus"))) {
            throw Json.fail("1".equals(str(f, "auditingStatus")) ? "该记录已审核通过，不能修改" : "该记录已被驳回，请删除后重新添加");
        }
        String relationId = !r.get("relationId").isEmpty() ? r.get("relationId") : update ? str(f, "relationId") : "";
        JsonObject opt = option(s, relationId);
        if (opt == null) throw Json.fail("请选择" + str(s, "name"));
        if ("yes".equals(r.get("isCorrelation")) && opt.has("majorId")) {
            JsonObject major = current(str(u, "id"), MAJOR);
            if (major != null && !str(opt, "majorId").equals(str(major, "relationId"))) {
                throw Json.fail("所选工种与所属专业不一致");
            }
        }
        if (audit && r.get("redundancyOne").isEmpty()) throw Json.fail("请填写名称");
        String start = r.params.containsKey("startTime") ? r.get("startTime") : update ? str(f, "startDate") : "";
        String end = r.params.containsKey("endTime") ? r.get("endTime") : update ? str(f, "endDate") : "";
        if (millis(end) != 0 && millis(end) < millis(start)) throw Json.fail("结束时间不能早于开始时间");
        if (!update) {
            f = Json.obj("id", Store.newId(), "userId", str(u, "id"), "parentRaletionId", str(s, "standardId"));
            Store.table("s4_archive_records").add(f);
        }
        f.addProperty("relationId", relationId);
        f.addProperty("startDate", start);
        f.addProperty("endDate", end);
        for (String k : new String[]{"redundancyOne", "redundancyTwo", "imgUrl"}) {
            if (r.params.containsKey(k)) f.addProperty(k, r.get(k));
        }
        f.addProperty("auditingStatus", audit ? "0" : "");
        f.remove("opinion");
        return Json.obj("status", "200", "message", audit ? "提交成功，等待审核" : "保存成功", "code", "");
    }

    private static Object delete(Request r) {
        JsonObject u = r.requireSession();
        JsonObject f = ownRecord(u, r.get("infoId"));
        if ("1".equals(str(f, "auditingStatus"))) throw Json.fail("该记录已审核通过，不能删除");
        Store.table("s4_archive_records").remove(f);
        return Json.ok();
    }

    private static Object upload(Request r) {
        r.requireSession();
        Request.Part file = r.parts.get("file");
        if (file == null || file.bytes.length == 0) throw Json.fail("请选择图片");
        return Json.ok(Json.obj("flag", Store.saveUpload("certificate", file.bytes, ".jpg")));
    }

    private static List<JsonObject> history(String userId) {
        return HomeApi.newest("s4_points_history", "createDateApp", h -> str(h, "userId").equals(userId));
    }

    /** Points history, newest first, with the running balance after each entry. */
    private static Object track(Request r) {
        JsonObject u = r.requireSession();
        List<JsonObject> l = history(str(u, "id"));
        int balance = 0;
        for (JsonObject h : l) balance += h.get("score").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : l) {
            JsonObject o = Json.pick(h, "id", "userId", "operationType", "operationModule", "operationName",
                    "operationDimension", "score", "createDateApp");
            o.addProperty("balance", balance);
            o.addProperty("generalLedger", balance);
            o.addProperty("userName", str(u, "name"));
            o.addProperty("updateDateApp", h.get("createDateApp").getAsLong());
            balance -= h.get("score").getAsInt();
            out.add(o);
        }
        return Json.page(r, out);
    }

    /** Points per dimension (index 0 = all dimensions). */
    private static int[] points(String userId) {
        int[] p = new int[dimensions().size() + 1];
        for (JsonObject h : history(userId)) {
            int d = h.get("operationDimension").getAsInt(), s = h.get("score").getAsInt();
            p[0] += s;
            if (d > 0 && d < p.length) p[d] += s;
        }
        return p;
    }

    private static List<JsonObject> dimensions() {
        return Store.table("s4_radar_dimensions");
    }

    /** One item per dimension (score out of 100 of the dimension's full score) and a last overall item. */
    private static Object radar(Request r) {
        JsonObject u = r.requireSession();
        int[] p = points(str(u, "id"));
        List<JsonObject> out = new ArrayList<>();
        double sum = 0;
        JsonObject best = null, worst = null;
        for (JsonObject d : dimensions()) {
            double full = d.get("fullScore").getAsDouble();
            double num = Math.round(Math.min(p[d.get("dimension").getAsInt()], full) / full * 1000) / 10.0;
            String level = num >= 80 ? "good" : num >= 60 ? "fair" : "weak";
            JsonObject o = Json.obj("label", str(d, "label"), "num", num, "comment", "<p>" + str(d, level) + "</p>");
            out.add(o);
            sum += num;
            if (best == null || num > best.get("num").getAsDouble()) best = o;
            if (worst == null || num < worst.get("num").getAsDouble()) worst = o;
        }
        double total = Math.round(sum / out.size() * 10) / 10.0;
        String comment = "<p>您的综合得分为<b>" + total + "</b>分，累计获得成长积分" + p[0] + "分。</p><p>优势方面："
                + str(best, "label") + "；需要加强：" + str(worst, "label") + "。</p>";
        out.add(Json.obj("label", "综合评价", "num", total, "comment", comment));
        return Json.list(out);
    }

    private static Object evaluationPhotos(Request r) {
        JsonObject u = r.requireSession();
        JsonObject e = Store.find("s4_evaluation_photos", "userId", str(u, "id"));
        if (e == null) throw Json.fail("暂无测评报告");
        return Json.ok(Json.pick(e, "evaluationYi", "evaluationEr", "evaluationSan"));
    }

    /** Every medal; one not yet earned has no photo (the app shows its grey default) and says what is missing. */
    private static Object medals(Request r) {
        JsonObject u = r.requireSession();
        int[] p = points(str(u, "id"));
        List<JsonObject> medals = Store.table("s4_medals");
        int earned = 0;
        for (JsonObject m : medals) if (p[m.get("dimension").getAsInt()] >= m.get("threshold").getAsInt()) earned++;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : medals) {
            int d = m.get("dimension").getAsInt(), need = m.get("threshold").getAsInt();
            String area = d == 0 ? "累计成长积分" : str(dimensions().get(d - 1), "label") + "积分";
            boolean has = p[d] >= need;
            String remark = str(m, "name") + "：" + area + "达到" + need + "分" + (has ? "，已获得该勋章"
                    : "，当前" + p[d] + "分，还差" + (need - p[d]) + "分");
            out.add(Json.obj("usreName", str(u, "name"), "headUrl", str(u, "photo"), "photoCount", String.valueOf(earned),
                    "photoUrl", has ? str(m, "photoUrl") : "", "remark", remark));
        }
        return Json.list(out);
    }

    /** The growth plan of the user's post (所属岗位), else the general one. */
    private static Object growthPlan(Request r) {
        JsonObject u = r.requireSession();
        JsonObject post = current(str(u, "id"), POST);
        JsonObject plan = post == null ? null : Store.find("s4_growth_plans", "postId", str(post, "relationId"));
        if (plan == null) plan = Store.find("s4_growth_plans", "postId", "");
        return Json.ok(Json.pick(plan, "url"));
    }

    private static Object dict(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Store.table("s4_dict")) if (str(d, "type").equals(r.get("type"))) out.add(d);
        out.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        return Json.list(HomeApi.pickAll(out, "id", "label", "value"));
    }
}
