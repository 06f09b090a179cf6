/*
 * Drives a login screen: it checks the typed username and password, DES-encrypts the password, and
 * fetches a user record on a background AsyncTask through LoadDataManager. A result with status 1
 * is saved to preferences and reported to the host through LoginFragmentInterface, which also
 * receives the register, settings and back taps. At most one login task is pending, since starting
 * another or destroying the view cancels the previous one.
 */
package com.bratevel.phone.fragment.person;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.des.DES;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ToastUtil;

/**
 * Description:登录的fragment Package:com.bratevel.phone.fragment.person
 */
public class LoginFragment extends BaseFragment {
	private EditText usernameEt;
	private EditText pswEt;
	private TextView loginTv;
	private LoadDataManager dataManager;
	/**
	 * Host callback, set through setLoginFragmentInterface; it must be set before any tap or login
	 * result, since each of those paths calls it without a null check.
	 */
	LoginFragmentInterface loginFragmentInterface;
	private ImageView titleSettingIv;
	private TextView titleRightTv;
	/**
	 * Pending login task, or null once cancelTask has run.
	 */
	private AsyncTask<Void, Void, UserBean> mLoginTask;
	private TextView pswTv;
	private ImageView titleBackIv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		dataManager = LoadDataManager.getInstance(act);
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		// Arguments must carry the boolean key isFromePerson, or getArguments() returning null
		// throws here. True shows the settings icon in place of the back arrow; false does the
		// reverse.
		boolean isFromPerson = getArguments().getBoolean("isFromePerson");
		titleSettingIv = (ImageView) findViewById(R.id.fr_setting_iv);
		titleBackIv = (ImageView) findViewById(R.id.title_back_iv);
		if(isFromPerson){
			titleSettingIv.setVisibility(View.VISIBLE);
			titleBackIv.setVisibility(View.GONE);
		}else{
			titleSettingIv.setVisibility(View.GONE);
			titleBackIv.setVisibility(View.VISIBLE);
		}
		titleRightTv = (TextView) findViewById(R.id.fr_title_right_tv);
		usernameEt = (EditText) findViewById(R.id.fr_login_username_et);
		pswTv = (TextView) findViewById(R.id.fr_psw_tv);
		pswTv.setText(getString(R.string.pass_word));
		pswEt = (EditText) findViewById(R.id.fr_login_password_et);
		loginTv = (TextView) findViewById(R.id.fr_login_submit_tv);
		MyOnclick onclick = new MyOnclick();
		loginTv.setOnClickListener(onclick);
		titleSettingIv.setOnClickListener(onclick);
		titleRightTv.setOnClickListener(onclick);
		titleBackIv.setOnClickListener(onclick);
	}
	

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
	}

	private class MyOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fr_title_right_tv:// 注册
				loginFragmentInterface.showRegisterFragment();
				break;
			case R.id.fr_login_submit_tv:// 登录
				doLogin();
				break;
			case R.id.fr_setting_iv:// 设置按钮
				showSettingFragment();
				break;
			case R.id.title_back_iv:// goBack
				goBack();
				break;
			}
		}
	}

	public interface LoginFragmentInterface {
		void showRegisterFragment();

		void loginSuccess();

		void goBack();

		void showSettingFragment();
	}

	public void showSettingFragment() {
		loginFragmentInterface.showSettingFragment();
	}

	public void goBack() {
		loginFragmentInterface.goBack();
	}

	public void doLogin() {
		// An empty username returns before the password is read, so at most one prompt toast shows
		// per tap.
		String username = usernameEt.getText().toString();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(act, R.string.enter_acount);
			return;
		}
		String psw = pswEt.getText().toString();
		if (TextUtils.isEmpty(psw)) {
			ToastUtil.show(act, R.string.enter_psw);
			return;
		}
		// Only the encrypted password is handed to loginTask.
		String encryptDES = DES.encryptDES(psw);
		loginTask(username, encryptDES);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelTask();
	}

	public void cancelTask() {
		if (mLoginTask != null) {
			// cancel(true) may interrupt the background call, and the task then runs onCancelled
			// rather than the success handling.
			mLoginTask.cancel(true);
		}
		mLoginTask = null;
	}

	public void loginTask(final String username, final String password) {
		// Cancelling first means repeated calls cannot leave two requests racing to save the user.
		cancelTask();
		mLoginTask = new AsyncTask<Void, Void, UserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The button stays unclickable until onPostExecute or onCancelled re-enables it.
				loginTv.setClickable(false);
				showLoadProgress();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				hideLoadProgress();
				loginTv.setClickable(true);
			}

			@Override
			protected UserBean doInBackground(Void... params) {
				return dataManager.getUserBean(username, password);
			}

			@Override
			protected void onPostExecute(UserBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				loginTv.setClickable(true);
				// Progress and button are restored before this check, so a cancelled result still
				// leaves the screen usable.
				if (isCancelled()) {
					return;
				}
				// A null result shows nothing. Status 1 means success, and any other status shows
				// the returned error text.
				if (result != null) {
					if (result.status == 1) {
						// The user is stored and the need-login flag is cleared before the host is
						// told.
						PreferencesUtil.saveUserBean(getActivity(), result);
						PreferencesUtil.setNeedLogin(act, false);
						loginFragmentInterface.loginSuccess();
					} else {
						ToastUtil.show(act, result.error);
					}
				}
			}

		};
		mLoginTask.execute();
	}

	public void setLoginFragmentInterface(
			LoginFragmentInterface loginFragmentInterface) {
		this.loginFragmentInterface = loginFragmentInterface;
	}

}
