/*
 * Fetches search suggestions for a typed query, lists them sorted by their numeric value and hands
 * a tapped suggestion back through a listener. getParm URL-encodes the query and sends a GET
 * through OkHttpUtil. A successful body is posted to resultHandler, which calls parseSearchData to
 * rebuild listData and refresh the adapter. initView must run first, since it creates listData and
 * the adapter and needs the view kept by createView. The Sort comparator reads the static
 * UserData.mSortBy that onCreate sets to 0.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_SearchLink;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.SearchLinkBean;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OAPC_LinkFragment extends BaseFragment {

	/**刷新搜索框**/
	private onRereshEditTextListener listener;
	/**存放搜索结果**/
	public  ArrayList<SearchLinkBean> listData;
	/**适配器**/
	public Adapter_SearchLink adapter;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = mActivity;
		UserData.mSortBy = 0;
		UserData.mSortAs = 1;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	//更新搜索框
	public static class onRereshEditTextListener{
		public void updateEditText(String para){
		}
	}
	
	/**
	 * 设置更新搜索框回调
	 * @param mListener
	 */
	public void setOnRereshEditTextListener(onRereshEditTextListener mListener){
		listener = mListener;
	}
	private View view;
	private SearchLinkBean bean;
	private ListView listview;

	@Override protected View createView(LayoutInflater inflater, ViewGroup container, boolean isRecreatedFragment) {
		view = inflater.inflate(R.layout.fragment_searchlink, container,isRecreatedFragment);
		return view;
	}

	@Override
	public void initView() {
		listData = new ArrayList<>();

		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new Adapter_SearchLink(context, listData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String content = listData.get(position).content;
				// The listener must be set through setOnRereshEditTextListener before any row is
				// tapped.
				listener.updateEditText(content);
			}
		});
	}

	public void getParm(String content){
		try {
			// Blank or whitespace-only queries send no request; content itself must not be null.
			if(TextUtils.isEmpty(content.trim())){
				return;
			}
			String url = "http://opac.library.example/cgi-bin/sug.cgi?q="+URLEncoder.encode(content, "utf-8");
			OkHttpUtil.getInstance().getToo(url, new OkHttpUtil.MyOkHttpCallBack() {
				@Override
				public void onSucc(String resultContent) {
					Message msg= resultHandler.obtainMessage();
					msg.obj = resultContent;
					resultHandler.sendMessage(msg);
				}

				// Failed requests are ignored, so the list keeps its previous suggestions.
				@Override
				public void onFail(String errorMsg) {

				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String serarchData = (String) msg.obj;
			parseSearchData(serarchData);
		}
	};

	private void parseSearchData(final String serarchData){
		try {
			if (!TextUtils.isEmpty(serarchData)) {
				int length = serarchData.length();
				// Drops the first 10 characters before parsing. Example: a 25-character body keeps
				// characters 10 to 24, while a body of 10 or fewer becomes empty, and the
				// resulting JSONException is caught and only printed.
				String substring = serarchData.substring(length>10?10:length);
				JSONObject obj = new JSONObject(substring);
				listData.clear();
				if(!obj.equals("")){
					// Each key becomes a row's content and its int value the row's time; a
					// non-numeric value throws and stops parsing.
					Iterator<String> it =obj.keys();
					while(it.hasNext()){
						bean = new SearchLinkBean();
						bean.content = it.next();
						bean.time = obj.getInt(bean.content);
						listData.add(bean);
					}
					if(listData!=null&&listData.size()>0){
						Sort sort = new  Sort();
						Collections.sort(listData,sort);
						adapter.notifyDataSetChanged();
					}
					adapter.notifyDataSetChanged();
				}
			}else{
				// An empty response shows a toast and leaves the list as it was.
				Toast.makeText(mActivity,getResources().getString(R.string.no_search_alert_info)  ,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	
/*****************************************局部类*************************************************************************/
	//按时间降序排列
	private class Sort implements Comparator<SearchLinkBean>{
		@Override
		public int compare(SearchLinkBean p1,
				SearchLinkBean p2) {
			int ret = 0;
			// Only mSortBy 0 orders rows; for any other value every comparison returns 0.
			switch (UserData.mSortBy) {
			case 0:
				ret = compareByTime(p1.time, p2.time);
				break;
			default:
				break;
			}
			return ret;
		}
		/**
		 * The larger time sorts first. Example: time1 5 and time2 3 give -1, so the row with 5
		 * comes before the row with 3. Equal times give 0 and keep their order, since
		 * Collections.sort is stable.
		 */
		public int compareByTime(int time1, int time2) {
			int ret = 0;
			if(time1>time2){
				ret = -1;
			} else if(time1 == time2){
				ret = 0;
			} else if(time1 < time2){
				ret = 1;
			}
			return ret ;
		}
	}
}
