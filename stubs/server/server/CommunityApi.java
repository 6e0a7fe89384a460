// Part of the replacement backend (a stand-in): community Q&A (f/community) and points rankings
// (f/score/accumulatePoints/getScoreByRank and getRank, f/innovate/integralRanking). Questions, answers, comments,
// likes and point totals live in data/s5_*.json; a user's coin balance is users.integrationNum.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import static server.Json.str;

final class CommunityApi {
    private static final String PROBLEMS = "s5_problems", ANSWERS = "s5_answers", COMMENTS = "s5_comments",
            UPVOTES = "s5_upvotes", POINTS = "s5_points";
    private static final String QUESTION = "0", ANSWER = "1";

    static void register() {
        ReplacementServer.api("f/community/communityProblems/addProblem", CommunityApi::addProblem);
        ReplacementServer.api("f/community/communityProblems/findProblemByUserId", CommunityApi::myProblems);
        ReplacementServer.api("f/community/communityProblems/findProblemsList", r -> problems(r, false));
        ReplacementServer.api("f/community/communityProblems/findHotProblems", r -> problems(r, true));
        ReplacementServer.api("f/community/communityProblems/getProblemById", CommunityApi::problem);
        ReplacementServer.api("f/community/communityProblems/addAnswers", CommunityApi::addAnswer);
        ReplacementServer.api("f/community/communityProblems/findMyAnswer", CommunityApi::myAnswered);
        ReplacementServer.api("f/community/communityProblems/findAnswersByProblemId", CommunityApi::answers);
        ReplacementServer.api("f/community/communityProblems/addComment", CommunityApi::addComment);
        ReplacementServer.api("f/community/communityProblems/findCommentByAnswersId", CommunityApi::comments);
        ReplacementServer.api("f/community/communityProblems/UserUpvote", CommunityApi::upvote);
        ReplacementServer.api("f/community/communityProblems/findUsersListMostApprove", CommunityApi::stars);
        ReplacementServer.api("f/score/accumulatePoints/getScoreByRank", CommunityApi::myPoints);
        ReplacementServer.api("f/score/accumulatePoints/getRank", CommunityApi::heroes);
        ReplacementServer.api("f/innovate/integralRanking/findOfficeList", CommunityApi::officeRanking);
        ReplacementServer.api("f/innovate/integralRanking/list", CommunityApi::personalRanking);
    }

    private static String userName(String userId) {
        JsonObject u = Store.find("users", "id", userId);
        return u == null ? "" : str(u, "name");
    }

    private static int count(String table, Predicate<JsonObject> keep) {
        int n = 0;
        for (JsonObject o : Store.table(table)) if (keep.test(o)) n++;
        return n;
    }

    private static JsonObject findUpvote(String userId, String type, String relationId) {
        for (JsonObject v : Store.table(UPVOTES)) {
            if (str(v, "userId").equals(userId) && str(v, "type").equals(type) && str(v, "relationId").equals(relationId)) return v;
        }
        return null;
    }

    private static int upvotes(String type, String relationId) {
        return count(UPVOTES, v -> str(v, "type").equals(type) && str(v, "relationId").equals(relationId));
    }

    /** The question as userId sees it: author name, like and answer counts, and whether userId liked it. */
    private static JsonObject problemView(JsonObject p, String userId) {
        String id = str(p, "id");
        JsonObject o = Json.pick(p, "id", "userId", "title", "desciption", "createTime", "addDigest");
        o.addProperty("userName", userName(str(p, "userId")));
        o.addProperty("praiseNum", upvotes(QUESTION, id));
        o.addProperty("replyNum", count(ANSWERS, a -> str(a, "problemId").equals(id)));
        o.addProperty("isMePraise", findUpvote(userId, QUESTION, id) != null ? "1" : "0");
        return o;
    }

    private static List<JsonObject> views(List<JsonObject> problems, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : problems) out.add(problemView(p, userId));
        return out;
    }

    /** Newest questions, or the hottest (most liked, then most answered) with hot; title searches in titles. */
    private static Object problems(Request r, boolean hot) {
        String userId = str(r.requireSession(), "id"), title = r.get("title");
        List<JsonObject> l = views(HomeApi.newest(PROBLEMS, "createTime", p -> str(p, "title").contains(title)), userId);
        if (hot) {
            l.sort(Comparator.comparingInt((JsonObject o) -> o.get("praiseNum").getAsInt())
                    .thenComparingInt(o -> o.get("replyNum").getAsInt()).reversed());
        }
        return Json.page(r, l);
    }

    private static Object myProblems(Request r) {
        String userId = str(r.requireSession(), "id"), title = r.get("title");
        return Json.page(r, views(HomeApi.newest(PROBLEMS, "createTime",
                p -> str(p, "userId").equals(userId) && str(p, "title").contains(title)), userId));
    }

    private static JsonObject findProblem(String id) {
        JsonObject p = Store.find(PROBLEMS, "id", id);
        if (p == null) throw Json.fail("该问题不存在或已删除");
        return p;
    }

    private static JsonObject findAnswer(String id) {
        JsonObject a = Store.find(ANSWERS, "id", id);
        if (a == null) throw Json.fail("该回答不存在或已删除");
        return a;
    }

    private static Object problem(Request r) {
        String userId = str(r.requireSession(), "id");
        return Json.ok(problemView(findProblem(r.get("problemId")), userId));
    }

    private static Object addProblem(Request r) {
        String userId = str(r.requireSession(), "id");
        if (r.get("title").isEmpty() || r.get("desciption").isEmpty()) throw Json.fail("标题和内容都不能为空");
        Store.table(PROBLEMS).add(Json.obj("id", Store.newId(), "userId", userId, "title", r.get("title"),
                "desciption", r.get("desciption"), "imgUrl", r.get("imgUrl"), "createTime", System.currentTimeMillis(),
                "addDigest", "0"));
        return Json.obj("status", "200", "message", "提问成功", "code", "");
    }

    private static Object addAnswer(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject p = findProblem(r.get("problemId"));
        if (r.get("content").isEmpty()) throw Json.fail("回答不能为空");
        Store.table(ANSWERS).add(Json.obj("id", Store.newId(), "problemId", str(p, "id"), "userId", userId,
                "content", r.get("content"), "createTime", System.currentTimeMillis()));
        return Json.obj("status", "200", "message", "回答成功", "code", "");
    }

    /** The questions the user answered, the one answered last first. */
    private static Object myAnswered(Request r) {
        String userId = str(r.requireSession(), "id");
        Map<String, JsonObject> byProblem = new LinkedHashMap<>();
        for (JsonObject a : HomeApi.newest(ANSWERS, "createTime", a -> str(a, "userId").equals(userId))) {
            JsonObject p = Store.find(PROBLEMS, "id", str(a, "problemId"));
            if (p != null) byProblem.putIfAbsent(str(p, "id"), p);
        }
        return Json.page(r, views(new ArrayList<>(byProblem.values()), userId));
    }

    private static Object answers(Request r) {
        String userId = str(r.requireSession(), "id");
        String problemId = str(findProblem(r.get("problemId")), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : HomeApi.newest(ANSWERS, "createTime", a -> str(a, "problemId").equals(problemId))) {
            String id = str(a, "id");
            JsonObject o = Json.pick(a, "id", "userId", "content", "createTime");
            o.addProperty("userName", userName(str(a, "userId")));
            o.addProperty("approveNum", upvotes(ANSWER, id));
            o.addProperty("commentNum", count(COMMENTS, c -> str(c, "answersId").equals(id)));
            o.addProperty("isApprove", findUpvote(userId, ANSWER, id) != null ? "1" : "0");
            out.add(o);
        }
        return Json.page(r, out);
    }

    private static Object addComment(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject a = findAnswer(r.get("answersId"));
        if (r.get("content").isEmpty()) throw Json.fail("评论内容不能为空");
        String toUserId = r.get("toUserId").isEmpty() ? str(a, "userId") : r.get("toUserId");
        Store.table(COMMENTS).add(Json.obj("id", Store.newId(), "answersId", str(a, "id"), "problemId", str(a, "problemId"),
                "userId", userId, "toUserId", toUserId, "content", r.get("content"), "createTime", System.currentTimeMillis()));
        return Json.obj("status", "200", "message", "评论成功", "code", "");
    }

    /** An answer's comments, oldest first; the answer is answersId (or answerId from the question screen). */
    private static Object comments(Request r) {
        r.requireSession();
        String answerId = str(findAnswer(r.get("answersId").isEmpty() ? r.get("answerId") : r.get("answersId")), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.table(COMMENTS)) {
            if (!str(c, "answersId").equals(answerId)) continue;
            JsonObject o = Json.pick(c, "id", "userId", "toUserId", "content", "createTime");
            o.addProperty("userName", userName(str(o, "userId")));
            o.addProperty("toUserName", userName(str(o, "toUserId")));
            out.add(o);
        }
        out.sort(Comparator.comparingLong(o -> o.get("createTime").getAsLong()));
        return Json.page(r, out);
    }

    /** Toggles the user's like of a question (type 0) or an answer (type 1); the liked user is its author. */
    private static Object upvote(Request r) {
        String userId = str(r.requireSession(), "id"), type = r.get("type");
        if (!QUESTION.equals(type) && !ANSWER.equals(type)) throw Json.fail("点赞类型不正确");
        JsonObject target = QUESTION.equals(type) ? findProblem(r.get("relationId")) : findAnswer(r.get("relationId"));
        JsonObject old = findUpvote(userId, type, str(target, "id"));
        if (old != null) {
            Store.table(UPVOTES).remove(old);
            return Json.obj("status", "200", "message", "已取消点赞", "code", "", "data", new JsonObject());
        }
        Store.table(UPVOTES).add(Json.obj("userId", userId, "type", type, "relationId", str(target, "id"),
                "approveUserId", str(target, "userId"), "createTime", System.currentTimeMillis()));
        return Json.obj("status", "200", "message", "点赞成功", "code", "", "data", new JsonObject());
    }

    /** Community stars: users by likes received on their questions and answers, a page of the ranking. */
    private static Object stars(Request r) {
        r.requireSession();
        Map<String, Integer> likes = new LinkedHashMap<>();
        for (JsonObject v : Store.table(UPVOTES)) likes.merge(str(v, "approveUserId"), 1, Integer::sum);
        List<Map.Entry<String, Integer>> l = new ArrayList<>(likes.entrySet());
        l.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        int size = Math.max(1, r.num("pageSize", 20)), from = Math.max(0, (r.num("pageNo", 1) - 1) * size);
        List<JsonObject> out = new ArrayList<>();
        for (int i = from; i < Math.min(l.size(), from + size); i++) {
            out.add(Json.obj("approveUserName", userName(l.get(i).getKey()), "countSum", String.valueOf(l.get(i).getValue())));
        }
        return Json.list(out);
    }

    private static long points(JsonObject u, String kind) {
        JsonObject p = Store.find(POINTS, "userId", str(u, "id"));
        return p == null || !p.has(kind) ? 0 : p.get(kind).getAsLong();
    }

    /** 1 + the number of users in scope with more points of that kind. */
    private static long rank(JsonObject u, List<JsonObject> scope, String kind) {
        long mine = points(u, kind), n = 1;
        for (JsonObject o : scope) if (points(o, kind) > mine) n++;
        return n;
    }

    /** My totals, and my ranks of each kind among all users and within my company (one row each). */
    private static Object myPoints(Request r) {
        JsonObject u = r.requireSession();
        List<JsonObject> all = Store.table("users"), company = new ArrayList<>();
        for (JsonObject o : all) if (str(o, "companyId").equals(str(u, "companyId"))) company.add(o);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(pointsRow(u, all, "全体学员排名"));
        rows.add(pointsRow(u, company, str(u, "companyName") + "内排名"));
        return Json.list(rows);
    }

    private static JsonObject pointsRow(JsonObject u, List<JsonObject> scope, String intro) {
        return Json.obj("userName", str(u, "name"),
                "temporaryIntegral", points(u, "temporaryIntegral"),
                "innovatePermanentIntegral", points(u, "innovatePermanentIntegral"),
                "comprehensivePermanentIntegral", points(u, "comprehensivePermanentIntegral"),
                "balance", InnovationApi.coins(u),
                "temporaryRank", rank(u, scope, "temporaryIntegral"),
                "innovateRank", rank(u, scope, "innovatePermanentIntegral"),
                "comprehensiveRank", rank(u, scope, "comprehensivePermanentIntegral"),
                "totalPersonCount", scope.size(), "rankingIntro", intro);
    }

    private static List<JsonObject> usersBy(ToLongFunction<JsonObject> score) {
        List<JsonObject> l = new ArrayList<>(Store.table("users"));
        l.sort(Comparator.comparingLong(score).reversed());
        return l;
    }

    /** The hero board: every user by coin balance. */
    private static Object heroes(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : usersBy(InnovationApi::coins)) {
            out.add(Json.obj("userName", str(u, "name"), "photo", str(u, "photo"), "balance", InnovationApi.coins(u)));
        }
        return Json.list(out);
    }

    private static long comprehensive(JsonObject u) {
        return points(u, "comprehensivePermanentIntegral");
    }

    /** Units (companies) by the sum of their members' comprehensive points. */
    private static Object officeRanking(Request r) {
        r.requireSession();
        Map<String, Long> sums = new LinkedHashMap<>();
        for (JsonObject u : Store.table("users")) sums.merge(str(u, "companyName"), comprehensive(u), Long::sum);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : sums.entrySet()) out.add(Json.obj("officeName", e.getKey(), "integrationNum", e.getValue()));
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("integrationNum").getAsLong()).reversed());
        return Json.page(r, out);
    }

    private static Object personalRanking(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : usersBy(CommunityApi::comprehensive)) {
            out.add(Json.obj("userName", str(u, "name"), "officeName", str(u, "companyName"), "integrationNum", comprehensive(u)));
        }
        return Json.page(r, out);
    }
}
