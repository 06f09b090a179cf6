/*
 * Demo screen with a load-more grid inside a pull-to-refresh container. The adapter keeps a list
 * of number strings. A refresh replaces them with "0" to "49", and a load-more appends up to 50
 * more. Each of these runs 2.5 s later on a handler and is followed by the matching completion
 * call on the container. Grid cells are inflated from one layout and carry no per-item data.
 */
package com.bratevel.pull_library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class GridViewActivity extends Activity {

	MyLoadMoreGridView gridview;
	MyAdapater adapter;
	PullToRefreshView view;
	private Handler myHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridvew);
		gridview=(MyLoadMoreGridView) findViewById(R.id.gridview_gv);
		adapter = new MyAdapater(this);
		gridview.setAdapter(adapter);
		view=(PullToRefreshView) findViewById(R.id.pulltorefresh_gv);
		
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The handler was created with the activity on the main thread, so the adapter
				// update and onRefreshComplete run there.
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.resetData();
						view.onRefreshComplete();
					}
				}, 2500);
				
			}
			@Override
			public void onLoadMore(String msg) {
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.makeData();
						view.onLoadMoreComplete("---->");
					}
				}, 2500);
			}
		});
		view.onLoadMoreComplete("==>?");
	}
	class MyAdapater extends BaseAdapter{
		private List<String> items=new ArrayList<String>();
		
		public MyAdapater(Context baseContext) {
			makeData();
		}
		public void removeItem(int position){
			items.remove(position);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public String getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		public void resetData(){
			items.clear();
			for (int i = 0; i < 50; i++) {
				items.add(i+"");
			}
			notifyDataSetChanged();
		}
		/**
		 * Appends 50 entries starting at the current size, e.g. 100 items gain "100" to "149". An
		 * empty list, or one of exactly 50, starts again at 0, so a call on 50 items appends "0"
		 * to "49" once more.
		 */
		public void makeData(){
			int count=0;
			if(items.size()==0){
				count=50;
			}else{
				count=items.size();
			}
			
			if (count==50) {
				count=0;
			}
			for (int i = count; i < count+50; i++) {
				items.add(i+"");
			}
			notifyDataSetChanged();
			Log.e("msg", "get..."+getCount());
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is returned as it is; a new one is inflated from i_test with no
			// parent and tagged with a fresh holder.
			ViewHodler hodler=null;
			if (convertView!=null) {
				hodler=(ViewHodler) convertView.getTag();
			}else{
				hodler=new ViewHodler();
				convertView=getLayoutInflater().inflate(R.layout.i_test, null);
				convertView.setTag(hodler);
			}
			return convertView;
		}
	}
	class ViewHodler{
		ImageView img;
	}
}
