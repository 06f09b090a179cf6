package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the indoor map SDK's data engine (map1a.daxicn.com) and its panorama hosts: the app
 * config zip a token asks for, each building's map data (its version record, then the package as
 * a zip whose md5 the record carries), a building's panorama regions, and its panorama scene file.
 * The buildings are the ones below; an unknown building or a missing token answers 404 or 403.
 */
public final class IndoorMapRoutes implements Routes {

    static final String DATA_HOST = "map1a.daxicn.com";
    /** The data version of every building's package; a local copy of another version is upgraded. */
    static final String DATA_VERSION = "3";
    /** The area whose panorama regions the SDK reads. */
    static final String PANO_AREA = "DX0003830100100001";

    /** bdid: name, "lng,lat,range", floors (id, index, name). */
    static final Map<String, Object[]> BUILDINGS = new LinkedHashMap<>();

    static {
        BUILDINGS.put("B000A11DPJ", new Object[]{"馆区", "116.3235,39.9437,0.002",
                new String[][]{{"F1", "1", "1F"}, {"F2", "2", "2F"}, {"B1", "-1", "B1"}}});
        BUILDINGS.put("B000A11DJL", new Object[]{"展馆", "116.3301,39.9502,0.001",
                new String[][]{{"L1", "1", "L1"}, {"L2", "2", "L2"}}});
    }

    @Override
    public void register(Registry all) {
        Registry data = all.hosts(DATA_HOST);
        // DownloadUtils.updateConfigDataToDB: appConfig.zip holding appConfig.json (AppConfig.load)
        data.get("/proxyDataEngine/appConfig", this::appConfig);
        // DownloadUtils.getMapDataVersion (configVerUrl + "bdid="): the "info" record of a package
        data.get("/proxyDataEngine/mapDataVersion", this::info);
        // DownloadUtils.updateMapData (configUrl + "bdid="): the package whose md5 the record names
        data.get("/proxyDataEngine/mapData", call -> zipAnswer(mapPackage(building(call))));
        // DXMap.DownloadPanoData: {area: [{sceneId, poi: [...], polygon: {coordinates}}]}
        all.hosts("pano-data.example").get("/dataEngine/data_onemap/app_data/{bdid}/{bmid}/styles/default/panoRegion.json",
                call -> Answer.json(panoRegions(call.var("bdid"), call.var("bmid"))));
        // DXLiteMapView.showPanoPoints hands the page this scene file
        all.hosts("pano.example", "panoserver.example").get("/vrpano/{bdid}/pano.xml", this::panoXml);
    }

    private Answer appConfig(Call call) throws Exception {
        String token = call.param("token", "");
        if (token.isEmpty()) {
            return Answer.error(403, "Forbidden", "token required");
        }
        String base = "https://" + DATA_HOST + "/proxyDataEngine/";
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Object[]> b : BUILDINGS.entrySet()) {
            list.put(new JSONObject().put("bdid", b.getKey()).put("cn_name", b.getValue()[0])
                    .put("location", b.getValue()[1]));
        }
        JSONObject config = new JSONObject().put("buildingList", list)
                .put("configUrl", base + "mapData?token=" + token + "&")
                .put("configVerUrl", base + "mapDataVersion?token=" + token + "&");
        return zipAnswer(zip(new String[]{"appConfig.json"}, new String[]{config.toString()}));
    }

    private static String building(Call call) {
        String bdid = call.param("bdid", "");
        if (call.param("token", "").isEmpty() || !BUILDINGS.containsKey(bdid)) {
            throw new IllegalArgumentException("unknown building " + bdid);
        }
        return bdid;
    }

    private Answer info(Call call) throws Exception {
        String bdid = call.param("bdid", "");
        if (!BUILDINGS.containsKey(bdid)) {
            return Answer.error(404, "Not Found", "no map data for " + bdid);
        }
        return Answer.json(new JSONObject().put("bdid", bdid).put("version", DATA_VERSION).put("md5", md5(mapPackage(bdid))));
    }

    /** io_navi.json and scene.json of the building (InOutDoorConfig reads them). */
    static byte[] mapPackage(String bdid) throws Exception {
        Object[] b = BUILDINGS.get(bdid);
        JSONArray floors = new JSONArray();
        for (String[] f : (String[][]) b[2]) {
            floors.put(new JSONObject().put("floorId", f[0]).put("floorIndex", f[1]).put("floorName", f[2]));
        }
        JSONObject naviConfig = new JSONObject().put("bdid", bdid).put("name", b[0]).put("startFloorId",
                ((String[][]) b[2])[0][0]).put("enableIndoorMap", true).put("enableOutdoor", false).put("floors", floors);
        JSONObject scene = new JSONObject().put("bdid", bdid).put("version", DATA_VERSION).put("floors", floors);
        return zip(new String[]{"io_navi.json", "scene.json"}, new String[]{naviConfig.toString(), scene.toString()});
    }

    /** One panorama region per floor of the building, a square around its location, with one hot spot. */
    static JSONObject panoRegions(String bdid, String bmid) throws Exception {
        Object[] b = BUILDINGS.get(bdid);
        if (b == null) {
            throw new IllegalArgumentException("unknown building " + bdid);
        }
        String[] loc = ((String) b[1]).split(",");
        double lng = Double.parseDouble(loc[0]);
        double lat = Double.parseDouble(loc[1]);
        double r = Double.parseDouble(loc[2]);
        JSONArray regions = new JSONArray();
        for (String[] f : (String[][]) b[2]) {
            JSONArray ring = new JSONArray().put(new JSONArray().put(lng - r).put(lat - r)).put(new JSONArray().put(lng + r).put(lat - r))
                    .put(new JSONArray().put(lng + r).put(lat + r)).put(new JSONArray().put(lng - r).put(lat + r))
                    .put(new JSONArray().put(lng - r).put(lat - r));
            JSONObject poi = new JSONObject().put("poiId", bdid + "_" + f[0] + "_entrance").put("name", f[2] + " 入口")
                    .put("spot_x", 0.25).put("spot_y", 0.5).put("spot_id", 1).put("spot_scale", 1).put("spot_type", 0);
            regions.put(new JSONObject().put("sceneId", bmid + "_" + f[0]).put("floorId", f[0])
                    .put("poi", new JSONArray().put(poi))
                    .put("polygon", new JSONObject().put("type", "Polygon").put("coordinates", new JSONArray().put(ring))));
        }
        return new JSONObject().put(PANO_AREA, regions);
    }

    private Answer panoXml(Call call) {
        String bdid = call.var("bdid");
        if (!BUILDINGS.containsKey(bdid)) {
            return Answer.error(404, "Not Found", "no panorama for " + bdid);
        }
        StringBuilder xml = new StringBuilder("<krpano>\n");
        for (String[] f : (String[][]) BUILDINGS.get(bdid)[2]) {
            xml.append("  <scene name=\"").append(bdid).append('_').append(f[0]).append("\" title=\"")
                    .append(f[2]).append("\" />\n");
        }
        return Answer.text(200, "application/xml;charset=UTF-8", xml.append("</krpano>\n").toString());
    }

    private static Answer zipAnswer(byte[] zip) {
        return new Answer(200, "application/zip", zip);
    }

    /** A zip of the named texts; fixed entry times keep the same content's md5 the same. */
    static byte[] zip(String[] names, String[] texts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(texts[i].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(data);
        return String.format("%032x", new java.math.BigInteger(1, d));
    }
}
