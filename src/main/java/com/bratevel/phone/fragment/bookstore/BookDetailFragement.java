/*
 * Shows one book's detail screen. It loads the book by id in a background task and fills the
 * header, summary, buy/download control and recommendation grid from the result. From there the
 * user can favorite, buy (normally or by card) and download the book. subBean holds the book now
 * shown and gates almost every action, while offlineBean mirrors its local download record and
 * drives the download button. Setup runs through initDataBeforeView, initRootView and
 * loadDataAfterView. onDestroyView cancels the detail, recommendation, download-info and favorite
 * tasks and unregisters the download listener.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownLoad;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.handler.JsonHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.BuyActivity;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.BookBean;
import com.bratevel.phone.bean.BookSubBean;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.PaymentBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BuyPopuwindowUtil;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.PublicDialogUtil;
import com.bratevel.phone.util.ShareUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.DetailDownloadLayout;
import com.bratevel.phone.view.MyGridView;
import com.bratevel.util_library.FileSizeUtil;

/**
 * 书籍详情
 */
public class BookDetailFragement extends BaseFragment {
	private TextView magTitleTv, magIssueTv;
	private ImageView magPicIv;
	private TextView jianjieTv, zhankaiTv, zhouqiDateTv;
	private DetailDownloadLayout buyRl;
	private ImageView shareIv, storeIv, followIv;
	private ImageView titleLeftIv, commentHeandIv;
	private BookSubBean subBean;
	private MyGridView overbuyGv;
	private OverbuyAdapter overbuyAdapter;
	private LinearLayout commentLl;
	private TextView commentUserTv, commentTv;
	private DBHanlderDao dbDao;
	private AsyncTask<Void, Void, InfoEntryBean> addOrDeleteFavoriteTask;
	/**
	 * 1 when the next favorite task adds the book, 2 when it removes it; set before the task
	 * starts and read again in both its background and result steps.
	 */
	private int handle;
	private LoadDataManager dataManager;
	/**
	 * Line count of the full summary, measured in handlerData before clipping to three lines;
	 * showHiddeJIanjie restores it when expanding.
	 */
	private int lineCount;
	private AsyncTask<Void, Void, BookBean> loadBookzineBeanTask;
	private FileDownManager fManager;
	private AsyncTask<Void, Void, OfflineMagBean> loadOfflineMagBeanTask;
	/**
	 * Local download record for the shown book, reloaded from the database by checkDownloadStatus
	 * and replaced when a download is queued; null means no record exists.
	 */
	private OfflineMagSubBean offlineBean;
	private MIFileDownManager iFileManager;
	private View topRl;
	private ScrollView scrollView;
	private String bookId;
	BookDetailFragementInterface bookDetailFragementInterface;
	private boolean showComment;
	private TextView moreCommentTv;
	/**
	 * needLogin result at the last detail load; onHiddenChanged compares against it so the detail
	 * is fetched again after a login or logout.
	 */
	private boolean isLoginLastStatus;
	private PublicDialogUtil dialogUtil;
	private BuyPopuwindowUtil popuwindowUtil;// 购买
	/**
	 * Request code for BuyActivity; onActivityResult marks the book bought only for this code
	 * together with result code 10001.
	 */
	private int REQUESTCODE = 10000;
	/**
	 * Bound to the looper of the thread that constructs the fragment; download callbacks post
	 * their view updates through it.
	 */
	private Handler handler = new Handler();

	/**
	 * Must be set before back, login or comment actions fire, because those paths call it without
	 * a null check.
	 */
	public void setBookDetailFragementInterface(BookDetailFragementInterface bookDetailFragementInterface) {
		this.bookDetailFragementInterface = bookDetailFragementInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout goes into the inherited rootView before delegating, so the
		// superclass works with this layout.
		rootView = inflater.inflate(R.layout.fragment_bookdetail, null);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, reload only if a book is shown and the login state differs from the
		// last load, then record the new state so the reload happens once per change.
		if (!hidden) {
			if (isLoginLastStatus != ConstantUtil.needLogin(act) && subBean != null) {
				loadDetailTask(subBean.bookId);
				isLoginLastStatus = ConstantUtil.needLogin(act);
			}
		}
		// Download and favorite state are re-read from the database on every show, whether or not
		// the login check reloaded.
		if (!hidden) {
			checkDownloadStatus();

		}
		if (!hidden) {
			handlerStoreState();
		}
	};

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		// The book from the arguments is the first one loaded in loadDataAfterView; later loads
		// from recommendations do not change this field.
		this.bookId = getArguments().getString("bookId");
		dbDao = DBHanlderDao.getInstance(act);
		dataManager = LoadDataManager.getInstance(act);
		fManager = FileDownManager.getInstance();
		// Registers this fragment's listener with the shared download manager; onDestroyView
		// removes it again.
		iFileManager = new MIFileDownManager();
		fManager.addIFileDownManger(iFileManager);
		dialogUtil = new PublicDialogUtil(act);
		// Buy popup click: type 0 builds purchase JSON from the bookId field and opens BuyActivity
		// for a result; any other type buys with the chosen card's cardtype.
		popuwindowUtil = new BuyPopuwindowUtil(act) {
			@Override
			protected void onPopuItemClick(PaymentBean bean, int position) {
				super.onPopuItemClick(bean, position);
				if (bean.type == 0) {
					// 普通购买
					String buyJsonData = JsonHandler.getBuyJsonData(act, null,
							"book", bookId, 0);
					Intent intent = new Intent(act, BuyActivity.class);
					intent.putExtra("jsonData", buyJsonData);
					startActivityForResult(intent, REQUESTCODE);

				} else {
					// 会员卡购买
					buyForCard(bean.cardtype);
				}

			}
		};
	}

	/**
	 * Buys the shown book with a card off the main thread, with the progress indicator shown
	 * meanwhile. Status 1 toasts success and switches the control to bought, other statuses toast
	 * the server error, and a null result is ignored.
	 */
	private void buyForCard(final String cardId) {
		new AsyncTask<Void, Void, InfoEntryBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}

			@Override
			protected InfoEntryBean doInBackground(Void... arg0) {
				return dataManager.buyBookByCard(subBean.bookId, cardId);
			}

			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				if (isCancelled() || result == null) {
					return;
				}
				if (result.status == 1) {
					ToastUtil.show(act, R.string.buy_success);
					buyRl.hasBuyed(true);
				} else {
					ToastUtil.show(act, result.error);
				}
			};
		}.execute();
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		titleLeftIv = (ImageView) rootView.findViewById(R.id.title_left_iv);
		storeIv = (ImageView) findViewById(R.id.at_detail_store_iv);
		followIv = (ImageView) findViewById(R.id.at_detail_follow_iv);
		followIv.setVisibility(View.GONE);
		shareIv = (ImageView) findViewById(R.id.at_detail_share_iv);
		scrollView = (ScrollView) findViewById(R.id.fr_detail_sv);
		topRl = findViewById(R.id.fr_detial_top_rl);
		magPicIv = (ImageView) findViewById(R.id.at_detail_piv_iv);
		magTitleTv = (TextView) findViewById(R.id.at_detail_title_tv);
		magIssueTv = (TextView) findViewById(R.id.at_detail_date_tv);

		buyRl = (DetailDownloadLayout) findViewById(R.id.at_detail_buynow_rl);
		buyRl.hasTw(false);
		zhouqiDateTv = (TextView) findViewById(R.id.fr_detail_zhouqi_tv);
		jianjieTv = (TextView) findViewById(R.id.fr_detail_jianjie_tv);
		zhankaiTv = (TextView) findViewById(R.id.fr_detail_zhankai_tv);
		moreCommentTv = (TextView) findViewById(R.id.fr_detail_more_comment_tv);
		commentLl = (LinearLayout) findViewById(R.id.fr_detail_comment_ll);
		commentTv = (TextView) findViewById(R.id.fr_detail_comment_tv);
		commentHeandIv = (ImageView) findViewById(R.id.fr_detail_comment_head_iv);
		commentUserTv = (TextView) findViewById(R.id.fr_detail_comment_user_tv);
		overbuyGv = (MyGridView) findViewById(R.id.at_detail_overbuy_gv);
		overbuyGv.setFocusable(false);
		overbuyAdapter = new OverbuyAdapter(act);
		overbuyGv.setAdapter(overbuyAdapter);
		titleLeftIv.setOnClickListener(clickListener);
		storeIv.setOnClickListener(clickListener);
		shareIv.setOnClickListener(clickListener);
		buyRl.setOnclick(myOnclick);
		moreCommentTv.setOnClickListener(clickListener);
		commentLl.setOnClickListener(clickListener);

	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// Records the login state before the first load so onHiddenChanged can detect a later
		// change.
		isLoginLastStatus = ConstantUtil.needLogin(act);
		loadDetailTask(bookId);
	}

	// 刷新界面
	private void handlerData(BookSubBean subBean) {
		// 设置滚动条到顶部
		scrollView.scrollTo(0, 0);
		this.subBean = subBean;
		BitmapLoadUtil.setBackgroundToBlur(topRl, subBean.thumbnail);
		BitmapLoadUtil.display(magPicIv, subBean.thumbnail);
		magTitleTv.setText(subBean.title);
		magIssueTv.setText(subBean.pubDate);
		handlerStoreState();
		// purchased is a string flag; only "1" counts as bought.
		buyRl.hasBuyed("1".equals(subBean.purchased));
		checkDownloadStatus();
		// The buy popup's payment options come from the book's pbs list.
		popuwindowUtil.setdata(subBean.pbs);
		jianjieTv.setSingleLine(false);
		jianjieTv.setText("简介：" + subBean.bookDes);
		jianjieTv.setTag("hide");
		// Folding: the line count is read right after setText; over three lines the text is
		// clipped to three, tagged "hide" and the expand label shown. For example, 7 lines shows
		// 3, and expanding restores 7. With three or fewer lines the label is hidden and both
		// listeners are cleared, so taps do nothing.
		lineCount = jianjieTv.getLineCount();
		if (lineCount > 3) {
			jianjieTv.setLines(3);
			jianjieTv.setOnClickListener(clickListener);
			zhankaiTv.setOnClickListener(clickListener);
			zhankaiTv.setVisibility(View.VISIBLE);
			zhankaiTv.setText(R.string.zhankai);
		} else {
			zhankaiTv.setVisibility(View.GONE);
			jianjieTv.setOnClickListener(null);
			zhankaiTv.setOnClickListener(null);
		}
		zhouqiDateTv.setText("版权：" + subBean.press_name);
		loadRecommendTask(subBean.bookId);

	}

	// 检查是否收藏了
	private void handlerStoreState() {
		if (subBean == null) {
			return;
		}
		String userId = PreferencesUtil.getUserId(act);
		if (ConstantUtil.needLogin(act)) {
			storeIv.setSelected(false);
		} else {
			boolean hasStore = dbDao.hasStore(userId, subBean.bookId, true);
			if (hasStore) {
				storeIv.setSelected(true);
			} else {
				storeIv.setSelected(false);
			}
		}

	}

	// 检查下载状态
	private void checkDownloadStatus() {
		if (subBean == null) {
			return;
		}
		// Re-enables the control first, undoing the disabled state set while a download is being
		// queued.
		buyRl.setDownloadClickAble(true, false);// 可以点击了。
		dbDao = DBHanlderDao.getInstance(act);
		offlineBean = dbDao.getOffmagzineById(subBean.bookId);
		if (offlineBean == null) {
			buyRl.setDownStatus(-1, false);
		} else {
			buyRl.setProgress("", getDownloadProgress(), false);
			int state = offlineBean.getState();
			buyRl.setDownStatus(state, false);
			if (offlineBean.getState() == FileDownManager.DOWN_OVER) {
				buyRl.setProgress(getString(R.string.has_read),
						offlineBean.getReadProgress(), false);
			}
		}
	}

	// 获取下载进度
	private int getDownloadProgress() {
		int fileSizes = FileSizeUtil
				.getFileSizes(offlineBean.getPath());
		int progress = FileSizeUtil.getProgress(fileSizes,
				offlineBean.getFileSize());
		return progress;
	}

	/**
	 * 显示隐藏简介
	 */
	private void showHiddeJIanjie() {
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

	/**
	 * Login prompt; only the left button acts, asking the host to show the login screen.
	 */
	private void showLoginDialog() {
		dialogUtil.showDialog(getResources().getString(R.string.please_login_sdk),
				"确定","取消", new PublicDialogUtil.BtnClick(){
					@Override
					public void leftClick() {
						super.leftClick();
						bookDetailFragementInterface.showLoginFragment();;
					}
				});
	}

	/**
	 * 分享
	 */
	private void share() {
		if (subBean == null) {
			return;
		}
		String thumbnail = subBean.thumbnail;
		String bitmapLocalPath = BitmapLoadUtil.getBitmapLocalPath(getActivity(),
				thumbnail);
		String url = ShareUtil.getBookShareUrl(act, subBean.bookId);
		String title = subBean.title;
	}

	/**
	 * One listener dispatches by view id; the summary text and expand label share the fold toggle,
	 * and both comment views open the comment screen for the shown book and set showComment.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_left_iv) {
				bookDetailFragementInterface.goBack();
			} else if (id == R.id.at_detail_store_iv) {
				addOrDeleteFavorite();
			} else if (id == R.id.at_detail_share_iv) {
				share();
			} else if (id == R.id.fr_detail_jianjie_tv) {
				showHiddeJIanjie();
			} else if (id == R.id.fr_detail_zhankai_tv) {
				showHiddeJIanjie();
			} else if (id == R.id.fr_detail_comment_ll) {
				if (subBean != null) {
					bookDetailFragementInterface.showCommentFragment(subBean.bookId);
					showComment = true;
				}

			} else if (id == R.id.fr_detail_more_comment_tv) {
				if (subBean != null) {
					bookDetailFragementInterface.showCommentFragment(subBean.bookId);
					showComment = true;
				}
			}

		}
	};
	private DetailDownloadLayout.Onclick myOnclick = new DetailDownloadLayout.Onclick() {

		@Override
		public void buy(View v) {
			// Buying needs a shown book and a logged-in user; the popup anchors to the buy view
			// and is not reopened while already showing.
			if (subBean == null) {
				return;
			}
			if (ConstantUtil.needLogin(act)) {
				showLoginDialog();
				return;
			}
			if (!popuwindowUtil.isShowing()) {
				popuwindowUtil.showPopuWindow(buyRl.getBuyView());
			}
		}

		@Override
		public void clickTw(View v) {

		}

		// Download button by record state. None or no record: login check, then queue.
		// Downloading: cancel the task and store paused. Paused: restart with getDownState.
		// Waiting: cancel the task. Finished: open the reader.
		@Override
		public void clickYb(View v) {
			if (subBean == null) {
				return;
			}
			if (offlineBean == null || offlineBean.getState() == FileDownManager.DOWN_NONE) {
				if (ConstantUtil.needLogin(act)) {
					showLoginDialog();
					return;
				}
				loadOfflineBeanTask(subBean);
			} else if (offlineBean.getState() == FileDownManager.DOWN_ING) {// 下载中 -暂停
				// Status 0 goes with DOWN_PAUSE here, the same pairing loadError uses.
				buyRl.setDownStatus(0, false);
				fManager.cancelTask(offlineBean.getFileId());
				offlineBean.setState(FileDownManager.DOWN_PAUSE);
				dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(),
						0, false);
			} else if (offlineBean.getState() == FileDownManager.DOWN_PAUSE) {// 暂停中 -继续下载
				int state = getDownState();
				buyRl.setDownStatus(state, false);
				fManager.startTask(offlineBean.getFileId());
				offlineBean.setState(state);
				dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(),
						state, false);
			} else if (offlineBean.getState() == FileDownManager.DOWN_WAIT) {
				int state = getDownState();
				buyRl.setDownStatus(state, false);
				fManager.cancelTask(offlineBean.getFileId());
				offlineBean.setState(state);
				dbDao.updateOfflineMagSubeanById(offlineBean.getFileId(),
						0, false);
			} else if (offlineBean.getState() == FileDownManager.DOWN_OVER) {// 已下载 -打开
				OpenTargetActivityUtils.openReaderPdfActivity(act, offlineBean.getFileId(),
						offlineBean.getTitle(), offlineBean.getPath(),
						offlineBean.getThumbnailURL());
			}
		}
	};

	// 获取下载的状态
	private int getDownState() {
		// Returns 1 when the manager's getStartDown flag is set, else 3; the value becomes the
		// state of resumed and newly queued downloads.
		boolean startDown = fManager.getStartDown();
		return startDown ? 1 : 3;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE && resultCode == 10001) {
			buyRl.hasBuyed(true);// 已经购买
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelDetailTask();
		cancelRecommendTask();
		cancelOfflineTask();
		cancelFavTask();
		hidePopuwindowUtil();
		fManager.removeIFileDownManger(iFileManager);

	}

	private void hidePopuwindowUtil() {
		if (popuwindowUtil != null && popuwindowUtil.isShowing()) {
			popuwindowUtil.hidePopuWindow();
		}
	}

	private void cancelDetailTask() {
		// A cancelled AsyncTask does not deliver to onPostExecute, so a superseded load cannot
		// overwrite the screen; clearing the field lets the next load start fresh.
		if (loadBookzineBeanTask != null) {
			loadBookzineBeanTask.cancel(true);
		}
		loadBookzineBeanTask = null;
	}

	/**
	 * 详情
	 */
	private void loadDetailTask(final String bookId) {
		cancelDetailTask();
		loadBookzineBeanTask = new AsyncTask<Void, Void, BookBean>() {
			@Override
			protected BookBean doInBackground(Void... params) {
				return dataManager.getBookBean(bookId);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}

			@Override
			protected void onPostExecute(BookBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				if (isCancelled()) {
					return;
				}
				if (result != null) {
					if (result.status == 1) {
						handlerData(result.bsb);
					} else {
						ToastUtil.show(act, result.error);
					}
				}
			}
		};
		loadBookzineBeanTask.execute();
	}

	/**
	 * A cancelled favorite task runs its onCancelled, which re-enables the icon and hides the
	 * progress.
	 */
	private void cancelFavTask() {
		if (addOrDeleteFavoriteTask != null) {
			addOrDeleteFavoriteTask.cancel(true);
		}
	}

	/**
	 * An empty or null stored user id counts as logged out; this check is separate from
	 * ConstantUtil.needLogin used elsewhere.
	 */
	private boolean hasNotLogin() {
		String userId = PreferencesUtil.getUserId(act);
		if (TextUtils.isEmpty(userId)) {
			return true;
		} else {
			return false;
		}

	}

	// 是否收藏
	private void addOrDeleteFavorite() {
		if (subBean == null) {
			return;
		}
		if (storeIv.isSelected()) {
			handle = 2;
		} else {
			handle = 1;
		}
		if (hasNotLogin()) {
			// 跳去登陆
			showLoginDialog();
		} else {
			// 本地收藏
			cancelFavTask();
			addOrDeleteFavoriteTask = new AsyncTask<Void, Void, InfoEntryBean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The icon stays unclickable while the task runs, so a second tap cannot start
					// a conflicting change.
					storeIv.setClickable(false);
					showLoadProgress();
				}

				@Override
				protected void onCancelled() {
					super.onCancelled();
					hideLoadProgress();
					storeIv.setClickable(true);
				}

				@Override
				protected InfoEntryBean doInBackground(Void... params) {
					String userId = PreferencesUtil.getUserId(act);
					if (handle == 1) {
						InfoEntrySubBean infoEntrySubBean = new InfoEntrySubBean();
						infoEntrySubBean.thumbnail_small = subBean.thumbnail_small;
						infoEntrySubBean.title = subBean.title;
						infoEntrySubBean.issueType = "book";
						infoEntrySubBean.pubDate = subBean.pubDate;
						infoEntrySubBean.bookId = subBean.bookId;
						// The favorite row copies the small thumbnail, title, date and id, with
						// issueType fixed to "book".
						dbDao.addLocalStore(userId, infoEntrySubBean);
					} else {
						dbDao.cancelStore(userId, subBean.bookId, true);
					}
					InfoEntryBean ieb = new InfoEntryBean();
					ieb.status = 1;
					return ieb;
				}

				@Override
				protected void onPostExecute(InfoEntryBean result) {
					super.onPostExecute(result);
					storeIv.setClickable(true);
					hideLoadProgress();
					if (isCancelled()) {
						return;
					}
					if (result != null) {
						if (result.status == 1) {
							if (handle == 1) {
								storeIv.setSelected(true);
								ToastUtil.show(act, R.string.store_success);
							} else {
								storeIv.setSelected(false);
								ToastUtil.show(act, R.string.cancel_store_success);
							}

							// 发送广播
							act.sendBroadcast(new Intent("store_action"));
						} else {
							ToastUtil.show(act, result.error);
						}
					}
				}
			};
			addOrDeleteFavoriteTask.execute();
		}

	}

	private void cancelRecommendTask() {
		if (loadRecommendTask != null) {
			loadRecommendTask.cancel(true);
		}
		loadRecommendTask = null;
	}

	private AsyncTask<Void, Void, InfoEntryBean> loadRecommendTask;

	/**
	 * 推荐阅读
	 */
	private void loadRecommendTask(final String bookId) {
		cancelRecommendTask();
		loadRecommendTask = new AsyncTask<Void, Void, InfoEntryBean>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};

			protected void onCancelled() {
				super.onCancelled();
			};

			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				InfoEntryBean bean = dataManager.getReCommendBook(bookId);
				return bean;
			}

			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					return;
				}
				if (result != null) {
					if (result.status == 1) {
						overbuyAdapter.setData(result.ibLists);
					}
				}
			};
		};
		loadRecommendTask.execute();
	}

	public void cancelOfflineTask() {
		if (loadOfflineMagBeanTask != null) {
			loadOfflineMagBeanTask.cancel(true);
		}
		loadOfflineMagBeanTask = null;
	}

	/**
	 * Queues a download. It stops with a toast if a record already exists or no device id is
	 * available, then fetches the download info in the background. Status 1 completes and saves
	 * the record, makes it offlineBean and adds a FileDownLoad task to the manager.
	 */
	private void loadOfflineBeanTask(final BookSubBean msbean) {
		// 1.判断本地是否有此期刊
		if (dbDao.findOfflineMagSubBeanById(msbean.bookId)) {// 已经存在
			ToastUtil.show(act, "已在下载列表...");
			return;
		}
		if (CommonBaseUtil.getUdid(act) == null) {
			ToastUtil.show(act, "无法获取到机器识别码...");
			return;
		}
		cancelOfflineTask();
		loadOfflineMagBeanTask = new AsyncTask<Void, Void, OfflineMagBean>() {
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
				// The download button is disabled while the download info is fetched. onCancelled
				// and onPostExecute both enable it again.
				buyRl.setDownloadClickAble(false, false);
			};

			protected void onCancelled() {
				super.onCancelled();
				buyRl.setDownloadClickAble(true, false);
			};

			@Override
			protected OfflineMagBean doInBackground(Void... params) {
				OfflineMagBean result = dataManager.getBookOfflineMagBean(msbean.bookId);
				return result;
			}

			protected void onPostExecute(OfflineMagBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				buyRl.setDownloadClickAble(true, false);
				if (result != null) {
					if (result.status == 1) {
						// 保存下载信息到本地数据库
						OfflineMagSubBean omsbean = result.omsbean;
						// Creation time is stored as a millisecond string.
						omsbean.setCreateDate("" + System.currentTimeMillis());
						Log.i("date", "date = " + omsbean.getCreateDate());
						omsbean.setFileId(msbean.bookId);
						omsbean.setThumbnailURL(msbean.thumbnail);
						omsbean.setTitle(msbean.title);
						omsbean.setIssue(msbean.pubDate);
						String bookFileNamePath = ConstantUtil
								.getBookFileNamePath(msbean.bookId);
						omsbean.setPath(bookFileNamePath);
						// The record is completed from the shown book: its id, thumbnail, title
						// and date, a local path derived from the id, file type 2 and the state
						// from getDownState.
						omsbean.setFileType(2);
						omsbean.setState(getDownState());
						offlineBean = omsbean;
						dbDao.saveOfflineMagSubBean(omsbean);
						// 开始下载
						Log.e("mg", "osb.fileLength: " + omsbean.getFileSize());
						FileDownLoad fileDownLoad = new FileDownLoad(act,
								msbean.bookId, omsbean.getUrl(), bookFileNamePath,
								true, 30, omsbean.fileSize);
						fManager.addTask(fileDownLoad);
						ToastUtil.show(act, "已添加下载...");
						buyRl.setDownloadClickAble(true, false);
						buyRl.setDownStatus(omsbean.getState(), false);
						buyRl.setProgress("", 0, false);

					} else {
						// 错误信息
						ToastUtil.show(act, result.error);
					}
				}
			};
		};
		loadOfflineMagBeanTask.execute();
	}

	/**
	 * Host callbacks for navigation; the fragment calls them without null checks.
	 */
	public interface BookDetailFragementInterface {

		void showLoginFragment();

		void goBack();

		void showCommentFragment(String bookId);

	}

	/**
	 * Callbacks may arrive off the main thread; each ignores ids other than the shown book's and
	 * posts its view update through handler. Progress moves the bar, errors mark the record
	 * paused, and status changes re-read everything through checkDownloadStatus.
	 */
	private class MIFileDownManager implements FileDownManager.IFileDownManager {
		@Override
		public void getProgress(String documentid, final int progress, String path) {
			if (subBean != null && subBean.bookId.equals(documentid)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						buyRl.setProgress("", progress, false);
					}
				});
			}
		}

		@Override
		public void loadError(String documentid, String msg) {
			if (subBean != null && subBean.bookId.equals(documentid)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						offlineBean.setState(FileDownManager.DOWN_PAUSE);
						buyRl.setDownStatus(0, false);
					}
				});
			}
		}

		@Override
		public void changeStatus(String documentid, int status) {
			if (subBean != null && subBean.bookId.equals(documentid)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						checkDownloadStatus();
					}
				});
			}
		}

	}

	/**
	 * Recommendation grid; tapping an item loads that book into this same fragment through
	 * loadDetailTask instead of opening a new screen.
	 */
	private class OverbuyAdapter extends RootAdapter<InfoEntrySubBean> {

		public OverbuyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			// Holder pattern: inflate and bind the child views only when no recycled view is
			// given.
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.item_detail_overbuy, null);
				holder.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
				holder.titleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			final InfoEntrySubBean item = getItem(position);
			BitmapLoadUtil.display(holder.picIv, item.thumbnail_small);
			holder.titleTv.setSingleLine(false);
			holder.titleTv.setMaxLines(2);
			holder.titleTv.setText(item.title);
			// The click listener is set on every bind, so a recycled view opens its current item,
			// not an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadDetailTask(item.bookId);
				}
			});
			return convertView;
		}
		class HolderView {
			ImageView picIv;
			TextView titleTv;
		}

	}
}
