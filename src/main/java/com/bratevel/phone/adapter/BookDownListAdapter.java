/*
 * Shows a list of offline magazine items, each row with a main download view and an optional
 * second "tw" download view that appears only when the item's twRead flag is 1. Tapping a view
 * moves that file through its download states using FileDownManager, and each new state is written
 * to the bean, the row view and dbDao. Rows are found again by tag: the file id for the main view
 * and "tw" plus the file id for the second one, which are also the ids given to the download
 * tasks. Download callbacks use those tags to refresh visible rows and update the beans. A bean is
 * dropped from the list once every download it needs reaches DOWN_OVER. setData must be called
 * before rows are drawn.
 */
package com.bratevel.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownLoad;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.manger.RequstDownManager;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.Log;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.itemlist.OfflineItemRelativaLayout;
import com.bratevel.util_library.FileSizeUtil;

import java.util.List;

/**
 * Fills rows from the list given to setData and reports download progress and state changes back
 * into that list and its views.
 */
public class BookDownListAdapter extends OfflineSubBaseAdapter{
	private Activity mContext;
	private LayoutInflater inflater;
	private List<OfflineMagSubBean> itembeans;
	private FileDownManager fManager;
	private DBHanlderDao dbDao;
	/**
	 * Stays null until setData supplies it, so the empty hint is skipped before then.
	 */
	private TextView emptyTv;
	private RequstDownManager dManager;
	private LoadDataManager lManager;
	private int normalColor = 0;
	private int lineColor = 0;
	/**
	 * Row views are looked up in this ListView by tag when download callbacks arrive.
	 */
	private ListView swipeview;
	public BookDownListAdapter(Activity mContext, FileDownManager fManager, DBHanlderDao dbDao, ListView swipeview) {
		super();
		lManager = LoadDataManager.getInstance(mContext);
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.fManager = fManager;
		this.dbDao = dbDao;
		this.swipeview = swipeview;
		this.dManager = new RequstDownManager(lManager);
		initColor();
	}
	/**
	 * Does nothing when no empty view was given. Bounds must be set because setCompoundDrawables
	 * draws with the drawable's bounds as they are.
	 */
	private void handlerEmptyTv(boolean isVisivle){
		if(emptyTv!=null){
			if(isVisivle){
				emptyTv.setVisibility(View.VISIBLE);
				Drawable emptyDrawable = null;
				if(PreferencesUtil.getReadModel(mContext)){
					emptyDrawable = mContext.getResources().getDrawable(R.drawable.ic_shelf_empty_black);
				}else{
					emptyDrawable = mContext.getResources().getDrawable(R.drawable.ic_shelf_empty);
				}
				emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(), emptyDrawable.getMinimumHeight()); //设置边界
				emptyTv.setCompoundDrawables(null, emptyDrawable, null, null);
			}else{
				emptyTv.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void changeNight() {
		initColor();
		notifyDataSetChanged();
	}
	/**
	 * Runs again from changeNight so that rows redrawn afterwards pick up the colour for the
	 * current read mode.
	 */
	private void initColor(){
		if(PreferencesUtil.getReadModel(mContext)){
			lineColor = mContext.getResources().getColor(R.color.gray);
			normalColor = mContext.getResources().getColor(R.color.gray);
		}else{
			lineColor = mContext.getResources().getColor(R.color.gray);
			normalColor = mContext.getResources().getColor(R.color.gray);
		}
	}
	@Override
	public void setData(List<OfflineMagSubBean> itembeans, TextView emptyTv){
		this.itembeans = itembeans;
		this.emptyTv = emptyTv;
		// getCount returns 0 for a null list, so a null list also shows the empty hint.
		handlerEmptyTv(getCount() == 0);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return itembeans == null ? 0 : itembeans.size();
	}
	@Override
	public OfflineMagSubBean getItem(int position) {
		// Only valid when setData has supplied a list and position is below getCount.
		return itembeans.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolderView listholder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_offline_item_down, null);
			listholder = new ListHolderView();
			listholder.pdfV = (OfflineItemRelativaLayout) convertView.findViewById(R.id.list_offline_down_pdf_rl);
			listholder.twV = (OfflineItemRelativaLayout) convertView.findViewById(R.id.list_offline_down_tw_rl);
			listholder.titleTv = (TextView) convertView.findViewById(R.id.list_offline_item_title_tv);
			convertView.setTag(listholder);
		}else{
			listholder = (ListHolderView) convertView.getTag();
			// Clears the old row's tags so a callback for its previous file cannot find this
			// recycled view before the new tags are set below.
			listholder.pdfV.setTag(null);
			listholder.twV.setTag(null);
		}
		// A recycled row may still show the tw view from an earlier item, so it is hidden first
		// and shown again only when twRead is 1.
		listholder.twV.setVisibility(View.GONE);
		final OfflineMagSubBean osb = getItem(position);
		
		if(osb.getTitle().startsWith("看世界")){
			Log.debug("visibility::"+listholder.twV.getVisibility());
		}
		
		final int twRead = osb.getTwRead();
		if(twRead == 1){
			listholder.twV.setVisibility(View.VISIBLE);
			listholder.twV.handlerView(true);
		}
		listholder.titleTv.setTextColor(normalColor);
		//文件类型为1时，在标题后添加期数
		if(osb.getFileType() == 1){
    		listholder.titleTv.setText(osb.getTitle()+" "+osb.getIssue());
		}else{
			listholder.titleTv.setText(osb.getTitle());
		}
		
		// Tags match the task ids used in handlerBookItemOnClick: file id "123" gives tags "123"
		// and "tw123".
		listholder.pdfV.setTag(osb.getFileId());
		listholder.twV.setTag("tw"+osb.getFileId());
		
		// The listeners need final copies of the row views.
		final OfflineItemRelativaLayout pdfV = listholder.pdfV;
		listholder.pdfV.setReadTvOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handlerBookItemOnClick(pdfV, false,osb);
			}
		});
		final OfflineItemRelativaLayout twV = listholder.twV;
		listholder.twV.setReadTvOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handlerBookItemOnClick(twV, true ,osb);
			}
		});
		
		handlerDataToView(false, osb.getState(), listholder.pdfV, osb);
		if(twRead == 1){
			handlerDataToView(true, osb.getState_tuwen(),listholder. twV, osb);
		}
		return convertView;
	}
	
	private boolean isLogin(Context context){
	    return !ConstantUtil.needLogin(context);
	}
	
	/**
	 * Works as a state machine on the tapped file. DOWN_NONE queues a new task, or first fetches a
	 * URL when it has none. DOWN_OVER opens the reader. DOWN_PAUSE restarts the task. Any other
	 * state cancels the task and moves it to DOWN_PAUSE.
	 */
	private void handlerBookItemOnClick(OfflineItemRelativaLayout offView , boolean isTwRead, OfflineMagSubBean osb){
		int currentState = 0;
		if(isTwRead){
			currentState = osb.getState_tuwen();
		}else{
			currentState = osb.getState();
		}
		//当前状态-无下载
		if(currentState == FileDownManager.DOWN_NONE){
			String downUrl = "";
			if(isTwRead){
				osb.setState_tuwen(currentState);
				downUrl = osb.getFile_tuwen();
			}else{
				osb.setState(currentState);
				downUrl = osb.getUrl();
			}
			//判断当前文件有没有路径，若没有进行重新获取下载地址，需要登录
			if(RequstDownManager.checkNoUrl(downUrl)){
				if(isLogin(mContext)){
					handlerStateDownNone(offView,osb,isTwRead);
				}else{
					ToastUtil.show(mContext, R.string.please_login_sdk);
				}
				return;
			}
			
			if(isTwRead){
				// The task id "tw"+fileId is the same as the tw view's tag, so progress callbacks
				// reach that view.
				FileDownLoad tuwenMag = new FileDownLoad(mContext, "tw"+osb.getFileId(), osb.getFile_tuwen(), 
						osb.getPath_tuwen(),true, 30,osb.fileSize_tuwen);
				fManager.addTask(tuwenMag);
			}else{
				FileDownLoad pdfMag = new FileDownLoad(mContext, osb.getFileId(), osb.getUrl(), osb.getPath(),true,30,osb.fileSize);
				fManager.addTask(pdfMag);
			}
			int newState = 0;
			// The task counts as running or waiting depending on whether the manager has started
			// downloading.
			if(fManager.getStartDown()){
				newState = FileDownManager.DOWN_ING;
			}else{
				newState = FileDownManager.DOWN_WAIT;
			}
			if(isTwRead){
				osb.setState_tuwen(newState);
			}else{
				osb.setState(newState);
			}
			handlerDataToView(isTwRead, newState,offView,osb);
			// The bean state, the view and the database row (keyed by file id and the tw flag) are
			// kept in step.
			dbDao.updateOfflineMagSubeanById(osb.getFileId(), newState,isTwRead);
		}else if(currentState == FileDownManager.DOWN_OVER){
			//进入阅读页面
			if(isTwRead){
				gotoTwRead(osb);
			}else{
				gotoPdfRead(osb);
			}
		}else if(currentState == FileDownManager.DOWN_PAUSE){
			//开始下载
			int newState = 0;
			if(fManager.getStartDown()){
				newState = FileDownManager.DOWN_ING;
			}else{
				newState = FileDownManager.DOWN_WAIT;
			}
			if(isTwRead){
				osb.setState_tuwen(newState);
				fManager.startTask("tw"+osb.getFileId());
			}else{
				osb.setState(newState);
				fManager.startTask(osb.getFileId());
			}
			handlerDataToView(isTwRead, newState,offView,osb);
			dbDao.updateOfflineMagSubeanById(osb.getFileId(), newState,isTwRead);
		}else{
			//取消下载
			if(isTwRead){
				osb.setState_tuwen(FileDownManager.DOWN_PAUSE);
				fManager.cancelTask("tw"+osb.getFileId());		
			}else{
				osb.setState(FileDownManager.DOWN_PAUSE);
				fManager.cancelTask(osb.getFileId());
			}
			handlerDataToView(isTwRead, FileDownManager.DOWN_PAUSE,offView,osb);		
			dbDao.updateOfflineMagSubeanById(osb.getFileId(), FileDownManager.DOWN_PAUSE,isTwRead);		
			
		}
	}

	/**
	 * Progress comes from the current size of the local file at the bean's path compared with the
	 * expected total size.
	 */
	private void handlerDataToView(boolean isTwRead,int state,OfflineItemRelativaLayout offView,OfflineMagSubBean osb){
		int progressValue = 0;
		String progressSize = "";
		if(isTwRead){
			progressValue = getProgressValue(osb.getPath_tuwen(), osb.getFileSize_tuwen());
			progressSize = getProgressSizeValue(osb.getPath_tuwen(), osb.getFileSize_tuwen());
		}else{
			progressValue = getProgressValue(osb.getPath(), osb.getFileSize());
			progressSize = getProgressSizeValue(osb.getPath(), osb.getFileSize());
		}
		offView.handlerViewState(isTwRead,state,progressValue,progressSize);
	}

	/**
	 * The url parameter receives the local file path, not a download address.
	 */
	private int getProgressValue(String url,long totalSize){
		long fileSize = FileSizeUtil.getFileSizes(url);
		return FileSizeUtil.getProgress(fileSize, totalSize);
	}
	private String getProgressSizeValue(String url,long totalSize){
		long fileSize = FileSizeUtil.getFileSizes(url);
		return FileSizeUtil.transitionSize(fileSize, totalSize);
	}

	@Override
	public void removeItem(int position){
		itembeans.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public void handlerProgressValue(String tag,  int progress, String progressSize, int totalSize) {
		// findViewWithTag only finds rows that currently exist in the ListView, so a row scrolled
		// out of view gets no update.
		OfflineItemRelativaLayout offView = (OfflineItemRelativaLayout) swipeview.findViewWithTag(tag);
		if(offView!=null){
			offView.setProgress(progress, progressSize, totalSize);
		}
	}
	@Override
	public void changeStatus(String tag,  int status) {
		// Strips the prefix to get the bean id, for example "tw123" becomes "123".
		boolean isTwFile = tag.startsWith("tw");
		String fileId = tag;
		if(isTwFile){
			fileId = tag.replace("tw", "");
		}
	
		OfflineItemRelativaLayout offView = (OfflineItemRelativaLayout) swipeview.findViewWithTag(tag);
		if(offView != null){
			handlerDataToView(isTwFile, status, offView, getOfflineBean(fileId));
		}
		// The bean is updated even when its row is not visible, so the next getView shows the new
		// state.
		updateListOfflineState(fileId,status,isTwFile);
	}

	@Override
	public void showError(String tag, String errorMsg) {
		// Any error is shown as DOWN_PAUSE, so another tap restarts the task.
		boolean isTwFile = tag.startsWith("tw");
		String fileId = tag;
		if(isTwFile){
			fileId = tag.replace("tw", "");
		}
		
		OfflineItemRelativaLayout offView = (OfflineItemRelativaLayout) swipeview.findViewWithTag(tag);
		if(offView != null){
			handlerDataToView(isTwFile, FileDownManager.DOWN_PAUSE, offView, getOfflineBean(fileId));
		}
		updateListOfflineState(fileId,FileDownManager.DOWN_PAUSE,isTwFile);
	}
	static class ListHolderView {
		TextView titleTv;
		OfflineItemRelativaLayout pdfV;
		OfflineItemRelativaLayout twV;
	}
	private void gotoPdfRead(OfflineMagSubBean osb){
	}
	private void gotoTwRead(OfflineMagSubBean osb){
	}
	
	/**
	 * Removes a bean once its downloads are done. A tw completion removes it only if the main file
	 * is already DOWN_OVER. A main completion removes it if twRead is not 1, or if the tw file is
	 * also DOWN_OVER.
	 */
	public void updateListOfflineState(String fileId, int state,boolean isTw) {
		
		if(itembeans == null)
			return;
		
		for(OfflineMagSubBean bean : itembeans){
			if(bean.getFileId().equals(fileId)){
				if(isTw){
					bean.setState_tuwen(state);
					if(state == FileDownManager.DOWN_OVER && bean.getState() == FileDownManager.DOWN_OVER){
						if(itembeans.contains(bean)){
							itembeans.remove(bean);
							notifyDataSetChanged();
						}
					}
				}else{
					bean.setState(state);
					if(state == FileDownManager.DOWN_OVER){
						if(bean.getTwRead() == 1 && bean.getState_tuwen() ==  FileDownManager.DOWN_OVER || bean.getTwRead() != 1){
							if(itembeans.remove(bean)){
								itembeans.remove(bean);
								notifyDataSetChanged();
							}
						}
					}
				}
				// Leaving the loop right after the first match also stops iteration over a list
				// that may just have been changed.
				break;
			}
		}
	}
	
	/**
	 * Linear search by file id. Returns null when there is no list or no match.
	 */
	public OfflineMagSubBean getOfflineBean(String fileId){
		if(itembeans==null){
			return null;
		}
		for(OfflineMagSubBean bean : itembeans){
			if(bean.getFileId().equals(fileId)){
				return bean;
			}
		}
		return null;
	}
	
	/**
	 * <p>Title: handlerStateDownNone</p>
	 * <p>Description:处理下载状态为无下载或者是错误状态，需要重新获取下载地址后再下载</p>
	 * @param osb
	 * @param isTuwenFile
	 */
	private void handlerStateDownNone(final OfflineItemRelativaLayout  offView, final OfflineMagSubBean osb , final boolean isTuwenFile){
		// On success the new URL and size are stored and the click is replayed. Since the state is
		// still DOWN_NONE and a URL now exists, the replay queues the task.
		if(isTuwenFile){
			this.dManager.loadDownUrl(osb.getFileId(),osb.getFileType(),new RequstDownManager.IRequstDownManager() {
				@Override
				public void onPreLoad() {}
				@Override
				public void onPostLoad(OfflineMagBean errorMsg) {
					if(errorMsg != null && errorMsg.omsbean != null && !RequstDownManager.checkNoUrl(errorMsg.omsbean.getFile_tuwen())){
						osb.setFile_tuwen(errorMsg.omsbean.getFile_tuwen());
						osb.setFileSize_tuwen(errorMsg.omsbean.getFileSize_tuwen());
						
						dbDao.updateOfflineMagSubBean(osb,true);
						
						handlerBookItemOnClick(offView,true,osb);
					}else{
						// With no tw URL, twRead is reset to 0 so the tw view is hidden on the
						// next redraw, and that is persisted.
						ToastUtil.show(mContext, mContext.getResources().getString(R.string.down_load_notw));
						//重置对应的图文标志
						osb.setTwRead(0);
						notifyDataSetChanged();
						dbDao.updateOfflineMagSubBean(osb, true);
					}
				}
			});
		}else{
			this.dManager.loadDownUrl(osb.getFileId(),osb.getFileType(),new RequstDownManager.IRequstDownManager() {
				@Override
				public void onPreLoad() {}
				@Override
				public void onPostLoad(OfflineMagBean errorMsg) {
					if(errorMsg != null && errorMsg.omsbean != null && !RequstDownManager.checkNoUrl(errorMsg.omsbean.getUrl())){
						osb.setUrl(errorMsg.omsbean.getUrl());
						osb.setFileSize(errorMsg.omsbean.getFileSize());
						
						dbDao.updateOfflineMagSubBean(osb, false);
						
						handlerBookItemOnClick(offView,false,osb);
					}else{
						ToastUtil.show(mContext, mContext.getResources().getString(R.string.down_error_url));
					}
				}
			});
		}
	}
	/**
	 * Returns the adapter's own list, so changes made by the caller affect the adapter directly.
	 */
	public List<OfflineMagSubBean> getData(){
		return this.itembeans;
	}
}
