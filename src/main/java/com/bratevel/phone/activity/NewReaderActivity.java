/*
 * Shows a list of articles as swipeable pages, each page a ReaderFragment that loads its article's
 * content when it is selected. The flag extra picks the source: with flag 3, HandlerOfflineTask
 * loads the list for the magId extra and the last saved page is restored; otherwise the list comes
 * from ProvideData.ibLists. The pager's adapter reuses a pool of at most four fragments, keyed by
 * position modulo the pool size, and scroll offsets and font size changes go to that pool. On
 * finish, offline reading stores progress and page for the magazine, while other modes return the
 * current index and merge tempMap into the record map kept by LoadDataManager.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.pw.JXMuluController;
import com.bratevel.common.reader.offline.HandlerOfflineTask;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.adapter.OfflineArticleAdapter;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.bean.CommentSubBean;
import com.bratevel.phone.bean.FristInfoSubBean;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.fragment.read.ReaderFragment;
import com.bratevel.phone.manger.ContentDataMananger;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.OfflinePrefrenceData;
import com.bratevel.phone.util.PopupWindowUtil;
import com.bratevel.phone.util.ProvideData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章阅读器
 */
public class NewReaderActivity extends BaseFActivity
{
	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	public List<ListItemSubBean> ibLists = null;
	private int totalCount = 0;
	/**
	 * Upper bound on pooled fragments; the pool holds the smaller of size and totalCount.
	 */
	private int size = 4;
	/**
	 * Handed to every fragment through getMap, cleared at the end of initdata, and merged into the
	 * saved record map on finish when it is not empty.
	 */
	private Map<String, Object> tempMap = new HashMap<String, Object>();

	/**
	 * Page to open first: the index extra, or for offline reading the page saved for magId.
	 */
	private int currPage;
	private LoadDataManager lManger;
	private ContentDataMananger cManager;
	/**
	 * Reading mode from the intent: 3 is offline reading, and 0 and 2 count as info reading.
	 */
	private int flag;
	private PopupWindowUtil loadPw;
	/**
	 * Makes only the first loadTask call wait 300 ms before loading.
	 */
	private boolean isFristLoad = true;
	private JXMuluController pwMulu = null;
	private OfflineArticleAdapter adapterMulu = null;
	private String magId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		openHardWare_accelRated();
		setContentView(R.layout.activity_new_reader);
		initdata();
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
		// Offline mode saves progress instead of returning a result; other modes hand back the
		// current page under index.
		if (isOfflineRead())
		{
			handlerReadProgress();
		}
		else
		{
			Intent i = new Intent();
			if (viewPager != null)
			{
				i.putExtra("index", viewPager.getCurrentItem());
			}
			if (!tempMap.isEmpty())
			{
				// The stored map is read fresh, tempMap's entries overwrite any equal keys, and
				// the whole map is saved back.
				Map<String, Object> saveMap = initRecordMap();
				saveMap.putAll(tempMap);
				saveRecordMap(saveMap);
			}
			NewReaderActivity.this.setResult(RESULT_OK, i);
		}
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the views of every pooled fragment; adapter stays null if initview never ran.
		if (null != adapter)
			adapter.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("mg", "resultCode " + requestCode + data);
		// Comments passed in the static ProvideData.combeans go to the fragment for the current
		// page, and the static is cleared so later results do not reuse them.
		if (resultCode == RESULT_OK)
		{
			List<CommentSubBean> combeans = ProvideData.combeans;
			if (combeans != null)
			{
				adapter.getItemFragment(viewPager.getCurrentItem()).addCommentData(combeans);
			}
			ProvideData.combeans = null;
		}
	}

	private void openHardWare_accelRated()
	{
		final int SDK_VER;
		try
		{
			// Build.VERSION.SDK is a string; if it does not parse, the window flags are left
			// unchanged.
			SDK_VER = Integer.valueOf(Build.VERSION.SDK);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		// Only API levels above 18 get the hardware-accelerated window flag.
		if (SDK_VER > 18)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			return;
		}
	}

	private void initdata()
	{
		flag = getIntent().getIntExtra("flag", 0);
		currPage = getIntent().getIntExtra("index", 0);
		magId = getIntent().getStringExtra("magId");
		// The mode is also published through a static field shared by every reader, so the reader
		// opened last sets it.
		MyReadLayout.READ_FLAG = flag;
		lManger = LoadDataManager.getInstance(getApplicationContext());
		cManager = new ContentDataMananger(getApplicationContext());
		if (flag == 3)
		{
			loadPw = new PopupWindowUtil(this);
			if (TextUtils.isEmpty(magId))
			{
				finish();
				return;
			}
			// The list loads asynchronously under the loading popup: a missing or empty result
			// finishes the activity, and only a non-empty list builds the pager, so initview never
			// runs with totalCount of zero.
			new HandlerOfflineTask().loadJxArticalList(new HandlerOfflineTask.IHandlerOffineTask()
			{

				@Override
				public void handlerPreExecute()
				{
					loadPw.showLoadingPw();
				}

				@Override
				public void handlerPostExecute(FristInfoSubBean subBean)
				{
					if (subBean != null)
						ibLists = subBean.ibLists;
					if (ibLists == null || ibLists.size() == 0)
					{
						handlerCancelled();
						return;
					}
					loadPw.hideLoadingPw();
					totalCount = ibLists.size();
					// Resumes at the page that handlerReadProgress saved for this magazine.
					currPage = OfflinePrefrenceData.getArticlePageByMId(
							getApplicationContext(), magId);
					initview();
				}

				@Override
				public void handlerCancelled()
				{
					loadPw.hideLoadingPw();
					finish();
				}
			}, lManger, magId);
		}
		else
		{
			// Without a list there is nothing to page through, so the activity closes before any
			// view is set up.
			if (ProvideData.ibLists == null || ProvideData.ibLists.isEmpty())
			{
				finish();
				return;
			}
			ibLists = ProvideData.ibLists;
			totalCount = ibLists.size();
			initview();
			// Old read records are pruned off the main thread, and only in this non-offline
			// branch.
			handlerMapData();
		}
		tempMap.clear();
	}

	private void initview()
	{
		viewPager = (ViewPager) findViewById(R.id.at_new_reader_viewpager);
		// The same 5 px margin is used in onPageScrolled to place the next page.
		viewPager.setPageMargin(5);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int pos)
			{
				loadTask(pos);
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2)
			{
				// Pages shift by half the scroll distance: with width 1000 and arg2 200, the next
				// page gets 0.5 * (-1000 - 5 + 200) = -402.5 and the current page gets 100. The
				// last page has no next one, so only the current page is shifted.
				if (position < totalCount - 1)
				{
					ReaderFragment next = adapter.getItemFragment(position +1);
					next.offset(0.5f * (-viewPager.getWidth() - 5 + arg2));
				}
				ReaderFragment cur = adapter.getItemFragment(position);
				cur.offset(0.5f * arg2);

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		adapter = new MyPagerAdapter();
		adapter.handlerFragmentCount();
		viewPager.setAdapter(adapter);
		Log.e("any", "currPage...." + currPage);
		// setCurrentItem dispatches onPageSelected only when the item changes, so page 0 has to be
		// loaded here; any other start page is loaded through the listener.
		if (currPage == 0)
		{
			loadTask(0);
		}
		else
		{
			viewPager.setCurrentItem(currPage);
		}
	}

	// ======================内部方法区==============================================
	private Map<String, Object> initRecordMap()
	{
		return lManger.getRecordMapForBratevel();
	}

	private void saveRecordMap(Map<String, Object> map)
	{
		if (lManger != null)
			lManger.saveMapForBratevel(map);
	}

	private void handlerMapData()
	{
		ThreadPoolExecutorUtil.doTask(new Runnable()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void run()
			{
				try
				{
					Map<String, Object> cache = initRecordMap();
					// Pruning starts only past 3000 entries; 1000 * 60 * 60 * 24 * 3 is
					// 259,200,000 ms, which still fits in an int. A value that is not a Long ends
					// the pass in the catch, and nothing is saved.
					if (cache.size() > 3000)
					{
						// keep only the records of the last three days
						long time = System.currentTimeMillis();
						time -= 1000 * 60 * 60 * 24 * 3;
						Map<String, Object> handler = new HashMap<String, Object>();
						for (String key : cache.keySet())
						{
							Long value = (Long) cache.get(key);
							if (value > time)
								handler.put(key, value);
						}
						saveRecordMap(handler);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void loadTask(final int position)
	{
		// The first load waits 300 ms; the flag is cleared at once, so every later call loads
		// immediately.
		if (isFristLoad)
		{
			new Handler().postDelayed(new Runnable()
			{

				public void run()
				{
					loadReadTask(position);
				}
			}, 300);
		}
		else
		{
			loadReadTask(position);
		}
		isFristLoad = false;
	}

	private void loadReadTask(int position)
	{
		// Takes the pooled fragment in this position's slot and starts loading the article at
		// position by its aid.
		ReaderFragment readFg = adapter.getItemFragment(position);
		readFg.loadContentTask(getItemSubBean(position).aid);
		Log.e("any", "loadTask  load..." + position);
	}

	/**
	 * Pager adapter over totalCount pages, backed by a fixed pool of ReaderFragments in
	 * fragmentList with slot = position % tSize. handlerFragmentCount must run before the adapter
	 * is set on the pager, because while tSize is zero every slot lookup divides by zero.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter
	{
		int tSize = 0;
		private SparseArray<ReaderFragment> fragmentList = new SparseArray<ReaderFragment>();

		public MyPagerAdapter()
		{
			super(getSupportFragmentManager());
		}

		public void handlerFragmentCount()
		{
			fragmentList.clear();
			// Pool size is min(size, totalCount): 10 articles give 4 slots, and 3 articles give 3.
			if (totalCount > size)
			{
				tSize = size;
			}
			else
			{
				tSize = totalCount;
			}
			for (int i = 0; i < tSize; i++)
			{
				ReaderFragment fragment = makeReaderFragment();
				fragmentList.put(i, fragment);
			}
		}

		@Override
		public int getCount()
		{
			return totalCount;
		}

		@Override
		public ReaderFragment getItem(int position)
		{
			ReaderFragment fragment = getItemFragment(position);

			// Returning a fragment that is still added would add it twice, so its slot gets a
			// fresh fragment; for example, position 5 with 4 slots replaces slot 1.
			if (fragment.isAdded())
			{
				fragment.onDestroyView();
				fragment = makeReaderFragment();
				fragmentList.put(position % tSize, fragment);
			}
			// Binds the article for this position before the pager adds the fragment.
			fragment.setItemSuBean(getItemSubBean(position));
			Log.e("any....", "---->" + fragment + fragment.isAdded());
			return fragment;

		}

		private ReaderFragment getItemFragment(int position)
		{
			return fragmentList.get(position % tSize);
		}

		public void onDestroy()
		{
			for (int i = 0; i < tSize; i++)
			{
				ReaderFragment fragment = getItemFragment(i);
				if (fragment == null)
					continue;
				fragment.onDestroyView();
			}
		}

		public void openIndex(int index)
		{
			// Skips a jump to the page already shown.
			if (viewPager.getCurrentItem() == index)
				return;
			viewPager.setCurrentItem(index);
		}

		/**
		 * Forwards a font size change to every pooled fragment so all pages match.
		 */
		public void changeSize(int index)
		{
			for (int i = 0; i < tSize; i++)
			{
				ReaderFragment fragment = getItemFragment(i);
				if (fragment == null)
					continue;
				fragment.chageSize(index);
			}
		}
	}

	/**
	 * Builds a pooled fragment wired back to this activity. It shares the managers, mode, magId
	 * and tempMap, closes the reader through canBack, and routes font size and contents requests
	 * to the adapter and showJXMulu.
	 */
	private ReaderFragment makeReaderFragment()
	{
		ReaderFragment fragment = new ReaderFragment();
		fragment.setReaderFragmentInterface(new ReaderFragment.ReaderFragmentInterface()
		{

			@Override
			public Activity getSubActivity()
			{
				return NewReaderActivity.this;
			}

			@Override
			public LoadDataManager getLoadDataManager()
			{
				return lManger;
			}

			@Override
			public Context getContext()
			{
				return NewReaderActivity.this.getApplicationContext();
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
				return magId;
			}

			@Override
			public boolean isOffline()
			{
				return isOfflineRead();
			}

			@Override
			public Map<String, Object> getMap()
			{
				return tempMap;
			}

			@Override
			public void notificationSizeChange(int fontSize)
			{
				adapter.changeSize(fontSize);
			}

			@Override
			public void showMulu()
			{
				showJXMulu();
			}
		});
		return fragment;
	}

	private boolean isOfflineRead()
	{
		return flag == 3;
	}

	private boolean isInforRead()
	{
		return flag == 2 || flag == 0;
	}

	private ListItemSubBean getItemSubBean(int currId)
	{
		// Returns null only before a list is set; an index outside the list throws from List.get.
		if (ibLists != null)
		{
			ListItemSubBean reading = ibLists.get(currId);
			return reading;
		}
		return null;
	}

	public void showJXMulu()
	{
		// The contents popup and its adapter are built once, with the list as it stands on the
		// first call; picking an entry jumps the pager and hides the popup.
		if (pwMulu == null)
		{
			pwMulu = new JXMuluController(this);
			adapterMulu = new OfflineArticleAdapter(this, magId)
			{
				@Override
				protected void openReadJx(ListItemSubBean data, int index)
				{
					NewReaderActivity.this.adapter.openIndex(index);
					NewReaderActivity.this.pwMulu.hidePw();
				}
			};
			adapterMulu.setData(ibLists, null);
		}
		pwMulu.showPw(adapterMulu);
	}

	private void handlerReadProgress()
	{
		// Guards the division. Progress is the 1-based page as a percentage rounded down: index 2
		// of 10 gives 30, and index 0 of 3 gives 33. The page index is saved too, so initdata can
		// resume there.
		if (totalCount == 0)
			return;
		int progress = (viewPager.getCurrentItem() + 1) * 100 / totalCount;
		DBHanlderDao.getInstance(this).updateReadProgressTime(magId, progress,
				true);
		OfflinePrefrenceData.saveArticlePageByMId(getApplicationContext(), magId,
				viewPager.getCurrentItem());
	}
}
