/*
 * Static helpers for local file work on Android: reading and writing text, bytes and streams,
 * copying to paths or content URIs, deleting trees, and packing or unpacking zip archives. Storage
 * locations come from getRootFilePath, which picks external storage when it is mounted and
 * otherwise falls back to the data directory. The folder getters create their directories before
 * returning them. Most methods report failure by logging and returning false, null or 0, but
 * zipFile and unZipFile can throw instead. zipFile walks a tree through dirToZip and fileToZip and
 * names entries relative to the base with getEntryName, while unZipFile resolves every entry
 * through newEntryFile.
 */
package com.drarorel.android.nlc.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.drarorel.android.nlc.base.CountryLibraryApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {

	/**
	 * 50 * 1024 = 51200 bytes, used as the chunk size by unZipFile and fileToZip; the other copy
	 * loops use 1024-element buffers.
	 */
	private static final int FILE_BUFFER_SIZE = 50 * 1024; // unit byte

	/**
	 * put a string to a specified file.
	 * 
	 * @param baseString
	 * @param filename
	 * @return
	 */
	public static boolean stringToFile(String baseString, String filename) {
		// Creates any missing parent folders, then copies the string through a 1024-char buffer
		// into a FileWriter, which truncates an existing file and uses the platform default
		// charset. Any IOException is printed and reported as false.
		try {
			File file = new File(filename);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			BufferedReader bufferedReader = new BufferedReader(new StringReader(baseString));
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));

			char[] buf = new char[1024];
			int len;
			while ((len = bufferedReader.read(buf)) != -1) {
				bufferedWriter.write(buf, 0, len);
			}
			bufferedWriter.flush();
			bufferedReader.close();
			bufferedWriter.close();
			bufferedReader.close();
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * read data from file to a String.
	 * 
	 * @param file
	 * @param encode
	 * @return
	 */
	public static String fileToString(File file, String encode) {
		// The whole file is collected in memory. A null or blank encode uses the platform default
		// charset; any other value is passed as a charset name, so an unknown name throws and the
		// method returns null. A missing file also returns null, never partial text.
		StringWriter stringWriter = new StringWriter();
		try {
			InputStreamReader isr;
			if ((encode == null) || ("".equals(encode.trim()))) {
				isr = new InputStreamReader(new FileInputStream(file));
			} else {
				isr = new InputStreamReader(new FileInputStream(file), encode);
			}

			char[] buffer = new char[1024];
			int n = 0;
			while (-1 != (n = isr.read(buffer))) {
				stringWriter.write(buffer, 0, n);
			}
			isr.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return stringWriter.toString();
	}

	/**
	 * Determine whether there is a mounted SD card
	 * 
	 * @return true if external storage is mounted
	 */
	public static boolean hasSDCard() {
		// Only the exact MEDIA_MOUNTED state counts; read-only mounts and every other state give
		// false.
		boolean ret = true;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Get App root directory to load the local file path
	 * 
	 * @return
	 */
	public static String getRootFilePath() {
		// With external storage mounted this is its root. Otherwise it is the data directory plus
		// "data", so a data directory of /data yields /data/data.
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath(); // file directory
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + File.separator + "data";
		}
	}

	/**
	 * Folders for CNKI
	 * 
	 * @return
	 */
	private static String getNLCDataPath() {
		// Built under the root path and created on first use, so later getters can nest folders
		// beneath it.
		String filepath = getRootFilePath() + File.separator + "TTKN" + File.separator + "CnkiMobile";
		initDir(filepath);
		return filepath;
	}

	/**
	 * Return image cache directory
	 * 
	 * @return
	 */
	public static String getImageCachePath() {
		// getNLCDataPath has already created the parent, and initDir then creates the cache and
		// images levels.
		String filepath = getNLCDataPath() + File.separator + "cache"
				+ File.separator + "images";
		initDir(filepath);
		return filepath;
	}

	/**
	 * the directory of apk install
	 * 
	 * @return
	 */
	public static String getApkDir() {
		// Lives under the application's own external files directory, reached through the
		// application singleton, not under getRootFilePath. The apk subfolder is created if it is
		// absent.
		String apkPath = CountryLibraryApplication.getInstance()
				.getExternalFilesDir("")
				+ File.separator + "apk";
		initDir(apkPath);
		return apkPath;
	}

	/**
	 * Create the specified directory if it does not exist
	 * 
	 * @param dirpath
	 */
	private static void initDir(String dirpath) {
		// The result of mkdirs is not returned, so callers only notice a failure when a later file
		// operation fails.
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Determine if file exists
	 * 
	 * @return
	 */
	public static boolean fileIsExist(String filePath) {
		// Null and empty paths are logged and treated as absent.
		if (filePath == null || filePath.length() < 1) {
			Log.e("", "param invalid, filePath: " + filePath);
			return false;
		}

		File f = new File(filePath);
		if (!f.exists()) {
			return false;
		}

		return true;
	}

	/**
	 * Read the file content
	 * 
	 * @param filePath
	 * @return
	 */
	public static InputStream readFile(String filePath) {
		// Returns null for a null path, and also when the file is missing or cannot be opened. On
		// success the caller owns the open stream and must close it.
		InputStream inputStream = null;

		if (filePath == null) {
			Log.e("", "Invalid param. filePath: " + filePath);
			return null;
		}

		try {
			if (fileIsExist(filePath)) {
				File f = new File(filePath);
				inputStream = new FileInputStream(f);
			}
		} catch (Exception ex) {
			Log.e("", "Exception, ex: " + ex.toString());
			return null;
		}

		return inputStream;
	}

	/**
	 * Create a directory
	 * 
	 * @param path
	 * @return
	 */
	public static boolean createDirectory(String path) {
		// An existing path counts as success even if it is a regular file. Otherwise the result of
		// mkdirs is returned.
		if (path == null) {
			return false;
		}

		File file = new File(path);

		if (file.exists()) {
			return true;
		}

		return file.mkdirs();
	}

	/**
	 * Delete the specified directory
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteDirectory(String filePath) {
		// Deletes a single file or a whole tree depth-first. Children are deleted before their
		// folder, because File.delete fails on a directory that is not empty.
		File file;

		if (filePath == null) {
			Log.e("", "Invalid param. filePath: " + filePath);
			return false;
		}

		file = new File(filePath);

		// A missing path returns false. Once something exists the method returns true, because the
		// results of the individual deletes are not checked.
		if (!file.exists()) {
			return false;
		}

		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				Log.d("", "delete filePath: " + files[i].getAbsolutePath());
				if (files[i].isDirectory()) {
					// Recursion handles nested folders; plain files are deleted directly.
					deleteDirectory(files[i].getAbsolutePath());
				} else {
					files[i].delete();
				}
			}
		}

		Log.d("", "delete filePath: " + file.getAbsolutePath());
		file.delete();

		return true;
	}

	/***
	 * Into the local storage
	 * 
	 * @param filePath
	 * @param in
	 *            : the stream to write into the file.
	 * @return
	 */
	public static boolean writeFile(String filePath, InputStream in) {
		// Replaces filePath with the stream's bytes. Any existing file or folder at that path is
		// removed first, the parent folders are made, and then the stream is copied in 1024-byte
		// chunks until read returns -1. The input stream is left open for the caller.
		if (filePath == null || filePath.length() < 1) {
			Log.e("", "Invalid param. filePath: " + filePath);
			return false;
		}

		try {

			File f = new File(filePath);
			if (f.exists()) {
				deleteDirectory(filePath);
			}

			// The parent is everything before the last '/', so "/sdcard/a/b.txt" gives
			// "/sdcard/a". A path with no '/' makes lastIndexOf return -1, substring throws, and
			// the catch returns false.
			String path = filePath.substring(0, filePath.lastIndexOf("/"));
			boolean createRet = createDirectory(path);
			if (!createRet) {
				Log.e("", "createDirectory fail path = " + path);
				return false;
			}

			f.createNewFile();

			if (!createRet) {
				Log.e("", "createNewFile fail filePath = " + filePath);
				return false;
			}

			FileOutputStream fileOutputStream = new FileOutputStream(f);
			byte[] buf = new byte[1024];
			int len;
			len = in.read(buf);
			while (-1 != len) {
				fileOutputStream.write(buf, 0, len);
				len = in.read(buf);
			}
			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	/***
	 * Write content to file, overwriting it
	 * 
	 * @param filePath
	 * @param content
	 *            : the content of file.
	 * @return
	 */
	public static boolean writeFile(String filePath, String content) {
		// Overwrites the file rather than appending to it.
		return writeFile(filePath, content, false);
	}

	/**
	 * Write Content to File
	 * 
	 * @param filePath
	 * @param content
	 * @param isAppend
	 * @return
	 */
	public static boolean writeFile(String filePath, String content,
			boolean isAppend) {
		// Empty content is rejected as well, so this overload cannot truncate a file to zero
		// length.
		if (filePath == null || content == null || filePath.length() < 1
				|| content.length() < 1) {
			Log.e("test0516", "Invalid param. filePath: " + filePath
					+ ", fileContent: " + content);
			return false;
		}

		try {
			File file = new File(filePath);
			// Only the file itself is created, not its parent folders. If the parent is missing,
			// createNewFile throws and the method returns false.
			if (!file.exists()) {
				if (!file.createNewFile()) {
					return false;
				}

			}

			// FileWriter uses the platform default charset. With isAppend true the content is
			// added at the end; with false the file is truncated first.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file,
					isAppend));
			bw.write(content);
			bw.flush();
			bw.close();

		} catch (IOException e) {
			Log.e("0516", "writeFile ioe: " + e.toString());
			return false;
		}

		return true;
	}

	/**
	 * Return file size
	 * 
	 * @param filePath
	 * @return
	 */
	public static long getFileSize(String filePath) {
		// Null and missing paths both give 0, so a 0 cannot tell an absent file from an empty one.
		if (filePath == null) {
			Log.e("", "Invalid param. filePath: " + filePath);
			return 0;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}

		return file.length();
	}

	/**
	 * Returns the file last modified time, in milliseconds
	 * 
	 * @param filePath
	 * @return
	 */
	public static long getFileModifyTime(String filePath) {
		// As with getFileSize, 0 stands for a null or missing path as well as for a real timestamp
		// of the epoch.
		if (filePath == null) {
			Log.e("", "Invalid param. filePath: " + filePath);
			return 0;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}

		return file.lastModified();
	}

	/**
	 * Set the last updated time of the specified file
	 * 
	 * @param filePath
	 * @param mTime
	 * @return
	 */
	public static boolean setFileModifyTime(String filePath, long mTime) {
		if (filePath == null) {
			Log.e("", "Invalid param. filePath: " + filePath);
			return false;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}

		// Returns whatever File.setLastModified reports, which is false when the file system
		// refuses the change.
		return file.setLastModified(mTime);
	}

	/**
	 * Copy files
	 * 
	 * @param cr
	 * @param fromPath
	 * @param destUri
	 * @return
	 */
	public static boolean copyFile(ContentResolver cr, String fromPath,
			String destUri) {
		InputStream in;

		if (cr == null || fromPath == null || fromPath.length() < 1
				|| destUri == null || destUri.length() < 1) {
			Log.e("", "copyFile Invalid param. cr=" + cr + ", fromPath="
					+ fromPath + ", destUri=" + destUri);
			return false;
		}

		in = null;
		OutputStream os = null;
		String filePath;
		Uri uri = null;
		try {
			in = new FileInputStream(fromPath);

			String lowerUri = destUri.toLowerCase();
			if (lowerUri.startsWith("content://")) {
				uri = Uri.parse(destUri);
				// A null filePath selects the content-URI branch below.
				filePath = null;
			} else if (lowerUri.startsWith("file://")) {
				uri = Uri.parse(destUri);
				filePath = uri.getPath();
			} else {
				filePath = destUri;
			}

			if (filePath != null) {
				// destination is file
				File fromFile = new File(filePath);

				// Same parent rule as in writeFile: a path without '/' throws here, and the catch
				// returns false.
				String path = filePath.substring(0, filePath.lastIndexOf("/"));

				File pathFile = new File(path);
				// A regular file occupying the parent folder's path is deleted so that mkdirs can
				// create the folder there.
				if (pathFile.exists() && !pathFile.isDirectory()) {
					pathFile.delete();
				}

				File filePathFile = new File(path + File.separator);
				if (!filePathFile.exists()) {
					if (!filePathFile.mkdirs()) {
						Log.e("", "Can't make dirs, path=" + path);
					}
				}

				File destFile = new File(filePath);
				// Whatever already sits at the destination, a single file or a directory tree, is
				// removed before the output stream is opened.
				if (destFile.exists()) {
					if (destFile.isDirectory()) {
						deleteDirectory(filePath);
					} else {
						destFile.delete();
					}
				}

				os = new FileOutputStream(filePath);

				fromFile.setLastModified(System.currentTimeMillis());
			} else {
				// destination is uri
				os = new ParcelFileDescriptor.AutoCloseOutputStream(cr.openFileDescriptor(uri, "w"));
			}

			byte[] buf = new byte[1024];
			int len;
			len = in.read(buf);
			while (-1 != len) {
				os.write(buf, 0, len);
				len = in.read(buf);
			}
			in.close();

			os.flush();
			os.close();
		} catch (Exception ex) {
			Log.e("", "Exception, ex: " + ex.toString());
			// Every close is wrapped in its own try, so a failing close cannot replace the false
			// result.
			if (in != null) {
				try {
					in.close();
				} catch (Exception innerEx) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception innerEx) {
				}
			}
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception ex) {
				}
			}
		}

		return true;
	}

	/**
	 * read all data from a inputstream into a byte arrary.
	 * 
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static byte[] readAll(InputStream in) throws Exception {
		// Reads until end of stream, growing the output as needed, and does not close the input;
		// any IOException reaches the caller. Closing a ByteArrayOutputStream has no effect, so
		// toByteArray still works after close.
		int len;

		ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];

		len = in.read(buffer);
		while (-1 != len) {
			output.write(buffer, 0, len);
			len = in.read(buffer);
		}
		output.flush();
		output.close();
		return output.toByteArray();
	}

	/**
	 * Read the content of a uri into a byte array
	 * 
	 * @param ctx
	 * @param uri
	 * @return
	 */
	public static byte[] readFile(Context ctx, Uri uri) {
		if (ctx == null || uri == null) {
			Log.e("", "Invalid param. ctx: " + ctx + ", uri: " + uri);
			return null;
		}
		InputStream inputStream = null;
		String scheme = uri.getScheme().toLowerCase();

		if (scheme.equals("file")) {
			inputStream = readFile(uri.getPath());
		}

		try {
			// Every scheme, file included, is read here through the ContentResolver. The whole
			// content is returned as bytes, or null when opening or reading fails.
			inputStream = ctx.getContentResolver().openInputStream(uri);
			if (inputStream != null) {
				byte[] b = FileUtil.readAll(inputStream);
				inputStream.close();
				return b;
			}
		} catch (FileNotFoundException e) {
			Log.e("", "FilNotFoundException, ex: " + e.toString());
			return null;
		} catch (Exception ex) {
			Log.e("", "Exception, ex: " + ex.toString());
			return null;
		} finally {
			// The finally block also runs after the bytes are returned, so the stream is closed on
			// every path out of the try.
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (Exception exceptionEx) {
			}
		}

		return null;
	}

	/**
	 * Write a byte array to a file
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public static boolean writeFile(String filePath, byte[] content) {
		// Unlike the String overload, an empty array is accepted and produces an empty file. Steps
		// run in this order: a file blocking the parent path is removed, any existing destination
		// is deleted, the parents are made, and then the whole array is written in one call.
		if (filePath == null || content == null) {
			Log.e("", "Invalid param. filePath: " + filePath + ", content: "
					+ content);
			return false;
		}

		FileOutputStream outputStream = null;
		try {
			// A path with no '/' throws here, and the method returns false.
			String path = filePath.substring(0, filePath.lastIndexOf("/"));
			File pathFile = new File(path);
			if (pathFile.exists() && !pathFile.isDirectory()) {
				pathFile.delete();
			}

			File destFile = new File(filePath);
			if (destFile.exists()) {
				if (destFile.isDirectory()) {
					deleteDirectory(filePath);
				} else {
					destFile.delete();
				}
			}

			// A mkdirs failure is only logged. Opening the FileOutputStream then throws, and the
			// method returns false.
			File filePathFile = new File(path + File.separator);
			if (!filePathFile.exists()) {
				if (!filePathFile.mkdirs()) {
					Log.e("", "Can't make dirs, path=" + path);
				}
			}

			outputStream = new FileOutputStream(filePath);

			outputStream.write(content);
			outputStream.flush();
			outputStream.close();

			// Stamps the parent folder with the current time, not the file that was written.
			filePathFile.setLastModified(System.currentTimeMillis());

		} catch (Exception ex) {
			Log.e("", "Exception, ex: " + ex.toString());
			return false;
		} finally {
			try {
				if (null != outputStream) {
					outputStream.close();
					outputStream = null;
				}
			} catch (Exception exceptionEx) {
			}
		}

		return true;
	}

	/**
	 * Read a file zip
	 * 
	 * @param zipFileName
	 * @param buffer
	 * @return
	 */
	public static boolean readZipFile(String zipFileName, StringBuffer buffer) {
		// Extracts nothing. For each entry it appends the CRC, then ", size: ", then the size to
		// buffer, with no separator between entries, so two entries produce "12345, size: 10"
		// followed directly by the next entry's text. ZipEntry reports -1 for a size or CRC it
		// does not know.
		ZipEntry zipRecorder;
		ZipInputStream zipInputStream;

		try {
			zipRecorder = null;
			zipInputStream = new ZipInputStream(new FileInputStream(zipFileName));

			while ((zipRecorder = zipInputStream.getNextEntry()) != null) {
				// Get entry size
				long nSize = zipRecorder.getSize();
				long nCRC = zipRecorder.getCrc();
				String strText = "";
				strText += nCRC + ", size: " + nSize;
				buffer.append(strText);
			}

			zipInputStream.close();
		} catch (Exception ex) {
			Log.e("", "Exception: " + ex.toString());
			return false;
		}

		return true;
	}

	/**
	 * Read the content of a file into a byte array
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] readGZipFile(String file) {
		// Nothing is decompressed: the file's raw bytes are returned, or null when the file is
		// missing or a read fails.
		if (!fileIsExist(file)) {
			return null;
		}
		Log.i("", "zipFileName: " + file);

		try {
			FileInputStream inputStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream writeStream = new ByteArrayOutputStream();
			int n;
			while ((n = inputStream.read(buffer, 0, 1024)) != -1) {
				writeStream.write(buffer, 0, n);
			}
			return writeStream.toByteArray();
		} catch (Exception ex) {
			Log.i("", "read zipRecorder file error");
			return null;
		}
	}

	/**
	 * To directory files all compressed into a zip package
	 * 
	 * @param resFilePath
	 * @param fileName
	 * @param zipFilePath
	 * @return
	 * @throws IOException
	 */
	public static boolean zipFile(String resFilePath, String fileName,
			String zipFilePath) throws IOException {
		// resFilePath must be an existing directory and serves as the base that entry names are
		// relative to. fileName picks the child to pack: a file becomes one entry, and a folder is
		// walked recursively.
		if (resFilePath == null || "".equals(resFilePath)) {
			return false;
		}
		File resFile = new File(resFilePath);
		if (!resFile.exists() || !resFile.isDirectory()) {
			return false;
		}
		String baseDir = resFile.getAbsolutePath();
		File zipFile = new File(zipFilePath);
		// Opening this stream creates or truncates zipFilePath before anything about fileName has
		// been checked.
		ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(
				zipFile));
		File file = new File(resFile, fileName);
		boolean result;
		if (file.isFile()) {
			result = fileToZip(baseDir, file, outputStream);
		} else {
			// If fileName names nothing, file.isFile() is false and dirToZip returns false.
			result = dirToZip(baseDir, file, outputStream);
		}
		outputStream.close();
		return result;
	}

	/**
	 * Zip compressed file package decompression from the specified directory
	 * 
	 * @param zipPath
	 * @param unZipDir
	 * @return
	 * @throws Exception
	 *
	 */
	public static boolean unZipFile(String zipPath, String unZipDir)
			throws Exception {

		// Extracts every entry of zipPath under unZipDir, creating that folder first. Directory
		// entries become folders, and file entries are written from scratch. Each entry path goes
		// through newEntryFile, which throws IOException for a name that resolves outside
		// unZipDir; that ends the whole extraction.
		File unZipFile = new File(unZipDir);
		if (!unZipFile.exists()) {
			unZipFile.mkdirs();
		}

		ZipFile zipFile = new ZipFile(zipPath);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		ZipEntry entry;
		InputStream in;
		File file;
		// One 51200-byte buffer is reused for all entries.
		byte[] buffer = new byte[FILE_BUFFER_SIZE];
		int len;

		Log.i("", "unZipDir: " + unZipDir);

		while (entries.hasMoreElements()) {
			entry = entries.nextElement();

			if (entry.isDirectory()) {
				file = newEntryFile(unZipDir, entry.getName());

				Log.i("", "entry.isDirectory XXX " + file.getPath());

				if (!file.exists()) {
					file.mkdirs();
				}
				continue;
			}

			// No parent folders are created for file entries, so each file's folder must already
			// exist, for example from an earlier directory entry, or createNewFile throws.
			file = newEntryFile(unZipDir, entry.getName());
			in = new BufferedInputStream(zipFile.getInputStream(entry));

			// Replace an existing file with a new empty one
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			// write file
			RandomAccessFile out1 = new RandomAccessFile(file, "rw");

			// offset counts the bytes written so far, so each chunk lands right after the previous
			// one: chunks of 51200 and 800 bytes are placed at 0 and 51200. A failed seek is only
			// logged.
			int offset = 0;

			len = in.read(buffer, 0, FILE_BUFFER_SIZE);
			while (-1 != len) {
				try {
					out1.seek(offset);
				} catch (Exception ex) {
					Log.e("", "exception, ex: " + ex.toString());
				}
				out1.write(buffer, 0, len);
				offset += len;

				len = in.read(buffer, 0, FILE_BUFFER_SIZE);
			}
			out1.close();

			in.close();
		}

		// Reached only when no exception escaped; every failure before this point is thrown to the
		// caller.
		return true;

	}

	/**
	 * Resolve a zip entry name against the extraction directory, making sure
	 * the result stays inside that directory
	 * 
	 * @param unZipDir
	 * @param entryName
	 * @return
	 * @throws IOException
	 */
	private static File newEntryFile(String unZipDir, String entryName)
			throws IOException {
		// Compares canonical paths, so ".", ".." and symbolic links are resolved before the check.
		// A separator is added to the base before the prefix test so that a sibling such as
		// "/x/out2" does not count as inside "/x/out". For example, entry "../a.txt" under
		// "/x/out" becomes "/x/a.txt" and is rejected.
		File base = new File(unZipDir + "/").getCanonicalFile();
		File file = new File(unZipDir + "/" + entryName);
		String basePath = base.getPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: "
					+ entryName);
		}
		// Returns the File built from the original, non-canonical path.
		return file;
	}

	/**
	 * file compression
	 * 
	 * @param baseDir
	 * @param file
	 * @param outputStream
	 * @return
	 * @throws IOException
	 */
	private static boolean fileToZip(String baseDir, File file,
			ZipOutputStream outputStream) throws IOException {
		// Adds one entry named relative to baseDir and streams the file into it in 51200-byte
		// chunks. closeEntry runs in finally so the next entry can start. A read failure is logged
		// and gives false, but an IOException from closeEntry or from closing the input still
		// propagates.
		FileInputStream in = null;
		try {
			int readedBytes;
			byte[] buf = new byte[FILE_BUFFER_SIZE];
			in = new FileInputStream(file);
			outputStream.putNextEntry(new ZipEntry(getEntryName(baseDir, file)));
			while ((readedBytes = in.read(buf)) != -1) {
				outputStream.write(buf, 0, readedBytes);
			}
		} catch (IOException e) {
			Log.e("", "Exception, ex: " + e.toString());
			return false;
		} finally {
			if (outputStream != null) {
				outputStream.closeEntry();
			}

			if (in != null) {
				in.close();
				in = null;
			}
		}

		return true;
	}

	/**
	 * Compressed directory
	 * 
	 * @param baseDir
	 * @param file
	 * @param outputStream
	 * @return
	 * @throws IOException
	 */
	private static boolean dirToZip(String baseDir, File file,
			ZipOutputStream outputStream) throws IOException {
		// An empty directory still gets its own entry, whose name ends in '/', so it is recreated
		// on extraction. The results of the child calls are ignored, so true only means that file
		// was a directory.
		if (!file.isDirectory()) {
			return false;
		}
		File[] files = file.listFiles();
		if (files.length == 0) {
			ZipEntry ze = new ZipEntry(getEntryName(baseDir, file));
			try {
				outputStream.putNextEntry(ze);

				outputStream.closeEntry();
			} catch (IOException e) {
				Log.e("", "Exception, ex: " + e.toString());
			}
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				fileToZip(baseDir, files[i], outputStream);
			} else {
				dirToZip(baseDir, files[i], outputStream);
			}
		}

		return true;
	}

	/**
	 * Get file folder relative path
	 * 
	 * @param baseDir
	 * @param file
	 * @return
	 */
	private static String getEntryName(String baseDir, File file) {
		// Strips the base prefix from the absolute path and adds '/' for folders, so base
		// "/sdcard/res" with folder "/sdcard/res/docs/img" gives "docs/img/". Appending the
		// separator first keeps a base "/a/b" from matching inside "/a/bc".
		if (!baseDir.endsWith(File.separator)) {
			baseDir += File.separator;
		}
		String entryName = file.getAbsolutePath();
		if (file.isDirectory()) {
			entryName += "/";
		}
		int index = entryName.indexOf(baseDir);
		return entryName.substring(index + baseDir.length());
	}
}
