/*
 * Answers the main app's calls for a fixed list of hosts by reading and changing the tables of the
 * call's Store, mostly as JSON built with obj and wrapped by envelope as {result, msg, data}. The
 * login routes check the password, issue tokens through the Store and keep the refresh token in a
 * table; many later routes find the caller through call.user() and give notLoggedIn's 401-coded
 * body when it is null. A code is stored per phone or mail by sendCode or sendMailCode, and
 * phoneLogin or register reads it and removes it once it succeeds. Marks, reminders, holds, tips,
 * logs and registrations are rows added to or removed from shared tables, so an answer depends on
 * what earlier calls stored. Lists are filtered with Store.search, sliced with Store.page, and
 * copied before fields are dropped or added, while a few routes change the stored user record in
 * place.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the main app's own server (app.library.example, also named app.pelrito.cn, and the
 * portal hosts): login and tokens, and what the guide, the main screen and its four tabs ask for
 * when they open, in the shapes those screens parse (see each route's comment). Answers come from
 * the records of data.json.
 */
public final class MainAppRoutes implements Routes {

    static final String[] HOSTS = {"app.library.example", "app.pelrito.cn", "portal.example", "portal.library.example",
            "app.portal.example", "library.example", "api.library.example", "m.library.example", "api.service.example"};

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(HOSTS);
        // login (GetData.commonLogin / phoneLogin): a LoginBean, result "200", or "402" for a bad password
        r.any("/app/newLogin", this::login);
        r.any("/app/mlogin", this::phoneLogin);
        r.any("/app/code/{mobile}", call -> sendCode(call, call.var("mobile")));
        // type 1 is the login's code (LogInActivity): only a registered phone gets one
        r.any("/app/sendSmsType", call -> "1".equals(call.param("type", "")) && call.store().find("users", "mobile", call.param("mobile", "")) == null
                ? envelope(false, null, "该手机号未注册，请先注册") : sendCode(call, call.param("mobile", "")));
        r.any("/app/sendMailCode", this::sendMailCode);
        // registration (GetData.fastRegister / realNameRegister): {success, msg}; the SMS code of /app/code
        r.any("/app/fastRegister", call -> register(call, false));
        r.any("/app/realnameRegister", call -> register(call, true));
        // password change (LoginRequestUtil.changePassword): {result, msg}; a failure says why in "message" (ChangePasswordActivity)
        r.any("/app/user/updpwd", this::changePassword);
        // feedback (SuggestionRequestUtil, MySuggestionFragment): picture upload {result, data: {picname}},
        // a suggestion saved {result}, the user's list {result, data: {list: [MySuggestionBean]}}
        r.post("/app/upload", this::uploadPicture);
        r.any("/app/suggestion/insert", this::saveSuggestion);
        r.get("/app/suggestion/getlist", this::suggestions);
        r.any("/app/logout", call -> envelope(call.store().revoke(call.token()), null, "已退出"));
        // SSO token refresh (MainActivity timer): {result, access_token, refresh_token}
        r.any("/app/newSsoRtoken", this::refreshToken);
        r.any("/app/newSsoLogin", this::ssoLogin);
        // guide (NewGuideActivity_V2): {data: [age and interest choices, pushed subject]}
        r.get("/app/bootpage/get", this::bootPage);
        r.any("/app/user/bootpage/adduser", this::saveGuideChoices);
        // main screen (MainActivity)
        r.get("/app/sysinfo/get", this::setting);
        // the app's switches (recommend, invoice, aleph_online, yearReport...): {result, data: {key: value}}
        r.get("/app/sysConfig/get", this::config);
        r.get("/app/imagedetail/get", this::popup);
        r.any("/app/install", call -> log(call, "install"));
        r.any("/app/start", call -> log(call, "start"));
        r.any("/app/renew", call -> log(call, "renew"));
        r.any("/app/statist", call -> log(call, "use"));
        r.any("/app/accesslog", call -> log(call, "access"));
        r.any("/app/user/loginlog", call -> log(call, "login"));
        r.get("/app/sysmessage/count/{clientid}", call -> Answer.json(obj("result", unread(call, "0", ""))));
        r.get("/app/user/message/count/get/{type}", this::messageCount);
        r.get("/app/user/message/get/{type}", this::messages);
        r.get("/app/sysmessage/list/{clientid}", call -> Answer.json(messageList(call, "0", "")));
        r.get("/apkupdate/nlc_mobile_update.xml", this::updateInfo);
        r.get("/apkupdate/{file}", this::apk);
        // home tab (HomeFragment_V3)
        r.get("/app/ads", this::ads);
        r.get("/app/wenjin/today", call -> article(call, 0));
        // WenJin reading (DataCenter): the styles {result, count, data}, the reading of a date
        // {result, count, data} whose wjdate is a date object, and the search over the readings (array)
        r.get("/app/wjreader/style", call -> Answer.json(obj("result", true, "count", call.store().table("readerStyles").size(),
                "data", Store.array(call.store().table("readerStyles")))));
        r.get("/app/wjreader/get", this::readingOfDate);
        r.get("/app/wenjin/search", call -> Answer.json(Store.array(stationSearch(call, "wenjin"))));
        // station search (DataCenter.getNCLStationSearchData): the category's records holding "search" (array)
        for (String kind : new String[]{"news", "notice", "subject", "trailer"}) {
            r.get("/app/" + kind + "/search", call -> Answer.json(Store.array(stationSearch(call, kind))));
        }
        r.get("/app/wenjin/yestoday", call -> article(call, -1));
        r.get("/app/middleinfo", this::middleInfo);
        r.get("/app/librarian/recommend/home/get", call -> modules(call, "home"));
        r.get("/app/librarian/recommend/res/get", call -> modules(call, "res"));
        r.get("/app/subject/get", this::subjects);
        // a subject's page (GetData.getSubject*): its record, praise count {result, count}, catalog
        // nodes (SubjectCatalogBean[]: all, the leaves, a node's ancestors) and a node's content
        r.get("/app/subject/{id}", call -> detail(call, "subjects", "subjectid"));
        r.get("/app/subject/praisecount/{id}", call -> Answer.json(obj("result", true,
                "count", marks(call.store(), null, "subject", call.var("id"), "praise").size())));
        r.get("/app/subject/catalog", call -> Answer.json(Store.array(catalogEntries(call))));
        r.get("/app/subject/getallleaves", call -> {
            List<JSONObject> leaves = catalog(call, call.param("subjectid", ""));
            leaves.removeIf(c -> "1".equals(c.optString("isdir")));
            return Answer.json(Store.array(leaves));
        });
        r.get("/app/subject/getancestor", this::ancestors);
        r.get("/app/subject/content/{id}", call -> {
            JSONObject node = call.store().find("catalogs", "id", call.var("id"));
            return node == null ? Answer.json(404, obj("result", false, "msg", "不存在: " + call.var("id"))) : Answer.json(node);
        });
        // news and notices from the home tab: pages of the newest first, filtered by "search"
        r.any("/app/news/get", call -> {
            JSONObject page = newest(call, "news");
            return Answer.json(page.put("total", page.remove("count")));
        });
        r.any("/app/notice/get", call -> Answer.json(newest(call, "notices").put("result", true)));
        r.get("/app/news/{id}", call -> detail(call, "news", "newsid"));
        r.get("/app/notice/{id}", call -> detail(call, "notices", "noticeid"));
        r.get("/app/news/related/{id}", this::relatedNews);
        // lectures (DataCenter): {total, rows} newest first, each with its praise count; detail with its counts; reminders {result}
        r.any("/app/trailer/get", call -> {
            JSONObject page = newest(call, "trailers");
            JSONArray rows = page.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                rows.getJSONObject(i).put("praisecount", String.valueOf(marks(call.store(), null, "trailer", rows.getJSONObject(i).optString("trailerid"), "praise").size()));
            }
            return Answer.json(page.put("total", call.store().table("trailers").size()));
        });
        r.get("/app/trailer/{id}", call -> detail(call, "trailers", "trailerid"));
        r.any("/app/user/alert", call -> remind(call, true));
        r.any("/app/user/calalert", call -> remind(call, false));
        r.any("/app/user/chkalert", this::isReminded);
        // collect and praise of news, notices, subjects and lectures (GetData, DataCenter): the user's
        // lists are arrays of the records; an action answers {result} true when it changed something
        for (String kind : MARKED.keySet()) {
            String base = "/app/user/" + kind;
            r.get(base + "/mycollect", call -> marked(call, kind, "collect"));
            r.get(base + "/mypraise", call -> marked(call, kind, "praise"));
            r.any(base + "/addcollect/{id}", call -> mark(call, kind, "collect", true));
            r.any(base + "/cancollect/{id}", call -> mark(call, kind, "collect", false));
            r.any(base + "/praise/{id}", call -> mark(call, kind, "praise", true));
            r.any(base + "/praise/clear", this::clearPraise);
            r.get(base + "/iscollect/{id}", call -> isMarked(call, kind, "collect"));
            r.get(base + "/ispraise/{id}", call -> isMarked(call, kind, "praise"));
        }
        // borrowing (GetData.getBorrowData): {result, data: [...]} of the user's loans and holds
        r.get("/app/user/loanhistory", call -> mine(call, "loanHistory"));
        r.get("/app/user/curhold", call -> mine(call, "holds"));
        r.any("/app/user/canholdreq", this::cancelHold);
        // catalogue search (DataCenter, OPAC and the joint catalogue): query is the JSON of the search
        // form (WRD any word, WTI title, WAU author, WSU subject, ISB isbn; WSL room, WYR year); books
        // {count, data}, counts {count}, the rooms' counts [OPACLibraryBean]
        r.get("/app/opac/books", call -> catalogPage(call, "opacBooks"));
        r.get("/app/opac/alllibbookcount", call -> Answer.json(obj("count", catalogFound(call, "opacBooks").size())));
        r.get("/app/opac/everycollectnum", this::roomCounts);
        r.get("/app/olcc/books", call -> catalogPage(call, "olccBooks"));
        r.get("/app/olcc/alllibbookcount", call -> Answer.json(obj("count", catalogFound(call, "olccBooks").size())));
        // a catalogue record's copies {iteml, items}, holds on a copy {success, msg}, the user's
        // deposits {national, foreign} and the pick-up places of a copy's status {result, data}
        r.get("/app/opac/nlcitem", this::copies);
        r.any("/app/user/holdreq", this::placeHold);
        r.any("/app/user/pledgecash", call -> call.user() == null ? notLoggedIn() : Answer.json(obj(
                "national", call.user().optInt("pledgeNational"), "foreign", call.user().optInt("pledgeForeign"))));
        r.get("/app/user/enholdselectlocation", call -> envelope(true, Store.array(Store.search(call.store().table("pickupPlaces"),
                call.param("item_status_code", ""), "item_status_code")), ""));
        // search screens' hot words (DataCenter.getHotWord / getOlccHotWord): HotWordBean, most searched first
        r.get("/app/hotword/get", this::hotWords);
        // other apps (GetData.getOtherAppData): AppBean {result, list} of the asked os
        r.get("/app/thirdapp/get", this::otherApps);
        // the databases of the resources screen (CheckRequestUtil.getDataBase): HomeDbBean[], hasPermission for the user
        r.get("/app/database/get", this::databases);
        // overdue fees (PayData): the list {result, data: [PayBean]}, its sum {result, count, alephState},
        // the payment channels {national, foreign} and the notice {result, data: {content, state}}
        r.get("/app/user/pay/list", this::fees);
        r.get("/app/user/pay/summoney", this::feeSum);
        r.get("/app/user/pay/power", call -> Answer.json(obj("result", true, "national", setting(call.store(), "pay_national"),
                "foreign", setting(call.store(), "pay_foreign"))));
        r.get("/app/user/pay/notice", call -> envelope(true, obj("content", setting(call.store(), "pay_notice"),
                "state", call.user() != null && !myFees(call).isEmpty() ? "1" : "0"), ""));
        // reader card re-binding (CardRequestUtil): the card's own login checked, {result, msg}
        r.any("/app/user/updateBind", this::bindCard);
        r.any("/app/updatePhoneBind", this::bindCard);
        // share screens (SharePictureData): the card picture {result, src}; a share counted {result}
        r.get("/app/share/pic", call -> Answer.json(obj("result", true, "src", setting(call.store(), "wjdynamics"))));
        r.any("/app/share/count", call -> log(call, "share"));
        // magazine reading (HomeData.getBratevelSdkData / sendBratevelLog)
        r.any("/app/user/readtx/browse", call -> log(call, "magazine"));
        r.get("/app/user/readtx/get", call -> envelope(true, new JSONArray(), ""));
        // push on/off (GetData.openJPush / closeJPush)
        r.any("/app/user/aliasadjust", this::aliasAdjust);
        r.get("/app/wjdynamics/get", call -> Answer.json(obj("result", true, "image", setting(call.store(), "wjdynamics"))));
        r.any("/app/jpush/updateregistration", this::pushRegistration);
        r.get("/app/user/gethomepagetip", this::tips);
        r.any("/app/user/isclickhomepagetip", this::readTips);
        r.get("/app/user/borinfonew", this::borrows);
        r.get("/open/online/visitorType/list", call -> Answer.json(obj("result", true, "data", Store.array(call.store().table("visitorTypes")))));
        r.post("/open/online/visitorreg", this::visitorRegistration);
        // bookshelf tab (BookFragment_V3): {result, rows: MediaSourceBean1}
        r.get("/app/user/metadata/bookshelf/get", this::bookshelf);
        // reading time of a resource (MediaSourceUtils, GetData.sendSourceLog)
        r.any("/app/user/reslog", call -> log(call, "resource"));
        // digital resources search (OkHttpUtil.getMediaSource / getMediaSourceCount): {result, data: [MediaSourceBean]}, {result, data: {total}}
        r.get("/app/metadata/search", call -> Answer.json(obj("result", true, "data", Store.array(mediaPage(call)))));
        r.get("/app/metadata/searchCount", call -> Answer.json(obj("result", true, "data", obj("total", mediaFound(call).size()))));
        // person tab (PersonFragment_V3): reader card expiry and extension
        r.get("/app/user/getexpiretime", this::expiry);
        r.any("/app/user/cardextension", this::extendCard);
    }

    // ---- the envelope of this server: {result: true|false, msg, data}

    static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static Answer envelope(boolean ok, Object data, String msg) throws JSONException {
        JSONObject o = obj("result", ok, "msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return Answer.json(o);
    }

    /** The answer to a call that needs a login and carries no valid token. */
    private static Answer notLoggedIn() throws JSONException {
        return Answer.json(obj("result", false, "code", "401", "msg", "请先登录"));
    }

    private static String setting(Store store, String key) {
        JSONObject row = store.find("settings", "key", key);
        return row == null ? null : row.optString("value");
    }

    private static JSONObject copy(JSONObject row, String... dropped) throws JSONException {
        JSONObject out = new JSONObject(row.toString());
        for (String name : dropped) {
            out.remove(name);
        }
        return out;
    }

    // ---- login and tokens

    private Answer login(Call call) throws JSONException {
        String name = firstOf(call, "username", "account", "loginAccount", "userName", "mobile");
        String password = firstOf(call, "password", "pwd", "passWord");
        if (name == null || password == null) {
            return Answer.json(obj("result", "400", "msg", "用户名和密码不能为空"));
        }
        JSONObject user = findUser(call.store(), name);
        if (user == null || !Store.passwordMatches(user, password)) {
            return Answer.json(obj("result", "402", "msg", "用户名或密码错误", "phoneBind", "0"));
        }
        return Answer.json(loginBean(call.store(), user));
    }

    private Answer sendCode(Call call, String mobile) throws JSONException {
        if (!mobile.matches("1\\d{10}")) {
            return envelope(false, null, "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000));
        List<JSONObject> codes = call.store().table("codes");
        codes.removeIf(c -> mobile.equals(c.optString("mobile")));
        codes.add(obj("mobile", mobile, "code", code));
        return envelope(true, null, "验证码已发送");
    }

    private Answer phoneLogin(Call call) throws JSONException {
        String mobile = firstOf(call, "mobile", "phone", "username");
        String code = firstOf(call, "code", "password", "smscode");
        JSONObject sent = call.store().find("codes", "mobile", mobile);
        if (sent == null || !sent.optString("code").equals(code)) {
            return Answer.json(obj("result", "405", "msg", "验证码错误"));
        }
        call.store().table("codes").remove(sent);
        JSONObject user = call.store().find("users", "mobile", mobile);
        if (user == null) {
            return Answer.json(obj("result", "402", "msg", "该手机号未注册"));
        }
        return Answer.json(loginBean(call.store(), user));
    }

    private static JSONObject findUser(Store store, String name) {
        for (String field : new String[]{"account", "username", "mobile", "cardno", "email"}) {
            JSONObject user = store.find("users", field, name);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private static String firstOf(Call call, String... names) {
        for (String name : names) {
            String value = call.param(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** What a login answers (the app's LoginBean): the user without the password, and new tokens. */
    static JSONObject loginBean(Store store, JSONObject user) throws JSONException {
        JSONObject bean = copy(user, "password", "expiretime", "isextension");
        bean.put("result", "200").put("msg", "登录成功");
        bean.put("token", store.issueToken(user));
        bean.put("ssotoken", store.issueToken(user));
        String refresh = store.issueToken(user);
        store.table("refreshTokens").add(obj("token", refresh, "account", user.optString("account")));
        bean.put("refresh_token", refresh);
        return bean;
    }

    private Answer refreshToken(Call call) throws JSONException {
        String given = firstOf(call, "refreshToken", "refresh_token");
        JSONObject row = call.store().find("refreshTokens", "token", given);
        if (row == null) {
            return Answer.json(obj("result", false, "msg", "refresh token 无效"));
        }
        call.store().table("refreshTokens").remove(row);
        JSONObject user = call.store().userForToken(given);
        call.store().revoke(given);
        String refresh = call.store().issueToken(user);
        call.store().table("refreshTokens").add(obj("token", refresh, "account", row.optString("account")));
        return Answer.json(obj("result", true, "access_token", call.store().issueToken(user), "refresh_token", refresh));
    }

    private Answer ssoLogin(Call call) throws JSONException {
        String name = firstOf(call, "username", "account", "loginAccount");
        String password = firstOf(call, "password", "pwd");
        JSONObject user = name == null ? null : findUser(call.store(), name);
        if (user == null || !Store.passwordMatches(user, password)) {
            return Answer.json(obj("result", false, "msg", "用户名或密码错误"));
        }
        JSONObject bean = loginBean(call.store(), user);
        return Answer.json(obj("result", true, "access_token", bean.get("ssotoken"), "refresh_token", bean.get("refresh_token")));
    }

    private Answer register(Call call, boolean realName) throws JSONException {
        String mobile = call.param("mobile", "");
        String password = call.param("password", "");
        JSONObject sent = call.store().find("codes", "mobile", mobile);
        if (sent == null || !sent.optString("code").equals(call.param("code", ""))) {
            return Answer.json(obj("success", false, "msg", "短信码错误"));
        }
        if (password.length() < 6 || realName && (call.param("name", "").isEmpty() || call.param("cardno", "").isEmpty())) {
            return Answer.json(obj("success", false, "msg", "注册信息不完整"));
        }
        if (findUser(call.store(), mobile) != null) {
            return Answer.json(obj("success", false, "msg", "创建失败，读者账号重复"));
        }
        call.store().table("codes").remove(sent);
        call.store().table("users").add(obj("account", mobile, "username", mobile, "password", password,
                "mobile", mobile, "realname", call.param("name", ""), "role", realName ? "JS0002" : "JS0001",
                "cardno", "", "phoneBind", "1", "aliasstatus", "1"));
        return Answer.json(obj("success", true, "msg", "注册成功"));
    }

    private Answer changePassword(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return Answer.json(obj("result", false, "message", "please login"));
        }
        String newPwd = call.param("newpwd", "");
        if (!Store.passwordMatches(user, call.param("oldpwd", ""))) {
            return Answer.json(obj("result", false, "message", "用户名、密码不正确"));
        }
        if (newPwd.length() < 6) {
            return Answer.json(obj("result", false, "message", "新密码至少6位"));
        }
        user.put("password", newPwd);
        return envelope(true, null, "密码修改成功");
    }

    private Answer uploadPicture(Call call) throws JSONException {
        Call.Upload file = call.upload("file");
        if (file == null || file.data.length == 0) {
            return envelope(false, null, "没有上传的图片");
        }
        String name = "sugg" + (call.store().table("pictures").size() + 1) + "_" + file.fileName;
        call.store().table("pictures").add(obj("picname", name, "size", file.data.length));
        return envelope(true, obj("picname", name), "上传成功");
    }

    private Answer saveSuggestion(Call call) throws JSONException {
        String content = call.param("content", "");
        String username = call.param("username", "");
        if (content.trim().isEmpty() || username.isEmpty()) {
            return envelope(false, null, "意见内容不能为空");
        }
        JSONObject row = obj("username", username, "content", content, "time", call.param("time", LocalDate.now().toString()),
                "type", call.param("type", ""), "picurl", call.param("picurl", ""), "qq", call.param("qq", ""),
                "email", call.param("email", ""), "phone", call.param("phone", ""), "answer", "", "anstime", "");
        call.store().table("suggestions").add(row);
        return envelope(true, null, "发送成功");
    }

    private Answer suggestions(Call call) throws JSONException {
        String username = call.param("username", "");
        JSONArray list = new JSONArray();
        for (JSONObject row : call.store().table("suggestions")) {
            if (username.equals(row.optString("username"))) {
                list.put(copy(row));
            }
        }
        return envelope(true, obj("list", list), "");
    }

    // ---- guide

    private Answer bootPage(Call call) throws JSONException {
        List<JSONObject> guide = call.store().table("guide");
        if (guide.isEmpty()) {
            return envelope(true, new JSONArray(), "");
        }
        JSONArray pushed = new JSONArray();
        for (JSONObject s : call.store().table("subjects")) {
            if (s.optBoolean("push")) {
                pushed.put(obj("subject_id", s.optString("subjectid"), "subject_pic", s.optString("pic"),
                        "subject_title", s.optString("title"), "remarks", s.optString("introduce")));
            }
        }
        JSONArray data = new JSONArray().put(copy(guide.get(0))).put(obj("showstate", false, "subject", pushed));
        return envelope(true, data, "");
    }

    private Answer saveGuideChoices(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject guide = call.store().table("guide").isEmpty() ? new JSONObject() : call.store().table("guide").get(0);
        String age = call.param("agetype", "");
        if (!age.isEmpty() && !contains(guide.optJSONArray("agetype"), age)) {
            return envelope(false, null, "年龄段无效: " + age);
        }
        user.put("sex", call.param("sex", "0")).put("agetype", age).put("liketype", call.param("liketype", ""));
        return envelope(true, null, "保存成功");
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    // ---- main screen

    private Answer setting(Call call) throws JSONException {
        String value = setting(call.store(), call.param("key", ""));
        if (value == null) {
            return Answer.json(obj("result", false, "message", "无此配置"));
        }
        return Answer.json(obj("result", true, "message", value.matches("\\d+") ? (Object) Long.parseLong(value) : value));
    }

    private Answer config(Call call) throws JSONException {
        JSONObject data = new JSONObject();
        for (JSONObject row : call.store().table("settings")) {
            String value = row.optString("value");
            data.put(row.optString("key"), value.matches("\\d+") ? (Object) Integer.parseInt(value) : value);
        }
        // the resource kinds (resourceTypes) with their channels (resourceChannels of the kind), as ViewPageBean
        JSONArray kinds = new JSONArray();
        for (JSONObject kind : call.store().table("resourceTypes")) {
            JSONArray channels = new JSONArray();
            for (JSONObject channel : call.store().table("resourceChannels")) {
                if (channel.optInt("type") == kind.optInt("type")) {
                    channels.put(copy(channel, "type"));
                }
            }
            kinds.put(obj("type", kind.optInt("type"), "canOpen", kind.optBoolean("canOpen"), "data", channels));
        }
        data.put("listConfig", kinds);
        return envelope(true, data, "");
    }

    /** The pop-up of the day (AdPopWindow): the one whose dates hold today, else ispop 0. */
    private Answer popup(Call call) throws JSONException {
        String today = LocalDate.now().toString();
        for (JSONObject p : call.store().table("popups")) {
            if (p.optString("from").compareTo(today) <= 0 && today.compareTo(p.optString("to")) <= 0) {
                return Answer.json(copy(p, "from", "to"));
            }
        }
        return Answer.json(obj("ispop", 0));
    }

    private Answer log(Call call, String kind) throws JSONException {
        JSONObject row = obj("kind", kind, "time", System.currentTimeMillis(), "body", call.bodyText());
        JSONObject user = call.user();
        if (user != null) {
            row.put("account", user.optString("account"));
        }
        call.store().table("logs").add(row);
        return envelope(true, null, "ok");
    }

    private static List<JSONObject> messagesOf(Call call, String type, String account) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : call.store().table("messages")) {
            if (type.equals(m.optString("type")) && account.equals(m.optString("account"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** Unread messages of a type: 0 when none, as the main screen's red point reads "result". */
    private static int unread(Call call, String type, String account) {
        int n = 0;
        for (JSONObject m : messagesOf(call, type, account)) {
            n += m.optBoolean("read") ? 0 : 1;
        }
        return n;
    }

    private Answer messageCount(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        return Answer.json(obj("result", unread(call, call.var("type"), user.optString("account"))));
    }

    /** The messages not yet fetched, as a bare array: the message screens add them to what they keep. */
    private JSONArray messageList(Call call, String type, String account) throws JSONException {
        List<JSONObject> all = messagesOf(call, type, account);
        all.removeIf(m -> m.optBoolean("read"));
        JSONArray out = new JSONArray();
        for (JSONObject m : Store.page(all, call.intParam(1, "page", "pageNum"), call.intParam(20, "rows", "pagesize", "pageSize"))) {
            out.put(copy(m, "account"));
            m.put("read", true);
        }
        return out;
    }

    private Answer messages(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        return Answer.json(messageList(call, call.var("type"), user.optString("account")));
    }

    /** The latest release as the update XML the update check reads. */
    private Answer updateInfo(Call call) {
        JSONObject latest = latestRelease(call.store());
        if (latest == null) {
            return Answer.error(404, "Not Found", "no release");
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "  <version_code>" + latest.optInt("version_code") + "</version_code>\n"
                + "  <version_name>" + latest.optString("version_name") + "</version_name>\n"
                + "  <url>" + latest.optString("url") + "</url>\n"
                + "  <size>" + latest.optLong("size") + "</size>\n"
                + "  <force>" + latest.optInt("force") + "</force>\n"
                + "  <description>" + latest.optString("description") + "</description>\n"
                + "</update>\n";
        return Answer.text(200, "text/xml;charset=UTF-8", xml);
    }

    private static JSONObject latestRelease(Store store) {
        JSONObject latest = null;
        for (JSONObject r : store.table("releases")) {
            if (latest == null || r.optInt("version_code") > latest.optInt("version_code")) {
                latest = r;
            }
        }
        return latest;
    }

    /** A release's package: as many bytes as its record's size (a stand-in, not an installable APK). */
    private Answer apk(Call call) {
        for (JSONObject r : call.store().table("releases")) {
            if (r.optString("url").endsWith("/" + call.var("file"))) {
                byte[] body = new byte[(int) r.optLong("size")];
                Arrays.fill(body, (byte) 'A');
                return new Answer(200, "application/vnd.android.package-archive", body);
            }
        }
        return Answer.error(404, "Not Found", "no such file " + call.var("file"));
    }

    // ---- home tab

    /** The banners (HomeViewPagerDataBean[]): those shown (status 1), in their order. */
    private Answer ads(Call call) throws JSONException {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject ad : call.store().table("ads")) {
            if ("1".equals(ad.optString("status"))) {
                shown.add(ad);
            }
        }
        shown.sort((a, b) -> Integer.compare(a.optInt("seq"), b.optInt("seq")));
        return Answer.json(Store.array(shown));
    }

    /** The reading of the day (ArticleContentBean), turning through the articles day by day. */
    private Answer article(Call call, int dayOffset) throws JSONException {
        List<JSONObject> articles = call.store().table("articles");
        if (articles.isEmpty()) {
            return Answer.json(new JSONObject());
        }
        LocalDate day = LocalDate.now().plusDays(dayOffset);
        JSONObject a = copy(articles.get((int) Math.floorMod(day.toEpochDay(), (long) articles.size())));
        a.put("wjdate", day.toString()).put("wjyear", String.valueOf(day.getYear())).put("wjmonth", String.valueOf(day.getMonthValue()));
        return Answer.json(a);
    }

    private Answer readingOfDate(Call call) throws JSONException {
        // the date part of what the caller sends: a date, or a search hit's wjdate with its time
        LocalDate day = LocalDate.parse(call.param("date", LocalDate.now().toString()).split(" ")[0]);
        List<JSONObject> articles = call.store().table("articles");
        if (articles.isEmpty()) {
            return Answer.json(obj("result", false, "count", 0));
        }
        JSONObject a = copy(articles.get((int) Math.floorMod(day.toEpochDay(), (long) articles.size())));
        long millis = day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        // the date as java.util.Date writes itself: years from 1900, months from 0, day of week from Sunday
        a.put("wjdate", obj("year", day.getYear() - 1900, "month", day.getMonthValue() - 1, "date", day.getDayOfMonth(),
                "day", day.getDayOfWeek().getValue() % 7, "hours", 0, "minutes", 0, "seconds", 0, "time", millis,
                "timezoneOffset", 0));
        a.put("wjyear", String.valueOf(day.getYear())).put("wjmonth", String.valueOf(day.getMonthValue()));
        // this screen's bean reads the id as a number: the reading's number
        a.put("id", a.optInt("pid"));
        return Answer.json(obj("result", true, "count", 1, "data", a));
    }

    /** A page of a category's records (news, notice, subject, trailer, wenjin) holding "search". */
    private static List<JSONObject> stationSearch(Call call, String kind) {
        String table = "wenjin".equals(kind) ? "articles" : MARKED.get(kind)[0];
        String[] fields = "wenjin".equals(kind) ? new String[]{"shiju", "geyan", "sjsource", "gysource"}
                : new String[]{"title", "content", "introduce", "speaker"};
        List<JSONObject> found = Store.search(call.store().table(table), call.param("search", ""), fields);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : Store.page(found, call.intParam(1, "page", "pageNum"), call.intParam(10, "rows", "pagesize", "pageSize"))) {
            try {
                out.add(copy(row, "push").put("pubTime", row.optString("time")).put("columnname", kind));
                if ("wenjin".equals(kind)) { // the latest day up to today whose reading this is (as wjreader/get turns them)
                    long today = LocalDate.now().toEpochDay(), n = call.store().table(table).size();
                    LocalDate day = LocalDate.ofEpochDay(today - Math.floorMod(today - call.store().table(table).indexOf(row), n));
                    out.get(out.size() - 1).put("wjdate", day + " 00:00:00");
                }
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
        return out;
    }

    /** The newest news, notice and lecture, in that order (the home tab reads [0] and [1]). */
    private Answer middleInfo(Call call) throws JSONException {
        JSONArray out = new JSONArray();
        for (String table : new String[]{"news", "notices", "trailers"}) {
            JSONObject newest = null;
            for (JSONObject row : call.store().table(table)) {
                if (newest == null || row.optString("time").compareTo(newest.optString("time")) > 0) {
                    newest = row;
                }
            }
            if (newest != null) {
                out.put(copy(newest, "content"));
            }
        }
        return Answer.json(out);
    }

    /** The librarian's modules of a place (RecommendModule[]), each with its books' records. */
    private Answer modules(Call call, String place) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : call.store().table("modules")) {
            if (!place.equals(m.optString("place"))) {
                continue;
            }
            JSONObject module = copy(m, "place", "books");
            JSONArray books = new JSONArray();
            JSONArray ids = m.optJSONArray("books");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject book = call.store().find("books", "Cbid", ids.getString(i));
                if (book != null) {
                    books.put(book);
                }
            }
            out.put(module.put("recommenList", books));
        }
        return Answer.json(out);
    }

    /** Subjects (SubjectListBean): {total, rows} of the page asked for, filtered by title. */
    private Answer subjects(Call call) throws JSONException {
        List<JSONObject> found = Store.search(call.store().table("subjects"), call.param("title", call.param("search", "")), "title", "introduce");
        List<JSONObject> page = Store.page(found, call.intParam(1, "page"), call.intParam(10, "rows"));
        JSONArray rows = new JSONArray();
        for (JSONObject s : page) {
            rows.put(copy(s, "push"));
        }
        return Answer.json(obj("total", found.size(), "rows", rows));
    }

    /** A page of a table's records, newest first, whose title or content holds "search": {count, rows}. */
    private static JSONObject newest(Call call, String table) throws JSONException {
        List<JSONObject> found = Store.search(call.store().table(table), call.param("search", call.param("title", "")), "title", "content");
        found.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONArray rows = new JSONArray();
        for (JSONObject row : Store.page(found, call.intParam(1, "page", "pageNum"), call.intParam(10, "rows", "pagesize", "pageSize"))) {
            rows.put(copy(row).put("pubTime", row.optString("time")));
        }
        return obj("count", found.size(), "rows", rows);
    }

    private static Answer detail(Call call, String table, String idField) throws JSONException {
        JSONObject row = call.store().find(table, idField, call.var("id"));
        if (row == null) {
            return Answer.json(404, obj("result", false, "msg", "不存在: " + call.var("id")));
        }
        JSONObject out = copy(row).put("result", true).put("pubTime", row.optString("time"));
        for (Map.Entry<String, String[]> kind : MARKED.entrySet()) {
            if (kind.getValue()[0].equals(table)) {
                JSONObject user = call.user();
                String id = call.var("id");
                out.put("praisecount", String.valueOf(marks(call.store(), null, kind.getKey(), id, "praise").size()))
                        .put("collectcount", String.valueOf(marks(call.store(), null, kind.getKey(), id, "collect").size()))
                        .put("ispraise", user != null && !marks(call.store(), user, kind.getKey(), id, "praise").isEmpty())
                        .put("iscollect", user != null && !marks(call.store(), user, kind.getKey(), id, "collect").isEmpty())
                        .put("isremind", user != null && call.store().find("reminders", "key", user.optString("account") + "/" + id) != null);
            }
        }
        return Answer.json(out);
    }

    private Answer relatedNews(Call call) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : call.store().table("news")) {
            if (!row.optString("newsid").equals(call.var("id"))) {
                out.put(copy(row).put("pubTime", row.optString("time")));
            }
        }
        return Answer.json(out);
    }

    /** A subject's catalog nodes in tree order: each parent before its children, by cseq. */
    private static List<JSONObject> catalog(Call call, String subjectid) {
        List<JSONObject> nodes = Store.search(call.store().table("catalogs"), subjectid, "subjectid");
        List<JSONObject> out = new ArrayList<>();
        addChildren(nodes, "root", out);
        return out;
    }

    /** The entries right under a catalog node ("catalogid"; the subject's top when none), in order. */
    private static List<JSONObject> catalogEntries(Call call) {
        String parent = call.param("catalogid", "root");
        List<JSONObject> out = catalog(call, call.param("subjectid", ""));
        out.removeIf(c -> !parent.equals(c.optString("pid")));
        return out;
    }

    private static void addChildren(List<JSONObject> nodes, String pid, List<JSONObject> out) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject n : nodes) {
            if (pid.equals(n.optString("pid"))) {
                children.add(n);
            }
        }
        children.sort((a, b) -> Integer.compare(a.optInt("cseq"), b.optInt("cseq")));
        for (JSONObject c : children) {
            out.add(c);
            addChildren(nodes, c.optString("id"), out);
        }
    }

    /** The node and its ancestors, from the top down. */
    private Answer ancestors(Call call) throws JSONException {
        List<JSONObject> chain = new ArrayList<>();
        JSONObject node = call.store().find("catalogs", "id", call.param("catalogid", ""));
        while (node != null && chain.size() < 50) {
            chain.add(0, node);
            node = call.store().find("catalogs", "id", node.optString("pid"));
        }
        return Answer.json(Store.array(chain));
    }

    // ---- collect, praise and reminders

    /** kind in the app's paths -> its table and id field */
    static final Map<String, String[]> MARKED = new LinkedHashMap<>();

    static {
        MARKED.put("news", new String[]{"news", "newsid"});
        MARKED.put("notice", new String[]{"notices", "noticeid"});
        MARKED.put("subject", new String[]{"subjects", "subjectid"});
        MARKED.put("trailer", new String[]{"trailers", "trailerid"});
    }

    /** The marks of a kind and action, of the user (all users when null) and the id (all when null). */
    private static List<JSONObject> marks(Store store, JSONObject user, String kind, String id, String action) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.table("marks")) {
            if (kind.equals(m.optString("kind")) && action.equals(m.optString("action"))
                    && (user == null || user.optString("account").equals(m.optString("account")))
                    && (id == null || id.equals(m.optString("id")))) {
                out.add(m);
            }
        }
        return out;
    }

    private Answer marked(Call call, String kind, String action) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        String[] table = MARKED.get(kind);
        JSONArray out = new JSONArray();
        for (JSONObject m : marks(call.store(), user, kind, null, action)) {
            JSONObject row = call.store().find(table[0], table[1], m.optString("id"));
            if (row != null) {
                out.put(copy(row, "push").put("pubTime", row.optString("time")));
            }
        }
        return Answer.json(out);
    }

    /** Adds (on) or removes the user's marks of the comma-separated ids; result true when one changed. */
    private Answer mark(Call call, String kind, String action, boolean on) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        String[] table = MARKED.get(kind);
        boolean changed = false;
        for (String id : call.var("id").split(",")) {
            id = id.trim();
            List<JSONObject> mine = marks(call.store(), user, kind, id, action);
            if (on && mine.isEmpty() && call.store().find(table[0], table[1], id) != null) {
                call.store().table("marks").add(obj("account", user.optString("account"), "kind", kind, "id", id, "action", action));
                changed = true;
            } else if (!on && !mine.isEmpty()) {
                call.store().table("marks").removeAll(mine);
                changed = true;
            }
        }
        return envelope(changed, null, changed ? "ok" : "无变化");
    }

    private Answer clearPraise(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        String kind = call.path()[2];
        List<JSONObject> mine = marks(call.store(), user, kind, null, "praise");
        call.store().table("marks").removeAll(mine);
        return envelope(true, null, "已清空 " + mine.size());
    }

    private Answer isMarked(Call call, String kind, String action) throws JSONException {
        JSONObject user = call.user();
        return Answer.json(obj("result", user != null && !marks(call.store(), user, kind, call.var("id"), action).isEmpty()));
    }

    private Answer remind(Call call, boolean on) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        String id = call.param("trailerid", "");
        if (call.store().find("trailers", "trailerid", id) == null) {
            return envelope(false, null, "无此讲座: " + id);
        }
        String key = user.optString("account") + "/" + id;
        JSONObject row = call.store().find("reminders", "key", key);
        if (on == (row != null)) {
            return envelope(false, null, on ? "已提醒" : "未提醒");
        }
        if (on) {
            call.store().table("reminders").add(obj("key", key, "date", call.param("date", "")));
        } else {
            call.store().table("reminders").remove(row);
        }
        return envelope(true, null, "ok");
    }

    private Answer isReminded(Call call) throws JSONException {
        JSONObject user = call.user();
        String key = (user == null ? "" : user.optString("account")) + "/" + call.param("trailerid", "");
        return Answer.json(obj("result", user != null && call.store().find("reminders", "key", key) != null));
    }

    // ---- borrowing, hot words, other apps, push

    private Answer mine(Call call, String table) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : Store.search(call.store().table(table), user.optString("account"), "account")) {
            data.put(copy(row, "account"));
        }
        return envelope(true, data, "");
    }

    /** The catalogue records of the query's fields, in the bases asked for (all when none). */
    private static List<JSONObject> catalogFound(Call call, String table) throws JSONException {
        JSONObject query = new JSONObject(call.param("query", "{}"));
        String[][] fields = {{"WRD", "title", "author", "zhuti", "subject", "name"}, {"WTI", "title", "name"},
                {"WAU", "author"}, {"WSU", "zhuti", "subject"}, {"ISB", "isbn"}, {"WSL", "library"}, {"WYR", "publishYear", "year"}};
        List<JSONObject> found = new ArrayList<>(call.store().table(table));
        for (String[] f : fields) {
            String value = query.optString(f[0]);
            if (!value.isEmpty()) {
                found = Store.search(found, value, java.util.Arrays.copyOfRange(f, 1, f.length));
            }
        }
        String bases = call.param("base", "");
        if (!bases.isEmpty()) {
            List<String> wanted = java.util.Arrays.asList(bases.split(","));
            found.removeIf(b -> !wanted.contains(b.optString("base")));
        }
        return found;
    }

    private Answer catalogPage(Call call, String table) throws JSONException {
        List<JSONObject> found = catalogFound(call, table);
        JSONArray data = new JSONArray();
        for (JSONObject row : Store.page(found, call.intParam(1, "page", "pageNum"), call.intParam(10, "rows", "pagesize", "pageSize"))) {
            data.put(copy(row));
        }
        return Answer.json(obj("count", found.size(), "data", data));
    }

    private Answer copies(Call call) throws JSONException {
        JSONArray copies = new JSONArray();
        JSONArray labels = new JSONArray();
        for (JSONObject copy : Store.search(call.store().table("opacItems"), call.param("doc_number", ""), "doc_number")) {
            copies.put(copy(copy));
            labels.put(copy.optString("sub_library_desc"));
        }
        return Answer.json(obj("iteml", copies, "items", labels));
    }

    /** A hold on the copy of that barcode: only one a user, and only where the copy allows holds. */
    private Answer placeHold(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return Answer.json(obj("success", "false", "msg", "请先登录"));
        }
        JSONObject copy = call.store().find("opacItems", "barcode", call.param("barcode", ""));
        if (copy == null || !copy.optBoolean("hold_allowed")) {
            return Answer.json(obj("success", "false", "msg", "该册不可预约"));
        }
        for (JSONObject hold : call.store().table("holds")) {
            if (user.optString("account").equals(hold.optString("account")) && copy.optString("doc_number").equals(hold.optString("z37_doc_number"))) {
                return Answer.json(obj("success", "false", "msg", "已预约"));
            }
        }
        JSONObject book = call.store().find("opacBooks", "doc_number", copy.optString("doc_number"));
        // the copy's item sequence (its place among the record's copies, in tens) and the hold's place in the record's queue
        List<JSONObject> copies = Store.search(call.store().table("opacItems"), copy.optString("doc_number"), "doc_number");
        List<JSONObject> queue = Store.search(call.store().table("holds"), copy.optString("doc_number"), "z37_doc_number");
        String today = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT));
        call.store().table("holds").add(obj("account", user.optString("account"), "z37_request_date", today,
                "z37_doc_number", copy.optString("doc_number"), "z37_sequence", String.format(Locale.ROOT, "%04d", call.store().table("holds").size() + 1),
                "z37_print_status", "A", "library", copy.optString("sub_library_desc"), "call_no", copy.optString("call_no_1"),
                "title", book == null ? "" : book.optString("title"), "year", book == null ? "" : book.optString("publishYear"),
                "z37_item_sequence", String.format(Locale.ROOT, "%06d", (copies.indexOf(copy) + 1) * 10),
                "z37_status_sequence", String.format(Locale.ROOT, "%02d", queue.size() + 1), "author", book == null ? "" : book.optString("author")));
        return Answer.json(obj("success", "true", "msg", "预约成功"));
    }

    /** How many of the query's records each reading room holds. */
    private Answer roomCounts(Call call) throws JSONException {
        Map<String, JSONObject> rooms = new LinkedHashMap<>();
        for (JSONObject book : catalogFound(call, "opacBooks")) {
            JSONObject room = rooms.computeIfAbsent(book.optString("library"), code -> new JSONObject());
            room.put("code", book.optString("library")).put("name", book.optString("libraryName"))
                    .put("num", String.valueOf(Integer.parseInt(room.optString("num", "0")) + 1));
        }
        return Answer.json(new JSONArray(rooms.values()));
    }

    /** Cancels the user's hold whose z37_sequence (?seq=, or doc number ?docnum=) is given, as ReserveFragment sends them. */
    private Answer cancelHold(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        String seq = call.param("seq", call.param("docnum", ""));
        for (JSONObject hold : call.store().table("holds")) {
            if (user.optString("account").equals(hold.optString("account"))
                    && (seq.equals(hold.optString("z37_sequence")) || seq.equals(hold.optString("z37_doc_number")))) {
                call.store().table("holds").remove(hold);
                return Answer.json(obj("success", true, "msg", "取消预约成功"));
            }
        }
        return Answer.json(obj("success", false, "msg", "无此预约"));
    }

    private Answer hotWords(Call call) throws JSONException {
        List<JSONObject> words = Store.search(call.store().table("hotwords"), call.param("type", ""), "type");
        words.sort((a, b) -> Integer.compare(b.optInt("seacount"), a.optInt("seacount")));
        return Answer.json(obj("result", true, "data", Store.array(words)));
    }

    private Answer otherApps(Call call) throws JSONException {
        List<JSONObject> apps = Store.search(call.store().table("apps"), call.param("os", ""), "os");
        return Answer.json(obj("result", "true", "list", Store.array(apps)));
    }

    private Answer sendMailCode(Call call) throws JSONException {
        String mail = call.param("mail", "");
        if (!mail.matches("[^@\\s]+@[^@\\s]+")) {
            return envelope(false, null, "邮箱格式不正确");
        }
        List<JSONObject> codes = call.store().table("codes");
        codes.removeIf(c -> mail.equals(c.optString("mobile")));
        codes.add(obj("mobile", mail, "code", String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000))));
        return envelope(true, null, "验证码已发送");
    }

    private Answer databases(Call call) throws JSONException {
        boolean loggedIn = call.user() != null;
        List<JSONObject> shown = Store.search(call.store().table("databases"), "1", "status");
        shown.sort((a, b) -> Integer.compare(a.optInt("seq"), b.optInt("seq")));
        JSONArray out = new JSONArray();
        for (JSONObject db : shown) {
            out.put(copy(db).put("hasPermission", loggedIn || "0".equals(db.optString("permission"))));
        }
        return Answer.json(out);
    }

    private static List<JSONObject> myFees(Call call) {
        return Store.search(call.store().table("fees"), call.user().optString("account"), "account");
    }

    private Answer fees(Call call) throws JSONException {
        if (call.user() == null) {
            return notLoggedIn();
        }
        JSONArray data = new JSONArray();
        for (JSONObject fee : myFees(call)) {
            data.put(copy(fee, "account"));
        }
        return Answer.json(obj("result", "true", "data", data));
    }

    private Answer feeSum(Call call) throws JSONException {
        if (call.user() == null) {
            return notLoggedIn();
        }
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (JSONObject fee : myFees(call)) {
            sum = sum.add(new java.math.BigDecimal(fee.optString("z31_sum", "0")));
        }
        return Answer.json(obj("result", true, "count", sum.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(),
                "alephState", "1"));
    }

    /** Binds the caller (its token, or the third-party token given) to the reader card whose login is given. */
    private Answer bindCard(Call call) throws JSONException {
        String name = firstOf(call, "username", "account");
        JSONObject card = name == null ? null : findUser(call.store(), name);
        if (card == null || !Store.passwordMatches(card, call.param("password", ""))) {
            return envelope(false, null, "读者卡号或密码错误");
        }
        card.put("boundToken", call.token());
        return envelope(true, null, "绑定成功");
    }

    private Answer aliasAdjust(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        String status = call.param("aliasstatus", "");
        if (!status.matches("[01]")) {
            return envelope(false, null, "aliasstatus 只能是 0 或 1");
        }
        user.put("aliasstatus", status);
        return envelope(true, null, "ok");
    }

    private Answer pushRegistration(Call call) throws JSONException {
        String id = call.param("registrationId", "");
        if (id.isEmpty()) {
            return envelope(false, null, "registrationId 不能为空");
        }
        List<JSONObject> registrations = call.store().table("pushRegistrations");
        registrations.removeIf(p -> id.equals(p.optString("registrationId")));
        registrations.add(obj("registrationId", id, "loginAccount", call.param("loginAccount", ""),
                "platform", call.param("platform", ""), "channel", call.param("channel", "")));
        return envelope(true, null, "ok");
    }

    /** The user's unread reminders (TipBean[]); result false when there are none. */
    private Answer tips(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray data = new JSONArray();
        for (JSONObject t : call.store().table("tips")) {
            if (user.optString("account").equals(t.optString("account")) && "1".equals(t.optString("isClick"))) {
                data.put(copy(t, "account"));
            }
        }
        return envelope(data.length() > 0, data, "");
    }

    private Answer readTips(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        int n = 0;
        for (String id : call.param("id", "").split(",")) {
            JSONObject t = call.store().find("tips", "id", id.trim());
            if (t != null && user.optString("account").equals(t.optString("account"))) {
                t.put("isClick", "0");
                n++;
            }
        }
        return envelope(n > 0, null, n > 0 ? "ok" : "无此提醒");
    }

    private Answer borrows(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JSONObject> mine = Store.search(call.store().table("borrows"), user.optString("account"), "account");
        JSONArray data = new JSONArray();
        for (JSONObject b : mine) {
            // status "2": overdue by diffDays; else diffDays are left until the due date
            long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(b.optString("duedate")));
            data.put(copy(b, "account").put("status", days < 0 ? "2" : "1").put("diffDays", String.valueOf(Math.abs(days))));
        }
        return envelope(true, data, "");
    }

    private Answer visitorRegistration(Call call) throws JSONException {
        String type = call.param("visitorType", "");
        String name = call.param("visitorName", "");
        String phone = call.param("visitorPhone", "");
        String date = call.param("visitDate", "");
        if (call.store().find("visitorTypes", "code", type) == null) {
            return Answer.json(400, obj("result", false, "msg", "参观类型无效: " + type));
        }
        if (name.isEmpty() || !phone.matches("1\\d{10}") || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Answer.json(400, obj("result", false, "msg", "姓名、手机号或日期不正确"));
        }
        JSONObject row = obj("id", "v" + (call.store().table("visitors").size() + 1), "visitorType", type,
                "visitorName", name, "visitorPhone", phone, "visitDate", date);
        call.store().table("visitors").add(row);
        return envelope(true, row, "登记成功");
    }

    // ---- bookshelf tab

    /** The user's shelf: result and rows of MediaSourceBean1 (the book or resource records with their state, keys in lower case). */
    private Answer bookshelf(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray rows = new JSONArray();
        for (JSONObject entry : call.store().table("bookshelf")) {
            if (user.optString("account").equals(entry.optString("account"))) {
                JSONObject book = MainResourceRoutes.resource(call.store(), entry.optString("Cbid"));
                if (book != null) {
                    rows.put(lowerCaseKeys(book));
                }
            }
        }
        return Answer.json(obj("result", true, "total", rows.length(), "rows", rows));
    }

    static JSONObject lowerCaseKeys(JSONObject row) throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            out.put(key.toLowerCase(Locale.ROOT), row.get(key));
        }
        return out;
    }

    // ---- digital resources search

    /** The books whose field "type" (title, authorName, cbs...; title when unknown) holds "content", of "mediatype" if given. */
    private static List<JSONObject> mediaFound(Call call) {
        String field = call.param("type", "title");
        if ("freeType".equals(field)) { // a channel's list (ListFragment): the channel's name is the books' category
            field = "categoryid";
        }
        List<JSONObject> books = call.store().table("books");
        if (!books.isEmpty() && !books.get(0).has(field)) {
            field = "title";
        }
        List<JSONObject> found = Store.search(books, call.param("content", call.param("search", "")), field);
        String media = call.param("mediatype", "");
        if (!media.isEmpty()) {
            found.removeIf(b -> !media.equals(b.optString("mediaType")));
        }
        return found;
    }

    private static List<JSONObject> mediaPage(Call call) {
        return Store.page(mediaFound(call), call.intParam(1, "page", "pageNum"), call.intParam(10, "rows", "pagesize", "pageSize"));
    }

    // ---- person tab

    private Answer expiry(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        return envelope(true, obj("expiretime", user.optString("expiretime"), "isextension", user.optString("isextension")), "");
    }

    /** Extends a reader card that may be extended by a year; it can't be extended twice. */
    private Answer extendCard(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        if (!"1".equals(user.optString("isextension"))) {
            return envelope(false, null, "当前读者证不可延期");
        }
        LocalDate until = LocalDate.parse(user.optString("expiretime")).plusYears(1);
        user.put("expiretime", until.toString()).put("isextension", "0");
        return envelope(true, obj("expiretime", until.toString()), "延期成功");
    }
}
