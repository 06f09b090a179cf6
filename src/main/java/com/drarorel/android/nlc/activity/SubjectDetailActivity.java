/*
 * Shows one entry of a subject in two WebViews, one for the title and one for the body, and lets
 * the user step between catalog entries by pulling down for the previous entry or up for the next.
 * onCreate and onNewIntent read the subject id, entry id, index and catalog flag from the intent,
 * then initData fires asynchronous GetData requests whose replies arrive on the Handler fields.
 * The catalog reply fills dataList and requests the chosen entry's content, which handler_content
 * renders. Praise count, praise status and collect status come back on their own handlers and set
 * the icons and count text; clicks send add or cancel requests whose replies reach the same
 * handlers. onDestroy unregisters from EventBus, drops pending messages and tears down both
 * WebViews.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.SubjectCatalogBean;
import com.drarorel.android.nlc.bean.SubjectContentBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.LoginJumpEvent;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.subjectpullrefresh.AbPullToRefreshView;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题详情
 */
public class SubjectDetailActivity extends BaseActivity implements
		View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	
	/**
	 * web_title renders the entry's title HTML and web renders its body; both are reloaded on
	 * every page change.
	 */
	private WebView web_title;
	private WebView web;
	private TextView favour_tv;
	/**
	 * subjectid names the whole subject, while id names the entry on screen and changes with
	 * paging and content replies.
	 */
	private String subjectid;
	/**
	 * Catalog entries in server order, without the "root" node; index points into this list, and
	 * it is refilled by each catalog reply.
	 */
	private ArrayList<SubjectCatalogBean> dataList;
	private String id;
	private LoadDataProgress progress;
	private FrameLayout frameLayout;
	private boolean isCollect = false;        //记录收藏状态
	private boolean isSubjectPraise = false;        //记录点赞状态
	private ImageView favour_iv;        	   //点赞图标
	private ImageView collect_iv;             //收藏图标
	private AbPullToRefreshView mPullRefreshView;
	/**
	 * Praise total from the server, raised by one locally after a successful praise so the text
	 * stays current without a refetch.
	 */
	private int count;
	/**
	 * Stays null until the subject title reply arrives, and is passed to the share screen.
	 */
	private String title;
	private String type = "subject";
	/**
	 * Position of the shown entry in dataList, kept between 0 and dataList.size()-1 by the paging
	 * methods; it starts from the intent extra, default 0.
	 */
	private int index;
	/**
	 * When true the entry is picked by matching id in the catalog reply; when false it is picked
	 * by index.
	 */
	private boolean CataLog;

	/**
	 * Views must exist before registering and loading, because the event callback and the handlers
	 * write to them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectdetail);
		subjectid = getIntent().getStringExtra("subjectid");
		id = getIntent().getStringExtra("id");
		index = getIntent().getIntExtra("index",0);
		CataLog = getIntent().getBooleanExtra("isCataLog",false);
		initView();
		// registerSticky also delivers a sticky LoginJumpEvent already posted, which runs initData
		// before the call on the next line.
		EventBus.getDefault().registerSticky(this);
		initData();
	}
	
	/**
	 * Runs when an intent reaches this existing instance; setIntent keeps getIntent in step, and
	 * the four extras replace the fields before reloading.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		subjectid = intent.getStringExtra("subjectid");
		id = intent.getStringExtra("id");
		index = intent.getIntExtra("index",0);
		CataLog = intent.getBooleanExtra("isCataLog",false);
		progress.setState(0);
		initData();
	}
	
	/**
	 * dataList is created here so the paging methods and the catalog handler never see null; the
	 * progress overlay is added on top of frameLayout.
	 */
	private void initView() {
		dataList = new ArrayList<SubjectCatalogBean>();
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		TextView catalog = (TextView) findViewById(R.id.catalog);
		web_title = (WebView) findViewById(R.id.web_title);
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		web = (WebView) findViewById(R.id.web);
		// SINGLE_COLUMN fits the body content to the view width.
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.subject_progress_circular));
        mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.subject_progress_circular));
        // A footer pull moves to the next entry and a header pull to the previous one.
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.setOnHeaderRefreshListener(this);
		LinearLayout favour = (LinearLayout) findViewById(R.id.favour);
		favour_iv = (ImageView) findViewById(R.id.favour_iv);
		collect_iv = (ImageView) findViewById(R.id.collect_iv);
		ImageView share = (ImageView) findViewById(R.id.share_pic_iv);
		favour_tv = (TextView) findViewById(R.id.favour_tv);
		back.setOnClickListener(this);
		catalog.setOnClickListener(this);
		collect_iv.setOnClickListener(this);
		favour_iv.setOnClickListener(this);
		share.setOnClickListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(mContext);
		frameLayout.addView(progress);
	}

	/**
	 * Praise count, catalog and title are requested on every call; collect and praise status only
	 * when a login token is set, so a logged-out user keeps the layout's default icons. Each reply
	 * is routed by the what code given as the last argument.
	 */
	private void initData() {
		GetData.getSubjectPraiseCount(handler_catalog, subjectid, subject_count);
		// Progress is set to state 0 here and only goes to state 2 when a page finishes loading in
		// a WebView.
		progress.setState(0);
		GetData.getSubjectCatalogDataBean(handler_catalog, subjectid, catalog);
		GetData.getSubjectTitle(handler_catalog, subjectid, subject_title);
		if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
			GetData.isSubjectCollect(handler_isCollect, CountryLibraryApplication.token, subjectid);
			GetData.isSubjectPraise(handler_praise, CountryLibraryApplication.token, subjectid, isPraise);
		}
	}
	
	/**
	 * Called on the main thread for a LoginJumpEvent; reloading sends the status requests with the
	 * token now set.
	 */
	public void onEventMainThread(LoginJumpEvent event){
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The catalog screen gets an empty "id" and the shown entry as "currentid".
		case R.id.catalog:
			Intent intent = new Intent(mContext, SubjectCatalogActivity.class);
			intent.putExtra("subjectid", subjectid);
			intent.putExtra("id", "");
			intent.putExtra("currentid", id);
			startActivity(intent);
			break;
		// With isCollect true a cancel request is sent, otherwise an add; the icon only changes
		// when the reply arrives.
		case R.id.collect_iv: //点击收藏图标
			if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
				if (isCollect) {
					GetData.cancleSubjectCollect(handler_cancleCollect,
							CountryLibraryApplication.token, subjectid);
				} else {
					GetData.addSubjectCollect(handler_addCollect,
							CountryLibraryApplication.token, subjectid);
				}
			} else {
				CommonUtils.showNotLoginAlertDialog(mContext,getResources().getString(R.string.login_please));
			}
			break;
		case R.id.favour_iv: //点击点赞图标
			if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
				// favour_tv stays empty until a successful praise count reply, so praising before
				// then shows a data error toast. Once isSubjectPraise is true only a message
				// shows, as no unpraise request exists here.
				if (favour_tv.getText().toString().length()!=0) {
					if (!isSubjectPraise) {
						GetData.addSubjectPraise(handler_praise, CountryLibraryApplication.token, subjectid, addPraise);
					}else{
						CommonUtils.show(mContext, "已点赞");
					}
				} else {
					Toast.makeText(getApplicationContext(), "数据错误", 0).show();
				}
			} else {
				CommonUtils.showNotLoginAlertDialog(mContext,getResources().getString(R.string.login_please));
			}
			break;
		// title may still be null if the title reply has not arrived yet.
		case R.id.share_pic_iv: //点击分享图标
			if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
				Intent intent1 = new Intent(mContext, SubjectShareActivity.class);
				intent1.putExtra("id", subjectid);
				intent1.putExtra("tit", title);
				startActivity(intent1);
			}else{
				CommonUtils.showNotLoginAlertDialog(mContext,getResources().getString(R.string.login_please));
			}
			break;
		}
	}

	/**
	 * Paging uses the loaded catalog entries directly, with no network request. With 5 entries and
	 * index 3, index becomes 4 and entry 4 renders; at index 4 the last-page toast shows.
	 * onFooterLoadFinish runs in both branches so the footer always closes.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if (index<dataList.size()-1) {
			index++;
			String text = dataList.get(index).text;
			id = dataList.get(index).id;
			try {
				URLEncoder.encode(text, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			web_title.getSettings().setDefaultTextEncodingName("utf-8");
            web_title.loadDataWithBaseURL(null, CommonUtils.getNewContent(text), "text/html", "utf-8", null);			
            // The appended style caps image width to the view width.
            String content = dataList.get(index).content+"<style>img {  max-width:100% ; } </style>";
			try {
				URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            web.getSettings().setDefaultTextEncodingName("utf-8");
            web.loadDataWithBaseURL(null, CommonUtils.getNewContent(content), "text/html", "utf-8", null);
            // Installed on every page change: page start and finish drive the progress overlay,
            // and any link opens WebViewActivity with its url, and returning true stops this
            // WebView from loading it.
            web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					progress.setState(0);
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					progress.setState(2);
					super.onPageFinished(view, url);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(SubjectDetailActivity.this, WebViewActivity.class);
					intent.putExtra("url", url);
					SubjectDetailActivity.this.startActivity(intent);
					return true;
				}
			});
            // Forward transition; backward paging uses the pre_in and pre_out pair.
            overridePendingTransition(R.anim.next_in,R.anim.next_out);
		} else {
			CommonUtils.showToast(this, "当前是最后一页");
		}
		mPullRefreshView.onFooterLoadFinish();
	}
	/**
	 * Mirror of onFooterLoad: at index 2 it moves to entry 1, and at index 0 the first-page toast
	 * shows instead.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (index > 0) {
			index--;
			String text = dataList.get(index).text;
			id = dataList.get(index).id;
			try {
				URLEncoder.encode(text, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			web_title.getSettings().setDefaultTextEncodingName("utf-8");
			web_title.loadDataWithBaseURL(null, CommonUtils.getNewContent(text),"text/html", "utf-8", null);
			String content = dataList.get(index).content+"<style>img {  max-width:100% ; } </style>";
			try {
				URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			web.getSettings().setDefaultTextEncodingName("utf-8");
			web.loadDataWithBaseURL(null, CommonUtils.getNewContent(content),"text/html", "utf-8", null);
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					progress.setState(0);
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					progress.setState(2);
					super.onPageFinished(view, url);
				}
	
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					Intent intent = new Intent(SubjectDetailActivity.this,
							WebViewActivity.class);
					intent.putExtra("url", url);
					SubjectDetailActivity.this.startActivity(intent);
					return true;
				}
			});
			overridePendingTransition(R.anim.pre_in,R.anim.pre_out);
		} else {
			CommonUtils.showToast(this, "当前是第一页");
		}
		mPullRefreshView.onHeaderRefreshFinish();
	}

	/**
	 * what codes: catalog, subject_title and subject_count share handler_catalog, while isPraise
	 * and addPraise share handler_praise, so the equal values 0 and 1 never collide.
	 */
	private static final int catalog = 0;  	//目录
	private static final int subject_title = 1; 	//专题头
	private static final int subject_count = 2; 	//点赞总数
	private final int isPraise = 0;			//点没点赞
	private final int addPraise = 1;			//点赞
	
	private Handler handler_catalog = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case subject_count: 		//点赞总数
				// The reply needs a boolean "result" and an integer "count"; a failed parse or
				// cast is caught, leaving the count text unchanged.
				String result = (String) msg.obj;
				try {
					JSONObject jsonobj = new JSONObject(result);
					boolean data = (Boolean) jsonobj.get("result");
					if (data) {
						count = (Integer) jsonobj.get("count");
						favour_tv.setText(count+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case subject_title: 		//专题头
				String subject = (String) msg.obj;
				try {
					JSONObject jsonobj = new JSONObject(subject);
					title = (String) jsonobj.get("title");
					// The title is handed on together with subjectid.
					setKindDetailId("10", subjectid,title);
					// Joins subjectid, current date, title and type with "_._", e.g.
					// "s1_._<date>_._Intro_._subject", and stores it under the "track" key.
					String track = subjectid+"_._"+CommonUtils.getCurrentDate()+"_._"+title+"_._"+type;
					LoginDataUtils.putMyTrack(mContext,"track",track);
				} catch (Exception e) {
					e.printStackTrace();						
				}
				break;
			case catalog: 		//目录
				String cataLog = (String) msg.obj;
				// Cleared first so a reload replaces the list instead of appending; a
				// JSONException midway keeps only the entries parsed so far.
				dataList.clear();
				LogSuperUtil.i("zzhtest", "目录="+cataLog);
				JSONArray array = null;
				try {
					array = new JSONArray(cataLog);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						SubjectCatalogBean subjectBean = new Gson().fromJson(obj.toString(), SubjectCatalogBean.class);
						// The "root" node is skipped so that index counts only real entries.
						if (subjectBean != null && !"root".equals(subjectBean.id)) {
							dataList.add(subjectBean);
						}
					}
					for(int j=0;j<dataList.size();j++){
						LogSuperUtil.i("zzhtest", "目录头"+dataList.get(j).text);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// With an empty catalog no content is requested and progress stays at state 0.
				if (dataList.size()>0) {
					// The loop keeps the last entry whose id matches; if none matches, index keeps
					// its intent value while content is still requested by id.
					if (CataLog) {
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).id.equals(id)) {
								index = i;
							}
						}
						GetData.getSubjectContentData(handler_content, id);
					}else{
						// Here index must be below dataList.size(), since it comes straight from
						// the intent.
						GetData.getSubjectContentData(handler_content, dataList.get(index).id);
					}
				}
				break;
			}
		}
		
	};
	
	/**
	 * Handles every message whatever its what code, parsing the reply as one SubjectContentBean
	 * and rendering its title and body.
	 */
	private Handler handler_content = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
				String subject = (String) msg.obj;
				Gson gson = new Gson();
				LogSuperUtil.i("zzhtest", "专题内容"+subject);
				SubjectContentBean bean = gson.fromJson(subject,SubjectContentBean.class);
				String text = bean.text;
				try {
					URLEncoder.encode(text, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				web_title.getSettings().setDefaultTextEncodingName("utf-8");  
	            web_title.loadDataWithBaseURL(null, CommonUtils.getNewContent(text), "text/html", "utf-8", null);
	            String content = bean.content+"<style>img {  max-width:100% ; } </style>";
				try {
					URLEncoder.encode(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	            web.getSettings().setDefaultTextEncodingName("utf-8");  
	            web.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
	            web.setWebViewClient(new WebViewClient() {
	            	
	    			@Override
					public void onPageStarted(WebView view, String url,Bitmap favicon) {
	    				progress.setState(0);
						super.onPageStarted(view, url, favicon);
					}
	    			
					@Override
					public void onPageFinished(WebView view, String url) {
						progress.setState(2);
						super.onPageFinished(view, url);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Intent intent = new Intent(SubjectDetailActivity.this,
								WebViewActivity.class);
						intent.putExtra("url", url);
						SubjectDetailActivity.this.startActivity(intent);
						return true;
					}
				});
	            // id is updated after rendering, so the catalog screen gets the entry actually
	            // shown as "currentid".
	            id = bean.id;
	        }
	};

	/**
	 * isPraise replies set the flag and icon from the server state; addPraise replies do the same
	 * and on success raise the count, e.g. 12 becomes "13".
	 */
	private Handler handler_praise = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case isPraise:				//相关点赞
				String result = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(result);
					boolean booleanV = (Boolean) object.get("result");
					if (booleanV) { 			// 已点赞
						isSubjectPraise = true;
						favour_iv.setBackgroundResource(R.drawable.click_favoured);
					}else{									// 未点赞
						isSubjectPraise = false;
						favour_iv.setBackgroundResource(R.drawable.unclick_favour);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case addPraise:				//加入点赞
				String object = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(object);
					boolean booleanV = (Boolean)obj.get("result");
					if (booleanV==true) {
						isSubjectPraise = true;
						favour_iv.setBackgroundResource(R.drawable.click_favoured);
						count++;
						favour_tv.setText(count+"");
					}else{
						isSubjectPraise = false;
						favour_iv.setBackgroundResource(R.drawable.unclick_favour);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * A true "result" means the subject is already collected, which sets the flag and the filled
	 * icon.
	 */
	private Handler handler_isCollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			try {
				JSONObject jsonobj = new JSONObject(result);
				boolean data = (Boolean) jsonobj.get("result");
				if (data) {
					isCollect = true;
					collect_iv.setBackgroundResource(R.drawable.collected);
				} else {
					isCollect = false;
					collect_iv.setBackgroundResource(R.drawable.collect);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A true reply means the add succeeded; false leaves the item shown as not collected.
	 */
	private Handler handler_addCollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			try {
				JSONObject jsonobj = new JSONObject(result);
				boolean data = (Boolean) jsonobj.get("result");
				if (data) {
					isCollect = true;
					collect_iv.setBackgroundResource(R.drawable.collected);
				} else {
					isCollect = false;
					collect_iv.setBackgroundResource(R.drawable.collect);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A true reply means the cancel succeeded, so the item is no longer collected; false keeps it
	 * collected.
	 */
	private Handler handler_cancleCollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			try {
				JSONObject jsonobj = new JSONObject(result);
				boolean data = (Boolean) jsonobj.get("result");
				if (data) {
					isCollect = false;
					collect_iv.setBackgroundResource(R.drawable.collect);
				} else {
					isCollect = true;
					collect_iv.setBackgroundResource(R.drawable.collected);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Unregistering stops further login-driven reloads, and removeCallbacksAndMessages(null) drops
	 * every queued reply so no handler touches the WebViews after they are destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		handler_content.removeCallbacksAndMessages(null);
		handler_cancleCollect.removeCallbacksAndMessages(null);
		handler_catalog.removeCallbacksAndMessages(null);
		handler_praise.removeCallbacksAndMessages(null);
		handler_isCollect.removeCallbacksAndMessages(null);
		handler_addCollect.removeCallbacksAndMessages(null);
        // destroy expects a detached view, so each WebView is removed from its parent first, then
        // stopped and cleared before being destroyed.
        if(web_title!=null){    
            ViewParent parent = web_title.getParent();  
            if(parent!=null){ 
                ((ViewGroup)parent).removeView(web_title);
            } 
            web_title.stopLoading();    
            web_title.getSettings().setJavaScriptEnabled(false);  
            web_title.clearHistory();    
            web_title.clearView();    
            web_title.removeAllViews();  
            web_title.destroy();    
        }  
        if(web!=null){  
            ViewParent parent = web.getParent();    
            if(parent!=null){    
                ((ViewGroup)parent).removeView(web); 
            } 
            web.stopLoading();  
            web.getSettings().setJavaScriptEnabled(false);    
            web.clearHistory();  
            web.clearView();  
            web.removeAllViews(); 
            web.destroy();    
        } 
	}
	
}
