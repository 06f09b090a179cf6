/*
 * Holds the download state of one building for one fingerprint type: where its version check and
 * its current MAC batch stand, the stored and server versions, the scene value, and a status for
 * each MAC. DownloadManager caches one per building and type and shares it among every task for
 * that pair.
 */
package com.velsanix.location.download;

import com.velsanix.location.utils.MapUtils;

import java.util.HashMap;

class DownloadManager$BuildingFinger {
	final DownloadManager mManager;
	/**
	 * Set once stored state has been read into this object; clearCache resets it so the next task
	 * reads storage again.
	 */
	boolean mLoaded;
	/** 检查该楼宇是否存在和版本号 */
	DownloadManager$DownloadStatus mCheckStatus;
	/** wifi或ble指纹下载 */
	DownloadManager$DownloadStatus mDownloadStatus;
	/** 本地版本号 */
	int mClientVersion;
	/** 服务器版本号 */
	int mServerVersion;
	/** wifi或ble定位场景标识 */
	int mAlgo;
	/** 指纹下载状态表, 在构造器中初始化 */
	HashMap<String, DownloadManager$DownloadStatus> mDownloadStatusMap;

	DownloadManager$BuildingFinger(DownloadManager manager) {
		this.mManager = manager;
		this.mLoaded = false;
		this.mCheckStatus = DownloadManager$DownloadStatus.NotDownload;
		this.mDownloadStatus = DownloadManager$DownloadStatus.NotDownload;
		this.mClientVersion = 0;
		this.mServerVersion = 0;
		this.mAlgo = 0;
		this.mDownloadStatusMap = new HashMap();
	}

	public String toString() {
		return "CheckStatus:"
				+ this.mCheckStatus
				+ ","
				+ "DownloadStatus:"
				+ this.mDownloadStatus
				+ ","
				+ "mServerVersion:"
				+ this.mServerVersion
				+ ", mClientVersion:"
				+ this.mClientVersion
				+ ","
				+ "Algo:"
				+ this.mAlgo
				+ ","
				+ "Count:"
				+ MapUtils.length(this.mDownloadStatusMap);
	}
}
