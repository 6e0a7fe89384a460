// Part of the replacement backend (a stand-in): classroom micro videos (f/cmvideo): video types, the lists (all, my
// required courses, guess you like, unfinished, history, favourites), the play address, watched marks, collecting
// and credited watch minutes. Seeds in data/s3_videos.json, s3_video_types.json; per-user watch records in
// s3_video_watch.json and favourites in s3_video_collect.json. The played files are served from data/files/.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static server.Json.str;

final class VideoApi {
    static void register() {
        ReplacementServer.api("f/cmvideo/cmvideo/getCmvideoTypeList", VideoApi::types);
        ReplacementServer.api("f/cmvideo/cmvideo/list", r -> videos(r, v -> true, byLong("createTime")));
        ReplacementServer.api("f/cmvideo/cmvideo/recommendToYou",
                r -> videos(r, v -> v.get("required").getAsBoolean(), byLong("createTime")));
        ReplacementServer.api("f/cmvideo/cmvideo/relatedVideo", VideoApi::guessYouLike);
        ReplacementServer.api("f/cmvideo/cmvideo/findNoWatchingList", r -> watched(r, w -> w.get("isWatching").getAsInt() == 0));
        ReplacementServer.api("f/cmvideo/cmvideo/findHistoryList", r -> watched(r, w -> true));
        ReplacementServer.api("f/cmvideo/cmvideo/collectList", VideoApi::collected);
        ReplacementServer.api("f/cmvideo/cmvideo/form", VideoApi::form);
        ReplacementServer.api("f/cmvideo/cmvideo/collect", VideoApi::collect);
        ReplacementServer.api("f/cmvideo/cmvideo/delCollect", VideoApi::delCollect);
        ReplacementServer.api("f/cmvideo/cmvideo/watchMicroClass", VideoApi::watchMinutes);
    }

    private static Comparator<JsonObject> byLong(String key) {
        return (a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
    }

    private static JsonObject video(String id) {
        JsonObject v = Store.find("s3_videos", "id", id);
        if (v == null) throw Json.fail("视频不存在或已下架");
        return v;
    }

    private static JsonObject record(String table, String userId, String videoId) {
        for (JsonObject o : Store.table(table)) {
            if (str(o, "userId").equals(userId) && str(o, "videoId").equals(videoId)) return o;
        }
        return null;
    }

    private static JsonObject view(JsonObject v, String userId) {
        JsonObject o = Json.pick(v, "id", "title", "videoUrl", "coverUrl", "clickCount");
        o.addProperty("collectStatus", record("s3_video_collect", userId, str(v, "id")) != null ? 1 : 0);
        return o;
    }

    /** The page of list as VideoResponse, keeping only the request's typeId when one is sent. */
    private static Object page(Request r, String userId, List<JsonObject> list) {
        String typeId = r.get("typeId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list) if (typeId.isEmpty() || typeId.equals(str(v, "typeId"))) out.add(view(v, userId));
        return Json.page(r, out);
    }

    private static Object types(Request r) {
        r.requireSession();
        List<JsonObject> l = new ArrayList<>(Store.table("s3_video_types"));
        l.sort(Comparator.comparingInt(t -> t.get("sort").getAsInt()));
        return Json.list(HomeApi.pickAll(l, "id", "typeName"));
    }

    private static Object videos(Request r, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        String userId = str(r.requireSession(), "id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : Store.table("s3_videos")) if (keep.test(v)) l.add(v);
        l.sort(order);
        return page(r, userId, l);
    }

    /** Videos not yet watched, those of the types the user watched or collected first, then by clicks. */
    private static Object guessYouLike(Request r) {
        String userId = str(r.requireSession(), "id");
        Set<String> liked = new HashSet<>();
        for (String table : new String[]{"s3_video_watch", "s3_video_collect"}) {
            for (JsonObject o : Store.table(table)) {
                JsonObject v = Store.find("s3_videos", "id", str(o, "videoId"));
                if (str(o, "userId").equals(userId) && v != null) liked.add(str(v, "typeId"));
            }
        }
        Comparator<JsonObject> order = Comparator.comparing(v -> !liked.contains(str(v, "typeId")));
        return videos(r, v -> record("s3_video_watch", userId, str(v, "id")) == null,
                order.thenComparing((a, b) -> b.get("clickCount").getAsInt() - a.get("clickCount").getAsInt()));
    }

    /** The user's videos from table, most recent record first. */
    private static List<JsonObject> ofUser(String table, String userId, String timeKey, Predicate<JsonObject> keep) {
        List<JsonObject> recs = HomeApi.newest(table, timeKey, o -> str(o, "userId").equals(userId) && keep.test(o));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : recs) {
            JsonObject v = Store.find("s3_videos", "id", str(o, "videoId"));
            if (v != null) l.add(v);
        }
        return l;
    }

    private static Object watched(Request r, Predicate<JsonObject> keep) {
        String userId = str(r.requireSession(), "id");
        return page(r, userId, ofUser("s3_video_watch", userId, "watchTime", keep));
    }

    private static Object collected(Request r) {
        String userId = str(r.requireSession(), "id");
        return page(r, userId, ofUser("s3_video_collect", userId, "createTime", o -> true));
    }

    /** With isWatching: the video was played to the end. Without: the play address; the video is then started. */
    private static Object form(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject v = video(r.get("id"));
        JsonObject w = record("s3_video_watch", userId, str(v, "id"));
        if (w == null) {
            w = Json.obj("userId", userId, "videoId", str(v, "id"), "isWatching", 0);
            Store.table("s3_video_watch").add(w);
        }
        w.addProperty("watchTime", System.currentTimeMillis());
        if (!r.get("isWatching").isEmpty()) {
            w.addProperty("isWatching", r.num("isWatching", 0) == 1 ? 1 : w.get("isWatching").getAsInt());
            return Json.ok();
        }
        v.addProperty("clickCount", v.get("clickCount").getAsInt() + 1);
        return Json.ok(view(v, userId));
    }

    private static Object collect(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject v = video(r.get("id"));
        if (record("s3_video_collect", userId, str(v, "id")) != null) throw Json.fail("已收藏该视频");
        Store.table("s3_video_collect").add(Json.obj("userId", userId, "videoId", str(v, "id"),
                "createTime", System.currentTimeMillis()));
        return Json.ok();
    }

    private static Object delCollect(Request r) {
        String userId = str(r.requireSession(), "id");
        JsonObject c = record("s3_video_collect", userId, str(video(r.get("id")), "id"));
        if (c == null) throw Json.fail("尚未收藏该视频");
        Store.table("s3_video_collect").remove(c);
        return Json.ok();
    }

    /** timeLength minutes of micro-class watching: one experience point per started minute. */
    private static Object watchMinutes(Request r) {
        JsonObject u = r.requireSession();
        double minutes = r.positive("timeLength", "观看时长无效");
        HomeApi.addExperience(u, (int) Math.ceil(minutes), String.format("观看微课%.2f分钟", minutes));
        return Json.ok();
    }
}
