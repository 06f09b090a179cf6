package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Yuewen content API (cpapi-i.yuewen.com) that the yw.test reader screens call
 * through YWData: the category tree of a free type, a book's details, its chapter list grouped by
 * volume and one chapter's text, in the shapes those screens parse ({code, msg, data}). Data: the
 * store's "ywCategories", "ywBooks" and "ywChapters" tables.
 */
public final class YueWenRoutes implements Routes {

    @Override
    public void register(Registry all) {
        Registry r = all.hosts("cpapi-i.yuewen.com");
        r.get("/category/allcategory", this::categories);
        r.get("/book/info", this::book);
        r.get("/book/chapterlist", this::chapterList);
        r.get("/chapter/getchapterinfo", this::chapter);
    }

    /** data: the first-level categories of the asked free type, keyed by their position. */
    private Answer categories(Call call) throws JSONException {
        String freeType = call.param("freeType", "");
        JSONObject data = new JSONObject();
        for (JSONObject category : call.store().table("ywCategories")) {
            if (freeType.equals(category.optString("freeType"))) {
                data.put(String.valueOf(data.length()), category);
            }
        }
        return ok(data);
    }

    private Answer book(Call call) throws JSONException {
        JSONObject book = call.store().find("ywBooks", "cbid", call.param("cbid"));
        return book == null ? missing("作品不存在") : ok(book);
    }

    /** data.chapterList: the book's volumes in order, each with its chapters (without their text). */
    private Answer chapterList(Call call) throws JSONException {
        JSONArray volumes = new JSONArray();
        JSONObject volume = null;
        for (JSONObject chapter : chapters(call, call.param("cbid"))) {
            if (volume == null || !volume.optString("volumeName").equals(chapter.optString("volumeName"))) {
                volume = MainAppRoutes.obj("volumeName", chapter.optString("volumeName"), "chapters", new JSONArray());
                volumes.put(volume);
            }
            JSONObject entry = new JSONObject(chapter.toString());
            entry.remove("content");
            volume.getJSONArray("chapters").put(entry);
        }
        return ok(MainAppRoutes.obj("cbid", call.param("cbid", ""), "chapterList", volumes));
    }

    private Answer chapter(Call call) throws JSONException {
        for (JSONObject chapter : chapters(call, call.param("cbid"))) {
            if (chapter.optString("ccid").equals(call.param("ccid", ""))) {
                String content = chapter.optString("content");
                return ok(MainAppRoutes.obj("cbid", chapter.optString("cbid"), "ccid", chapter.optString("ccid"),
                        "chapterName", chapter.optString("chapterTitle"), "chapterOrder", chapter.optString("chapterSort"),
                        "content", content, "wordsCount", String.valueOf(content.length()),
                        "prevCcid", chapter.optString("prevCcid"), "nextCcid", chapter.optString("nextCcid")));
            }
        }
        return missing("章节不存在");
    }

    /** The book's chapters in table order, each told the ids of its neighbours. */
    private static List<JSONObject> chapters(Call call, String cbid) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject chapter : call.store().table("ywChapters")) {
            if (chapter.optString("cbid").equals(cbid)) {
                found.add(new JSONObject(chapter.toString()));
            }
        }
        for (int i = 0; i < found.size(); i++) {
            found.get(i).put("prevCcid", i > 0 ? found.get(i - 1).optString("ccid") : "")
                    .put("nextCcid", i + 1 < found.size() ? found.get(i + 1).optString("ccid") : "");
        }
        return found;
    }

    private static Answer ok(JSONObject data) throws JSONException {
        return Answer.json(MainAppRoutes.obj("code", 0, "msg", "成功", "data", data));
    }

    private static Answer missing(String msg) throws JSONException {
        return Answer.json(MainAppRoutes.obj("code", 1, "msg", msg));
    }
}
