/*
 * Shows the details of one lecture preview and lets a logged-in user praise, collect, set a
 * reminder for, or share it. The lecture comes either as a serialized bean in the launching Intent
 * or from a server fetch by id. When a login token exists, three status queries then correct the
 * praise, collect and remind icons. Each DataCenter request is handed one of the Handler fields,
 * whose handleMessage reads msg.obj as the response string and updates the shared flags and icons.
 * On back, those flags and the displayed praise count go back to the caller as the result Intent,
 * and a LoginJumpEvent from EventBus reruns initData.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LecturePreviewInfo;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.event.LoginJumpEvent;
import com.drarorel.android.nlc.setting.ExampleUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable area in the layout routes to the single onClick below, which dispatches on the
 * view id.
 */
public class LecturePreviewDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView tittle;
    TextView speaker;
    TextView speaker_content;
    TextView time;
    TextView place;
    TextView classify;

    ImageView iv_remind;
    ImageView iv_praise;
    TextView tv_praise;
    ImageView iv_collect;
    ImageView iv_sharelink;

    /**
     * Set in initData from the "trailer" extra, or in parseData from the server response; it stays
     * null until one of them succeeds, so every use checks it first.
     */
    private LecturePreviewInfo.LecturePreviewListBean bean;
    /**
     * Only a snapshot taken at create and in initData; click handling reads
     * CountryLibraryApplication.token directly so a later login is seen.
     */
    private String token;
    /**
     * Taken from the "trailerid" extra; it keys every server call here and is returned in the
     * result Intent.
     */
    private String trailerId;
    /**
     * Prefix from resource lecture1, prepended to the lecture title passed to setKindDetailId.
     */
    private String TITTLE;
    /**
     * Last field of the track record written in initData and parseData.
     */
    private String type = "lecture";
    private final String TRAILER = "trailer_remind";
    /**
     * These four flags are the screen's view of server state; onClick decides add versus cancel
     * from them, and the back paths return them to the caller.
     */
    private boolean praiseFlag;//是否点赞
    private boolean collectFlag;//是否收藏
    private boolean shareFlag;//是否分享
    private boolean remindFlag;//是否提醒
    private int praiseCount;
    private Context context;

    /**
     * initView must run before initData because initData writes straight into the views.
     * setKindDetailId is called only when the bean came with the Intent; a bean fetched from the
     * server arrives later, so this check still sees null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturepreview_detail);
        context = this;
        TITTLE = getString(R.string.lecture1);

        token = CountryLibraryApplication.token;

        initView();
        EventBus.getDefault().register(this);
        initData();
        if (bean != null && !bean.equals("")) {
            setKindDetailId(String.valueOf(8), trailerId, TITTLE + bean.title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    LinearLayout ll_text;

    /**
     * Looks up the display views into fields and attaches this activity as the click listener for
     * back, share, remind, praise, share-link and collect.
     */
    public void initView() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        RelativeLayout share = (RelativeLayout) findViewById(R.id.rl_share);

        tittle = (TextView) findViewById(R.id.tv_tittle_content);
        speaker = (TextView) findViewById(R.id.tv_speaker);
        speaker_content = (TextView) findViewById(R.id.tv_speaker_content);
        time = (TextView) findViewById(R.id.tv_time_content);
        place = (TextView) findViewById(R.id.tv_place_content);
        classify = (TextView) findViewById(R.id.tv_classify_content);

        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_sharelink = (ImageView) findViewById(R.id.iv_sharelink);

        LinearLayout ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        LinearLayout ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
        LinearLayout ll_sharelink = (LinearLayout) findViewById(R.id.ll_sharelink);
        LinearLayout ll_collect = (LinearLayout) findViewById(R.id.ll_collect);

        ll_remind.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        ll_sharelink.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
    }

    /**
     * Runs at create and again after a LoginJumpEvent. With a bean in the Intent it fills the
     * views, sets the three flags and icons from the bean, and records a track; without one it
     * asks the server and lets handler fill the views.
     */
    public void initData() {
        trailerId = getIntent().getStringExtra("trailerid");
        bean = (LecturePreviewInfo.LecturePreviewListBean) getIntent().getSerializableExtra("trailer");

        if (bean != null && !bean.equals("")) {
            tittle.setText(bean.title);
            speaker.setText(bean.speakername);

            // The speaker field is rendered as HTML here, while parseData sets the same field as
            // plain text.
            speaker_content.setText(Html.fromHtml(bean.speaker));

            time.setText(bean.speaktime);
            place.setText(bean.place);
            classify.setText(bean.columnname);
            tv_praise.setText(bean.praisecount);

            remindFlag = bean.isremind;
            iv_remind.setBackgroundResource(remindFlag ? R.drawable.reminded : R.drawable.remind);
            praiseFlag = bean.ispraise;
            iv_praise.setBackgroundResource(praiseFlag ? R.drawable.praise_pressed : R.drawable.praise);

            collectFlag = bean.iscollect;
            iv_collect.setBackgroundResource(collectFlag ? R.drawable.collected : R.drawable.collect);

            // Fields are joined with "_._"; for id "12" and title "Intro" this gives
            // "12_._<current date>_._Intro_._lecture".
            String track = trailerId + "_._" + CommonUtils.getCurrentDate() + "_._" + bean.title + "_._" + type;
            LoginDataUtils.putMyTrack(mContext, "track", track);
        } else {
            DataCenter.getNLCLecturePreviewDetailData(handler, trailerId);
        }
        // Re-read because a login may have happened since onCreate. The three status queries run
        // only with a non-empty token; note isTrailerRemind takes the id before the token, unlike
        // the other two.
        token = CountryLibraryApplication.token;
        if (token != null && !token.equals("")) {
            DataCenter.isLecturePraise(handleIsPraise, CountryLibraryApplication.token, trailerId);
            DataCenter.isLectureCollect(handleIsCollect, CountryLibraryApplication.token, trailerId);
            DataCenter.isTrailerRemind(handleIsRemind, trailerId, CountryLibraryApplication.token);
        }
    }

    /**
     * Receives the detail fetch; msg.obj must be a String, and the literal "onFailure" marks a
     * failed request, which is only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "获取讲座预告详情数据失败");
            } else {
                parseData(str);
            }
        }
    };

    /**
     * Parses the detail JSON into a new bean and fills the text views. Unlike initData it does not
     * touch the flags or icons; those are set by the status handlers. A malformed response is
     * printed and leaves the views unchanged.
     */
    public void parseData(String str) {
        try {
            bean = new Gson().fromJson(str, LecturePreviewInfo.LecturePreviewListBean.class);

            if (bean != null) {
                tittle.setText(bean.title);
                speaker.setText(bean.speakername);
                speaker_content.setText(bean.speaker);
                time.setText(bean.speaktime);
                place.setText(bean.place);
                classify.setText(bean.columnname);
                tv_praise.setText(bean.praisecount);
                String track = trailerId + "_._" + CommonUtils.getCurrentDate() + "_._" + bean.title + "_._" + type;
                LoginDataUtils.putMyTrack(mContext, "track", track);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same "onFailure" convention as handler, for the praise-status query.
     */
    Handler handleIsPraise = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "获取讲座预告是否点赞数据失败");
            } else {
                parseIsPraise(str);
            }
        }
    };

    /**
     * Only a true result changes state; false leaves the flag and icon as initData set them, and a
     * response without a boolean "result" key throws JSONException, which is printed.
     */
    public void parseIsPraise(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_praise.setBackgroundResource(R.drawable.praise_pressed);
                praiseFlag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same "onFailure" convention, for the collect-status query.
     */
    Handler handleIsCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "获取讲座预告是否收藏数据失败");
            } else {
                parseIsCollect(str);
            }
        }
    };

    /**
     * Mirrors parseIsPraise: only a true "result" marks the lecture as collected.
     */
    public void parseIsCollect(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_collect.setBackgroundResource(R.drawable.collected);
                collectFlag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other status handlers it has no "onFailure" branch; any non-JSON string ends in
     * the JSONException catch of parseIsRemind.
     */
    Handler handleIsRemind = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            parseIsRemind(str);
        }
    };

    /**
     * Only a true "result" switches to the reminded icon and sets remindFlag.
     */
    private void parseIsRemind(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_remind.setBackgroundResource(R.drawable.reminded);
                remindFlag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every action except back first requires a non-empty login token and otherwise shows the
     * login dialog and returns without acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Packs the current flags and displayed praise count so the caller can update its list
            // entry; onKeyDown builds the same Intent and the two must stay in sync.
            case R.id.ll_back:
                Intent intent = new Intent();
                intent.putExtra("trailerid", trailerId);
                intent.putExtra("remind", remindFlag);
                intent.putExtra("praise", praiseFlag);
                intent.putExtra("praiseCount", tv_praise.getText().toString());
                intent.putExtra("collect", collectFlag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // The title-bar share and the bottom share-link row both open LectureShareActivity
            // with the id, title and token; both need a loaded bean for the title.
            case R.id.rl_share:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                if (bean != null && !bean.equals("")) {
                    Intent sharelinkintent = new Intent(context, LectureShareActivity.class);
                    sharelinkintent.putExtra("trailerId", trailerId);
                    sharelinkintent.putExtra("trailerTitle", bean.title);
                    sharelinkintent.putExtra("token", CountryLibraryApplication.token);
                    startActivity(sharelinkintent);
                }
                break;
            case R.id.ll_remind:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                // remindFlag chooses add or cancel. Adding needs the bean for its title and start
                // date: starttime is split on a space and the first piece is sent, so "D T" sends
                // "D", and a value without a space is sent whole.
                if (!remindFlag) {
                    if (bean == null) {
                        break;
                    }
                    String starttime = bean.starttime;
                    String[] starttimes = starttime.split(" ");
                    String date = starttimes[0];
                    DataCenter.addTrailerRemind(remindHandler, bean.title, trailerId, date, CountryLibraryApplication.token);
                } else {
                    DataCenter.cancleTrailerRemind(cancleRemindHandler, trailerId, CountryLibraryApplication.token);
                }
                break;
            case R.id.ll_praise:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                // Praise can only be added; a second tap just shows the already-praised message.
                if (!praiseFlag) {
                    DataCenter.addLecturePraise(praiseHandler, CountryLibraryApplication.token, trailerId);
                } else {
                    CommonUtils.show(context, getResources().getString(R.string.praise_already));
                }
                break;
            case R.id.ll_collect:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                // Collect toggles: collectFlag decides between add and cancel requests.
                if (!collectFlag) {
                    DataCenter.addLectureCollect(collectHandler, CountryLibraryApplication.token, trailerId);
                } else {
                    DataCenter.cancleLectureCollect(cancleCollectHandler, CountryLibraryApplication.token, trailerId);
                }
                break;
            case R.id.ll_sharelink:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                if (bean != null && !bean.equals("")) {
                    // The icon switches to its pressed drawable before the share screen opens.
                    iv_sharelink.setBackgroundResource(R.drawable.share_pic_pressed);
                    Intent sharelinkintent = new Intent(context, LectureShareActivity.class);
                    sharelinkintent.putExtra("trailerId", trailerId);
                    sharelinkintent.putExtra("trailerTitle", bean.title);
                    sharelinkintent.putExtra("token", CountryLibraryApplication.token);
                    startActivity(sharelinkintent);
                }
                break;
        }
    }

    /**
     * Result of addLecturePraise; "onFailure" is only logged.
     */
    public Handler praiseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "添加讲座点赞数据失败");
            } else {
                parsePraiseData(str);
            }
        }
    };

    /**
     * On success the displayed count is read back from tv_praise and incremented, so "5" becomes
     * "6"; that text is what the back paths return as praiseCount.
     */
    public void parsePraiseData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_praise.setBackgroundResource(R.drawable.praise_pressed);
                CommonUtils.show(context, getResources().getString(R.string.praise_success));
                praiseFlag = true;
                String content = tv_praise.getText().toString();
                int count = Integer.parseInt(content);
                tv_praise.setText((count + 1) + "");
            } else {
                CommonUtils.show(context, getResources().getString(R.string.praise_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of addLectureCollect, with the same "onFailure" convention.
     */
    public Handler collectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "添加讲座收藏数据失败");
            } else {
                parseCollectData(str);
            }
        }
    };

    /**
     * A true "result" marks the lecture collected; false shows the collect failure message and
     * keeps the flag.
     */
    public void parseCollectData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_collect.setBackgroundResource(R.drawable.collected);
                CommonUtils.show(context, getResources().getString(R.string.collect_success));
                collectFlag = true;
            } else {
                CommonUtils.show(context, getResources().getString(R.string.collect_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of cancleLectureCollect, with the same "onFailure" convention.
     */
    public Handler cancleCollectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "取消讲座收藏数据失败");
            } else {
                parseCancleCollectData(str);
            }
        }
    };

    /**
     * A true "result" restores the uncollected icon and clears collectFlag, so the next tap sends
     * an add request again.
     */
    public void parseCancleCollectData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_collect.setBackgroundResource(R.drawable.collect);
                CommonUtils.show(context, getResources().getString(R.string.collect_cancle));
                collectFlag = false;
            } else {
                CommonUtils.show(context, getResources().getString(R.string.collect_cancle_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses every message directly, with no "onFailure" check.
     */
    public Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            parseShareData(str);
        }
    };

    /**
     * A true result switches the share-link icon and sets praiseFlag; false shows the share
     * failure message.
     */
    public void parseShareData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_sharelink.setBackgroundResource(R.drawable.sharelink_pressed);
                CommonUtils.show(context, getResources().getString(R.string.share_success));
                praiseFlag = true;
            } else {
                CommonUtils.show(context, getResources().getString(R.string.share_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for the literal "fail" instead of the "onFailure" used by the other handlers.
     */
    private Handler remindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            if (str.equals("fail")) {
                CommonUtils.show(context, "添加提醒失败");
            } else {
                parseRemindData(str);
            }
        }
    };

    /**
     * On success sets the reminded icon and remindFlag. bean.isremind still holds the state the
     * bean was loaded with, not the new one, and decides only whether the account is logged. bean
     * is non-null here because onClick sends the add request only when it exists.
     */
    private void parseRemindData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_remind.setBackgroundResource(R.drawable.reminded);
                CommonUtils.show(context, getResources().getString(R.string.remind));
                remindFlag = true;
                if (bean.isremind) {
                    LogSuperUtil.i("zzhtest", "讲座预告alea配置" + LoginDataUtils.getLoginBeanFromCache(mContext).account);
                }
            } else {
                CommonUtils.show(context, getResources().getString(R.string.remind_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses every message directly, with no failure-string check.
     */
    private Handler cancleRemindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.obj.toString();
            parseCancleRemindData(str);
        }
    };

    /**
     * On success restores the plain remind icon and clears remindFlag so the next tap adds again;
     * as in parseRemindData, bean.isremind only gates the log line.
     */
    private void parseCancleRemindData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            boolean result = object.getBoolean("result");
            if (result) {
                iv_remind.setBackgroundResource(R.drawable.remind);
                CommonUtils.show(context, getResources().getString(R.string.remind_cancle));
                remindFlag = false;
                if (!bean.isremind) {
                    LogSuperUtil.i("zzhtest", "讲座预告alea取消" + LoginDataUtils.getLoginBeanFromCache(mContext).account);
                }
            } else {
                CommonUtils.show(context, getResources().getString(R.string.cancleremind_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intercepts only the back key to return the same result Intent as the ll_back row; every
     * other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("trailerid", trailerId);
            intent.putExtra("remind", remindFlag);
            intent.putExtra("praise", praiseFlag);
            intent.putExtra("praiseCount", tv_praise.getText().toString());
            intent.putExtra("collect", collectFlag);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called by EventBus on the main thread after a login; rerunning initData reloads the lecture
     * and queries the three statuses with the new token.
     */
    public void onEventMainThread(LoginJumpEvent loginJumpEvent) {
        initData();
    }


    /**
     * Message codes that mHandler switches on.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;


    /**
     * Drops any alias that fails ExampleUtil.isValidTagAndAlias; otherwise hands it to mHandler so
     * the JPush call runs from the handler's queue.
     */
    private void setAlias(String alias) {
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * MSG_SET_ALIAS sends the alias with null tags and MSG_SET_TAGS sends the tags with a null
     * alias, each with its own callback; other codes are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
            }
        }
    };

    /**
     * Code 0 needs nothing; on code 6002 the same tag set is posted again after 1000 * 60 = 60000
     * ms, but only while a connection exists, so retries repeat each minute for as long as 6002
     * comes back; other codes are ignored.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置标签
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;
                default:
            }
        }

    };

    /**
     * Same retry rule as mTagsCallback, resending the alias itself after 60000 ms on code 6002
     * when connected.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
            }

        }
    };

    /**
     * Matches the register call in onCreate; without it EventBus would keep this finished activity
     * registered and still deliver login events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


}
