package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's records: the tables of stubs/server/data.json (users, books, notices...),
 * read afresh at each start so that what calls change lasts only while the server runs, and the
 * tokens issued by logins.
 */
public final class Store {

    static final String DATA = System.getProperty("standin.data", "stubs/server/data.json");

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();

    static Store load() throws IOException {
        Store store = new Store();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray rows = data.getJSONArray(name);
                List<JSONObject> table = Collections.synchronizedList(new ArrayList<>());
                for (int i = 0; i < rows.length(); i++) {
                    table.add(rows.getJSONObject(i));
                }
                store.tables.put(name, table);
            }
        } catch (JSONException e) {
            throw new IOException("bad data file " + DATA, e);
        }
        return store;
    }

    /** A table of the data file (changes stay until the server stops); empty if it has none. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The first record of the table whose field equals the value, or null. */
    public JSONObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        synchronized (table(table)) {
            for (JSONObject row : table(table)) {
                if (value.equals(row.optString(field, null))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The records whose given fields contain the query (case-blind); all when the query is empty. */
    public static List<JSONObject> search(List<JSONObject> rows, String query, String... fields) {
        List<JSONObject> out = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        synchronized (rows) {
            for (JSONObject row : rows) {
                boolean hit = q.isEmpty();
                for (int i = 0; !hit && i < fields.length; i++) {
                    hit = row.optString(fields[i]).toLowerCase(Locale.ROOT).contains(q);
                }
                if (hit) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** Page {@code page} (from 1) of {@code rows} records; a page past the end is empty. */
    public static List<JSONObject> page(List<JSONObject> all, int page, int rows) {
        if (page < 1 || rows < 1) {
            throw new IllegalArgumentException("page and rows start at 1");
        }
        int from = (int) Math.min((long) (page - 1) * rows, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + rows, all.size())));
    }

    public static JSONArray array(List<JSONObject> rows) {
        return new JSONArray(rows);
    }

    /** True when the given password is the user's, plain or as the MD5 hex the app sends. */
    public static boolean passwordMatches(JSONObject user, String given) {
        String password = user.optString("password");
        return given != null && !password.isEmpty() && (given.equals(password) || given.equalsIgnoreCase(md5(password)));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues a new token for the user; later calls carrying it are that user's. */
    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public JSONObject userForToken(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    /** Ends the token's session; true when it was valid. */
    public boolean revoke(String token) {
        return token != null && sessions.remove(token) != null;
    }
}
