/*
 * Carries one unit of work through DownloadManager's two queues. It holds the building and
 * fingerprint type, the step to run next (mWorkType), the goal it serves (mTaskType), the request
 * and reply bytes, and the listener for results. The same object is requeued step after step, so
 * its attached BuildingFinger, batch data and retry count persist across steps.
 */
package com.velsanix.location.download;

import android.os.Handler;

import com.velsanix.location.constant.Configuration;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.utils.MapUtils;
import com.velsanix.location.utils.NetworkHelper;

class DownloadManager$DownloadTask {
	final DownloadManager mManager;
	/** 优先级 */
	DownloadManager$DownloadPriority mPriority;
	/** 楼宇ID */
	String mBuildingId;
	/** 指纹定位模式 */
	Configuration.LocationProvider mFingerType;
	/** 任务类型 */
	DownloadManager$WorkType mTaskType;
	/** 当前任务 */
	DownloadManager$WorkType mWorkType;
	/** 重试次数 */
	int mRetryTimes;
	/** 楼宇指纹 */
	DownloadManager$BuildingFinger mBuildingFinger;
	/** 指纹数据 */
	ScanData mScanData;
	/** 指纹下载使用的网络 */
	int mDownloadNetwork;
	/** 请求数据 */
	byte[] mRequest;
	/** 响应数据 */
	byte[] mResponse;
	/** 下载地址 */
	String mUrl;
	/** 响应结果 */
	DownloadManager$ResponseCode mResponseCode;
	/** 供发送结果消息使用的Handler 默认为空 */
	Handler mResultHandler;

	DownloadManager$DownloadTask(DownloadManager manager) {
		this.mManager = manager;
		this.mPriority = DownloadManager$DownloadPriority.LOW;
		this.mBuildingId = "";
		this.mFingerType = Configuration.LocationProvider.WIFI;
		// New tasks start with a version check; download() sets only the goal to DOWNLOADFINGER
		// and leaves this first step.
		this.mTaskType = DownloadManager$WorkType.CHECKVERSION;
		this.mWorkType = DownloadManager$WorkType.CHECKVERSION;
		// Captures the network type at creation; download() overrides it with the caller's choice.
		this.mDownloadNetwork = NetworkHelper.mNetworkType;
		this.mUrl = "";
		this.mResponseCode = DownloadManager$ResponseCode.RESPONSE_NONE;
	}

	public String toString() {
		return "" + this.mBuildingId + ",FingerType:" + this.mFingerType + ","
				+ "TaskType:" + this.mTaskType + "," + "WorkType:"
				+ this.mWorkType + "," + this.mPriority + "," + "Infos:"
				+ (this.mScanData == null ? "NULL" : this.mScanData.size())
				+ ",RequestLen:" + MapUtils.length(this.mRequest)
				+ ",ResponseLen:" + MapUtils.length(this.mResponse) + ","
				+ this.mBuildingFinger + "," + "Url:" + this.mUrl;
	}
}
