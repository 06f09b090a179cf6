/*
 * Lists the user's liked items from four categories (news, notices, lecture previews and subjects)
 * in one ListView under a four-tab strip. initData sends four requests through GetData, and each
 * request is tagged with its own success and failure code. handler turns each JSON reply into
 * beans appended to the matching list, then refreshes the shared adapter, the total label and the
 * progress overlay. The rows are the four lists laid end to end in that order, so tab taps, scroll
 * tracking and row clicks all derive section bounds from the four list sizes. Clearing goes
 * through a confirm dialog whose buttons route back to onClick, and each successful clear reply
 * empties one list.
 */
package com.drarorel.android.nlc.person.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_Favour;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的点赞页面
 * 
 */
public class FavourActivity extends SwipeBackActivity implements View.OnClickListener {

	private ListView listview;
	private Adapter_Favour adapter;
	private ScrollTab scrolltab;
	/**
	 * When true, onScroll may move the tab highlight to match the first visible row. A tab tap
	 * sets it false, and any touch on the list sets it true again.
	 */
	private boolean isScroll = true;
	private TextView num;

	/**
	 * The same four list objects are handed to the adapter in initView. This class assumes its
	 * rows are these lists in this order, so every offset below is a running sum of their sizes.
	 */
	private ArrayList<NewsCollectBean> newsList;
	private ArrayList<NoticeCollectBean> noticeList;
	private ArrayList<TrailerCollectBean> lectureList;
	private ArrayList<SubjectCollectBean> subjectList;

	/**
	 * Message codes passed to GetData and switched on in handler: 0 to 3 carry load replies, 4 to
	 * 7 clear replies and 8 to 11 load failures, so they must stay distinct.
	 */
	private static final int newsPraise = 0;
	private static final int noticePraise = 1;
	private static final int trailerPraise = 2;
	private static final int subjectPraise = 3;
	private static final int clearnewsPraise = 4;
	private static final int clearnoticePraise = 5;
	private static final int cleartrailerPraise = 6;
	private static final int clearsubjectPraise = 7;
	private static final int newsPraise_failure = 8;
	private static final int noticePraise_failure = 9;
	private static final int trailerPraise_failure = 10;
	private static final int subjectPraise_failure = 11;
	/**
	 * Built anew on each showAlterDialog call; the clear and cancle branches of onClick dismiss
	 * it, so they rely on it having been created first.
	 */
	private Dialog dialog;
	/**
	 * Overlay inside frameLayout whose text is the empty-list message. It is set to state 0 before
	 * loading, 1 when all four lists are empty, and 2 when any item exists or a load fails.
	 */
	private LoadDataProgress progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favour);
		// initView must run first, since initData uses progress and the replies it triggers update
		// the lists, adapter and label created there.
		initView();
		initData();
	}

	private void initView() {
		FrameLayout context_layout = (FrameLayout) findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(this);
		progress.setText("您还没有任何点赞哦，看到喜欢的内容请点赞吧");
		context_layout.addView(progress);

		newsList = new ArrayList<NewsCollectBean>();
		noticeList = new ArrayList<NoticeCollectBean>();
		lectureList = new ArrayList<TrailerCollectBean>();
		subjectList = new ArrayList<SubjectCollectBean>();

		ImageView backView = (ImageView) findViewById(R.id.back);
		scrolltab = (ScrollTab) findViewById(R.id.scrolltab);
		listview = (ListView) findViewById(R.id.listview);
		num = (TextView) findViewById(R.id.num);
		TextView clear_all = (TextView) findViewById(R.id.clear_all);

		backView.setOnClickListener(this);
		clear_all.setOnClickListener(this);

		scrolltab.setTabBackgroundResource(R.drawable.tabitem_bg);
		ArrayList<String> title = new ArrayList<String>();
		title.add("新闻");
		title.add("公告");
		title.add("讲座预告");
		title.add("专题");
		scrolltab.addItemViews(title);
		scrolltab.setCurrentItem(0);

		// Because the adapter holds these very lists, the handler only has to change them and call
		// notifyDataSetChanged.
		adapter = new Adapter_Favour(mContext, newsList, noticeList, lectureList, subjectList);
		listview.setAdapter(adapter);

		scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
			@Override
			public void tabItemOnclick(int position) {
				if (position == 0) {
					listview.setSelection(0);// 直接跳到指定limit_item（从0开始）
				} else if (position == 1) {
					listview.setSelection(newsList.size());
				} else if (position == 2) {
					listview.setSelection(newsList.size() + noticeList.size());
				} else if (position == 3) {
					listview.setSelection(newsList.size() + noticeList.size() + lectureList.size());
				}
				// Keeps onScroll from overriding the tapped tab, since after the jump the first
				// visible row can lie in an earlier section when the list cannot scroll that far.
				isScroll = false;
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem < newsList.size() && isScroll) {
					scrolltab.setCurrentItem(0);
				} else if (firstVisibleItem >= newsList.size()
						&& firstVisibleItem < newsList.size() + noticeList.size() && isScroll) {
					scrolltab.setCurrentItem(1);
				} else if (firstVisibleItem >= newsList.size() + noticeList.size()
						&& firstVisibleItem < newsList.size() + noticeList.size() + lectureList.size() && isScroll) {
					scrolltab.setCurrentItem(2);
				} else if (firstVisibleItem >= newsList.size() + noticeList.size() + lectureList.size()
						&& firstVisibleItem < newsList.size() + noticeList.size() + lectureList.size()
								+ subjectList.size() && isScroll) {
					scrolltab.setCurrentItem(3);
				}
			}
		});
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the ListView, so scrolling and row clicks
				// still work.
				isScroll = true;
				return false;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Running bounds of each section. A row's index within its list is its position
				// minus the bound before it, so with 3 news and 2 notices, position 4 opens notice
				// 1. Positions at or past the total open nothing.
				int newslist_item = newsList.size();
				int noticelist_item = newsList.size() + noticeList.size();
				int lecturelist_item = newsList.size() + noticeList.size() + lectureList.size();
				int subjectlist_item = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
				if (position < newslist_item) {
					NewsCollectBean bean = newsList.get(position);
					Intent intent = new Intent(mContext, NLCNewsDetailActivity.class);
					intent.putExtra("newsid", bean.newsid);
					startActivity(intent);
				} else if (position >= newslist_item && position < noticelist_item) {
					NoticeCollectBean bean = noticeList.get(position - newslist_item);
					Intent intent = new Intent(mContext, NoticeDetailActivity.class);
					intent.putExtra("noticeid", bean.noticeid);
					startActivity(intent);
				} else if (position >= noticelist_item && position < lecturelist_item) {
					TrailerCollectBean bean = lectureList.get(position - noticelist_item);
					Intent intent = new Intent(mContext, LecturePreviewDetailActivity.class);
					intent.putExtra("trailerid", bean.trailerid);
					startActivity(intent);
				} else if (position >= lecturelist_item && position < subjectlist_item) {
					SubjectCollectBean bean = subjectList.get(position - lecturelist_item);
					String subjectid = bean.subjectid;
					Intent intent = new Intent(mContext, SubjectDetailActivity.class);
					intent.putExtra("subjectid", subjectid);
					// Subjects open with index 0 alongside the subject id.
					intent.putExtra("index", 0);
					startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		// State 0 is shown while the four requests are out.
		progress.setState(0);
		String news_url = "https://app.library.example/app/user/news/mypraise";
		// Each reply fills only its own list, so the final rows do not depend on the order in
		// which the four replies arrive.
		GetData.getPraiseData(handler, news_url, CountryLibraryApplication.token, newsPraise, newsPraise_failure);
		String notice_url = "https://app.library.example/app/user/notice/mypraise";
		GetData.getPraiseData(handler, notice_url, CountryLibraryApplication.token, noticePraise, noticePraise_failure);
		String lecture_url = "https://app.library.example/app/user/trailer/mypraise";
		GetData.getPraiseData(handler, lecture_url, CountryLibraryApplication.token, trailerPraise,
				trailerPraise_failure);
		String subject_url = "https://app.library.example/app/user/subject/mypraise";
		GetData.getPraiseData(handler, subject_url, CountryLibraryApplication.token, subjectPraise,
				subjectPraise_failure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			FavourActivity.this.finish();
			break;
		case R.id.clear_all:
			// The clear-all link only asks for confirmation; the clear requests go out from the
			// clear branch below.
			showAlterDialog();
			break;
		// clear and cancle are buttons inside the dialog, wired to this same listener in
		// showAlterDialog.
		case R.id.clear:
			dialog.dismiss();
			// Only categories that currently have items get a clear request, so with all lists
			// empty nothing is sent and the label stays as it is.
			if (newsList.size() > 0) {
				String news_url = "https://app.library.example/app/user/news/praise/clear";
				GetData.clearPraiseData(handler, news_url, CountryLibraryApplication.token, clearnewsPraise);
			}
			if (noticeList.size() > 0) {
				String notice_url = "https://app.library.example/app/user/notice/praise/clear";
				GetData.clearPraiseData(handler, notice_url, CountryLibraryApplication.token, clearnoticePraise);
			}
			if (lectureList.size() > 0) {
				String lecture_url = "https://app.library.example/app/user/trailer/praise/clear";
				GetData.clearPraiseData(handler, lecture_url, CountryLibraryApplication.token, cleartrailerPraise);
			}
			if (subjectList.size() > 0) {
				String subject_url = "https://app.library.example/app/user/subject/praise/clear";
				GetData.clearPraiseData(handler, subject_url, CountryLibraryApplication.token, clearsubjectPraise);
			}
			break;
		case R.id.cancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 清空所有点赞列表
	 */
	public void showAlterDialog() {
		// Inflates a fresh dialog view each time and registers this activity as the buttons'
		// listener, so their clicks land in onClick.
		View view = View.inflate(mContext, R.layout.dialog_praise, null);
		TextView clear = (TextView) view.findViewById(R.id.clear);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		clear.setOnClickListener(this);
		cancle.setOnClickListener(this);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Set after show so the dialog window wraps its content in both directions.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper; every
	 * change to the four lists happens in this method.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case newsPraise:
				// The reply must be a JSON array string. Each element is re-serialised and turned
				// into a bean by Gson, and null beans are skipped. On a JSONException the error is
				// only logged, and the adapter, label and overlay are not updated.
				result = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						Gson gson = new Gson();
						NewsCollectBean bean = gson.fromJson(object.toString(), NewsCollectBean.class);
						if (bean != null) {
							newsList.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					// The label counts all four lists, since it covers every section. If this
					// reply is empty while the others are pending, len is 0 and the overlay shows
					// state 1 until a later reply with items sets 2.
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case noticePraise:
				// Same parsing and refresh as the news case, into noticeList.
				result = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						Gson gson = new Gson();
						NoticeCollectBean bean = gson.fromJson(object.toString(), NoticeCollectBean.class);
						if (bean != null) {
							noticeList.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case trailerPraise:
				// Same parsing and refresh as the news case, into lectureList.
				result = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						Gson gson = new Gson();
						TrailerCollectBean bean = gson.fromJson(object.toString(), TrailerCollectBean.class);
						if (bean != null) {
							lectureList.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case subjectPraise:
				// Same parsing and refresh as the news case, into subjectList.
				result = (String) msg.obj;
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						Gson gson = new Gson();
						SubjectCollectBean bean = gson.fromJson(object.toString(), SubjectCollectBean.class);
						if (bean != null) {
							subjectList.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case clearnewsPraise:
				result = (String) msg.obj;
				try {
					// The clear reply must be a JSON object with a boolean result. Only true
					// empties newsList, and the total and overlay are recomputed either way.
					JSONObject object = new JSONObject(result);
					boolean codeValue = (Boolean) object.get("result");
					if (codeValue) {
						newsList.clear();
						adapter.notifyDataSetChanged();
					}
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case clearnoticePraise:
				// Same as the news clear, applied to noticeList.
				result = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(result);
					boolean codeValue = (Boolean) object.get("result");
					if (codeValue) {
						noticeList.clear();
						adapter.notifyDataSetChanged();
					}
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case cleartrailerPraise:
				// Same as the news clear, applied to lectureList.
				result = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(result);
					boolean codeValue = (Boolean) object.get("result");
					if (codeValue) {
						lectureList.clear();
						adapter.notifyDataSetChanged();
					}
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case clearsubjectPraise:
				// Same as the news clear, applied to subjectList.
				result = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(result);
					boolean codeValue = (Boolean) object.get("result");
					if (codeValue) {
						subjectList.clear();
						adapter.notifyDataSetChanged();
					}
					int len = newsList.size() + noticeList.size() + lectureList.size() + subjectList.size();
					num.setText("共" + len + "条");
					if (len == 0) {
						progress.setState(1);
					} else {
						progress.setState(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case newsPraise_failure:
			case noticePraise_failure:
			case trailerPraise_failure:
			case subjectPraise_failure:
				// Any one failed load sets state 2 whatever the lists hold and shows a message.
				// Lists already filled by other replies stay as they are.
				progress.setState(2);
				CommonUtils.show(mContext, "获取数据失败");
				break;

			default:
				break;
			}
		}
	};
}
