/*
 * Full-screen search dialog that reads a keyword and hands it to the subclass's doSearch.
 * showSearchPw builds the dialog and wires the clear icon, the go icon and the keyboard action. It
 * also fills a list with past searches loaded from DBHanlderDao for the type given to the
 * constructor, plus a trailing clear entry. Every path into a search goes through search, which
 * cancels the dialog before calling doSearch. Each call to showSearchPw replaces the stored
 * dialog.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.bean.HistorySearchBean;

import java.util.List;

public abstract class SearchUtil {
	private  Activity act;
	private Dialog dialog;
	private  DBHanlderDao dbDao;
	private int type;
	public SearchUtil(Activity act,int type) {
		this.act = act;
		this.type = type;
		dbDao = DBHanlderDao.getInstance(act);
	}

	/**
	 * Receives either a trimmed, non-empty keyword typed by the user or the text of a tapped
	 * history row.
	 */
	protected abstract void doSearch(String key);

	private void search(String key) {
		dialog.cancel();
		doSearch(key);
	}

	public void showSearchPw() {// 弹出搜索框
		dialog = new Dialog(act, R.style.commondialog);
		View view = dialog.getLayoutInflater().inflate( R.layout.view_magzine_search_dialog, null);

		TextView cancelTv = (TextView) view.findViewById(R.id.fragment_home_tv_search_cancel);
		ListView mLVHistorySearch = (ListView)view.findViewById(R.id.view_history_search_lv);
		cancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		final EditText searchEt = (EditText) view.findViewById(R.id.fragment_home_et_search);
		final ImageView cleanIv = (ImageView) view.findViewById(R.id.fragment_home_iv_search_clean);
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is visible only while the field holds at least one character.
				if (s.toString().length() > 0) {
					cleanIv.setVisibility(View.VISIBLE);
				} else {
					cleanIv.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		ImageView searchGoIv = (ImageView) view.findViewById(R.id.fragment_home_iv_search_go);
		searchGoIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces counts as empty and shows a
				// toast instead of starting a search.
				String keyWord = searchEt.getText().toString().trim();
				if (keyWord.length() == 0) {
					ToastUtil.show(act, "请输入搜索内容");
					return;
				}
				search(keyWord); // 开始搜索
			}
		});
		cleanIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEt.setText("");
				cleanIv.setVisibility(View.GONE);
			}
		});
		searchEt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String keyWord = searchEt.getText().toString().trim();
				if (keyWord.length() == 0) {
					ToastUtil.show(act, "请输入搜索内容");
					// Both paths return false, leaving the editor action unconsumed, so the
					// editor's default handling still runs.
					return false;
				}
				search(keyWord); // 开始搜索
				return false;
			}
		});
		/**历史记录**/
		List<HistorySearchBean> historySearchs = dbDao.getHistorySearch(type);
		// The clear entry is appended only when history exists. With three saved terms the list
		// has four rows and row 3 becomes the clear action; an empty history shows no rows.
		if(historySearchs.size()>0){
			HistorySearchBean hsb = new HistorySearchBean();
			hsb.content="清空历史记录";
			historySearchs.add(hsb);
		}
		HistorySearchAdapter hsAdapter = new HistorySearchAdapter(act);
		hsAdapter.setData(historySearchs);
		mLVHistorySearch.setAdapter(hsAdapter);

		// The feature must be requested before setContentView, because Android rejects window
		// features requested after content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
		// The layout is applied after show() so that the window fills the screen in both
		// directions.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		view.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 300);
	}
	/**
	 * Renders history rows, reusing convertView through the HoldeView tag. The row at the last
	 * position is treated as the clear entry appended in showSearchPw.
	 */
	private class HistorySearchAdapter extends RootAdapter<HistorySearchBean>{
		
		public HistorySearchAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int  position, View convertView, ViewGroup group) {
			HoldeView holde = null;
			View view = convertView;
			if(null ==  convertView){
				holde = new HoldeView();
				view = mInflater.inflate(R.layout.item_history_search, null);
				holde.nameTv = (TextView) view.findViewById(R.id.item_name_tv);
				view.setTag(holde);
			}else{
				holde = (HoldeView) view.getTag();
			}
			final HistorySearchBean item = (HistorySearchBean) getItem(position);
			holde.nameTv.setText(item.content);
			// Only the last row is fully centred, which sets the clear action apart from the
			// search terms above it.
			if(position == (getCount()-1)){
				holde.nameTv.setGravity(Gravity.CENTER);
			}else{
				holde.nameTv.setGravity(Gravity.CENTER_VERTICAL);
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 最后一项为“清空历史记录”
					if(position==(getCount()-1)){
						setData(null);
						dbDao.clearHistorySearch(type);
					}else{
						search(item.content);
					}
				}
			});
			return view;
		}
		class HoldeView{
			TextView nameTv;
		}
		
		
		
	}
}
