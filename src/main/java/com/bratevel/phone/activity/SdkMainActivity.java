/*
 * Main tabbed screen that stores a logged-in user, initialises the SDK and PDF library, then hosts
 * three tab fragments in one container with only one shown at a time. tempTap records the selected
 * tab, and selectTap, onResume, onPause and the back key forward their work to the fragment behind
 * it. At startup it also walks the offline download records in the background to re-register
 * unfinished downloads in a paused state. It then migrates a legacy serialized offline list one
 * entry per AsyncTask and deletes the legacy file when done.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.DownloadWatch;
import com.bratevel.common.download.FileDownLoad;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.handler.FileHandler;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.PDFReadLib;
import com.bratevel.pdfreadlib.interfaces.IFTuwen;
import com.bratevel.pdfreadlib.interfaces.NavType;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.base.BratevelSdk;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.fragment.bookself.BaseBookSelfFragment;
import com.bratevel.phone.fragment.bookstore.BaseBookStoreFragment;
import com.bratevel.phone.fragment.person.BasePersonFragment;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.manger.RequstDownManager;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.version.VersionUtil;
import com.bratevel.phone.view.MainTapView;

import java.io.File;
import java.util.List;

public class SdkMainActivity extends BaseFActivity {

	private MainTapView tempTap, personTap, storeTap, bookselfTap;

	/**
	 * Static, so they outlive the activity instance; each onCreate replaces all three with new
	 * fragments through initView.
	 */
	private static BasePersonFragment personFragment;
	private static BaseBookStoreFragment bookstoreFragment;
	private static BaseBookSelfFragment bookselfFragment;

	private LoadDataManager lManager;
	private DBHanlderDao dbDao;
	private FileHandler fileHandler;
	
	private long exitTime;
	private Activity act;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		act =this;
		// 预置登录用户
		UserInfo userInfo = new UserInfo();
		userInfo.username = "1234567890123456";
		userInfo.logined = true;
		PreferencesUtil.setUserInfo(act, userInfo);
		
		// Initialisation runs before setContentView and before initData, so the managers fetched
		// there are created after the SDK is set up.
		BratevelSdk.init(act,null);
		// The callback always returns false, reporting every file as not yet downloaded.
		PDFReadLib.init(act, ConstantUtil.getBASE(), CommonBaseUtil.getAppId(act), CommonBaseUtil.getUdid(act), NavType.Previewbar, new IFTuwen() {
			public boolean hasFinishDownload(String fileName) {
				return false;
			}
		});
		setContentView(R.layout.bratevel_activity_main);
		BitmapLoadUtil.needInit(getApplicationContext(), ConstantUtil.getImageFloder(), R.drawable.default_image);
		// initData must come first because handlerLoadTask and the migration use dbDao, lManager
		// and fileHandler.
		initData();
		initView();
		handlerLoadTask();
		handlerOldofflineTw();
		VersionUtil.checkVersion(this, false);
	}

	private void initData() {
		lManager = LoadDataManager.getInstance(act);
		dbDao = DBHanlderDao.getInstance(act);
		fileHandler = new FileHandler();
	}

	private void initView() {
		// 初始化Tap
		personTap = (MainTapView) findViewById(R.id.at_main_persontap);
		storeTap = (MainTapView) findViewById(R.id.at_main_storetap);
		bookselfTap = (MainTapView) findViewById(R.id.at_main_bookselftap);
		// 初始化3个fragment
		personFragment = new BasePersonFragment();
		bookstoreFragment = new BaseBookStoreFragment();
		bookselfFragment = new BaseBookSelfFragment();
		// 事务
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// All three are added to the same container in one transaction, and selectTap then hides
		// two of them, so the store tab is visible at startup.
		fragmentTransaction.add(R.id.at_main_content_rl, personFragment);
		fragmentTransaction.add(R.id.at_main_content_rl, bookstoreFragment);
		fragmentTransaction.add(R.id.at_main_content_rl, bookselfFragment);
		fragmentTransaction.commit();
		// tempTap is still null here, so this takes the full selection path rather than the
		// reselect branch.
		selectTap(storeTap);
	}

	/** 点击事件 **/
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.at_main_persontap) {
			selectTap(personTap);
		} else if (viewId == R.id.at_main_storetap) {
			selectTap(storeTap);
		} else if (viewId == R.id.at_main_bookselftap) {
			selectTap(bookselfTap);
		}
	}

	@Override
	protected void onResume() {
		// Activity pause and resume do not reach hidden-state callbacks, so only the selected
		// tab's fragment is told it became visible or hidden.
		super.onResume();
		// 刷新状态
		if (tempTap == personTap) {
			personFragment.onHiddenChanged(false);
		} else if (tempTap == storeTap) {
			bookstoreFragment.onHiddenChanged(false);
		} else if (tempTap == bookselfTap) {
			bookselfFragment.onHiddenChanged(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 刷新状态
		if (tempTap == personTap) {
			personFragment.onHiddenChanged(true);
		} else if (tempTap == storeTap) {
			bookstoreFragment.onHiddenChanged(true);
		} else if (tempTap == bookselfTap) {
			bookselfFragment.onHiddenChanged(true);
		}
	}

	private void selectTap(MainTapView tap) {
		// Tapping the tab that is already selected leaves the selection alone and calls
		// showMainFragment on that tab's fragment instead.
		if (tempTap == tap) {
			if (tap == personTap) {
				personFragment.showMainFragment();
			} else if (tap == storeTap) {
				bookstoreFragment.showMainFragment();
			} else if (tap == bookselfTap) {
				bookselfFragment.showMainFragment();
			}
			return;
		}
		tap.setSelect(true);
		if (tempTap != null) {
			tempTap.setSelect(false);
		}
		// 画面显示
		showFragment(tap);
		tempTap = tap;
	}

	private void showFragment(MainTapView tap) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The final else covers the bookshelf tab and also any other view passed in.
		if (tap == personTap) {
			fragmentTransaction.hide(bookstoreFragment);
			fragmentTransaction.hide(bookselfFragment);
			fragmentTransaction.show(personFragment);
		} else if (tap == storeTap) {
			fragmentTransaction.hide(personFragment);
			fragmentTransaction.hide(bookselfFragment);
			fragmentTransaction.show(bookstoreFragment);
		} else {
			fragmentTransaction.hide(personFragment);
			fragmentTransaction.hide(bookstoreFragment);
			fragmentTransaction.show(bookselfFragment);
		}
		fragmentTransaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; the activity finishes only when the current tab's fragment
		// reports through canBackFragment that it cannot step back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isCanGo() == false) {
				exitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isCanGo() {
		// onBackHandler from the base class runs on every back press, before the tab fragment is
		// asked.
		onBackHandler();
		if (tempTap == personTap) {
			return personFragment.canBackFragment();
		} else if (tempTap == storeTap) {
			return bookstoreFragment.canBackFragment();
		} else if (tempTap == bookselfTap) {
			return bookselfFragment.canBackFragment();
		}
		return false;
	}

	/** 统一退出应用 **/
	public void exitApp() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 处理离线 **/
	private void handlerLoadTask() {
		// The list is read on the calling thread; only the loop over it runs on the thread pool.
		final List<OfflineMagSubBean> offLists = dbDao.getDownLoadOffmagLists();
		ThreadPoolExecutorUtil.doTask(new Runnable() {
			@Override
			public void run() {
				if (offLists == null) {
					return;
				}
				FileDownManager downManager = FileDownManager.getInstance();
				DownloadWatch.init(act);
				for (OfflineMagSubBean offbean : offLists) {
					int state = offbean.getState();
					// Any state other than DOWN_OVER or DOWN_NONE counts as unfinished; its record
					// is set to DOWN_PAUSE, the false flag selecting the main file rather than the
					// picture-text one.
					if (state != FileDownManager.DOWN_OVER && state != FileDownManager.DOWN_NONE) {
						dbDao.updateOfflineMagSubeanById(offbean.getFileId(), FileDownManager.DOWN_PAUSE, false);
						// Re-registered with the download manager under the same file id, url and
						// path, with setIsNeedDown(false).
						FileDownLoad fileDownLoad = new FileDownLoad(act, offbean.getFileId(), offbean.getUrl(), offbean.getPath(), true, 30, offbean.fileSize);
						fileDownLoad.setIsNeedDown(false);
						downManager.addNormalTask(fileDownLoad);
					}
					// 图文
					if (offbean.getTwRead() == 1) {
						// Picture-text files are checked only when getTwRead() is 1, and use their
						// own state field, updated with the true flag.
						int tw_state = offbean.getState_tuwen();
						if (tw_state != FileDownManager.DOWN_OVER && tw_state != FileDownManager.DOWN_NONE) {
							dbDao.updateOfflineMagSubeanById(offbean.getFileId(), FileDownManager.DOWN_PAUSE, true);
							// The "tw" prefix keeps this task's id and file path apart from the
							// main file of the same record, for example fileId 42 becomes task
							// "tw42".
							FileDownLoad fileDownLoad = new FileDownLoad(act, "tw" + offbean.getFileId(), offbean.getFile_tuwen(), ConstantUtil.getArtcleFileNamePath("tw" + offbean.getFileId()), true, 30, offbean.fileSize_tuwen);
							fileDownLoad.setIsNeedDown(false);
							downManager.addNormalTask(fileDownLoad);
						}
					}
				}
			}
		});
	}

	/** 兼容老数据图文 **/
	private void handlerOldofflineTw() {
		String oldFile = ConstantUtil.getOldOfflinePath();
		File file = new File(oldFile);
		if (file.exists()) {
			// The legacy file is read back as a serialized object; a null result leads straight to
			// deleting the file.
			List<OfflineMagSubBean> oldLists = (List<OfflineMagSubBean>) fileHandler.getObject(oldFile);
			if (oldLists != null) {
				handlerOldofflineTw(oldLists);
			}else{
				fileHandler.delete(oldFile);
			}
		}
	}

	/** 异步处理 **/
	private void handlerOldofflineTw(final List<OfflineMagSubBean> list) {
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				// Reached with an empty list only when the first call already gets an empty list;
				// the file is deleted here and again in onPostExecute.
				if (list.isEmpty()) {
					fileHandler.delete(ConstantUtil.getOldOfflinePath());
					return null;
				}
				// Each task handles only the head entry and then removes it below, so the list
				// shrinks by one per task.
				OfflineMagSubBean bean = list.get(0);
				OfflineMagBean offbean_new = lManager.getOfflineMagBean(bean.getFileId());
				if (offbean_new != null && offbean_new.omsbean != null) {
					// The stored record is updated only when the fresh data has a picture-text
					// url, copying its url and size and setting twRead to 1.
					if (!RequstDownManager.checkNoUrl(offbean_new.omsbean.getFile_tuwen())) {
						bean.setFile_tuwen(offbean_new.omsbean.getFile_tuwen());
						bean.setFileSize_tuwen(offbean_new.omsbean.getFileSize_tuwen());
						bean.setTwRead(1);
						dbDao.updateOfflineMagSubBean(bean, true);
					}
				}
				list.remove(bean);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Starts the next task from the main thread, so the tasks run one after another; a
				// three-entry list gives three chained tasks before the file is deleted.
				if (!list.isEmpty()) {
					handlerOldofflineTw(list);
				} else {
					fileHandler.delete(ConstantUtil.getOldOfflinePath());
				}
			}
		}.execute();
	}
}
