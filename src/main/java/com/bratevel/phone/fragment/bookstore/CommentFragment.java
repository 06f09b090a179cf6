/*
 * Lists the comments on one book or magazine and lets a signed-in user post a new one. The
 * arguments supply the content id and a type: type "mag" loads magazine comments, any other value
 * loads book comments, and posting passes the type through unchanged. Posting first checks for a
 * stored user id and otherwise offers a login dialog; a successful post clears the input and
 * reloads the list. Each task cancels the one before it, and both are cancelled when the view is
 * destroyed.
 */
package com.bratevel.phone.fragment.bookstore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.CommentBean;
import com.bratevel.phone.bean.CommentSubBean;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.PublicDialogUtil;
import com.bratevel.phone.util.ToastUtil;

import java.util.List;

/**
 * 所有评论
 *
 */
public class CommentFragment extends BaseFragment implements View.OnClickListener {

	private ImageView titleLeftIv;
	private TextView titleMiddleTv;
	private EditText editText;
	private Button ensureBtn;
	private TextView noCountTv;
	private TextView countTv;
	private ListView commentLv;
	private LoadDataManager dataManager;
	private PublicDialogUtil dialogUtil;
	
	private String type;
	private String contentId;
	private CommentAdapter adapter;

	CommentFragmentInterface commentFragmentInterface; // 与父类通讯

	/**
	 * Must be set before the back button or the login dialog is used, as both call it with no null
	 * check.
	 */
	public void setCommentFragmentInterface(
			CommentFragmentInterface commentFragmentInterface) {
		this.commentFragmentInterface = commentFragmentInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_comment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		Bundle bundle = getArguments();
		// type must be present, because the load task calls equals on it.
		type = bundle.getString("type");
		contentId = bundle.getString("id");
		
		dialogUtil = new PublicDialogUtil(getActivity());
		dataManager = LoadDataManager.getInstance(act);
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
		titleMiddleTv.setText(R.string.allcomment);
		editText = (EditText) findViewById(R.id.fr_comment_et);
		ensureBtn = (Button) findViewById(R.id.fr_comment_btn);
		noCountTv = (TextView) findViewById(R.id.fr_comment_nocount_tv);
		countTv = (TextView) findViewById(R.id.fr_comment_count_tv);
		commentLv = (ListView) findViewById(R.id.fr_comment_lv);

		adapter = new CommentAdapter();
		commentLv.setAdapter(adapter);
		
		titleLeftIv.setOnClickListener(this);
		ensureBtn.setOnClickListener(this);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		loadCommentTask(contentId);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.title_left_iv) {
			commentFragmentInterface.goBack();
		} else if (id == R.id.fr_comment_btn) {
			// Only an empty string is rejected with a toast, before any login check or request;
			// text made only of spaces passes.
			String content = editText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(act,R.string.please_enter_content);
				return;
			}
			doCommentTask(content);
		}
	} 
	
	@Override
	public void onDestroyView() {
		// Cancels both tasks so their results never reach onPostExecute once the view is gone.
		super.onDestroyView();
		cancelCommentTask();
		cancelLoadCommentTask();
	}

	private AsyncTask<Void, Void, InfoEntryBean> commentTask;

	/**
	 * The reference is cleared after cancelling, so a second call does nothing until a new task
	 * starts.
	 */
	private void cancelCommentTask() {
		if (commentTask != null) {
			commentTask.cancel(true);
			commentTask = null;
		}
	}

	/**
	 * 提示登录
	 */
	private void showLoginDialog() {
		// Only the left, confirm button is overridden; it opens the login page through the parent.
		dialogUtil.showDialog(getResources().getString(R.string.please_login_sdk), "确定", "取消", new PublicDialogUtil.BtnClick() {

					@Override
					public void leftClick() {
						super.leftClick();
						commentFragmentInterface.showLoginFragment();
					}
				});
	}
	
	/**
	 * 评论的异步任务
	 */
	private void doCommentTask(final String content) {
		// An empty stored user id means the user is not logged in: the login dialog shows and no
		// request is made.
		final String userId = PreferencesUtil.getUserId(act);
		if (TextUtils.isEmpty(userId)) {
			showLoginDialog();
			return;
		}
		cancelCommentTask(); // 防止还没执行完
		commentTask = new AsyncTask<Void, Void, InfoEntryBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The button is disabled while posting to block repeat submissions, and re-enabled
				// on both cancel and completion.
				ensureBtn.setClickable(false);
				showLoadProgress();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				ensureBtn.setClickable(true);
				hideLoadProgress();
			}

			@Override
			protected InfoEntryBean doInBackground(Void... args0) {
				InfoEntryBean infoEntryBean = dataManager.addComment(userId,
						contentId, type, 1, content, null);
				return infoEntryBean;
			}

			@Override
			protected void onPostExecute(InfoEntryBean infoEntryBean) {
				super.onPostExecute(infoEntryBean);
				hideLoadProgress();
				ensureBtn.setClickable(true);
				if (isCancelled())
					return; // 保险起见，还是抛弃被取消的任务
				// A null result shows nothing. Status 1 counts as success; any other status shows
				// the bean's error text.
				if (infoEntryBean != null) {
					if (infoEntryBean.status == 1) {
						// 评论成功
						editText.setText("");
						ToastUtil.show(act, R.string.comment_success);
						// 重新加载
						loadCommentTask(contentId);
					} else {
						ToastUtil.show(act, infoEntryBean.error);
					}
				}
			}
		};
		commentTask.execute();
	}

	private AsyncTask<Void, Void, CommentBean> loadCommentTask;

	private void cancelLoadCommentTask() {
		if (loadCommentTask != null) {
			loadCommentTask.cancel(true);
			loadCommentTask = null;
		}
	}

	/**
	 * 加载所有评论
	 */
	private void loadCommentTask(final String id) {
		cancelLoadCommentTask(); // 防止还没执行完
		loadCommentTask = new AsyncTask<Void, Void, CommentBean>() {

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
			protected CommentBean doInBackground(Void... args0) {
				CommentBean commentBean;
				// Only the exact type "mag" selects magazine comments; every other type loads book
				// comments.
				if (type.equals("mag"))
					commentBean = dataManager.getCommentBean(id);
				else
					commentBean = dataManager.getBookCommentBean(id);
				return commentBean;
			}

			@Override
			protected void onPostExecute(CommentBean commentBean) {
				super.onPostExecute(commentBean);
				hideLoadProgress();
				if (isCancelled()) {
					return; // 保险起见，还是抛弃被取消的任务
				}

				if (commentBean != null) {
					// With status 1 the sbs list must be non-null. A non-empty list shows its
					// size, so 4 comments give "4评论", and replaces the adapter data. An empty list
					// or any other status shows the no-comment label, and a null bean changes
					// nothing.
					if (commentBean.status == 1) {
						// 成功
						int size = commentBean.sbs.size();
						if (size > 0) {
							noCountTv.setVisibility(View.INVISIBLE);
							countTv.setVisibility(View.VISIBLE);
							countTv.setText(size + "评论");
							adapter.setData(commentBean.sbs);
						} else {
							noCountTv.setVisibility(View.VISIBLE);
							countTv.setVisibility(View.GONE);
						}
					} else {
						// 显示无评论
						noCountTv.setVisibility(View.VISIBLE);
						countTv.setVisibility(View.GONE);
					}
				}
			}
		};
		loadCommentTask.execute();
	}

	/**
	 * Keeps the list passed to setData by reference and shows each entry as user and date above
	 * the content.
	 */
	private class CommentAdapter extends BaseAdapter {

		List<CommentSubBean> beans;

		@Override
		public int getCount() {
			// Counts zero before any data arrives, so the list can be attached before loading.
			return beans == null ? 0 : beans.size();
		}

		public void setData(List<CommentSubBean> beans) {
			this.beans = beans;
			notifyDataSetChanged();
		}

		@Override
		public CommentSubBean getItem(int arg0) {
			return beans.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Row ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view;
			HodlerView hodlerView;
			// Rows are recycled through the holder stored in the view tag.
			if (arg1 == null) {
				hodlerView = new HodlerView();
				view = inflater.inflate(R.layout.item_comment, null);
				hodlerView.readerTv = (TextView) view
						.findViewById(R.id.fr_comment_reader_tv);
				hodlerView.contentTv = (TextView) view
						.findViewById(R.id.fr_comment_content_tv);
				view.setTag(hodlerView);
			} else {
				view = arg1;
				hodlerView = (HodlerView) arg1.getTag();
			}
			CommentSubBean item = getItem(arg0);
			hodlerView.readerTv.setText(item.user + "  " + item.commentDate);
			hodlerView.contentTv.setText(item.content);
			return view;
		}

		class HodlerView {
			TextView readerTv;
			TextView contentTv;
		}
	}

	// 与父类交流的借口
	static public interface CommentFragmentInterface {
		// 删除自身
		void goBack();

		// 登录
		void showLoginFragment();

	}
}
