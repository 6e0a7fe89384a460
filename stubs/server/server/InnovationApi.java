// Part of the replacement backend (a stand-in): innovation showcase and innovation coins (f/innovate except
// integralRanking, f/integration, f/goods): achievements unlocked with coins, reading time, experts, internal
// trainers, the coin ledger (bills), goods exchange and delivery addresses. Seeds in data/s1_*.json; a user's coin
// balance is users.integrationNum.
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.Json.str;

final class InnovationApi {
    private static final String[] ACHIEVEMENT = {"id", "title", "descripe", "url", "userName", "officeName", "createTime",
            "convertIntegral"};
    private static final String[] PROFILE = {"id", "title", "content", "userName", "officeName", "createTime"};

    static void register() {
        ReplacementServer.api("f/innovate/innovateAchievements/list", InnovationApi::achievements);
        ReplacementServer.api("f/innovate/innovateAchievements/get", InnovationApi::achievement);
        ReplacementServer.api("f/innovate/innovateAchievements/convert", InnovationApi::unlock);
        ReplacementServer.api("f/innovate/innovateAchievements/watchResults", InnovationApi::readingTime);
        ReplacementServer.api("f/innovate/innovateArticle/get", r -> profile(r, "s1_innovate_articles"));
        ReplacementServer.api("f/innovate/innovateExpert/list", r -> people(r, "s1_experts"));
        ReplacementServer.api("f/innovate/innovateExpert/get", r -> profile(r, "s1_experts"));
        ReplacementServer.api("f/innovate/innovateTrainer/list", r -> people(r, "s1_trainers"));
        ReplacementServer.api("f/innovate/innovateTrainer/get", r -> profile(r, "s1_trainers"));
        ReplacementServer.api("f/integration/integrationAccount/getMyscore", InnovationApi::myScore);
        ReplacementServer.api("f/integration/integrationAccount/findBills", InnovationApi::bills);
        ReplacementServer.api("f/goods/goods/list", InnovationApi::goods);
        ReplacementServer.api("f/goods/goods/findAddress", InnovationApi::findAddress);
        ReplacementServer.api("f/goods/goods/saveAddress", InnovationApi::saveAddress);
        ReplacementServer.api("f/goods/goods/save", InnovationApi::exchange);
        ReplacementServer.api("f/goods/goods/getTransInfo", InnovationApi::transInfo);
    }

    private static boolean unlocked(String userId, String achievementId) {
        for (JsonObject u : Store.table("s1_achievement_unlocks")) {
            if (str(u, "userId").equals(userId) && str(u, "achievementId").equals(achievementId)) return true;
        }
        return false;
    }

    private static JsonObject achievementView(JsonObject a, String userId, String... keys) {
        JsonObject o = Json.pick(a, keys);
        o.addProperty("convertStatus", unlocked(userId, str(a, "id")) ? 1 : 0);
        return o;
    }

    private static Object achievements(Request r) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> l = HomeApi.newest("s1_achievements", "createTime", a -> true);
        l.replaceAll(a -> achievementView(a, userId, ACHIEVEMENT));
        return Json.page(r, l);
    }

    private static JsonObject findAchievement(Request r) {
        JsonObject a = Store.find("s1_achievements", "id", r.get("id"));
        if (a == null) throw Json.fail("该成果不存在");
        return a;
    }

    private static Object achievement(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject a = findAchievement(r), o = achievementView(a, userId, ACHIEVEMENT);
        o.add("content", a.get("content"));
        return Json.ok(o);
    }

    static long coins(JsonObject u) {
        return u.get("integrationNum").getAsLong();
    }

    /** Moves amount coins (negative = spent) and writes the bill; extra holds an exchange's fields. */
    private static JsonObject addBill(JsonObject u, String businessName, long amount, JsonObject extra) {
        u.addProperty("integrationNum", coins(u) + amount);
        JsonObject b = Json.obj("id", Store.newId(), "userId", str(u, "id"), "businessName", businessName,
                "transAccount", amount, "transDate", System.currentTimeMillis(), "status", "1");
        for (String k : extra.keySet()) b.add(k, extra.get(k));
        Store.table("s1_bills").add(b);
        return b;
    }

    /** Unlocks an achievement for its price in coins; a second unlock costs nothing. */
    private static Object unlock(Request r) {
        JsonObject u = r.requireSession();
        JsonObject a = findAchievement(r);
        if (unlocked(str(u, "id"), str(a, "id"))) return Json.obj("status", "200", "message", "该成果已解锁", "code", "");
        long price = a.get("convertIntegral").getAsLong();
        if (coins(u) < price) throw Json.fail("创新币不足，无法兑换");
        addBill(u, "解锁成果：" + str(a, "title"), -price, new JsonObject());
        Store.table("s1_achievement_unlocks").add(Json.obj("userId", str(u, "id"), "achievementId", str(a, "id"),
                "time", System.currentTimeMillis()));
        return Json.obj("status", "200", "message", "兑换成功", "code", "");
    }

    /** timeLength: minutes read (operationType 3 = achievements); each reading earns 10 experience. */
    private static Object readingTime(Request r) {
        JsonObject u = r.requireSession();
        double minutes = r.positive("timeLength", "阅读时长无效");
        HomeApi.addExperience(u, 10, String.format("阅读创新成果%.2f分钟", minutes));
        return Json.ok();
    }

    private static Object people(Request r, String table) {
        r.requireSession();
        return Json.page(r, HomeApi.pickAll(HomeApi.newest(table, "createTime", p -> true),
                "id", "title", "descripe", "url", "createTime"));
    }

    private static Object profile(Request r, String table) {
        r.requireSession();
        JsonObject p = Store.find(table, "id", r.get("id"));
        if (p == null) throw Json.fail("内容不存在或已删除");
        return Json.ok(Json.pick(p, PROFILE));
    }

    private static Object myScore(Request r) {
        JsonObject u = r.requireSession();
        long income = 0, expenditure = 0;
        for (JsonObject b : Store.table("s1_bills")) {
            if (!str(b, "userId").equals(str(u, "id"))) continue;
            long amount = b.get("transAccount").getAsLong();
            if (amount > 0) income += amount;
            else expenditure -= amount;
        }
        return Json.ok(Json.obj("income", income, "expenditure", expenditure, "myIntegration", coins(u),
                "userExperience", HomeApi.experience(u)));
    }

    /** type "" all, "1" income, "2" expenditure, "3" goods exchanges. */
    private static Object bills(Request r) {
        String userId = str(r.requireSession(), "id"), type = r.get("type");
        List<JsonObject> l = HomeApi.newest("s1_bills", "transDate", b -> str(b, "userId").equals(userId)
                && (type.isEmpty() || type.equals("1") && b.get("transAccount").getAsLong() > 0
                || type.equals("2") && b.get("transAccount").getAsLong() < 0 || type.equals("3") && b.has("goodsId")));
        return Json.page(r, HomeApi.pickAll(l, "id", "businessName", "transAccount", "transDate", "goodsImg", "status"));
    }

    private static Object goods(Request r) {
        r.requireSession();
        return Json.page(r, HomeApi.pickAll(Store.table("s1_goods"), "id", "goodsName", "goodsImg", "goodsIntroduction",
                "goodsPrice", "goodsCount", "goodsMaxCount"));
    }

    private static String fullAddress(JsonObject a) {
        return str(a, "address") + str(a, "addressDetails");
    }

    private static JsonObject addressView(JsonObject a) {
        return Json.obj("id", str(a, "id"), "receiverName", str(a, "receiverName"), "phone", str(a, "phone"),
                "address", fullAddress(a), "logisticsCompany", fullAddress(a));
    }

    /** The user's delivery address; id "" when there is none yet. */
    private static Object findAddress(Request r) {
        JsonObject a = Store.find("s1_addresses", "userId", str(r.requireSession(), "id"));
        return Json.ok(a == null ? Json.obj("id", "") : addressView(a));
    }

    private static Object saveAddress(Request r) {
        String userId = str(r.requireSession(), "id");
        if (r.get("receiverName").isEmpty() || r.get("phone").isEmpty() || r.get("address").isEmpty()) {
            throw Json.fail("请填写完整的收货信息");
        }
        JsonObject a = Store.find("s1_addresses", "userId", userId);
        if (a == null) {
            a = Json.obj("id", Store.newId(), "userId", userId);
            Store.table("s1_addresses").add(a);
        }
        for (String k : new String[]{"receiverName", "phone", "address", "addressDetails"}) a.addProperty(k, r.get(k));
        return Json.ok(addressView(a));
    }

    /** Exchanges transCount goods within stock for coins; the bill waits for approval (status "0"). */
    private static Object exchange(Request r) {
        JsonObject u = r.requireSession();
        JsonObject g = Store.find("s1_goods", "id", r.get("goodsId"));
        if (g == null) throw Json.fail("该商品不存在");
        int count = r.num("transCount", 0), max = g.get("goodsMaxCount").getAsInt(), stock = g.get("goodsCount").getAsInt();
        if (count < 1) throw Json.fail("兑换数量不正确");
        if (max > 0 && count > max) throw Json.fail("每次最多兑换" + max + "个");
        if (count > stock) throw Json.fail("库存不足");
        JsonObject a = Store.find("s1_addresses", "id", r.get("addressId"));
        if (a == null || !str(a, "userId").equals(str(u, "id"))) throw Json.fail("请添加收货地址");
        long cost = g.get("goodsPrice").getAsLong() * count;
        if (coins(u) < cost) throw Json.fail("创新币不足，无法兑换");
        g.addProperty("goodsCount", stock - count);
        JsonObject extra = Json.obj("goodsId", str(g, "id"), "goodsImg", str(g, "goodsImg"), "transCount", count,
                "transDescribe", r.get("transDescribe"), "receiverName", str(a, "receiverName"), "phone", str(a, "phone"),
                "logisticsCompany", fullAddress(a), "trackingNumber", "", "approverName", "", "approvalContent", "",
                "status", "0");
        addBill(u, "兑换" + str(g, "goodsName") + "×" + count, -cost, extra);
        return Json.obj("status", "200", "message", "兑换成功，等待审核", "code", "");
    }

    private static Object transInfo(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject b = Store.find("s1_bills", "id", r.get("id"));
        if (b == null || !b.has("goodsId") || !str(b, "userId").equals(userId)) {
            throw Json.fail("兑换记录不存在");
        }
        return Json.ok(Json.pick(b, "transCount", "approverName", "approvalContent", "trackingNumber", "logisticsCompany",
                "receiverName", "phone"));
    }
}
