package server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the catalogue's word suggestions (Search_LinkFragment, OAPC_LinkFragment): the titles
 * of the OPAC and joint catalogue records holding the typed word, each with its number of records,
 * in the callback wrapper "sugResult(...)" whose first 10 characters the screens skip.
 */
public final class MainSearchRoutes implements Routes {

    @Override
    public void register(Registry all) {
        all.hosts("opac.library.example").get("/cgi-bin/sug.cgi", this::suggestions);
    }

    private Answer suggestions(Call call) throws JSONException {
        String word = call.param("q", "");
        JSONObject titles = new JSONObject();
        for (String table : new String[]{"opacBooks", "olccBooks"}) {
            for (JSONObject book : Store.search(call.store().table(table), word, "title")) {
                titles.put(book.optString("title"), titles.optInt(book.optString("title")) + 1);
            }
        }
        return Answer.text(200, "application/javascript; charset=utf-8", "sugResult(" + titles + ")");
    }
}
