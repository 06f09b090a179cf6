/*
 * Shows the signed-in reader's profile, or "未登录" with the logout button hidden when there is no
 * session. The fields come from the cached LoginBean, and the avatar comes from the application's
 * imgUrl. onLoginOut and getFile are static, so other code can call them without opening this
 * screen. Logging out clears the shared session fields held on CountryLibraryApplication. It then
 * posts a sticky LOGINOUT event so other screens can react.
 */
package com.drarorel.android.nlc.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;

import de.greenrobot.event.EventBus;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The logged-in reader's personal information (avatar, account, name, reader card, phone, email)
 * with the log-out button; also the screen the reading SDK opens when a resource needs a login.
 */
public class PersonMessageActivity extends BaseCommonActivity {
    /**
     * A single client shared by every getFile call, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ImageView mIvAvatar;
    private TextView mTvAccount;
    private TextView mTvName;
    private TextView mTvCard;
    private TextView mTvPhone;
    private TextView mTvEmail;
    private TextView mTvLogout;

    /** Posts the session token to the url (e.g. the avatar request); the answer goes to the callback. */
    public static void getFile(String url, Callback callback) {
        // The token is read at call time, so an empty token is still sent as an empty form field.
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("token", CountryLibraryApplication.token).build())
                .build();
        // enqueue runs the request asynchronously, and OkHttp calls the callback on a background
        // thread, so any UI work there must switch back to the main thread.
        CLIENT.newCall(request).enqueue(callback);
    }

    /** Logs the reader out: clears the stored login and session, and tells the screens. */
    public static void onLoginOut() {
        // Clears the stored login first, then the in-memory session fields, so nothing reads stale
        // values once the event goes out.
        LoginDataUtils.loginOut(CountryLibraryApplication.getContext());
        CountryLibraryApplication.getInstance().imgUrl = "";
        CountryLibraryApplication.ssotoken = "";
        CountryLibraryApplication.refresh_token = "";
        MemoryUtils.MemoryUnLogin();
        // postSticky keeps the event available, so subscribers that register after this call still
        // receive the logout.
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGINOUT, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        setCommonLeftText("个人信息");
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar_person_message);
        mTvAccount = (TextView) findViewById(R.id.tv_account_person_message);
        mTvName = (TextView) findViewById(R.id.tv_name_person_message);
        mTvCard = (TextView) findViewById(R.id.tv_card_person_message);
        mTvPhone = (TextView) findViewById(R.id.tv_phone_person_message);
        mTvEmail = (TextView) findViewById(R.id.tv_email_person_message);
        mTvLogout = (TextView) findViewById(R.id.tv_logout_person_message);
    }

    @Override
    protected void initData() {
        // The cache is read only when a token exists. An empty token counts as logged out even if
        // a cached bean is still there.
        LoginBean bean = TextUtils.isEmpty(CountryLibraryApplication.token) ? null : LoginDataUtils.getLoginBeanFromCache(mContext);
        if (bean == null) {
            mTvAccount.setText("未登录");
            // On this path the name, card, phone and email views keep their layout text, and no
            // avatar loads.
            mTvLogout.setVisibility(View.GONE);
            return;
        }
        mTvAccount.setText(ignoreEmtpy(bean.account));
        // Falls back to the username when realname is null or empty.
        mTvName.setText(ignoreEmtpy(TextUtils.isEmpty(bean.realname) ? bean.username : bean.realname));
        mTvCard.setText(ignoreEmtpy(bean.cardno));
        mTvPhone.setText(ignoreEmtpy(bean.mobile));
        mTvEmail.setText(ignoreEmtpy(bean.email));
        String avatar = CountryLibraryApplication.getInstance().imgUrl;
        // With an empty imgUrl, for example right after onLoginOut sets it to "", Glide is skipped
        // and the layout's own image stays.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).placeholder(R.drawable.login_after1).into(mIvAvatar);
        }
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
        mTvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginOut();
                // The screen closes right after logout, because its fields would now be out of
                // date.
                finish();
            }
        });
    }
}
