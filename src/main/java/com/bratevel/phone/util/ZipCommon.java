/*
 * Packs a file or directory tree into a zip archive and unpacks an archive into a directory. zip
 * opens the output stream and delegates to zipEntry, which walks directories recursively and
 * writes each regular file as one entry. unzipAll reads entries in order, checks each destination
 * path against the target directory, creates folders, and streams file contents out through
 * unzipEntry.
 */
package com.bratevel.phone.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩与解压工具类
 */
public class ZipCommon {
	private static final int BUFFER_SIZE = 2048;

	/**
	 * Deflate level on the 0 to 9 scale, leaning toward smaller output over speed.
	 */
	private static final int COMPRESSION_LEVEL = 8;

	public final void zip(String srcPathName, String targetFile) throws IOException {
		File srcdir = new File(srcPathName);
		// A path that is neither a file nor a directory, such as one that does not exist, throws
		// before the target file is created.
		if (!srcdir.isFile() && !srcdir.isDirectory()) {
			throw new FileNotFoundException();
		}
		FileOutputStream dest = new FileOutputStream(targetFile);
		BufferedOutputStream buff = new BufferedOutputStream(dest);
		ZipOutputStream zout = new ZipOutputStream(buff);
		zout.setLevel(COMPRESSION_LEVEL);
		zipEntry(srcdir, srcPathName, zout);
		zout.finish();
		zout.close();
	}

	private final void zipEntry(File sourceFile, String srcPathName, ZipOutputStream zout) throws IOException {
		if (sourceFile.isDirectory()) {
			// The skip is case-insensitive and applies at every depth, dropping the directory's
			// contents too. Directories without files produce no entries, so they are absent after
			// unzipping.
			if (sourceFile.getName().equalsIgnoreCase(".metadata")) {// 跳过 .metadata 目录
				return;
			}
			File[] files = sourceFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				zipEntry(files[i], srcPathName, zout);
			}
		} else { // 如果是文件，则逐个写入压缩包
			String filePath = sourceFile.getPath();
			// Entry names are paths relative to srcPathName. For example, with source "/a/b", the
			// file "/a/b/c/d.txt" becomes "c/d.txt". Zipping a single file, where the path equals
			// srcPathName, uses the file's own name as the entry name.
			String entryName = filePath.length() > srcPathName.length()
					? filePath.substring(srcPathName.length() + 1, filePath.length()) : sourceFile.getName();
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
			// 将源文件写入到zip文件中
			ZipEntry entry = new ZipEntry(entryName);
			// Each entry keeps the source file's modification time.
			entry.setTime(sourceFile.lastModified());
			zout.putNextEntry(entry);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
				zout.write(buffer, 0, len);
			}
			zout.closeEntry();
			bis.close();
		}
	}

	/**
	 * 解压file到指定目录
	 * <p/>
	 * 解压后的文件名，和之前一致
	 * 
	 * @param zipfile
	 *            待解压的zip文件
	 * @param descDir
	 *            指定目录
	 */
	public static void unzipAll(File zipfile, File descDir) throws IOException {
		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipfile));
		descDir.mkdirs();
		// A separator is appended so that the prefix check matches whole path segments. With base
		// /data/out/, a sibling path such as /data/outside/x does not pass.
		String basePath = descDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		ZipEntry zentry;
		while ((zentry = zipIn.getNextEntry()) != null) {
			String zname = zentry.getName();
			File outfile = new File(descDir, zname);
			String outPath = outfile.getCanonicalPath();
			// Canonical paths resolve ".." and links, so an entry "../x" under /data/out resolves
			// to /data/x and aborts the whole extraction with an IOException, leaving files
			// written earlier in place. The second test admits an entry that resolves to the
			// target directory itself.
			if (!outPath.startsWith(basePath) && !(outPath + File.separator).equals(basePath)) {
				zipIn.close();
				throw new IOException("Zip entry is outside of the target dir: " + zname);
			}
			if (zentry.isDirectory()) {
				new File(outfile.getAbsolutePath()).mkdirs();
			} else {
				new File(outfile.getParent()).mkdirs();
				unzipEntry(zipIn, outfile);
			}
		}
		zipIn.close();
	}

	private static final File unzipEntry(ZipInputStream zis, File outfile) throws IOException {
		FileOutputStream fos = new FileOutputStream(outfile);
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		// ZipInputStream.read returns -1 at the end of the current entry, not the end of the
		// archive, so each call copies exactly one entry.
		while ((len = zis.read(buffer)) != -1)
			fos.write(buffer, 0, len);
		fos.close();
		return outfile;
	}
}
