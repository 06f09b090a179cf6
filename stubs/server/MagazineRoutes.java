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
 * public.api.example): register, login, profile, the app version check, the download address of
 * an issue, the store search, browsing (home, categories, an issue's detail and its back issues: the
 * partner API on iphone.readerhub.example, chosen by its "a" parameter), and the account's orders
 * and recharge records (payment is a billing stand-in: nothing here pays), in the shapes com.bratevel's ResultHandler and VersionThread
 * parse ({status, error, data}). Passwords and download addresses travel DES-encrypted with the key of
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
        all.hosts("iphone.readerhub.example").post("/partner/index.php", this::partner);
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

    /** The issue's file, at an address made from its id, given encrypted as the app expects. */
    private Answer download(Call call, String kind) throws JSONException {
        String id = call.var("id");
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

    /** The store's browse calls: recommend, category, magazine_list&id= and magazine_detail&magazineId=. */
    private Answer partner(Call call) throws JSONException {
        String action = call.param("a", "");
        List<JSONObject> issues = call.store().table("magazineIssues");
        switch (action) {
            case "recommend":
                JSONObject newest = new JSONObject().put("name", "最新期刊").put("moreUrl", "").put("list", Store.array(newest(issues, null)));
                return success(new JSONObject().put("ad", new JSONArray()).put("section", new JSONArray().put(new JSONObject().put("magazine", newest))));
            case "category":
                return list(call.store().table("magazineCategories"));
            case "magazine_list":
                return list(newest(issues, call.param("id", "")));
            case "magazine_detail":
                JSONObject issue = call.store().find("magazineIssues", "magazineId", call.param("magazineId"));
                return issue == null ? failure("期刊不存在") : success(issue);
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
                .put("vipStatus", user.optInt("vipStatus")).put("vipDes", user.optString("vipDes"));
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
