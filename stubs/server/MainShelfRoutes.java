package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in routes of the main app's server for the shelf and the personal centre: the cloud
 * copy of the reader SDK's downloads on the shelf (AudioPresenterImpl: {kind}/down?status=1 adds,
 * status=0 removes, {kind}/downlist lists {result, data: [LongQianDownloadEty]}), renewing a loan
 * (BorrowingFragment: {success, msg}) and the common questions of the feedback screen
 * (FAQFragment: {result, list: [CommonProblems.ListBean]}). Loans are the "borrows" records,
 * questions the "faqs" records of data.json; synced downloads live in "shelfDownloads".
 */
public final class MainShelfRoutes implements Routes {

    private static final int RENEW_DAYS = 30;

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(MainAppRoutes.HOSTS);
        r.any("/app/user/renew", this::renew);
        r.get("/app/faq/get", this::faqs);
        Registry shelf = all.hosts("app.reading.example", "app.library.example");
        shelf.any("/app/user/{kind}/down", this::syncDownload);
        shelf.get("/app/user/{kind}/downlist", this::downloads);
    }

    /** Adds (status=1) or removes (status=0) one of the user's downloads, keyed by its contentid. */
    private Answer syncDownload(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return Answer.json(MainAppRoutes.obj("result", false, "msg", "请先登录"));
        }
        JSONObject body = call.json();
        String id = body.optString("contentid", "");
        if (id.isEmpty()) {
            return Answer.json(MainAppRoutes.obj("result", false, "msg", "缺少 contentid"));
        }
        List<JSONObject> table = call.store().table("shelfDownloads");
        synchronized (table) { // the shelf sends a download twice at once: one record stays
            table.removeIf(row -> user.optString("account").equals(row.optString("account")) && id.equals(row.optString("contentid")));
            if ("1".equals(call.param("status", "1"))) {
                table.add(new JSONObject(body.toString()).put("account", user.optString("account")));
            }
        }
        return Answer.json(MainAppRoutes.obj("result", true));
    }

    /** The user's synced downloads; the shelf keeps those of its own content type. */
    private Answer downloads(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return Answer.json(MainAppRoutes.obj("result", false, "msg", "请先登录"));
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject row : call.store().table("shelfDownloads")) {
            if (user.optString("account").equals(row.optString("account"))) {
                JSONObject item = new JSONObject(row.toString());
                item.remove("account");
                mine.add(item);
            }
        }
        return Answer.json(MainAppRoutes.obj("result", true, "data", Store.array(mine)));
    }

    /** Renews the user's loan with the given barcode once: the due date moves RENEW_DAYS on. */
    private Answer renew(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return Answer.json(MainAppRoutes.obj("success", false, "msg", "请先登录"));
        }
        String barcode = call.param("barcode", "");
        for (JSONObject loan : call.store().table("borrows")) {
            if (!user.optString("account").equals(loan.optString("account"))
                    || !(barcode.equals(loan.optString("barcode")) || barcode.equals(loan.optString("z30_barcode")))) {
                continue;
            }
            // no_renewal "0": may be renewed; anything else: renewed already or not renewable
            if (loan.optBoolean("renewed") || !"0".equals(loan.optString("no_renewal", "0"))) {
                return Answer.json(MainAppRoutes.obj("success", false, "msg", "已达续借次数上限"));
            }
            String due = LocalDate.parse(loan.optString("duedate"), DateTimeFormatter.ISO_LOCAL_DATE).plusDays(RENEW_DAYS).toString();
            loan.put("duedate", due).put("due_date", due).put("no_renewal", "1").put("renewed", true);
            return Answer.json(MainAppRoutes.obj("success", true, "msg", "续借成功，应还日期 " + due));
        }
        return Answer.json(MainAppRoutes.obj("success", false, "msg", "无此借阅"));
    }

    /** The questions, or those whose question or answer holds ?search=. */
    private Answer faqs(Call call) throws JSONException {
        String search = call.param("search", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject faq : call.store().table("faqs")) {
            if (search.isEmpty() || faq.optString("question").contains(search) || faq.optString("answer").contains(search)) {
                found.add(faq);
            }
        }
        return Answer.json(MainAppRoutes.obj("result", true, "list", Store.array(found)));
    }
}
