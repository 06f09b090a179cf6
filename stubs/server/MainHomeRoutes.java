package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the main app server's "guess you like" lists of the home tab (LikeDataEachFragment),
 * on the hosts of MainAppRoutes: the newest resources of the records "books" of a media type.
 */
public final class MainHomeRoutes implements Routes {

    @Override
    public void register(Registry all) {
        all.hosts(MainAppRoutes.HOSTS).get("/app/homepage/top", this::top);
    }

    /** {result, data}: the newest resources of a media type (all types without one), a page of them. */
    private Answer top(Call call) throws JSONException {
        String type = call.param("mediaType", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject book : call.store().table("books")) {
            if (type.isEmpty() || type.equals(book.optString("mediaType"))) {
                found.add(book);
            }
        }
        found.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
        List<JSONObject> page = Store.page(found, call.intParam(1, "page"), call.intParam(10, "rows"));
        return Answer.json(MainAppRoutes.obj("result", true, "data", Store.array(page)));
    }
}
