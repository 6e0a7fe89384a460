// Part of the replacement backend (a stand-in): home and mine content (f/news, f/information, f/article, f/guidevideo,
// f/questionnaire, f/experience): hot news, real-time info, company notices, banners, guide videos, votes, and the
// user's experience level and ledger. Seeds in data/s1_*.json; a user's experience is users.experience.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static server.Json.str;

final class HomeApi {
    private static final String[] MESSAGE = {"id", "title", "imgPatch", "releaseTime"};

    static void register() {
        ReplacementServer.api("f/news/news/shufflingList", HomeApi::banners);
        ReplacementServer.api("f/news/news/list", r -> messages(r, "s1_news", o -> true));
        ReplacementServer.api("f/news/news/get", HomeApi::newsDetail);
        ReplacementServer.api("f/information/information/list", r -> messages(r, "s1_information", o -> true));
        ReplacementServer.api("f/information/information/get", r -> detail(r, "s1_information", r.get("informationId")));
        ReplacementServer.api("f/article/articleCompany/list", r -> messages(r, "s1_articles", forCompany(r.requireSession())));
        ReplacementServer.api("f/article/articleCompany/get", HomeApi::article);
        ReplacementServer.api("f/guidevideo/guideVideo/getPlayUrl", HomeApi::guideVideo);
        ReplacementServer.api("f/questionnaire/questionnaireSurvey/list", HomeApi::votes);
        ReplacementServer.api("f/questionnaire/questionnaireSurvey/getQuestionnaireSurvey", HomeApi::voteDetail);
        ReplacementServer.api("f/questionnaire/questionnaireSurvey/vote", HomeApi::vote);
        ReplacementServer.api("f/experience/experienceUser/getExperienceUser", HomeApi::experience);
        ReplacementServer.api("f/experience/experienceUser/getExperienceWater", HomeApi::experienceWater);
        ReplacementServer.api("f/experience/experienceUser/getUserUpgrade", HomeApi::upgrade);
    }

    /** The records of table that keep accepts, newest first by timeKey. */
    static List<JsonObject> newest(String table, String timeKey, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Store.table(table)) if (keep.test(o)) l.add(o);
        l.sort((a, b) -> Long.compare(b.get(timeKey).getAsLong(), a.get(timeKey).getAsLong()));
        return l;
    }

    static List<JsonObject> pickAll(List<JsonObject> l, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(Json.pick(o, keys));
        return out;
    }

    private static Object messages(Request r, String table, Predicate<JsonObject> keep) {
        r.requireSession();
        return Json.page(r, pickAll(newest(table, "releaseTime", keep), MESSAGE));
    }

    /** Company notices meant for every company (empty companyId) or for the user's own. */
    private static Predicate<JsonObject> forCompany(JsonObject u) {
        return a -> str(a, "companyId").isEmpty() || str(a, "companyId").equals(str(u, "companyId"));
    }

    private static Object detail(Request r, String table, String id) {
        r.requireSession();
        JsonObject o = Store.find(table, "id", id);
        if (o == null) throw Json.fail("内容不存在或已删除");
        return Json.ok(Json.pick(o, "id", "title", "content", "imgPatch", "videoUrl", "releaseTime"));
    }

    /** newsId names a hot news item; id (banner type 4) an innovation achievement shown as an article. */
    private static Object newsDetail(Request r) {
        if (!r.get("newsId").isEmpty() || r.get("id").isEmpty()) return detail(r, "s1_news", r.get("newsId"));
        r.requireSession();
        JsonObject a = Store.find("s1_achievements", "id", r.get("id"));
        if (a == null) throw Json.fail("内容不存在或已删除");
        return Json.ok(Json.obj("id", str(a, "id"), "title", str(a, "title"), "content", str(a, "content"),
                "imgPatch", str(a, "url"), "videoUrl", "", "releaseTime", a.get("createTime")));
    }

    private static Object article(Request r) {
        JsonObject a = Store.find("s1_articles", "id", r.get("articleId"));
        if (a != null && !forCompany(r.requireSession()).test(a)) throw Json.fail("无权查看该通知");
        return detail(r, "s1_articles", r.get("articleId"));
    }

    /** Banner entries point at a news (1), real-time info (2), notice (3) or achievement (4) record. */
    private static Object banners(Request r) {
        JsonObject u = r.requireSession();
        String[] tables = {"", "s1_news", "s1_information", "s1_articles", "s1_achievements"};
        List<JsonObject> banners = new ArrayList<>(Store.table("s1_banners"));
        banners.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : banners) {
            int type = b.get("type").getAsInt();
            JsonObject o = Store.find(tables[type], "id", str(b, "refId"));
            if (o == null || type == 3 && !forCompany(u).test(o)) continue;
            out.add(Json.obj("id", str(o, "id"), "type", type, "title", str(o, "title"),
                    "imgPatch", str(o, type == 4 ? "url" : "imgPatch")));
            if (out.size() == r.num("pageSize", Integer.MAX_VALUE)) break;
        }
        return Json.list(out);
    }

    private static Object guideVideo(Request r) {
        r.requireSession();
        JsonObject v = Store.find("s1_guide_videos", "type", r.get("type"));
        if (v == null) throw Json.fail("暂无引导视频");
        return Json.ok(Json.pick(v, "id", "title", "url", "isPlay"));
    }

    private static List<JsonObject> voteRecords(String voteId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : Store.table("s1_vote_records")) if (str(v, "questionnaireId").equals(voteId)) l.add(v);
        return l;
    }

    /** The vote as userId sees it: status by its end time, turnout, counts per option and the user's own choice. */
    private static JsonObject voteView(JsonObject vote, String userId) {
        JsonObject o = vote.deepCopy();
        List<JsonObject> records = voteRecords(str(vote, "id"));
        JsonArray mine = new JsonArray();
        for (JsonObject rec : records) if (str(rec, "userId").equals(userId)) mine = rec.getAsJsonArray("selectionIds");
        boolean ended = vote.get("endTime").getAsLong() < System.currentTimeMillis();
        o.addProperty("surveyStatus", ended ? 2 : 1);
        o.addProperty("voterTurnout", records.size());
        o.addProperty("isSelect", mine.size() > 0 ? 1 : 0);
        for (JsonElement e : o.getAsJsonArray("questionnaireSelections")) {
            JsonObject option = e.getAsJsonObject();
            int count = 0;
            for (JsonObject rec : records) if (rec.getAsJsonArray("selectionIds").contains(option.get("id"))) count++;
            option.addProperty("selectCount", count);
            option.addProperty("selectStatus", mine.contains(option.get("id")) ? 1 : ended ? 2 : 0);
        }
        return o;
    }

    private static Object votes(Request r) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : newest("s1_votes", "startTime", v -> true)) {
            JsonObject o = voteView(v, userId);
            o.remove("questionnaireSelections");
            out.add(o);
        }
        return Json.page(r, out);
    }

    private static Object voteDetail(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject v = Store.find("s1_votes", "id", r.get("id"));
        if (v == null) throw Json.fail("该投票不存在");
        return Json.ok(voteView(v, userId));
    }

    /** selectionId is the chosen option ids joined by commas (with a trailing comma). */
    private static Object vote(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject v = Store.find("s1_votes", "id", r.get("questionnaireId"));
        if (v == null) throw Json.fail("该投票不存在");
        JsonObject view = voteView(v, userId);
        if (view.get("surveyStatus").getAsInt() == 2) throw Json.fail("该投票已结束");
        if (view.get("isSelect").getAsInt() > 0) throw Json.fail("您已投票完成");
        Set<String> chosen = new LinkedHashSet<>();
        for (String s : r.get("selectionId").split(",")) if (!s.trim().isEmpty()) chosen.add(s.trim());
        if (chosen.isEmpty()) throw Json.fail("请先选择再投票");
        int max = v.get("topicType").getAsInt() == 2 ? v.get("maxSelectCount").getAsInt() : 1;
        if (chosen.size() > max) throw Json.fail("最多选择" + max + "个");
        JsonArray ids = new JsonArray();
        for (String id : chosen) {
            boolean known = false;
            for (JsonElement e : v.getAsJsonArray("questionnaireSelections")) known |= id.equals(str(e.getAsJsonObject(), "id"));
            if (!known) throw Json.fail("投票选项不存在");
            ids.add(id);
        }
        JsonObject rec = Json.obj("questionnaireId", str(v, "id"), "userId", userId);
        rec.add("selectionIds", ids);
        Store.table("s1_vote_records").add(rec);
        return Json.obj("status", "200", "message", "投票成功", "code", "");
    }

    static int experience(JsonObject u) {
        return u.has("experience") ? u.get("experience").getAsInt() : 0;
    }

    /** Credits points to the user's experience and writes the ledger entry; the level before is kept for upgrade. */
    static void addExperience(JsonObject u, int points, String title) {
        if (Store.find("s1_level_seen", "userId", str(u, "id")) == null) {
            Store.table("s1_level_seen").add(Json.obj("userId", str(u, "id"), "level", level(experience(u))));
        }
        u.addProperty("experience", experience(u) + points);
        Store.table("s1_experience_water").add(Json.obj("id", Store.newId(), "userId", str(u, "id"), "title", title,
                "experience", points, "createTime", System.currentTimeMillis()));
    }

    private static List<JsonObject> levels() {
        return Store.table("s1_experience_levels");
    }

    static int level(int experience) {
        int level = 1;
        for (JsonObject l : levels()) if (experience >= l.get("requiredExperience").getAsInt()) level = l.get("level").getAsInt();
        return level;
    }

    private static int nextLevelRequired(int experience, int level) {
        return level < levels().size() ? levels().get(level).get("requiredExperience").getAsInt() - experience : 0;
    }

    private static Object experience(Request r) {
        int exp = experience(r.requireSession());
        JsonObject data = Json.obj("experienceValue", exp, "userLevel", level(exp));
        data.add("experienceLevels", Json.GSON.toJsonTree(levels()));
        return Json.ok(data);
    }

    private static Object experienceWater(Request r) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> l = newest("s1_experience_water", "createTime", w -> str(w, "userId").equals(userId));
        return Json.page(r, pickAll(l, "id", "title", "experience", "createTime"));
    }

    /** Level-up notice: the new level once, after the user's level rose since the last call; else userLevel 0. */
    private static Object upgrade(Request r) {
        JsonObject u = r.requireSession();
        int exp = experience(u), level = level(exp);
        JsonObject seen = Store.find("s1_level_seen", "userId", str(u, "id"));
        if (seen == null) Store.table("s1_level_seen").add(Json.obj("userId", str(u, "id"), "level", level));
        boolean up = seen != null && level > seen.get("level").getAsInt();
        if (up) seen.addProperty("level", level);
        return Json.ok(Json.obj("userLevel", up ? level : 0, "stars", (level - 1) % 6 + 1,
                "nextLevelRequired", nextLevelRequired(exp, level)));
    }
}
