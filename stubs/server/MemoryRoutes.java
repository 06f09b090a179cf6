package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the memory SDK's server (api.example): its configs (jobs, interview questions,
 * relations, tags, cities) and the user that a main-app token stands for, in the SDK's envelope
 * {"status": "200", "message", "data"} and, for lists, with currentPage/total/limit. Answers come
 * from the memoryConfigs records of data.json and the app's users and sessions.
 */
public final class MemoryRoutes implements Routes {

    static final String[] HOSTS = {"api.example", "memory.pelrito.cn"};

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(HOSTS);
        // ConfigDelegate: {jobs, questions, relations}, each a main config with its children
        r.get("/config", call -> ok(MainAppRoutes.obj("jobs", configs(call, "job"), "questions", configs(call, "question"),
                "relations", configs(call, "relation"))));
        r.get("/talk/tag", call -> list(call, configs(call, "tag")));
        r.get("/config/city", call -> list(call, configs(call, "city")));
        // UserModel.loadUserInfo: the user behind the main app's SSO token (access_token) or app token
        r.get("/user/getappuserinfo", this::userInfo);
    }

    static Answer ok(Object data) throws JSONException {
        return Answer.json(MainAppRoutes.obj("status", "200", "message", "", "data", data));
    }

    static Answer fail(String status, String message) throws JSONException {
        return Answer.json(MainAppRoutes.obj("status", status, "message", message));
    }

    /** A whole list as one page: {status, data, currentPage, total, limit}. */
    static Answer list(Call call, JSONArray rows) throws JSONException {
        return Answer.json(MainAppRoutes.obj("status", "200", "message", "", "data", rows, "currentPage", 1,
                "total", rows.length(), "limit", rows.length()));
    }

    private static JSONArray configs(Call call, String type) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store().table("memoryConfigs")) {
            if (type.equals(row.optString("type"))) {
                rows.add(row);
            }
        }
        return Store.array(rows);
    }

    private Answer userInfo(Call call) throws JSONException {
        String token = call.param("access_token", call.param("apptoken", ""));
        JSONObject user = token.isEmpty() ? null : call.store().userForToken(token);
        if (user == null) {
            return fail("401", "登录已失效，请重新登录");
        }
        List<JSONObject> users = call.store().table("users");
        return ok(MainAppRoutes.obj("id", users.indexOf(user) + 1, "name", user.optString("nickname", user.optString("username")),
                "avatar", user.optString("avatar"), "birthday", user.optString("birthday"),
                "realName", user.optString("realname"), "mobile", user.optString("mobile"),
                "email", user.optString("email"), "gender", user.optInt("gender"), "token", token,
                "is_mobile_checked", "1".equals(user.optString("phoneBind")) ? 1 : 0, "is_email_checked", 0));
    }
}
