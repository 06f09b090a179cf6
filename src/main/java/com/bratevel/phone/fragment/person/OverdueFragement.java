/*
 * Shows a paged grid of back issues for one magazine brand. The host must call setInitData before
 * the view is built, because initRootView shows the title and loadDataAfterView loads the first
 * page for brandId. Later pages come from nextUrl when a scroll-state change finds the last item
 * visible. Loading keeps one AsyncTask at a time through LoadDataManager, replacing or appending
 * adapter rows, and back and item clicks go out through OverdueFragmentInterface, which the host
 * must set.
 */
package com.bratevel.phone.fragment.person;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.manger.LoadDataManager;

/**
 * 合刊过刊界面
 */
public class OverdueFragement extends BaseFragment implements View.OnClickListener {

	/** 对应杂志的品牌id */
	private String brandId;
	/** 标题 */
	private String titleName;
	/**
	 * Next-page URL from the last response; null or empty stops further page loads.
	 */
	private String nextUrl;

	private ImageView titleLeftIv;
	private TextView titleMiddleTv;
	private GridView overdueLv;

	private GridAdapter adapter;

	private LoadDataManager dataManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_overdue, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		dataManager = LoadDataManager.getInstance(act);
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		titleLeftIv = (ImageView) rootView.findViewById(R.id.title_left_iv);
		titleMiddleTv = (TextView) rootView.findViewById(R.id.title_middle_tv);

		titleMiddleTv.setText(titleName);
		titleLeftIv.setOnClickListener(this);

		overdueLv = (GridView) rootView.findViewById(R.id.fr_overdue_gv);
		overdueLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Cached from onScroll, because onScrollStateChanged does not receive the item count.
			private int totalItemCount;
			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到最后一项时加载下一页
				if(!TextUtils.isEmpty(nextUrl) && view.getLastVisiblePosition() == totalItemCount -1){
					// brandId can be null here because a load-more reads nextUrl; repeated state
					// changes at the end restart the load, since doLoadTask cancels the running
					// one.
					doLoadTask(true, null);
				}
				// Redraws the rows once each time scrolling settles into idle from another state.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.scrollState != scrollState){
					adapter.notifyDataSetChanged();
				}
				this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.totalItemCount = totalItemCount;
			}
		});
		adapter = new GridAdapter(act);
		overdueLv.setAdapter(adapter);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// First page is loaded by the brandId given to setInitData.
		doLoadTask(false, brandId);
	}
	
	public void setInitData(String title, String brandId){
		this.titleName = title;
		this.brandId = brandId;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_left_iv){
			// Calls the host's callback; overdueFragmentInterface must have been set.
			overdueFragmentInterface.goBack();
		}
	}
	
	private AsyncTask<Void, Void, InfoEntryBean> loadTask;
	private void cancelTask() {
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	private void doLoadTask(final boolean isMore, final String brandId){
		cancelTask();
		loadTask = new AsyncTask<Void, Void, InfoEntryBean>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
				hideLoadProgress();
			}
			
			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				// nextUrl is read from the field when the task runs, not when it was started.
				if(isMore){
					return dataManager.getInfoEntryBean(nextUrl);
				}
				return dataManager.getOverdueMag(brandId);
			}
			
			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				if(isCancelled()){return;}
				
				if(result != null && result.status == 1){
					if(isMore){
						adapter.appendData(result.ibLists);
					}else{
						adapter.setData(result.ibLists);
					}
				}
				// Updated even when status is not 1, so a failed page still replaces the paging
				// URL; a null result clears it and ends paging.
				nextUrl = result == null ? null : result.nexturl;
			}
		};
		loadTask.execute();
	}
	
	class GridAdapter extends RootAdapter<InfoEntrySubBean>{

		public GridAdapter(Context act) {
			super(act);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HodlerView hv = null;
			if(convertView == null){
				hv = new HodlerView();
				convertView = inflater.inflate(R.layout.item_store_mag, null);
				hv.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
				hv.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
				hv.dateTv = (TextView) convertView.findViewById(R.id.item_date_tv);
				hv.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
				convertView.setTag(hv);
			}else{
				hv = (HodlerView) convertView.getTag();
			}
			final InfoEntrySubBean item = (InfoEntrySubBean) getItem(position);
			BitmapLoadUtil.display(hv.picIv, item.thumbnail_small);
			hv.nameTv.setText(item.title);
			hv.dateTv.setText(item.issue);
			hv.priceTv.setText("￥" + item.price);
			
			// A new listener per bind makes a recycled cell open the magazine of its current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					overdueFragmentInterface.showDetailFragment(item.magazineId);
				}
			});
			
			return convertView;
		}
		
		class HodlerView{
			ImageView picIv;
			TextView nameTv;
			TextView dateTv;
			TextView priceTv;
		}
	}

	/**
	 * Host callbacks for opening an issue's detail and going back; set through
	 * setOverdueFragmentInterface.
	 */
	OverdueFragmentInterface overdueFragmentInterface;
	
	public void setOverdueFragmentInterface(OverdueFragmentInterface ref){
		this.overdueFragmentInterface = ref;
	}
	
	public interface OverdueFragmentInterface{
		public void showDetailFragment(String magazineId);
		public void goBack();
	}
}
