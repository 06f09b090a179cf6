/*
 * File helpers for the event log, plus general copying and image saving. EventLog uses
 * writeResultToFile to start a failure file and addContontToFile to extend it. Most instance
 * methods report errors by printing the stack trace or by returning null or -1, while the static
 * copy and save methods throw IOException to the caller.
 */
package com.bratevel.event.log;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileHandler {
	public FileHandler() {	
	}
	
	/**
	 * Opens the file in append mode and writes a leading comma, which keeps the comma-separated
	 * object format begun by writeResultToFile.
	 */
	public void addContontToFile(String path, String content){
		FileWriter writer = null;
		try {
			writer = new FileWriter(path, true);

			writer.write("," + content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	/**
	 * Overwrites the whole file. creatFile only makes the parent directories, and FileOutputStream
	 * creates the file itself.
	 */
	public synchronized void writeResultToFile(String path, String content) {
		creatFile(path);
		FileOutputStream mFileOutputStream = null;
		try {
			mFileOutputStream = new FileOutputStream(path);
			mFileOutputStream.write(content.getBytes());
			mFileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mFileOutputStream != null) {
				try {
					mFileOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public void creatFile(String path) {
		File mFile = new File(path);
		if (mFile.exists()) {
			return;
		}
		// The path must contain '/', because otherwise lastIndexOf returns -1 and substring
		// throws; a/b/log yields the directory a/b.
		String dirPath = path.substring(0, path.lastIndexOf("/"));
		mFile = new File(dirPath);
		mFile.mkdirs();
	}
	
	public static String getAssetString(Context mContext, String name) {
		try {
			return convertStreamToString(mContext.getAssets().open(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * readLine drops line terminators, so a stream holding "a\nb" comes back as "ab". Returns null
	 * for a null stream or a read error, and a non-null stream is closed in both cases.
	 */
	public static String convertStreamToString(InputStream stream) {
		if (stream != null) {
			try {
				StringBuilder sb = new StringBuilder();
				BufferedReader r = new BufferedReader(new InputStreamReader(
						stream, "UTF-8"));
				for (String line = r.readLine(); line != null; line = r
						.readLine()) {
					sb.append(line);
				}
				return sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	public String getContentByFile(String path) {
		try {
			return convertStreamToString(new FileInputStream(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取文件时间戳
	 * 
	 * @param path
	 *            文件路径
	 */
	public long getModifiedTime(String path) {
		// Returns milliseconds from lastModified, or -1 when the file does not exist.
		File file = new File(path);
		if (file.exists()) {
			return file.lastModified();
		}
		return -1;
	}	
	
	/**
	 * 删除指定目录
	 */
	public void delete(String path) {

		// Files are removed directly. A directory is removed only when listFiles finds it empty or
		// returns null. Otherwise its contents are deleted recursively and the directory itself is
		// left in place.
		File f = new File(path);
		if (f.isFile()) {
			f.delete();
			return;
		}
		if (f.isDirectory()) {
			File delFile[] = f.listFiles();
			if (delFile == null || delFile.length == 0) {
				f.delete();

			} else {
				for (int i = 0; i < delFile.length; i++) {
					delete(delFile[i].getAbsolutePath());
				}
			}
		}
	}

	/**
	 * 复制指定文件夹内的所有文件到另一个文件夹
	 * 
	 * @param path1
	 *            资源路径
	 * @param path2
	 *            目标路径
	 * @return 0 正常复制 -1 复制错误
	 */
	public int copyFileFolder(String path1, String path2) {
		// The results of the nested copyFileFolder and copyFile calls are ignored, so -1 comes
		// only from a missing source.
		File dir = new File(path1);
		if (!dir.exists()) {
			return -1;
		}
		File[] tempList = dir.listFiles();
		File path2c = new File(path2);
		if (!path2c.exists()) {
			path2c.mkdirs();
		}

		for (int i = 0; i < tempList.length; i++) {
			if (tempList[i].isDirectory()) {
				copyFileFolder(tempList[i].getPath() + File.separator, path2
						+ File.separator + tempList[i].getName() + File.separator);
			} else {
				copyFile(tempList[i].getPath(), path2 + File.separator
						+ tempList[i].getName());
			}
		}
		return 0;
	}

	/**
	 * 复制文件
	 * 
	 * @param path1
	 *            资源文件
	 * @param path2
	 *            目标文件
	 * @return 0 正常复制 -1 复制错误
	 */
	public int copyFile(String path1, String path2) {
		// The target's parent directories are created first. Any exception, including a missing
		// source, gives -1.
		creatFile(path2);
		try {
			InputStream inStream = new FileInputStream(path1);
			OutputStream outStream = new FileOutputStream(path2);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, count);
			}
			inStream.close();
			outStream.close();
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * 保存bitmap到指定路径下
	 */
	public void saveFile(Bitmap bm, String strFileName) {
		try {
			creatFile(strFileName);
			File myCaptureFile = new File(strFileName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// PNG is lossless, so the compressor ignores the quality value of 100.
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
		outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
		// Copies in 5 KB chunks until read returns -1 at end of stream.
		byte[] b = new byte[1024 * 5];
		int len;
		while ((len = inBuff.read(b)) != -1) {
			outBuff.write(b, 0, len);
		}
		outBuff.flush();
		if (inBuff != null)
			inBuff.close();
		if (outBuff != null)
			outBuff.close();
	}

	/**
	 * 复制文件夹
	 * 
	 * @param sourcedir
	 *            文件路径1
	 * @param targetDir
	 *            文件路径2
	 */
	public static void copyDirectiory(String sourcedir, String targetDir)
			throws IOException {
		// The target directory is created before copying. Subfolders are handled by recursion with
		// paths joined by "/", while files use File.separator.
		File target = new File(targetDir);
		target.mkdirs();
		File dir = new File(sourcedir);
		File[] filelist = dir.listFiles();
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isFile()) {
				File targetFile = new File(new File(targetDir).getAbsolutePath()
						+ File.separator + filelist[i].getName());
				copyFile(filelist[i], targetFile);
			}
			if (filelist[i].isDirectory()) {
				String dir1 = sourcedir + "/" + filelist[i].getName();
				String dir2 = targetDir + "/" + filelist[i].getName();
				copyDirectiory(dir1, dir2);
			}
		}
	}
	
	/**
	 * 保存照片
	 */
	public static void saveFileJpg(Bitmap bitmap, File file) throws IOException {
		BufferedOutputStream outStream = new BufferedOutputStream(
				new FileOutputStream(file));
		// Writes a JPEG at quality 70. No directories are created here, so the file's parent must
		// already exist.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
		outStream.flush();
		outStream.close();
	}

	/**
	 * 保存图片
	 */
	public static void saveFilePng(Bitmap bitmap, File file) throws IOException {
		BufferedOutputStream outStream = new BufferedOutputStream(
				new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		outStream.flush();
		outStream.close();
	}
}
