/*
 * Packs and unpacks zip data, both as in-memory byte arrays and as an archive file extracted under
 * a directory. zip writes its input as the only entry of a new archive, and unzip reads back just
 * the first entry, so the two pair up. upZipFile walks every entry and checks that its resolved
 * path stays under the target directory. It then uses getRealFileName to create parent folders and
 * the output file before copying the bytes.
 */
package com.velsanix.foundation.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class MapZip {
	public static File getRealFileName(String baseDir, String absFileName) {
		// Entry names are split on "/". For "a/b/c.txt" under base, the folders base/a/b are
		// created and base/a/b/c.txt is returned.
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				ret = new File(ret, substr);

			}
			Log.d("upZipFile", "1ret = " + ret);
			if (!ret.exists())
				ret.mkdirs();
			substr = dirs[dirs.length - 1];
			Log.d("upZipFile", "substr = " + substr);
			ret = new File(ret, substr);
			Log.d("upZipFile", "2ret = " + ret);
			return ret;
		} else{ 
			// A name with no slash goes straight into baseDir, which is created first if needed.
			File isDirFile = new File(baseDir+"/");
			if(!isDirFile.exists()){
				isDirFile.mkdirs();
			}
			ret = new File(baseDir+"/"+absFileName);
		}
		return ret;
	}

	public static byte[] unzip(byte[] data) {

		ByteArrayInputStream src = new ByteArrayInputStream(data);
		ZipInputStream zis = new ZipInputStream(src);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final int LEN = 8192;
		byte[] buff = new byte[LEN];
		try {
			// Only the first entry is read. An archive with no entries gives an empty array, and
			// an error mid-read returns the bytes copied so far.
			if (zis.getNextEntry() != null) {
				int count = 0;
				while ((count = zis.read(buff)) > 0) {
					out.write(buff, 0, count);
				}
			}
			out.flush();
		} catch (Throwable e) {
			MapLog.logd(e);
		}
		return out.toByteArray();
	}

	public static int upZipFile(String fName, String path) throws IOException {
		int nRet = 0;
		File zipFile = new File(fName);
		ZipFile zfile = null;
		zfile = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> zList = zfile.entries();
		ZipEntry ze = null;
		byte[] buf = new byte[1024];
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			// This check runs before anything is created. An entry name that resolves outside
			// path, such as "../x", throws IOException and stops extraction.
			checkEntryInside(path, ze.getName());
			if (ze.isDirectory()) {
				Log.d("upZipFile", "ze.getName() = " + ze.getName());
				String szName = "";

				szName = ze.getName();

				// Directory entries are joined to path by plain concatenation, with no separator
				// added, and mkdir creates only the last level.
				szName = path + szName;
				String str = szName;
				Log.d("upZipFile", "str = " + str);
				File f = new File(str);
				f.mkdir();
				continue;
			}
			Log.d("upZipFile", "ze.getName() = " + ze.getName());
			File outFile = getRealFileName(path, ze.getName());
			// Checked again on the final file, because getRealFileName builds this path separately
			// from the entry-name check.
			checkFileInside(path, outFile);
			OutputStream os = new BufferedOutputStream(
					new FileOutputStream(outFile));
			InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
			int readLen = 0;
			while ((readLen = is.read(buf, 0, 1024)) != -1) {
				os.write(buf, 0, readLen);
			}
			is.close();
			os.close();
		}
		zfile.close();
		// Always 0; failures surface as IOException instead.
		return nRet;
	}

	private static void checkEntryInside(String baseDir, String entryName) throws IOException {
		checkFileInside(baseDir, new File(baseDir + "/" + entryName));
	}

	private static void checkFileInside(String baseDir, File target) throws IOException {
		String basePath = new File(baseDir + "/").getCanonicalPath();
		// Canonical paths resolve "..". The trailing separator stops a sibling such as /data/out2
		// from matching base /data/out, while the equals test still accepts the base itself.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + target);
		}
	}

	public static byte[] zip(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(out);
		try {
			// A single entry named "X" suffices because unzip ignores entry names and reads only
			// the first entry.
			ZipEntry e = new ZipEntry("X");
			zos.putNextEntry(e);
			zos.write(data);
			out.flush();
			zos.closeEntry();
			zos.close();
		} catch (Throwable e) {
			MapLog.logd(e);
		}
		return out.toByteArray();
	}
}
