/*
 * Packs a file or directory tree into a ZIP archive and unpacks an archive into a folder. On
 * unpacking, each ".json" entry is rewritten by adding a repeating key byte-wise, and decryptFile
 * reverses this by subtracting the same key. zip walks the tree through zipEntry with one shared
 * output stream. unZipAllFile wraps unzipAll, which copies entries one at a time through
 * unzipEntry and rejects any entry that resolves outside the target folder.
 */
package com.bratevel.common.handler;

import com.android.dooland.AndroidCode;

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

public class ZipFileHandler {

	/** 
	 * 缓冲区大小 
	 */ 
	
	private static final int BUFFER_SIZE = 2048; 
	private static final int COMPRESSION_LEVEL = 8; // 表示ZIP文件的压缩级别 
	
	
    public final void zip(
            String src,
            String dest)
            throws IOException {
        File srcFile = new File(src);

        // A missing path fails here, before the destination archive is created.
        if (!(srcFile.isFile() || srcFile.isDirectory())) {
            throw new FileNotFoundException();
        }

        ZipOutputStream out =
        new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest)));

        out.setLevel(COMPRESSION_LEVEL);

        // 递归的将该文件或者目录压缩到ZIP文件中去
        zipEntry(srcFile, src, out);

        // finish writes the archive's central directory; close then releases the file.
        out.finish();
        out.close();
    }

/**
 * 递归压缩
 * @param f
 * @param basePath
 * @param out
 * @throws IOException
 */
    private final void zipEntry(
        File f, String basePath, ZipOutputStream out)
        throws IOException {
        if (f.isDirectory()) {
            // The match ignores case, and a skipped directory's contents are left out at any
            // depth.
            if (f.getName().equalsIgnoreCase(".metadata") == false) { // 不压缩.metadata目录信息。
            	File[] fl = f.listFiles();
            	for (int i = 0; i < fl.length; i++) {
                zipEntry(fl[i], basePath, out);
            }
          }
        }
        else {
            String fullPath = f.getPath();
            // 获得相对于根目录的相对路径
            String zipName = fullPath.length() > basePath.length() ? fullPath.substring(basePath.length()+1, fullPath.length()) : f.getName();
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
            ZipEntry zipEn = new ZipEntry(zipName);
            zipEn.setTime(f.lastModified());
            out.putNextEntry(zipEn);
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            // 将源文件写入到zip文件中去
            while((len = in.read(buf, 0, BUFFER_SIZE))!=-1){
                out.write(buf,0,len);
            }
            out.closeEntry();
            in.close();
        }
        
    }
	/*
	 * 解压缩整个ZIP。 
	 */
	public static int unZipAllFile(String zipFullFileName, String saveFullPath, String encodeKey){
		try {
	        File zipFile=new File(zipFullFileName);
	        File saveFilePath=new File(saveFullPath);
	        unzipAll( zipFile, saveFilePath, encodeKey);
	        // Returns 1 on success; any exception is printed and turned into -1.
	        return 1;
		}catch(Exception ex) {
			ex.printStackTrace();
			return -1;
		}
	}
	/*
	 * 解压缩整个ZIP。
	 */ 
	public static   void unzipAll(File zipFullFolderName,File rootFolder,String fileEncodeKey) throws IOException {  
		ZipInputStream zin=new ZipInputStream(new FileInputStream(zipFullFolderName));//输入源zip路径  
		ZipEntry entry;  
		String name="";
		File t_File=null;
		rootFolder.mkdirs();
		String rootPath = rootFolder.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/outer" from passing as inside "/out".
		String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
		while((entry=zin.getNextEntry())!=null)  
		{  
		    name = entry.getName(); 
		    File t_FullFileName = new File(rootFolder, name);
		    String entryPath = t_FullFileName.getCanonicalPath();
		    // An entry like "../x" resolves outside the root and aborts the whole run. Entries
		    // already written are kept.
		    if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPrefix)) {
		    	zin.close();
		    	throw new IOException("Zip entry is outside of the target folder: " + name);
		    }
		    if (entry.isDirectory())//文件夹，直接创建 
		    { 
		        new File(t_FullFileName.getAbsolutePath()).mkdirs();
		    }  
		    else//文件先创建文件所在文件夹，再创建文件
		    {  
		    	t_File=new File(t_FullFileName.getParent());
		    	//创建文件父目录。        
		    	t_File.mkdirs(); 
		    	// The key is applied only after the entry has been fully written to disk.
		    	if (t_FullFileName.getAbsolutePath().endsWith(".json")) {
		    		unzipEntry(zin,t_FullFileName);
		    		encyptFile(fileEncodeKey,t_FullFileName.getAbsolutePath());
		    	} else {  
		    		unzipEntry(zin, t_FullFileName);  
		    	}
		    }  
		}  	  
		 zin.close();		 
	} 
	
	private final static File unzipEntry(ZipInputStream in, File f)
			throws IOException {
		    FileOutputStream out = new FileOutputStream(f);
		    byte[] buf = new byte[BUFFER_SIZE];
		    int newlen=0;
		    // read returns -1 at the end of the current entry, not of the archive, so each call
		    // copies exactly one entry.
		    while ((newlen = in.read(buf)) !=-1) {
		    	out.write(buf,0,newlen);
		    }
		    out.close();
		    return f;		    		     
	}
	

	public static String decryptFile(String fileEncodeKey, String fullFileName) {
		try {
				int readlen;
				byte[] temp;
				byte[] key=fileEncodeKey.getBytes();
				FileInputStream fs = new FileInputStream(fullFileName);
				// The buffer is sized from available(), and the file is read with a single call.
				temp=new byte[fs.available()];
				readlen=fs.read(temp);
				for (int i=0;i<readlen;i++){
					// Subtracting key[i % key.length] undoes encyptFile: 0x10 with key byte 0x03
					// gives 0x0D. The result is decoded with the platform default charset.
					temp[i]=(byte)(temp[i]-key[i % key.length]);
				}
				fs.close();
				return new String(temp,0,readlen);						
			}catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
	}
	
	public static void  encyptFile(String fileEncodeKey,String fullFileName){
		try {
				int readlen;
				byte[] temp;
				byte[] key=fileEncodeKey.getBytes();
				FileInputStream fs = new FileInputStream(fullFileName);
				temp=new byte[fs.available()];
				readlen=fs.read(temp);
				for (int i=0;i<readlen;i++){
					// The byte cast wraps sums, so 0x7F plus 0x02 becomes 0x81, and subtraction
					// restores 0x7F.
					temp[i]=(byte)(temp[i]+key[i % key.length]);
				}
				// Opening the output truncates the file, which is why the contents are read into
				// temp first.
				FileOutputStream fo = new FileOutputStream(fullFileName);
				fo.write(temp,0,readlen);
				fs.close();
				fo.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
	}
	
	public static void decodeFile(String folderName){
		// Passes the folder name and the result of gs() to op on the shared AndroidCode instance.
		AndroidCode ac=AndroidCode.getInstance();
		ac.op(folderName,ac.gs());			
	}
	
}
