package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the magazine store's account and data server (public.readerhub.example,
 * public.api.example): register, login, profile, the app version check, the download address of
 * an issue and the store search, in the shapes com.bratevel's ResultHandler and VersionThread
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

    /** The file, at an address made from its id, given encrypted as the app expects. */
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
