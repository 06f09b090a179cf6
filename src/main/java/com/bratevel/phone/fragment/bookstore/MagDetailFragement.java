/*
 * Shows the detail page of one magazine issue and drives its purchase, favourite and download
 * actions. loadDetailTask fetches the issue in an AsyncTask, and handlerData fills the views,
 * stores the issue in subBean and starts the article, back-issue and recommendation loads.
 * Downloads run on two tracks: the whole issue, keyed by magazineId, and the "tw" file, keyed by
 * "tw" plus magazineId. Each track's state is kept in three places that the click handlers update
 * together: the offlineBean row, the DBHanlderDao table and FileDownManager. MIFileDownManager is
 * registered with the shared FileDownManager in initDataBeforeView and removed in onDestroyView;
 * it posts download events back through handler. Navigation and login go through
 * MagDetailFragementInterface, which the host must set before any click that uses it.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownLoad;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.handler.JsonHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.ArticleItemBean;
import com.bratevel.phone.bean.CommentBean;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.bean.MagzineBean;
import com.bratevel.phone.bean.MagzineSubBean;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.PaymentBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BuyPopuwindowUtil;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.Log;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ProvideData;
import com.bratevel.phone.util.PublicDialogUtil;
import com.bratevel.phone.util.ShareUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.DetailDownloadLayout;
import com.bratevel.phone.view.MyGridView;
import com.bratevel.phone.view.TwoWayView;
import com.bratevel.util_library.FileSizeUtil;

import java.util.ArrayList;

public class MagDetailFragement extends BaseFragment {
	private ImageView titleLeftIv;
	private ImageView storeIv, followIv, shareIv;
	private ScrollView scrollView;
	private View topRl;
	private ImageView magPicIv, commentHeandIv;
	private PublicDialogUtil dialogUtil;
	/**
	 * The one running detail load; loadDetailTask replaces it, and cancelDetailTask cancels it and
	 * clears it to null.
	 */
	private AsyncTask<Void, Void, MagzineBean> loadMagzineBeanTask;
	private TextView magTitleTv, magIssueTv, zhouqiDateTv, banquanTv;
	private DetailDownloadLayout buyRl;
	/**
	 * The issue on screen. It stays null until the first successful detail load, and most handlers
	 * return early while it is null. The download listener compares event keys with its
	 * magazineId.
	 */
	private MagzineSubBean subBean;
	private TextView zhankaiTv, jianjieTv, commentTv, moreCommentTv, commentUserTv;
	/**
	 * Line count of the description, measured in handlerData right after the text is set;
	 * showHiddeJianjie uses it to expand the text to full height.
	 */
	private int lineCount;
	private MyGridView overbuyGv;
	private BuyPopuwindowUtil popuwindowUtil;
	private RecommendAdapter recommendAdapter;
	private LoadDataManager dataManager;
	private AsyncTask<Void, Void, InfoEntryBean> favFollowTask;
	/**
	 * 1 to add, 2 to remove. It is set before the favourite or follow task starts and read by both
	 * its background and post-execute steps.
	 */
	private int handle;
	private LinearLayout overLl;
	private View overLineV;
	private TwoWayView overdueTwv;
	private OverdueAdapter overdueAdapter;
	private AsyncTask<Void, Void, InfoEntryBean> loadOverdueTask;
	private View articleLineV;
	private LinearLayout artivleLl;
	private LinearLayout articleTextLl;
	private AsyncTask<Void, Void, ArticleItemBean> loadAritcleTask;
	/**
	 * Database row of the current issue's downloads, or null when none exists. checkDownloadStatus
	 * and a finished loadOfflineBeanTask reload it, and the click handlers change its states in
	 * place.
	 */
	private OfflineMagSubBean offlineBean;
	protected CommentBean commentBean;
	private LinearLayout commentLl;
	private DBHanlderDao dbDao;
	/**
	 * Request code for BuyActivity; onActivityResult reacts only when this code comes back with
	 * result code 10001.
	 */
	private int REQUESTCODE = 10000;
	private boolean showComment;
	private FileDownManager fManager;
	/**
	 * Listener registered with the shared FileDownManager; it must be removed again, as
	 * onDestroyView does, or the manager keeps calling into this fragment.
	 */
	private MIFileDownManager iFileManager;

	
	/**
	 * Bound to the looper of the thread that creates the fragment; download callbacks are posted
	 * through it so that view updates run on that thread.
	 */
	private Handler handler = new Handler();
	private AsyncTask<Void, Void, OfflineMagBean> loadOfflineMagBeanTask;
	private String magazineId;
	private TextView moreTv;
	private AsyncTask<Void, Void, InfoEntryBean> recommendTask;
	/**
	 * Dereferenced without a null check in the click listener and the login dialog, so it must be
	 * set before those can fire.
	 */
	MagDetailFragementInterface magDetailFragementInterface;
	/**
	 * Pending check of whether the brand allows downloading without login; a new check cancels the
	 * previous one first.
	 */
	private AsyncTask<Void, Void, String> canDownWithoutLogin;

	public void setMagDetailFragementInterface(MagDetailFragementInterface magDetailFragementInterface) {
		this.magDetailFragementInterface = magDetailFragementInterface;
	}

	/**
	 * Callbacks the host uses to switch screens: login, comments, going back, and the full article
	 * list of a magazine id.
	 */
	public interface MagDetailFragementInterface {
		void showLoginFragment();

		void showCommentFragment(String magazineId);

		void goBack();

		void showMoreArticleFragment(String magazineId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent and kept in rootView before the base
		// implementation runs; the returned view is whatever the base returns.
		rootView = inflater.inflate(R.layout.fragment_magdetail, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Sends a SHARE_ACTION broadcast carrying the issue title, thumbnail, a share URL built from
	 * the magazineId and a fixed text, for a receiver elsewhere to handle. A null bean is only
	 * logged, and nothing is sent.
	 */
	private void sendBroadcastShare(MagzineSubBean subBean2) {
		if (subBean2 == null) {
			Log.debug("获取杂志信息为空");
			return;
		}
		Intent intent = new Intent();
		intent.setAction("SHARE_ACTION");
		intent.putExtra("SHARE_TITLE", subBean2.title);
		intent.putExtra("SHARE_IMAGE_URL", subBean2.thumbnail);
		intent.putExtra("SHARE_WEB_URL", ShareUtil.getMagShareUrl(act, subBean2.magazineId));
		intent.putExtra("SHARE_CONTENT", "来自「国家数字图书馆」的分享");
		getActivity().sendBroadcast(intent);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Each time the fragment is shown again, the current issue is reloaded and both download
		// tracks are re-read from the database, because downloads and purchases may have changed
		// while it was hidden.
		if (!hidden && subBean != null) {
			loadDetailTask(subBean.magazineId);
		}
		if (!hidden) {
			checkDownloadStatus();
		}
		if (!hidden) {
			handlerStoreState();
		}

	}

	/**
	 * Logged in means the stored user id is not empty.
	 */
	private boolean isLogin() {
		return !TextUtils.isEmpty(PreferencesUtil.getUserId(getActivity()));
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();

		// Precondition: the arguments bundle must carry "magazineId"; loadDataAfterView loads that
		// id.
		magazineId = getArguments().getString("magazineId");
		dbDao = DBHanlderDao.getInstance(act);

		dataManager = LoadDataManager.getInstance(act);
		fManager = FileDownManager.getInstance();
		iFileManager = new MIFileDownManager();
		// Registration is undone in onDestroyView.
		fManager.addIFileDownManger(iFileManager);
		dialogUtil = new PublicDialogUtil(act);
		// A popup item of type 0 starts an online purchase in BuyActivity, and type 1 pays with a
		// card of bean.cardtype.
		popuwindowUtil = new BuyPopuwindowUtil(act) {
			@Override
			protected void onPopuItemClick(PaymentBean bean, int position) {
				super.onPopuItemClick(bean, position);
				if (bean.type == 0) {
					// The position picks what is bought. Position 0 gives owner "mag", this
					// magazineId and month 0. Position 1 gives owner "submag", the brandId and
					// month 6. Any higher position gives the brandId and month 12.
					int month = 0;
					String owner = "submag";
					String ownerId = subBean.magazineId;
					if (position == 0) {
						owner = "mag";
						ownerId = subBean.magazineId;
					} else {
						ownerId = subBean.brandId;
						if (position == 1)
							month = 6;
						else
							month = 12;
					}
					String jsonData = JsonHandler.getBuyJsonData(act, null, owner, ownerId, month);
					Intent intent = new Intent(act, BuyActivity.class);
					intent.putExtra("jsonData", jsonData);
					// The result comes back to onActivityResult under REQUESTCODE.
					startActivityForResult(intent, REQUESTCODE);
				} else if (bean.type == 1) {
					buyForCard(bean.cardtype);
				}
			}
		};
	}

	/**
	 * Buys this issue with a card in the background. The layout is marked bought only when the
	 * reply has status 1; any other reply shows its error, and a null reply shows nothing.
	 */
	private void buyForCard(final String cardType) {
		new AsyncTask<Void, Void, InfoEntryBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}

			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				return dataManager.buyMagByCard(subBean.magazineId, cardType);
			}

			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				// Progress was hidden first, so a cancelled or failed call still clears the
				// spinner.
				if (isCancelled() || result == null) {
					return;
				}
				if (result.status == 1) {
					ToastUtil.show(act, R.string.buy_success);
					buyRl.hasBuyed(true);

				} else {
					ToastUtil.show(act, result.error);
				}

			}
		}.execute();
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		// This view is looked up through rootView, while the rest use the base class's
		// findViewById.
		titleLeftIv = (ImageView) rootView.findViewById(R.id.title_left_iv);
		storeIv = (ImageView) findViewById(R.id.at_detail_store_iv);
		followIv = (ImageView) findViewById(R.id.at_detail_follow_iv);
		// The follow button stays hidden; its click branch in the listener l does nothing.
		followIv.setVisibility(View.GONE);
		shareIv = (ImageView) findViewById(R.id.at_detail_share_iv);
		scrollView = (ScrollView) findViewById(R.id.fr_detail_sv);
		topRl = findViewById(R.id.fr_top_rl);
		magPicIv = (ImageView) findViewById(R.id.at_detail_piv_iv);
		magTitleTv = (TextView) findViewById(R.id.at_detail_title_tv);
		magIssueTv = (TextView) findViewById(R.id.at_detail_date_tv);
		buyRl = (DetailDownloadLayout) findViewById(R.id.at_detail_buynow_rl);
		zhouqiDateTv = (TextView) findViewById(R.id.fr_detail_zhouqi_tv);
		banquanTv = (TextView) findViewById(R.id.fr_detail_banquan_tv);
		articleTextLl = (LinearLayout) findViewById(R.id.fr_detail_article_text_ll);
		articleLineV = findViewById(R.id.at_artdetail_line);
		artivleLl = (LinearLayout) findViewById(R.id.at_detail_mag_ll);
		moreTv = (TextView) findViewById(R.id.at_detail_more_tv);
		overLl = (LinearLayout) findViewById(R.id.fr_detail_over_ll);
		overLineV = findViewById(R.id.fr_detail_over_line_v);
		overdueTwv = (TwoWayView) findViewById(R.id.at_detail_over_qikan_twv);
		overdueAdapter = new OverdueAdapter(act);
		overdueTwv.setAdapter(overdueAdapter);
		zhankaiTv = (TextView) findViewById(R.id.fr_detail_zhankai_tv);
		jianjieTv = (TextView) findViewById(R.id.fr_detail_jianjie_tv);
		moreCommentTv = (TextView) findViewById(R.id.fr_detail_more_comment_tv);
		commentLl = (LinearLayout) findViewById(R.id.fr_detail_comment_ll);
		commentTv = (TextView) findViewById(R.id.fr_detail_comment_tv);
		commentHeandIv = (ImageView) findViewById(R.id.fr_detail_comment_head_iv);
		commentUserTv = (TextView) findViewById(R.id.fr_detail_comment_user_tv);
		overbuyGv = (MyGridView) findViewById(R.id.at_detail_overbuy_gv);
		overbuyGv.setFocusable(false);
		recommendAdapter = new RecommendAdapter(act);
		overbuyGv.setAdapter(recommendAdapter);

		titleLeftIv.setOnClickListener(l);
		storeIv.setOnClickListener(l);
		followIv.setOnClickListener(l);
		shareIv.setOnClickListener(l);
		magPicIv.setOnClickListener(l);
		buyRl.setOnclick(myOnclick);
		moreTv.setOnClickListener(l);
		commentLl.setOnClickListener(l);
		moreCommentTv.setOnClickListener(l);

		/**
		 * 往期杂志 滚动加载更多
		 */
		overdueTwv.setOnScrollListener(new TwoWayView.OnScrollListener() {
			int totalItemCount;
			private int scrollState;

			@Override
			public void onScrollStateChanged(TwoWayView view, int scrollState) {
				if (overDueBean != null && !TextUtils.isEmpty(overDueBean.nexturl)) {
					int lastVisiblePosition = view.getLastVisiblePosition();
					if (lastVisiblePosition == totalItemCount - 1) {
						loadOverdueTask(1, overDueBean.nexturl);
					}
				}
				// The adapter is refreshed only on a change into state 0, not on repeats of that
				// state.
				if (scrollState == 0 && this.scrollState != scrollState) {
					overdueAdapter.notifyDataSetChanged();
				}
				this.scrollState = scrollState;

			}

			@Override
			public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Cached here because onScrollStateChanged does not receive the item count.
				this.totalItemCount = totalItemCount;
			}
		});
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// First load of the id taken from the arguments.
		loadDetailTask(magazineId);
	}
	/**
	 * Cancelling fires the task's onCancelled, which hides the progress.
	 */
	private void cancleDownWithoutLogin(){
		if (canDownWithoutLogin!=null) {
			canDownWithoutLogin.cancel(true);
			canDownWithoutLogin=null;
		}
	}
	/**
	 * 获取是否免登陆下载
	 * @param brandId
	 * @param isTw
	 */
	protected void getCanDownWithoutLogin(final String brandId, final boolean isTw) {
		cancleDownWithoutLogin();
		canDownWithoutLogin=new AsyncTask<Void, Void, String>(){
			protected void onPreExecute() {
				showLoadProgress();
			};
			@Override
			protected String doInBackground(Void... params) {
				return dataManager.getCandownWithoutLogin(brandId);
			}
			@Override
			protected void onCancelled() {
				super.onCancelled();
				hideLoadProgress();
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					return;
				}
				hideLoadProgress();
				if ("1".equals(result)) {
					showLoginDialog();
				}else {
					loadOfflineBeanTask(subBean, isTw);
				}
			}
		};
		canDownWithoutLogin.execute();
	}

	/**
	 * Renders a loaded issue and starts the loads that depend on it. The same fragment is reused
	 * when a recommended or back issue is tapped, so every view is rewritten here rather than
	 * added to.
	 */
	private void handlerData(MagzineSubBean subBean) {
		// The page jumps back to the top, since the content now belongs to a different issue.
		scrollView.scrollTo(0, 0);
		// Must be set before checkDownloadStatus below, which reads the field.
		this.subBean = subBean;
		BitmapLoadUtil.setBackgroundToBlur(topRl, subBean.thumbnail_small);
		BitmapLoadUtil.display(magPicIv, subBean.thumbnail_small);
		magTitleTv.setText(subBean.title);
		magIssueTv.setText(subBean.issue);
		if (subBean.isFollow == 1) {
			storeIv.setSelected(true);
		} else {
			storeIv.setSelected(false);
		}
		// The buy state comes from the magazine data: "1" when the user has bought this issue.
		buyRl.hasBuyed("1".equals(subBean.purchased));
		checkDownloadStatus();
		popuwindowUtil.setdata(subBean.pbs);
		jianjieTv.setSingleLine(false);
		jianjieTv.setText(subBean.des);
		jianjieTv.setTag("hide");
		// More than three lines collapses the text. For example, a count of 5 sets 3 lines, tag
		// "hide" and shows the toggle. A count of 3 or fewer removes both toggle listeners.
		lineCount = jianjieTv.getLineCount();
		if (lineCount > 3) {
			jianjieTv.setLines(3);
			jianjieTv.setOnClickListener(l);
			zhankaiTv.setOnClickListener(l);
			zhankaiTv.setVisibility(View.VISIBLE);
			zhankaiTv.setText(R.string.zhankai);
		} else {
			zhankaiTv.setVisibility(View.GONE);
			jianjieTv.setOnClickListener(null);
			zhankaiTv.setOnClickListener(null);
		}
		zhouqiDateTv.setText("周期：" + subBean.period + "  日期：" + subBean.pubDate);
		banquanTv.setText("版权：" + subBean.press);
		loadArticleTask(subBean.magazineId);
		// Back issues are loaded only for the first issue shown; switching issues keeps the list
		// and paging state already loaded.
		if (overDueBean == null) {
			loadOverdueTask(0, subBean.brandId);
		}
		doRecommendTask(subBean.magazineId);
	}

	/**
	 * Rebuilds both download tracks of the layout from the database row. Both buttons are first
	 * made clickable, and with no issue loaded nothing else changes.
	 */
	private void checkDownloadStatus(){
		buyRl.setDownloadClickAble(true,true);
		buyRl.setDownloadClickAble(true, false);
		if (subBean == null) {
			return;
		}
		dbDao = DBHanlderDao.getInstance(act);
		offlineBean = dbDao.getOffmagzineById(subBean.magazineId);
		// With no row, both tracks show status -1, and the "tw" track is offered only when
		// hasArtFile is 1.
		if (offlineBean == null) {
			buyRl.setDownStatus(-1, false);
			buyRl.setDownStatus(-1, true);
			if (subBean.hasArtFile == 1) {
				buyRl.hasTw(true);
			} else
				buyRl.hasTw(false);
			return;
		}
		int state = offlineBean.getState();
		// Any started download shows the percentage of bytes already on disk.
		if (state != FileDownManager.DOWN_NONE) {
			buyRl.setProgress("", getDownloadProgress(), false);
		}
		buyRl.setDownStatus(state, false);
		int twRead = offlineBean.getTwRead();
		// If the issue now has an article file but the row was not marked, the row is marked
		// twRead 1 and saved, so the "tw" track is shown from then on.
		if (offlineBean != null && twRead != 1 && subBean.hasArtFile == 1) {
			offlineBean.setTwRead(1);
			dbDao.updateOfflineMagSubBean(offlineBean, true);
			twRead = 1;
		}
		if (twRead == 1) {
			buyRl.hasTw(true);
			int state_tuwen = offlineBean.getState_tuwen();
			if (state_tuwen != -1) {
				buyRl.setProgress("", getDownloadProgressTuwen(), true);
			}
			buyRl.setDownStatus(state_tuwen, true);
		} else {
			buyRl.hasTw(false);
		}
		// A completed download shows the reading progress instead, with the has_read label,
		// replacing the progress set above.
		if (offlineBean.getState() == FileDownManager.DOWN_OVER) {
			buyRl.setProgress(getString(R.string.has_read), offlineBean.getReadProgress(), false);
		}
		if (twRead == 1 && offlineBean.getState_tuwen() == FileDownManager.DOWN_OVER) {
			buyRl.setProgress(getString(R.string.has_read), offlineBean.getReadProgress_tuwen(), true);
		}

	}

	/**
	 * Bytes on disk at the row's path compared with the expected file size; offlineBean must not
	 * be null.
	 */
	private int getDownloadProgress() {
		return FileSizeUtil.getProgress(FileSizeUtil.getFileSizes(offlineBean.getPath()), offlineBean.getFileSize());
	}

	private int getDownloadProgressTuwen() {
		return FileSizeUtil.getProgress(FileSizeUtil.getFileSizes(offlineBean.getPath_tuwen()),
				offlineBean.getFileSize_tuwen());
	}

	/**
	 * One listener for all plain views, dispatching on the view id.
	 */
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_left_iv) {
				magDetailFragementInterface.goBack();
			} else if (id == R.id.at_detail_store_iv) {
				addOrDeleteFavorite();// 修改收藏事件
			} else if (id == R.id.at_detail_follow_iv) {
				// 关注按钮已隐藏，不处理点击
			} else if (id == R.id.at_detail_share_iv) {
				if (subBean != null) {
					sendBroadcastShare(subBean);
				}
			} else if (id == R.id.at_detail_more_tv) {
				if (subBean == null) {
					return;
				}
				magDetailFragementInterface.showMoreArticleFragment(subBean.magazineId);
			} else if (id == R.id.fr_detail_jianjie_tv) {
				showHiddeJianjie();
			} else if (id == R.id.fr_detail_zhankai_tv) {
				showHiddeJianjie();
			} else if (id == R.id.fr_detail_comment_ll) {
				if (subBean != null) {
					magDetailFragementInterface.showCommentFragment(subBean.magazineId);
					showComment = true;
				}
			} else if (id == R.id.fr_detail_more_comment_tv) {
				if (subBean != null) {
					magDetailFragementInterface.showCommentFragment(subBean.magazineId);
					showComment = true;
				}
			} else if (id == R.id.at_detail_piv_iv) {
				// The cover opens the PDF reader only when the whole-issue download is complete.
				if (offlineBean != null) {
					int state = offlineBean.getState();
					if (state == FileDownManager.DOWN_OVER) {
						OpenTargetActivityUtils.openReaderPdfActivity(act, offlineBean.getFileId(),
								offlineBean.getTitle(), offlineBean.getPath(), offlineBean.getThumbnailURL());
					}
				}
			}
		}
	};
	/**
	 * Handles the three buttons of the download layout: buy, the whole-issue track (clickYb) and
	 * the "tw" track (clickTw).
	 */
	private DetailDownloadLayout.Onclick myOnclick = new DetailDownloadLayout.Onclick() {
		@Override
		public void buy(View v) {
			if (subBean == null) {
				return;
			}
			// When a login is needed, the dialog is shown instead of the payment popup.
			if (ConstantUtil.needLogin(act)) {
				showLoginDialog();
				return;
			}
			if (!popuwindowUtil.isShowing()) {
				popuwindowUtil.showPopuWindow(buyRl.getBuyView());
			}
		}

		@Override
		public void clickYb(View view) {
			if (subBean == null) {
				return;
			}
			// With no row, or a row in DOWN_NONE, a new download is queued. Otherwise the state
			// cycles: DOWN_ING or DOWN_WAIT pauses, DOWN_PAUSE resumes with getDownState, and
			// DOWN_OVER opens the reader. Each step updates the layout, the row in memory, the
			// manager and the database together, so that later clicks and checkDownloadStatus
			// agree.
			if (offlineBean==null||offlineBean.getState()==FileDownManager.DOWN_NONE) {
				loadOfflineBeanTask(subBean,false);
			}else {
				int state = offlineBean.getState();
				if (state == FileDownManager.DOWN_ING) {
					buyRl.setDownStatus(0, false);
					offlineBean.setState(FileDownManager.DOWN_PAUSE);
					// The manager keys the whole-issue task by the plain file id.
					fManager.cancelTask(offlineBean.getFileId());
					dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(), FileDownManager.DOWN_PAUSE, false);
				} else if (state == FileDownManager.DOWN_PAUSE) {
					int downState = getDownState();
					buyRl.setDownStatus(downState, false);
					offlineBean.setState(downState);
					fManager.startTask(offlineBean.getFileId());
					dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(), downState, false);
				} else if (state == FileDownManager.DOWN_WAIT) {
					buyRl.setDownStatus(0, false);
					offlineBean.setState(FileDownManager.DOWN_PAUSE);
					fManager.cancelTask(offlineBean.getFileId());
					dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(), FileDownManager.DOWN_PAUSE, false);
				} else if (state == FileDownManager.DOWN_OVER) {// 本地阅读
					OpenTargetActivityUtils.openReaderPdfActivity(act, offlineBean.getFileId(), offlineBean.getTitle(),
							offlineBean.getPath(), offlineBean.getThumbnailURL());
				}
			}

		}

		@Override
		public void clickTw(View view) {
			if (subBean == null) {
				return;
			}
			// A new "tw" download first checks login. If a login is needed, the server decides
			// whether this brand may still download; otherwise the download is queued at once.
			if (offlineBean==null||offlineBean.getState_tuwen()==FileDownManager.DOWN_NONE) {
				if (ConstantUtil.needLogin(act)) {
					getCanDownWithoutLogin(subBean.brandId,true);
				}else {
					loadOfflineBeanTask(subBean,true);
				}
			}else {
				int state = offlineBean.getState_tuwen();
				if (state == FileDownManager.DOWN_ING) {
					buyRl.setDownStatus(0, true);
					// The manager keys this track with the "tw" prefix, but the database row uses
					// the plain file id together with the true flag.
					fManager.cancelTask("tw" + offlineBean.getFileId());
					offlineBean.setState_tuwen(FileDownManager.DOWN_PAUSE);
					dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(), FileDownManager.DOWN_PAUSE, true);
				} else if (state == FileDownManager.DOWN_PAUSE) {
					int downState = getDownState();
					buyRl.setDownStatus(downState, true);
					fManager.startTask("tw" + offlineBean.getFileId());
					offlineBean.setState_tuwen(downState);
					dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(), downState, true);
				} else if (state == FileDownManager.DOWN_WAIT) {
					buyRl.setDownStatus(0, true);
					fManager.cancelTask("tw" + offlineBean.getFileId());
					offlineBean.setState_tuwen(FileDownManager.DOWN_PAUSE);
					dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(), FileDownManager.DOWN_PAUSE, true);
				} else if (state == FileDownManager.DOWN_OVER) {// 本地阅读
					// A completed "tw" download opens a different reader, by file id only.
					OpenTargetActivityUtils.openJXOffLineSweepReaderActivity(act, offlineBean.getFileId());
				}
			}
			
			
		}
	};

	/**
	 * The view tag records the current mode. "hide" expands the text to lineCount lines; any other
	 * tag collapses it back to 3.
	 */
	private void showHiddeJianjie() {
		if (subBean == null) {
			return;
		}
		if (jianjieTv.getTag().equals("hide")) {
			jianjieTv.setLines(lineCount);
			jianjieTv.setTag("show");
			zhankaiTv.setText(R.string.shouqi);
		} else {
			jianjieTv.setLines(3);
			jianjieTv.setTag("hide");
			zhankaiTv.setText(R.string.zhankai);
		}
	}

	private void share() {
		if (subBean == null) {
			return;
		}
		String thumbnail = subBean.thumbnail;
		BitmapLoadUtil.getBitmapLocalPath(getActivity(), thumbnail);
		String title = subBean.title;
	}

	/**
	 * Only a REQUESTCODE result with code 10001 marks the issue bought; every other result is
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE && resultCode == 10001) {
			
			buyRl.hasBuyed(true);
		}
	}

	/**
	 * Cancels the fragment's own tasks, closes the payment popup and unregisters the download
	 * listener before the views go away.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelDetailTask();
		cancelFavFollowTask();
		cancelArticleTask();
		cancelOverDueTask();
		cancelRecommendTask();
		hidePopuwindowUtil();
		fManager.removeIFileDownManger(iFileManager);
	}

	private void hidePopuwindowUtil() {
		if (popuwindowUtil != null && popuwindowUtil.isShowing()) {
			popuwindowUtil.hidePopuWindow();
		}
	}

	private void cancelDetailTask() {
		if (loadMagzineBeanTask != null) {
			loadMagzineBeanTask.cancel(true);
		}
		loadMagzineBeanTask = null;
	}

	/**
	 * Loads one issue by id for the first show, for each reshow and for taps in both adapters.
	 * Each call cancels the previous load, so only the latest issue is rendered. A reply with
	 * status 1 goes to handlerData, and any other reply shows its error.
	 */
	private void loadDetailTask(final String magId) {
		cancelDetailTask();
		loadMagzineBeanTask = new AsyncTask<Void, Void, MagzineBean>() {

			@Override
			protected MagzineBean doInBackground(Void... params) {

				return dataManager.getMagzineBean(magId);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}

			@Override
			protected void onPostExecute(MagzineBean magzineBean) {
				super.onPostExecute(magzineBean);
				// Progress is hidden before the cancel check, so the spinner also clears for a
				// null reply.
				hideLoadProgress();
				if (isCancelled() || magzineBean == null) {

					return;
				} else {
					if (magzineBean.status == 1) {
						handlerData(magzineBean.msb);
					} else {
						ToastUtil.show(act, magzineBean.error);
					}
				}
			}
		};
		loadMagzineBeanTask.execute();
	}

	/**
	 * Only the left button is overridden; it asks the host to show the login screen.
	 */
	private void showLoginDialog() {
		dialogUtil.showDialog(getResources().getString(R.string.please_login_sdk), "确定", "取消", new PublicDialogUtil.BtnClick() {
			@Override
			public void leftClick() {
				super.leftClick();
				magDetailFragementInterface.showLoginFragment();
			}
		});
	}

	
	/**
	 * Toggles the favourite from the button's current state: selected sends handle 2, unselected
	 * sends 1. The button is disabled while the request runs. On status 1 the selection flips and
	 * "store_action" is broadcast; otherwise the error is shown.
	 */
	private void addOrDeleteFavorite() {
		if (subBean == null) {
			return;
		}
		if (storeIv.isSelected()) {
			handle = 2;
		} else {
			handle = 1;
		}

		cancelFavFollowTask();
		favFollowTask = new AsyncTask<Void, Void, InfoEntryBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				storeIv.setClickable(false);
				showLoadProgress();

			}

			// A cancelled request still re-enables the button and hides progress.
			@Override
			protected void onCancelled() {
				super.onCancelled();
				hideLoadProgress();
				storeIv.setClickable(true);
			}

			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				// The username comes from the stored user info, read in the background thread.
				String username = PreferencesUtil.getUserInfo(act).username;
				
				return dataManager.postFav(username, subBean.magazineId, subBean.brandId, handle);
			}

			protected void onPostExecute(InfoEntryBean favBean) {
				super.onPostExecute(favBean);
				storeIv.setClickable(true);
				hideLoadProgress();
				if (isCancelled() || favBean == null) {
					return;
				}
				if (favBean.status == 1) {
					if (handle == 1) {
						storeIv.setSelected(true);
						ToastUtil.show(act, R.string.store_success);

					} else {
						storeIv.setSelected(false);
						ToastUtil.show(act, R.string.cancel_store_success);
					}
					act.sendBroadcast(new Intent("store_action"));
				} else {
					ToastUtil.show(act, favBean.error);
				}
			}
		};
		favFollowTask.execute();
	}

	private void cancelFavFollowTask() {
		if (favFollowTask != null) {
			favFollowTask.cancel(true);
		}
	}

	/**
	 * The same toggle for following the brand. It uses followIv, the stored user id and
	 * postFollow, and broadcasts "follow_action" on success.
	 */
	private void addOrDeleteFollow() {
		if (subBean == null) {
			return;
		}
		if (followIv.isSelected()) {
			handle = 2;
		} else {
			handle = 1;
		}

		cancelFavFollowTask();
		favFollowTask = new AsyncTask<Void, Void, InfoEntryBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				followIv.setClickable(false);
				showLoadProgress();
			}

			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				String userId = PreferencesUtil.getUserId(act);
				return dataManager.postFollow(userId, subBean.brandId, handle);
			}

			protected void onPostExecute(InfoEntryBean followBean) {
				super.onPostExecute(followBean);
				followIv.setClickable(true);
				hideLoadProgress();
				if (isCancelled() || followBean == null) {
					return;
				}
				if (followBean.status == 1) {
					if (handle == 1) {
						followIv.setSelected(true);
						ToastUtil.show(act, R.string.follow_success);
					} else {
						followIv.setSelected(false);
						ToastUtil.show(act, R.string.cancel_follow_success);
					}
					act.sendBroadcast(new Intent("follow_action"));
				} else {
					Toast.makeText(act, followBean.error, Toast.LENGTH_SHORT).show();
				}
			}
		};
		favFollowTask.execute();
	}

	public void cancelArticleTask() {
		if (loadAritcleTask != null) {
			loadAritcleTask.cancel(true);
		}
		loadAritcleTask = null;
	}

	/**
	 * Lists at most three articles of the issue. With 5 articles, count is 3 and the "more" link
	 * is shown; with 2, both are listed and the link is hidden. An empty list or a status other
	 * than 1 hides the whole section.
	 */
	public void loadArticleTask(final String magId) {
		cancelArticleTask();
		loadAritcleTask = new AsyncTask<Void, Void, ArticleItemBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ArticleItemBean doInBackground(Void... params) {
				ArticleItemBean articleBeansBuyMagId = dataManager.getArticleBeansBuyMagId(magId, true);
				return articleBeansBuyMagId;
			}

			@Override
			protected void onPostExecute(ArticleItemBean result) {
				super.onPostExecute(result);
				if (isCancelled() || result == null) {
					return;
				}
				if (result.status == 1) {
					final ArrayList<ListItemSubBean> mArticleList = (ArrayList<ListItemSubBean>) result.mArticleList;
					// With more than one child, every child except the last is removed.
					int childCount = artivleLl.getChildCount();
					if (childCount > 1) {
						for (int i = childCount - 2; i >= 0; i--) {
							View child = artivleLl.getChildAt(i);
							artivleLl.removeView(child);
						}
						System.gc();
					}
					if (mArticleList.size() > 0) {
						setArtcleVisiable(View.VISIBLE);
						int count = mArticleList.size();
						count = Math.min(3, count);
						if (count < mArticleList.size())
							moreTv.setVisibility(View.VISIBLE);
						else
							moreTv.setVisibility(View.GONE);
						// The list is then cleared completely before the new rows are added.
						artivleLl.removeAllViews();
						for (int i = 0; i < count; i++) {

							// This local subBean is the article item and hides the field of the
							// same name inside the loop.
							ListItemSubBean subBean = mArticleList.get(i);
							View subView = inflater.inflate(R.layout.view_detail_intro, null);
							// The row index is kept as the tag, and a click opens the reader at
							// that position. The full article list, not only the rows shown, is
							// handed over through ProvideData.ibLists.
							subView.setTag(i);
							subView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									int pos = Integer.parseInt("" + v.getTag());
									ProvideData.ibLists = mArticleList;
									OpenTargetActivityUtils.openNewSweepReaderActivity(act, pos);
								}
							});
							TextView titleTv = (TextView) subView.findViewById(R.id.view_title_tv);
							String title = subBean.title;
							titleTv.setText(title);
							TextView introTv = (TextView) subView.findViewById(R.id.view_intro_tv);
							introTv.setText(subBean.des);
							artivleLl.addView(subView, i);
						}

					} else {
						setArtcleVisiable(View.GONE);
					}
				} else {
					setArtcleVisiable(View.GONE);
				}
			}
		};
		loadAritcleTask.execute();
	}

	private void setArtcleVisiable(int visible) {
		articleTextLl.setVisibility(visible);
		artivleLl.setVisibility(visible);
		articleLineV.setVisibility(visible);
	}

	/**
	 * Last back-issue reply; its nexturl drives paging, and while it is non-null, handlerData does
	 * not reload the list.
	 */
	private InfoEntryBean overDueBean;

	private void cancelOverDueTask() {
		if (loadOverdueTask != null)
			loadOverdueTask.cancel(true);
		loadOverdueTask = null;
	}

	/**
	 * Tag 0 loads the first page by brand id, replaces the adapter data and shows the section when
	 * the list is not empty. Tag 1 loads the page at the given URL and appends it. A failed first
	 * page hides the section, while a failed later page changes nothing on screen. Any non-null
	 * reply still becomes overDueBean.
	 */
	private void loadOverdueTask(final int tag, final String brandIdOrUrl) {
		cancelOverDueTask();
		loadOverdueTask = new AsyncTask<Void, Void, InfoEntryBean>() {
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
				if (tag == 0) {
					return dataManager.getOverdueMag(brandIdOrUrl);
				} else {
					return dataManager.getInfoEntryBean(brandIdOrUrl);
				}
			}

			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				if (isCancelled() || result == null)
					return;
				overDueBean = result;
				if (result.status == 1) {
					if (tag == 0) {
						overdueAdapter.setData(overDueBean.ibLists);
						if (overDueBean.ibLists != null && !overDueBean.ibLists.isEmpty())
							setOverdueVisiable(View.VISIBLE);
					} else {
						overdueAdapter.appendData(overDueBean.ibLists);
					}
					if (TextUtils.isEmpty(overDueBean.nexturl)) {

					}

				} else {
					if (tag == 0) {
						setOverdueVisiable(View.GONE);
					}
				}
			}
		};
		loadOverdueTask.execute();
	}

	private void setOverdueVisiable(int visible) {
		overLl.setVisibility(visible);
		overLineV.setVisibility(visible);
		overdueTwv.setVisibility(visible);
	}
	/**
	 * 加载离线杂志
	 * @param msbean
	 * @param isTw
	 */
	private synchronized void loadOfflineBeanTask(final MagzineSubBean msbean, final boolean isTw) {
		OfflineMagSubBean ofb = dbDao.getOffmagzineById(msbean.magazineId);
		if (ofb != null) {
			int downState = getDownState();
			if (isTw) {
				if (!TextUtils.isEmpty(ofb.getFile_tuwen())) {
					FileDownLoad fd = new FileDownLoad(act, "tw" + msbean.magazineId,
							ofb.getFile_tuwen(), ofb.getPath_tuwen(), true, 30,
							ofb.fileSize_tuwen);
					fManager.addTask(fd);
					buyRl.setDownStatus(downState, isTw);
					buyRl.setProgress("", 0, isTw);
					offlineBean.setState_tuwen(downState);
					dbDao.updateOfflineMagSubeanById(ofb.getFileId(), downState, isTw);
					return;
				}
			} else {
				if (!TextUtils.isEmpty(ofb.getUrl())) {
					FileDownLoad fd = new FileDownLoad(act, msbean.magazineId, ofb.getUrl(), ofb.getPath(), true, 30, ofb.fileSize);
					fManager.addTask(fd);
					buyRl.setDownStatus(downState, isTw);
					buyRl.setProgress("", 0, isTw);
					offlineBean.setState(downState);
					dbDao.updateOfflineMagSubeanById(ofb.getFileId(), downState, isTw);
					return;
				}
			}
		}
		// A device id is required before the server request; without one only a toast is shown.
		String udid = CommonBaseUtil.getUdid(act);
		if (udid == null) {
			ToastUtil.show(act, "无法获取到机器识别码...");
			return;
		}
		cancelRecommendTask();
		loadOfflineMagBeanTask = new AsyncTask<Void, Void, OfflineMagBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// This track's button stays disabled during the request; onCancelled and the end
				// of onPostExecute re-enable it.
				buyRl.setDownloadClickAble(false,isTw);
				showLoadProgress();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				buyRl.setDownloadClickAble(true,isTw);
			}
			protected OfflineMagBean doInBackground(Void... params) {
				return dataManager.getOfflineMagBean(msbean.magazineId);
			}

			protected void onPostExecute(OfflineMagBean offbean) {
				super.onPostExecute(offbean);
				hideLoadProgress();
				if (offbean == null || offbean.status != 1) {
					if (offbean != null) {
						ToastUtil.show(act, offbean.error);
					}
				} else {
					OfflineMagSubBean omsbean = offbean.omsbean;
					// The creation time is stored as the millisecond timestamp in decimal.
					omsbean.setCreateDate("" + System.currentTimeMillis());
					Log.debug("date = " + omsbean.getCreateDate());
					omsbean.setFileId(msbean.magazineId);
					omsbean.setSuperId(msbean.brandId);
					omsbean.setThumbnailURL(msbean.thumbnail_small);
					omsbean.setTitle(msbean.title);
					omsbean.setIssue(msbean.issue);
					String path = ConstantUtil.getMagFileNamePath(msbean.magazineId);
					omsbean.setPath(path);
					// The "tw" file path and the manager key both use the "tw" prefix on the
					// magazine id.
					String path_tuwen = ConstantUtil.getArtcleFileNamePath("tw" + msbean.magazineId);
					omsbean.setPath_tuwen(path_tuwen);
					omsbean.setFileType(1);
					omsbean.setTwRead(msbean.hasArtFile);
					int downState = getDownState();
					if (isTw) {
						omsbean.setState_tuwen(downState);
					} else {
						omsbean.setState(downState);
					}
					// A row that existed but lacked this track's URL is updated in place;
					// otherwise a new row is inserted.
					if (ofb != null) {
						dbDao.updateOfflineMagSubBean(omsbean,isTw);
						dbDao.updateOfflineMagSubeanById(ofb.getFileId(), downState, isTw);
					} else {
						dbDao.saveOfflineMagSubBean(omsbean);
					}
					if (isTw){
						FileDownLoad fd = new FileDownLoad(act, "tw" + msbean.magazineId,
								omsbean.getFile_tuwen(), path_tuwen, true, 30,
								omsbean.fileSize_tuwen);
						fManager.addTask(fd);
					}
					else{
						FileDownLoad fd = new FileDownLoad(act, msbean.magazineId, omsbean.getUrl(), path, true,
								30, omsbean.fileSize);
						fManager.addTask(fd);
					}
					// Reloads from the database so later clicks see the saved row. The row and the
					// layout are only updated when the magazine still is the one on screen, because
					// the user may have opened another magazine while the request was running.
					if (omsbean.getFileId().equals(subBean.magazineId)) {
						offlineBean = dbDao.getOffmagzineById(omsbean.getFileId());
						buyRl.setDownStatus(downState, isTw);
						buyRl.setProgress("", 0, isTw);
					}
					ToastUtil.show(act, "已添加下载...");
					// Reports the download count without waiting for or checking the reply.
					loadDownCount(msbean.magazineId, msbean.brandId);
				}
				buyRl.setDownloadClickAble(true,isTw);
			}
		};
		loadOfflineMagBeanTask.execute();
	}

	/**
	 * Fire-and-forget: the post runs on a new thread, and its result is dropped.
	 */
	private void loadDownCount(final String id, final String brandId) {
		new Thread() {

			@Override
			public void run() {
				dataManager.postDownCount(id, brandId);
			}
		}.start();

	}

	/**
	 * 1 when the manager reports getStartDown as true, otherwise 3; used as the state for every
	 * queued or resumed download.
	 */
	private int getDownState() {
		boolean startDown = fManager.getStartDown();
		return startDown ? 1 : 3;
	}

	public void cancelOfflineTask() {
		if (loadOfflineMagBeanTask != null) {
			loadOfflineMagBeanTask.cancel(true);
		}
		loadOfflineMagBeanTask = null;
	}

	/**
	 * Receives events for every download in the manager and reacts only to the two keys of the
	 * issue on screen. For example, with magazineId "123", key "tw123" updates the "tw" track and
	 * key "123" the whole-issue track.
	 */
	private class MIFileDownManager implements FileDownManager.IFileDownManager {

		@Override
		public void changeStatus(final String key, final int status) {
			if (subBean != null && (subBean.magazineId.equals(key) || ("tw" + subBean.magazineId).equals(key))) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A status change re-reads the row from the database instead of applying
						// the status directly.
						checkDownloadStatus();
					}
				});
			}

		}

		@Override
		public void getProgress(final String key, final int progress, String speed) {
			if (subBean != null && (subBean.magazineId.equals(key) || ("tw" + subBean.magazineId).equals(key))) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.startsWith("tw")) {
							buyRl.setProgress("", progress, true);
						} else
							buyRl.setProgress("", progress, false);
					}
				});
			}
		}

		@Override
		public void loadError(final String key, String error) {
			if (subBean != null && (subBean.magazineId.equals(key) || ("tw" + subBean.magazineId).equals(key))) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.startsWith("tw")) {
							// An error marks the track paused in memory and on the layout only;
							// the database row is left unchanged.
							offlineBean.setState_tuwen(FileDownManager.DOWN_PAUSE);
							buyRl.setDownStatus(0, true);
						} else {
							offlineBean.setState(FileDownManager.DOWN_PAUSE);
							buyRl.setDownStatus(0, false);
						}
					}
				});
			}
		}

	}

	public void cancelRecommendTask() {
		if (recommendTask != null) {
			recommendTask.cancel(true);
		}
		recommendTask = null;
	}

	/**
	 * Loads issues recommended for this one into the grid. Only a reply with status 1 replaces the
	 * data, so a failure keeps the previous recommendations.
	 */
	private void doRecommendTask(final String magId) {
		cancelRecommendTask();
		recommendTask = new AsyncTask<Void, Void, InfoEntryBean>() {
			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				return dataManager.getReCommendMag(magId);
			}

			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				if (isCancelled() || result == null) {
					return;
				}
				if (result.status == 1) {
					recommendAdapter.setData(result.ibLists);

				}
			}
		};
		recommendTask.execute();
	}

	private void handlerStoreState() {
	}

	/**
	 * Grid cells of recommended issues, reusing views through the holder in the tag. Tapping a
	 * cell loads that issue into this same fragment.
	 */
	private class RecommendAdapter extends RootAdapter<InfoEntrySubBean> {

		public RecommendAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.item_detail_overbuy, null);
				holder.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
				holder.titleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
				holder.dateTv = (TextView) convertView.findViewById(R.id.item_date_tv);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			final InfoEntrySubBean item = (InfoEntrySubBean) getItem(position);
			BitmapLoadUtil.display(holder.picIv, item.thumbnail_small);
			holder.titleTv.setText(item.title);
			holder.dateTv.setText(item.issue);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadDetailTask(item.magazineId);
				}
			});
			return convertView;
		}

		class HolderView {
			ImageView picIv;
			TextView titleTv;
			TextView dateTv;
		}
	}

	/**
	 * Horizontal cells of back issues, with only a cover and an issue label. Tapping a cell loads
	 * that issue into this same fragment.
	 */
	private class OverdueAdapter extends RootAdapter<InfoEntrySubBean> {

		public OverdueAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.item_detail_overdue, null);
				holder.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
				holder.dateTv = (TextView) convertView.findViewById(R.id.item_date_tv);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			final InfoEntrySubBean item = (InfoEntrySubBean) getItem(position);
			BitmapLoadUtil.display(holder.picIv, item.thumbnail_small);
			holder.dateTv.setText(item.issue);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadDetailTask(item.magazineId);
				}
			});
			return convertView;
		}

		class HolderView {
			ImageView picIv;
			TextView dateTv;
		}
	}
}
