package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * Stand-in for the main app server's subject pages and daily-reading ("wjreader") calls, on the
 * hosts of MainAppRoutes: a subject's title, praise count and catalogue (records "subjectCatalog":
 * a tree by id/pid under each subject's "root"), an entry's content, the reading page's styles
 * ("wenjinStyles") and the reading of a given date (the "articles" in turn by day, as the daily
 * card picks them, with its recitation from "wenjinAudio").
 */
public final class MainHomeRoutes implements Routes {

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(MainAppRoutes.HOSTS);
        r.get("/app/subject/{id}", this::subjectTitle);
        r.get("/app/subject/praisecount/{id}", this::praiseCount);
        r.get("/app/subject/getallleaves", this::leaves);
        r.get("/app/subject/getancestor", this::ancestors);
        r.get("/app/subject/catalog", this::children);
        r.get("/app/subject/content/{id}", this::content);
        r.get("/app/wjreader/style", call -> Answer.json(MainAppRoutes.obj("result", true,
                "count", call.store().table("wenjinStyles").size(), "data", Store.array(call.store().table("wenjinStyles")))));
        r.get("/app/wjreader/get", this::reading);
    }

    /** {title, ...} of the subject; 404 when there is none. */
    private Answer subjectTitle(Call call) throws JSONException {
        JSONObject row = call.store().find("subjects", "subjectid", call.var("id"));
        if (row == null) {
            return Answer.json(404, MainAppRoutes.obj("result", false, "msg", "不存在: " + call.var("id")));
        }
        return Answer.json(new JSONObject(row.toString()).put("result", true));
    }

    /** {result, count}: the subject's own count plus the praises readers gave it here. */
    private Answer praiseCount(Call call) throws JSONException {
        JSONObject row = call.store().find("subjects", "subjectid", call.var("id"));
        if (row == null) {
            return Answer.json(MainAppRoutes.obj("result", false, "count", 0));
        }
        int count = row.optInt("praisecount", 0);
        for (JSONObject m : call.store().table("marks")) {
            if ("subject".equals(m.optString("kind")) && "praise".equals(m.optString("action"))
                    && call.var("id").equals(m.optString("id"))) {
                count++;
            }
        }
        return Answer.json(MainAppRoutes.obj("result", true, "count", count));
    }

    /** The subject's entries that have no children, in catalogue order. */
    private Answer leaves(Call call) throws JSONException {
        String subjectid = call.param("subjectid");
        JSONArray out = new JSONArray();
        for (JSONObject row : ordered(call.store().table("subjectCatalog"))) {
            if (subjectid.equals(row.optString("subjectid")) && !hasChildren(call.store(), row)) {
                out.put(row);
            }
        }
        return Answer.json(out);
    }

    /** The entry's parents up to the root, the root first, the entry last. */
    private Answer ancestors(Call call) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject row = call.store().find("subjectCatalog", "id", call.param("catalogid"));
        java.util.LinkedList<JSONObject> chain = new java.util.LinkedList<>();
        while (row != null && chain.size() < 32) {
            chain.addFirst(row);
            row = call.store().find("subjectCatalog", "id", row.optString("pid"));
        }
        for (JSONObject r : chain) {
            out.put(r);
        }
        return Answer.json(out);
    }

    /** The children of a catalogue entry (of the subject's root when catalogid is empty). */
    private Answer children(Call call) throws JSONException {
        String subjectid = call.param("subjectid", "");
        String parent = call.param("catalogid", "");
        if (parent.isEmpty()) {
            parent = "root";
        }
        JSONArray out = new JSONArray();
        for (JSONObject row : ordered(call.store().table("subjectCatalog"))) {
            if (parent.equals(row.optString("pid")) && (subjectid.isEmpty() || subjectid.equals(row.optString("subjectid")))) {
                out.put(row);
            }
        }
        return Answer.json(out);
    }

    private Answer content(Call call) throws JSONException {
        JSONObject row = call.store().find("subjectCatalog", "id", call.var("id"));
        if (row == null) {
            return Answer.json(404, MainAppRoutes.obj("result", false, "msg", "不存在: " + call.var("id")));
        }
        return Answer.json(row);
    }

    /** {result, count, data}: the reading of the date (yyyy-MM-dd); no data for a later day than today. */
    private Answer reading(Call call) throws JSONException {
        LocalDate day = LocalDate.parse(call.param("date"));
        List<JSONObject> articles = call.store().table("articles");
        if (articles.isEmpty() || day.isAfter(LocalDate.now())) {
            return Answer.json(MainAppRoutes.obj("result", false, "count", 0));
        }
        JSONObject a = new JSONObject(articles.get((int) Math.floorMod(day.toEpochDay(), (long) articles.size())).toString());
        JSONObject audio = call.store().find("wenjinAudio", "articleid", a.optString("id"));
        if (audio != null && a.optString("sjurl").isEmpty()) {
            a.put("sjurl", audio.optString("url"));
        }
        long millis = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        a.put("wjdate", MainAppRoutes.obj("year", day.getYear() - 1900, "month", day.getMonthValue() - 1,
                "date", day.getDayOfMonth(), "day", day.getDayOfWeek().getValue() % 7, "time", millis,
                "hours", 0, "minutes", 0, "seconds", 0, "timezoneOffset", 0));
        a.put("wjyear", String.valueOf(day.getYear())).put("wjmonth", String.valueOf(day.getMonthValue()));
        return Answer.json(MainAppRoutes.obj("result", true, "count", 1, "data", a));
    }

    private static boolean hasChildren(Store store, JSONObject row) {
        for (JSONObject other : store.table("subjectCatalog")) {
            if (row.optString("id").equals(other.optString("pid"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> ordered(List<JSONObject> rows) {
        List<JSONObject> out = new java.util.ArrayList<>(rows);
        out.sort((x, y) -> Integer.compare(x.optInt("cseq"), y.optInt("cseq")));
        return out;
    }
}
