/*
 * Shows a paged image viewer over the list in ProvideData.imgbean, starting at its index; the
 * activity finishes at once if that bean or its list is null. MyImageViewGroup calls back loadData
 * and deprecatedData as pages come and go. loadPic starts one MyLoadPicRunnable per page on a
 * thread pool and records it in picMap by page, and deprecatedPicTask cancels it and clears its
 * entry. Each runnable tries an offline file, the bitmap cache and a local file, then downloads,
 * and posts the result and load-bar changes through myHandler. finish clears the shared
 * ProvideData fields, so each launch needs them set again.
 */
package com.bratevel.phone.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.img.view.MyImageViewGroup;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.ProvideData;
import com.bratevel.phone.util.ToastUtil;

import java.io.File;
import java.util.List;

public class NewImageReadActivity extends BaseFActivity {

	private MyImageViewGroup viewgroup;
	private TextView titleTv;
	private TextView pageTv;
	private ImageView downIv;
	/**
	 * Read from the intent, defaulting to true; when false, the non-offline path skips the bitmap
	 * cache lookup and reads the local file directly.
	 */
	private boolean isLoadAFinal;// 是否自动载入数据

	/**
	 * Only the value 6 is tested, and it triggers one more cache lookup in the runnable after
	 * every other source has failed.
	 */
	private int type;// 6 漫画
	/**
	 * Holds at most one runnable per page; a null entry means no load is running, which lets
	 * loadPic start a new one.
	 */
	private SparseArray<MyLoadPicRunnable> picMap = new SparseArray<MyLoadPicRunnable>();
	private Handler myHandler;

	private boolean isOffline = false; // 是否离线阅读型？
	private String magId = null;

	public List<ListItemSubMediaBean> itemmedias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		if (ProvideData.imgbean == null
				|| (ProvideData.imgbean != null && ProvideData.imgbean.itemmedias == null)) {
			finish();
			return;
		}
		isLoadAFinal = getIntent().getBooleanExtra("isLoadAFinal", true);
		// Offline mode comes from a static flag, and is dropped at the magId check when magId is
		// empty, since offline paths are built from magId.
		isOffline = (MyReadLayout.READ_FLAG == 3);
		setContentView(R.layout.activity_new_read_img);
		myHandler = new Handler();
		itemmedias = ProvideData.imgbean.itemmedias;
		type = ProvideData.imgbean.type;
		magId = ProvideData.magId;
		if (isOffline && TextUtils.isEmpty(magId)) {
			isOffline = false; // 离线阅读，如果没有magId,此功能无用
		}

		final int index = ProvideData.imgbean.index;
		final int mTotal = itemmedias.size();
		final RelativeLayout contenLayout = (RelativeLayout) findViewById(R.id.read_img_control_main_rl);
		titleTv = (TextView) findViewById(R.id.read_img_title_tv);
		pageTv = (TextView) findViewById(R.id.read_img_page_tv);
		downIv = (ImageView) findViewById(R.id.read_img_down_iv);
		findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.iv_back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 离线阅读时取离线图片的地址，其余类型按以往方式获取
					String path = null;
					if (isOffline) {
						path = getOfflinePath(viewgroup.getMyCurScreen());
					} else {
						// 第一张从图片加载缓存中取路径，其余取本地图片文件路径
						int currentPosition = viewgroup.getMyCurScreen();
						// Page 0 is taken from the bitmap load cache, and later pages from the
						// image file path derived from their url. If the bitmap is null, the save
						// stops silently.
						if(currentPosition == 0){
							path = BitmapLoadUtil.getBitmapLocalPath(getApplicationContext(), getUrl(currentPosition));
						}else{
							path = ConstantUtil
									.getImageFilePath(getUrl(currentPosition));
						}
					}
					Bitmap bmp = BitmapLoadUtil.getBitmapByFilePath(path);
					if(bmp == null){
						return;
					}
					// insertImage copies the bitmap into the system media store; the returned URI
					// string is shown in the toast.
					String url = MediaStore.Images.Media.insertImage(
							getContentResolver(), bmp, null, null);
					ToastUtil.show(getApplicationContext(), "保存成功,路径："
							+ url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		viewgroup = new MyImageViewGroup(this) {
			@Override
			public void openCurrPage(int page) {// 当前第几页，0,1,2这样的
				pageTv.setText(page + 1 + "/" + mTotal);
			}

			@Override
			public void showCurrPage(int page, boolean isBackgroundColor) {

			}

			@Override
			public void showOrhideView() {
			}

			@Override
			public void loadData(int page) {// 加载第几页，0,1,2这样的
				loadPic(page);
			}

			@Override
			public void deprecatedData(int page) {// 废弃第几页，0,1,2这样的
				deprecatedPicTask(page);
			}
		};
		
		// -1, -1 make the view group fill the parent in both directions.
		contenLayout.addView(viewgroup, -1, -1);
		pageTv.setText(index + 1 + "/" + mTotal);
		viewgroup.setInfo(index, mTotal);
	}
	
	/**
	 * 通过图片下标获取下载地址
	 * 
	 * @param index
	 */

	public String getUrl(int index) { // 从0开始
		// Returns null for an empty list or any out-of-range index, which loadPic treats as
		// nothing to load.
		if (itemmedias == null || itemmedias.size() <= 0 || index < 0
				|| index >= itemmedias.size()) {
			return null;
		}
		return itemmedias.get(index).url;
	}
	
	/**
	 * 离线阅读时获取图片对应的本地文件路径
	 */
	public String getOfflinePath(int index) {
		// Builds the offline path from "tw" plus magId and the MD5 of the page url.
		return ConstantUtil.getArtcleFileMedia(
				"tw" + magId, getMd5Url(getUrl(index)));
	}
	
	/**
	 * 得到本地离线md5文件名称
	 * @param url
	 * @return
	 */
	public String getMd5Url(String url) {
		return ConstantUtil.getMD5(url);
	}
	
	/**
	 * 通过图片下标获取宽高
	 * 
	 * @param index
	 *            ,
	 * @param which
	 *            =0(w) ,其余(h)
	 * @return
	 */
	public int getSize(int index, int which) {
		if (itemmedias == null || itemmedias.size() <= 0 || index < 0
				|| index >= itemmedias.size()) {
			return 0;
		}
		// which 0 gives width w, and any other value gives height h.
		return which == 0 ? itemmedias.get(index).w : itemmedias.get(index).h;
	}
	
	private void loadPic(int page) {
		String url = getUrl(page);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Skips a page whose runnable is still registered, so repeated loadData calls for one page
		// start only one task.
		if (getByArray(page) != null) {
			return;
		}
		MyLoadPicRunnable runnable = new MyLoadPicRunnable(url, page);
		ThreadPoolExecutorUtil.doTask(runnable);
		picMap.put(page, runnable);
	}
	
	/**
	 * 根据page获取指定MyLoadPicRunnable
	 * */
	private MyLoadPicRunnable getByArray(int index) {
		return picMap.get(index);
	}
	
	private void deprecatedPicTask(int page) {
		MyLoadPicRunnable run = getByArray(page);
		if (run != null) {
			run.cancelTask();
		}
		// Puts null instead of removing, so getByArray reports no task for the page and a later
		// loadPic can start one again.
		picMap.put(page, null);
	}
	
	private void loadPicComplete(int page) {
		deprecatedPicTask(page);
	}

	class MyLoadPicRunnable implements Runnable {
		private String url;
		private int page;
		private boolean isCancel = false;

		public MyLoadPicRunnable(String url, int page) {
			this.url = url;
			this.page = page;
		}

		/**
		 * Runs on a pool thread, so every viewgroup call is posted to myHandler instead of made
		 * here.
		 */
		public void run() {
			myHandler.post(new Runnable() {// 显示加载动画
						@Override
						public void run() {
							viewgroup.handlerLoadBar(page, true);
						}
					});
			Bitmap bitmap = null;
			String imgFilepath = null;
			
			if (isOffline) {// 离线类型
				imgFilepath = getOfflinePath(page);
				bitmap = BitmapLoadUtil.getBitmapByFilePath(imgFilepath);
			} else {// 其他类型
				imgFilepath = ConstantUtil.getImageFilePath(url);
				if (isLoadAFinal) {
					bitmap = BitmapLoadUtil.getBitmap(
							getApplicationContext(), url, null);
				}
			}
			
			// Example: non-offline with isLoadAFinal false leaves bitmap null at this point, so
			// the file at getImageFilePath(url) is read.
			if (bitmap == null) {// 走io
				imgFilepath = ConstantUtil.getImageFilePath(url);
				bitmap = BitmapLoadUtil.getBitmapByFilePath(imgFilepath);
			}

			int delayMills = 0;
			if (bitmap != null) {
				// A bitmap found without downloading is shown after 200 ms; a downloaded or
				// missing one is posted with no delay.
				delayMills = 200;
			}

			if (bitmap == null) {
				// 本地没有可用图片，删除旧文件后重新下载
				new File(imgFilepath).delete();
				BitmapLoadUtil.downLoadImagefromUrl(url,imgFilepath);
				bitmap = BitmapLoadUtil
						.getBitmapByFilePath(imgFilepath);
			}
			
			if (bitmap == null
					&& (type == 6 )) {// 漫画类型特殊处理
				if (bitmap == null) {
					bitmap = BitmapLoadUtil.getBitmap(
							getApplicationContext(), url, null);
				}
			}
			
			// A cancelled task skips setBitmap but still posts hiding of the load bar and the
			// clearing of its picMap entry.
			if (!isCancel) {
			    final Bitmap bmp = bitmap;
			    myHandler.postDelayed(new Runnable() {//最后显示
                    public void run() {
                        viewgroup.setBitmap(bmp, page);
                    }
                }, delayMills);
			}
			myHandler.post(new Runnable() {// 隐藏加载动画，清理缓存数据
						@Override
						public void run() {
							viewgroup.handlerLoadBar(page, false);
							// Clearing the entry after completion lets the same page load again if
							// the view group asks for it later.
							loadPicComplete(page);
						}
					});
		}

		public void cancelTask() {
			// isCancel is checked only once, just before the result is posted, so work already
			// under way still runs to the end.
			isCancel = true;
			Thread.interrupted();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key goes through the overridden finish, so ProvideData is cleared here too.
		case KeyEvent.KEYCODE_BACK:// 拦截返回键
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// With these static fields cleared, a later onCreate that gets no fresh data finishes
		// immediately.
		ProvideData.imgbean = null;
		ProvideData.magId = null;
	}
}
