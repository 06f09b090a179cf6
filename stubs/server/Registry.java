package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's routes. A route is a method ("GET", "POST", or "*" for any), a path pattern
 * and a handler, optionally bound to hosts. Pattern segments are literal, "{name}" (one segment,
 * read with {@link Call#var}) or a last "**" (the rest of the path, var "**"). A route bound to
 * hosts wins over one for any host, and a pattern with more literal segments over one with fewer.
 * No route: 404; a route for the path but not the method: 405.
 */
public final class Registry {

    private final List<Route> routes;
    private final Set<String> hosts;

    Registry() {
        this(new ArrayList<>(), Collections.emptySet());
    }

    private Registry(List<Route> routes, Set<String> hosts) {
        this.routes = routes;
        this.hosts = hosts;
    }

    /** A view of this registry whose routes answer only the given hosts. */
    public Registry hosts(String... names) {
        return new Registry(routes, new HashSet<>(Arrays.asList(names)));
    }

    public Registry on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, hosts, pattern, handler));
        return this;
    }

    public Registry get(String pattern, Handler handler) {
        return on("GET", pattern, handler);
    }

    public Registry post(String pattern, Handler handler) {
        return on("POST", pattern, handler);
    }

    /** GET or POST: the app sends several of its calls either way. */
    public Registry any(String pattern, Handler handler) {
        return on("*", pattern, handler);
    }

    Answer dispatch(Call call) throws Exception {
        Route best = null;
        Map<String, String> bestVars = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = route.match(call.host(), call.path());
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals("*") && !route.method.equals(call.method())
                    && !("HEAD".equals(call.method()) && route.method.equals("GET"))) {
                continue;
            }
            if (best == null || route.rank() > best.rank()) {
                best = route;
                bestVars = vars;
            }
        }
        if (best == null) {
            return pathKnown ? Answer.error(405, "Method Not Allowed", "Request method '" + call.method() + "' not supported")
                    : Answer.error(404, "Not Found", "No handler for " + call.method() + " " + call.rawPath());
        }
        call.vars = bestVars;
        try {
            return best.handler.handle(call);
        } catch (org.json.JSONException | IllegalArgumentException | java.time.DateTimeException e) {
            return Answer.error(400, "Bad Request", e.getMessage());
        }
    }

    private static final class Route {
        final String method;
        final Set<String> hosts;
        final String[] segments;
        final Handler handler;

        Route(String method, Set<String> hosts, String pattern, Handler handler) {
            this.method = method.toUpperCase();
            this.hosts = hosts;
            this.segments = Call.segments(pattern);
            this.handler = handler;
        }

        int rank() {
            int literal = 0;
            for (String s : segments) {
                if (!s.startsWith("{") && !s.equals("**")) {
                    literal++;
                }
            }
            return (hosts.isEmpty() ? 0 : 1000) + literal * 10 + segments.length;
        }

        Map<String, String> match(String host, String[] path) {
            if (!hosts.isEmpty() && !hosts.contains(host)) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.equals("**") && i == segments.length - 1) {
                    vars.put("**", String.join("/", Arrays.asList(path).subList(Math.min(i, path.length), path.length)));
                    return vars;
                }
                if (i >= path.length) {
                    return null;
                }
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return segments.length == path.length ? vars : null;
        }
    }
}
