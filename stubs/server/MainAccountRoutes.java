package server;

import org.json.JSONException;
import org.json.JSONObject;

import static server.MainAppRoutes.obj;

/**
 * Stand-in for the main app's account calls beyond login: the user's avatar, binding a reader card,
 * contact details, changing the phone or e-mail, deleting the account (app.library.example and the
 * portal hosts), and the single sign-on server's QR-code login (sso1.library.example): a code the
 * desktop page shows (records "accountQrCodes": qrcode, status) is scanned, then confirmed with the
 * access token of the reader who scanned it, or cancelled.
 */
public final class MainAccountRoutes implements Routes {

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(MainAppRoutes.HOSTS);
        r.any("/app/user/GetHeadPortrait", call -> {
            JSONObject user = call.user();
            String img = user == null ? "" : user.optString("headimg");
            return Answer.json(obj("result", img.isEmpty() ? "false" : img));
        });
        r.any("/app/user/bind", this::bindCard);
        r.get("/app/contact", this::contact);
        r.get("/app/updateUser", this::updateUser);
        r.get("/app/revokeAccount", this::revoke);

        Registry sso = all.hosts("sso1.library.example");
        sso.get("/sso/foreign/authenManager/getAccessToken", this::accessToken);
        sso.get("/sso/foreign/qrCodeManager/scanQRcode", call -> qrStep(call, "new", "scanned", null));
        sso.get("/sso/foreign/qrCodeManager/qrCodeTicketValidation", call -> {
            JSONObject user = call.store().userForToken(call.param("accessToken", ""));
            if (user == null) {
                return Answer.json(obj("success", false, "msg", "授权已失效，请重新登录"));
            }
            return qrStep(call, "scanned", "confirmed", user.optString("account"));
        });
        sso.get("/sso/foreign/qrCodeManager/qrCodeLogonCancel", call -> qrStep(call, "scanned", "cancelled", null));
    }

    private static Answer result(boolean ok, String msg) throws JSONException {
        return Answer.json(obj("result", ok, "msg", msg));
    }

    /** Binds the reader card (username = card number, password = its password) to the caller's account. */
    private Answer bindCard(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return result(false, "请先登录");
        }
        JSONObject card = call.store().find("users", "cardno", call.param("username", ""));
        if (card == null || !Store.passwordMatches(card, call.param("password", ""))) {
            return result(false, "读者卡号或密码错误");
        }
        user.put("cardno", card.optString("cardno")).put("role", card.optString("role")).put("realname", card.optString("realname"));
        return result(true, "绑定成功");
    }

    private Answer contact(Call call) throws JSONException {
        JSONObject user = call.store().find("users", "account", call.param("username", ""));
        if (user == null) {
            return result(false, "用户不存在");
        }
        return Answer.json(obj("result", true, "userinfo", obj("mobile", user.optString("mobile"), "mail", user.optString("email"))));
    }

    /** A new phone number needs the code sent to it; an e-mail needs the account's password. */
    private Answer updateUser(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null || !user.optString("account").equals(call.param("username", ""))) {
            return result(false, "请先登录");
        }
        String mobile = call.param("mobile", "");
        String email = call.param("email", "");
        if (!mobile.isEmpty()) {
            if (!codeMatches(call, mobile)) {
                return result(false, "验证码错误");
            }
            user.put("mobile", mobile);
        }
        if (!email.isEmpty()) {
            if (!Store.passwordMatches(user, call.param("password", ""))) {
                return result(false, "密码错误");
            }
            user.put("email", email);
        }
        return result(true, "修改成功");
    }

    private Answer revoke(Call call) throws JSONException {
        JSONObject user = call.user();
        String contact = call.param("contact", "");
        if (user == null || !user.optString("account").equals(call.param("username", ""))) {
            return result(false, "请先登录");
        }
        if (!contact.equals(user.optString("mobile")) && !contact.equals(user.optString("email")) || !codeMatches(call, contact)) {
            return result(false, "验证码错误");
        }
        call.store().table("users").remove(user);
        call.store().revoke(call.token());
        return result(true, "账号已注销");
    }

    private static boolean codeMatches(Call call, String contact) {
        JSONObject sent = call.store().find("codes", "mobile", contact);
        if (sent == null || !sent.optString("code").equals(call.param("code", ""))) {
            return false;
        }
        call.store().table("codes").remove(sent);
        return true;
    }

    /** password is the MD5 of the reader's password, as the app sends it. */
    private Answer accessToken(Call call) throws JSONException {
        JSONObject user = call.store().find("users", "account", call.param("username", ""));
        if (user == null) {
            user = call.store().find("users", "mobile", call.param("username", ""));
        }
        if (user == null || !Store.passwordMatches(user, call.param("password", ""))) {
            return Answer.json(obj("success", false, "msg", "用户名或密码错误"));
        }
        return Answer.json(obj("success", true, "result", obj("accessToken", call.store().issueToken(user))));
    }

    /** Moves the code from one status to the next; a code not in that status has expired. */
    private Answer qrStep(Call call, String from, String to, String account) throws JSONException {
        JSONObject code = call.store().find("accountQrCodes", "qrcode", call.param("qrcode", ""));
        if (code == null || !from.equals(code.optString("status"))) {
            return Answer.json(obj("success", false, "msg", "二维码已失效"));
        }
        code.put("status", to);
        if (account != null) {
            code.put("account", account);
        }
        return Answer.json(obj("success", true, "msg", to));
    }
}
