package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the magazine store's account and data server (public.readerhub.example,
 * public.api.example): register, login and profile (with the user record's library account, its
 * "enterprise", whose "hasbook" opens the books), the app version check, the download address of
 * a bought issue or book, the store search, browsing (home, categories, an issue's detail and its back issues: the
 * partner API on iphone.readerhub.example, chosen by its "a" parameter), favourites, follows,
 * comments, an issue's articles, the books and their categories, the account's orders, bought issues and recharge records,
 * VIP card activation (a card of the "magazineVipCards" table), and the files behind the download
 * addresses (files.example: a bought issue's or book's PDF, a bought issue's article pack), in the shapes
 * com.bratevel's ResultHandler and VersionThread parse ({status, error, data}). Nothing here pays:
 * an issue or book is bought only when its record says "purchased": "1" (set by a test's own call),
 * and a card buy is refused. Passwords and download addresses travel DES-encrypted with the key of
 * com.bratevel.phone.des.DES; registered accounts live in the store's "magazine_users" table.
 */
public final class MagazineRoutes implements Routes {

    static final String KEY = "bratevel";
    /** The newest release of the magazine app this server offers. */
    static final String RELEASE_NUMBER = "2.0", RELEASE_DATE = "2026-12-01";

    @Override
    public void register(Registry all) {
        Registry r = all.hosts("public.readerhub.example");
        r.post("/v1/User/register", this::register);
        r.post("/v1/User/login", this::login);
        r.post("/v1/User/profile/id/{id}", this::profile);
        r.post("/v1/Magazine/download/id/{id}", call -> download(call, "magazine"));
        r.post("/v1/Book/download/id/{id}", call -> download(call, "book"));
        r.post("/v1/Magazine/search/key/{key}", this::search);
        r.post("/v1/Magazine/overdue/id/{id}", this::backIssues);
        r.post("/v1/User/order/id/{id}/pay/{pay}", this::orders);
        r.post("/v1/User/recharge/id/{id}", this::recharges);
        r.post("/v1/Magazine/comment/id/{id}", call -> comments(call, "mag"));
        r.post("/v1/Book/comment/id/{id}", call -> comments(call, "book"));
        r.post("/v1/User/comment/id/{id}", this::addComment);
        r.post("/v1/User/vip/id/{id}", this::activateVip);
        r.post("/v1/User/buymagbycard/id/{id}", this::buyByCard);
        r.post("/v1/User/buybookbycard/id/{id}", this::buyByCard);
        r.post("/v1/User/follow/id/{id}", this::follow);
        r.post("/v1/User/bookshelf/id/{id}", this::bought);
        r.post("/v1/User/delorder/id/{id}", this::deleteOrder);
        r.post("/v1/Magazine/related/id/{id}", this::relatedIssues);
        r.post("/v1/Book/issue/id/{id}", this::book);
        r.post("/v1/Book/category", call -> list(call.store().table("magazineBookCategories")));
        r.post("/v1/Book/lists/id/{id}/type/{type}/sortby/{sortby}", this::categoryBooks);
        r.post("/v1/Book/related/id/{id}", call -> list(others(call.store().table("magazineBooks"), "bookId", call.var("id"))));
        r.post("/v1/Article/lists/id/{id}", call -> list(articles(call, call.var("id"))));
        r.post("/v1/Article/lists", call -> list(articles(call, null)));
        r.post("/v1/Article/read/id/{id}/type/html", this::article);
        all.hosts("iphone.readerhub.example").post("/partner/index.php", this::partner);
        Registry files = all.hosts("files.example");
        files.get("/magazine/{file}", call -> pdf(call, "magazineIssues", "magazineId"));
        files.get("/book/{file}", call -> pdf(call, "magazineBooks", "bookId"));
        files.get("/article/{file}", this::articlePack);
        all.hosts("public.api.example").post("/v1/Version/update", this::version);
    }

    private Answer register(Call call) throws JSONException {
        JSONObject account = call.json().optJSONObject("account");
        String username = account == null ? "" : account.optString("username");
        String password = account == null ? null : decrypt(account.optString("password"));
        if (username.isEmpty() || password == null || password.isEmpty()) {
            return failure("用户名或密码为空");
        }
        List<JSONObject> users = call.store().table("magazine_users");
        synchronized (users) {
            if (call.store().find("magazine_users", "username", username) != null) {
                return failure("用户名已存在");
            }
            JSONObject user = new JSONObject().put("id", String.valueOf(1000 + users.size())).put("username", username)
                    .put("password", password).put("email", account.optString("email")).put("accountBalance", 0.0)
                    .put("approved", 1).put("vipStatus", 0).put("vipDes", "");
            users.add(user);
            return success(new JSONObject().put("account", account(user)));
        }
    }

    private Answer login(Call call) throws JSONException {
        JSONObject account = call.json().optJSONObject("account");
        JSONObject user = account == null ? null : call.store().find("magazine_users", "username", account.optString("username"));
        String password = account == null ? null : decrypt(account.optString("password"));
        if (user == null || password == null || !password.equals(user.optString("password"))) {
            return failure("用户名或密码错误");
        }
        return success(new JSONObject().put("account", account(user)));
    }

    private Answer profile(Call call) throws JSONException {
        JSONObject user = call.store().find("magazine_users", "id", call.var("id"));
        if (user == null) {
            return failure("用户不存在");
        }
        JSONObject data = account(user);
        data.remove("id");
        data.remove("username");
        return success(data);
    }

    /** The bought issue's or book's file, at an address made from its id, given encrypted as the app expects. */
    private Answer download(Call call, String kind) throws JSONException {
        String id = call.var("id");
        if (!purchased(kind.equals("magazine") ? call.store().find("magazineIssues", "magazineId", id) : call.store().find("magazineBooks", "bookId", id))) {
            return failure("请先购买");
        }
        JSONObject data = new JSONObject().put("pdf", encrypt("http://files.example/" + kind + "/" + id + ".pdf"))
                .put("xflag", "").put("xtype", "pdf").put("fileSize", 0);
        if (kind.equals("magazine")) {
            data.put("article", new JSONObject().put("file", encrypt("http://files.example/article/tw" + id + ".zip")).put("fileSize", 0));
        }
        return success(data);
    }

    /** The store's magazines ("magazineIssues") and books ("magazineBooks") whose title holds the key. */
    private Answer search(Call call) throws JSONException {
        String key = call.var("key");
        return success(new JSONObject().put("mag", Store.array(Store.search(call.store().table("magazineIssues"), key, "title")))
                .put("book", Store.array(Store.search(call.store().table("magazineBooks"), key, "title"))).put("nexturl", ""));
    }

    /**
     * The store's browse calls: recommend, category, magazine_list&id=, magazine_detail&magazineId=,
     * collect&brands=&handle=, collect_list, checkLogin&id= and download_statistics.
     */
    private Answer partner(Call call) throws JSONException {
        String action = call.param("a", "");
        List<JSONObject> issues = call.store().table("magazineIssues");
        switch (action) {
            case "recommend":
                JSONObject newest = new JSONObject().put("name", "最新期刊").put("list", Store.array(newest(issues, null)))
                        .put("moreUrl", "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=magazine_list");
                return success(new JSONObject().put("ad", new JSONArray()).put("section", new JSONArray().put(new JSONObject().put("magazine", newest))));
            case "category":
                return list(call.store().table("magazineCategories"));
            case "magazine_list":
                return list(newest(issues, call.param("id", null))); // without an id: every category
            case "magazine_detail":
                JSONObject issue = call.store().find("magazineIssues", "magazineId", call.param("magazineId"));
                return issue == null ? failure("期刊不存在") : success(new JSONObject(issue.toString())
                        .put("purchased", issue.optString("purchased", "0")).put("isFollow", favourite(call, issue.optString("brandId")) == null ? 0 : 1));
            case "collect":
                return collect(call);
            case "collect_list":
                List<JSONObject> favourites = new ArrayList<>();
                for (JSONObject f : matching(call.store().table("magazineFavourites"), "username", call.param("username", ""))) {
                    JSONObject fav = call.store().find("magazineIssues", "magazineId", f.optString("magazineId"));
                    favourites.add(new JSONObject(fav == null ? "{}" : fav.toString()).put("magazineId", f.optString("magazineId"))
                            .put("brandId", f.optString("brandId")).put("favDate", f.optString("favDate")).put("issueType", "magazine"));
                }
                return list(favourites);
            case "checkLogin":
                // an issue may be downloaded without login only when its brand's issues are marked free
                boolean free = false;
                for (JSONObject i : matching(issues, "brandId", call.param("id", ""))) {
                    free |= i.optBoolean("free");
                }
                return success(new JSONObject().put("login", free ? "0" : "1"));
            case "download_statistics":
                call.store().table("magazineDownloads").add(new JSONObject().put("magazineId", call.param("magazineId", ""))
                        .put("brandId", call.param("brandId", "")));
                return success(new JSONObject());
            default:
                return failure("未知请求 " + action);
        }
    }

    /** The brand's issues older than its newest one, newest first. */
    private Answer backIssues(Call call) throws JSONException {
        List<JSONObject> issues = matching(call.store().table("magazineIssues"), "brandId", call.var("id"));
        issues.sort(NEWEST_FIRST);
        return list(issues.isEmpty() ? issues : issues.subList(1, issues.size()));
    }

    /** The user's orders with the asked pay state (0 unpaid, 1 paid), each with its issue as orderDetail. */
    private Answer orders(Call call) throws JSONException {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : matching(call.store().table("magazineOrders"), "userId", call.var("id"))) {
            if (call.var("pay").equals(order.optString("status"))) {
                JSONObject issue = call.store().find("magazineIssues", "magazineId", order.optString("magazineId"));
                // an issue the store no longer has keeps just its id
                JSONObject detail = issue == null ? new JSONObject().put("magazineId", order.optString("magazineId"))
                        : new JSONObject(issue.toString()).put("orderContent", issue.optString("title") + " " + issue.optString("issue"));
                orders.add(new JSONObject(order.toString()).put("orderDetail", new JSONArray().put(detail.put("issueType", "mag"))));
            }
        }
        return list(orders);
    }

    private Answer recharges(Call call) throws JSONException {
        List<JSONObject> records = matching(call.store().table("magazineRecharges"), "userId", call.var("id"));
        return Answer.json(new JSONObject().put("status", 1).put("error", "no")
                .put("data", new JSONObject().put("list", Store.array(records))).put("nexturl", ""));
    }

    /** The favourite of the brand by the body's user, or null. */
    private static JSONObject favourite(Call call, String brandId) {
        for (JSONObject f : matching(call.store().table("magazineFavourites"), "username", call.param("username", ""))) {
            if (f.optString("brandId").equals(brandId)) {
                return f;
            }
        }
        return null;
    }

    /** handle 1 adds the brand (brands=) to the user's favourites, 2 takes it out. */
    private Answer collect(Call call) throws JSONException {
        String brandId = call.param("brands", "");
        if (call.param("username", "").isEmpty() || brandId.isEmpty()) {
            return failure("参数错误");
        }
        List<JSONObject> table = call.store().table("magazineFavourites");
        synchronized (table) {
            JSONObject have = favourite(call, brandId);
            if ("2".equals(call.param("handle"))) {
                table.remove(have);
            } else if (have == null) {
                table.add(new JSONObject().put("username", call.param("username")).put("brandId", brandId)
                        .put("magazineId", call.param("magazineId", "")).put("favDate", java.time.LocalDate.now().toString()));
            }
        }
        return success(new JSONObject());
    }

    /** The comments on the issue or book ("type" mag or book), newest first. */
    private Answer comments(Call call, String type) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : matching(call.store().table("magazineComments"), "id", call.var("id"))) {
            if (c.optString("type").equals(type)) {
                rows.add(0, c);
            }
        }
        return list(rows);
    }

    /** A comment of the user on an issue or book: {id, type, content}. */
    private Answer addComment(Call call) throws JSONException {
        JSONObject user = call.store().find("magazine_users", "id", call.var("id"));
        String content = call.param("content", "").trim();
        if (user == null) {
            return failure("请先登录");
        }
        if (content.isEmpty() || call.param("id", "").isEmpty()) {
            return failure("评论内容为空");
        }
        List<JSONObject> table = call.store().table("magazineComments");
        table.add(new JSONObject().put("commentId", "c" + (table.size() + 1)).put("id", call.param("id"))
                .put("type", call.param("type", "mag")).put("content", content).put("user", user.optString("username"))
                .put("commentDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return success(new JSONObject());
    }

    /** A VIP card (sn and password of an unused "magazineVipCards" record) makes the user VIP for its months. */
    private Answer activateVip(Call call) throws JSONException {
        JSONObject user = call.store().find("magazine_users", "id", call.var("id"));
        JSONObject card = call.store().find("magazineVipCards", "sn", call.param("sn", ""));
        if (user == null) {
            return failure("请先登录");
        }
        if (card == null || !card.optString("password").equals(call.param("password")) || card.has("usedBy")) {
            return failure("卡号或密码错误");
        }
        card.put("usedBy", user.optString("id"));
        user.put("vipStatus", 1).put("vipDes", "VIP " + java.time.LocalDate.now().plusMonths(card.optInt("months", 12)) + " 到期");
        return success(new JSONObject());
    }

    /** No reading card can be had here: a card buy is refused. */
    private Answer buyByCard(Call call) throws JSONException {
        return failure(call.store().find("magazine_users", "id", call.var("id")) == null ? "请先登录" : "没有可用的阅读卡");
    }

    /** Without brandId: the user's followed brands, each with its newest issue; with it, handle 1 follows, 2 unfollows. */
    private Answer follow(Call call) throws JSONException {
        List<JSONObject> table = call.store().table("magazineFollows");
        String brandId = call.param("brandId", "");
        if (!brandId.isEmpty()) {
            synchronized (table) {
                table.removeIf(f -> f.optString("userId").equals(call.var("id")) && f.optString("brandId").equals(brandId));
                if (!"2".equals(call.param("handle"))) {
                    table.add(new JSONObject().put("userId", call.var("id")).put("brandId", brandId));
                }
            }
            return success(new JSONObject());
        }
        List<JSONObject> brands = new ArrayList<>();
        for (JSONObject f : matching(table, "userId", call.var("id"))) {
            List<JSONObject> issues = newest(matching(call.store().table("magazineIssues"), "brandId", f.optString("brandId")), null);
            brands.add(new JSONObject().put("brandId", f.optString("brandId")).put("hasNew", 0).put("issue", Store.array(issues))
                    .put("brandName", issues.isEmpty() ? "" : issues.get(0).optString("title")));
        }
        return list(brands);
    }

    /** The issues of the user's paid orders. */
    private Answer bought(Call call) throws JSONException {
        List<JSONObject> issues = new ArrayList<>();
        for (JSONObject order : matching(call.store().table("magazineOrders"), "userId", call.var("id"))) {
            JSONObject issue = call.store().find("magazineIssues", "magazineId", order.optString("magazineId"));
            if (order.optInt("status") == 1 && issue != null) {
                issues.add(issue);
            }
        }
        return list(issues);
    }

    /** Deletes the user's order whose id comes DES-encrypted as "orderId". */
    private Answer deleteOrder(Call call) throws JSONException {
        JSONObject order = call.store().find("magazineOrders", "id", decrypt(call.param("orderId", "")));
        if (order == null || !order.optString("userId").equals(call.var("id"))) {
            return failure("订单不存在");
        }
        call.store().table("magazineOrders").remove(order);
        return list(new ArrayList<>());
    }

    /** The newest issues of the other brands of the issue's category. */
    private Answer relatedIssues(Call call) throws JSONException {
        JSONObject issue = call.store().find("magazineIssues", "magazineId", call.var("id"));
        if (issue == null) {
            return failure("期刊不存在");
        }
        List<JSONObject> related = newest(call.store().table("magazineIssues"), issue.optString("categoryId"));
        related.removeIf(i -> i.optString("brandId").equals(issue.optString("brandId")));
        return list(related);
    }

    private Answer book(Call call) throws JSONException {
        JSONObject book = call.store().find("magazineBooks", "bookId", call.var("id"));
        return book == null ? failure("图书不存在") : success(new JSONObject(book.toString()).put("purchased", book.optString("purchased", "0")));
    }

    /** The category's books: newest first, or by date as "sortby" says (timeUp: oldest first) when "type" is sort. */
    private Answer categoryBooks(Call call) throws JSONException {
        List<JSONObject> books = matching(call.store().table("magazineBooks"), "categoryId", call.var("id"));
        books.sort(call.var("type").equals("sort") && call.var("sortby").equals("timeUp") ? NEWEST_FIRST.reversed() : NEWEST_FIRST);
        return list(books);
    }

    private static List<JSONObject> others(List<JSONObject> rows, String field, String id) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (!row.optString(field).equals(id)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** The articles of the issue (all, newest first, when none is given), each with its issue's title. */
    private static List<JSONObject> articles(Call call, String magazineId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : magazineId == null ? call.store().table("magazineArticles") : matching(call.store().table("magazineArticles"), "magazine", magazineId)) {
            JSONObject issue = call.store().find("magazineIssues", "magazineId", a.optString("magazine"));
            out.add(new JSONObject(a.toString()).put("aId", a.optString("articleId")).put("magTitle", issue == null ? "" : issue.optString("title")));
        }
        out.sort(NEWEST_FIRST);
        return out;
    }

    private Answer article(Call call) throws JSONException {
        JSONObject a = call.store().find("magazineArticles", "articleId", call.var("id"));
        if (a == null) {
            return failure("文章不存在");
        }
        JSONObject issue = call.store().find("magazineIssues", "magazineId", a.optString("magazine"));
        return success(new JSONObject(a.toString()).put("aId", a.optString("articleId")).put("magazineId", a.optString("magazine"))
                .put("magTitle", issue == null ? "" : issue.optString("title")).put("magIssue", issue == null ? "" : issue.optString("issue")));
    }

    /** A one-page PDF naming the issue or book of "{id}.pdf"; "Range: bytes=N-" gets the rest from N (206). */
    private Answer pdf(Call call, String table, String field) throws Exception {
        JSONObject record = call.store().find(table, field, call.var("file").replaceAll("\\.pdf$", ""));
        if (record == null) {
            return Answer.error(404, "Not Found", call.rawPath());
        }
        if (!purchased(record)) {
            return Answer.error(403, "Forbidden", call.rawPath());
        }
        String text = (record.optString("title") + " " + record.optString("issue")).trim().replaceAll("[()\\\\]", "");
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        String stream = "BT /F1 24 Tf 40 520 Td <" + hex + "> Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 595]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream", "<</Type/Font/Subtype/Type0/BaseFont/STSong-Light/Encoding/UniGB-UCS2-H/DescendantFonts[<</Type/Font/Subtype/CIDFontType0/BaseFont/STSong-Light/CIDSystemInfo<</Registry(Adobe)/Ordering(GB1)/Supplement 2>>>>]>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj").append(objects[i]).append("endobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        byte[] file = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        String range = call.header("Range");
        int from = range.isEmpty() ? 0 : Math.min(file.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
        return from == 0 ? new Answer(200, "application/pdf", file) : new Answer(206, "application/pdf", java.util.Arrays.copyOfRange(file, from, file.length))
                .header("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
    }

    /** The article pack "tw{id}.zip" of an issue: index.json (its articles) and one {articleId}.json each. */
    private Answer articlePack(Call call) throws Exception {
        String id = call.var("file").replaceAll("^tw|\\.zip$", "");
        if (call.store().find("magazineIssues", "magazineId", id) == null) {
            return Answer.error(404, "Not Found", call.rawPath());
        }
        if (!purchased(call.store().find("magazineIssues", "magazineId", id))) {
            return Answer.error(403, "Forbidden", call.rawPath());
        }
        List<JSONObject> articles = articles(call, id);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("index.json"));
            zip.write(new JSONObject().put("status", 1).put("data", Store.array(articles)).toString().getBytes(StandardCharsets.UTF_8));
            for (JSONObject a : articles) {
                zip.putNextEntry(new java.util.zip.ZipEntry(a.optString("articleId") + ".json"));
                zip.write(new JSONObject().put("status", 1).put("data", a).toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Answer(200, "application/zip", bytes.toByteArray());
    }

    /** Whether the issue or book is bought: its record says "purchased": "1" (only a test sets it). */
    private static boolean purchased(JSONObject record) {
        return record != null && "1".equals(record.optString("purchased"));
    }

    private static List<JSONObject> matching(List<JSONObject> rows, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (row.optString(field).equals(value)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    private static final Comparator<JSONObject> NEWEST_FIRST = (a, b) -> b.optString("pubDate").compareTo(a.optString("pubDate"));

    /** The newest issue of each brand (of the category, when given), newest first. */
    private static List<JSONObject> newest(List<JSONObject> issues, String categoryId) {
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        synchronized (issues) {
            for (JSONObject issue : issues) {
                JSONObject have = brands.get(issue.optString("brandId"));
                if ((categoryId == null || categoryId.equals(issue.optString("categoryId")))
                        && (have == null || NEWEST_FIRST.compare(issue, have) < 0)) {
                    brands.put(issue.optString("brandId"), issue);
                }
            }
        }
        List<JSONObject> out = new ArrayList<>(brands.values());
        out.sort(NEWEST_FIRST);
        return out;
    }

    /** A list answer: {status 1, data: [...], nextUrl ""}. */
    private static Answer list(List<JSONObject> rows) throws JSONException {
        return Answer.json(new JSONObject().put("status", 1).put("error", "no").put("data", Store.array(rows)).put("nextUrl", ""));
    }

    /** status 1 with the release when the app (its "version" field) is older, else status 0. */
    private Answer version(Call call) throws JSONException {
        double have;
        try {
            have = Double.parseDouble(call.param("version", "0"));
        } catch (NumberFormatException e) {
            have = 0;
        }
        if (have >= Double.parseDouble(RELEASE_NUMBER)) {
            return Answer.json(new JSONObject().put("status", 0).put("error", "已是最新版本"));
        }
        return success(new JSONObject().put("number", Double.parseDouble(RELEASE_NUMBER)).put("release_time", RELEASE_DATE)
                .put("description", "新版本 " + RELEASE_NUMBER).put("download_url", "http://files.example/apk/bratevel-" + RELEASE_NUMBER + ".apk"));
    }

    private static JSONObject account(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.optString("id")).put("username", user.optString("username"))
                .put("accountBalance", user.optDouble("accountBalance")).put("approved", user.optInt("approved"))
                .put("vipStatus", user.optInt("vipStatus")).put("vipDes", user.optString("vipDes")).put("enterprise", user.optJSONObject("enterprise"));
    }

    private static Answer success(JSONObject data) throws JSONException {
        return Answer.json(new JSONObject().put("status", 1).put("error", "no").put("data", data));
    }

    private static Answer failure(String error) throws JSONException {
        return Answer.json(new JSONObject().put("status", 0).put("error", error));
    }

    static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is no cipher text of this key. */
    static String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return cipher;
    }
}
