/*
 * Shows the user's orders in one pull-to-refresh list that switches between an unpaid and a paid
 * tab, each with its own adapter. Every load goes through doOrderTask, which keeps one background
 * request running via LoadDataManager and on success replaces or appends rows in the adapter of
 * whichever tab is selected when the result arrives. The next-page URL from each result goes back
 * to the pull view, whose onLoadMore passes it into the next call. An "order_action" broadcast
 * only raises isAutoFlush, and autoFlush runs the reload once the fragment is visible and its list
 * exists. Rows can delete an unpaid order in a separate task, or open BuyActivity to pay, after
 * which a result code of 10001 reloads the unpaid tab.
 */
package com.bratevel.phone.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.handler.JsonHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.OrderBean;
import com.bratevel.phone.bean.OrderSubBean;
import com.bratevel.phone.des.DES;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BroadcastUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public abstract class OrderFragment extends BaseFragment implements View.OnClickListener {

	/** 未支付 */
	private static final int UNPAY = 0;
	/** 已支付 */
	private static final int PAY = 1;
	
	/**
	 * Pull-to-refresh container; both load tasks report back to it through onRefreshComplete and
	 * onLoadMoreComplete.
	 */
	private PullToRefreshView view;
	private MyLoadMoreListView orderLv;
	private Button hasnoPayBtn;
	private Button hasPayBtn;
	private OrderAdapter payedAdapter;
	/** 0--未支付  1---已支付 */
	private int curent = -1;
	
	private LoadDataManager dataManager;
	private String userId;
	/**
	 * Cached unpaid rows: select() reuses them instead of fetching when non-null, load-more
	 * appends to them, and clearOldData resets them.
	 */
	private List<OrderSubBean> resultUnpayBean;
	/**
	 * At most one order load is kept; cancelOrderTask runs before each new one, so only the latest
	 * request updates the list.
	 */
	private AsyncTask<Void, Void, OrderBean> loadOrderTask;
 
	private BroadcastUtil broadcastUtil;
	/**
	 * Pending-reload flag, raised by the broadcast, by the first selection and by a non-refresh
	 * load, and cleared only by autoFlush after it starts a load.
	 */
	private boolean isAutoFlush;
	/**
	 * Last value passed to setUserVisibleHint; it starts false, so autoFlush does nothing until
	 * the hint has been set true.
	 */
	private boolean isVisibleToUser;
	private OrderAdapter unPayAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is filled in before the base onCreateView call, whose result this method
		// returns.
		rootView = inflater.inflate(R.layout.fragment_order, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
  
	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		// userId is read once here and is the first argument of every first-page load.
		dataManager = LoadDataManager.getInstance(act);
		userId  = PreferencesUtil.getUserId(act);
		registerBroadcast();
	}
	
	private void registerBroadcast() {
		// The receiver only marks the data stale; the actual reload waits for autoFlush so a
		// hidden fragment does not fetch.
		broadcastUtil = new BroadcastUtil(getActivity()){
			@Override
			public void updateData(Intent intent) {
				super.updateData(intent);
				isAutoFlush = true;
			}
		};
		broadcastUtil.registerBroadcast("order_action");
	}
	
	/**
	 * Public so the host can unregister the "order_action" receiver; nothing in this class calls
	 * it.
	 */
	public void unRegisterBrocast(){
		if(broadcastUtil != null){
			broadcastUtil.unRegisterBroadcast();
		}
	}

	@Override
	public void initRootView() {
		super.initRootView();
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		// Refresh reloads the first page of the current tab using userId; load-more passes the
		// next-page URL last handed to onLoadMoreComplete.
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				doOrderTask(false,userId, curent,true);
			}
			
			@Override
			public void onLoadMore(String url) {
				doOrderTask(true, url ,curent,true);
			}
		});
		
		orderLv = (MyLoadMoreListView) findViewById(R.id.fr_order_lv);
		orderLv.setOnScrollListener(BitmapLoadUtil.getPauseOnScrollListener(orderLv));
		hasnoPayBtn = (Button) findViewById(R.id.fr_order_hasnopay_btn);
		hasPayBtn = (Button) findViewById(R.id.fr_order_haspay_btn);
		
		unPayAdapter = new OrderAdapter(act);
		payedAdapter = new OrderAdapter(act);
		// The unpaid adapter is attached first, matching the UNPAY selection made in
		// loadDataAfterView.
		orderLv.setAdapter(unPayAdapter);
		
		hasnoPayBtn.setOnClickListener(this);
		hasPayBtn.setOnClickListener(this);
	}
	
	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// openView false makes the first selection load directly, or reuse cached unpaid rows,
		// instead of going through the pull view.
		select(UNPAY,false);
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.fr_order_hasnopay_btn){
			select(UNPAY,true);
		}else if(id == R.id.fr_order_haspay_btn){
			select(PAY,true);
		}
	}
	
	/**
	 * Returns early when the tab is already selected, so repeated taps do not reload. Example:
	 * tapping the paid button while curent is 0 swaps the button colours, attaches payedAdapter,
	 * sets curent to 1 and calls openView on the pull view.
	 */
	private void select(int showUnpay,boolean openView) {
		if(curent == showUnpay){
			return;
		}
		if(showUnpay == UNPAY){
			hasnoPayBtn.setTextColor(act.getResources().getColor(R.color.red));
			hasPayBtn.setTextColor(act.getResources().getColor(R.color.gray_thin));
			orderLv.setAdapter(unPayAdapter);
		}else {
			hasnoPayBtn.setTextColor(act.getResources().getColor(R.color.gray_thin));
			hasPayBtn.setTextColor(act.getResources().getColor(R.color.red));
			orderLv.setAdapter(payedAdapter);
		}
		
		curent = showUnpay;
		// Passing an empty URL clears the paging state left by the previous tab.
		view.onLoadMoreComplete("");
		if(openView){
			view.openView();
		}else{
			// Only unpaid rows are cached; with no cache, a refresh load starts and isAutoFlush is
			// raised as well.
			if(resultUnpayBean == null){
				doOrderTask(false,userId,curent,true);
				isAutoFlush = true;
			}else{
				unPayAdapter.setData(resultUnpayBean);
			}
		}
	}
	
	/**
	 * Forces the next non-opening selection of the unpaid tab to fetch again.
	 */
	public void clearOldData(){
		resultUnpayBean = null;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show/hide transitions get the same pending-reload check as pager visibility changes.
		if(!hidden){
			autoFlush(); 
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		autoFlush();
	}
	
	private void autoFlush() {
		// A non-null orderLv means initRootView has run, so the views that the load and openView
		// use exist.
		if(isVisibleToUser && isAutoFlush && orderLv != null){
			doOrderTask(false,userId,curent,true);
			view.openView();
			isAutoFlush = false;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting to -1 lets the next select() after the view is rebuilt pass its early-return
		// check.
		curent = -1;
		cancelDeleteTask();
		cancelOrderTask();
	}
	
	public void cancelOrderTask() {
		if(loadOrderTask != null){
			loadOrderTask.cancel(true);
		}
		// Cleared whether or not a task existed, so the field never holds a cancelled task.
		loadOrderTask = null;
	}
	/**
	 * 获取订单数据
	 */
	public void doOrderTask(final boolean isLoadMore,final String userIdOrUrl,final int pay,final boolean isRefresh) {
		// Cancels any running load first, so a slower older response cannot overwrite newer rows.
		cancelOrderTask();
		loadOrderTask = new AsyncTask<Void, Void, OrderBean>(){
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected OrderBean doInBackground(Void... params) {
				// For load-more the string is a page URL; otherwise it is the user id, sent with
				// the tab and refresh flag.
				if(isLoadMore){
					return dataManager.getMoreOrderBean(userIdOrUrl);
				}
				return dataManager.getOrderBean(userIdOrUrl, pay, isRefresh);
			}
			
			@Override
			protected void onPostExecute(OrderBean result) {
				super.onPostExecute(result);
				// Stops the refresh indicator before any result check, so a failed or empty
				// response also ends it.
				view.onRefreshComplete();
				if(isCancelled()){return;}
				if(result != null && result.status == 1){
					// Rows go to the tab selected now (curent), not the tab named by the pay
					// argument.
					if(curent == UNPAY){
						if(isLoadMore){
							// Appending to the cache as well keeps it equal to the unpaid
							// adapter's rows.
							resultUnpayBean.addAll(result.obLists);
							unPayAdapter.appendData(result.obLists);
						}else{
							resultUnpayBean = result.obLists;
							unPayAdapter.setData(result.obLists);
						}
					}else {
						if(isLoadMore){
							payedAdapter.appendData(result.obLists);
						}else{
							payedAdapter.setData(result.obLists);
						}
					}
				}
				// A null result gives a null next URL, which ends paging.
				String nextUrl = result == null ? null : result.nexturl;
				view.onLoadMoreComplete(nextUrl);
				
				// Only the isRefresh false first-page load from onActivityResult reaches this
				// branch; it queues one more load through autoFlush, and that load passes
				// isRefresh true, so the chain stops there.
				if(!isRefresh && !isLoadMore){
					isAutoFlush = true;
					autoFlush();
				}
			}
		};
		loadOrderTask.execute();
	}	

	/**
	 * Deletion has its own task, so deleting does not cancel a list load and the reverse.
	 */
	private AsyncTask<Void, Void, InfoEntryBean> deleteOrderTask;
	
	private void cancelDeleteTask(){
		if(deleteOrderTask != null){
			deleteOrderTask.cancel(true);
			deleteOrderTask = null;
		}
	}
	/**
	 * The second argument is the row's bean; it is what gets removed from the unpaid adapter on
	 * success.
	 */
	public void deleteOrder(final String orderId,final OrderSubBean position) {
		cancelDeleteTask();
		deleteOrderTask = new AsyncTask<Void, Void, InfoEntryBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}
			
			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				// The order id is DES-encrypted before it is passed to the data manager.
				return dataManager.deleteOrder(userId, DES.encryptDES(orderId));
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
				hideLoadProgress();
			}
			
			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				if(isCancelled()){
					return;
				}
				// A null response removes nothing and shows no message.
				if (result == null) {
					return;
				}
				if (result.status == 1) {
					unPayAdapter.deleteItem(position);
					Toast.makeText(act, getString(R.string.delete_success), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(act, result.error, Toast.LENGTH_LONG).show();
				}
			}
			
		};
		deleteOrderTask.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the result code the payment screen reports; the unpaid list is then reloaded
		// with isRefresh false.
		if(requestCode == REQUESTCODE && resultCode == 10001){
			doOrderTask(false, userId, UNPAY, false);
		}
	}
	
	/**
	 * Request code shared by the pay button's startActivityForResult and the check in
	 * onActivityResult.
	 */
	private int REQUESTCODE = 10000; 
	/**
	 * Binds order rows with two layouts chosen per item, wiring row buttons to ItemOclick.
	 */
	private class OrderAdapter extends RootAdapter<OrderSubBean> {

		public OrderAdapter(Context act) {
			super(act);
		}
		
		public void deleteItem(OrderSubBean item){
			getData().remove(item);
			notifyDataSetChanged();
		}
		
		@Override
		public int getItemViewType(int position) {
			OrderSubBean item = (OrderSubBean) getItem(position);
			// Order type 1 maps to view type 0 (item_order with a picture); every other type maps
			// to 1 (item_order_dingyue with a content line).
			return item.getOrderType() == 1 ? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
			// Must equal the number of values getItemViewType returns so the list recycles each
			// layout only for its own type.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are matched by type, so the tag of convertView always holds the
			// holder for that layout.
			int type = getItemViewType(position);
			HolderView hv = null;
			HolderView hvDingyue = null;
			if(convertView == null){
				if(type == 0){
					hv = new HolderView();
					convertView = inflater.inflate(R.layout.item_order, null);
					hv.orderNoTv = (TextView) convertView.findViewById(R.id.item_order_num_tv);
					hv.orderTimeTv = (TextView) convertView.findViewById(R.id.item_order_time_tv);
					hv.titleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
					hv.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
					hv.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
					hv.deleteJuesuanLl = (LinearLayout) convertView.findViewById(R.id.item_delete_juesuan_ll);
					hv.deleteBtn = (Button) convertView.findViewById(R.id.item_delete_btn);
					hv.payBtn = (Button) convertView.findViewById(R.id.item_jiesuan_btn);
					hv.dividerLine = convertView.findViewById(R.id.item_line_v);
					convertView.setTag(hv);
				}else if(type == 1){
					hvDingyue = new HolderView();
					convertView = inflater.inflate(R.layout.item_order_dingyue, null);
					hvDingyue.orderNoTv = (TextView) convertView.findViewById(R.id.item_order_num_tv);
					hvDingyue.orderTimeTv = (TextView) convertView.findViewById(R.id.item_order_time_tv);
					hvDingyue.titleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
					hvDingyue.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
					hvDingyue.orderContentTv = (TextView) convertView.findViewById(R.id.item_ordercontent_tv);
					hvDingyue.deleteJuesuanLl = (LinearLayout) convertView.findViewById(R.id.item_delete_juesuan_ll);
					hvDingyue.deleteBtn = (Button) convertView.findViewById(R.id.item_delete_btn);
					hvDingyue.payBtn = (Button) convertView.findViewById(R.id.item_jiesuan_btn);
					hvDingyue.dividerLine = convertView.findViewById(R.id.item_line_v);
					convertView.setTag(hvDingyue);
				}
			}else{
				if(type == 0){
					hv = (HolderView) convertView.getTag();
				}else if(type == 1){
					hvDingyue = (HolderView) convertView.getTag();
				}
			}
			OrderSubBean item = (OrderSubBean) getItem(position);
			ArrayList<InfoEntrySubBean> list = item.getmOrderDtLs();
			if(type == 0){
				hv.orderNoTv.setText(item.getId());
				hv.orderTimeTv.setText(subString(item.getDate()));
				hv.priceTv.setText("￥" + item.getPrice());
				// The first detail entry supplies the picture and title.
				if(list != null && list.size() > 0){
					InfoEntrySubBean isb = list.get(0);
					BitmapLoadUtil.display(hv.picIv,isb.thumbnail_small);
					hv.titleTv.setText(isb.title);
					ItemOclick io = new ItemOclick(item);
					hv.picIv.setOnClickListener(io);
				}
				// Status 0 shows delete and pay; other statuses use INVISIBLE, which keeps the
				// row's height unchanged.
				if(item.getStatus() == 0){
					hv.deleteJuesuanLl.setVisibility(View.VISIBLE);
					hv.deleteBtn.setOnClickListener(new ItemOclick(item));
					hv.payBtn.setOnClickListener(new ItemOclick(item));
				}else{
					hv.deleteJuesuanLl.setVisibility(View.INVISIBLE);
				}
				
				// The last row hides its divider; every other row shows it.
				if(position >= getCount() -1){
					hv.dividerLine.setVisibility(View.GONE);
				}else{
					hv.dividerLine.setVisibility(View.VISIBLE);
				}
				
			}else if(type == 1){
				hvDingyue.orderNoTv.setText(item.getId());
				hvDingyue.orderTimeTv.setText(subString(item.getDate()));
				hvDingyue.priceTv.setText("￥" + item.getPrice());
				if(list != null && list.size() > 0){
					InfoEntrySubBean isb = list.get(0);
					hvDingyue.titleTv.setText(isb.title);
					hvDingyue.orderContentTv.setText(isb.orderContent);
				}
				if(item.getStatus() == 0){
					hvDingyue.deleteJuesuanLl.setVisibility(View.VISIBLE);
					hvDingyue.deleteBtn.setOnClickListener(new ItemOclick(item));
					hvDingyue.payBtn.setOnClickListener(new ItemOclick(item));
				}else{
					hvDingyue.deleteJuesuanLl.setVisibility(View.INVISIBLE);
				}
				if(position >= getCount() -1){
					hvDingyue.dividerLine.setVisibility(View.GONE);
				}else{
					hvDingyue.dividerLine.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
		/**
		 * Keeps at most the first 10 characters, so a "yyyy-MM-dd HH:mm:ss" value shows only
		 * "yyyy-MM-dd"; null or empty input is returned unchanged.
		 */
		private String subString(String date){
			if(TextUtils.isEmpty(date)){
				return date;
			}
			
			int min = Math.min(date.length(), 10);
			return date.substring(0, min);
		}
		
		class HolderView{
			/**订单编号*/
			TextView orderNoTv;
			/**主题*/
			TextView titleTv;
			/**描述信息*/
			TextView orderContentTv;
			/**订单时间*/
			TextView orderTimeTv;
			/**删除 按钮*/
			Button deleteBtn;
			/**结算  按钮*/
			Button payBtn;
			/**分割线*/
			View dividerLine;
			/**价格*/
			TextView priceTv;
			/**图片*/
			ImageView picIv;
			
			LinearLayout deleteJuesuanLl;
		}
		
		/**
		 * One listener type serves the picture, delete and pay views, choosing the action by the
		 * clicked view's id.
		 */
		class ItemOclick implements View.OnClickListener{

			OrderSubBean bean;
			
			public ItemOclick(OrderSubBean bean) {
				this.bean = bean;
			}
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.item_iv){
					InfoEntrySubBean isb = bean.getmOrderDtLs().get(0);
					// An issueType of "mag" opens the magazine detail; any other type opens the
					// book detail.
					if(isb.issueType.equals("mag")){
						showMagDetial(isb.magazineId);
					}else{
						showBookDetail(isb.bookId);
					}
				}else if(id == R.id.item_delete_btn){
					deleteOrder(bean.getId(), bean);
				}else if(id == R.id.item_jiesuan_btn){
					// The buy payload is built from the order id alone; the result of BuyActivity
					// comes back through onActivityResult.
					String jsonData = JsonHandler.getBuyJsonData(act, bean.getId(),
							null, null, 0);
					Intent in = new Intent(act, BuyActivity.class);
					in.putExtra("jsonData", jsonData);
					startActivityForResult(in, REQUESTCODE);
				}
			}
			
		}
	}
	
	
	/**
	 * Subclasses decide how magazine and book details are shown when a row picture is clicked.
	 */
	public abstract void showMagDetial(String magazineId);
	public abstract void showBookDetail(String bookId);
}
