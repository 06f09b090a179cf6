package server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the memory SDK's chunked upload server (upload.example, files.example; its client is
 * com.lee.upload). POST /file/mkblk takes one block of a file as multipart form data (file part
 * "file", text parts key, token, user_id, folder, name, mimeType, pathu) and answers the block's
 * CRC32 and a ctx; the blocks of one key are joined in the order they arrive. POST /file/mkfile
 * (form: key, size, token, user_id, folder, name, mimeType) checks that the blocks add up to size
 * and stores the file, which GET files.example/upload/{user_id}/{folder}/{name}.{mimeType} then
 * serves. A call without the token of a logged-in user answers 401.
 */
public final class MemoryUploadRoutes implements Routes {

    /** Blocks received so far, per upload key. */
    private final Map<String, ByteArrayOutputStream> pending = new ConcurrentHashMap<>();
    /** Finished files, per path below /upload/. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(Registry all) {
        Registry r = all.hosts("upload.example", "files.example");
        r.post("/file/mkblk", this::makeBlock);
        r.post("/file/mkfile", this::makeFile);
        r.get("/upload/**", this::download);
    }

    private Answer makeBlock(Call call) throws Exception {
        if (call.user() == null) {
            return Answer.error(401, "Unauthorized", "token invalid");
        }
        String key = call.param("key", "");
        Call.Upload block = call.upload("file");
        if (key.isEmpty() || block == null) {
            return Answer.error(400, "Bad Request", "key and file are required");
        }
        ByteArrayOutputStream data = pending.computeIfAbsent(key, k -> new ByteArrayOutputStream());
        data.write(block.data);
        CRC32 crc32 = new CRC32();
        crc32.update(block.data);
        JSONObject result = new JSONObject().put("ctx", key + "-" + data.size())
                .put("crc32", String.valueOf(crc32.getValue()));
        return Answer.json(new JSONObject().put("status", 200).put("result", result));
    }

    private Answer makeFile(Call call) throws Exception {
        if (call.user() == null) {
            return Answer.error(401, "Unauthorized", "token invalid");
        }
        String key = call.param("key", "");
        ByteArrayOutputStream data = pending.get(key);
        long size = Long.parseLong(call.param("size", "-1"));
        if (data == null || data.size() != size) {
            return Answer.error(400, "Bad Request", "the blocks of " + key + " do not add up to " + size + " bytes");
        }
        pending.remove(key);
        String path = call.param("user_id", "") + "/" + call.param("folder", "") + "/"
                + call.param("name", key) + "." + call.param("mimeType", "");
        files.put(path, data.toByteArray());
        return Answer.json(new JSONObject().put("status", "200").put("message", "")
                .put("data", new JSONObject().put("url", "https://files.example/upload/" + path)));
    }

    private Answer download(Call call) {
        byte[] data = files.get(call.var("**"));
        return data == null ? Answer.error(404, "Not Found", "No file " + call.rawPath())
                : new Answer(200, "application/octet-stream", data);
    }
}
