package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the indoor map's panorama hosts: a building's panorama regions (one square region
 * around its location per floor, each with a hot spot at the floor's entrance), read by
 * DXMap.DownloadPanoData, and its panorama scene file, handed to the map page by
 * DXLiteMapView.showPanoPoints. The buildings are the projects' of indoor-map.json; an unknown one
 * answers 404.
 */
public final class IndoorPanoRoutes implements Routes {

    /** The area whose regions DXMap.DownloadPanoData reads. */
    static final String AREA = "DX0003830100100001";
    private final JSONArray projects;

    public IndoorPanoRoutes() throws Exception {
        File file = new File(new File(Store.DATA).getParentFile(), "indoor-map.json");
        projects = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("projects");
    }

    @Override
    public void register(Registry all) {
        all.hosts("pano-data.example").get("/dataEngine/data_onemap/app_data/{bdid}/{bmid}/styles/default/panoRegion.json",
                call -> {
                    JSONObject b = building(call.var("bdid"));
                    return b == null ? notFound() : Answer.json(regions(b, call.var("bmid")));
                });
        all.hosts("pano.example", "panoserver.example").get("/vrpano/{bdid}/pano.xml", call -> {
            JSONObject b = building(call.var("bdid"));
            return b == null ? notFound() : Answer.text(200, "application/xml;charset=UTF-8", scenes(b));
        });
    }

    private JSONObject building(String bdid) {
        for (int i = 0; i < projects.length(); i++) {
            JSONArray buildings = projects.optJSONObject(i).optJSONArray("buildings");
            for (int j = 0; buildings != null && j < buildings.length(); j++) {
                if (buildings.optJSONObject(j).optString("bdid").equals(bdid)) {
                    return buildings.optJSONObject(j);
                }
            }
        }
        return null;
    }

    private static Answer notFound() {
        return Answer.error(404, "Not Found", "unknown building");
    }

    private static JSONObject regions(JSONObject b, String bmid) throws Exception {
        String[] loc = b.getString("location").split(",");
        double lng = Double.parseDouble(loc[0]);
        double lat = Double.parseDouble(loc[1]);
        double r = Double.parseDouble(loc[2]);
        JSONArray ring = new JSONArray();
        double[][] corners = {{-r, -r}, {r, -r}, {r, r}, {-r, r}, {-r, -r}};
        for (double[] c : corners) {
            ring.put(new JSONArray().put(lng + c[0]).put(lat + c[1]));
        }
        JSONArray regions = new JSONArray();
        JSONArray floors = b.getJSONArray("floors");
        for (int i = 0; i < floors.length(); i++) {
            JSONObject f = floors.getJSONObject(i);
            JSONObject poi = new JSONObject().put("poiId", b.getString("bdid") + "_" + f.getString("floorId") + "_entrance")
                    .put("name", f.getString("floorName") + " 入口").put("spot_x", 0.25).put("spot_y", 0.5)
                    .put("spot_id", i + 1).put("spot_scale", 1).put("spot_type", 0);
            regions.put(new JSONObject().put("sceneId", bmid + "_" + f.getString("floorId")).put("floorId", f.getString("floorId"))
                    .put("poi", new JSONArray().put(poi))
                    .put("polygon", new JSONObject().put("type", "Polygon").put("coordinates", new JSONArray().put(ring))));
        }
        return new JSONObject().put(AREA, regions);
    }

    private static String scenes(JSONObject b) throws Exception {
        StringBuilder xml = new StringBuilder("<krpano>\n");
        JSONArray floors = b.getJSONArray("floors");
        for (int i = 0; i < floors.length(); i++) {
            JSONObject f = floors.getJSONObject(i);
            xml.append("  <scene name=\"").append(b.getString("bdid")).append('_').append(f.getString("floorId"))
                    .append("\" title=\"").append(f.getString("floorName")).append("\" />\n");
        }
        return xml.append("</krpano>\n").toString();
    }
}
