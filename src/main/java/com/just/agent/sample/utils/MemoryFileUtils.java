/*
 * Saves login data as two UTF-8 text files in a memory folder under the app's private files
 * directory. Each save overwrites the previous contents, and the method returns false if the
 * folder cannot be made or a write fails.
 */
package com.just.agent.sample.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 阅读器（主程序）登录后把用户信息交给“记忆”模块：在同一个用户目录下写 userinfo 文件
 * （{"nickname", "account"}）和 token 文件（单点登录的 ssotoken）。
 */
public class MemoryFileUtils {

    public static final String DIR = "memory";
    public static final String USER_INFO = "userinfo";
    public static final String TOKEN = "token";

    public static boolean saveUserInfoFromReader(Context context, String token, String userInfo) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // && stops after a failed userinfo write, so the token file is left unchanged in that
        // case.
        return write(new File(dir, USER_INFO), userInfo) && write(new File(dir, TOKEN), token);
    }

    private static boolean write(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Opening the stream truncates the file, and null is written as an empty file.
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
