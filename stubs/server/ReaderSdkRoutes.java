package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the reader SDK's server (com.mellalix.readsdk): the service.do command protocol on
 * m.readhome.example, m.readsdk.example and m.readservice.example, and usage tracking
 * (sdkCollect.do on m.library.example). A service.do call is a form POST of cmd and value; value is
 * JSON {appId, siteId, userId, timeStamp, hashCode = MD5(timeStamp + MD5 key), data}, data the
 * call's fields as JSON, DES-encrypted (BaseAction/DESUtil) with the user's token from login, or
 * with the site's secret key before login. Answers are {resultCode, returnObject} (1000 success),
 * computed from stubs/server/readsdk.json and the logins, shares and tracking calls made while the
 * server runs.
 */
public final class ReaderSdkRoutes implements Routes {

    static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";
    static final int OK = 1000;
    static final int BAD_SIGN = 1001;
    static final int CONFLICT = 1003;
    static final int NO_SITE = 1004;
    static final int BAD_LOGIN = 1005;
    static final int NEED_LOGIN = 2012;
    static final int NOT_FOUND = 1006;
    static final int UNKNOWN_CMD = 9999;

    private JSONObject data;
    /** The token of each reader-SDK user id; a new login replaces the one before. */
    private final Map<Long, String> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> shares = new ArrayList<>();

    @Override
    public void register(Registry all) {
        try {
            File file = new File(new File(Store.DATA).getParentFile(), "readsdk.json");
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read readsdk.json", e);
        }
        Registry r = all.hosts("m.readhome.example", "m.readsdk.example", "m.readservice.example");
        r.post("/read_home/service.do", this::service);
        r.post("/nlc_read_home/service.do", this::service);
        r.get("/read_home/media/{file}", this::media);
        all.hosts("m.library.example").get("/read_data_collect/sdkCollect.do", this::collect);
    }

    private static Answer reply(int code, Object returnObject) throws JSONException {
        return Answer.json(new JSONObject().put("resultCode", code).put("returnObject", returnObject));
    }

    private Answer service(Call call) throws Exception {
        String cmd = call.param("cmd");
        JSONObject value;
        try {
            value = new JSONObject(call.param("value", ""));
        } catch (JSONException e) {
            return reply(BAD_SIGN, "参数错误");
        }
        if (cmd == null || !Store.md5(value.optString("timeStamp") + MD5_KEY).equals(value.optString("hashCode"))) {
            return reply(BAD_SIGN, "签名错误");
        }
        JSONObject site = find("sites", "siteId", value.optLong("siteId"));
        if (site == null || !site.optString("appId").equals(value.optString("appId"))) {
            return reply(NO_SITE, "机构不存在");
        }
        long userId = value.optLong("userId");
        String key = userId > 0 ? tokens.get(userId) : site.optString("secretKey");
        JSONObject fields;
        try {
            fields = new JSONObject(decrypt(value.optString("data"), key == null ? "" : key));
        } catch (Exception e) {
            // a token that a later login replaced: the account is in use on another device
            return userId > 0 ? reply(CONFLICT, "您的账号已在另一设备登录") : reply(BAD_SIGN, "数据无法解密");
        }
        switch (cmd) {
            case "qrySiteInfo":
                JSONObject info = new JSONObject(site.toString());
                info.remove("appId");
                info.remove("secretKey");
                return reply(OK, info);
            case "qrySiteNavList":
                return reply(OK, navs(site.getLong("siteId"), fields.optString("isDiscoveryShow")));
            case "login":
                return login(call, fields);
            case "addShare":
                return share(userId, fields);
            case "qryAllChapter":
                return reply(OK, allChapters(fields.optLong("resourceId")));
            case "qryFileInfo":
                return fileInfo(fields.optLong("chapterId"));
            default:
                Answer answer = resourceCmd(cmd, userId, fields);
                return answer != null ? answer : reply(UNKNOWN_CMD, "未知命令 " + cmd);
        }
    }

    /** Who has liked, favoured or shelved each resource: "cmd kind:resType:resId" -> user ids. */
    private final Map<String, java.util.Set<Long>> marks = new ConcurrentHashMap<>();

    private java.util.Set<Long> marked(String kind, JSONObject fields) {
        return marks.computeIfAbsent(kind + ":" + fields.optInt("resType") + ":" + fields.optLong("resId"),
                k -> ConcurrentHashMap.newKeySet());
    }

    /** The detail, search and browse commands of the SDK's screens (readsdk.json resourceInfos, hotWords). */
    private Answer resourceCmd(String cmd, long userId, JSONObject fields) throws JSONException {
        switch (cmd) {
            case "qryResourceInfo": {
                JSONObject info = find("resourceInfos", "resId", fields.optLong("resourceId"));
                return info == null ? reply(UNKNOWN_CMD, "资源不存在") : reply(OK, info);
            }
            case "qryCommendNum":
                return reply(OK, new JSONObject().put("commendNum", marked("commend", fields).size())
                        .put("isCommend", marked("commend", fields).contains(userId) ? 1 : 0));
            case "qryCollect":
            case "qryBookrack":
                return reply(OK, new JSONObject().put("status",
                        marked(cmd.substring(3).toLowerCase(), fields).contains(userId) ? 1 : 0));
            case "setCommendFlag":
            case "setCollect":
            case "setBookrack": {
                if (userId <= 0) {
                    return reply(NEED_LOGIN, "请先登录");
                }
                boolean on = (cmd.equals("setCommendFlag") ? fields.optInt("flag") : fields.optInt("status")) == 1;
                java.util.Set<Long> users = marked(cmd.equals("setCommendFlag") ? "commend" : cmd.substring(3).toLowerCase(), fields);
                String kind = cmd.equals("setCommendFlag") ? "commend" : cmd.substring(3).toLowerCase();
                String markKey = kind + ":" + fields.optInt("resType") + ":" + fields.optLong("resId") + ":" + userId;
                if (on) {
                    users.add(userId);
                    markIds.computeIfAbsent(markKey, k -> nextId());
                } else {
                    users.remove(userId);
                    markIds.remove(markKey);
                }
                return reply(OK, "操作成功");
            }
            case "qryHotSearchList":
                return reply(OK, data.optJSONArray("hotWords"));
            case "qrySearchList": {
                String content = fields.optString("content").trim();
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject info : rows("resourceInfos")) {
                    boolean typeOk = fields.optString("bigType").isEmpty() || fields.optString("bigType").equals(info.optString("type"));
                    if (typeOk && !content.isEmpty() && (info.optString("name").contains(content) || info.optString("author").contains(content))) {
                        hits.add(info);
                    }
                }
                return reply(OK, resultPage(hits, fields));
            }
            case "qryReadUserLikeList": {
                List<JSONObject> all = rows("resourceInfos");
                all.sort((a, b) -> Integer.compare(b.optInt("readNum"), a.optInt("readNum")));
                return reply(OK, resultPage(all, fields));
            }
            case "qryBannerList":
                return reply(OK, new JSONArray(matching("banners", "navId", fields.optLong("navId"))));
            case "qryCategoryList":
                return reply(OK, new JSONArray(matching("categories", "resourceType", fields.optLong("resourceType", 1))));
            case "qrySiteColumnList": {
                List<JSONObject> columns = matching("columns", "navRelationId", fields.optLong("navRelationId"));
                columns.sort((a, b) -> Integer.compare(a.optInt("sortNum"), b.optInt("sortNum")));
                return reply(OK, new JSONArray(columns));
            }
            case "qryColumnResList": {
                JSONObject column = find("columns", "columnId", fields.optLong("columnId"));
                if (column == null) {
                    return reply(UNKNOWN_CMD, "栏目不存在");
                }
                List<JSONObject> infos = new ArrayList<>();
                JSONArray ids = column.optJSONArray("resIds");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject info = find("resourceInfos", "resId", ids.optLong(i));
                    if (info != null) {
                        infos.add(info);
                    }
                }
                return reply(OK, resultPage(infos, fields).getJSONArray("list"));
            }
            case "qryChapterList": {
                List<JSONObject> chapters = new ArrayList<>();
                for (JSONObject c : matching("chapters", "resId", fields.optLong("resourceId"))) {
                    // type 1 a volume heading, 2 a chapter
                    chapters.add(new JSONObject(c.toString()).put("type", c.optInt("type", 2)));
                }
                return reply(OK, new JSONArray(Store.page(chapters, fields.optInt("pageNum", 1), fields.optInt("pageSize", 10))));
            }
            case "qryCommentList": {
                List<JSONObject> found = new ArrayList<>();
                synchronized (comments) {
                    for (int i = comments.size() - 1; i >= 0; i--) {
                        JSONObject c = comments.get(i);
                        if (c.optLong("resId") == fields.optLong("resId") && c.optInt("resType") == fields.optInt("resType")) {
                            found.add(c);
                        }
                    }
                }
                JSONArray list = new JSONArray(Store.page(found, fields.optInt("pageNum", 1), fields.optInt("pageSize", 10)));
                return reply(OK, new JSONObject().put("list", list).put("totalCount", found.size()));
            }
            case "addComment": {
                if (userId <= 0) {
                    return reply(NEED_LOGIN, "请先登录");
                }
                if (fields.optString("content").trim().isEmpty()) {
                    return reply(UNKNOWN_CMD, "评论内容不能为空");
                }
                synchronized (comments) {
                    long commentId = comments.size() + 1;
                    comments.add(new JSONObject().put("commentId", commentId).put("resId", fields.optLong("resId"))
                            .put("resType", fields.optInt("resType")).put("content", fields.optString("content"))
                            .put("userId", userId).put("nickName", "读者" + userId)
                            .put("toUserId", fields.optLong("toUserId")).put("createTime", String.valueOf(System.currentTimeMillis())));
                    return reply(OK, String.valueOf(commentId));
                }
            }
            case "qryTopicList":
                return reply(OK, new JSONArray(Store.page(rows("topics"), fields.optInt("pageNum", 1), fields.optInt("pageSize", 10))));
            case "qryTopicInfo": {
                JSONObject topic = find("topics", "topicId", fields.optLong("topicId"));
                if (topic == null) {
                    return reply(UNKNOWN_CMD, "专题不存在");
                }
                return reply(OK, new JSONObject().put("topicInfo", topic)
                        .put("topicGroupList", new JSONArray(matching("topicGroups", "topicId", topic.getLong("topicId")))));
            }
            case "qryTopicGroupResList": {
                JSONObject group = find("topicGroups", "groupId", fields.optLong("groupId"));
                List<JSONObject> infos = new ArrayList<>();
                JSONArray ids = group == null ? null : group.optJSONArray("resIds");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject info = find("resourceInfos", "resId", ids.optLong(i));
                    if (info != null) {
                        infos.add(info);
                    }
                }
                return reply(OK, resultPage(infos, fields).getJSONArray("list"));
            }
            case "qryFakeSiteNavInfo":
                for (JSONObject nav : rows("navs")) {
                    if (nav.optString("openUrl").equals(fields.optString("openUrl"))) {
                        return reply(OK, nav);
                    }
                }
                return reply(UNKNOWN_CMD, "导航不存在");
            case "qryCategoryResList": {
                List<JSONObject> infos = matching("resourceInfos", "categoryId", fields.optLong("categoryId"));
                JSONArray list = resultPage(infos, fields).getJSONArray("list");
                // a magazine category lists its brands
                for (JSONObject brand : Store.page(matching("magBrands", "categoryId", fields.optLong("categoryId")),
                        fields.optInt("pageNum", 1), fields.optInt("pageSize", 10))) {
                    list.put(new JSONObject().put("resId", brand.optLong("resId")).put("resType", 2).put("magBrandEty", brand));
                }
                return reply(OK, list);
            }
            default:
                Answer answer = magazineCmd(cmd, fields);
                return answer != null ? answer : readerCmd(cmd, userId, fields);
        }
    }

    /** Magazines (readsdk.json magazines, magBrands, magArticles): an issue is a magazine by magId. */
    private Answer magazineCmd(String cmd, JSONObject fields) throws JSONException {
        switch (cmd) {
            case "qryMagInfo": {
                JSONObject mag = find("magazines", "magId", fields.optLong("magId"));
                return mag == null ? reply(NOT_FOUND, "期刊不存在") : reply(OK, mag);
            }
            case "qryMagsListByBrand":
            case "qryPreviousMagList": {
                JSONObject mag = find("magazines", "magId", fields.optLong("magId"));
                long brandId = cmd.equals("qryMagsListByBrand") ? fields.optLong("brandId") : mag == null ? -1 : mag.optLong("brandId");
                List<JSONObject> issues = new ArrayList<>();
                for (JSONObject m : matching("magazines", "brandId", brandId)) {
                    if (m != mag) {
                        issues.add(new JSONObject(m.toString()).put("resId", m.optLong("magId")));
                    }
                }
                issues.sort((a, b) -> Long.compare(b.optLong("magId"), a.optLong("magId")));
                JSONArray page = new JSONArray(Store.page(issues, fields.optInt("pageNum", 1), fields.optInt("pageSize", 10)));
                return reply(OK, cmd.equals("qryMagsListByBrand") ? page : new JSONObject().put("list", page));
            }
            case "qryMagArticleList": {
                List<JSONObject> articles = new ArrayList<>();
                for (JSONObject a : matching("magArticles", "magId", fields.optLong("magId"))) {
                    articles.add(new JSONObject(a.toString()).put("articlesCount", 0).put("content", ""));
                }
                for (JSONObject a : articles) {
                    a.put("articlesCount", articles.size());
                }
                return reply(OK, new JSONArray(Store.page(articles, fields.optInt("pageNum", 1), fields.optInt("pageSize", 10))));
            }
            case "qryMagArticleDetail": {
                JSONObject a = find("magArticles", "articleId", fields.optLong("articleId"));
                if (a == null) {
                    return reply(NOT_FOUND, "文章不存在");
                }
                List<JSONObject> all = matching("magArticles", "magId", a.optLong("magId"));
                int i = all.indexOf(a);
                return reply(OK, new JSONObject(a.toString()).put("articlesCount", all.size())
                        .put("previousArticleId", i > 0 ? all.get(i - 1).optLong("articleId") : 0)
                        .put("nextArticleId", i < all.size() - 1 ? all.get(i + 1).optLong("articleId") : 0));
            }
            default:
                return null;
        }
    }

    /** Bookmarks and read records of a user, or before login of a device (uaInfo). */
    private final List<JSONObject> bookmarks = new ArrayList<>();
    private final List<JSONObject> readRecords = new ArrayList<>();
    /** The id of each mark (like, favourite, shelf entry): "kind:resType:resId:userId" -> id. */
    private final Map<String, Long> markIds = new ConcurrentHashMap<>();
    private long lastId = 100;

    private synchronized long nextId() {
        return ++lastId;
    }

    private static String owner(long userId, JSONObject fields) {
        String ua = fields.optString("uaInfo");
        return userId > 0 ? "u" + userId : ua.isEmpty() || ua.equals("null") ? null : "ua" + ua;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** A resource (resType 1) or magazine (2) as a list entry of the "my" lists. */
    private JSONObject entry(long id, int resType, long resId) throws JSONException {
        JSONObject e = new JSONObject().put("id", id).put("resId", resId).put("resType", resType);
        return resType == 2 ? e.put("magInfo", find("magazines", "magId", resId))
                : e.put("resourceInfo", find("resourceInfos", "resId", resId));
    }

    private static JSONObject listOf(List<JSONObject> all, JSONObject fields) throws JSONException {
        return new JSONObject().put("list", new JSONArray(Store.page(all, fields.optInt("pageNum", 1), fields.optInt("pageSize", 10))))
                .put("totalCount", all.size());
    }

    /** The reader's own lists: bookmarks, read records, shelf, favourites, likes and comments. */
    private Answer readerCmd(String cmd, long userId, JSONObject fields) throws JSONException {
        String owner = owner(userId, fields);
        switch (cmd) {
            case "qryChapterDetails": {
                JSONObject c = find("chapters", "chapterId", fields.optLong("chapterId"));
                if (c == null) {
                    return reply(NOT_FOUND, "章节不存在");
                }
                List<JSONObject> all = chapters(c.getLong("resId"));
                int i = all.indexOf(c);
                JSONObject info = find("resourceInfos", "resId", c.getLong("resId"));
                return reply(OK, new JSONArray().put(new JSONObject().put("url", c.optString("url"))
                        .put("chapterName", c.optString("chapterName")).put("chapterIntro", c.optString("content"))
                        .put("coverUrl", info == null ? "" : info.optString("coverUrl"))
                        .put("prevChapterId", i > 0 ? all.get(i - 1).getLong("chapterId") : 0)
                        .put("nextChapterId", i < all.size() - 1 ? all.get(i + 1).getLong("chapterId") : 0)));
            }
            case "qryCategoryColumnList":
                return reply(OK, new JSONArray(matching("columns", "categoryId", fields.optLong("categoryId"))));
            case "qryIsbnSearch":
                for (JSONObject info : rows("resourceInfos")) {
                    if (!fields.optString("ISBN").isEmpty() && info.optString("isbn").equals(fields.optString("ISBN"))) {
                        return reply(OK, info);
                    }
                }
                return reply(NOT_FOUND, "未找到该图书");
            case "qryRanking": {
                // rank types: 1 views, 2 reads, 4 favourites, 5 comments, 6 shares, 7 likes
                String[] counts = {"", "browseNum", "readNum", "", "collectNum", "commentNum", "shareNum", "commendNum"};
                int type = fields.optInt("rankType");
                String by = type > 0 && type < counts.length && !counts[type].isEmpty() ? counts[type] : "readNum";
                List<JSONObject> infos = new ArrayList<>();
                for (JSONObject info : rows("resourceInfos")) {
                    if (fields.optLong("categoryId") == 0 || info.optLong("categoryId") == fields.optLong("categoryId")) {
                        infos.add(info);
                    }
                }
                infos.sort((a, b) -> Integer.compare(b.optInt(by), a.optInt(by)));
                return reply(OK, resultPage(infos, fields).getJSONArray("list"));
            }
        }
        if (owner == null) {
            return reply(NEED_LOGIN, "请先登录");
        }
        switch (cmd) {
            case "setBookmark":
                synchronized (bookmarks) {
                    bookmarks.add(new JSONObject().put("bookmarkId", nextId()).put("owner", owner)
                            .put("resId", fields.optLong("resId")).put("resType", fields.optInt("resType"))
                            .put("chapterId", fields.optLong("chapterId")).put("chapterName", fields.optString("chapterName"))
                            .put("pageNum", fields.optInt("pageNum")).put("totalPage", fields.optInt("totalPage"))
                            .put("subTitle", fields.optString("chapterName")).put("lastReadTime", now()));
                }
                return reply(OK, "操作成功");
            case "qryBookmarkList": {
                List<JSONObject> found = new ArrayList<>();
                synchronized (bookmarks) {
                    for (JSONObject b : bookmarks) {
                        if (b.optString("owner").equals(owner) && b.optLong("resId") == fields.optLong("resId")
                                && b.optInt("resType") == fields.optInt("resType")) {
                            found.add(b);
                        }
                    }
                }
                return reply(OK, new JSONArray(found));
            }
            case "delBookmark":
                return removeOwn(bookmarks, "bookmarkId", fields.optLong("bookmarkId"), "owner", owner);
            case "addReadRecord":
                synchronized (readRecords) {
                    readRecords.removeIf(r -> r.optString("owner").equals(owner) && r.optLong("resId") == fields.optLong("resId")
                            && r.optInt("resType") == fields.optInt("resType"));
                    readRecords.add(entry(nextId(), fields.optInt("resType"), fields.optLong("resId")).put("owner", owner)
                            .put("readChapterId", fields.optLong("chapterId")).put("content", fields.optString("chapterName"))
                            .put("createTime", now()));
                }
                return reply(OK, "操作成功");
            case "qryMyReadRecord": {
                List<JSONObject> found = new ArrayList<>();
                synchronized (readRecords) {
                    for (int i = readRecords.size() - 1; i >= 0; i--) {
                        if (readRecords.get(i).optString("owner").equals(owner)) {
                            found.add(readRecords.get(i));
                        }
                    }
                }
                return reply(OK, listOf(found, fields));
            }
            case "delMyReadRecord":
                return removeOwn(readRecords, "id", fields.optLong("readRecordId"), "owner", owner);
        }
        if (userId <= 0) {
            return reply(NEED_LOGIN, "请先登录");
        }
        switch (cmd) {
            case "qryMyBookrack":
            case "qryMyCollect":
            case "qryMyCommend": {
                String kind = cmd.equals("qryMyCommend") ? "commend" : cmd.substring(5).toLowerCase();
                List<Map.Entry<String, Long>> mine = new ArrayList<>();
                for (Map.Entry<String, Long> e : markIds.entrySet()) {
                    if (e.getKey().startsWith(kind + ":") && e.getKey().endsWith(":" + userId)) {
                        mine.add(e);
                    }
                }
                mine.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                List<JSONObject> found = new ArrayList<>();
                for (Map.Entry<String, Long> e : mine) {
                    String[] k = e.getKey().split(":");
                    found.add(entry(e.getValue(), Integer.parseInt(k[1]), Long.parseLong(k[2])).put("collectId", e.getValue()));
                }
                return reply(OK, listOf(found, fields));
            }
            case "delMyBookrack":
            case "delMyCollect": {
                String kind = cmd.substring(5).toLowerCase();
                long id = fields.optLong(kind + "Id");
                for (Map.Entry<String, Long> e : markIds.entrySet()) {
                    if (e.getValue() == id && e.getKey().startsWith(kind + ":") && e.getKey().endsWith(":" + userId)) {
                        String[] k = e.getKey().split(":");
                        marks.getOrDefault(kind + ":" + k[1] + ":" + k[2], new java.util.HashSet<>()).remove(userId);
                        markIds.remove(e.getKey());
                        return reply(OK, "操作成功");
                    }
                }
                return reply(NOT_FOUND, "记录不存在");
            }
            case "qryMyComment": {
                List<JSONObject> found = new ArrayList<>();
                synchronized (comments) {
                    for (int i = comments.size() - 1; i >= 0; i--) {
                        JSONObject c = comments.get(i);
                        if (c.optLong("userId") == userId) {
                            found.add(entry(c.optLong("commentId"), c.optInt("resType"), c.optLong("resId"))
                                    .put("commentId", c.optLong("commentId")).put("content", c.optString("content"))
                                    .put("createTime", c.optString("createTime")));
                        }
                    }
                }
                return reply(OK, listOf(found, fields));
            }
            case "delComment":
                return removeOwn(comments, "commentId", fields.optLong("commentId"), "userId", String.valueOf(userId));
            default:
                return null;
        }
    }

    /** Removes the row with that id when it belongs to the caller. */
    private static Answer removeOwn(List<JSONObject> table, String idField, long id, String ownerField, String owner) throws JSONException {
        synchronized (table) {
            boolean removed = table.removeIf(r -> r.optLong(idField) == id && r.optString(ownerField).equals(owner));
            return removed ? reply(OK, "操作成功") : reply(NOT_FOUND, "记录不存在");
        }
    }

    /** The comments made while the server runs, oldest first. */
    private final List<JSONObject> comments = new ArrayList<>();

    private List<JSONObject> matching(String table, String field, long value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (row.optLong(field, -1) == value) {
                out.add(row);
            }
        }
        return out;
    }

    /** One page (pageNum from 1, pageSize) of resource infos as {list: [{resId, resType, resourceInfo}], totalCount}. */
    private static JSONObject resultPage(List<JSONObject> infos, JSONObject fields) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject info : Store.page(infos, fields.optInt("pageNum", 1), fields.optInt("pageSize", 10))) {
            list.put(new JSONObject().put("resId", info.optLong("resId")).put("resType", info.optInt("type")).put("resourceInfo", info));
        }
        return new JSONObject().put("list", list).put("totalCount", infos.size());
    }

    /** The site's navigation, by sortNum; isDiscoveryShow 0 or 1 keeps those so marked, 2 all. */
    private JSONArray navs(long siteId, String isDiscoveryShow) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject nav : rows("navs")) {
            if (nav.getLong("siteId") == siteId && (!Arrays.asList("0", "1").contains(isDiscoveryShow)
                    || isDiscoveryShow.equals(nav.optString("isDiscoveryShow")))) {
                out.add(nav);
            }
        }
        out.sort((a, b) -> Integer.compare(a.optInt("sortNum"), b.optInt("sortNum")));
        return new JSONArray(out);
    }

    /**
     * The host logs its user in with the user's account and the host's login token (or password),
     * or with a ticket that is the host's login token of the user; the answer is the SDK user id and token.
     */
    private Answer login(Call call, JSONObject fields) throws JSONException {
        JSONObject user;
        if (fields.has("ticket")) {
            user = call.store().userForToken(fields.optString("ticket"));
        } else {
            user = call.store().find("users", "account", fields.optString("account"));
            String pwd = fields.optString("pwd");
            if (user != null && user != call.store().userForToken(pwd) && !Store.passwordMatches(user, pwd)) {
                user = null;
            }
        }
        if (user == null) {
            return reply(BAD_LOGIN, "账号或密码错误");
        }
        long userId = 10000 + call.store().table("users").indexOf(user);
        String token = call.store().issueToken(user);
        tokens.put(userId, token);
        return reply(OK, new JSONObject().put("userId", userId).put("appToken", token));
    }

    /** Records a share of a known resource by a logged-in user; answers the resource's share count. */
    private Answer share(long userId, JSONObject fields) throws JSONException {
        if (userId <= 0) {
            return reply(NEED_LOGIN, "请先登录");
        }
        if (find("resources", "resId", fields.optLong("resId")) == null) {
            return reply(UNKNOWN_CMD, "资源不存在");
        }
        JSONObject share = new JSONObject(fields.toString()).put("userId", userId);
        int count = 0;
        synchronized (shares) {
            shares.add(share);
            for (JSONObject s : shares) {
                count += s.optLong("resId") == fields.optLong("resId") ? 1 : 0;
            }
        }
        return reply(OK, new JSONObject().put("resId", fields.optLong("resId")).put("shareNum", count));
    }

    /** A tracking call: kept with its page when it names the device, site and page. */
    private Answer collect(Call call) throws JSONException {
        for (String name : new String[]{"cid", "siteId", "lh"}) {
            if (call.param(name, "").isEmpty()) {
                return Answer.error(400, "Bad Request", "missing " + name);
            }
        }
        JSONObject record = new JSONObject().put("cid", call.param("cid")).put("siteId", call.param("siteId"))
                .put("uid", call.param("uid", "0")).put("lh", call.param("lh")).put("scT", call.param("scT", ""));
        call.store().table("sdkCollect").add(record);
        return reply(OK, "操作成功");
    }

    /**
     * A chapter's media file: the chapter whose url this is, as "size" bytes made from its id;
     * a "Range: bytes=N-" request gets the rest from N (206).
     */
    private Answer media(Call call) throws JSONException {
        JSONObject c = null;
        for (JSONObject row : rows("chapters")) {
            if (row.optString("url").endsWith(call.host() + call.rawPath())) {
                c = row;
            }
        }
        if (c == null) {
            return Answer.error(404, "Not Found", call.rawPath());
        }
        byte[] file = new byte[c.optInt("size")];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (c.getLong("chapterId") + i);
        }
        String range = call.header("Range");
        int from = range.isEmpty() ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from == 0) {
            return new Answer(200, "audio/mpeg", file);
        }
        return new Answer(206, "audio/mpeg", Arrays.copyOfRange(file, from, file.length))
                .header("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
    }

    /** The resource's chapters by chapterId, each with its files (page images, or its media file) as fileUrls. */
    private JSONArray allChapters(long resId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : chapters(resId)) {
            JSONArray files = new JSONArray();
            // a chapter with one media file (audio, video) gives that file
            JSONArray urls = c.has("url") ? new JSONArray().put(c.optString("url")) : c.optJSONArray("files");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                files.put(new JSONObject().put("chapterId", c.getLong("chapterId"))
                        .put("chapterName", c.optString("chapterName")).put("fileUrl", urls.getString(i)));
            }
            out.put(new JSONObject().put("chapterId", c.getLong("chapterId")).put("chapterName", c.optString("chapterName"))
                    .put("isFree", c.optInt("isFree", 1)).put("fileUrls", files));
        }
        return out;
    }

    /** The play or read URL of a chapter, with its neighbours in the same resource. */
    private Answer fileInfo(long chapterId) throws JSONException {
        JSONObject c = find("chapters", "chapterId", chapterId);
        if (c == null) {
            return reply(NOT_FOUND, "资源不存在");
        }
        List<JSONObject> all = chapters(c.getLong("resId"));
        int i = all.indexOf(c);
        JSONArray files = c.optJSONArray("files");
        return reply(OK, new JSONObject().put("url", c.optString("url", files == null ? "" : files.optString(0)))
                .put("chapterName", c.optString("chapterName")).put("chapterIntro", c.optString("chapterIntro"))
                .put("prevChapterId", i > 0 ? all.get(i - 1).getLong("chapterId") : 0)
                .put("nextChapterId", i < all.size() - 1 ? all.get(i + 1).getLong("chapterId") : 0));
    }

    private List<JSONObject> chapters(long resId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows("chapters")) {
            if (c.optLong("resId") == resId) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(a.optLong("chapterId"), b.optLong("chapterId")));
        return out;
    }

    private JSONObject find(String table, String field, long value) {
        for (JSONObject row : rows(table)) {
            if (row.optLong(field, -1) == value) {
                return row;
            }
        }
        return null;
    }

    private List<JSONObject> rows(String table) {
        JSONArray array = data.optJSONArray(table);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /** Decrypts DES/CBC/PKCS5Padding Base64 text, the first 8 bytes of the key as key and IV. */
    static String decrypt(String text, String key) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
