/*
 * Static helpers for files on external storage: a mounted-state check, directory creation,
 * appending text, a size-capped crash log, deletion, and whole-file read and write. isFileExists
 * and the two append methods first require mounted storage. The boolean methods report failure by
 * returning false and do not throw. readFile returns null on failure. Callers pass full paths.
 */
package com.obdenix.epub.lectek.android.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件操作类 
 *
 */
public final class FileUtil {
    /**
     * 判断SDCard是否存在（当没有外挂SD卡时，内置ROM也标记为SDCard）
     *
     * @return  true表示SDCard存在   false表示SDCard不存在
     */
    public static boolean isSDCardExist() {
            // Only MEDIA_MOUNTED counts, so storage that is mounted read-only reports false.
            return Environment.getExternalStorageState().equals(
            		Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 判断目录存在，不存在则创建
     * @return 该目录如果存在或可以创建，返回true
     */
    public static boolean checkDir(String dirPath) {
    	// 目录为空字符串或null则直接返回false
    	if(TextUtils.isEmpty(dirPath)) {
    		return false;
    	}
    	
    	File dir = new File(dirPath);
    	// mkdirs also creates missing parent directories. It returns false if the directory could
    	// not be created.
    	return dir.exists() || dir.mkdirs();
    }
    
    /**
     * 判断文件是否存在
     * @param fileName 完整路径文件名
     * @return 文件存在返回true
     */
    public static boolean isFileExists(String fileName)
    {
        // When storage is not mounted this returns false even if the path exists on internal
        // storage.
        if(! isSDCardExist()) {
        	return false;
        }
        
        File f = new File(fileName);
        return	f.exists();
    }

    /**
     * 创建文件目录
     * @param dirName 目录全路径
     * @return boolean 真实创建了目录返回true
     */
    public static boolean createFileDir(String dirName) {
    	File f = new File(dirName);
    	if (!f.exists()) {
    		// Unlike checkDir, mkdir creates no parent directories. Its result is not checked, so
    		// true only means the directory was absent beforehand.
    		f.mkdir();
    		return true;
    	}
    	return false;
    }
    
    /**
     * 将内容输入文件
     * @param content 要输入的内容
     * @param fileName 完整路径文件名
     * @return 成功返回true,反之返回false
     */
    public static boolean outPutToFile(String content, String fileName) {
    	if(! isSDCardExist()) {
        	return false;
        }
    	
    	// Empty content or an empty name returns false and leaves the file untouched.
    	if(TextUtils.isEmpty(content)) {
    		return false;
    	}
    	
    	if(TextUtils.isEmpty(fileName)) {
    		return false;
    	}
    	
    	try {
    		// Append mode adds the content to the end of the file and creates the file if it is
    		// absent.
    		FileWriter writer = new FileWriter(fileName, true);
    		writer.write(content);
    		writer.flush();
    		writer.close();
    	} catch(Exception e) {
    		// A failure to open or write the file is reported as false.
    		return false;
    	}
    	return true;
    }
    
    /**
     * 写错误日志文件到TF卡， 根据错误日志文件的大小，限制错误日志文件的大小。
     * @param content 要输入的内容
     * @param fileName 完整路径文件名
     * @param fileLength 文件大小，单位为 B
     * @return 成功返回true,反之返回false
     */
    public static boolean outCrashToFile(String content, String fileName, int fileLength) {
    	if(! isSDCardExist()) {
        	return false;
        }
    	
    	if(TextUtils.isEmpty(content)) {
    		return false;
    	}
    	
    	if(TextUtils.isEmpty(fileName)) {
    		return false;
    	}
    	
    	try {
    		// 如果文件大小大于 指定的值，删除文件。
    		File file = new File(fileName);
    		if(file.exists()){
    			// The size is checked before writing, so the file can pass the limit by one write.
    			// With a limit of 1000, a 900-byte file plus 500 bytes becomes 1400, and the next
    			// call deletes it and starts a new file.
    			if(fileLength < file.length()){
    				file.delete();
    			}
    		}
    		FileWriter writer = new FileWriter(fileName, true);
    		writer.write(content);
    		writer.flush();
    		writer.close();
    	} catch(Exception e) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * 删除文件
     * @param fileName 完整文件名
     * @return 成功删除了文件返回true
     */
    public static boolean deleteFile(String fileName) {
    	// A null or empty name and a missing file both count as success.
    	if(TextUtils.isEmpty(fileName)) {
    		return true;
    	}
    	
    	File f = new File(fileName);
    	if(! f.exists()) {
    		return true;
    	}
    	return	f.delete();
    }
    
    /**
     * 读文件
     * @param fileName 完整路径
     * @return	文件内容
     */
	public static String readFile(String fileName)
	{
		String	res = null;
		if (fileName == null || (! new File(fileName).exists())) {
			return	null;
		}
		FileInputStream fin = null;
		try{
			fin = new FileInputStream(fileName);
			// The file is read in 1 KB chunks into a memory buffer, so the whole content is held
			// in memory.
			byte[] b = new byte[1024];
			ByteArrayOutputStream	byteout = new ByteArrayOutputStream();
			int nRead = 0;
			while ((nRead=fin.read(b)) != -1) {
				byteout.write(b, 0, nRead);
			}
			fin.close();
			byteout.close();
			// The bytes are decoded with the platform default charset.
			res = new String(byteout.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally { 
			if (fin != null) { 
				try { 
					fin.close(); 
				} catch (IOException e){ 
					e.printStackTrace();
				} 
			} 
		} 
		return	res;
	}

	/**
	 * 写文件
	 * @param fileName 文件
	 * @param text 文本文件
	 * @return 写成功返回true
	 */
	public static boolean writeFile(String fileName, String text)
	{
		boolean	res = false;
		FileOutputStream fout = null;
		try {
			// Without an append flag, any existing content is replaced.
			fout = new FileOutputStream(fileName);
			// getBytes encodes with the default charset, matching how readFile decodes.
			fout.write(text.getBytes());
			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally { 
			if (fout != null) { 
				try { 
					fout.close(); 
				} catch (IOException e){ 
					e.printStackTrace();
				} 
			} 
		} 
		return	res;
	}
    
}
