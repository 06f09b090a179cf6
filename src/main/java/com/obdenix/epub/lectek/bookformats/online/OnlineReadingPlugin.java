/*
 * Format plugin for reading a book online: chapter lists and metadata come from server data, and
 * chapter text is fetched through DataSaxParser. readNCX turns the volumes in chapterListData into
 * NavPoint TOC items and a matching label array; getTocItems runs it lazily once.
 * updateBookMetaInfo copies a ContentInfo into bookMetaInfo, works out whether the book is
 * charged, and notifies a listener. DataLoadTask objects, keyed by TOC index, prefetch chapter
 * text on background threads: preload starts them, clearTask cancels those far from the current
 * chapter, and recyle cancels all of them and drops the TOC. init must run before any fetch,
 * because it creates the parser.
 */
package com.obdenix.epub.lectek.bookformats.online;

import android.text.TextUtils;
import android.util.SparseArray;

import com.obdenix.epub.lectek.android.os.ITerminableThread;
import com.obdenix.epub.lectek.android.os.TerminableThreadPool;
import com.obdenix.epub.lectek.android.sfreader.data.ChapterInfo;
import com.obdenix.epub.lectek.android.sfreader.data.ChapterListData;
import com.obdenix.epub.lectek.android.sfreader.data.ContentInfo;
import com.obdenix.epub.lectek.android.sfreader.data.VolumeInfo;
import com.obdenix.epub.lectek.android.sfreader.net.DataSaxParser;
import com.obdenix.epub.lectek.android.sfreader.util.ClientInfoUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.lectek.android.util.LogUtil;
import com.obdenix.epub.lectek.bookformats.BookMetaInfo;
import com.obdenix.epub.lectek.bookformats.FormatPlugin;
import com.obdenix.epub.lectek.bookformats.IBookCacheIndicator;
import com.obdenix.epub.lectek.bookformats.TOCItem;
import com.obdenix.epub.lectek.bookformats.ceb.ocfparse.ncx.NavPoint;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;
import com.obdenix.epub.lectek.bookformats.exception.TocItemNotFoundException;
import com.obdenix.epub.tyread.ZQReaderApp;
import com.obdenix.epub.tyread.sfreader.htmlparser.HtmlParser;
import com.obdenix.epub.tyread.sfreader.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 在线阅读器插件
 */
public class OnlineReadingPlugin extends FormatPlugin implements IBookCacheIndicator {
	private static final String TAG = OnlineReadingPlugin.class.getSimpleName();
	
	/**
	 * Optional; when set, it is called at the end of updateBookMetaInfo.
	 */
	private OnMetaInfoAcquiredListener mOnMetaInfoAcquiredListener;
	 public void setOnMetaInfoAcquiredListener(OnMetaInfoAcquiredListener l){
		 mOnMetaInfoAcquiredListener = l;
	 }
	
	
	protected ArrayList<TOCItem> tocItems;
	protected BookMetaInfo bookMetaInfo;
	/**
	 * Built at the end of readNCX from vector, so each label sits at the same position as the
	 * chapter it names.
	 */
	protected String[] tocItemNavLabels;
	protected String contentID;
	protected DataSaxParser dataSaxParser;
	protected ChapterListData chapterListData;
	
	/**
	 * Prefetch tasks keyed by TOC index, so each chapter has at most one task.
	 */
	private SparseArray<DataLoadTask> mDataLoadTaskMap = new SparseArray<DataLoadTask>();
	/**
	 * 更新书籍信息
	 * @param ci
	 */
	private void updateBookMetaInfo(ContentInfo ci){
		bookMetaInfo.bookSeries = ci.contentNum;
		bookMetaInfo.price = ci.price;
		bookMetaInfo.offersPrice = ci.offersPrice;
		bookMetaInfo.readPointPrice = ci.readPointPrice;
		bookMetaInfo.isOrdered = ci.isOrdered;
		bookMetaInfo.type = ci.contentType;
		bookMetaInfo.isFinished = ci.isFinished;
		bookMetaInfo.coverUrl = ci.logoUrl;
		bookMetaInfo.bookTitle = ci.contentName;
		bookMetaInfo.author = ci.authorName;
		LogUtil.i("something", "ci.isfinished: " + ci.isFinished);
		
		// 判断是否要用点券购买此书籍
		if("0".equals(ci.readPointPrice) || "0".equals(ci.chargeMode)){
			bookMetaInfo.chargeFlag = false;
		}else{
			// 判断书籍是否在新用户免费区
			if(Utils.isBookInNewUserFreeZone(ci) || Utils.isBookInChannelFreeZone(ci)) {
				bookMetaInfo.chargeFlag = false;
			}else{
				bookMetaInfo.chargeFlag = true;
			}
		}
		
		bookMetaInfo.seriesId = ci.serialID;
		bookMetaInfo.seriesName = ci.serialName;
		bookMetaInfo.volumeList = ci.volumeInfoList;
		
		// Set only after every field is copied, so isMetaInfoAcquired and the listener see
		// complete data.
		mIsMetaInfoAquired = true;
		if(mOnMetaInfoAcquiredListener != null) {
			mOnMetaInfoAcquiredListener.onAcquired();
		}
	}
	
	@Override
	public void init() throws NullPointerException {
		dataSaxParser = new DataSaxParser(ZQReaderApp.getInstance());
	}
	
	@Override
	public InputStream getChapterResourceFile(String resourceFilePath) {
		return null;
	}
	
	/**
	 * 获取网页章节数据
	 * @param index Toc 目录的位置
	 * @return
	 */
	@Override
	public PageData getChapterContent(int index){
		PageData pd = new HtmlParser(this).getPageData("");
		return pd;
	}
	
	/**
	 * Each task's state moves between START (fetching), STOP (has content or was cancelled) and
	 * DELETE (failed or never loaded). mDate holds the fetched chapter text.
	 */
	private class DataLoadTask {
		static final int STATE_START = 0;
		static final int STATE_STOP = 1;
		static final int STATE_DELETE = 2;

		/**
		 * Starts as DELETE, so preload treats a task built without content as one to restart; a
		 * task given non-null content starts as STOP.
		 */
		int mState = STATE_DELETE;
		TOCItem mTocItem;
		String mDate;
		ITerminableThread mTerminableThread;
		Exception mException;
		
		
		private DataLoadTask(TOCItem tocItem,String date) {
			mTocItem = tocItem;
			if(date != null){
				mDate = date;
				mState = STATE_STOP;
			}
		}
		
		private DataLoadTask(TOCItem tocItem) {
			this(tocItem, null);
		}
		
		private void start() {
			// START is set before the thread launches, so run only keeps its result if nothing
			// changed the state in the meantime.
			mState = STATE_START;
			(mTerminableThread = new TerminableThreadPool() {
				@Override
				public void run() {
					String date = "";
					try {
						date = getChapterContent(mTocItem);
					} catch (Exception e) {
						if(mState == STATE_START){
							mException = e;
						}
					}
					
					LogUtil.i(TAG, " 预加载结束 chapterId=" + mTocItem.getId());
					// Shares its lock with cancel, so the check and the store happen as one step;
					// a cancel that comes first makes this thread discard its result.
					synchronized (DataLoadTask.this) {
						if(mState != STATE_START){
							return;
						}
						// A null or empty text counts as failure, and the DELETE state lets
						// preload fetch the chapter again.
						if(mException == null && !TextUtils.isEmpty(date)){
							mState = STATE_STOP;
						}else{
							mState = STATE_DELETE;
						}
						mDate = date;
						// Dropping the reference lets cancel skip a thread that has already
						// finished.
						mTerminableThread = null;
					}
				}
				
				@Override
				protected void finalize() throws Throwable {
					super.finalize();
					LogUtil.i(TAG, "Thread 被释放 TaskhashCode=" + DataLoadTask.this.hashCode());
				}
				
			}).start();
		}
		
		private void cancel(){
			synchronized (DataLoadTask.this) {
				// STOP tells the running thread's synchronized block to throw its result away.
				mState = STATE_STOP;
				if(mTerminableThread != null && !mTerminableThread.isCancel()){
					mTerminableThread.cancel();
				}
			}
		}
		
		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			LogUtil.i(TAG, "Task 被释放 TaskhashCode=" + hashCode());
		}
	}
	
	private void preload(int index){
		if(index >= 0 && index < tocItems.size()){
			TOCItem tocItem = tocItems.get(index);
			// Chapters that need buying, or that have no id, are never prefetched.
			if(!tocItem.needBuy() && !TextUtils.isEmpty(tocItem.getId())){
				DataLoadTask task = mDataLoadTaskMap.get(index);
				// A task that is running or done (START or STOP) is reused; only an absent or
				// DELETE task is started again.
				if(task == null || task.mState == DataLoadTask.STATE_DELETE){
					LogUtil.i(TAG, " 预加载章节=" + index);
					task = new DataLoadTask(tocItem);
					task.start();
					mDataLoadTaskMap.put(index, task);
				}
			}
		}
	}
	
	private void clearTask(int cIndex){
		int size = mDataLoadTaskMap.size();
		// Removing slot i shifts later entries down, so i and size are both decreased to revisit
		// that slot. Example: with current index 5 and keys 2, 4, 5, 6, 9, keys 2 and 9 are
		// cancelled and removed, and 4, 5, 6 stay.
		for(int i=0;i < size && i >= 0; i++){
			int index = mDataLoadTaskMap.keyAt(i);
			if(Math.abs(index - cIndex) > 1){
				DataLoadTask task = mDataLoadTaskMap.get(index);
				if(task != null){
					LogUtil.i(TAG, " 释放缓存章节=" + index);
					task.cancel();
				}
				mDataLoadTaskMap.remove(index);
				size--;
				i--;
			}
		}
	}
	
	/**
	 * 获取已缓存章节的大小
	 * @param index 章节位置
	 * @return 目录为空时返回 -1,否则返回 0
	 */
	@Override
	public synchronized int getChapterCachedSize(int index){
		// tocItems is null after recyle, so -1 signals a released plugin.
		if (tocItems == null) {// 一定要判断是否为空
			index = -1;
		} else {
			index = 0;
		}
		return index;
	}

	/**
	 * 在线读入章节内容
	 * 
	 * @param tocItem
	 * @throws Exception
	 */
	private String getChapterContent(TOCItem tocItem) throws Exception{
		String id = tocItem.getId();
		// Returns null when the server gives no ChapterInfo, which DataLoadTask counts as failure;
		// the chapter's isBespoken value is passed on to setHadUpdateTip.
		if(ClientInfoUtil.isGuest() || !"4".equals(bookMetaInfo.type)) {
			ChapterInfo ci = dataSaxParser.getChapterInfo("", contentID, id);
			if(ci != null){
				String chapterContent = ci.content;
				setHadUpdateTip(ci.isBespoken);
				return chapterContent;
			}else{
				return null;
			}
		}else{
            ChapterInfo ci = dataSaxParser.getChapterInfo("", contentID, id);
            if(ci != null){
                String chapterContent = ci.content;
                setHadUpdateTip(ci.isBespoken);
                return chapterContent;
            }else{
                return null;
            }
		}
	}

	public interface OnMetaInfoAcquiredListener {
        public void onAcquired();
    } 
	
	@Override
	public BookMetaInfo getBookMetaInfo() {
		if (bookMetaInfo == null){
			bookMetaInfo = new BookMetaInfo();
		}
		return bookMetaInfo;
	}
	
	@Override
	public InputStream getBookCoverImageStream(){
		return null;
	}
	
	@Override
	public String getBookCoverImagePath() {
		return Constants.BOOKS_TEMP_IMAGE + getFileNameWithoutExtension() + ".png";
	}
	
	@Override
	public String getBookLocalCoverImagePath(String path){
		return  null;
	}
	
    protected Vector<String> vector = new Vector<String>();
    protected boolean isReadNCX = false;
	public void readNCX(){
		if(chapterListData != null && chapterListData.volumeInfoList != null){
			int size = chapterListData.volumeInfoList.size();
			for(int i = 0; i < size; i++){
				VolumeInfo vi = chapterListData.volumeInfoList.get(i);
				if(vi.chapterInfoList != null){
					for(ChapterInfo ci : vi.chapterInfoList){
						NavPoint ni = new NavPoint();
						String chapterId = ci.chapterID;
						ni.setId(chapterId);
						String name;
						// size is the number of volumes. With one volume, plain chapter names are
						// used; otherwise the 1-based volume number is prefixed, e.g. chapter "序章"
						// in the third volume (i = 2) becomes "卷3  序章".
						if(size <= 1){
							name = ci.chapterName;
						}else{
							name = "卷" + (i + 1) + "  " + ci.chapterName;
						}
						ni.setNavLabel(name);
						// The chapter id serves as both the item id and its content source, which
						// is what getChapterContent later sends to the server.
						ni.setContentSrc(chapterId);
						ni.setType(ci.type);
						tocItems.add(ni);
						vector.add(name);
					}
				}
			}
		}
		
		try {
			if (tocItems.isEmpty()){
				throw new TocItemNotFoundException("该书目录不存在");
			}
		} catch (Exception e) {
		}
		tocItemNavLabels = new String[vector.size()];
		vector.toArray(tocItemNavLabels);

		// Marks the TOC as built, so getTocItems does not run readNCX again.
		isReadNCX = true;
	}
	
	@Override
	public ArrayList<TOCItem> getTocItems() {
		if(!isReadNCX){
			readNCX();
		}
		return tocItems;
	}
	
	public OnlineReadingPlugin(){
		tocItems = new ArrayList<TOCItem>();
	}
	
	/**
	 * 释放内存
	 */
	@Override
	public void recyle(){
		// Once tocItems is null, getChapterCachedSize returns -1.
		if(tocItems != null){
			tocItems.clear();
			tocItems = null;	
		}
		if(vector != null){
			vector.clear();
		}
		
		tocItemNavLabels = null;
		
		// Every task is cancelled before the map is cleared, so no thread stores content into a
		// task that has been released.
		synchronized (mDataLoadTaskMap) {
			for(int i=0;i<mDataLoadTaskMap.size();i++){
				DataLoadTask task = mDataLoadTaskMap.get(mDataLoadTaskMap.keyAt(i));
				if(task != null){
					task.cancel();
				}
			}
			mDataLoadTaskMap.clear();
		}
		System.gc();
	}
	/**
	 * 元数据是否获取完毕
     * @return boolean 
     */
    @Override
    public boolean isMetaInfoAcquired()
    {
    	// Becomes true only in updateBookMetaInfo.
    	return mIsMetaInfoAquired;
    }
}
