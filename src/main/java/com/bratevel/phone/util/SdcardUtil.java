/*
 * Locates storage roots: the primary external storage directory, and the volumes the
 * StorageManager reports as mounted, found by calling its getVolumePaths and getVolumeState
 * methods through reflection.
 */
package com.bratevel.phone.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径帮助类
 *
 */
public class SdcardUtil {
	/**  
	* 内置SD路径
	*/
	public static String getMorenPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	// 通过反射获取所有已挂载的存储卷路径
	@SuppressLint("NewApi")
	public static List<String> getSdcardRootPath(Activity act) {
		StorageManager storageManager = null;
		storageManager = (StorageManager) act.getSystemService(act.STORAGE_SERVICE);
		List<String> list = new ArrayList<String>();
		// Any reflection failure is caught and printed, and the list is returned anyway. It then
		// holds only the paths added before the failure, and it is empty if getVolumePaths itself
		// fails.
		try {
			Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			String[] volumePaths = (String[]) getVolumePathsMethod.invoke(storageManager, new Object[] {});
			for (int i = 0; i < volumePaths.length; i++) {
				Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState",
						new Class[] { String.class });
				String state = (String) getVolumeStateMethod.invoke(storageManager, volumePaths[i]);
				// Only volumes whose state equals MEDIA_MOUNTED are kept; volumes in any other
				// state are skipped.
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					list.add(volumePaths[i]);
					Log.debug("ddddddddddddddddddddddddddddddddddd:"+ volumePaths[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static boolean isExternalStorageWritable(String path) {
		boolean externalStorageWriteable = false;
		File file = new File(path);
		if(file.exists()){
			Log.debug("file..."+file.getTotalSpace()+"===>"+file.lastModified());
			
		}
		return externalStorageWriteable;
	}

}
