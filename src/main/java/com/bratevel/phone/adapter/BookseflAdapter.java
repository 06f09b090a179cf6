/*
 * Binds offline magazine items to bookshelf list rows and turns taps on a row into download start,
 * pause, resume or opening a reader, for two downloads per item: the main file (url, path, state)
 * and a second one (file_tuwen, path_tuwen, state_tuwen) whose task id is the file id prefixed
 * with "tw". Each row's BookSeflItemLayout is tagged with the bare file id, so the progress and
 * status callbacks strip "tw" and find the visible row through findViewWithTag on the ListView.
 * Every state change is written to both the bean and dbDao. In edit mode, checkbox taps fill
 * selectData, and each refresh passes whether it is non-empty to showDeleteMovePopW.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownLoad;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.manger.RequstDownManager;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.itemlist.BookSeflItemLayout;

import java.util.LinkedList;
import java.util.List;

public class BookseflAdapter extends RootAdapter<OfflineMagSubBean>{
	private RequstDownManager dManager;
	private FileDownManager fManager;
	 private boolean isEdit;
	 /**
	  * Holds the beans ticked in edit mode; membership uses contains/remove, so it relies on
	  * OfflineMagSubBean equality.
	  */
	 public LinkedList<OfflineMagSubBean> selectData=new LinkedList<OfflineMagSubBean>();
	private Drawable downloadTag;
	/**
	 * Used only to look up currently visible rows by their file-id tag.
	 */
	private ListView bookselfLv;
	private DBHanlderDao dbDao;
	
	public BookseflAdapter(Context context,ListView listView) {
		super(context);
		downloadTag = context.getResources().getDrawable(R.drawable.bookself_download_tag);
		downloadTag.setBounds(0, 0, downloadTag.getMinimumWidth(), downloadTag.getMinimumHeight());
		fManager = FileDownManager.getInstance();
		this.bookselfLv=listView;
		dbDao = DBHanlderDao.getInstance(mContext);
		dManager=new RequstDownManager(LoadDataManager.getInstance(mContext));
	}
	/**
	 * Leaving edit mode drops the selection first, so the refresh hides the checkboxes and calls
	 * showDeleteMovePopW(false).
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (!isEdit) {
		selectData.clear();	
			
		}
		
		notifyDataSetChanged();
		
	}
	public boolean isEdit() {
		return isEdit;
	}
  public void changeDbFile(DBHanlderDao d){
	   this.dbDao=d;
  }
  @Override
  public void setData(List<OfflineMagSubBean> data) {
  	super.setData(data);
  	selectData.clear();
  	showDeleteMovePopW(false);
  	
  }
  @Override
  public void notifyDataSetChanged() {
  	super.notifyDataSetChanged();
  	showDeleteMovePopW(!selectData.isEmpty());
  }
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holdler;
		if (view == null) {
			holdler = new HolderView();
			view = mInflater.inflate(R.layout.item_bookself, null);
			holdler.itemIv = (ImageView) view.findViewById(R.id.item_iv);
			holdler.titleTv = (TextView) view.findViewById(R.id.item_title_tv);
			holdler.downloadItem = (BookSeflItemLayout) view.findViewById(R.id.item_download_lo);
			holdler.checkboxIv = (ImageView) view.findViewById(R.id.item_checkbox_iv);
			view.setTag(holdler);
		} else {
			holdler = (HolderView) view.getTag();
		}
		OfflineMagSubBean bean = getItem(position); 
		BitmapLoadUtil.display(holdler.itemIv, bean.getThumbnailURL());
		holdler.titleTv.setText(bean.getTitle());
		holdler.downloadItem.setData(bean);
		// Re-tagging on every bind keeps a recycled row tagged with the id of the bean it now
		// shows, which the progress callbacks depend on.
		holdler.downloadItem.setTag(bean.getFileId());
		
		// New listeners on each bind, so the captured bean matches the current position rather
		// than the one the recycled view first showed.
		holdler.itemIv.setOnClickListener(new ItemClick(position));
		holdler.titleTv.setOnClickListener(new ItemClick(position));
		holdler.downloadItem.setOnClickListener(new ItemClick(position));
		holdler.checkboxIv.setOnClickListener(new ItemClick(position));
		
		if (isEdit) {
			// Restores the tick from selectData because a recycled view would otherwise keep the
			// previous row's selected state.
			holdler.checkboxIv.setSelected(selectData.contains(bean)?true:false);
			holdler.checkboxIv.setVisibility(View.VISIBLE);
		}else {
			holdler.checkboxIv.setVisibility(View.GONE);
		}
		return view;
	}
	class HolderView{
		ImageView itemIv;
		TextView titleTv;
		BookSeflItemLayout downloadItem;
		ImageView checkboxIv;
	}
	/**
	 * Captures the bean when the row is bound; the handler then branches on the id of the view
	 * that was tapped.
	 */
	private class ItemClick implements View.OnClickListener{
		OfflineMagSubBean item;
        public ItemClick(int position) {
			item = getItem(position);
		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id==R.id.item_checkbox_iv) {
				if(selectData.contains(item)){
					selectData.remove(item);
					v.setSelected(false);
				}
				else{
					selectData.add(item);
					v.setSelected(true);
				}
				showDeleteMovePopW(!selectData.isEmpty());
			}
				
			
			else if(id==R.id.item_yb_layout){
				handlerYbOnclick(v, item);
			}else if (id ==R.id.item_tw_layout ) {
				handlerTwOnclick(v, item);
			}
			else if(id==R.id.item_iv||id==R.id.item_title_tv){
				// Thumbnail and title taps only open the reader once the main file is fully
				// downloaded; in any other state they do nothing.
				if (item.getState()==FileDownManager.DOWN_OVER) {
					OpenTargetActivityUtils.openReaderPdfActivity(getContext(), item.getFileId(),
							item.getTitle(), item.getPath(), item.getThumbnailURL());
					//更新最后查看时间
					dbDao.updateReadTime(item.getFileId(), System.currentTimeMillis()+"");
				}
				
			}
			
		}
		
	}
	/**
	 * needLogin reports that a login is still required, so its result is inverted.
	 */
	private boolean isLogin(Context mContext) {
	  boolean isNoLogin=ConstantUtil.needLogin(mContext);
		return !isNoLogin;
	}
	/** 处理图文的点击 */
	private void handlerTwOnclick(View v,OfflineMagSubBean item){
		ImageView iv = (ImageView) v.findViewById(R.id.item_twdownload_iv);
		if (item.getState_tuwen()==FileDownManager.DOWN_NONE) {//未下载
		    if (RequstDownManager.checkNoUrl(item.getFile_tuwen())) {
				if (isLogin(mContext)) {
					handlerStateDownNone(v, item, true);
				}else {
					ToastUtil.show(mContext,R.string.please_login_sdk);
				}
				return;
			}
			//不是空url
			iv.setImageResource(R.drawable.transparent);
			// A new or resumed task is marked ING only if the manager is already running
			// downloads; otherwise it waits as WAIT.
			int state = FileDownManager.DOWN_WAIT;
			if (fManager.getStartDown()) {
				state = FileDownManager.DOWN_ING;
			}
			item.setState_tuwen(state);
				
			FileDownLoad load = new FileDownLoad(getContext(), "tw"+item.getFileId(),
					item.getFile_tuwen(), item.getPath_tuwen(), true,30,item.fileSize_tuwen);
			fManager.addTask(load);
			
			// The row is found by the bare file id and its progress is reset to 0, with true
			// marking the second download.
			BookSeflItemLayout v1=(BookSeflItemLayout) bookselfLv.findViewWithTag(item.getFileId());
			if(v1!=null)
			     v1.setProgress("", 0, true);
			// The true flag is passed for this download, and false for the main one in
			// handlerYbOnclick.
			dbDao.updateOfflineMagSubeanById(item.getFileId(),state,true);
		}
		else if(item.getState_tuwen()==FileDownManager.DOWN_ING){ //正在下载,点击为暂停
			iv.setImageResource(R.drawable.download_pause);
			item.setState_tuwen(FileDownManager.DOWN_PAUSE);
			fManager.cancelTask("tw"+item.getFileId());
			dbDao.updateOfflineMagSubeanById(item.getFileId(),FileDownManager.DOWN_PAUSE,true);
		}
		else if (item.getState_tuwen()==FileDownManager.DOWN_WAIT) {
			iv.setImageResource(R.drawable.download_pause);
			item.setState_tuwen(FileDownManager.DOWN_PAUSE);
			fManager.cancelTask("tw"+item.getFileId());
			dbDao.updateOfflineMagSubeanById(item.getFileId(),FileDownManager.DOWN_PAUSE,true);
		}
		else if(item.getState_tuwen()==FileDownManager.DOWN_PAUSE){
			iv.setImageResource(R.drawable.transparent);
			int state = FileDownManager.DOWN_WAIT;
			if (fManager.getStartDown()) {
				state = FileDownManager.DOWN_ING;
			}
			item.setState_tuwen(state);
			fManager.startTask("tw"+item.getFileId());
			dbDao.updateOfflineMagSubeanById(item.getFileId(),state,true);
		}
		else {
			OpenTargetActivityUtils.openJXOffLineSweepReaderActivity(
					mContext, item.getFileId());
			  dbDao.updateReadTime(item.getFileId(),System.currentTimeMillis()+"");
		}
	}
	/**
	 * Runs the same state machine as handlerTwOnclick on the main file's state, using the bare
	 * file id as task id; the final branch opens the PDF reader and records the read time.
	 */
	private void  handlerYbOnclick(View v,OfflineMagSubBean item){
		 ImageView iv = (ImageView) v.findViewById(R.id.item_download_iv);
		 if (item.getState()==FileDownManager.DOWN_NONE) {//未下载
			 if (RequstDownManager.checkNoUrl(item.getUrl())) {
			    if (isLogin(mContext)) {
		        	 handlerStateDownNone(v, item, false);
					}else {
						ToastUtil.show(mContext,R.string.please_login_sdk);
					}
				return;
			}
		      //不是空url
			 iv.setImageResource(R.drawable.transparent);
			 int state1 = FileDownManager.DOWN_WAIT;
			 if (fManager.getStartDown()) {
				 state1 = FileDownManager.DOWN_ING;
			 }
			 item.setState(state1);
				
			FileDownLoad load = new FileDownLoad(getContext(), item.getFileId(),
						item.getUrl(), item.getPath(), true,30,item.fileSize);
			fManager.addTask(load);
			BookSeflItemLayout v1=(BookSeflItemLayout) bookselfLv.findViewWithTag(item.getFileId());
			if(v1!=null)
			     v1.setProgress("", 0, false);
			dbDao.updateOfflineMagSubeanById(item.getFileId(),state1,false);
		}
		else if(item.getState() == FileDownManager.DOWN_PAUSE){//暂停状态
			int state = FileDownManager.DOWN_WAIT;
		  
			if (fManager.getStartDown()) {
				state = FileDownManager.DOWN_ING;
			}
			item.setState(state);
			iv.setImageResource(R.drawable.transparent);
			fManager.startTask(item.getFileId());
			dbDao.updateOfflineMagSubeanById(item.getFileId(),state,false);
		}
		else if(item.getState() == FileDownManager.DOWN_ING){//正在下载时点击为暂停
		  
		    
			item.setState(FileDownManager.DOWN_PAUSE);
			iv.setImageResource(R.drawable.download_pause);
			fManager.cancelTask(item.getFileId());
			dbDao.updateOfflineMagSubeanById(item.getFileId(),FileDownManager.DOWN_PAUSE,false);
		}
		else if (item.getState() == FileDownManager.DOWN_WAIT) {//等待
		
			iv.setImageResource(R.drawable.download_pause);
			item.setState(FileDownManager.DOWN_PAUSE);
			fManager.cancelTask(item.getFileId());
			dbDao.updateOfflineMagSubeanById(item.getFileId(),FileDownManager.DOWN_PAUSE,false);
		}
		else {
	    //已经下载成功。查看
			OpenTargetActivityUtils.openReaderPdfActivity(getContext(), item.getFileId(),
					item.getTitle(), item.getPath(), item.getThumbnailURL());
			//更新最后查看时间
			dbDao.updateReadTime(item.getFileId(), System.currentTimeMillis()+"");
		}
		
		
	}
	
	/**
	 * For example, "tw42" updates row "42" with the second-download flag true, and "42" updates
	 * the same row with false.
	 */
	public void flushProgress(String fileId,int progress,String fileSize){
		BookSeflItemLayout v=(BookSeflItemLayout) bookselfLv.findViewWithTag(fileId.replace("tw", ""));
		if (v!=null) {
			v.setProgress("", progress,fileId.startsWith("tw"));
		}
	}
	public void changeStatus(String fileId,int state){
		updateListOfflineState(fileId,state);
	}
	/**
	 * A failed download is shown as paused, so the next tap goes through the PAUSE branch and
	 * restarts it.
	 */
	public void loadError(String fileId){
		
		updateListOfflineState(fileId,FileDownManager.DOWN_PAUSE);
	}
	
	/**
	 * Finds the first bean whose id equals fileId (main file) or whose "tw"-prefixed id equals it
	 * (second file), sets the matching state and stops. If the row is off screen, only the bean
	 * changes, and the next getView shows it.
	 */
	public void updateListOfflineState(String fileId,int state){
		BookSeflItemLayout v=(BookSeflItemLayout) bookselfLv.findViewWithTag(fileId.replace("tw", ""));
		int size = getData().size();
		for(int i=0;i<size;i++){
			OfflineMagSubBean item=getData().get(i);
			if (item.getFileId().equals(fileId)) {
				item.setState(state);
				if (v!=null) {
					v.changeStatus(item,false);
				}
				
			     break;
			}
			else if(("tw"+item.getFileId()).equals(fileId)){
				item.setState_tuwen(state);
				 if (v!=null) {
						v.changeStatus(item,true);
					}
				 break;
			}
		}
		
		
	}
	/** 处理按钮状态为-1 */
	private void handlerStateDownNone(final View v,final OfflineMagSubBean item,
			          final boolean istw) {
				// Fetches the missing URL. When one comes back, it is stored in the bean and
				// database and the click handler runs again, now taking the queue path. If none
				// comes back, the second file is marked unreadable with setTwRead(0) and the list
				// refreshes.
				if (istw) {//处理图文的url为null的情况
					dManager.loadDownUrl(item.getFileId(), item.getFileType(), new RequstDownManager.IRequstDownManager() {
						@Override
						public void onPreLoad() {

						}

						@Override
						public void onPostLoad(OfflineMagBean obmsser) {
							if (obmsser==null||obmsser.omsbean==null||RequstDownManager.checkNoUrl(obmsser.omsbean.getFile_tuwen())) {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.down_load_notw));
								item.setTwRead(0);
						           notifyDataSetChanged();
						           dbDao.updateOfflineMagSubBean(item, true);
							}
							else{
								item.setFile_tuwen(obmsser.omsbean.getFile_tuwen());
								item.setFileSize_tuwen(obmsser.omsbean.getFileSize_tuwen());
								dbDao.updateOfflineMagSubBean(item, true);
								handlerTwOnclick(v, item);
							}
							
						}
					});
				}else {
					//处理pdf的url为null的情况
					dManager.loadDownUrl(item.getFileId(), item.getFileType(), new RequstDownManager.IRequstDownManager() {
						@Override
						public void onPreLoad() {

						}
						@Override
						public void onPostLoad(OfflineMagBean result) {
							// Unlike the second file, a missing main URL only shows a toast and
							// leaves the bean unchanged.
							if (result==null||result.omsbean==null||RequstDownManager.checkNoUrl(result.omsbean.getUrl())) {
								 ToastUtil.show(mContext,mContext.getResources().getString(R.string.down_error_url));
							}else {
								//修改url
								item.setUrl(result.omsbean.getUrl());
								item.setFileSize(result.omsbean.getFileSize());
								dbDao.updateOfflineMagSubBean(item, false);
								handlerYbOnclick(v, item);
							}
						}
					});
				}
				
	}
	/**
	 * Does nothing here; it is called with whether anything is selected after every selection
	 * change and refresh.
	 */
	public void showDeleteMovePopW(boolean isShow){
		
	}
}
