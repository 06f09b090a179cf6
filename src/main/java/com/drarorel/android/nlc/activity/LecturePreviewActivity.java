/*
 * Shows a paged list of lecture previews, filtered by a place value and a day-range value, and
 * lets a signed-in user collect, set a reminder for, or praise each entry. Each request goes
 * through DataCenter with a Handler. The handler field passes the reply to parseData, which
 * replaces or extends the shared list depending on isclear. When a token is present, parseData
 * then walks the list one row at a time through getDeal to fetch each row's praise, collect and
 * remind states. Row buttons reach click() through the adapter callback, which stores the tapped
 * entry in bean, and the action handlers later update that same bean. The place and time popups
 * share one popupWindow field and send their option clicks back to onClick.
 */
package com.drarorel.android.nlc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_LecturePreview;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LecturePreviewInfo;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.event.LoginJumpEvent;
import com.drarorel.android.nlc.setting.ExampleUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲座预告列表页面
 */
public class LecturePreviewActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        Adapter_LecturePreview.CallBack,
		AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private TextView tv_lecture_place;
    private ImageView iv_lecture_place;
    private ListView lv_lecturepreview;
    private Adapter_LecturePreview adapter;
    private TextView tv_lecture_time;
    private ImageView iv_lecture_time;
    /**
     * Rows shown by the list view; handed to the adapter once in initView and afterwards only
     * cleared or appended to, never reassigned.
     */
    private List<LecturePreviewInfo.LecturePreviewListBean> list;
    /**
     * Holds whichever filter popup was created last; both the place and the time popup assign it,
     * so each isShowing check below covers either one.
     */
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Place filter sent with every list request: empty for all places, otherwise the text of the
     * chosen place's string resource.
     */
    private String guanqu;
    /**
     * Day-range filter sent with every list request: empty for all dates, otherwise "3", "7", "14"
     * or "30" from the time popup.
     */
    private String day;
    /**
     * trailerid of the entry last tapped in click(), used by the collect, remind and praise
     * requests.
     */
    private String id;
    ImageView iv_collect;
    ImageView iv_praise;
    ImageView iv_remind;
    TextView tv_praise;

    /**
     * 是否清空列表
     */
    private boolean isclear = true;
    /**
     * 收藏状态
     */
    public boolean collectFlag;
    /**
     * 提醒状态
     */
    public boolean remindFlag;
    /**
     * 点赞state
     */
    public boolean praiseFlag;

    /**
     * 点赞数量
     */
    private int praiseCount;
    /**
     * 预告bean对象
     */
    LecturePreviewInfo.LecturePreviewListBean bean;

    /**
     * 上拉加载更多
     */
    private AbPullToRefreshView mPullRefreshView;

    /**
     * 当前页
     */
    int currentPage = 1;

    /**
     * 数据总数
     */
    int count;
    /**
     * Copied from the application once in onCreate; the request paths below read
     * CountryLibraryApplication.token directly instead, so they see a token set after this
     * activity was created.
     */
    public String token;

    /**
     * 获取讲座预告列表数据
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the reply body, or the literal "onFailure" after a failed request; only a
            // body reaches parseData, and a failure is just logged.
            String str = (String) msg.obj;
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest","获取讲座预告列表数据失败");
            } else {
                parseData(str);
            }
        }
    };
    /**
     * Position in list of the row whose status is being fetched; getDeal reads it and
     * parseIsRemind advances it, so the three status queries run for one row at a time.
     */
    private int listid = 0;
    /**
     * Maps each row's trailerid to its position in list so a status reply can find its row;
     * parseData fills it, and entries are only added or overwritten, never removed.
     */
    private Map<String, Integer> map = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturepreview);
        // context is set before initView because the adapter is built there with it.
        context = this;
        token = CountryLibraryApplication.token;
        initView();
        // Sticky registration means a LoginJumpEvent posted before this activity existed is still
        // delivered to onEventMainThread right after this call.
        EventBus.getDefault().registerSticky(this);
        // Both filters start empty, so the first request asks for page 1 with no place or date
        // limit.
        guanqu = "";
        day = "";
        initData(guanqu, day);
    }

    public void initView() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        LinearLayout ll_lecture_place = (LinearLayout) findViewById(R.id.ll_lecture_place);
        LinearLayout ll_lecture_time = (LinearLayout) findViewById(R.id.ll_lecture_time);

        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // Header pull is disabled here, and only the footer load listener is registered in this
        // method.
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));

        tv_lecture_place = (TextView) findViewById(R.id.tv_lecture_place);
        iv_lecture_place = (ImageView) findViewById(R.id.iv_lecture_place);
        iv_lecture_time = (ImageView) findViewById(R.id.iv_lecture_time);
        tv_lecture_time = (TextView) findViewById(R.id.tv_lecture_time);

        lv_lecturepreview = (ListView) findViewById(R.id.lv_lecturepreview);
        // The list is created before the adapter so the adapter gets the same instance that
        // parseData later fills.
        list = new ArrayList<>();
        adapter = new Adapter_LecturePreview(context, list, this);
        lv_lecturepreview.setAdapter(adapter);

        back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        ll_lecture_place.setOnClickListener(this);
        ll_lecture_time.setOnClickListener(this);
        // onItemClick is empty; row actions arrive through the adapter's click callback instead.
        lv_lecturepreview.setOnItemClickListener(this);
    }

    /**
     * Requests page currentPage for the given filters, with the reply arriving on handler. Callers
     * set currentPage and isclear beforehand, because parseData merges the reply according to
     * isclear.
     */
    public void initData(String guanqu, String day) {
        DataCenter.getNLCLecturePreviewListData(handler, currentPage,guanqu, day);
    }

    public void parseData(String result) {
        LecturePreviewInfo lecturePreviewInfo = null;
        // A malformed body leaves lecturePreviewInfo null, so nothing below runs and the list
        // keeps its current rows.
        try {
            lecturePreviewInfo = new Gson().fromJson(result, LecturePreviewInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (lecturePreviewInfo != null) {
            // total is the row count across all pages; onFooterLoad compares it with currentPage *
            // 10.
            count = lecturePreviewInfo.total;
            // isclear true means a replacing load (first load, filter change); false means the
            // reply is appended, and it is switched back to true further down.
            if (isclear) {
                list.clear();
            }
            list.addAll(lecturePreviewInfo.rows);
            if (list != null && list.size() > 0) {
                // Restarting at 0 makes getDeal begin at the first row, including rows already
                // shown from earlier pages.
                listid = 0;
                // Status lookups need a token; signed-out users see the rows with whatever flag
                // values Gson set from the list reply.
                if(!TextUtils.isEmpty(CountryLibraryApplication.token)){
                    for (int i = 0; i < list.size(); i++) {
                        map.put(list.get(i).trailerid, i);
                    }
                    getDeal();
                }
            }
            adapter.notifyDataSetChanged();
            // Only a replacing load scrolls back to the top; an appended page keeps the scroll
            // position and re-arms isclear for the next request.
            if(isclear){
                lv_lecturepreview.setSelectionAfterHeaderView();
            }else{
                isclear = true;
            }

        }
    }
    /**
     * Sends the praise, collect and remind queries for the row at listid. Only the remind reply
     * advances listid and calls getDeal again, so the remind replies pace the walk. With 3 rows,
     * the remind replies for rows 0 and 1 start the queries for rows 1 and 2. When row 2's reply
     * arrives, listid is 2, which equals size-1, so the adapter refreshes and the walk ends.
     */
    public void getDeal(){
        // An empty id shows a network toast and sends nothing, so listid does not advance and the
        // walk stops at this row.
        String id = new String(list.get(listid).trailerid);
        if (id.length() != 0) {
            DataCenter.isLecturePraise(handleIsPraise, CountryLibraryApplication.token, id);
            DataCenter.isLectureCollect(handleIsCollect, CountryLibraryApplication.token, id);
            DataCenter.isTrailerRemind(handleIsRemind, id, CountryLibraryApplication.token);
        }else{
            Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }
    Handler handleIsRemind = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = msg.obj.toString();
            // The reply names its row through the trailerid entry of the message's data bundle, so
            // replies can be matched to rows whatever order they arrive in.
            String id = msg.getData().getString("trailerid");
            // When the id is missing, only a toast is shown and parseIsRemind is not called, so
            // the walk does not continue.
            if(id!=null){
                parseIsRemind(result,id);
            }else{
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    Handler handleIsPraise = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            String id = msg.getData().getString("trailerid");
            // An empty id shows a toast instead of updating any row.
            if (id.length() != 0) {
                parseIsPraise(result, id);
            }else{
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    Handler handleIsCollect =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            String id = msg.getData().getString("trailerid");
            // Same check as the praise handler: an empty id shows a toast instead of updating any
            // row.
            if (id.length() != 0) {
                parseIsCollect(result, id);
            }else{
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private void parseIsRemind(String result,String id) {
        try {
            JSONObject jobj = new JSONObject(result);
            // The boolean under "result" becomes the row's isremind.
            boolean remindflag = jobj.getBoolean("result");
            // map gives the row position; a position at or beyond the current size, for example
            // after a new query shrank the list, shows a toast instead.
            if(list.size() > map.get(id)){
                list.get(map.get(id)).isremind = remindflag;
            }else{
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }

            // On the last row the adapter is refreshed. Otherwise the walk moves on only if this
            // reply belongs to the row at listid, so a reply for some other row cannot advance it.
            if(listid>=list.size()-1){
                adapter.notifyDataSetChanged();
            }else if(id.equals(list.get(listid).trailerid)){
                listid++;
                getDeal();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void parseIsPraise(String result,String id) {
        try {
            JSONObject jobj = new JSONObject(result);
            boolean flag = jobj.getBoolean("result");
            // Looks up the row by the reply's trailerid, as parseIsRemind does.
            Integer index = map.get(id);
            if(list.size() > index){
                list.get(index).ispraise = flag;
            }
            // The adapter refreshes only while listid sits on the last row; earlier praise replies
            // just set the flag and wait for a later refresh.
            if(listid==list.size()-1){
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseIsCollect(String result,String id) {
        try {
            JSONObject jobj = new JSONObject(result);
            boolean flag = jobj.getBoolean("result");
            // Same lookup and bounds check as parseIsRemind, storing the flag in iscollect.
            if(list.size() > map.get(id)){
                list.get(map.get(id)).iscollect = flag;
            }else{
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            }

            // Refreshes only when listid is on the last row, matching parseIsPraise.
            if(listid==list.size()-1){
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;

            // Any open popup is closed and both arrows reset before opening search with flag "4"
            // and empty content.
            case R.id.rl_search:
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                Intent intent_search = new Intent(context, SearchActivity.class);
                intent_search.putExtra("flag","4");
                intent_search.putExtra("content","");
                startActivity(intent_search);
                break;

            case R.id.ll_lecture_place:
                // Tapping the place header toggles: an open popup of either kind is closed,
                // otherwise the place popup opens with its arrow pointing up.
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }else {
                    iv_lecture_place.setBackgroundResource(R.drawable.uptriangle);
                    showPlacePopWindow(v);
                }
                break;

            case R.id.ll_lecture_time:
                // Same toggle as the place header, opening the time popup instead.
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }else {
                    iv_lecture_time.setBackgroundResource(R.drawable.uptriangle);
                    showTimePopWindow(v);
                }
                break;

            // The popup option rows use this listener too; each closes the popup, sets the header
            // label and its filter, then reloads with the other filter unchanged.
            case R.id.tv_allplace://所有地点
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_place.setText(R.string.lecture_place);
                guanqu = "";
                initData(guanqu, day);
                break;

            case R.id.tv_mainlibrary:
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_place.setText(R.string.lecture_mainlibrary);
                // The place filter sent is the label text itself, so the query value follows the
                // string resource.
                guanqu = getResources().getString(R.string.lecture_mainlibrary);
                initData(guanqu,day);
                break;

            case R.id.tv_ancientlibrary:
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_place.setText(R.string.lecture_ancientlibrary);
                guanqu = getResources().getString(R.string.lecture_ancientlibrary);
                initData(guanqu,day);
                break;

            case R.id.tv_other://其他
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_place.setText(R.string.lecture_other);
                guanqu = getResources().getString(R.string.lecture_other);
                initData(guanqu,day);
                break;

            case R.id.tv_alltime://所有时间
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_time.setText(R.string.lecture_time);
                day = "";
                initData(guanqu, day);
                break;

            case R.id.tv_threedays://最近3天
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_time.setText(R.string.lecture_last_threedays);
                // Day filters are day counts as strings: 3, 7, 14 or 30.
                day = "3";
                initData(guanqu, day);
                break;

            case R.id.tv_aweek://最近一周
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_time.setText(R.string.lecture_last_aweek);
                day = "7";
                initData(guanqu, day);
                break;

            case R.id.tv_twoweeks://最近两周
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_time.setText(R.string.lecture_last_twoweeks);
                day = "14";
                initData(guanqu, day);
                break;

            case R.id.tv_amonth://最近一个月
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                tv_lecture_time.setText(R.string.lecture_last_amonth);
                day = "30";
                initData(guanqu, day);
                break;
        }
        // Runs after the switch for every id, including back, search and the popup toggles, so the
        // next footer load counts pages from 1.
        currentPage = 1;
    }

    @Override
    public void click(View v) {

        // Adapter callback for buttons inside a row; the row position is carried in the view's
        // tag, and a view without a tag is ignored.
        if(v.getTag() == null){
            return;
        }

        int position = (int) v.getTag();
        // The tapped entry becomes bean, the target of every later action reply and of
        // onActivityResult.
        bean = list.get(position);
        id = bean.trailerid;

        switch (v.getId()) {

            case R.id.ll_detail://点击进入详情页
            case R.id.ll_text:
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }
                // Opens the detail screen for a result with request code 1, passing the id and the
                // serialized entry; onActivityResult copies the returned flags back into bean.
                Intent intent = new Intent(context, LecturePreviewDetailActivity.class);
                intent.putExtra("trailerid", id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("trailer",bean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_collect://收藏
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }

                // Signed-out users get a login prompt, and no request is sent.
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {

                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));

                }else{

                    // Collect toggles: the current flag picks add or cancel, and the matching
                    // handler changes bean.iscollect only on a true result.
                    collectFlag = bean.iscollect;

                    if(!collectFlag){
                        DataCenter.addLectureCollect(collectHandler, CountryLibraryApplication.token, id);
                    }else{
                        DataCenter.cancleLectureCollect(cancleCollectHandler, CountryLibraryApplication.token, id);
                    }
                }
                break;

            case R.id.ll_remind://提醒
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }

                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {

                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));

                } else {

                    remindFlag = bean.isremind;
                    if (!remindFlag) {

                        // Only the text before the first space in starttime is sent as the date; a
                        // starttime with no space is sent whole.
                        String time = bean.starttime.split(" ")[0];
                        DataCenter.addTrailerRemind(remindHandler, bean.title, id, time , CountryLibraryApplication.token);
                    } else{
                        DataCenter.cancleTrailerRemind(cancleRemindHandler, id, CountryLibraryApplication.token);
                    }

                }
                break;

            case R.id.ll_praise://点赞
                if(popupWindow != null && popupWindow.isShowing()){
                    iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
                    iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
                    popupWindow.dismiss();
                }

                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {

                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else{

                    praiseFlag = bean.ispraise;

                    // Praise only goes one way: an already praised entry just shows a notice, and
                    // there is no cancel request.
                    if(!praiseFlag){
                        DataCenter.addLecturePraise(praiseHandler, CountryLibraryApplication.token, id);
                    }else{
                        CommonUtils.show(context, getResources().getString(R.string.praise_already));
                    }
                }
                break;
        }
    }


    /**
     * Inflates the custom toast layout and puts the message into its remind_text_msg view before
     * showing it.
     */
    private void alertShow(String message) {
        Toast toast = new Toast(context);
        View layout = this.getLayoutInflater().inflate(R.layout.wenjin_read_alert,null,false);
        // These two row views come from the activity's layout, not from the inflated toast layout.
        LinearLayout ll_text = (LinearLayout) findViewById(R.id.ll_text);
        LinearLayout ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        TextView remind_text_msg = (TextView) layout.findViewById(R.id.remind_text_msg);
        toast.setView(layout);
        remind_text_msg.setText(message);
        // The toast is placed using the size of row views found in the activity layout, with no
        // gravity flags.
        toast.setGravity(Gravity.NO_GRAVITY, ll_remind.getWidth()/2, ll_text.getHeight());
        toast.show();
    }

    /**
     * Creates a new full-width popup on each call, wires its four place options to onClick and
     * shows it below the tapped header.
     */
    public void showPlacePopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_lecturepreview_placepopwindow, null, false);

        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tv_allplace = (TextView) contentView
                .findViewById(R.id.tv_allplace);
        TextView tv_mainlibrary = (TextView) contentView
                .findViewById(R.id.tv_mainlibrary);
        TextView tv_ancientlibrary = (TextView) contentView
                .findViewById(R.id.tv_ancientlibrary);
        TextView tv_other = (TextView) contentView
                .findViewById(R.id.tv_other);

        tv_allplace.setOnClickListener(this);
        tv_mainlibrary.setOnClickListener(this);
        tv_ancientlibrary.setOnClickListener(this);
        tv_other.setOnClickListener(this);

        // The popup was built with MATCH_PARENT, so getWidth returns that constant (-1) rather
        // than pixels; for a 300 px header, xoff is 1 + 300 = 301.
        int xoff = -popupWindow.getWidth() + v.getWidth();
        popupWindow.showAsDropDown(v, xoff, 0);
    }

    /**
     * Same as the place popup, with five day-range options.
     */
    public void showTimePopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_lecturepreview_timepopwindow, null, false);

        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tv_alltime = (TextView) contentView
                .findViewById(R.id.tv_alltime);
        TextView tv_threedays = (TextView) contentView
                .findViewById(R.id.tv_threedays);
        TextView tv_aweek = (TextView) contentView
                .findViewById(R.id.tv_aweek);
        TextView tv_twoweeks = (TextView) contentView
                .findViewById(R.id.tv_twoweeks);
        TextView tv_amonth = (TextView) contentView
                .findViewById(R.id.tv_amonth);


        tv_alltime.setOnClickListener(this);
        tv_threedays.setOnClickListener(this);
        tv_aweek.setOnClickListener(this);
        tv_twoweeks.setOnClickListener(this);
        tv_amonth.setOnClickListener(this);

        // As in the place popup, xoff works out to v.getWidth() + 1.
        int xoff = -popupWindow.getWidth() + v.getWidth();
        popupWindow.showAsDropDown(v, xoff, 0);

    }

    /**
     * Shows a titled dialog built on the same wenjin_read_alert layout; its positive button's
     * listener does nothing, so tapping it only closes the dialog.
     */
    public void remind_alert_dialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater1 = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater1.inflate(R.layout.wenjin_read_alert, null, false);
        builder.setIcon(R.drawable.icon1);
        builder.setTitle("提醒");
        builder.setView(view1);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode or resultCode, is applied to bean, the entry
        // opened from click(); a missing boolean extra reads as false.
        remindFlag = data.getBooleanExtra("remind", false);
        praiseFlag = data.getBooleanExtra("praise", false);
        String praisecount = data.getStringExtra("praiseCount");
        collectFlag = data.getBooleanExtra("collect", false);
        bean.isremind = remindFlag;
        bean.ispraise = praiseFlag;
        bean.iscollect = collectFlag;
        bean.praisecount = praisecount;
        // Redraws so the row reflects the flags and count from the detail screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * 收藏
     */
    public Handler collectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failure is only logged, and the bean keeps its flag; anything else goes to the
            // parser.
            String str = msg.obj.toString();
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest","添加讲座收藏数据失败");
            } else {
                parseCollectData(str);
            }
        }
    };

    /**
     * 取消收藏
     */
    public Handler cancleCollectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same pattern as collectHandler, for the cancel request.
            String str = msg.obj.toString();
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest","取消讲座收藏数据失败");
            } else {
                parseCancleCollectData(str);
            }
        }
    };

    /**
     * 添加提醒
     */
    private Handler remindHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // This handler takes "fail" as its failure marker, while the other action handlers
            // compare with "onFailure".
            String str = msg.obj.toString();

            if ("fail".equals(str)) {

                Toast.makeText(context, "添加提醒失败", Toast.LENGTH_SHORT).show();
            } else {

                parseRemindData(str);
            }
        }
    };

    /**
     * 取消提醒
     */
    private Handler cancleRemindHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // No failure marker is checked here; every reply is parsed, and a body that is not
            // JSON ends in the JSONException catch.
            String str = msg.obj.toString();

            parseCancleRemindData(str);
        }
    };

    /**
     * 点赞
     */
    public Handler praiseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A failure is only logged; a body goes to parsePraiseData.
            String str = msg.obj.toString();
            if (str.equals("onFailure")) {
                LogSuperUtil.i("zzhtest","添加讲座点赞数据失败");
            } else {
                parsePraiseData(str);
            }
        }

    };

    private void parseCancleRemindData(String result) {

        try {

            JSONObject jobj = new JSONObject(result);
            boolean cancleremindflag = jobj.getBoolean("result");
            // Only a true result clears bean.isremind; false leaves it set and shows the failure
            // string.
            if (cancleremindflag) {

                CommonUtils.show(context, getResources().getString(R.string.remind_cancle));
                remindFlag = false;
                bean.isremind = remindFlag;
                if(bean.isremind == remindFlag){
                    // Logs the account from the cached login bean along with the change.
                    LogSuperUtil.i("zzhtest","讲座预告alea取消"+ LoginDataUtils.getLoginBeanFromCache(mContext).account);
                }
                adapter.notifyDataSetChanged();
            } else {

                CommonUtils.show(context, getResources().getString(R.string.cancleremind_fail));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseRemindData(String result) {

        try {

            JSONObject jobj = new JSONObject(result);
            boolean remindflag = jobj.getBoolean("result");
            // Only a true result sets bean.isremind; false shows the failure string and leaves the
            // bean unchanged.
            if (remindflag) {

                CommonUtils.show(context, getResources().getString(R.string.remind_alert_success));
                bean.isremind = remindflag;
                if(bean.isremind == remindflag){
                    LogSuperUtil.i("zzhtest","讲座预告alea配置"+ LoginDataUtils.getLoginBeanFromCache(mContext).account);
                }
                adapter.notifyDataSetChanged();
            } else {

                CommonUtils.show(context, getResources().getString(R.string.remind_fail));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parsePraiseData(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            boolean flag = jobj.getBoolean("result");
            if (flag) {

                CommonUtils.show(context, getResources().getString(R.string.praise_success));
                bean.ispraise = flag;
                // praisecount is kept as a decimal string, so it is parsed, incremented and turned
                // back into text: "12" becomes "13".
                bean.praisecount = Integer.parseInt(bean.praisecount)+1+"" ;
                adapter.notifyDataSetChanged();
            } else {

                CommonUtils.show(context, getResources().getString(R.string.praise_fail));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void parseCollectData(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // A true result marks bean as collected and redraws; false shows the failure string
            // only.
            boolean flag = jobj.getBoolean("result");
            if (flag) {

                CommonUtils.show(context, getResources().getString(R.string.collect_success));
                bean.iscollect = flag;
                adapter.notifyDataSetChanged();
            } else {

                CommonUtils.show(context, getResources().getString(R.string.collect_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseCancleCollectData(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            boolean flag = jobj.getBoolean("result");
            // A true result clears both collectFlag and bean.iscollect; false shows the failure
            // string only.
            if (flag) {

                CommonUtils.show(context, getResources().getString(R.string.collect_cancle));
                collectFlag = false;
                bean.iscollect = collectFlag;
                adapter.notifyDataSetChanged();
            } else {

                CommonUtils.show(context, getResources().getString(R.string.collect_cancle_fail));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes any open popup and resets both arrows before
        // normal handling.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            iv_lecture_time.setBackgroundResource(R.drawable.downtriangle);
            iv_lecture_place.setBackgroundResource(R.drawable.downtriangle);
        }
        return super.onTouchEvent(event);

    }


    /**
     * Called by EventBus on the main thread for a LoginJumpEvent, including a sticky one at
     * registration. Resets both filters and their labels and reloads page 1, so parseData fetches
     * status flags with the token now set.
     */
    public void onEventMainThread (LoginJumpEvent loginJump) {

        guanqu = "";
        day = "";
        currentPage = 1;
        tv_lecture_place.setText(R.string.lecture_place);
        tv_lecture_time.setText(R.string.lecture_time);
        initData(guanqu, day);
    }
    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Pages hold 10 rows here. With count 25, pages 1 and 2 allow another load (10 and 20 are
        // below 25). At page 3, 30 is not below 25, so the toast shows.
        if (currentPage * 10 < count) {
            currentPage++;
            // Makes parseData append the next page instead of replacing the list.
            isclear = false;
            initData(guanqu, day);
        } else{
            CommonUtils.showToast(this,"无更多数据");
        }
        // The footer is finished straight away, not when the reply arrives.
        mPullRefreshView.onFooterLoadFinish();
    }

    /**
     * 下拉刷新
     * @param view
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The list is emptied here and isclear set false, so parseData appends the new page 1 to
        // an empty list without scrolling to the top.
        list.clear();
        currentPage =1;
        isclear = false;
        initData(guanqu, day);
        mPullRefreshView.onHeaderRefreshFinish();

    }


    /**
     * 极光推送
     * @param alias
     */
    private void setAlias(String alias) {
        // An invalid alias is dropped; a valid one goes through mHandler, so JPush is called from
        // its handleMessage.
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    //极光推送
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Message codes for mHandler: MSG_SET_ALIAS carries a String alias and MSG_SET_TAGS a Set of
     * tags in msg.obj.
     */
    private static final int MSG_SET_TAGS = 1002;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The alias call passes null tags, and the tags call below passes a null
                    // alias.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:

                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };
    /**
     * Code 0 does nothing. On 6002, if the device is connected, the same tag set is queued on
     * mHandler again after 60000 ms (1000 * 60). Any other code is ignored.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:

                    break;
                case 6002:

                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }

                    break;
                default:
            }
        }
    };

    /**
     * Same retry rule as mTagsCallback, queuing the alias again as an MSG_SET_ALIAS message.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
