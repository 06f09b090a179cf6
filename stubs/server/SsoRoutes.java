package server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the single sign-on service (sso1.library.example) that the main app's QR login calls
 * (ScanQRcodeRequestUtil): an access token for a user's login, and the QR ticket calls. No QR code
 * is ever issued here, so a scanned code is always unknown.
 */
public final class SsoRoutes implements Routes {

    @Override
    public void register(Registry all) {
        Registry r = all.hosts("sso1.library.example");
        // {success, result: {accessToken}} for a user and the MD5 of the password
        r.any("/sso/foreign/authenManager/getAccessToken", this::accessToken);
        r.any("/sso/foreign/qrCodeManager/scanQRcode", SsoRoutes::unknownCode);
        r.any("/sso/foreign/qrCodeManager/qrCodeTicketValidation", SsoRoutes::unknownCode);
        r.any("/sso/foreign/qrCodeManager/qrCodeLogonCancel", SsoRoutes::unknownCode);
    }

    private Answer accessToken(Call call) throws JSONException {
        String name = call.param("username", "");
        JSONObject user = call.store().find("users", "account", name);
        if (user == null || !Store.passwordMatches(user, call.param("password", ""))) {
            return Answer.json(MainAppRoutes.obj("success", false, "message", "用户名或密码错误"));
        }
        return Answer.json(MainAppRoutes.obj("success", true, "result",
                MainAppRoutes.obj("accessToken", call.store().issueToken(user))));
    }

    private static Answer unknownCode(Call call) throws JSONException {
        return Answer.json(MainAppRoutes.obj("success", false, "message", "二维码已失效"));
    }
}
