/*
 * Shows the details of one jointly catalogued record passed in through the launching intent, and
 * lists that record's holdings, parsed from its holdings object, in a list view. Tapping a holding
 * opens its url in WebViewActivity, while the adapter's callback sends a reservation request
 * through DataCenter. The reply to that request arrives on order_handler and either relabels the
 * tapped row or shows a failure dialog. Other handlers take replies for library holdings and
 * deposit status on the main thread and store them in the shared lists and the national and
 * foreign fields. initView must run before initData, because initData writes into the views and
 * the adapter list that initView creates.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Joint_Detail;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.JointCollectBean;
import com.drarorel.android.nlc.bean.JointResultBean;
import com.drarorel.android.nlc.bean.LibraryCollectBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the click listener for the back row and as the adapter's callback for clicks
 * inside a row.
 */
public class JointDetailActivity extends BaseActivity implements View.OnClickListener, Adapter_Joint_Detail.CallBack {
	private Adapter_Joint_Detail adapter;
	/**
	 * Backing list shared with the adapter; after any change, notifyDataSetChanged must be called
	 * for the list view to redraw.
	 */
	private List<JointCollectBean> list;
	private Context context;
	private String token = "";
	private List<String> libraryList;
	private TextView  single_state, tittle, author, publisher, publish_year, data_type, language,
			doc_number, sub_library, shelf_navigation, call_number, bar_code, collection,show_no_collect;
	private TextView toubiao, fenlei, tongyong, zhaiyao, zhuti;
	private LinearLayout ll_toubiao, ll_fenlei, ll_tongyong, ll_zhaiyao, ll_zhuti, ll_language;
	private String barcode;
	private String allowOrder;
	private String base;
	LinearLayout tv_publisher, tv_publish,tv_author;
	/**
	 * Both stay -1 until parsePledgeCashData stores the values read from a deposit reply.
	 */
	private int national = -1;
	private int foreign = -1;
	JointResultBean bean;
	private String TITTLE;
	private String detailId;
	/**
	 * Row view last passed to click; parseOrderData finds its order label, so it must be set
	 * before a reservation reply is handled.
	 */
	private View orderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joint_detail);
		context = this;
		TITTLE = getString(R.string.joint);
		initView();
		initData();

	}

	// 基本信息
	public void initView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_back);
		linearLayout.setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		linearLayout.requestFocus();
		show_no_collect=(TextView) findViewById(R.id.show_no_collect);
		tittle = (TextView) findViewById(R.id.tittle);
		author = (TextView) findViewById(R.id.author);
		publisher = (TextView) findViewById(R.id.publisher);
		tv_publisher = (LinearLayout) findViewById(R.id.tv_publisher);
		tv_publish = (LinearLayout) findViewById(R.id.tv_publish);
		publish_year = (TextView) findViewById(R.id.publish_year);
		data_type = (TextView) findViewById(R.id.data_type);
		language = (TextView) findViewById(R.id.language);
		doc_number = (TextView) findViewById(R.id.doc_number);
		tv_author = (LinearLayout) findViewById(R.id.tv_author);
		ll_toubiao = (LinearLayout) findViewById(R.id.ll_toubiao);
		ll_language=(LinearLayout) findViewById(R.id.ll_language);
		ll_fenlei = (LinearLayout) findViewById(R.id.ll_fenlei);
		ll_tongyong = (LinearLayout) findViewById(R.id.ll_tongyong);
		ll_zhaiyao = (LinearLayout) findViewById(R.id.ll_zhaiyao);
		ll_zhuti = (LinearLayout) findViewById(R.id.ll_zhuti);
		toubiao = (TextView) findViewById(R.id.toubiao);
		fenlei = (TextView) findViewById(R.id.fenlei);
		tongyong = (TextView) findViewById(R.id.tongyong);
		zhaiyao = (TextView) findViewById(R.id.zhaiyao);
		zhuti = (TextView) findViewById(R.id.zhuti);
		
		ListView lv = (ListView) findViewById(R.id.lv_collect);
		list = new ArrayList<>();
		libraryList = new ArrayList<>();
		adapter = new Adapter_Joint_Detail(context, list, this);
		lv.setAdapter(adapter);
		// The position indexes list directly because list is the adapter's own data, so row n
		// always maps to list.get(n).
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String url = list.get(position).url;
				Intent i = new Intent(JointDetailActivity.this, WebViewActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}
		});

		linearLayout.setOnClickListener(this);
	}

	public void initData() {
		token = CountryLibraryApplication.token;
		// When the extra is absent, nothing below runs and every view keeps its layout default.
		bean = (JointResultBean) getIntent().getSerializableExtra("bean");
		if (bean!=null && !bean.equals("")) {
			detailId=bean.IDhao;
			// Passes kind 2, the record id and the title prefixed with the joint label from
			// onCreate to the base activity.
			setKindDetailId(String.valueOf(2), detailId, TITTLE + bean.title);
			
			tittle.setText(bean.name);
			// For author, publisher, year and language, an empty or null value hides both the
			// value and its label row, so no label is left without a value.
			if(!TextUtils.isEmpty(bean.author)){
				author.setText(bean.author);
			}else{
				author.setVisibility(View.GONE);
				tv_author.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.press)){
				publisher.setText(bean.press);
			}else{
				publisher.setVisibility(View.GONE);
				tv_publisher.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.year)){
				publish_year.setText(bean.year);	
			}else{
				publish_year.setVisibility(View.GONE);
				tv_publish.setVisibility(View.GONE);
			}
			
			// Type and name are set without a check, so an empty value leaves a visible but blank
			// field.
			data_type.setText(bean.type);
			if(!TextUtils.isEmpty(bean.language)){
			language.setText(bean.language);
			}else{
				language.setVisibility(View.GONE);
				ll_language.setVisibility(View.GONE);
			}
			// The document number row shows the record id.
			doc_number.setText(detailId);
			LogSuperUtil.i("zzhtest","联编详情:cm:"+bean.cm+"fenleihao:" +bean.fenleihao+"toubiaoqu:"+bean.toubiaoqu
					+"tongyong:"+bean.tongyong+"主要内容:"+bean.Introduction+"主题:"+bean.subject1);

			// For these five descriptive fields, hiding the single container row removes the label
			// and the value together.
			if(!TextUtils.isEmpty(bean.toubiaoqu)){
			   toubiao.setText(bean.toubiaoqu);
			}else{
				ll_toubiao.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.fenleihao)){
				fenlei.setText(bean.fenleihao);
			}else{
				ll_fenlei.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.tongyong)){
				tongyong.setText(bean.tongyong);
			}else{
				ll_tongyong.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.Introduction)){
				zhaiyao.setText(bean.Introduction);
			}else{
				ll_zhaiyao.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.subject1)){
				zhuti.setText(bean.subject1);
			}else{
				ll_zhuti.setVisibility(View.GONE);
			}
			
			parseJson(bean.guancang);
		}
		
		
		
	}
	/**
	 * Gson first turns the object back into JSON text, and org.json then walks it. Each value must
	 * be an array of holding objects, for example {"a":[{..},{..}],"b":[{..}]}, which appends
	 * three beans. Beans are appended without clearing the list. A JSONException stops the walk
	 * and skips both the notify and the empty-state check.
	 */
	public void parseJson(Object obj){
		try {
			JointCollectBean collectbean;
			Gson gson = new Gson();
			String guancang = gson.toJson(obj);
			JSONObject o= new JSONObject(guancang);
			Iterator<String> keys= o.keys();
			while(keys.hasNext()){
				String key = keys.next();
				String s =o.get(key).toString();
				
				JSONArray array= new JSONArray(s);
				for(int i=0;i<array.length();i++){
				String book= array.get(i).toString();
				collectbean =gson.fromJson(book, JointCollectBean.class);
				if(null!=collectbean){
					list.add(collectbean);
				}
				}
				
			}
			adapter.notifyDataSetChanged();
			// The empty-state text is only ever shown here, never hidden.
			if(list.size()==0){
				show_no_collect.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_back:
			finish();
			break;
		}
	}

	private void libraryCollect(String detailId) {
		// The reply is delivered to libHandler.
		DataCenter.libraryCollect(libHandler, CountryLibraryApplication.token, detailId, "");
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs it,
	 * which is the main thread for an activity's field initializers, so views can be touched in
	 * handleMessage.
	 */
	private Handler libHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = (String) msg.obj;
			// The literal "onFailure" marks a failed holdings request; any other string is parsed
			// as a reply.
			if (data.equals("onFailure")) {
				LogSuperUtil.i("zzhtest", "获取馆藏信息数据失败");
			} else {
				parseLibData(data);
			}
		};
	};

	// 解析服务器返回的JSON数据
	private void parseLibData(String result) {
		JSONObject obj;
		LibraryCollectBean bean;
		try {
			obj = new JSONObject(result);
			// Reading "iteml" and building a JSONArray from it rejects replies without that array
			// before either list is cleared.
			String iteml = obj.getString("iteml");
			JSONArray ja = new JSONArray(iteml);
			list.clear();
			libraryList.clear();
			// gson解析JSON串
			Gson gson = new Gson();
			// Gson maps the whole reply onto LibraryCollectBean, and its items fill libraryList.
			bean = gson.fromJson(obj.toString(), LibraryCollectBean.class);
			libraryList.addAll(bean.items);
			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void order() {
		// Sends the base and barcode fields along with the current token.
		DataCenter.Order(order_handler, CountryLibraryApplication.token, base,barcode);
	}

	private Handler order_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = (String) msg.obj;
			// This request marks failure with "fail", unlike "onFailure" for holdings.
			if (data.equals("fail")) {
				LogSuperUtil.i("zzhtest", "预约失败");
			} else {
				parseOrderData(data);
			}
		};
	};

	private void parseOrderData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// The reply must carry both "success" and "msg". success is compared as the text
			// "true", so any other value counts as a failure.
			String succ = obj.getString("success");
			String notice = obj.getString("msg");
			if (succ.equals("true")) {
				TextView textView = (TextView) orderView.findViewById(R.id.order);
				textView.setText("已预约");
			} else {
				CommonUtils.showAlterDialog(context, "预约失败\n" + notice, "", "确定", new CommonUtils.DialogListener() {

					@Override
					public void rightClick(View view) {
					}

					@Override
					public void leftClick(View view) {
					}
				});
			}
		} catch (JSONException e) {
			// Any JSON error, including a missing key, is reported as an expired login.
			CommonUtils.showNotLoginAlertDialog(context, "登录已过期，请重新登录！");
			e.printStackTrace();
		}
	}

	/**
	 * 查看是否交过押金
	 */
	private void isPledgeCash() {
		DataCenter.isPledgeCash(pledgecash_handler, CountryLibraryApplication.token);
	}

	private Handler pledgecash_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// toString accepts a reply object of any type, unlike the other handlers, which cast
			// to String.
			String data = msg.obj.toString();
			parsePledgeCashData(data);
		}
	};

	private void parsePledgeCashData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// If "foreign" is missing, national has already been updated while foreign keeps its
			// old value.
			national = obj.getInt("national");
			foreign = obj.getInt("foreign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void click(View inflate) {
		// The view is stored before the checks, so even an untagged row becomes the target for the
		// next reservation reply.
		orderView = inflate;
		// Untagged rows do nothing, and with no token a login prompt is shown instead of sending a
		// request.
		if (inflate.getTag() == null) {
			return;
		}
		if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
			CommonUtils.showNotLoginAlertDialog(context, "没有登录，请登录");
			return;
		}
		int kindHeader = (int) inflate.getTag();
		order();
	}

}
