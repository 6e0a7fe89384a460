// Part of the replacement backend (a stand-in): the user's feedback (f/feedback), kept in data/s5_feedback.json.
// The photo is uploaded first through the archive upload route; its returned path comes back as feedbackPhoto.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static server.Json.str;

final class FeedbackApi {
    private static final String[] FIELDS = {"id", "userId", "feedbackContent", "feedbackSuggest", "feedbackTime",
            "feedbackPhoto", "contactWay", "isDispose", "disposeResult", "modifyProposal"};

    static void register() {
        ReplacementServer.api("f/feedback/feedback/add", FeedbackApi::add);
        ReplacementServer.api("f/feedback/feedback/list", FeedbackApi::list);
    }

    private static Object add(Request r) {
        String userId = str(r.requireSession(), "id");
        if (r.get("feedbackContent").isEmpty() || r.get("feedbackSuggest").isEmpty()) throw Json.fail("参数不能为空");
        String time = r.get("feedbackTime").isEmpty()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : r.get("feedbackTime");
        JsonObject f = Json.obj("id", Store.newId(), "userId", userId, "feedbackContent", r.get("feedbackContent"),
                "feedbackSuggest", r.get("feedbackSuggest"), "feedbackTime", time, "feedbackPhoto", r.get("feedbackPhoto"),
                "contactWay", r.get("contactWay"), "isDispose", "0", "disposeResult", "", "modifyProposal", "",
                "createTime", System.currentTimeMillis());
        Store.table("s5_feedback").add(f);
        return Json.ok(Json.pick(f, FIELDS));
    }

    /** The user's feedback, newest first. */
    private static Object list(Request r) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> l = HomeApi.pickAll(HomeApi.newest("s5_feedback", "createTime", f -> str(f, "userId").equals(userId)), FIELDS);
        return Json.page(r, l);
    }
}
