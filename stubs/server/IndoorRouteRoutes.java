package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the indoor map SDK's route service (map1a.indoor-route.example/RouteServiceForMetro39,
 * asked by com.velsanix.navi.service.DXJointRouteService): plans a walking route between two points
 * of the buildings of indoor-map.json. Inside a building the route runs from the start to the
 * building's lift (its location) and, on another floor, from the lift to the end; between two
 * buildings, or to a point outside any, it leaves through the lift point and walks straight across
 * outdoors. The answer is the service's "transits" JSON (code 0); a token of no project, an unknown
 * building or floor, or a bus, subway, drive or taxi request (the stand-in has no transport network)
 * answers a non-zero code with a message, and coordinates that are no numbers answer 400.
 */
public final class IndoorRouteRoutes implements Routes {

    static final String HOST = "map1a.indoor-route.example";
    /** Walking speed used for durations, in metres per second. */
    private static final double WALK_SPEED = 1.2;
    private final JSONArray projects;

    public IndoorRouteRoutes() throws Exception {
        File file = new File(new File(Store.DATA).getParentFile(), "indoor-map.json");
        projects = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("projects");
    }

    @Override
    public void register(Registry all) {
        all.hosts(HOST).get("/RouteServiceForMetro39/route", this::route);
    }

    /** One end of the route: a position, and the building and floor it lies in ("" outdoors). */
    private static final class End {
        double lng;
        double lat;
        String floor;
        JSONObject building;
        String name;
    }

    private Answer route(Call call) throws Exception {
        JSONObject project = null;
        for (int i = 0; i < projects.length(); i++) {
            if (projects.getJSONObject(i).optString("token").equals(call.param("token", ""))) {
                project = projects.getJSONObject(i);
            }
        }
        if (project == null) {
            return failure(4001, "token invalid");
        }
        int mode = Integer.parseInt(call.param("transittype", "3"));
        if (mode != 2 && mode != 3) {
            return failure(3, "no route for this transit type");
        }
        End start;
        End stop;
        try {
            start = end(call, "start", project);
            stop = end(call, "stop", project);
        } catch (NumberFormatException e) {
            return Answer.error(400, "Bad Request", "coordinates must be numbers");
        }
        if (start == null || stop == null) {
            return failure(2, "unknown building or floor");
        }
        JSONArray segments = new JSONArray();
        boolean sameBuilding = start.building != null && stop.building != null
                && start.building.getString("bdid").equals(stop.building.getString("bdid"));
        if (sameBuilding) {
            segments.put(indoor(start, stop));
        } else {
            End exitPoint = start;
            if (start.building != null) {
                exitPoint = lift(start.building, firstFloor(start.building), "出口");
                segments.put(indoor(start, exitPoint));
            }
            End entrance = stop.building == null ? stop : lift(stop.building, firstFloor(stop.building), "入口");
            segments.put(walk(exitPoint, entrance));
            if (stop.building != null) {
                segments.put(indoor(entrance, stop));
            }
        }
        double distance = 0;
        int duration = 0;
        for (int i = 0; i < segments.length(); i++) {
            distance += segments.getJSONObject(i).getDouble("distance");
            duration += segments.getJSONObject(i).getInt("duration");
        }
        JSONObject transit = new JSONObject()
                .put("distance", Math.round(distance))
                .put("duration", duration)
                .put("walking_distance", Math.round(distance))
                .put("label", "推荐")
                .put("segments", segments);
        return Answer.json(new JSONObject().put("code", 0).put("message", "")
                .put("transits", new JSONArray().put(transit)));
    }

    private static Answer failure(int code, String message) throws Exception {
        return Answer.json(new JSONObject().put("code", code).put("message", message));
    }

    private static End end(Call call, String prefix, JSONObject project) throws Exception {
        End end = new End();
        end.lng = Double.parseDouble(call.param(prefix + "x", ""));
        end.lat = Double.parseDouble(call.param(prefix + "y", ""));
        end.name = prefix.equals("start") ? "起点" : "终点";
        String bdid = call.param(prefix + "bdid", "");
        end.floor = call.param(prefix + "floor", "");
        if (bdid.isEmpty() || bdid.equals("null")) {
            end.floor = "";
            return end;
        }
        JSONArray buildings = project.optJSONArray("buildings");
        for (int i = 0; buildings != null && i < buildings.length(); i++) {
            if (buildings.getJSONObject(i).getString("bdid").equals(bdid)) {
                end.building = buildings.getJSONObject(i);
            }
        }
        if (end.building == null || floorIndex(end.building, end.floor) == null) {
            return null;
        }
        return end;
    }

    private static Integer floorIndex(JSONObject building, String floorId) throws Exception {
        JSONArray floors = building.getJSONArray("floors");
        for (int i = 0; i < floors.length(); i++) {
            if (floors.getJSONObject(i).getString("floorId").equals(floorId)) {
                return floors.getJSONObject(i).getInt("floorIndex");
            }
        }
        return null;
    }

    /** The floor a building is entered on: the lowest one above ground, else its first. */
    private static String firstFloor(JSONObject building) throws Exception {
        JSONArray floors = building.getJSONArray("floors");
        String best = floors.getJSONObject(0).getString("floorId");
        int bestIndex = Integer.MAX_VALUE;
        for (int i = 0; i < floors.length(); i++) {
            int index = floors.getJSONObject(i).getInt("floorIndex");
            if (index > 0 && index < bestIndex) {
                bestIndex = index;
                best = floors.getJSONObject(i).getString("floorId");
            }
        }
        return best;
    }

    private static End lift(JSONObject building, String floor, String name) throws Exception {
        String[] loc = building.getString("location").split(",");
        End end = new End();
        end.lng = Double.parseDouble(loc[0]);
        end.lat = Double.parseDouble(loc[1]);
        end.building = building;
        end.floor = floor;
        end.name = name;
        return end;
    }

    /** An indoor segment (route type 3): one step per floor, changing floors at the lift. */
    private static JSONObject indoor(End from, End to) throws Exception {
        JSONArray steps = new JSONArray();
        JSONArray lines = new JSONArray();
        double distance;
        if (from.floor.equals(to.floor)) {
            steps.put(step(from, to, from.floor));
            distance = metres(from, to);
        } else {
            End lift = lift(from.building, from.floor, "电梯");
            steps.put(step(from, lift, from.floor));
            steps.put(step(lift, to, to.floor));
            distance = metres(from, lift) + metres(lift, to);
        }
        lines.put(point(from)).put(point(to));
        String bdid = from.building.getString("bdid");
        int duration = (int) Math.round(distance / WALK_SPEED);
        return segment(3, from, to, lines, distance, duration).put("bdid", bdid).put("view", "indoor")
                .put("level", from.floor)
                .put("detail", new JSONObject().put("bdid", bdid).put("level", from.floor)
                        .put("distance", distance).put("duration", duration).put("steps", steps));
    }

    /** An outdoor walk segment (route type 2) straight from one point to the other. */
    private static JSONObject walk(End from, End to) throws Exception {
        double distance = metres(from, to);
        int duration = (int) Math.round(distance / WALK_SPEED);
        JSONObject step = new JSONObject().put("instruction", "步行" + Math.round(distance) + "米到达" + to.name)
                .put("road", "").put("action", "直行").put("assistant_action", "到达" + to.name)
                .put("distance", distance).put("duration", duration)
                .put("polyline", from.lng + "," + from.lat + ";" + to.lng + "," + to.lat);
        return segment(2, from, to, new JSONArray().put(point(from)).put(point(to)), distance, duration)
                .put("view", "outdoor")
                .put("detail", new JSONObject().put("distance", distance).put("duration", duration)
                        .put("steps", new JSONArray().put(step)));
    }

    private static JSONObject segment(int type, End from, End to, JSONArray lines, double distance, int duration)
            throws Exception {
        return new JSONObject().put("routetype", type).put("name", from.name + "-" + to.name)
                .put("startpoint", endJson(from)).put("endpoint", endJson(to)).put("lines", lines)
                .put("distance", distance).put("duration", duration);
    }

    private static JSONObject step(End from, End to, String floor) throws Exception {
        double distance = metres(from, to);
        return new JSONObject().put("floorId", floor).put("distance", distance)
                .put("duration", (int) Math.round(distance / WALK_SPEED))
                .put("polyline", from.lng + "," + from.lat + ";" + to.lng + "," + to.lat);
    }

    private static JSONObject endJson(End end) throws Exception {
        return new JSONObject().put("lon", end.lng).put("lat", end.lat).put("floorId", end.floor)
                .put("name", end.name);
    }

    private static JSONArray point(End end) throws Exception {
        return new JSONArray().put(String.valueOf(end.lng)).put(String.valueOf(end.lat));
    }

    /** Great-circle distance in metres. */
    private static double metres(End a, End b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
