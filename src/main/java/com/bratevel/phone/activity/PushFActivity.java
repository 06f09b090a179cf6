/*
 * Shows a single magazine or book detail screen chosen by the launching intent, then stacks login,
 * register, comment and article-list screens above it in one container. onCreate places the detail
 * fragment with addFragment, which replaces the container and does not record it in itemFgs. Each
 * overlay goes through addHideFragment, which appends it to itemFgs and hides the previous
 * overlay. doBack pops itemFgs through removeFragment and finishes the activity once the list is
 * empty. Whenever the list is empty after a back step, refreshDetailFragment re-notifies the
 * detail fragment that it is visible.
 */
package com.bratevel.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.base.BratevelSdk;
import com.bratevel.phone.fragment.bookstore.ArticleMagFragement;
import com.bratevel.phone.fragment.bookstore.BookDetailFragement;
import com.bratevel.phone.fragment.bookstore.CommentFragment;
import com.bratevel.phone.fragment.bookstore.MagDetailFragement;
import com.bratevel.phone.fragment.person.LoginFragment;
import com.bratevel.phone.fragment.person.RegisterFragment;
import com.bratevel.phone.util.ConstantUtil;

import java.util.LinkedList;

public class PushFActivity extends BaseFActivity {

	/**
	 * Overlays in push order, with the last element being the visible one; the base detail
	 * fragment is never stored here, so an empty list means only the detail screen is showing.
	 */
	public LinkedList<Fragment> itemFgs = new LinkedList<Fragment>();

	private Activity act;
	/**
	 * Kept so refreshDetailFragment can reach whichever detail fragment onCreate created; only one
	 * of the two is set in a given run.
	 */
	private MagDetailFragement magDetailFragment;
	private BookDetailFragement bookDetailFragment;

	private String id = null;
	private int flag;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		BitmapLoadUtil.needInit(getApplicationContext(),
				ConstantUtil.getImageFloder(), R.drawable.default_image);
		setContentView(R.layout.activity_push);
		act = this;
		// 第一次启动
		Intent intent_push = getIntent();
		// A missing "flag" extra reads as 0, which selects the magazine screen below.
		flag = intent_push.getIntExtra("flag", 0);
		id = intent_push.getStringExtra("id");
		// Without an "id" extra, a VIEW intent's data URI is checked for an "id" query parameter;
		// if neither exists, id stays null or empty and is passed on as is.
		if (TextUtils.isEmpty(id)) {
			if (Intent.ACTION_VIEW.equals(intent_push.getAction())) {
				Uri uri = intent_push.getData();
				if(uri!=null){
					id = uri.getQueryParameter("id");
					Log.d("ww", "flag:::"+flag+"    id::"+id);
				}
			}
		}
		// flag 0 opens the magazine detail; any other value, for example 1 or -1, opens the book
		// detail.
		if (flag == 0){
			addFragment(getMagDetailFragment(id));
		}else{
			addFragment(getBookDetailFragment(id));
		}
	}

	public int getLayoutId() {
		return R.id.at_push_content_ll;
	}

	/**
	 * Calls onHiddenChanged(false) directly, only on an attached fragment, so the detail screen
	 * reloads its state after overlays above it are removed.
	 */
	private void refreshDetailFragment() {
		if (magDetailFragment != null && magDetailFragment.isAdded()) {
			magDetailFragment.onHiddenChanged(false);
		}
		if (bookDetailFragment != null && bookDetailFragment.isAdded()) {
			bookDetailFragment.onHiddenChanged(false);
		}
	}

	/** 图书详情 **/
	private BookDetailFragement getBookDetailFragment(String bookId) {
		// Builds a new fragment on every call and overwrites the field, so the field tracks the
		// latest book detail fragment.
		bookDetailFragment = new BookDetailFragement();
		bookDetailFragment
				.setBookDetailFragementInterface(new BookDetailFragement.BookDetailFragementInterface() {
					@Override
					public void goBack() {
						doBack();
					}

					@Override
					public void showLoginFragment() {
						addHideFragment(getLoginFragment());
					}

					@Override
					public void showCommentFragment(String bookId) {
						// The "book" type tells CommentFragment, through its "type" argument,
						// which kind of item the id belongs to; the magazine path passes "mag".
						addHideFragment(getCommentFragment(
								"book", bookId));
					}
				});
		Bundle bundle = new Bundle();
		bundle.putString("bookId", bookId);
		bookDetailFragment.setArguments(bundle);
		return bookDetailFragment;
	}

	/** 杂志详情 **/
	private MagDetailFragement getMagDetailFragment(String magazineId) {
		// Like the book path, it makes a new instance and overwrites the field; the four callbacks
		// route back and login, comment and article requests into the overlay stack.
		magDetailFragment = new MagDetailFragement();
		magDetailFragment
				.setMagDetailFragementInterface(new MagDetailFragement.MagDetailFragementInterface() {
					@Override
					public void goBack() {
						doBack();
					}

					@Override
					public void showLoginFragment() {
						addHideFragment(getLoginFragment());
					}

					@Override
					public void showCommentFragment(String magazineId) {
						addHideFragment(getCommentFragment(
								"mag", magazineId));
					}

					@Override
					public void showMoreArticleFragment(String m_id) {
						addHideFragment(getMoreArticleFragment(m_id));
					}

				});
		Bundle bundle = new Bundle();
		bundle.putString("magazineId", magazineId);
		magDetailFragment.setArguments(bundle);
		return magDetailFragment;
	}

	/** 更多文章 **/
	protected Fragment getMoreArticleFragment(String magazineId) {
		ArticleMagFragement articleMagFragement = new ArticleMagFragement();
		articleMagFragement
				.setArticleMagFragementInterface(new ArticleMagFragement.ArticleMagFragementInterface() {

					@Override
					public void goBack() {
						doBack();
					}
				});
		Bundle bundle = new Bundle();
		bundle.putString("magazineId", magazineId);
		articleMagFragement.setArguments(bundle);
		return articleMagFragement;
	}

	/** 评论 **/
	private CommentFragment getCommentFragment(String type, String id) {
		// A new comment screen is made per request; its login callback can push a login overlay
		// above it, for a stack such as [Comment, Login].
		CommentFragment commentFragment = new CommentFragment();
		commentFragment
				.setCommentFragmentInterface(new CommentFragment.CommentFragmentInterface() {

					@Override
					public void showLoginFragment() {
						addHideFragment(getLoginFragment());
					}

					@Override
					public void goBack() {
						doBack();
					}
				});
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("id", id);
		commentFragment.setArguments(bundle);
		return commentFragment;
	}

	/** 登录 **/
	private LoginFragment getLoginFragment() {
		LoginFragment mLoginFragment = new LoginFragment();
		mLoginFragment.setLoginFragmentInterface(new LoginFragment.LoginFragmentInterface() {

			@Override
			public void showSettingFragment() {
			}

			@Override
			public void showRegisterFragment() {
				addHideFragment(getRegisterFragment());
			}

			@Override
			public void loginSuccess() {
				doBack();

			}

			@Override
			public void goBack() {
				doBack();
			}
		});
		Bundle bundle = new Bundle();
		// Passes false under the "isFromePerson" key, marking that this login is not opened from
		// the person section.
		bundle.putBoolean("isFromePerson", false);
		mLoginFragment.setArguments(bundle);
		return mLoginFragment;
	}


	/** 注册 **/
	private RegisterFragment getRegisterFragment() {
		RegisterFragment mRegisterFragment = new RegisterFragment();
		mRegisterFragment
				.setRegisterFragmentInterface(new RegisterFragment.RegisterFragmentInterface() {

					// Register sits above login, so two back steps remove both; for example
					// [Comment, Login, Register] becomes [Comment] after this callback.
					@Override
					public void registerSuccess() {
						// 销毁登录
						doBack();
						// 销毁注册
						doBack();
					}

					@Override
					public void goBack() {
						doBack();
					}
				});
		return mRegisterFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as handled and walks the fragment stack through doBack; other keys
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void addFragment(Fragment fragment) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// replace clears the container and skips itemFgs, so this is only suitable for the base
		// detail screen.
		fragmentTransaction.replace(getLayoutId(), fragment);
		fragmentTransaction.commit();
	}

	public void addHideFragment(Fragment fragment) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(getLayoutId(), fragment);
		// On the first overlay itemFgs is empty, so nothing is hidden and the new fragment is
		// added over the detail fragment.
		Fragment currFragment = getCurrFragment();
		if (currFragment != null) {
			fragmentTransaction.hide(currFragment);
		}
		// The list is updated before commit, so getCurrFragment already returns the new fragment
		// when the call returns.
		itemFgs.add(fragment);
		fragmentTransaction.commit();
	}

	public Fragment getCurrFragment() {
		if (itemFgs.isEmpty()) {
			return null;
		} else {
			return itemFgs.getLast();
		}
	}

	public Fragment getShowFragment() {
		if (itemFgs.isEmpty()) {
			return null;
		} else {
			// Removes the top entry and returns the one now on top; with [Comment, Login] it
			// leaves [Comment] and returns Comment, or returns null if one entry was there.
			itemFgs.removeLast();
			if (itemFgs.isEmpty()) {
				return null;
			}
			return itemFgs.getLast();
		}
	}

	public void doBack() {
		if (getItemFragmentCount() == 0) {
			finish();
		} else {
			// Java evaluates arguments left to right, so getCurrFragment reads the top before
			// getShowFragment pops it; reversing them would remove the fragment meant to be shown.
			removeFragment(getCurrFragment(), getShowFragment());
		}
		// Also runs right after finish, because the list is still empty then.
		if (getItemFragmentCount() == 0) {// 回到详情页时刷新状态
			refreshDetailFragment();
		}
	}

	public void removeFragment(Fragment currFragment, Fragment showFragment) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (currFragment != null) {
			fragmentTransaction.remove(currFragment);
		}
		if (showFragment != null) {
			fragmentTransaction.show(showFragment);
		}
		fragmentTransaction.commit();
		// show() alone does not invoke onHiddenChanged on this path, so the revealed overlay is
		// told it is visible right after the commit is scheduled.
		if (showFragment != null) {
			showFragment.onHiddenChanged(false);
		}
	}

	public int getItemFragmentCount() {
		return itemFgs.size();
	}

	@Override
	public void finish() {
		if (BratevelSdk.isAppStart) {
		}
		super.finish();
	}
	/** 打开主界面 **/
	private void openMainActivity() {
		Intent intent = new Intent(PushFActivity.this, SdkMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
