/*
 * Lists the user's saved items in one ListView, in four bands in a fixed order: news, notices,
 * lecture trailers, then subjects. Four requests fill the four lists through their own Handlers,
 * and each reply re-sums all four list sizes for the count label and the loading view. A four-tab
 * ScrollTab follows the list's scroll position, and tapping a tab jumps to the start of that band.
 * In edit mode, taps collect flat list positions in selectedIndex. A confirm dialog then turns
 * those positions into per-category ids, sends one cancel request per category that has any, and
 * removes the matching items when that category's reply reports success.
 */
package com.drarorel.android.nlc.person.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_Collect;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NewsCollectBean;
import com.drarorel.android.nlc.bean.NoticeCollectBean;
import com.drarorel.android.nlc.bean.SubjectCollectBean;
import com.drarorel.android.nlc.bean.TrailerCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.swipeback.SwipeBackActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.drarorel.android.nlc.view.ScrollTab;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 收藏夹
 */
public class CollectActivity extends SwipeBackActivity implements View.OnClickListener{
	
	private ListView listview;
	private ScrollTab scrolltab;
	private Adapter_Collect adapter;
	//标记scrolltab是否随listview滚动而切换：点击标签后改为false，触摸listview后改为true
	private boolean isScroll=true;
	private LoadDataProgress progress;
	//是否可编辑
	private boolean isCanEditor=false;
	
	private TextView num,editor,select_all,complete,delete;
	private RelativeLayout rl_bottom;
	
	//是否全选
	private boolean isSelectAll=false;
	
	/**
	 * Flat ListView positions across all four bands, not indexes into one list; they are mapped
	 * back to a category by the band bounds.
	 */
	private ArrayList<Integer> selectedIndex;
	/**
	 * The four lists are shared by reference with the adapter, so they must be changed in place,
	 * never replaced, and followed by notifyDataSetChanged.
	 */
	private ArrayList<NewsCollectBean> newsList;
	private ArrayList<NoticeCollectBean> noticeList;
	private ArrayList<TrailerCollectBean> lectureList;
	private ArrayList<SubjectCollectBean> subjectList;
	
	/**
	 * Ids collected from selectedIndex just before the cancel requests; each cancel handler reads
	 * its own list to remove items and then empties it.
	 */
	private ArrayList<String> newsSelected;
	private ArrayList<String> noticeSelected;
	private ArrayList<String> trailerSelected;
	private ArrayList<String> subjectSelected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initView();
		initData();
		
	}

	private void initView() {
		FrameLayout frameLayout=(FrameLayout) findViewById(R.id.frameLayout);
		progress=new LoadDataProgress(this);
		progress.setText("您还没有任何收藏哦，请收藏喜欢的内容吧");
		frameLayout.addView(progress);
		
		selectedIndex=new ArrayList<Integer>();
		newsList=new ArrayList<NewsCollectBean>();
		noticeList=new ArrayList<NoticeCollectBean>();
		lectureList=new ArrayList<TrailerCollectBean>();
		subjectList=new ArrayList<SubjectCollectBean>();		
		
		newsSelected=new ArrayList<String>();
		noticeSelected=new ArrayList<String>();
		trailerSelected=new ArrayList<String>();
		subjectSelected=new ArrayList<String>();
		
		ImageView back=(ImageView) findViewById(R.id.back);
		scrolltab=(ScrollTab) findViewById(R.id.scrolltab);
		listview=(ListView) findViewById(R.id.listview);
		num=(TextView) findViewById(R.id.num);
		editor=(TextView) findViewById(R.id.editor);
		rl_bottom=(RelativeLayout) findViewById(R.id.rl_bottom);
		select_all=(TextView) findViewById(R.id.select_all);
		complete=(TextView) findViewById(R.id.complete);
		delete=(TextView) findViewById(R.id.delete);
				
		back.setOnClickListener(this);
		editor.setOnClickListener(this);
		select_all.setOnClickListener(this);
		complete.setOnClickListener(this);
		delete.setOnClickListener(this);
		
		
		scrolltab.setTabBackgroundResource(R.drawable.tabitem_bg);		
		ArrayList<String> item=new ArrayList<String>();		
		item.add("新闻");
		item.add("公告");
		item.add("讲座预告");
		item.add("专题");
		scrolltab.addItemViews(item);
		scrolltab.setCurrentItem(0);
		
		// The adapter gets the same selectedIndex list, so changes to the selection show up after
		// notifyDataSetChanged without passing anything again.
		adapter=new Adapter_Collect(mContext, newsList, noticeList, lectureList,subjectList,selectedIndex);		
		listview.setAdapter(adapter);

		scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {

			@Override
			public void tabItemOnclick(int position) {
				// Each tab jumps to the running total of the sizes of the bands before it; with 3
				// news and 2 notices, tab 2 selects position 5. An empty band makes two tabs jump
				// to the same spot.
				if(position==0){
					listview.setSelection(0);
				}else if(position==1){
					listview.setSelection(newsList.size());
				}else if(position==2){
					listview.setSelection(newsList.size()+noticeList.size());
				}else if(position==3){
					listview.setSelection(newsList.size()+noticeList.size()+lectureList.size());
				}
				// Stops the scroll listener from moving the highlight while setSelection scrolls;
				// the touch listener sets it back to true.
				isScroll=false;
			}
		});
			
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Highlights the tab whose band holds firstVisibleItem. An empty band has no
				// positions, so scrolling never highlights it, and with an empty list no branch
				// matches and the tab stays as it is.
				if(firstVisibleItem<newsList.size()&&isScroll){
					scrolltab.setCurrentItem(0);
				}else if(firstVisibleItem>=newsList.size()&&firstVisibleItem<newsList.size()+noticeList.size()&&isScroll){
					scrolltab.setCurrentItem(1);
				}else if(firstVisibleItem>=newsList.size()+noticeList.size()&&firstVisibleItem<newsList.size()+noticeList.size()+lectureList.size()&&isScroll){
					scrolltab.setCurrentItem(2);
				}else if(firstVisibleItem>=newsList.size()+noticeList.size()+lectureList.size()&&firstVisibleItem<newsList.size()+noticeList.size()+lectureList.size()+subjectList.size()&&isScroll){
					scrolltab.setCurrentItem(3);
				}
			}
		});
		
		listview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work after the flag is reset.
				isScroll=true;
				return false;
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(isCanEditor){
					ImageView select=(ImageView) view.findViewById(R.id.select);
					// The cast to Integer makes remove(Object) drop the value equal to position;
					// without it remove(int) would drop whatever sits at that index.
					if(selectedIndex.contains(position)){
						select.setBackgroundResource(R.drawable.select);
						selectedIndex.remove((Integer)position);
					}else{
						select.setBackgroundResource(R.drawable.selected);
						selectedIndex.add((Integer)position);
					}
					// The delete label shows the count only while something is selected.
					if(selectedIndex.size()>0){
						delete.setText("删除 ("+selectedIndex.size()+")");
					}else{
						delete.setText("删除");
					}
				}else{
					int newsSize=newsList.size();
					int noticeSize=noticeList.size();
					int lectureSize=lectureList.size();
					int subjectSize=subjectList.size();
					// Band bounds: with 3 news, 2 notices and 4 trailers, position 6 is at least
					// top2=5 and below top3=9, so it opens trailer index 6-5=1.
					int top1=newsSize;
					int top2=top1+noticeSize;
					int top3=top2+lectureSize;
					int top4=top3+subjectSize;
					if(position<newsSize){
						NewsCollectBean collet=newsList.get(position);
						Intent intent=new Intent(mContext,NLCNewsDetailActivity.class);
						intent.putExtra("newsid", collet.newsid);
						startActivity(intent);
					}else if(position>=newsSize&&position<top2){
						NoticeCollectBean collet=noticeList.get(position-newsSize);
						Intent intent=new Intent(mContext,NoticeDetailActivity.class);
						intent.putExtra("noticeid", collet.noticeid);
						startActivity(intent);
					}else if(position>=top2&&position<top3){
						TrailerCollectBean collet=lectureList.get(position-top2);
						Intent intent=new Intent(mContext,LecturePreviewDetailActivity.class);
						intent.putExtra("trailerid", collet.trailerid);
						startActivity(intent);
					}else if(position>=top3&&position<top4){
						SubjectCollectBean collet=subjectList.get(position-top3);
						String subjectid=collet.subjectid;
						Intent intent=new Intent(mContext,SubjectDetailActivity.class);
						intent.putExtra("subjectid", subjectid);
						// Only the subject screen also gets an index extra, always 0 here.
						intent.putExtra("index", 0);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Created in showAlterDialog; the cancel and clear views that dismiss it exist only inside
	 * that dialog, so it is set whenever those clicks arrive.
	 */
	private Dialog dialog;
	
	private void initData(){	
		// Progress state 0 is set before loading. Each reply later sets state 1 when the total is
		// zero and state 2 otherwise.
		progress.setState(0);		
		
		// All four requests start at once and their replies can come in any order. Each uses its
		// own success and failure codes, which its Handler switches on.
		GetData.getNewsCollectData(handler_news, CountryLibraryApplication.token, news_success, news_failure);
		
		GetData.getNoticeCollectData(handler_notice, CountryLibraryApplication.token, notice_success, notice_failure);
		
		GetData.getTrailerCollectData(handler_trailer, CountryLibraryApplication.token, trailer_success, trailer_failure);
		
		GetData.getSubjectCollectData(handler_subject, CountryLibraryApplication.token, subject_success, subject_failure);
		
	}
	
	private Handler handler_news=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case news_success:
				// A success message is expected to carry the reply as a JSON array string in
				// msg.obj.
				String data=(String)msg.obj;
				
				try {
					JSONArray array=new JSONArray(data);
					// Each element is turned back into text and parsed by Gson into a bean. Items
					// are appended, never cleared, so a repeat load would add duplicates.
					for(int i=0;i<array.length();i++){
						JSONObject json=(JSONObject) array.get(i);
						NewsCollectBean news=new Gson().fromJson(json.toString(), NewsCollectBean.class);
						if(news!=null){
							newsList.add(news);
						}
					}
					adapter.notifyDataSetChanged();
					
					// The total covers all four lists, not just news, so the label is right no
					// matter which reply comes last.
					int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
					num.setText("共"+collectNum+"条");
					if(collectNum==0){
						progress.setState(1);
					}else{
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}						
				break;
			case news_failure:
				// A failed load still sets state 2 before the toast, however many items have
				// arrived.
				progress.setState(2);
				CommonUtils.show(mContext, "获取数据失败");
				break;
			}
			
		};
	};
	
	private Handler handler_notice=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case notice_success:
				// Same flow as the news handler, feeding noticeList, which takes the second band.
				String data=(String)msg.obj;
				
				try {
					JSONArray array=new JSONArray(data);
					for(int i=0;i<array.length();i++){
						JSONObject json=(JSONObject) array.get(i);
						NoticeCollectBean notice=new Gson().fromJson(json.toString(), NoticeCollectBean.class);
						if(notice!=null){
							noticeList.add(notice);
						}
					}
					adapter.notifyDataSetChanged();
					int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
					num.setText("共"+collectNum+"条");
					
					if(collectNum==0){
						progress.setState(1);
					}else{
						progress.setState(2);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				break;
			case notice_failure:
				progress.setState(2);
				CommonUtils.show(mContext, "获取数据失败");
				break;
			}
		};
	};
	
	private Handler handler_trailer=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case trailer_success:
				// Same flow as the news handler, feeding lectureList, the third band, which the
				// tabs and item clicks treat as trailers.
				String data=(String)msg.obj;
				try {
					JSONArray array=new JSONArray(data);
					for(int i=0;i<array.length();i++){
						JSONObject json=(JSONObject) array.get(i);
						TrailerCollectBean trailer=new Gson().fromJson(json.toString(), TrailerCollectBean.class);
						if(trailer!=null){
							lectureList.add(trailer);
						}
					}
					adapter.notifyDataSetChanged();
					int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
					num.setText("共"+collectNum+"条");
					
					if(collectNum==0){
						progress.setState(1);
					}else{
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case trailer_failure:
				progress.setState(2);
				CommonUtils.show(mContext, "获取数据失败");
				break;
			}
		};
	};
	
	private Handler handler_subject=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case subject_success:
				// Same flow as the news handler, feeding subjectList, the last band.
				String data=(String)msg.obj;
				
				try {
					JSONArray array=new JSONArray(data);
					for(int i=0;i<array.length();i++){
						JSONObject json=(JSONObject) array.get(i);
						SubjectCollectBean subject=new Gson().fromJson(json.toString(), SubjectCollectBean.class);
						if(subject!=null){
							subjectList.add(subject);
						}
					}					
					adapter.notifyDataSetChanged();
					
					int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
					num.setText("共"+collectNum+"条");
					if(collectNum==0){
						progress.setState(1);
					}else{
						progress.setState(2);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}			
				
				break;
			case subject_failure:
				progress.setState(2);
				CommonUtils.show(mContext, "获取数据失败");
				break;
			}		
		};
	};
	
	
	
	/**
	 * Band bounds as of the moment deletion starts; only the clear branch below writes and reads
	 * them.
	 */
	public int top1;
	public int top2;
	public int top3;
	public int top4;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dialog.dismiss();
			break;
		case R.id.clear:			
			dialog.dismiss();
			// Also reached by the dialog's clear button, because showAlterDialog routes its clicks
			// here.
			if(selectedIndex.size()>0){
				progress.setState(0);
				top1=newsList.size();
				top2=top1+noticeList.size();
				top3=top2+lectureList.size();
				top4=top3+subjectList.size();	
				
				// Sorting puts ids into each per-category list in list order. With 3 news and 2
				// notices, positions {4,1} become news index 1 and then notice index 4-3=1.
				Collections.sort(selectedIndex);
				for(int i=0;i<selectedIndex.size();i++){
					int index=selectedIndex.get(i);
					if(index<top1){
						NewsCollectBean news=newsList.get(index);
						newsSelected.add(news.newsid);
					}else if(index>=top1&&index<top2){
						NoticeCollectBean notice=noticeList.get(index-top1);
						noticeSelected.add(notice.noticeid);
					}else if(index>=top2&&index<top3){
						TrailerCollectBean trailer=lectureList.get(index-top2);
						trailerSelected.add(trailer.trailerid);
					}else if(index>=top3&&index<top4){
						SubjectCollectBean subject=subjectList.get(index-top3);
						subjectSelected.add(subject.subjectid);
					}
				}				
				
				// Only categories with a selected item get a request, so a delete can send from
				// one to four calls, each handled by its own Handler.
				if(newsSelected.size()>0){
					GetData.cancleNewsCollect(handler_canclenews, CountryLibraryApplication.token, CommonUtils.combineStr(newsSelected));
				}
				
				if(noticeSelected.size()>0){
					GetData.cancleNoticeCollect(handler_canclenotice, CountryLibraryApplication.token, CommonUtils.combineStr(noticeSelected));
				}
				if(trailerSelected.size()>0){
					GetData.cancleTrailerCollect(handler_cancletrailer, CountryLibraryApplication.token, CommonUtils.combineStr(trailerSelected));
				}
				if(subjectSelected.size()>0){
					GetData.cancleSubjectCollect(handler_canclesubject, CountryLibraryApplication.token, CommonUtils.combineStr(subjectSelected));
				}
			}			
			break;

		case R.id.delete:
			// The dialog opens only when something is selected; otherwise a toast is shown.
			if(selectedIndex.size()>0){
				showAlterDialog();
			}else{
				CommonUtils.show(mContext, "请选择");
			}
			
			break;
		// This reset also runs for the editor button's cancel branch and in onBackPressed; all
		// three must change together, or the selection and the adapter's isShow flag can disagree.
		case R.id.complete:
			editor.setText("编辑");
			adapter.isShow=false;
			adapter.notifyDataSetChanged();
			isCanEditor=false;
			rl_bottom.setVisibility(View.GONE);
			selectedIndex.clear();
			delete.setText("删除");
			isSelectAll=false;
			break;
		case R.id.select_all:
			if(!isSelectAll){
				isSelectAll=true;
				
				selectedIndex.clear();
				
				// Select-all adds every position from 0 up to the adapter's getCount(), so the
				// band mapping in the clear branch relies on that count matching the four lists'
				// total.
				for(int i=0;i<adapter.getCount();i++){
					selectedIndex.add(i);
				}
				delete.setText("删除 ("+selectedIndex.size()+")");
				adapter.notifyDataSetChanged();							
			}else{
				isSelectAll=false;
				selectedIndex.clear();
				delete.setText("删除");
				adapter.notifyDataSetChanged();
			}
			break;
		// The editor button toggles edit mode; adapter.isShow controls whether rows show their
		// selection marks.
		case R.id.editor:
			if(!isCanEditor){
				editor.setText("取消");
				adapter.isShow=true;
				adapter.notifyDataSetChanged();
				isCanEditor=true;
				rl_bottom.setVisibility(View.VISIBLE);
			}else{
				editor.setText("编辑");
				adapter.isShow=false;
				adapter.notifyDataSetChanged();
				isCanEditor=false;
				rl_bottom.setVisibility(View.GONE);
				selectedIndex.clear();
				delete.setText("删除");
				isSelectAll=false;
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// While editing, back leaves edit mode and keeps the screen open; only a second press
		// finishes it.
		if(isCanEditor){
			editor.setText("编辑");
			adapter.isShow=false;
			adapter.notifyDataSetChanged();
			isCanEditor=false;
			rl_bottom.setVisibility(View.GONE);
			selectedIndex.clear();
			delete.setText("删除");
			isSelectAll=false;
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Message codes for the load Handlers. All eight differ, so a switch can tell success from
	 * failure for each category.
	 */
	private static final int news_success=0;
	private static final int news_failure=1;
	
	private static final int notice_success=2;
	private static final int notice_failure=3;
	
	private static final int trailer_success=4;
	private static final int trailer_failure=5;
	
	private static final int subject_success=6;
	private static final int subject_failure=7;
	
	private Handler handler_canclenews=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Unlike the load Handlers, this one does not check msg.what. It expects a JSON object
			// whose result field is a JSON boolean, since the Boolean cast accepts nothing else.
			String data=(String)msg.obj;
			
			try {
				JSONObject json=new JSONObject(data);
				
				boolean result=(Boolean) json.get("result");
				if(result){
					// On success the whole selection is cleared, even items from other categories.
					// Their ids are already in their own lists, so their removals still go ahead
					// when their replies arrive.
					selectedIndex.clear();
					delete.setText("删除");
					// For each cancelled id, scans newsList and removes items whose newsid
					// matches.
					for(String s:newsSelected){
						for(int i=0;i<newsList.size();i++){
							if(s.equals(newsList.get(i).newsid)){
								newsList.remove(i);
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				
				// Runs whether or not the server reported success, so a failed cancel drops its
				// ids. The items stay, and a later delete rebuilds the ids from selectedIndex.
				newsSelected.clear();
				// After a successful cancel that removes every item, the total is 0 and state 1 is
				// set.
				int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
				num.setText("共"+collectNum+"条");
				
				if(collectNum==0){
					progress.setState(1);
				}else{
					progress.setState(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		};
	};
	
	private Handler handler_canclenotice=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Same flow as handler_canclenews, for noticeList and noticeSelected.
			String data=(String)msg.obj;
			
			try {
				JSONObject json=new JSONObject(data);
				
				boolean result=(Boolean) json.get("result");
				if(result){
					selectedIndex.clear();
					delete.setText("删除");
					for(String s: noticeSelected){
						for(int i=0;i<noticeList.size();i++){
							if(s.equals(noticeList.get(i).noticeid)){
								noticeList.remove(i);
							}
						}
					}					
					adapter.notifyDataSetChanged();
				}
				
				noticeSelected.clear();
				int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
				num.setText("共"+collectNum+"条");
				
				if(collectNum==0){
					progress.setState(1);
				}else{
					progress.setState(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	private Handler handler_cancletrailer=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Same flow as handler_canclenews, for lectureList and trailerSelected.
			String data=(String)msg.obj;
			
			try {
				JSONObject json=new JSONObject(data);
				
				boolean result=(Boolean) json.get("result");
				if(result){
					selectedIndex.clear();
					delete.setText("删除");
					for(String s:trailerSelected){
						for(int i=0;i<lectureList.size();i++){
							if(s.equals(lectureList.get(i).trailerid)){
								lectureList.remove(i);
							}
						}
					}                       
					adapter.notifyDataSetChanged();
				}
				
				trailerSelected.clear();
				int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
				num.setText("共"+collectNum+"条");
				
				if(collectNum==0){
					progress.setState(1);
				}else{
					progress.setState(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	private Handler handler_canclesubject=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Same flow as handler_canclenews, for subjectList and subjectSelected.
			String data=(String)msg.obj;
			
			try {
				JSONObject json=new JSONObject(data);
				
				boolean result=(Boolean) json.get("result");
				if(result){
					selectedIndex.clear();
					delete.setText("删除");
					for(String s:subjectSelected){
						for(int i=0;i<subjectList.size();i++){
							if(s.equals(subjectList.get(i).subjectid)){
								subjectList.remove(i);
							}
						}
					}                       
					adapter.notifyDataSetChanged();
				}
				
				subjectSelected.clear();
				int collectNum=newsList.size()+noticeList.size()+lectureList.size()+subjectList.size();
				num.setText("共"+collectNum+"条");
				
				if(collectNum==0){
					progress.setState(1);
				}else{
					progress.setState(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Inflates the confirm layout and sends its two buttons to this activity's onClick, so the
	 * clear and cancel cases there handle the choice.
	 */
	public void showAlterDialog(){
		View view=View.inflate(mContext, R.layout.dialog_collect, null);
		TextView clear=(TextView) view.findViewById(R.id.clear);
		TextView cancle=(TextView) view.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		// Window size is set after show(), and both sides wrap the content, so the dialog is only
		// as big as its layout.
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}
}
