// Part of the replacement backend (a stand-in): login and account area (f/user/..., f/parameter/..., the service
// agreement and privacy texts). Users live in data/users.json, texts and contact data in settings.json,
// parameters.json and servicebooks.json.
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

import static server.Json.str;

final class LoginApi {
    static void register() {
        ReplacementServer.api("f/user/login/login", LoginApi::login);
        ReplacementServer.api("f/user/login/getByIdCard", LoginApi::findWorkNumber);
        ReplacementServer.api("f/user/login/prompt", r -> Json.ok(Store.object("settings").get("prompt")));
        ReplacementServer.api("f/user/login/loginOut", LoginApi::loginOut);
        ReplacementServer.api("f/user/user/register", LoginApi::registerUser);
        ReplacementServer.api("f/user/user/saveMobile", LoginApi::saveMobile);
        ReplacementServer.api("f/user/user/editPassword", LoginApi::editPassword);
        ReplacementServer.api("f/user/user/cancel", LoginApi::cancel);
        ReplacementServer.api("f/user/user/editImgUpload", LoginApi::uploadHead);
        ReplacementServer.api("f/parameter/getVersion", LoginApi::version);
        ReplacementServer.api("f/parameter/experienceInfo", LoginApi::experienceInfo);
        ReplacementServer.api("f/servicebook/privacyServicebook/get", LoginApi::serviceBook);
    }

    /** The user whose work number (loginName) or phone is name. */
    static JsonObject byLoginName(String name) {
        JsonObject u = Store.find("users", "loginName", name);
        return u != null ? u : Store.find("users", "phone", name);
    }

    private static Object login(Request r) {
        String name = r.get("userName"), password = r.get("password");
        if (name.isEmpty() || password.isEmpty()) throw Json.fail("请输入工号和密码");
        JsonObject u = byLoginName(name);
        if (u == null) throw Json.fail("该用户不存在");
        if (!password.equals(str(u, "password"))) throw Json.fail("密码错误");
        u.addProperty("sessionId", UUID.randomUUID().toString().replace("-", ""));
        return Json.ok(Json.pick(u, "id", "sessionId", "loginName", "name", "photo", "phone", "companyId",
                "companyName", "integrationNum", "isAllow", "sex"));
    }

    private static Object findWorkNumber(Request r) {
        String idCard = r.get("idCard");
        if (idCard.isEmpty()) throw Json.fail("请输入身份证号");
        for (JsonObject u : Store.table("users")) {
            if (idCard.equalsIgnoreCase(str(u, "idCard"))) return Json.ok(Json.pick(u, "loginName"));
        }
        throw Json.fail("未找到该身份证号对应的工号");
    }

    private static Object loginOut(Request r) {
        r.requireSession().remove("sessionId");
        return Json.ok();
    }

    private static Object registerUser(Request r) {
        String phone = r.get("phone"), password = r.get("password");
        String loginName = !r.get("loginName").isEmpty() ? r.get("loginName")
                : !r.get("userName").isEmpty() ? r.get("userName") : phone;
        if (phone.isEmpty() || password.isEmpty()) throw Json.fail("请输入手机号和密码");
        if (byLoginName(loginName) != null || byLoginName(phone) != null) return Json.error("201", "该账号已注册");
        String idCard = r.get("idCard");
        for (JsonObject u : Store.table("users")) {
            if (!idCard.isEmpty() && idCard.equalsIgnoreCase(str(u, "idCard"))) throw Json.fail("该身份证号已注册");
        }
        JsonObject company = Store.object("settings").getAsJsonObject("defaultCompany");
        JsonObject u = Json.obj("id", Store.newId(), "loginName", loginName, "password", password, "name", r.get("name"),
                "phone", phone, "idCard", idCard, "photo", "", "integrationNum", 0, "isAllow", "1", "sex", r.num("sex", 0),
                "companyId", str(company, "companyId"), "companyName", str(company, "companyName"));
        Store.table("users").add(u);
        return Json.ok();
    }

    private static Object saveMobile(Request r) {
        JsonObject u = Store.find("users", "id", r.get("userId"));
        String mobile = r.get("mobile");
        if (u == null) throw Json.notLoggedIn();
        if (mobile.isEmpty()) throw Json.fail("请输入手机号");
        JsonObject other = byLoginName(mobile);
        if (other != null && other != u) throw Json.fail("该手机号已被使用");
        u.addProperty("phone", mobile);
        return Json.ok();
    }

    private static Object editPassword(Request r) {
        JsonObject u = r.requireSession();
        if (!r.get("oldPassword").equals(str(u, "password"))) throw Json.fail("原密码错误");
        if (r.get("password").isEmpty()) throw Json.fail("请输入新密码");
        u.addProperty("password", r.get("password"));
        return Json.ok();
    }

    private static Object cancel(Request r) {
        JsonObject u = r.requireSession();
        if (!r.get("loginName").equals(str(u, "loginName"))) throw Json.fail("账号不正确");
        if (!r.get("password").equals(str(u, "password"))) throw Json.fail("密码错误");
        Store.table("users").remove(u);
        return Json.obj("status", "200", "message", "账号已注销", "code", "");
    }

    private static Object uploadHead(Request r) {
        JsonObject u = r.requireSession();
        Request.Part file = r.parts.get("file");
        if (file == null) throw Json.fail("请选择图片");
        String path = Store.saveUpload("head", file.bytes, ".jpg");
        u.addProperty("photo", path);
        return Json.ok(Json.obj("flag", path));
    }

    private static Object version(Request r) {
        for (JsonObject p : Store.table("parameters")) {
            if ("app_version".equals(str(p, "parameterKey")) && r.get("modelVersion").equals(str(p, "modelVersion"))) {
                return Json.ok(Json.pick(p, "paramValue", "isForce", "url", "memo"));
            }
        }
        throw Json.fail("暂无版本信息");
    }

    private static Object experienceInfo(Request r) {
        r.requireSession();
        JsonObject p = Store.find("parameters", "parameterKey", r.get("parameterKey"));
        if (p == null) throw Json.fail("暂无内容");
        return Json.ok(Json.pick(p, "paramValue", "memo"));
    }

    /** type 1 = privacy policy, 2 = service agreement (TextWebViewActivity sends 1 for its type 9, 2 for 8). */
    private static Object serviceBook(Request r) {
        JsonObject b = Store.find("servicebooks", "type", r.get("type"));
        if (b == null) throw Json.fail("暂无内容");
        return Json.ok(Json.pick(b, "id", "title", "content"));
    }
}
