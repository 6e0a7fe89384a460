// Part of the replacement backend (a stand-in): talent navigation (f/growth, f/medium): the five career paths' texts,
// self-score items of technician / senior technician / intermediate / sub-senior titles (the app scores them itself),
// skill-identification and assistant-engineer texts, and the expert-selection question tree. Seeds in data/s4_*.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Json.str;

final class TalentApi {
    private static final String[] NODE = {"id", "pid", "pids", "name", "type", "level", "admWeight", "tecWeight",
            "skillWeight", "firstScore", "limitScore"};

    static void register() {
        ReplacementServer.api("f/growth/growthNavigation/getInfo", TalentApi::navigation);
        ReplacementServer.api("f/growth/growthTechnician/list", r -> items(r, "technician"));
        ReplacementServer.api("f/growth/growthSeniorTechnician/list", r -> items(r, "seniorTechnician"));
        ReplacementServer.api("f/medium/growthMediumTitle/list", r -> items(r, "medium"));
        ReplacementServer.api("f/medium/growthSubhighTitle/list", r -> items(r, "subhigh"));
        ReplacementServer.api("f/growth/growthTitles/list", r -> texts(r, "s4_growth_titles"));
        ReplacementServer.api("f/growth/growthTitles/get", r -> text(r, "s4_growth_titles"));
        ReplacementServer.api("f/medium/growthAssistant/list", r -> texts(r, "s4_assistant_items"));
        ReplacementServer.api("f/medium/growthAssistant/get", r -> text(r, "s4_assistant_items"));
        ReplacementServer.api("f/growth/growthTalents/list", TalentApi::talents);
    }

    /** type 1..5: 岗位成长, 职级成长, 职称评审, 技能等级, 专家人才; title in paramValue, HTML in memo. */
    private static Object navigation(Request r) {
        r.requireSession();
        JsonObject n = Store.find("s4_talent_navigation", "type", r.get("type"));
        if (n == null) throw Json.fail("暂无该成长通道的介绍");
        return Json.ok(Json.obj("paramValue", str(n, "title"), "memo", str(n, "content"), "isForce", "0", "url", ""));
    }

    /**
     * Scoring items in order. The item's maxScore is what the app compares the earned score with: the best option
     * (single choice "0"), all options (multiple choice "1") or the stored cap (count entry "2").
     */
    private static Object items(Request r, String kind) {
        r.requireSession();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : Store.table("s4_selfscore_items")) if (kind.equals(str(i, "kind"))) l.add(i);
        l.sort((a, b) -> a.get("reorder").getAsInt() - b.get("reorder").getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : l) {
            JsonArray options = new JsonArray();
            double best = 0, all = 0;
            for (JsonElement e : i.getAsJsonArray("options")) {
                JsonObject o = Json.pick(e.getAsJsonObject(), "id", "discripe", "maxScore", "memo");
                o.addProperty("technicianId", str(i, "id"));
                double s = o.get("maxScore").getAsDouble();
                best = Math.max(best, s);
                all += s;
                options.add(o);
            }
            String type = str(i, "type");
            JsonObject o = Json.pick(i, "id", "title", "type", "reorder", "keynoteDescribe");
            o.addProperty("maxScore", "0".equals(type) ? best : "1".equals(type) ? all : i.get("maxScore").getAsDouble());
            o.add("growthTechnicianOptionList", options);
            out.add(o);
        }
        return Json.list(out);
    }

    private static Object texts(Request r, String table) {
        r.requireSession();
        return Json.page(r, HomeApi.pickAll(HomeApi.newest(table, "createTime", t -> true), "id", "title", "createTime"));
    }

    private static Object text(Request r, String table) {
        r.requireSession();
        JsonObject t = Store.find(table, "id", r.get("id"));
        if (t == null) throw Json.fail("内容不存在或已删除");
        return Json.ok(Json.pick(t, "id", "title", "content", "createTime"));
    }

    /** The flat tree: level 1 categories (weights per talent type), 2 questions, 3 options (pid = parent id). */
    private static Object talents(Request r) {
        r.requireSession();
        return Json.list(HomeApi.pickAll(Store.table("s4_growth_talents"), NODE));
    }
}
