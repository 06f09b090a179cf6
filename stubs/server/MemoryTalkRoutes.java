package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the memory SDK's server (api.example), part "talks and account": hot talks, ads,
 * categories, a talk's detail, comments, praise and collect, a user's talks, search, messages,
 * profile updates, phone binding by SMS code, unbinding and feedback. Answers come from the
 * memoryTalks, memoryComments, memoryMessages, memoryHotWords and memoryCollects records of
 * data.json and from the calling user (the token the SDK sends); users are numbered as in
 * MemoryRoutes. Lists are paged from page 0, {@link #PAGE_SIZE} rows a page.
 */
public final class MemoryTalkRoutes implements Routes {

    static final int PAGE_SIZE = 10;
    /** State of a talk that has passed review (MemoryProjectRoutes publishes with state 2). */
    static final int PUBLISHED = 3;

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(MemoryRoutes.HOSTS);
        r.get("/talk/ad", call -> MemoryRoutes.ok(Store.array(talks(call, filter(call, "ad", null, false)))));
        r.get("/talk/hot", this::hot);
        r.get("/talk/classify", this::classify);
        r.any("/talk/classifylist", call -> page(call, talks(call, withTag(call, call.intParam(0, "tag_id")))));
        r.get("/talk/detail", this::detail);
        r.get("/talk/commentlist", this::comments);
        r.any("/talk/comment", this::comment);
        r.get("/talk/praise", call -> mark(call, "memoryPraises"));
        r.get("/talk/collect", call -> mark(call, "memoryCollects"));
        // a user's own talks include those still in review
        r.any("/talk/own/{id}", call -> page(call, talks(call, filter(call, "user_id", call.var("id"),
                call.var("id").equals(String.valueOf(userId(call)))))));
        r.get("/talk/search", call -> page(call, talks(call,
                Store.search(filter(call, "state", String.valueOf(PUBLISHED), false), call.param("keyword"), "title", "content"))));
        r.get("/talk/hotkeyword", this::hotWords);
        r.get("/user/collect", this::collected);
        r.get("/user/messagelist", this::messages);
        r.get("/user/messagecount", this::messageCount);
        r.get("/user/messageread", this::readMessage);
        r.get("/user/updateprofile", this::updateProfile);
        r.get("/user/mobilecode", this::mobileCode);
        r.get("/user/updatemobile", this::updateMobile);
        r.get("/user/unbind", this::unbind);
        r.any("/feedback", this::feedback);
    }

    /** The calling user's number (as in MemoryRoutes), or 0 without a valid token. */
    private static int userId(Call call) {
        JSONObject user = call.user();
        return user == null ? 0 : call.store().table("users").indexOf(user) + 1;
    }

    private static Answer unauthorized() throws JSONException {
        return MemoryRoutes.fail("401", "登录已失效，请重新登录");
    }

    /** Page {@code page} (from 0) of the rows, in the SDK's list envelope with the full total. */
    private static Answer page(Call call, List<JSONObject> rows) throws JSONException {
        int page = call.intParam(0, "page");
        int size = call.intParam(PAGE_SIZE, "pagesize");
        List<JSONObject> shown = page < 0 ? new ArrayList<>() : Store.page(rows, page + 1, size);
        return Answer.json(MainAppRoutes.obj("status", "200", "message", "", "data", Store.array(shown),
                "currentPage", page, "total", rows.size(), "limit", size));
    }

    /** The published talks (state 3) whose field is the value (or true when value is null); inReview adds the others. */
    private static List<JSONObject> filter(Call call, String field, String value, boolean inReview) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject talk : call.store().table("memoryTalks")) {
            if ((inReview || talk.optInt("state") == PUBLISHED)
                    && (value == null ? talk.optBoolean(field) : value.equals(talk.optString(field)))) {
                out.add(talk);
            }
        }
        return out;
    }

    private static List<JSONObject> withTag(Call call, int tagId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject talk : filter(call, "state", String.valueOf(PUBLISHED), false)) {
            JSONArray tags = talk.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (tags.optInt(i) == tagId) {
                    out.add(talk);
                    break;
                }
            }
        }
        return out;
    }

    private static JSONObject talkById(Call call, int id) {
        return call.store().find("memoryTalks", "id", String.valueOf(id));
    }

    /** The categories: every sub-tag of the tag configs, by id. */
    private static Map<Integer, String> categories(Call call) {
        Map<Integer, String> names = new LinkedHashMap<>();
        for (JSONObject config : call.store().table("memoryConfigs")) {
            JSONArray subs = "tag".equals(config.optString("type")) ? config.optJSONArray("subtags") : null;
            for (int i = 0; subs != null && i < subs.length(); i++) {
                names.put(subs.optJSONObject(i).optInt("id"), subs.optJSONObject(i).optString("name"));
            }
        }
        return names;
    }

    /** The name of every tag config and sub-tag, by id. */
    private static Map<Integer, String> tagNames(Call call) {
        Map<Integer, String> names = categories(call);
        for (JSONObject config : call.store().table("memoryConfigs")) {
            if ("tag".equals(config.optString("type"))) {
                names.put(config.optInt("id"), config.optString("name"));
            }
        }
        return names;
    }

    /** A talk as the lists show it: {id, title, content, type, imageUrl, tags:[{name}]}. */
    private static JSONObject talk(Call call, JSONObject row) throws JSONException {
        JSONArray tags = new JSONArray();
        Map<Integer, String> names = tagNames(call);
        JSONArray ids = row.optJSONArray("tags");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            tags.put(MainAppRoutes.obj("name", names.get(ids.optInt(i)), "isCategory", true));
        }
        return MainAppRoutes.obj("id", row.optInt("id"), "title", row.optString("title"), "content", row.optString("content"),
                "type", "video".equals(row.optString("type")) ? 2 : 1, "imageUrl", row.optString("cover"), "tags", tags);
    }

    private static List<JSONObject> talks(Call call, List<JSONObject> rows) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(talk(call, row));
        }
        return out;
    }

    private static boolean marked(Call call, String table, int talkId, int user) {
        for (JSONObject row : call.store().table(table)) {
            if (row.optInt("talk") == talkId && row.optInt("user") == user) {
                return true;
            }
        }
        return false;
    }

    private static int count(Call call, String table, int talkId) {
        int n = 0;
        for (JSONObject row : call.store().table(table)) {
            n += row.optInt("talk") == talkId ? 1 : 0;
        }
        return n;
    }

    /** The hot talks grouped under their section titles: [{title, talks:[..]}], paged by section. */
    private Answer hot(Call call) throws JSONException {
        Map<String, JSONArray> sections = new LinkedHashMap<>();
        for (JSONObject row : call.store().table("memoryTalks")) {
            if (row.has("hot") && row.optInt("state") == PUBLISHED) {
                sections.computeIfAbsent(row.optString("hot"), t -> new JSONArray()).put(talk(call, row));
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, JSONArray> section : sections.entrySet()) {
            rows.add(MainAppRoutes.obj("title", section.getKey(), "talks", section.getValue()));
        }
        return page(call, rows);
    }

    /** Every category with its talks: [{tagId, name, list:[..]}], paged by category. */
    private Answer classify(Call call) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, String> tag : categories(call).entrySet()) {
            rows.add(MainAppRoutes.obj("tagId", tag.getKey(), "name", tag.getValue(),
                    "list", Store.array(talks(call, withTag(call, tag.getKey())))));
        }
        return page(call, rows);
    }

    private Answer detail(Call call) throws JSONException {
        JSONObject row = talkById(call, call.intParam(0, "id"));
        if (row == null) {
            return MemoryRoutes.fail("404", "故事不存在");
        }
        int id = row.optInt("id");
        int user = userId(call);
        JSONObject detail = talk(call, row);
        int creatorId = row.optInt("user_id");
        List<JSONObject> users = call.store().table("users");
        JSONArray resources = new JSONArray();
        JSONArray images = row.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            resources.put(MainAppRoutes.obj("imageUrl", images.optJSONObject(i).optString("path"),
                    "content", images.optJSONObject(i).optString("desc")));
        }
        detail.put("videoUrl", row.optString("video")).put("createdAt", row.optLong("createdAt"))
                .put("downloadCount", row.optInt("downloadCount"))
                .put("praiseCount", count(call, "memoryPraises", id)).put("isPraise", marked(call, "memoryPraises", id, user))
                .put("collectCount", count(call, "memoryCollects", id)).put("isCollect", marked(call, "memoryCollects", id, user))
                .put("creator", MainAppRoutes.obj("id", creatorId,
                        "name", creatorId > 0 && creatorId <= users.size() ? users.get(creatorId - 1).optString("username") : ""))
                .put("resources", resources);
        return MemoryRoutes.ok(detail);
    }

    private static JSONObject comment(Call call, JSONObject row) throws JSONException {
        List<JSONObject> users = call.store().table("users");
        int creator = row.optInt("creatorId");
        JSONObject out = MainAppRoutes.obj("id", row.optInt("id"), "isPrivate", row.optInt("isPrivate"), "creatorId", creator,
                "createdAt", row.optLong("createdAt"), "comment", row.optString("comment"),
                "creatorName", creator > 0 && creator <= users.size() ? users.get(creator - 1).optString("username") : "");
        JSONObject reply = row.has("reply") ? call.store().find("memoryComments", "id", row.optString("reply")) : null;
        if (reply != null) {
            out.put("reply", comment(call, reply));
        }
        return out;
    }

    /** The talk's comments, newest first; a private one only for its writer. */
    private Answer comments(Call call) throws JSONException {
        int talk = call.intParam(0, "talk_id");
        int user = userId(call);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store().table("memoryComments")) {
            if (row.optInt("talk") == talk && (row.optInt("isPrivate") == 0 || row.optInt("creatorId") == user)) {
                rows.add(0, comment(call, row));
            }
        }
        return page(call, rows);
    }

    private Answer comment(Call call) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return unauthorized();
        }
        String content = call.param("content", "").trim();
        JSONObject talk = talkById(call, call.intParam(0, "talk_id"));
        if (talk == null || content.isEmpty()) {
            return MemoryRoutes.fail("400", "评论内容不能为空！");
        }
        List<JSONObject> table = call.store().table("memoryComments");
        JSONObject row = MainAppRoutes.obj("id", table.size() + 1, "talk", talk.optInt("id"), "creatorId", user,
                "comment", content, "isPrivate", "true".equals(call.param("is_private")) ? 1 : 0,
                "createdAt", System.currentTimeMillis() / 1000);
        if (call.intParam(0, "reply_id") > 0) {
            row.put("reply", call.intParam(0, "reply_id"));
        }
        table.add(row);
        return MemoryRoutes.ok(new JSONObject());
    }

    /** Praise or collect a talk (cancel=1 takes it back). */
    private Answer mark(Call call, String table) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return unauthorized();
        }
        JSONObject talk = talkById(call, call.intParam(0, "id"));
        if (talk == null) {
            return MemoryRoutes.fail("404", "故事不存在");
        }
        int id = talk.optInt("id");
        List<JSONObject> rows = call.store().table(table);
        synchronized (rows) {
            rows.removeIf(row -> row.optInt("talk") == id && row.optInt("user") == user);
            if (call.intParam(0, "cancel") == 0) {
                rows.add(MainAppRoutes.obj("talk", id, "user", user));
            }
        }
        return MemoryRoutes.ok(new JSONObject());
    }

    private Answer hotWords(Call call) throws JSONException {
        JSONArray words = new JSONArray();
        for (JSONObject row : call.store().table("memoryHotWords")) {
            words.put(row.optString("word"));
        }
        return MemoryRoutes.list(call, words);
    }

    private Answer collected(Call call) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return unauthorized();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store().table("memoryCollects")) {
            JSONObject talk = row.optInt("user") == user ? talkById(call, row.optInt("talk")) : null;
            if (talk != null) {
                rows.add(talk(call, talk));
            }
        }
        return page(call, rows);
    }

    private static List<JSONObject> messagesOf(Call call, int user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store().table("memoryMessages")) {
            if (row.optInt("user") == user) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Answer messages(Call call) throws JSONException {
        int user = userId(call);
        return user == 0 ? unauthorized() : page(call, messagesOf(call, user));
    }

    private Answer messageCount(Call call) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return unauthorized();
        }
        int unread = 0;
        for (JSONObject row : messagesOf(call, user)) {
            unread += row.optInt("isRead") == 0 ? 1 : 0;
        }
        return MemoryRoutes.ok(MainAppRoutes.obj("count", unread));
    }

    /** Marks one message read, or all of the user's with message_id -1. */
    private Answer readMessage(Call call) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return unauthorized();
        }
        int id = call.intParam(-1, "message_id");
        for (JSONObject row : messagesOf(call, user)) {
            if (id == -1 || row.optInt("id") == id) {
                row.put("isRead", 1);
            }
        }
        return MemoryRoutes.ok(new JSONObject());
    }

    /** Changes the given fields of the user; a new password needs the old one. */
    private Answer updateProfile(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return unauthorized();
        }
        if (call.has("password")) {
            if (!Store.passwordMatches(user, call.param("oldpassword"))) {
                return MemoryRoutes.fail("400", "原密码错误");
            }
            user.put("password", call.param("password"));
        }
        String[][] fields = {{"name", "nickname"}, {"realName", "realname"}, {"email", "email"}, {"gender", "gender"},
                {"birthday", "birthday"}, {"avatar", "avatar"}};
        for (String[] field : fields) {
            if (call.has(field[0])) {
                user.put(field[1], call.param(field[0]));
            }
        }
        return MemoryRoutes.ok(new JSONObject());
    }

    /** The sign CommonUtils.getSign makes of a phone number and a time stamp. */
    static String sign(String mobile, long timestamp) {
        long sum = num(mobile.substring(0, 5)) + num(mobile.substring(5, 10)) + num(mobile.substring(6, 10))
                + num(mobile.substring(8, 11)) + timestamp;
        return Store.md5(String.valueOf(sum));
    }

    private static long num(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "Sends" a 6-digit code to the phone: it is kept in the memorySmsCodes table. */
    private Answer mobileCode(Call call) throws JSONException {
        String mobile = call.param("mobile", "");
        if (!mobile.matches("1\\d{10}") || !sign(mobile, Long.parseLong(call.param("ts", "0"))).equals(call.param("sign"))) {
            return MemoryRoutes.fail("400", "验证码发送失败");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        List<JSONObject> codes = call.store().table("memorySmsCodes");
        synchronized (codes) {
            codes.removeIf(row -> mobile.equals(row.optString("mobile")));
            codes.add(MainAppRoutes.obj("mobile", mobile, "code", code));
        }
        return MemoryRoutes.ok(new JSONObject());
    }

    private Answer updateMobile(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return unauthorized();
        }
        JSONObject sent = call.store().find("memorySmsCodes", "mobile", call.param("mobile"));
        if (sent == null || !sent.optString("code").equals(call.param("code"))) {
            return MemoryRoutes.fail("400", "验证码错误");
        }
        call.store().table("memorySmsCodes").remove(sent);
        user.put("mobile", call.param("mobile")).put("phoneBind", "1");
        return MemoryRoutes.ok(new JSONObject());
    }

    /** Unbinds the account from the SDK: the session of the token ends. */
    private Answer unbind(Call call) throws JSONException {
        if (call.user() == null) {
            return unauthorized();
        }
        call.store().revoke(call.token());
        return MemoryRoutes.ok(new JSONObject());
    }

    private Answer feedback(Call call) throws JSONException {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return MemoryRoutes.fail("400", "反馈内容不能为空");
        }
        call.store().table("memoryFeedback").add(MainAppRoutes.obj("name", call.param("name", ""), "content", content,
                "contact", call.param("contact", ""), "user", userId(call)));
        return MemoryRoutes.ok(new JSONObject());
    }
}
