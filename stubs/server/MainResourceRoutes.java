package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the main app's resource and reading services (the app hosts of MainAppRoutes and
 * api.service.example): a resource's details, its chapters (catalogue, text, audio address, and an
 * EPUB file made from the chapter's text), the whole EPUB of a downloadable book, the
 * recommendation lists, and the bookshelf's add, remove and check. Records: "books"
 * and "resourceBooks" (resources), "resourceChapters" (chapters) and "bookshelf".
 */
public final class MainResourceRoutes implements Routes {

    @Override
    public void register(Registry all) {
        List<String> hosts = new ArrayList<>(Arrays.asList(MainAppRoutes.HOSTS));
        hosts.add("api.service.example");
        Registry r = all.hosts(hosts.toArray(new String[0]));
        // details (DetaiElectronResources*Activity): {result, data: {bookinfo: MediaSourceBean + bookinfoFileurls}}
        r.get("/app/metadata/get", this::details);
        // chapter catalogue (audio and chapter-wise EPUB): {result, data: [{cbid, cid, name, aacPath, preId, nextId}]}
        r.get("/app/metadata/yuanYueDuCatalogue", this::catalogue);
        r.get("/app/metadata/yuanYueDuPlayUrl", this::playUrl);
        // online reader (DetaiElectronResourcesEbookActivityV2): chapter list; a chapter's text
        // (id, ccid) or, for the EPUB chapter opener (cbid, cid), the chapter as an EPUB file
        r.get("/app/metadata/yueWenChar", this::onlineChapters);
        r.get("/app/metadata/yueWenContent", call -> call.has("ccid") ? onlineContent(call) : chapterEpub(call));
        // a whole book's download (MediaSourceBean.getDownloadUrl and getUrlByJsonObject): the
        // file's address, as {data: {url}} for the yueWen kind and {data: url} for the others
        r.get("/app/metadata/yueWenEpubUrl", call -> fileAddress(call, call.param("id"), true));
        r.get("/app/metadata/download", call -> fileAddress(call, call.param("cbid"), false));
        r.get("/app/metadata/epubfile", this::wholeEpub);
        // recommendation lists (RecommendFragment, RecommentListFragment): {result, data: [MediaSourceBean]}
        r.get("/app/respage/recommend", this::recommend);
        r.get("/app/secondpage/recommend", this::recommend);
        r.get("/app/recommend", this::recommend);
        // a searched word counted for the hot words (search screens)
        r.any("/app/user/addhotword", this::countHotWord);
        // the bookshelf (interaction/InterAddBook): JSON body {cbid, filetype, ...}, user token
        r.any("/app/user/metadata/bookshelf/isexist", this::onShelf);
        r.any("/app/user/metadata/bookshelf/add", this::addToShelf);
        r.any("/app/user/metadata/bookshelf/deleted", this::removeFromShelf);
    }

    // ---- resources

    private static List<JSONObject> resources(Store store) {
        List<JSONObject> all = new ArrayList<>(store.table("books"));
        all.addAll(store.table("resourceBooks"));
        return all;
    }

    static JSONObject resource(Store store, String cbid) {
        JSONObject book = store.find("books", "Cbid", cbid);
        return book != null ? book : store.find("resourceBooks", "Cbid", cbid);
    }

    private static List<JSONObject> chapters(Store store, String cbid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.table("resourceChapters")) {
            if (row.optString("cbid").equals(cbid)) {
                out.add(row);
            }
        }
        return out;
    }

    private static Answer failed(String msg) throws JSONException {
        return Answer.json(MainAppRoutes.obj("result", false, "msg", msg));
    }

    private Answer details(Call call) throws JSONException {
        JSONObject book = resource(call.store(), call.param("cbid"));
        if (book == null) {
            return failed("无此资源");
        }
        JSONObject info = new JSONObject(book.toString());
        JSONArray files = new JSONArray();
        for (JSONObject chapter : chapters(call.store(), book.optString("Cbid"))) {
            if (chapter.has("aacPath")) {
                files.put(MainAppRoutes.obj("sourcename", chapter.optString("name"), "fileurl", chapter.optString("aacPath")));
            }
        }
        info.put("bookinfoFileurls", files);
        return Answer.json(MainAppRoutes.obj("result", true, "data", MainAppRoutes.obj("bookinfo", info)));
    }

    private Answer catalogue(Call call) throws JSONException {
        List<JSONObject> found = chapters(call.store(), call.param("cbid"));
        if (found.isEmpty()) {
            return failed("暂无目录");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < found.size(); i++) {
            JSONObject c = found.get(i);
            out.put(MainAppRoutes.obj("cbid", c.optString("cbid"), "cid", c.optString("cid"), "name", c.optString("name"),
                    "aacPath", c.optString("aacPath"), "hasChildren", 0, "sortValue", i + 1,
                    "preId", i > 0 ? found.get(i - 1).optString("cid") : "",
                    "nextId", i + 1 < found.size() ? found.get(i + 1).optString("cid") : ""));
        }
        return Answer.json(MainAppRoutes.obj("result", true, "data", out));
    }

    private static JSONObject chapter(Call call, String cbid, String cid) {
        for (JSONObject c : chapters(call.store(), cbid)) {
            if (c.optString("cid").equals(cid)) {
                return c;
            }
        }
        return null;
    }

    private Answer playUrl(Call call) throws JSONException {
        JSONObject c = chapter(call, call.param("cbid"), call.param("cid"));
        return c == null || !c.has("aacPath") ? failed("章节不存在") : Answer.json(MainAppRoutes.obj("result", true, "data", c.optString("aacPath")));
    }

    private Answer onlineChapters(Call call) throws JSONException {
        String cbid = call.param("id");
        JSONArray list = new JSONArray();
        int sort = 0;
        for (JSONObject c : chapters(call.store(), cbid)) {
            list.put(MainAppRoutes.obj("ccid", c.optString("cid"), "cid", c.optString("cid"), "chapterTitle", c.optString("name"),
                    "chapterSort", ++sort, "freeStatus", 1, "vipflag", 0));
        }
        if (sort == 0) {
            return failed("暂无章节");
        }
        JSONObject volume = MainAppRoutes.obj("cvid", cbid + "-1", "volumeSort", 1, "chapters", list);
        return Answer.json(MainAppRoutes.obj("result", true, "message", "ok",
                "data", MainAppRoutes.obj("cbid", cbid, "chapterList", new JSONArray().put(volume))));
    }

    private Answer onlineContent(Call call) throws JSONException {
        JSONObject c = chapter(call, call.param("id"), call.param("ccid"));
        return c == null ? failed("章节不存在") : Answer.json(MainAppRoutes.obj("result", true,
                "data", MainAppRoutes.obj("content", c.optString("name") + "\n" + c.optString("text"))));
    }

    private Answer chapterEpub(Call call) throws IOException, JSONException {
        if (call.user() == null && "default".equals(call.param("loginAccount", "default"))) {
            return Answer.error(401, "Unauthorized", "请先登录");
        }
        JSONObject c = chapter(call, call.param("cbid"), call.param("cid"));
        if (c == null) {
            return Answer.error(404, "Not Found", "章节不存在");
        }
        List<JSONObject> one = new ArrayList<>();
        one.add(c);
        return epub(c.optString("name"), one);
    }

    private Answer fileAddress(Call call, String cbid, boolean asObject) throws JSONException {
        JSONObject book = resource(call.store(), cbid);
        if (book == null || "default".equals(call.param("loginAccount", "default"))) {
            return failed(book == null ? "无此资源" : "请先登录");
        }
        String url = "https://" + call.host() + "/app/metadata/epubfile?cbid=" + book.optString("Cbid");
        return Answer.json(MainAppRoutes.obj("result", true, "data", asObject ? MainAppRoutes.obj("url", url) : url));
    }

    private Answer wholeEpub(Call call) throws IOException, JSONException {
        JSONObject book = resource(call.store(), call.param("cbid"));
        if (book == null || !"epub".equalsIgnoreCase(book.optString("filetype"))) {
            return Answer.error(404, "Not Found", "文件不存在");
        }
        return epub(book.optString("title"), chapters(call.store(), book.optString("Cbid")));
    }

    /** An EPUB of the chapters: mimetype (stored), container, package and one XHTML page each. */
    private static Answer epub(String title, List<JSONObject> chapters) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            for (int i = 0; i < chapters.size(); i++) {
                JSONObject c = chapters.get(i);
                manifest.append("<item id=\"c").append(i).append("\" href=\"c").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(i).append("\"/>");
                put(zip, "OEBPS/c" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + escape(c.optString("name")) + "</title></head><body><h2>" + escape(c.optString("name")) + "</h2><p>"
                        + escape(c.optString("text")) + "</p></body></html>");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + escape(title) + "</dc:title><dc:identifier id=\"id\">" + escape(title)
                    + "</dc:identifier><dc:language>zh</dc:language></metadata><manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>");
        }
        return new Answer(200, "application/epub+zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- lists

    /** Resources of the media type asked for (all for none or -1), a page of "rows" (6 by default). */
    private Answer recommend(Call call) throws JSONException {
        int mediaType = call.intParam(-1, "mediaType", "mediatype");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject book : resources(call.store())) {
            if (mediaType < 0 || book.optInt("mediaType") == mediaType) {
                found.add(book);
            }
        }
        List<JSONObject> page = Store.page(found, call.intParam(1, "page"), call.intParam(6, "rows"));
        return Answer.json(MainAppRoutes.obj("result", true, "data", Store.array(page)));
    }

    private Answer countHotWord(Call call) throws JSONException {
        String word = call.param("hotword", "").trim();
        if (word.isEmpty()) {
            return failed("hotword 不能为空");
        }
        JSONObject row = call.store().find("hotwords", "hotword", word);
        if (row == null) {
            row = MainAppRoutes.obj("id", call.store().table("hotwords").size() + 1, "hotword", word,
                    "type", call.param("type", "opac"), "seacount", 0);
            call.store().table("hotwords").add(row);
        }
        row.put("seacount", row.optInt("seacount") + 1);
        return Answer.json(MainAppRoutes.obj("result", true, "msg", "ok"));
    }

    // ---- bookshelf

    private static JSONObject shelfEntry(Call call, JSONObject user, String cbid) {
        for (JSONObject row : call.store().table("bookshelf")) {
            if (row.optString("account").equals(user.optString("account")) && row.optString("Cbid").equals(cbid)) {
                return row;
            }
        }
        return null;
    }

    private Answer onShelf(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return failed("请先登录");
        }
        boolean exists = shelfEntry(call, user, call.param("cbid")) != null;
        return Answer.json(MainAppRoutes.obj("result", true, "data", MainAppRoutes.obj("isexist", exists)));
    }

    private Answer addToShelf(Call call) throws JSONException {
        JSONObject user = call.user();
        String cbid = call.param("cbid");
        if (user == null) {
            return failed("请先登录");
        }
        if (cbid == null || cbid.isEmpty() || resource(call.store(), cbid) == null) {
            return Answer.error(400, "Bad Request", "cbid");
        }
        if (shelfEntry(call, user, cbid) == null) {
            call.store().table("bookshelf").add(MainAppRoutes.obj("account", user.optString("account"), "Cbid", cbid,
                    "filetype", call.param("filetype", "").toLowerCase(Locale.ROOT)));
        }
        return Answer.json(MainAppRoutes.obj("result", true, "msg", "已加入书架"));
    }

    private Answer removeFromShelf(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return failed("请先登录");
        }
        JSONObject row = shelfEntry(call, user, call.param("cbid"));
        if (row == null) {
            return failed("不在书架上");
        }
        call.store().table("bookshelf").remove(row);
        return Answer.json(MainAppRoutes.obj("result", true, "msg", "已移出书架"));
    }
}
