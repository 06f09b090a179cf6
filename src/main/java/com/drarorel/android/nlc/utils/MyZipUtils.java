/*
 * Wraps zip4j to pack one file into a password-protected zip and to extract an archive into a
 * folder. Failure comes back as null or false rather than an exception.
 */
package com.drarorel.android.nlc.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class MyZipUtils {
    /**
     * 把单个文件加密压缩
     *
     * @param tarfile 待压缩的文件
     * @param zipfile 压缩后存放的文件路径
     * @param key     压缩密码
     */
    public static File doZipSingleFileWithPassword(File tarfile, String zipfile, String key) {
        // The entry is encrypted with AES at 256-bit key strength, using key as the password, so
        // key must be non-null.
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);//加密文件
        parameters.setEncryptionMethod(EncryptionMethod.AES);//加密方法
        parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);//加密强度
        List<File> fileList = Arrays.asList(tarfile);  // 要被压缩的文件列表
        ZipFile file = new ZipFile(zipfile, key.toCharArray());
        try {
            file.addFiles(fileList, parameters);
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
        // On success the ZipFile's own File for the zipfile path is returned. A ZipException is
        // printed and turns into null.
        return file.getFile();
    }

    public static boolean unZip(File zipFile, String password, String PATH) {
        try {
            ZipFile file = new ZipFile(zipFile);
            // A password is applied only to an encrypted archive, and only when it is non-empty. A
            // ZipException while opening or extracting is logged under "ziperror" and returns
            // false.
            if (file.isEncrypted()) {//是否加密
                if (password != null && !password.isEmpty()) {
                    file.setPassword(password.toCharArray());//密码
                }
            }
            file.extractAll(PATH);//解压路径
            return true;
        } catch (ZipException e) {
            LogSuperUtil.e("ziperror", e.getMessage());
            e.printStackTrace();
            return false;
        }

    }
}
