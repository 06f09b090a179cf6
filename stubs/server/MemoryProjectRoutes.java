package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the memory SDK's project calls: own interview questions (config/addquestion),
 * publishing a photo or interview project (talk/image, talk/video) and deleting it (talk/del) on
 * api.example, in the SDK's envelope {"status": "200", "message", "data"}; and the block upload
 * of the project files on upload.example (file/mkblk, file/mkfile), whose assembled files are
 * served at files.example/upload/{user}/{folder}/{name}.{type}. Records go to the memoryQuestions,
 * memoryProjects and memoryUploads tables; every call needs the token of a signed-in user.
 */
public final class MemoryProjectRoutes implements Routes {

    /** Blocks received so far, by upload key; the file's bytes, by its path under /upload/. */
    private static final Map<String, ByteArrayOutputStream> BLOCKS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    @Override
    public void register(Registry all) {
        Registry api = all.hosts(MemoryRoutes.HOSTS);
        api.get("/config/addquestion", this::addQuestion);
        api.post("/talk/image", call -> publish(call, "image"));
        api.post("/talk/video", call -> publish(call, "video"));
        api.get("/talk/del", this::delete);
        all.hosts("upload.example").post("/file/mkblk", this::makeBlock);
        all.hosts("upload.example").post("/file/mkfile", this::makeFile);
        all.hosts("files.example").get("/upload/**", call -> {
            byte[] data = FILES.get(call.var("**"));
            return data == null ? Answer.error(404, "Not Found", "no file " + call.var("**"))
                    : new Answer(200, "application/octet-stream", data);
        });
    }

    /** The id the SDK knows the call's user by (as MemoryRoutes gives it), or 0 without a user. */
    private static int userId(Call call) {
        JSONObject user = call.user();
        return user == null ? 0 : call.store().table("users").indexOf(user) + 1;
    }

    private static int nextId(List<JSONObject> table, int first) {
        int max = first - 1;
        synchronized (table) {
            for (JSONObject row : table) {
                max = Math.max(max, row.optInt("id"));
            }
        }
        return max + 1;
    }

    private Answer addQuestion(Call call) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return MemoryRoutes.fail("401", "登录已失效，请重新登录");
        }
        String question = call.param("question", "").trim();
        int category = call.intParam(0, "category_id");
        JSONObject parent = null;
        for (JSONObject row : call.store().table("memoryConfigs")) {
            if ("question".equals(row.optString("type")) && row.optInt("id") == category) {
                parent = row;
            }
        }
        if (parent == null || question.isEmpty()) {
            return MemoryRoutes.fail("400", parent == null ? "问题分类不存在" : "请输入您的问题");
        }
        List<JSONObject> questions = call.store().table("memoryQuestions");
        int id = nextId(questions, 10000);
        questions.add(MainAppRoutes.obj("id", id, "name", question, "parent_id", category, "user_id", user));
        return MemoryRoutes.ok(MainAppRoutes.obj("id", id));
    }

    /** A project published for review: a photo project's images, or an interview's video and persons. */
    private Answer publish(Call call, String type) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return MemoryRoutes.fail("401", "登录已失效，请重新登录");
        }
        JSONObject project = call.json();
        JSONArray images = project.optJSONArray("images");
        if (project.optString("title").isEmpty() || ("image".equals(type) ? images == null || images.length() == 0
                : project.optString("video").isEmpty())) {
            return MemoryRoutes.fail("400", "项目信息不完整");
        }
        List<JSONObject> talks = call.store().table("memoryProjects");
        int id = nextId(talks, 1);
        project.put("id", id).put("type", type).put("user_id", user).put("state", 2);
        talks.add(project);
        JSONObject data = MainAppRoutes.obj("id", id);
        if ("video".equals(type)) {
            JSONArray persons = project.optJSONArray("persons");
            JSONArray personIds = new JSONArray();
            for (int i = 0; persons != null && i < persons.length(); i++) {
                personIds.put(id * 100 + i + 1);
            }
            data.put("persons", personIds);
        }
        return MemoryRoutes.ok(data);
    }

    private Answer delete(Call call) throws JSONException {
        int user = userId(call);
        if (user == 0) {
            return MemoryRoutes.fail("401", "登录已失效，请重新登录");
        }
        List<JSONObject> talks = call.store().table("memoryProjects");
        String id = call.param("talk_id", "");
        synchronized (talks) {
            for (JSONObject talk : talks) {
                if (String.valueOf(talk.optInt("id")).equals(id) && talk.optInt("user_id") == user) {
                    talks.remove(talk);
                    return MemoryRoutes.ok(null);
                }
            }
        }
        return MemoryRoutes.fail("404", "内容不存在");
    }

    /** One block of a file: kept under the upload key, answered with its crc32 for the client's check. */
    private Answer makeBlock(Call call) throws JSONException {
        Call.Upload block = call.upload("file");
        String key = call.param("key", "");
        if (call.user() == null) {
            return Answer.json(401, MainAppRoutes.obj("status", "401", "message", "登录已失效"));
        }
        if (block == null || key.isEmpty()) {
            return Answer.json(400, MainAppRoutes.obj("status", "400", "message", "缺少分块数据"));
        }
        BLOCKS.computeIfAbsent(key, k -> new ByteArrayOutputStream()).write(block.data, 0, block.data.length);
        CRC32 crc = new CRC32();
        crc.update(block.data);
        return Answer.json(MainAppRoutes.obj("status", "200", "message", "",
                "result", MainAppRoutes.obj("ctx", Store.md5(key + ":" + BLOCKS.get(key).size()), "crc32", String.valueOf(crc.getValue()))));
    }

    /** The end of a file's upload: its blocks must add up to the size; the file is then served. */
    private Answer makeFile(Call call) throws JSONException {
        String key = call.param("key", "");
        ByteArrayOutputStream blocks = BLOCKS.get(key);
        if (call.user() == null) {
            return MemoryRoutes.fail("401", "登录已失效");
        }
        if (blocks == null || blocks.size() != call.intParam(-1, "size")) {
            return MemoryRoutes.fail("400", "文件不完整");
        }
        BLOCKS.remove(key);
        String path = call.param("user_id", "") + "/" + call.param("folder", "") + "/" + call.param("name", "")
                + "." + call.param("mimeType", "");
        FILES.put(path, blocks.toByteArray());
        String url = "https://files.example/upload/" + path;
        call.store().table("memoryUploads").add(MainAppRoutes.obj("key", key, "url", url, "size", blocks.size(),
                "user_id", call.param("user_id", "")));
        return MemoryRoutes.ok(MainAppRoutes.obj("url", url));
    }
}
