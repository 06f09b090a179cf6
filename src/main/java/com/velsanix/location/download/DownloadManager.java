/*
 * Downloads location fingerprints per building and fingerprint type on two Android HandlerThreads.
 * A manager thread runs each task step, and a download thread only performs the HTTP POST. A task
 * starts with a version check, crosses to the download thread, and comes back as a decode step.
 * Full downloads then repeat request and decode in batches of MACs until every MAC is marked
 * Downloaded. State shared between steps lives in BuildingFinger objects cached per building and
 * type, and progress is stored through JNIWrapper in a local database. init must run before any
 * download; teardown is coordinated by two static flags and a ConditionVariable.
 */
package com.velsanix.location.download;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.autonavi.indoor.location.JNIWrapper;
import com.velsanix.location.constant.Configuration;
import com.velsanix.location.constant.Configuration.DownloadSegment;
import com.velsanix.location.constant.Configuration.LocationProvider;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MapUtils;
import com.velsanix.location.utils.NetworkHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * 定位指纹数据下载
 * 
 */
public class DownloadManager {
	/** 定位的指纹模式 */
	static final short ACTIONGCODE_FINGERPRINT_WIFI = 0;
	/**
	 * MACLIST codes head version-check replies and FINGERPRINT codes head fingerprint replies; the
	 * WIFI or BLE variant must match the task's fingerprint type or the decode fails.
	 */
	static final short ACTIONGCODE_MACLIST_WIFI = 1;
	static final short ACTIONGCODE_FINGERPRINT_BLE = 256;
	static final short ACTIONGCODE_MACLIST_BLE = 257;

	/** 开始处理下一个任务 */
	static final int MSG_NEXTTASK = 101;
	/** 添加任务 */
	static final int MSG_ADDTASK = 100;
	/** 销毁 DownloadManager */
	static final int MSG_DESTROY = 104;

	// 任务完成或者执行到一定阶段需要通知使用者的消息
	/** 什么都没做. arg1,arg2 */
	public static final int CODE_NOTHING = 100;
	/** 正在处理. arg1,arg2 */
	public static final int CODE_PROGRESS = 101;

	/** 一般性错误. arg1:错误代码 = ERROR, arg2:1表示ble, 2表示wifi, obj:String 楼宇ID */
	public static final int ERROR = -100;
	/** 网络错误. arg1:错误代码 = ERROR_NETWORK, arg2:1表示ble, 2表示wifi, obj:String 楼宇ID */
	public static final int ERROR_NETWORK = -101;
	/** 网络类型错误. arg1:错误代码 = ERROR_NETWORK_TYPE, arg2:1表示ble, 2表示wifi, obj:String 楼宇ID */
	public static final int ERROR_NETWORK_TYPE = -102;
	/** 服务器错误. arg1:错误代码 = ERROR_SERVER, arg2:1表示ble, 2表示wifi, obj:String 楼宇ID */
	public static final int ERROR_SERVER = -103;

	/** 单例对象 */
	public static volatile DownloadManager mInstance;
	/** 任务队列 */
	ArrayList mManagerTaskList;
	/** 下载任务队列 */
	ArrayList mDownloadTaskList;
	/** 内存中楼宇指纹数据 Map的key为楼宇ID */
	HashMap<String, HashMap<String, DownloadManager$BuildingFinger>> mBuildingFingers;

	/** 管理者线程 */
	Handler mManagerHandler;
	HandlerThread mManagerThread;
	/**
	 * Closed before MSG_DESTROY is sent and opened by destroyReally, so a caller of destroy or
	 * destroyByLocation waits until the manager thread has quit both threads.
	 */
	static ConditionVariable mDestoryCondition = new ConditionVariable();
	/** 上传下载线程 */
	Handler mDownloadHandler;
	HandlerThread mDownloadThread;

	/** Downloader是否要继续向服务器端发送下载请求 */
	boolean mCancelDownload;

	/**
	 * Set by init; null means not initialised, which checkConfiguration and isInited test.
	 */
	Configuration mConfiguration;

	/**
	 * 此函数运行在mDownloadThread线程中。新增一个HTTP下载/上传任务。完成后自动回调mManagerCallback
	 */
	Handler.Callback mDownloadCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 如果当前mInstance 已经被销毁 不在处理其他消息 直接返回
			try {
				// Once destroyReally has cleared mInstance, messages still arriving are only
				// logged, so tasks in flight are dropped.
				if (mInstance != null) {
					LogUtils.log(msg.toString());
					// 如果消息类型是添加任务
					if (msg.what == MSG_ADDTASK) {
						// HIGH tasks are inserted at index 0 and LOW ones appended, so among HIGH
						// tasks the newest runs first.
						DownloadManager$DownloadTask task = (DownloadManager$DownloadTask) msg.obj;
						// 如果优先级是低 将它放在最后
						mDownloadTaskList.add(task.mPriority == DownloadManager$DownloadPriority.LOW ? mDownloadTaskList.size() : 0,
								task);
						// nextTask removes any pending MSG_NEXTTASK before posting one, so a burst
						// of additions still yields one dequeue at a time.
						nextTask(mDownloadHandler);
						// 如果消息类型是开始下载任务
					} else {
						if (msg.what == MSG_NEXTTASK) {
							if (mDownloadTaskList.size() > 0) {
								// The blocking HTTP call runs on this thread, so only one request
								// is in flight at a time and the manager thread stays free.
								DownloadManager$DownloadTask task = (DownloadManager$DownloadTask) mDownloadTaskList.remove(0);
								// 下载任务
								DownloadManager$DownloadCode code = httpDownload(task);
								if (code != DownloadManager$DownloadCode.OK)
									LogUtils.log("httpDownload:" + code);
								// Whatever httpDownload returned, the step advances to its decode
								// step and goes back to the manager. The decoders detect failure
								// from mResponse and mResponseCode.
								if (task.mWorkType == DownloadManager$WorkType.CHECKVERSION)
									task.mWorkType = DownloadManager$WorkType.DECODEVERSION;
								else if (task.mWorkType == DownloadManager$WorkType.DOWNLOADFINGER)
									task.mWorkType = DownloadManager$WorkType.DECODEFINGER;
								else if (task.mWorkType == DownloadManager$WorkType.UPLOADRECORD)
									task.mWorkType = DownloadManager$WorkType.DECODEUPLOAD;
								addTask(mManagerHandler, task);
								// The next queued request starts only after this one has finished.
								nextTask(mDownloadHandler);
							}
						} else {
							LogUtils.log(msg.toString());
						}
					}
				} else {
					LogUtils.log("mInstance == null");
				}
			} catch (Throwable e) {
				LogUtils.log(e);
			}
			// Returning false lets the Handler's own handleMessage run, which does nothing for a
			// plain Handler.
			return false;
		}
	};

	Handler.Callback mManagerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				if (mInstance != null) {
					if (msg.what == MSG_ADDTASK) {
						DownloadManager$DownloadTask task = (DownloadManager$DownloadTask) msg.obj;
						// Same ordering as the download queue: HIGH at the front, LOW at the back.
						mManagerTaskList.add(task.mPriority == DownloadManager$DownloadPriority.LOW ? mManagerTaskList.size() : 0,
								task);
						nextTask(mManagerHandler);
					} else if (msg.what == MSG_NEXTTASK) {
						if (mManagerTaskList.size() > 0) {
							// The task is removed before processing, so a step that requeues it
							// adds it back as a new entry behind whatever was ahead.
							processManagerTask((DownloadManager$DownloadTask) mManagerTaskList.remove(0));
							nextTask(mManagerHandler);
						}
					} else if (msg.what == MSG_DESTROY) {
						// Teardown runs on this thread. Messages posted before MSG_DESTROY have
						// already been handled by this point.
						destroyReally();
					} else {
						LogUtils.log(msg.toString());
					}
				} else {
					LogUtils.log("mInstance == null");
				}
			} catch (Throwable e) {
				LogUtils.log(e);
			}
			return false;
		}
	};

	/**
	 * download() clears mDestroyByDownload, so after a download destroyByLocation() alone does not
	 * tear down. destroy() sets the flag again and tears down while mDestroyByLocation is set.
	 * Both start true, so before any download either method tears down.
	 */
	static boolean mDestroyByDownload = true;
	static boolean mDestroyByLocation = true;

	/**
	 * Lists, threads and configuration stay unset until init; until then checkConfiguration
	 * throws.
	 */
	DownloadManager() {
		this.mCancelDownload = false;

		LogUtils.log("DownloadManager ctor");
	}

	/**
	 * 检查配置不能为空且线程存活
	 */
	private void checkConfiguration() {
		// Tested first because the threads checked next are also created by init.
		if (mConfiguration == null) {
			throw new IllegalStateException("DownloadManager must be init with Configuration before using");
		}
		// After destroyReally has quit the threads, this fails even though mConfiguration is still
		// set.
		if (!mManagerThread.isAlive() || !mDownloadThread.isAlive()) {
			throw new IllegalStateException("DownloadManager threads are not alive!");
		}
	}

	/**
	 * 当前mInstance 对象存在的相关楼宇的信息
	 * 
	 * @param bid
	 *            楼宇ID
	 * @return 字符串
	 */
	public static String debugInfo(String bid) {
		// With logging silenced, the scan is skipped and an empty string is returned.
		if (LogUtils.isSilent()) {
			LogUtils.log("DebugString");
			return "";
		}

		LogUtils.log("mInstance=" + mInstance);

		StringBuffer sb = new StringBuffer();
		if (mInstance == null)
			return sb.append("mInstance=" + mInstance).toString();
		try {
			sb.append("Finger infos in memory:");
			for (Entry<String, HashMap<String, DownloadManager$BuildingFinger>> entry : mInstance.mBuildingFingers.entrySet()) {
				if (!bid.equals(entry.getKey()))
					continue;

				for (Entry<?, DownloadManager$BuildingFinger> e : entry.getValue().entrySet()) {
					String b = entry.getKey() + "(" + e.getKey() + ")";
					// findable counts MACs currently Downloading. Each line reads
					// building(type):downloaded/downloading/total, e.g. B1(WIFI):40/64/200.
					int findable = 0;
					int total = 0;
					int downloaded = 0;
					if (!MapUtils.isEmpty(e.getValue().mDownloadStatusMap)) {
						total = e.getValue().mDownloadStatusMap.size();
						for (Entry<String, DownloadManager$DownloadStatus> de : e.getValue().mDownloadStatusMap.entrySet()) {
							if (de.getValue() == DownloadManager$DownloadStatus.Downloaded)
								downloaded++;
							else if (de.getValue() == DownloadManager$DownloadStatus.Downloading)
								findable++;
						}
					}
					sb.append("\n" + b + ":" + downloaded + "/" + findable + "/" + total);
				}
			}
			// Appends every task still waiting in the manager queue, then every task in the
			// download queue; any exception text is appended by the catch below.
			for (DownloadManager$DownloadTask task : (ArrayList<DownloadManager$DownloadTask>) mInstance.mManagerTaskList) {
				LogUtils.log(task.toString());
				sb.append("\n" + task);
			}
			for (DownloadManager$DownloadTask task : (ArrayList<DownloadManager$DownloadTask>) mInstance.mDownloadTaskList) {
				LogUtils.log(task.toString());
				sb.append("\n" + task);
			}
		} catch (Throwable e) {
			LogUtils.log(e);
			sb.append("\n" + e.toString());
		}

		return sb.toString();
	}

	/**
	 * 销毁
	 */
	public static void destroy() {
		try {
			// The class lock covers the whole teardown, so destroy and destroyByLocation cannot
			// interleave their flag checks.
			synchronized (DownloadManager.class) {
				mDestroyByDownload = true;
				LogUtils.log("mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
				// Teardown happens only while mDestroyByLocation is set.
				if (mDestroyByLocation) {
					if (mInstance != null) {
						// Cancelling first makes addTask drop LOW version and download steps
						// queued while the destroy message waits.
						mInstance.cancelDownload();
						// Closing before sending makes block() wait for this teardown's open()
						// rather than pass on an earlier one.
						mDestoryCondition.close();
						// Removing queued MSG_DESTROY messages leaves exactly one pending.
						mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
						mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
						// Blocks until destroyReally runs on the manager thread. Messages queued
						// ahead of MSG_DESTROY are handled before it.
						mDestoryCondition.block();
					}
					// The native layer is stopped even when no instance existed.
					JNIWrapper.stopJni(false);
				}
			}
		} catch (Throwable e) {
			LogUtils.log(e);
		}
	}

	/**
	 * LOC库调完反初始化函数后，通知下载库停掉
	 * 
	 * @return mDestroyByDownload
	 */
	public static boolean destroyByLocation() {
		try {
			synchronized (DownloadManager.class) {
				mDestroyByLocation = true;
				LogUtils.log("mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
				// Teardown here needs the download side to have agreed as well, through destroy()
				// or because no download has run.
				if (mDestroyByDownload && mInstance != null) {
					mInstance.cancelDownload();
					mDestoryCondition.close();
					mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
					mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
					mDestoryCondition.block();
				}
			}
		} catch (Throwable e) {
			LogUtils.log(e);
		}
		// The flag is read again after the lock is released and tells the caller whether the
		// download side had agreed.
		return mDestroyByDownload;
	}

	/**
	 * 运行在mManagerHandler线程中
	 */
	static void destroyReally() {
		LogUtils.log("mInstance:" + mInstance + ", mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:"
				+ mDestroyByLocation);
		if (mInstance != null) {
			mInstance.cancelDownload();
			// quit discards messages still queued on both loopers, and tasks left in the two lists
			// are abandoned with the instance.
			mInstance.mDownloadThread.quit();
			mInstance.mManagerThread.quit();
		}
		// With the singleton cleared, the callbacks, addTask and nextTask ignore further work. A
		// later getInstance builds a fresh instance that needs init again.
		mInstance = null;
		// Releases the thread blocked in destroy or destroyByLocation.
		mDestoryCondition.open();
	}

	/**
	 * 获取DownloadManager的单例对象
	 * 
	 * @return 单例对象
	 */
	public static DownloadManager getInstance() {
		// Double-checked locking; mInstance is volatile, so the unsynchronized first read sees a
		// fully built object.
		if (mInstance == null) {
			synchronized (DownloadManager.class) {
				if (mInstance == null) {
					mInstance = new DownloadManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 添加一个任务
	 * 
	 * @param handler
	 *            管理线程或下载线程
	 * @param task
	 *            任务
	 * @return 返回处理结果代码 OK
	 */
	public DownloadManager$DownloadCode addTask(Handler handler, DownloadManager$DownloadTask task) {
		return addTask(handler, task, 0);
	}

	/**
	 * 添加定时任务
	 * 
	 * @param handler
	 *            管理线程或下载线程
	 * @param task
	 *            任务
	 * @param millis
	 *            定时时间
	 * @return 返回处理结果代码 OK,ERROR
	 */
	public DownloadManager$DownloadCode addTask(Handler handler, DownloadManager$DownloadTask task, int millis) {
		if (mInstance == null) {
			LogUtils.log("mInstance == null");
			return DownloadManager$DownloadCode.ERROR;
		}

		// While cancelled, LOW version checks and fingerprint requests are dropped, and OK is
		// returned either way. HIGH tasks and decode steps still pass.
		if (mCancelDownload && task.mPriority == DownloadManager$DownloadPriority.LOW
				&& (task.mWorkType == DownloadManager$WorkType.CHECKVERSION || task.mWorkType == DownloadManager$WorkType.DOWNLOADFINGER)) {
			LogUtils.log("mCancelDownload=" + mCancelDownload + ", mPriority=" + task.mPriority + ", mWorkType="
					+ task.mWorkType);
		} else {
			// The task travels as the message object; the target thread inserts it into its list
			// when the message runs, after millis milliseconds.
			handler.sendMessageDelayed(Message.obtain(handler, MSG_ADDTASK, task), millis);
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 取消下载,在定位按钮按下的时候或者定位时调用
	 * 
	 * @return OK
	 */
	public DownloadManager$DownloadCode cancelDownload() {
		// Only sets the flag: requests already queued still run, and the next download() clears
		// it.
		mCancelDownload = true;
		LogUtils.log("mCancelDownload=" + mCancelDownload);
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 解析服务器返回的楼宇版本信息
	 * 
	 * @param task
	 *            下载任务
	 * @return 成功或失败
	 */
	public DownloadManager$DownloadCode checkBuildingFingerDecode(DownloadManager$DownloadTask task) {
		try {
			// A check that is not in flight is only logged; decoding still goes on.
			if (task.mBuildingFinger.mCheckStatus != DownloadManager$DownloadStatus.Downloading) {
				LogUtils.log("" + task.mBuildingFinger.mCheckStatus);
			}
			if (task.mResponseCode != DownloadManager$ResponseCode.RESPONSE_ALL) {// 获取下载下来的信息都没有就直接下载失败
				task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			// ByteBuffer reads big-endian by default. The reply is read in this order: short
			// action, int length (unused), int status, int now (unused), byte online flag,
			// building ID, int version, byte scene, int MAC count, int length (unused), byte MAC
			// length. Then come count entries, each a fixed-length MAC and one flag byte.
			ByteBuffer buffer = ByteBuffer.wrap(task.mResponse);
			short type = buffer.getShort();
			if (!((task.mFingerType == Configuration.LocationProvider.WIFI && type == ACTIONGCODE_MACLIST_WIFI) || (task.mFingerType == Configuration.LocationProvider.BLE && type == ACTIONGCODE_MACLIST_BLE))) {
				LogUtils.log("action:" + type);
				task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			int len = buffer.getInt();

			int status = buffer.getInt();
			// Any nonzero status fails the check.
			if (status != 0) {
				LogUtils.log("status:" + status);
				task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			int now = buffer.getInt();

			byte online = buffer.get();
			// Online 0 ends the check as Downloaded with server version 0 and an empty MAC map.
			// mResponse is left untrimmed.
			if (online == 0) {
				LogUtils.log("There is no versioninfos. online:" + online);
				task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.Downloaded;
				task.mBuildingFinger.mDownloadStatusMap.clear();
				task.mBuildingFinger.mServerVersion = 0;
				return DownloadManager$DownloadCode.OK;
			} else if (online != 1) {
				LogUtils.log("online:" + online);
				task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			String bid = MapUtils.getString(buffer);
			// The reply must be for the requested building.
			if (!bid.equals(task.mBuildingId)) {
				LogUtils.log("bid:" + bid + ", mBuildingId:" + task.mBuildingId);
				task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			// Marks the start of the version field, where the kept slice of mResponse begins.
			int saveLen = buffer.position();
			int version = buffer.getInt();
			task.mBuildingFinger.mServerVersion = version;
			task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.Downloaded;
			// A changed version invalidates every per-MAC status, so the map is rebuilt from this
			// reply's list. With equal versions, stored statuses are kept and only new MACs are
			// added.
			if (task.mBuildingFinger.mServerVersion != task.mBuildingFinger.mClientVersion) {
				LogUtils.log("mClientVersion:" + task.mBuildingFinger.mClientVersion + ", mServerVersion:"
						+ task.mBuildingFinger.mServerVersion);
				task.mBuildingFinger.mDownloadStatusMap.clear();
			}

			task.mBuildingFinger.mAlgo = buffer.get();

			int count = buffer.getInt();
			// With no MACs, mResponse is left untrimmed and the map stays as it is, emptied if the
			// version changed.
			if (count == 0) {
				return DownloadManager$DownloadCode.OK;
			}

			len = buffer.getInt();
			byte macLen = buffer.get();

			for (int i = 0; i < count; i++) {
				// Upper-cased, as the MACs read by downloadBuildingFingerDecode are.
				String mac = MapUtils.getString(buffer, macLen).toUpperCase();
				// The per-MAC flag byte is read only to move past it.
				byte isNetLoc = buffer.get();

				// A Downloaded status is kept; any other or missing entry becomes NotDownload so a
				// later batch requests it.
				if (task.mBuildingFinger.mDownloadStatusMap.get(mac) != DownloadManager$DownloadStatus.Downloaded) {
					task.mBuildingFinger.mDownloadStatusMap.put(mac, DownloadManager$DownloadStatus.NotDownload);
				}
			}
			// Passes the offsets from the version field to the end of the MAC list to
			// MapUtils.copyOf.
			task.mResponse = MapUtils.copyOf(task.mResponse, saveLen, buffer.position());
		} catch (Throwable e) {
			LogUtils.log(e);
			// Any parse failure, such as a buffer that ends early, marks the check failed, so
			// decodeVersion schedules a retry.
			task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
			return DownloadManager$DownloadCode.ERROR;
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 比较已经下载的楼宇版本号和服务器上的版本号
	 * 
	 * @param task
	 *            下载任务
	 * @return 指纹下载状态
	 */
	public DownloadManager$DownloadCode checkBuildingVersion(DownloadManager$DownloadTask task) {
		LogUtils.log("mCheckStatus=" + task.mBuildingFinger.mCheckStatus);
		// The shared check state maps to a code. Downloaded gives OK and Downloading gives EXIST,
		// so a second task for the same building and type does not send a duplicate request.
		if (task.mBuildingFinger.mCheckStatus == DownloadManager$DownloadStatus.Downloaded) {
			return DownloadManager$DownloadCode.OK;
		} else if (task.mBuildingFinger.mCheckStatus == DownloadManager$DownloadStatus.Downloading) {
			return DownloadManager$DownloadCode.EXIST;
		} else if (task.mBuildingFinger.mCheckStatus != DownloadManager$DownloadStatus.NotDownload
				&& task.mBuildingFinger.mCheckStatus != DownloadManager$DownloadStatus.DownloadError) {
			return DownloadManager$DownloadCode.CANCEL;
		} else if (task.mBuildingFinger.mServerVersion != 0
				|| NetworkHelper.isDownloadNetworkOK(task.mDownloadNetwork)) {
			// Reached when a stored version is known or the download network is acceptable.
			// Marking Downloading before queuing makes later checks for this pair return EXIST.
			task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.Downloading;
			task.mUrl = getURL(task);
			// The request carries the known server version, or 0 when none is stored.
			task.mRequest = DownloadHelper.buildImeiPacket(task.mBuildingId,
					task.mFingerType == Configuration.LocationProvider.WIFI, task.mBuildingFinger.mServerVersion);
			LogUtils.log("checkBuildingFinger" + task.toString());
			return DownloadManager$DownloadCode.PROGRESS;
		} else {
			LogUtils.log("mServerVersion=" + task.mBuildingFinger.mServerVersion + ", mDownloadNetwork="
					+ task.mDownloadNetwork + ", " + NetworkHelper.isDownloadNetworkOK(task.mDownloadNetwork) + ", "
					+ NetworkHelper.getNetworkType());
			// With no stored version and no acceptable network, checkVersion sends result 601 with
			// a network-derived reason.
			return DownloadManager$DownloadCode.CANCEL;
		}
	}

	/**
	 * 检测当前楼宇的版本
	 * 
	 * @param task
	 *            下载任务
	 */
	public DownloadManager$DownloadCode checkVersion(DownloadManager$DownloadTask task) {
		// Attaches the shared BuildingFinger and loads stored state. Both calls return early for a
		// task that already went through them, as requeued tasks have.
		getBuildingFingerFromCache(task, true);
		loadBuildingFingerFromSqlite(task);

		DownloadManager$DownloadCode code = checkBuildingVersion(task);
		LogUtils.log(task.toString());
		// PROGRESS sends the task to the download thread, where its step becomes DECODEVERSION.
		if (code == DownloadManager$DownloadCode.PROGRESS) {
			addTask(mDownloadHandler, task);
			return DownloadManager$DownloadCode.PROGRESS;
		} else if (code == DownloadManager$DownloadCode.EXIST) {
			return DownloadManager$DownloadCode.PROGRESS;
		}
		// 只有当当前楼宇版本已经下载完成，且定位时才设置地图的地理场景
		if (task.mBuildingFinger.mCheckStatus == DownloadManager$DownloadStatus.Downloaded) {
			// Only HIGH-priority tasks push mAlgo to the native scene.
			if (task.mPriority == DownloadManager$DownloadPriority.HIGH) {
				JNIWrapper.jniLocSetScene(task.mBuildingFinger.mAlgo);
			}
			// With a current version, download tasks go straight on to fetching fingerprints;
			// other goals just report result 600.
			if (task.mTaskType == DownloadManager$WorkType.DOWNLOADFINGER) {
				task.mWorkType = DownloadManager$WorkType.DOWNLOADFINGER;
				addTask(mManagerHandler, task);
			} else {
				sendTaskResult(task, 600);
			}
		} else if (task.mBuildingFinger.mCheckStatus != DownloadManager$DownloadStatus.Downloading) {
			LogUtils.log("task.mBuildingFinger.mCheckStatus != DownloadStatus.Downloading :  "
					+ task.mBuildingFinger.mCheckStatus);
			// A failed or cancelled check reports 601, and sendTaskResult turns ERROR into a
			// network or server reason.
			sendTaskResult(task, 601, ERROR);
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 清除缓存Map
	 * 
	 * @return 返回处理结果代码 OK,ERROR
	 */
	public DownloadManager$DownloadCode clearCache() {
		try {
			if (mInstance == null) {
				LogUtils.log("mInstance == null");
				return DownloadManager$DownloadCode.ERROR;
			}

			// Queued HIGH, so it reaches the front of the manager list ahead of the download tasks
			// that download() adds right after.
			DownloadManager$DownloadTask task = new DownloadManager$DownloadTask(this);
			task.mTaskType = DownloadManager$WorkType.CLEARCACHE;
			task.mWorkType = task.mTaskType;
			task.mPriority = DownloadManager$DownloadPriority.HIGH;

			LogUtils.log(task.toString());
			// The task has no result handler and sends nothing.
			addTask(mManagerHandler, task);
		} catch (Throwable e) {
			LogUtils.log(e);
			return DownloadManager$DownloadCode.ERROR;
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 清除缓存Map
	 * 
	 * @param task
	 *            下载任务
	 * @return 返回处理结果代码 OK
	 */
	public DownloadManager$DownloadCode clearCache(DownloadManager$DownloadTask task) {
		LogUtils.log(task.toString());
		for (HashMap<String, DownloadManager$BuildingFinger> buildingFinger : mBuildingFingers.values()) {
			for (DownloadManager$BuildingFinger building : buildingFinger.values()) {
				// Resetting mLoaded makes the next task reload per-MAC state from the database.
				// Versions and check states are left unchanged.
				building.mLoaded = false;
				building.mDownloadStatusMap.clear();
				LogUtils.log(building.toString());
			}
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 解析服务器返回的指纹数据
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码 DownloadCode.OK
	 */
	public DownloadManager$DownloadCode decodeFinger(DownloadManager$DownloadTask task) {
		// The outcome is read from mDownloadStatus below rather than from the return code.
		downloadBuildingFingerDecode(task);
		LogUtils.log(task.toString());
		// MACs requested in this batch that the reply did not mark Downloaded go back to
		// NotDownload, so a later batch asks for them again.
		for (ScanPair pair : task.mScanData.scans_) {
			if (task.mBuildingFinger.mDownloadStatusMap.get(pair.mID) != DownloadManager$DownloadStatus.Downloaded) {
				task.mBuildingFinger.mDownloadStatusMap.put(pair.mID, DownloadManager$DownloadStatus.NotDownload);
			}
		}

		// A decoded batch is saved, then the task is requeued as DOWNLOADFINGER with an empty
		// batch to request the next one. The loop ends when downloadBuildingFinger finds nothing
		// left to select.
		if (task.mBuildingFinger.mDownloadStatus == DownloadManager$DownloadStatus.Downloaded) {
			saveBuildingFinger(task);

			// Clears the in-flight batch flag; while it reads Downloading, downloadBuildingFinger
			// returns PROGRESS without sending a request.
			task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.NotDownload;
			task.mWorkType = DownloadManager$WorkType.DOWNLOADFINGER;
			// LOW priority lets cancelDownload stop this batch loop at the next requeue.
			task.mPriority = DownloadManager$DownloadPriority.LOW;
			// An empty batch gives no scanned MACs precedence in the next selection.
			task.mScanData.clear();
			addTask(mManagerHandler, task);

			sendTaskResult(task, 1604, CODE_PROGRESS);
		} else if (task.mBuildingFinger.mDownloadStatus == DownloadManager$DownloadStatus.DownloadError) {
			// HIGH tasks retry after 1000 ms while mRetryTimes is below 3, and LOW tasks after
			// 2000 ms while below 10. For example, a LOW task's tenth failure makes the count 10
			// and it stops. The counter is shared with version-check retries and is not reset by
			// any step in this class.
			task.mRetryTimes++;
			task.mWorkType = DownloadManager$WorkType.DOWNLOADFINGER;
			if (task.mPriority == DownloadManager$DownloadPriority.HIGH && task.mRetryTimes < 3) {
				addTask(mManagerHandler, task, 1000);
			} else if (task.mPriority == DownloadManager$DownloadPriority.LOW && task.mRetryTimes < 10) {
				addTask(mManagerHandler, task, 2000);
			} else {
				LogUtils.log("mRetryTimes:" + task.mRetryTimes);
			}

			// The retry count travels as arg1 and passes through sendTaskResult unchanged, since
			// it is positive and never equals ERROR.
			sendTaskResult(task, 603, task.mRetryTimes);
		} else {
			// Any other batch state is only logged and the task ends here.
			LogUtils.log("DownloadStatus:" + task.mBuildingFinger.mDownloadStatus);
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 解析服务器返回的楼宇版本
	 * 
	 * @param task
	 *            下载任务
	 * @return OK
	 */
	public DownloadManager$DownloadCode decodeVersion(DownloadManager$DownloadTask task) {
		checkBuildingFingerDecode(task);

		if (task.mBuildingFinger.mCheckStatus == DownloadManager$DownloadStatus.Downloaded) {
			if (task.mBuildingFinger.mClientVersion != task.mBuildingFinger.mServerVersion) {
				// When the stored version is newer than the server's, both versions become 0 and
				// the check is marked failed. The requeued CHECKVERSION step then sends a fresh
				// request carrying version 0, which needs an acceptable network.
				if (task.mBuildingFinger.mClientVersion > task.mBuildingFinger.mServerVersion) {
					LogUtils.log("Finger version confused. Client Version:" + task.mBuildingFinger.mClientVersion
							+ ", Server Version:" + task.mBuildingFinger.mServerVersion);
					// 解决指纹不一致问题
					task.mWorkType = DownloadManager$WorkType.CHECKVERSION;
					task.mBuildingFinger.mServerVersion = 0;
					task.mBuildingFinger.mClientVersion = task.mBuildingFinger.mServerVersion;
					task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.DownloadError;
					addTask(mManagerHandler, task);
					return DownloadManager$DownloadCode.OK;
				} else {
					// Saves the new version and MAC list before mClientVersion catches up, because
					// saveBuildingFingerVersion writes only while the two differ.
					saveBuildingFingerVersion(task);
					task.mBuildingFinger.mClientVersion = task.mBuildingFinger.mServerVersion;
				}
			}

			// Download tasks go on to fetch fingerprints, and every task also gets result 600.
			if (task.mTaskType == DownloadManager$WorkType.DOWNLOADFINGER) {
				task.mWorkType = DownloadManager$WorkType.DOWNLOADFINGER;
				addTask(mManagerHandler, task);
			}
			sendTaskResult(task, 600);
		} else if (task.mBuildingFinger.mCheckStatus == DownloadManager$DownloadStatus.DownloadError) {
			// Same retry limits as decodeFinger, with the step set back to CHECKVERSION.
			task.mRetryTimes++;
			task.mWorkType = DownloadManager$WorkType.CHECKVERSION;
			if (task.mPriority == DownloadManager$DownloadPriority.HIGH && task.mRetryTimes < 3) {
				addTask(mManagerHandler, task, 1000);
			} else if (task.mPriority == DownloadManager$DownloadPriority.LOW && task.mRetryTimes < 10) {
				addTask(mManagerHandler, task, 2000);
			} else {
				LogUtils.log("mRetryTimes:" + task.mRetryTimes);
			}
			LogUtils.log("task.mBuildingFinger.mCheckStatus == DownloadStatus.DownloadError" + task.toString());
			// Result 601 carries the retry count even when the limit stopped further retries.
			sendTaskResult(task, 601, task.mRetryTimes);
		} else {
			LogUtils.log("CheckStatus:" + task.mBuildingFinger.mCheckStatus);
		}

		return DownloadManager$DownloadCode.OK;
	}

	/** 获取楼宇的wifi和ble指纹 */
	public DownloadManager$DownloadCode download(String bid, int downloadNetwork, Handler dst) {
		LogUtils.log("download building data:" + bid);
		// Throws IllegalStateException before anything is queued if init has not run or the
		// threads are gone.
		checkConfiguration();
		// Queues a HIGH cache reset ahead of both downloads, so they reload stored state.
		clearCache();
		// BLE is queued before WIFI, and only the WIFI call's result is returned.
		download(bid, Configuration.LocationProvider.BLE, downloadNetwork, dst);
		return download(bid, Configuration.LocationProvider.WIFI, downloadNetwork, dst);
	}

	/**
	 * 下载楼宇指纹接口
	 * 
	 * @param bid
	 *            楼宇ID
	 * @param provider
	 *            wifi 还是ble 指纹
	 * @param downloadNetwork
	 *            指纹下载使用的网络
	 * @param resultHandler
	 *            任务处理结果监听的Handler
	 * @return 任务处理结果代码 OK,ERROR
	 */
	public DownloadManager$DownloadCode download(String bid, Configuration.LocationProvider provider, int downloadNetwork, Handler resultHandler) {
		// Called outside the try, so its IllegalStateException reaches the caller.
		checkConfiguration();
		try {
			if (mInstance == null) {
				LogUtils.log("mInstance == null");// 这里仅输出log
				return DownloadManager$DownloadCode.ERROR;
			}

			// Set before the building ID is checked; from here on destroyByLocation alone no
			// longer tears down.
			mDestroyByDownload = false;
			if (TextUtils.isEmpty(bid)) {
				LogUtils.log("bid is empty");
				return DownloadManager$DownloadCode.ERROR;
			}

			mCancelDownload = false;// 这句 是个重点，如果按下定位，mCancelDownload会被提前 处理下载任务会认为已经取消就不继续下载了
			// A new task is LOW priority and starts at CHECKVERSION, with fingerprint download as
			// its goal.
			DownloadManager$DownloadTask task = new DownloadManager$DownloadTask(this);
			task.mTaskType = DownloadManager$WorkType.DOWNLOADFINGER;
			task.mBuildingId = bid;
			task.mFingerType = provider;
			task.mDownloadNetwork = downloadNetwork;
			task.mResultHandler = resultHandler;

			addTask(mManagerHandler, task);
		} catch (Throwable e) {
			LogUtils.log(e);
			return DownloadManager$DownloadCode.ERROR;
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 构建请求数据包
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码 OK
	 */
	public DownloadManager$DownloadCode downloadBuildingFinger(DownloadManager$DownloadTask task) {
		// Fingerprints are requested only after a successful version check, and a batch already in
		// flight gives PROGRESS.
		if (task.mBuildingFinger.mCheckStatus != DownloadManager$DownloadStatus.Downloaded) {
			return DownloadManager$DownloadCode.ERROR;
		} else if (task.mBuildingFinger.mDownloadStatus == DownloadManager$DownloadStatus.Downloading) {
			return DownloadManager$DownloadCode.PROGRESS;
		}

		LogUtils.log(task.toString());

		task.mUrl = getURL(task);
		ArrayList<ScanPair> scans = new ArrayList<ScanPair>();
		int maxMacCount = 0;
		// Batch limit: 1024 MACs with LARGE_SEGMENT, otherwise 64.
		if (mConfiguration.mDownloadSegment == Configuration.DownloadSegment.LARGE_SEGMENT) {
			maxMacCount = 1024;
		} else {
			maxMacCount = 64;
		}

		// Scanned MACs that still need fetching go first and count against the limit. For example,
		// 10 such MACs leave 54 of 64 slots for the rest of the map, and more than 64 leave none.
		if (task.mScanData != null && !MapUtils.isEmpty(task.mScanData.scans_)) {
			for (ScanPair pair : task.mScanData.scans_) {
				if (task.mBuildingFinger.mDownloadStatusMap.containsKey(pair.mID)
						&& (task.mBuildingFinger.mDownloadStatusMap.get(pair.mID) == DownloadManager$DownloadStatus.NotDownload || task.mBuildingFinger.mDownloadStatusMap
								.get(pair.mID) == DownloadManager$DownloadStatus.DownloadError)) {
					scans.add(pair);
					task.mBuildingFinger.mDownloadStatusMap.put(pair.mID, DownloadManager$DownloadStatus.Downloading);
				}
			}
			maxMacCount -= scans.size();
		}
		// bAll stays true only if every entry is Downloaded. The loop breaks only on a
		// non-Downloaded entry, so the value is settled whenever the loop stops.
		boolean bAll = true;
		// Action value for ScanData: 1 for BLE, 0 for WIFI.
		int action = task.mFingerType == Configuration.LocationProvider.BLE ? 1 : 0;
		for (Entry<String, DownloadManager$DownloadStatus> entry : task.mBuildingFinger.mDownloadStatusMap.entrySet()) {
			if (entry.getValue() != DownloadManager$DownloadStatus.Downloaded) {
				bAll = false;
			}
			// Downloaded and in-flight MACs are skipped; NotDownload and DownloadError ones are
			// taken while slots remain.
			if (entry.getValue() == DownloadManager$DownloadStatus.Downloaded || entry.getValue() == DownloadManager$DownloadStatus.Downloading) {

			} else if (maxMacCount > 0) {
				scans.add(new ScanPair(entry.getKey(), 0));
				task.mBuildingFinger.mDownloadStatusMap.put(entry.getKey(), DownloadManager$DownloadStatus.Downloading);
				maxMacCount--;
			} else {
				break;
			}
		}

		// With nothing selected, the result is PROGRESS when the remaining MACs are all in flight,
		// OK when every MAC is Downloaded, and NOTHING when the list is empty.
		if (scans.size() == 0) {
			LogUtils.log("Nothing to download. Count=" + task.mBuildingFinger.mDownloadStatusMap.size() + ", All="
					+ bAll);
			if (!bAll) {
				return DownloadManager$DownloadCode.PROGRESS;
			} else if (task.mBuildingFinger.mDownloadStatusMap.size() > 0) {
				return DownloadManager$DownloadCode.OK;
			} else {
				return DownloadManager$DownloadCode.NOTHING;
			}
		}

		if (NetworkHelper.isDownloadNetworkOK(task.mDownloadNetwork)) {
			// The batch becomes the task's mScanData, which decodeFinger later uses to reset MACs
			// the reply lacked.
			task.mScanData = new ScanData(System.currentTimeMillis(), action, scans);
			task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.Downloading;

			task.mRequest = DownloadHelper.buildScanPacket(task.mBuildingId,
					task.mFingerType == Configuration.LocationProvider.WIFI, task.mScanData);
			addTask(mDownloadHandler, task);

			return DownloadManager$DownloadCode.PROGRESS;
		} else {
			// Without an acceptable network, the MACs just marked Downloading go back to
			// NotDownload and the caller reports ERROR.
			for (ScanPair scan : scans) {
				task.mBuildingFinger.mDownloadStatusMap.put(scan.mID, DownloadManager$DownloadStatus.NotDownload);
			}
			return DownloadManager$DownloadCode.ERROR;
		}
	}

	/**
	 * 解析下载的指纹数据
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码，其中ERROR表示解析出错，OK表示解析成功
	 */
	public DownloadManager$DownloadCode downloadBuildingFingerDecode(DownloadManager$DownloadTask task) {
		LogUtils.log("downloadBuildingFingerDecode" + task.toString());
		try {
			if (task.mBuildingFinger.mCheckStatus != DownloadManager$DownloadStatus.Downloaded
					|| task.mBuildingFinger.mDownloadStatus != DownloadManager$DownloadStatus.Downloading) {
				LogUtils.log(task.mBuildingFinger.mCheckStatus + "," + task.mBuildingFinger.mDownloadStatus);
			}

			// Only an empty reply fails here. A partial reply from httpDownload is still parsed,
			// and the records that arrived whole are kept.
			if (MapUtils.isEmpty(task.mResponse)) {
				task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.DownloadError;
				LogUtils.log("DownloadCode.ERROR");
				return DownloadManager$DownloadCode.ERROR;
			}

			// The reply is read in this order: short action, int length (unused), int status, int
			// start (unused), int version, int record count. Then come records, each a MAC string,
			// an int size and that many data bytes.
			ByteBuffer buffer = ByteBuffer.wrap(task.mResponse);
			short type = buffer.getShort();
			if (!((task.mFingerType == Configuration.LocationProvider.WIFI && type == ACTIONGCODE_FINGERPRINT_WIFI) || (task.mFingerType == Configuration.LocationProvider.BLE && type == ACTIONGCODE_FINGERPRINT_BLE))) {
				LogUtils.log("action:" + type);
				task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			int len = buffer.getInt();

			int status = buffer.getInt();
			if (status != 0) {
				LogUtils.log("status:" + status);
				task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.DownloadError;
				return DownloadManager$DownloadCode.ERROR;
			}

			int start = buffer.getInt();

			int version = buffer.getInt();
			// A version mismatch is only logged.
			if (version != task.mBuildingFinger.mServerVersion) {
				LogUtils.log("version:" + version + ",task.mBuildingFinger.mServerVersion:"
						+ task.mBuildingFinger.mServerVersion);
			}
			// The batch counts as Downloaded once the header parses, even if later records are cut
			// off.
			task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.Downloaded;

			int count = buffer.getInt();
			if (count == 0) {
				LogUtils.log("count=" + count);
				return DownloadManager$DownloadCode.OK;
			}

			String mac;
			int maclen = 0;
			int to = 0;
			// headerLen marks the first record; the kept slice of mResponse runs from here to the
			// end of the last complete record.
			int headerLen = buffer.position();
			for (int i = 0; i < count; i++) {
				// 按上一个MAC的长度加上长度字段估算剩余数据是否足够
				if (buffer.remaining() < maclen + 1 + 4) {
					LogUtils.log("remainging:" + buffer.remaining());
					break;
				}

				mac = MapUtils.getString(buffer);
				maclen = mac.length();
				mac = mac.toUpperCase();

				int size = buffer.getInt();
				// A record whose data is shorter than its size ends the loop, and earlier records
				// stay Downloaded. For example, with count 3 and the third record cut short, two
				// MACs are marked and their two records are kept.
				if (buffer.remaining() < size) {
					LogUtils.log("remainging:" + buffer.remaining());
					break;
				}
				// The data bytes are skipped here; they reach storage through the record slice
				// saveBuildingFinger writes.
				buffer.get(new byte[size]);

				task.mBuildingFinger.mDownloadStatusMap.put(mac, DownloadManager$DownloadStatus.Downloaded);
				to = buffer.position();
			}

			// With no complete record, mResponse is left as received.
			if (to > 0) {
				task.mResponse = MapUtils.copyOf(task.mResponse, headerLen, to);
			} else {
				LogUtils.log("to=" + to);
			}
		} catch (Throwable e) {
			LogUtils.log(e);
			task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.DownloadError;
			return DownloadManager$DownloadCode.ERROR;
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 下载指纹
	 * 
	 * @param task
	 *            下载任务
	 * @return 下载结果代码
	 */
	public DownloadManager$DownloadCode downloadFinger(DownloadManager$DownloadTask task) {
		DownloadManager$DownloadCode code = DownloadManager$DownloadCode.CANCEL;
		code = downloadBuildingFinger(task);
		// OK sends 602, NOTHING sends 602 with CODE_NOTHING, PROGRESS sends nothing, and any other
		// code sends 603 with a network or server reason.
		if (code == DownloadManager$DownloadCode.OK) {
			sendTaskResult(task, 602);
		} else if (code == DownloadManager$DownloadCode.NOTHING) {
			sendTaskResult(task, 602, CODE_NOTHING);
		} else if (code != DownloadManager$DownloadCode.PROGRESS) {
			sendTaskResult(task, 603, ERROR);
		}
		LogUtils.log(task.toString());
		return code;
	}

	/**
	 * 从内存中获取楼宇指纹对象
	 * 
	 * @param task
	 *            下载任务
	 * @param create
	 *            创建标识
	 * @return 处理结果代码
	 */
	public DownloadManager$DownloadCode getBuildingFingerFromCache(DownloadManager$DownloadTask task, boolean create) {
		// task.mBuildingFinger != null ，此时task已经做了getBuildingFingerFromCache操作
		if (task.mBuildingFinger != null) {
			LogUtils.log("mBuildingFinger had been loaded, task.mBuildingFinger != null");
			return DownloadManager$DownloadCode.CANCEL;
		}

		// 内层Map以指纹类型为key
		HashMap fingers = mBuildingFingers.get(task.mBuildingId);
		if (fingers != null) {
			task.mBuildingFinger = (DownloadManager$BuildingFinger) fingers.get(task.mFingerType);
			if (task.mBuildingFinger != null) {
				LogUtils.log(task.mBuildingFinger.toString());
			}
		} else {
			// With create false and no entry for the building, the task keeps a null
			// BuildingFinger and OK is still returned.
			if (create) {
				LogUtils.log("create ");
				fingers = new HashMap<Configuration.LocationProvider, DownloadManager$BuildingFinger>();
				mBuildingFingers.put(task.mBuildingId, fingers);
			}
		}

		/**在此根据Provider 创建不同的指纹*/
		if (task.mBuildingFinger == null && create) {
			LogUtils.log("task.mBuildingFinger == null && create");
			task.mBuildingFinger = new DownloadManager$BuildingFinger(this);
			// Stored in the building's map under the fingerprint type, so later tasks for the same
			// pair share it.
			fingers.put(task.mFingerType, task.mBuildingFinger);
		}

		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 获取下载地址
	 * 
	 * @param task
	 *            下载任务
	 * @return 下载地址
	 */
	public String getURL(DownloadManager$DownloadTask task) {
		// Every task uses the one configured URL, whatever its step.
		return mConfiguration.getUrl();
	}

	/**
	 * HTTP请求 <br>
	 * 注意:此回调函数是在mDownloadThread线程中被调用
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码
	 */
	public DownloadManager$DownloadCode httpDownload(DownloadManager$DownloadTask task) {
		// Posts mRequest to mUrl and keeps the reply in mResponse: RESPONSE_ALL when it came
		// whole, RESPONSE_PARTIAL when the connection broke off, RESPONSE_NONE when nothing came.
		task.mResponse = null;
		task.mResponseCode = DownloadManager$ResponseCode.RESPONSE_NONE;
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.net.HttpURLConnection conn = null;
		try {
			conn = (java.net.HttpURLConnection) new java.net.URL(task.mUrl).openConnection();
			// Waits up to 10 s to connect and up to 20 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.getOutputStream().write(task.mRequest);
			// A non-200 status leaves no response bytes, so both decoders fail the step.
			if (conn.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
				LogUtils.log("http " + conn.getResponseCode() + " from " + task.mUrl);
				return DownloadManager$DownloadCode.ERROR;
			}
			java.io.InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			task.mResponse = out.toByteArray();
			task.mResponseCode = DownloadManager$ResponseCode.RESPONSE_ALL;
			return DownloadManager$DownloadCode.OK;
		} catch (java.io.IOException e) {
			LogUtils.log(e);
			// Bytes received before an I/O error are kept; only the fingerprint decoder accepts
			// such a partial reply.
			if (out.size() > 0) {
				task.mResponse = out.toByteArray();
				task.mResponseCode = DownloadManager$ResponseCode.RESPONSE_PARTIAL;
			}
			return DownloadManager$DownloadCode.ERROR;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early return.
				conn.disconnect();
			}
		}
	}

	/**
	 * 初始化下载管理器
	 * 
	 * @param conf
	 *            配置类
	 * @throws IllegalArgumentException
	 *             | 如果conf为NULL则抛出此异常
	 */
	public synchronized void init(Configuration conf) {
		if (conf == null) {
			throw new IllegalArgumentException("OnlineLocator onlineConfiguration can not be initialized with null");
		}

		LogUtils.log("Initialize DownloadManager..." + conf.getServerAdd());
		mConfiguration = conf;

		// Each call makes fresh queues and an empty cache.
		mManagerTaskList = new ArrayList();
		mDownloadTaskList = new ArrayList();
		mBuildingFingers = new HashMap<String, HashMap<String, DownloadManager$BuildingFinger>>();

		mManagerThread = new HandlerThread("DownloadManager");
		// The thread must be started before getLooper, which waits until the looper is ready.
		mManagerThread.start();
		// Manager steps run through mManagerCallback, and HTTP calls through mDownloadCallback on
		// the second thread.
		mManagerHandler = new Handler(mManagerThread.getLooper(), mManagerCallback);

		mDownloadThread = new HandlerThread("DownloadHttp");
		mDownloadThread.start();
		mDownloadHandler = new Handler(mDownloadThread.getLooper(), mDownloadCallback);
		LogUtils.log(" DownloadManager was Initialized");
	}

	/**
	 * 检查当前楼宇指纹信息是否已经下载 <br>
	 * 此函数运行在mManagerHandler线程中
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码
	 */
	public DownloadManager$DownloadCode isDownloaded(DownloadManager$DownloadTask task) {
		DownloadManager$DownloadCode code = DownloadManager$DownloadCode.OK;
		// Treated as a percentage and compared against downloadedCount times 100 below.
		float downloadPercent = mConfiguration.mDownloadPercentageBeforeLocating;

		getBuildingFingerFromCache(task, true);
		loadBuildingFingerFromSqlite(task);
		LogUtils.log(task.toString());

		// No stored MAC list gives ERROR.
		if (MapUtils.isEmpty(task.mBuildingFinger.mDownloadStatusMap)) {
			LogUtils.log("DownloadCode.ERROR: task.mBuildingFinger.mDownloadStatusMap isEmpty! There is no fingerprints in local");
			code = DownloadManager$DownloadCode.ERROR;
		} else {
			int findCount = 0;
			int invalidCount = 0;
			int downloadedCount = 0;
			int buildingDownloadedCount = 0;
			// findCount counts scanned MACs known for the building, downloadedCount those already
			// Downloaded, and invalidCount the unknown ones.
			for (ScanPair pair : task.mScanData.scans_) {
				if (task.mBuildingFinger.mDownloadStatusMap.containsKey(pair.mID)) {
					findCount++;
					if (task.mBuildingFinger.mDownloadStatusMap.get(pair.mID) == DownloadManager$DownloadStatus.Downloaded) {
						downloadedCount++;
					}
				} else {
					invalidCount++;
				}
			}

			// The building-wide count is used only in the log.
			for (Entry<String, DownloadManager$DownloadStatus> entry : task.mBuildingFinger.mDownloadStatusMap.entrySet()) {
				if (entry.getValue() == DownloadManager$DownloadStatus.Downloaded) {
					buildingDownloadedCount++;
				}
			}

			LogUtils.log("download progress :" + task.mFingerType + ", downloadedCount=" + downloadedCount + "/valideCount="
					+ findCount + ", invalidCount=" + invalidCount + ",buildingDownloaded="+buildingDownloadedCount+"/allCount="+task.mBuildingFinger.mDownloadStatusMap.size());
			// No known MACs gives NOTHING, and one or two give CANCEL.
			if (findCount == 0) {
				LogUtils.log("findCount == 0");
				code = DownloadManager$DownloadCode.NOTHING;
			} else if (findCount < 3) {
				LogUtils.log("findCount =" + findCount + "< 3");
				code = DownloadManager$DownloadCode.CANCEL;
			} else {
				// PARTIAL when the downloaded share is below the threshold. With threshold 80 and
				// 10 known MACs, 7 downloaded gives 800 > 700, so PARTIAL; 8 gives 800 > 800,
				// false, so OK.
				int ratio = downloadedCount * 100;
				if (findCount * downloadPercent > ratio) {
					LogUtils.log("DownloadCode.PARTIAL: findCount=" + findCount + ", ratio:" + ratio / findCount + " < "
							+ downloadPercent);
					code = DownloadManager$DownloadCode.PARTIAL;
				}
			}
			LogUtils.log("infosCount:" + task.mScanData.size() + ", findCount:" + findCount + ", downloadedCount:"
					+ downloadedCount + ", ret:" + code);
		}

		// Whatever the result, the task goes on as a HIGH version check with DOWNLOADFINGER as its
		// goal. It keeps its scan data, so the scanned MACs lead the next batch.
		task.mWorkType = DownloadManager$WorkType.CHECKVERSION;
		addTask(mManagerHandler, task);

		try {
			// arg1 is code.ordinal(), arg2 is 1 for BLE or 2 for WIFI, and obj is an array of the
			// scan data and the code.
			task.mResultHandler.obtainMessage(1605, code.ordinal(),
					task.mFingerType == Configuration.LocationProvider.BLE ? 1 : 2, new Object[] { task.mScanData, code })
					.sendToTarget();
			LogUtils.log(task.toString() + ",ret:" + code);
		} catch (Throwable e) {
			LogUtils.log(e);
		}
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 检查当前楼宇指纹信息是否已经下载 <br>
	 * 结果放入mResultHandler的obj中
	 * 
	 * @param buildingId
	 *            楼宇ID
	 * @param mFingerType
	 *            要检查的指纹类型
	 * @param mScanData
	 *            需要检测的指纹信息
	 * @param mResultHandler
	 *            任务处理结果监听的Handler
	 * @return 返回处理结果代码 OK,ERROR
	 */
	public DownloadManager$DownloadCode isDownloaded(String buildingId, Configuration.LocationProvider mFingerType, ScanData mScanData,
			Handler mResultHandler) {
		try {
			if (mInstance == null) {
				LogUtils.log("mInstance == null");
				return DownloadManager$DownloadCode.ERROR;
			} else if (MapUtils.isEmpty(buildingId)) {
				LogUtils.log("bid is empty:" + buildingId);
				return DownloadManager$DownloadCode.ERROR;
			}

			// HIGH priority puts it ahead of queued downloads and keeps cancelDownload from
			// dropping its later version and download steps.
			DownloadManager$DownloadTask task = new DownloadManager$DownloadTask(this);
			task.mPriority = DownloadManager$DownloadPriority.HIGH;
			task.mTaskType = DownloadManager$WorkType.DOWNLOADFINGER;
			task.mWorkType = DownloadManager$WorkType.ISDOWNLOADED;
			task.mBuildingId = buildingId;
			task.mFingerType = mFingerType;
			task.mScanData = mScanData;
			task.mResultHandler = mResultHandler;

			addTask(mManagerHandler, task);
		} catch (Throwable e) {
			LogUtils.log(e);
			return DownloadManager$DownloadCode.ERROR;
		}
		return DownloadManager$DownloadCode.OK;
	}

	public boolean isInited() {
		return mConfiguration != null;
	}

	/**
	 * 从Sqlite数据库获得楼宇指纹信息
	 * 
	 * @param task
	 *            下载任务
	 */
	public DownloadManager$DownloadCode loadBuildingFingerFromSqlite(DownloadManager$DownloadTask task) {
		// Loads at most once per BuildingFinger until clearCache resets mLoaded.
		if (task.mBuildingFinger.mLoaded)
			return DownloadManager$DownloadCode.CANCEL;

		if (task.mBuildingFinger.mDownloadStatusMap == null) {
			task.mBuildingFinger.mDownloadStatusMap = new HashMap<String, DownloadManager$DownloadStatus>();
		}

		task.mBuildingFinger.mLoaded = true;
		// The map is cleared first, so stored state replaces what was in memory.
		task.mBuildingFinger.mDownloadStatusMap.clear();
		LogUtils.log("loadBuildingFingerFromSqlite, cleared:" + task.toString());

		// startJni is called before each native database access in this class.
		JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

		// Native fingerprint type: 1 for BLE, 2 for WIFI.
		int fingerType = (task.mFingerType == Configuration.LocationProvider.BLE) ? 1 : 2;
		// 通过JNIWrapper.jniLoadFingerVersion方法取得指纹版本信息
		byte[] buffer = JNIWrapper.jniLoadFingerVersion(fingerType, task.mBuildingId);
		if (buffer.length > 0) {
			// The buffer is read in this order: int version, int scene, one skipped int, int
			// count. Then come count entries, each a MAC string and a status byte.
			ByteBuffer buff = ByteBuffer.wrap(buffer);
			// 把版本号Int转换为一个服务器版本号
			task.mBuildingFinger.mServerVersion = buff.getInt();
			// 设置正确的场景值
			task.mBuildingFinger.mAlgo = buff.getInt();
			// A loaded version counts as both stored and server version until a check updates the
			// server one.
			task.mBuildingFinger.mClientVersion = task.mBuildingFinger.mServerVersion;

			// 跳过Index
			buff.getInt();

			int count = buff.getInt();
			for (int i = 0; i < count; i++) {
				String mac = MapUtils.getString(buff);
				int isDown = buff.get();
				DownloadManager$DownloadStatus status = DownloadManager$DownloadStatus.NotDownload;
				// The byte is signed, so only 1 to 127 mean Downloaded; zero or negative values
				// give NotDownload.
				if (isDown > 0) {
					status = DownloadManager$DownloadStatus.Downloaded;
				}

				task.mBuildingFinger.mDownloadStatusMap.put(mac, status);
			}
			LogUtils.log( new StringBuilder().append("Load maclist from sqlite. count:").append(count).append(", mFingerType:").append(task.mFingerType == Configuration.LocationProvider.BLE ? "ble" : "wifi").toString());
			LogUtils.log(task.mBuildingFinger.toString());
		}

		// Success needs a non-empty buffer with either MACs or a nonzero version.
		if (buffer.length != 0
				&& (!MapUtils.isEmpty(task.mBuildingFinger.mDownloadStatusMap) || (task.mBuildingFinger.mServerVersion != 0))) {
			return DownloadManager$DownloadCode.OK;
		}

		// 修正该楼宇的状态参数，以便触发重新下载操作
		if (task.mBuildingFinger.mCheckStatus == DownloadManager$DownloadStatus.Downloaded) {
			// Only Downloaded states are reset, so checkVersion and downloadBuildingFinger run
			// again. In-flight or failed states are left for their own steps.
			task.mBuildingFinger.mCheckStatus = DownloadManager$DownloadStatus.NotDownload;
		}
		if (task.mBuildingFinger.mDownloadStatus == DownloadManager$DownloadStatus.Downloaded) {
			task.mBuildingFinger.mDownloadStatus = DownloadManager$DownloadStatus.NotDownload;
		}
		LogUtils.log("buffer.length:" + buffer.length);
		return DownloadManager$DownloadCode.ERROR;
	}

	/**
	 * 通知管理线程处理下一个任务
	 * 
	 * @param handler
	 *            管理线程或下载线程
	 * @return 任务处理结果代码 OK
	 */
	public DownloadManager$DownloadCode nextTask(Handler handler) {
		if (mInstance == null) {
			LogUtils.log("mInstance == null");
			return DownloadManager$DownloadCode.ERROR;
		}
		// Removing a pending MSG_NEXTTASK first keeps at most one queued per thread.
		handler.removeMessages(MSG_NEXTTASK);
		handler.obtainMessage(MSG_NEXTTASK).sendToTarget();
		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 处理指定的任务
	 * 
	 * @param task
	 *            下载任务
	 * @return 任务处理结果代码 OK
	 */
	public DownloadManager$DownloadCode processManagerTask(DownloadManager$DownloadTask task) {
		if (task == null) {
			LogUtils.log("task is null,mCancelDownload=" + mCancelDownload);
			return DownloadManager$DownloadCode.ERROR;
		}

		LogUtils.log(task.toString());
		// 下载指纹
		if (task.mWorkType == DownloadManager$WorkType.DOWNLOADFINGER) {
			downloadFinger(task);
		}
		// 检查指纹版本可下载
		else if (task.mWorkType == DownloadManager$WorkType.CHECKVERSION) {
			checkVersion(task);
		}
		// 检查版本解析
		else if (task.mWorkType == DownloadManager$WorkType.DECODEVERSION) {
			decodeVersion(task);
		}
		// 指纹解析
		else if (task.mWorkType == DownloadManager$WorkType.DECODEFINGER) {
			decodeFinger(task);
		}
		// 上传指纹
		else if (task.mWorkType == DownloadManager$WorkType.UPLOADRECORD) {
			throw new UnsupportedOperationException("upload(task) not implemented");
		} else if (task.mWorkType == DownloadManager$WorkType.DECODEUPLOAD) {
			// 上传结果无需处理
		}
		// 清除缓存
		else if (task.mWorkType == DownloadManager$WorkType.CLEARCACHE) {
			clearCache(task);
		}
		// 检查指纹是否已经下载
		else if (task.mWorkType == DownloadManager$WorkType.ISDOWNLOADED) {
			isDownloaded(task);
		}
		// 不支持其他workType 输出日志
		else {
			// Other step types are only logged.
			LogUtils.log(task.toString());
		}

		return DownloadManager$DownloadCode.OK;
	}

	/**
	 * 保存下载的指纹数据到Sqlite
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码 OK,ERROR
	 */
	public DownloadManager$DownloadCode saveBuildingFinger(DownloadManager$DownloadTask task) {
		LogUtils.log(task.toString());

		JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

		// Writes the record slice that downloadBuildingFingerDecode left in mResponse.
		int type = (task.mFingerType == Configuration.LocationProvider.BLE) ? 1 : 2;
		int result = JNIWrapper.jniSaveFinger(type, task.mBuildingId, "", task.mResponse);
		LogUtils.log("jniSaveFingerVersion:" + result);
		// A native result of 0 gives OK, and anything else gives ERROR.
		return result == 0 ? DownloadManager$DownloadCode.OK : DownloadManager$DownloadCode.ERROR;
	}

	/**
	 * 保存楼宇指纹版本和指纹MAC地址到Sqlite
	 * 
	 * @param task
	 *            下载任务
	 * @return 处理结果代码 OK,ERROR
	 */
	public DownloadManager$DownloadCode saveBuildingFingerVersion(DownloadManager$DownloadTask task) {
		LogUtils.log(task.toString());
		// Writes only when the server version is non-negative and differs from the stored one, so
		// decodeVersion calls it before copying the server version into mClientVersion.
		if (!(task.mBuildingFinger.mServerVersion >= 0 && task.mBuildingFinger.mServerVersion != task.mBuildingFinger.mClientVersion)) {
			// 版本号无效或未变化，返回错误代码
			LogUtils.log("Version:" + task.mBuildingFinger.mServerVersion + ", Ver:"
					+ task.mBuildingFinger.mClientVersion);
			return DownloadManager$DownloadCode.ERROR;
		} else {
			// 保存指纹版本
			ByteBuffer buffer = ByteBuffer.allocate(task.mBuildingFinger.mDownloadStatusMap.size() * 64 + 1024);
			buffer.putInt(task.mBuildingFinger.mServerVersion);
			buffer.putInt(task.mBuildingFinger.mAlgo);
			buffer.putInt(1);
			buffer.putInt(task.mBuildingFinger.mDownloadStatusMap.size());

			// An empty list still gets saved after result 509 is sent.
			if (task.mBuildingFinger.mDownloadStatusMap.isEmpty()) {
				LogUtils.log("InnerMessageCode.MSG_BUILDING_NOT_SUPPORTED");
				sendTaskResult(task, 509);
			}

			for (Entry<String, DownloadManager$DownloadStatus> entry : task.mBuildingFinger.mDownloadStatusMap.entrySet()) {
				// The key length is cast to a byte, and getBytes uses the platform default
				// charset.
				buffer.put((byte) entry.getKey().length());
				buffer.put(entry.getKey().getBytes());
				byte val = (entry.getValue() == DownloadManager$DownloadStatus.Downloaded) ? (byte) 1 : (byte) 0;
				buffer.put(val);
			}

			JNIWrapper.startJni(mConfiguration.mSqlitePath, false);

			LogUtils.log(String.format("正在保存%s MacList到底层Sqlite数据库, size:%d",
					new Object[] { task.mFingerType == Configuration.LocationProvider.BLE ? "BLE" : "WIFI",
							task.mBuildingFinger.mDownloadStatusMap.size() }));

			// Only the bytes written so far, up to the buffer position, are passed on.
			int result = JNIWrapper.jniSaveFingerVersion(
					task.mFingerType == Configuration.LocationProvider.BLE ? 1 : 2,
					task.mBuildingId, MapUtils.copyOf(buffer.array(), buffer.position()));
			LogUtils.log("jniSaveFingerVersion:" + result);
			return result == 0 ? DownloadManager$DownloadCode.OK : DownloadManager$DownloadCode.ERROR;
		}
	}

	public DownloadManager$DownloadCode sendTaskResult(DownloadManager$DownloadTask task, int result) {
		try {
			// The message carries the result code as what, 0 as arg1, 1 for BLE or 2 for WIFI as
			// arg2, and the building ID as obj. With no result handler, the null dereference is
			// caught and only logged.
			task.mResultHandler.obtainMessage(result, 0, task.mFingerType == Configuration.LocationProvider.BLE ? 1 : 2,
					task.mBuildingId).sendToTarget();
			LogUtils.log(task.toString() + ",result:" + result);
		} catch (Throwable e) {
			LogUtils.log(e);
		}
		return DownloadManager$DownloadCode.OK;
	}

	public DownloadManager$DownloadCode sendTaskResult(DownloadManager$DownloadTask task, int result, int reason) {
		// Only ERROR is translated: network type 0 gives ERROR_NETWORK, an unacceptable download
		// network gives ERROR_NETWORK_TYPE, and anything else gives ERROR_SERVER. Other reasons,
		// such as retry counts or CODE_PROGRESS, pass through unchanged.
		if (reason == ERROR) {
			if (NetworkHelper.getNetworkType() == 0) {
				reason = ERROR_NETWORK;
			} else if (!NetworkHelper.isDownloadNetworkOK(task.mDownloadNetwork)) {
				reason = ERROR_NETWORK_TYPE;
			} else {
				reason = ERROR_SERVER;
			}
		}

		try {
			task.mResultHandler.obtainMessage(result, reason, task.mFingerType == Configuration.LocationProvider.BLE ? 1 : 2,
					task.mBuildingId).sendToTarget();
			LogUtils.log(task.toString() + ",result:" + result + ",reason:" + reason);
		} catch (Throwable e) {
			LogUtils.log(e);
		}
		return DownloadManager$DownloadCode.OK;
	}

}
