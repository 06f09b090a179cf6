package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the main app's services: invoices of paid fees (the user's invoiceable orders
 * `invoiceOrders`, invoice heads `invoiceTitles`, invoices made `invoices`), the payment order of an
 * overdue fee (`payOrders`: made here, never paid, as no payment service answers here), the
 * libraries of the find screens (`findLibraries`) and the catalogue of the find-a-book screens (`findBooks`,
 * their holding libraries `findBookLibraries`).
 */
public final class MainServiceRoutes implements Routes {

    private static final String[] HOSTS = {"app.api.example", "app.example", "invoice-app.example",
            "app.readhub.example", "app.library.example", "app.pelrito.cn"};

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(HOSTS);
        // invoices (InvoicingAplFragment, Make_BillActivity_Step1/3/4, InvoiceHistoryFragment): {result, data}
        r.get("/app/user/delayorderforinvoice", this::invoiceableOrders);
        r.get("/app/user/getinvoicetitlelist", call -> mine(call, "invoiceTitles"));
        r.post("/app/user/addinvoicetitle", this::addTitle);
        r.post("/app/user/editinvoicetitle", this::editTitle);
        r.get("/app/user/delinvoicetitle", call -> ok(call.store().table("invoiceTitles")
                .removeIf(t -> t.optString("id").equals(call.param("id", ""))), "抬头不存在"));
        r.post("/app/user/invoiceapply", call -> apply(call, false));
        r.post("/app/user/invoiceapply_red", call -> apply(call, true));
        r.get("/app/user/getinvoicelist", call -> mine(call, "invoices"));
        r.get("/app/user/getinvoicedetail", this::invoiceDetail);
        // an invoice's picture (the detail's img, Make_BillActivity_Step4/5): a PNG made from the invoice record
        r.get("/app/user/invoiceimg", this::invoicePicture);
        r.get("/app/user/resendemail", call -> {
            JSONObject invoice = call.store().find("invoices", "fpqqlsh", call.param("fpqqlsh", ""));
            return ok(invoice != null && call.param("email", "").contains("@"), "发票不存在");
        });
        // overdue fee payment (PayGuideActivity): the order made {result, data: {orderno, appid, partnerid,
        // prepayid, noncestr, timestamp, package, sign}} and its state {result, data: {orderno, paid}}
        r.post("/app/user/pay/order", this::payOrder);
        r.get("/app/user/pay/orderquery", call -> {
            JSONObject order = call.store().find("payOrders", "orderno", call.param("orderno", ""));
            return order == null ? ok(false, "订单不存在") : Answer.json(MainAppRoutes.obj("result", true, "data",
                    MainAppRoutes.obj("orderno", order.get("orderno"), "paid", order.optBoolean("paid"))));
        });
        // find a library (GetRequestData.getFindLibList_2 / getFindLibDetail): {result, data}
        r.get("/app/find/searchlibrary", call -> Answer.json(MainAppRoutes.obj("result", true, "data",
                Store.array(Store.search(call.store().table("findLibraries"), call.param("content", ""), "name", "address")))));
        r.get("/app/find/getlibrary", call -> {
            JSONObject library = call.store().find("findLibraries", "id", call.param("id", ""));
            return library == null ? ok(false, "图书馆不存在") : Answer.json(MainAppRoutes.obj("result", true, "data", library));
        });
        // find a book (GetRequestData.getFindBookSearch / getFindBookDeatil / getFindBookGC): the hits
        // {result: [{_id, _source}]}, a record's catalogue fields {result: {200a, 200f, ...}} and its holding
        // libraries {result: [{_id, name, url: {value}, position: {province, city, district, street, lat, lng}}]}
        r.get("/app/find/searchbook", this::searchBook);
        r.get("/app/find/getbook", call -> {
            JSONObject book = call.store().find("findBooks", "_id", call.param("id", ""));
            return book == null ? ok(false, "图书不存在") : Answer.json(MainAppRoutes.obj("result", book.get("marc")));
        });
        r.get("/app/find/getbooklibrary", this::bookLibraries);
    }

    private static Answer ok(boolean done, String failure) throws JSONException {
        return Answer.json(done ? MainAppRoutes.obj("result", true) : MainAppRoutes.obj("result", false, "message", failure));
    }

    private static Answer notLoggedIn() throws JSONException {
        return Answer.json(MainAppRoutes.obj("result", false, "code", "401", "message", "请先登录"));
    }

    /** The user's records of a table, newest first. */
    private Answer mine(Call call, String table) throws JSONException {
        if (call.user() == null) {
            return notLoggedIn();
        }
        List<JSONObject> rows = Store.search(call.store().table(table), call.user().optString("account"), "account");
        rows.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        return Answer.json(MainAppRoutes.obj("result", true, "data", Store.array(rows)));
    }

    private Answer invoiceableOrders(Call call) throws JSONException {
        if (call.user() == null) {
            return notLoggedIn();
        }
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : Store.search(call.store().table("invoiceOrders"), call.user().optString("account"), "account")) {
            if (!order.optBoolean("invoiced")) {
                orders.add(order);
            }
        }
        return Answer.json(MainAppRoutes.obj("result", true, "data", Store.array(orders)));
    }

    private static final String[] TITLE_FIELDS = {"type", "gmfMc", "fplx", "gmfNsrsbh", "addressandphone", "depositbank", "bankaccount"};

    private Answer addTitle(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject body = call.json();
        if (body.optString("gmfMc").isEmpty()) {
            return ok(false, "请输入发票抬头");
        }
        JSONObject title = MainAppRoutes.obj("id", "t" + System.nanoTime(), "account", user.optString("account"),
                "loginaccount", user.optString("account"));
        for (String field : TITLE_FIELDS) {
            title.put(field, body.optString(field));
        }
        call.store().table("invoiceTitles").add(title);
        return ok(true, null);
    }

    private Answer editTitle(Call call) throws JSONException {
        JSONObject body = call.json();
        JSONObject title = call.store().find("invoiceTitles", "id", body.optString("id"));
        if (title == null) {
            return ok(false, "抬头不存在");
        }
        for (String field : TITLE_FIELDS) {
            if (body.has(field)) {
                title.put(field, body.optString(field));
            }
        }
        return ok(true, null);
    }

    /** An invoice of the given orders (all the same reader's, none invoiced yet), issued at once (status 1); red: re-made in place of fpqqlsh's. */
    private Answer apply(Call call, boolean red) throws JSONException {
        JSONObject body = call.json();
        List<JSONObject> orders = new ArrayList<>();
        for (String no : body.optString("ordernos").split(",")) {
            JSONObject order = call.store().find("invoiceOrders", "orderno", no);
            if (order == null || (order.optBoolean("invoiced") && !red)
                    || (!orders.isEmpty() && !orders.get(0).optString("account").equals(order.optString("account")))) {
                return ok(false, "订单不可开票: " + no);
            }
            orders.add(order);
        }
        if (body.optString("gmf_mc").isEmpty() || body.optString("email").isEmpty()) {
            return ok(false, "请填写抬头和邮箱");
        }
        if (red) {
            JSONObject old = call.store().find("invoices", "fpqqlsh", body.optString("fpqqlsh"));
            if (old == null) {
                return ok(false, "发票不存在");
            }
            old.put("isred", "true");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        JSONObject invoice = MainAppRoutes.obj("fpqqlsh", "FP" + System.nanoTime(), "account", orders.get(0).optString("account"),
                "ordernos", body.optString("ordernos"), "gmf_mc", body.optString("gmf_mc"), "gmf_nsrsbh", body.optString("gmf_nsrsbh"), "fplx", body.optString("fplx"),
                "title_type", body.optString("title_type"), "jshj", body.optString("jshj"), "email", body.optString("email"),
                "xmmc", "逾期使用费", "status", "1", "type", 1, "isred", "false", "create_time", now);
        call.store().table("invoices").add(invoice);
        for (JSONObject order : orders) {
            order.put("invoiced", true);
        }
        return ok(true, null);
    }

    private Answer invoiceDetail(Call call) throws JSONException {
        JSONObject invoice = call.store().find("invoices", "fpqqlsh", call.param("fpqqlsh", ""));
        if (invoice == null) {
            return Answer.json(404, MainAppRoutes.obj("result", false, "message", "发票不存在"));
        }
        return Answer.json(MainAppRoutes.obj("fpqqlsh", invoice.get("fpqqlsh"), "fplx", invoice.optInt("fplx"),
                "xmmc", invoice.get("xmmc"), "jshj", invoice.get("jshj"), "title_type", invoice.optInt("title_type"),
                "gmf_mc", invoice.get("gmf_mc"), "status", invoice.optInt("status"), "img", "https://" + call.host()
                + "/app/user/invoiceimg?fpqqlsh=" + invoice.get("fpqqlsh"), "resendemail", true,
                "sq_time", invoice.get("create_time"), "kp_time", invoice.get("create_time"),
                "reapply", !"true".equals(invoice.optString("isred"))));
    }

    /** The picture of an invoice: its head, tax number, amount and date (and its number, item) on a white sheet, in
     *  fonts-wqy-zenhei's WenQuanYi Zen Hei, which has the Chinese. */
    private Answer invoicePicture(Call call) throws Exception {
        JSONObject invoice = call.store().find("invoices", "fpqqlsh", call.param("fpqqlsh", ""));
        if (invoice == null) {
            return Answer.json(404, MainAppRoutes.obj("result", false, "message", "发票不存在"));
        }
        String[] lines = {"电子发票", "抬头: " + invoice.optString("gmf_mc"), "税号: " + invoice.optString("gmf_nsrsbh"),
                "项目: " + invoice.optString("xmmc"), "金额: " + invoice.optString("jshj"),
                "日期: " + invoice.optString("create_time").split(" ")[0], "No. " + invoice.optString("fpqqlsh")};
        java.awt.image.BufferedImage sheet = new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = sheet.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 600, 400);
        g.setColor(new java.awt.Color(0x8B1A1A));
        g.drawRect(12, 12, 575, 375);
        for (int i = 0; i < lines.length; i++) {
            g.setFont(new java.awt.Font("WenQuanYi Zen Hei", i == 0 ? java.awt.Font.BOLD : java.awt.Font.PLAIN, i == 0 ? 32 : 24));
            g.drawString(lines[i], i == 0 ? 236 : 40, 60 + i * 48);
            g.setColor(java.awt.Color.BLACK);
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(sheet, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    /** A page of the books whose title, author or publisher holds the words, as search hits. */
    private Answer searchBook(Call call) throws JSONException {
        List<JSONObject> hits = Store.search(call.store().table("findBooks"), call.param("content", ""), "TIT", "AUT", "PUB");
        JSONArray page = new JSONArray();
        for (JSONObject book : Store.page(hits, call.intParam(1, "page"), call.intParam(10, "rows"))) {
            JSONObject source = new JSONObject(book.toString());
            source.remove("_id");
            source.remove("marc");
            page.put(MainAppRoutes.obj("_id", book.get("_id"), "_source", source));
        }
        return Answer.json(MainAppRoutes.obj("result", page));
    }

    /** The libraries holding a book, each with its web page and its place. */
    private Answer bookLibraries(Call call) throws JSONException {
        JSONObject book = call.store().find("findBooks", "_id", call.param("id", ""));
        if (book == null) {
            return ok(false, "图书不存在");
        }
        JSONArray libraries = new JSONArray();
        JSONArray holdings = book.getJSONArray("holdings");
        for (int i = 0; i < holdings.length(); i++) {
            JSONObject library = call.store().find("findBookLibraries", "_id", holdings.getString(i));
            if (library != null) {
                JSONObject position = new JSONObject();
                for (String field : new String[] {"province", "city", "district", "street", "lat", "lng"}) {
                    position.put(field, library.optString(field));
                }
                libraries.put(MainAppRoutes.obj("_id", library.get("_id"), "name", library.get("name"),
                        "url", MainAppRoutes.obj("value", library.optString("url")), "position", position));
            }
        }
        return Answer.json(MainAppRoutes.obj("result", libraries));
    }

    /** The WeChat pay order of an amount for the user; it stays unpaid. */
    private Answer payOrder(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject body = call.json();
        double money;
        try {
            money = Double.parseDouble(body.optString("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return ok(false, "金额不正确");
        }
        String orderno = "PO" + System.nanoTime();
        call.store().table("payOrders").add(MainAppRoutes.obj("orderno", orderno, "account", user.optString("account"),
                "ordername", body.optString("ordername"), "ordertype", body.optString("ordertype"), "money", money,
                "str_sequence", body.optString("str_sequence"), "paid", false));
        return Answer.json(MainAppRoutes.obj("result", true, "data", MainAppRoutes.obj("orderno", orderno,
                "appid", "YOUR_WECHAT_APP_ID", "partnerid", "standin", "prepayid", "wx" + orderno, "noncestr",
                Store.md5(orderno).substring(0, 16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Store.md5(orderno + money))));
    }
}
