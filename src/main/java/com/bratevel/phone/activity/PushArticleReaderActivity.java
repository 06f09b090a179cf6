/*
 * Opens a single article by its aid, taken from the aid extra or, for a VIEW intent, from the aid
 * query parameter of the data URI; without one it closes at once. One ReaderFragment is placed in
 * the layout, then an AsyncTask fetches the ArticleBean through LoadDataManager and converts it
 * into a DisposeDataResult with ContentDataMananger. A successful result is bound to the fragment,
 * and any failure shows a toast and closes. Closing also opens the main activity when
 * BratevelSdk.isAppStart is false, and cancels any load still running.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.base.BratevelSdk;
import com.bratevel.phone.bean.ArticleBean;
import com.bratevel.phone.bean.DisposeDataResult;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.fragment.read.ReaderFragment;
import com.bratevel.phone.manger.ContentDataMananger;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.PopupWindowUtil;
import com.bratevel.phone.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章阅读器
 */
public class PushArticleReaderActivity extends BaseFActivity
{
	/**
	 * The activity itself never reads this map; the fragment gets it through getMap.
	 */
	private Map<String, Object> tempMap = new HashMap<String, Object>();

	/* 文章id */
	private String aid = null;
	/**
	 * Reading mode from the flag extra; 0 and 2 select the Zaker parsing path.
	 */
	private int flag = -1;
	/**
	 * The running load, replaced on each loadContentTask call and nulled on cancel.
	 */
	private AsyncTask<Void, Void, DisposeDataResult> loadComentTask = null;
	private LoadDataManager lMangaer;
	private ArticleBean abean;
	private ContentDataMananger cManager;
	private ListItemSubBean subItem;
	private ReaderFragment readerFg;
	private PopupWindowUtil loadPw;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Image loading is set up first, even when the activity then finishes for lack of an aid.
		BitmapLoadUtil
				.needInit(getApplicationContext(), ConstantUtil.getImageFloder(), R.drawable.default_image);
		Intent i = getIntent();
		aid = i.getStringExtra("aid");
		// The extra takes precedence; the URI is read only when the extra is missing or empty.
		if (TextUtils.isEmpty(aid))
		{
			if (Intent.ACTION_VIEW.equals(i.getAction()))
			{
				Uri uri = i.getData();
				if (uri != null)
				{
					aid = uri.getQueryParameter("aid");
					Log.d("ww", "   aid::" + aid);
				}
			}
		}
		flag = i.getIntExtra("flag", 0);
		// Checked after both sources and before setContentView, so an unusable intent ends with no
		// view or task created.
		if (TextUtils.isEmpty(aid))
		{
			finish();
			return;
		}
		MyReadLayout.READ_FLAG = flag;
		setContentView(R.layout.activity_second_fragment_manager);
		lMangaer = LoadDataManager.getInstance(getApplicationContext());
		cManager = new ContentDataMananger(getApplicationContext());
		// The fragment is attached first; its data arrives later in onPostExecute.
		addFragment(getReaderFragment());
		loadPw = new PopupWindowUtil(this);
		loadContentTask(aid);
	}

	/**
	 * 加载文章内容数据
	 *
	 * @param articleId
	 */
	public void loadContentTask(final String articleId)
	{
		// Only one load runs at a time: any earlier task is cancelled before the new one is
		// created.
		cancelLoadContentTask();
		loadComentTask = new AsyncTask<Void, Void, DisposeDataResult>()
		{

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				loadPw.showLoadingPw();
			}

			@Override
			protected DisposeDataResult doInBackground(Void... params)
			{
				ArticleBean artBean = lMangaer.getArticleBean(articleId);
				// A cancel during the fetch skips parsing and returns null.
				if (isCancelled())
					return null;
				if (artBean != null)
				{
					DisposeDataResult resultItem = null;
					// Info modes parse through the Zaker handler and other modes through the
					// Bratevel handler. In both, a status other than 1 is passed on as an error
					// result.
					if (isInforRead())
					{
						if (artBean.status != 1)
						{
							resultItem = new DisposeDataResult();
							resultItem.status = artBean.status;
							resultItem.errer = artBean.error;
						}
						else
						{
							resultItem = cManager
									.handlerArticleBeanFromZaker(artBean, true);
							if (resultItem != null)
							{
								resultItem.status = 1;
								resultItem.abean = artBean;
							}
						}
					}
					else
					{
						if (artBean.status != 1)
						{
							resultItem = new DisposeDataResult();
							resultItem.status = artBean.status;
							resultItem.errer = artBean.error;
						}
						else
						{
							resultItem = cManager
									.handlerArticleBeanFromBratevel(artBean, true);
							if (resultItem != null)
							{
								resultItem.status = 1;
								resultItem.abean = artBean;
							}
						}
					}
					// A null from a parse handler, like a missing bean, reaches onPostExecute as
					// null and counts as failure.
					return resultItem;
				}
				return null;
			}

			@Override
			protected void onPostExecute(DisposeDataResult result)
			{
				super.onPostExecute(result);
				// The popup is hidden before any other check, so it is removed on every path that
				// reaches here.
				loadPw.hideLoadingPw();
				if (isCancelled())
				{
					return;
				}
				// Success needs status 1 and a bean; the fragment then gets the converted list
				// item, then setData, then the web content, in that order.
				if (result != null && result.status == 1
						&& result.abean != null)
				{
					subItem = handlerBeanToBean(result.abean);
					readerFg.setItemSuBean(subItem);
					readerFg.setData();
					readerFg.setWebContentData(result);
				}
				else
				{
					// A null result carries no error text, so a fixed message is shown instead.
					String msg = result != null ? result.errer : "加载数据失败";
					ToastUtil.show(getApplicationContext(), msg);
					finish();
				}
			};
		};
		loadComentTask.execute();
	}

	/**
	 * Copies the fields the reader needs from the article into a list item; an empty source falls
	 * back to magIssue.
	 */
	private ListItemSubBean handlerBeanToBean(ArticleBean bean)
	{
		ListItemSubBean subBean = new ListItemSubBean();
		subBean.aid = bean.aid;
		subBean.articleId = bean.articleId;
		subBean.title = bean.title;
		subBean.itemmedias = bean.itemmedias;
		subBean.source = TextUtils.isEmpty(bean.source) ? bean.magIssue
				: bean.source;
		subBean.forbitComment = bean.forbitComment;
		subBean.magazineId = bean.magazineId;
		subBean.rawUrl = bean.rawUrl;
		subBean.forbitComment = bean.forbitComment;
		subBean.forbitShare = bean.forbitShare;
		return subBean;
	}

	/**
	 * 取消加载内容的任务
	 */
	private void cancelLoadContentTask()
	{
		if (loadComentTask != null)
		{
			// cancel(true) may interrupt the background thread; the reference is dropped either
			// way, so the next load starts fresh.
			loadComentTask.cancel(true);
		}
		loadComentTask = null;
	}

	public void addFragment(Fragment fragment)
	{
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.main_content_layout, fragment);
		// Allowing state loss keeps the commit from throwing if the activity state was already
		// saved.
		ft.commitAllowingStateLoss();
	}

	private ReaderFragment getReaderFragment()
	{
		// Created once. This reader has no magazine id, is never offline and has no contents list,
		// so getMagId returns null and showMulu does nothing.
		if (readerFg == null)
		{
			readerFg = new ReaderFragment();
			readerFg.setReaderFragmentInterface(new ReaderFragment.ReaderFragmentInterface()
			{

				@Override
				public Activity getSubActivity()
				{
					return PushArticleReaderActivity.this;
				}

				@Override
				public LoadDataManager getLoadDataManager()
				{
					return lMangaer;
				}

				@Override
				public Context getContext()
				{
					return PushArticleReaderActivity.this
							.getApplicationContext();
				}

				@Override
				public ContentDataMananger getContentDataMananger()
				{
					return cManager;
				}

				@Override
				public void canBack()
				{
					finish();
				}

				@Override
				public boolean isInfor()
				{
					return isInforRead();
				}

				@Override
				public String getMagId()
				{
					return null;
				}

				@Override
				public boolean isOffline()
				{
					return false;
				}

				@Override
				public Map<String, Object> getMap()
				{
					return tempMap;
				}

				@Override
				public void notificationSizeChange(int fontSize)
				{
					// Only one page exists, so a font size change goes straight to that fragment.
					readerFg.chageSize(fontSize);
				}

				@Override
				public void showMulu()
				{

				}
			});
		}
		return readerFg;
	}

	private boolean isInforRead()
	{
		return flag == 2 || flag == 0;
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finish()
	{
		// When isAppStart is false, the main activity is opened before this one closes, and any
		// load in progress is then cancelled.
		if (!BratevelSdk.isAppStart)
			OpenTargetActivityUtils.openMainActivity(this);
		cancelLoadContentTask();
		super.finish();
	}

}
