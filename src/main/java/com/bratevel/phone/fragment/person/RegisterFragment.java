/*
 * Collects a username, password and password confirmation, validates them in order, and registers
 * the account on a background AsyncTask. Taps on the title back icon and the submit label arrive
 * at onClick, and submit runs doRegister, which hands the encoded password to loginTask. While the
 * request runs, the submit label is unclickable and progress is shown. On success the returned
 * user is stored and the host is told through RegisterFragmentInterface, which must be set
 * beforehand with setRegisterFragmentInterface. Both loginTask and onDestroyView cancel the
 * previous task, so at most one request is pending.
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
import com.bratevel.phone.util.RegexUtil;
import com.bratevel.phone.util.ToastUtil;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Current registration request, or null when none is pending; it is kept so a new request or
     * view teardown can cancel it.
     */
    private AsyncTask<Void, Void, UserBean> mLoginTask;
    RegisterFragmentInterface registerFragmentInterface;
    private LoadDataManager dataManager;
    private EditText emailEt, usernameEt, pswEt, rPswEt;
    private TextView emailTv, pswTv, registerTv;
    private ImageView titleLeftIv;
    private TextView titleMiddleTv, titleRightTv;

    public interface RegisterFragmentInterface {
        public void goBack();

        public void registerSuccess();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is filled with this layout before the base onCreateView takes over, and the
        // lookups in initRootView read their views from it.
        rootView = inflater.inflate(R.layout.fragment_register, null);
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
        titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
        titleMiddleTv.setText(R.string.register);
        titleRightTv = (TextView) findViewById(R.id.title_right_tv);
        // INVISIBLE hides the right title slot but, unlike GONE, keeps its space in the layout.
        titleRightTv.setVisibility(View.INVISIBLE);
        emailTv = (TextView) findViewById(R.id.fr_email_tv);
        pswTv = (TextView) findViewById(R.id.fr_psw_tv);
        emailEt = (EditText) findViewById(R.id.fr_register_email_et);
        usernameEt = (EditText) findViewById(R.id.fr_register_username_et);
        pswEt = (EditText) findViewById(R.id.fr_register_password_et);
        rPswEt = (EditText) findViewById(R.id.fr_register_r_password_et);
        registerTv = (TextView) findViewById(R.id.fr_register_submit_tv);
        titleLeftIv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            registerFragmentInterface.goBack();
        } else if (id == R.id.fr_register_submit_tv) {
            doRegister();
        }
    }

    /**
     * Fields are checked in a fixed order and the first failure shows a toast and stops: username,
     * password, a non-empty confirmation, then confirmation equal to password. For example, a
     * valid username and password with a mismatched confirmation pass the first three checks and
     * show psw_not_equal.
     */
    public void doRegister() {
        String email = emailEt.getText().toString();
        String username = usernameEt.getText().toString();
        if (!RegexUtil.isUserName(username)) {
            ToastUtil.show(act, R.string.enter_curret_username);
            return;
        }
        String psw = pswEt.getText().toString();
        if (!RegexUtil.isPsw(psw)) {
            ToastUtil.show(act, R.string.enter_curret_psw);
            return;
        }
        String rPsw = rPswEt.getText().toString();
        if (TextUtils.isEmpty(rPsw)) {
            ToastUtil.show(act, R.string.psw_ensure);
            return;
        }
        if (!rPsw.equals(psw)) {
            ToastUtil.show(act, R.string.psw_not_equal);
            return;
        }
        // Only the encoded form from DES.encryptDES is handed on; the plain password is never
        // passed to the task.
        String passwordEncode = DES.encryptDES(psw);
        loginTask(email, username, passwordEncode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a pending request from delivering its result to onPostExecute
        // after the layout is gone.
        cancelTask();
    }

    /**
     * Cancels with interruption allowed and always clears the reference, so calling it with no
     * task does nothing else.
     */
    public void cancelTask() {
        if (mLoginTask != null) {
            mLoginTask.cancel(true);
        }
        mLoginTask = null;
    }

    public void loginTask(final String email, final String username, final String password) {
        // Any earlier request is cancelled first, keeping a single registration in flight.
        cancelTask();
        mLoginTask = new AsyncTask<Void, Void, UserBean>() {
            protected void onPreExecute() {
                super.onPreExecute();
                // Making the submit label unclickable blocks repeated taps while the request runs;
                // onCancelled and onPostExecute both make it clickable again.
                registerTv.setClickable(false);
                showLoadProgress();
            }

            ;

            ;

            protected void onCancelled() {
                super.onCancelled();
                hideLoadProgress();
                registerTv.setClickable(true);
            }

            ;

            @Override
            protected UserBean doInBackground(Void... params) {
                // The argument order here is username, password, email, which differs from the
                // order of this method's parameters.
                return dataManager.getRegisterUserBean(username, password, email);
            }

            @Override
            protected void onPostExecute(UserBean result) {
                super.onPostExecute(result);
                hideLoadProgress();
                // Progress and clickability are restored before the cancel and null checks, so
                // every path through here leaves the form usable; a null result ends silently
                // without a toast.
                registerTv.setClickable(true);
                if (isCancelled()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // The user is persisted and the need-login flag cleared before the host is told,
                // so a stored session exists when registerSuccess runs. Any other status shows the
                // result's error text.
                if (result.status == 1) {// 1注册成功
                    // 存储UserBean
                    PreferencesUtil.saveUserBean(getActivity(), result);
                    PreferencesUtil.setNeedLogin(act, false);
                    registerFragmentInterface.registerSuccess();
                } else {
                    ToastUtil.show(act, result.error);
                }
            }

            ;
        };
        mLoginTask.execute();
    }

    /********************************** interface function ********************************/
    public void setRegisterFragmentInterface(
            RegisterFragmentInterface registerFragmentInterface) {
        this.registerFragmentInterface = registerFragmentInterface;
    }
}
