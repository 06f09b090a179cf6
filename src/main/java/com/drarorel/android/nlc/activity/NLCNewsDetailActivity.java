/*
 * Shows one news article, its related news, and the logged-in user's praise and collect state for
 * it. initData reads newsid and newsurl from the launching intent and fires asynchronous requests
 * through GetData. Each request answers on its own Handler, which parses the string in msg.obj and
 * updates views plus the isCollect and isPraise flags that the click handlers then read. Praise,
 * collect and share clicks all need a non-empty CountryLibraryApplication.token, otherwise a login
 * dialog is shown. A LoginJumpEvent from EventBus reruns initData, so the per-user state is
 * fetched once the user has logged in.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_NLCNewsDetail;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NLCNewsDetailBean;
import com.drarorel.android.nlc.bean.NLCNewsListBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.LoginJumpEvent;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新闻详情界面

public class NLCNewsDetailActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout backLayout,favourLayout;
    private WebView web;
    private TextView title,time,favour_tv;
    private ListView listView;
    private ArrayList<NLCNewsListBean.NewsListBean> dataList;
    private Adapter_NLCNewsDetail adapter;
    /**
     * Both come from intent extras. The list screen puts the item's src into newsurl, while a
     * detail opened from the related list sets only newsid, so newsurl is then null.
     */
    private String newsid,newsurl;
    private ImageView favour_iv, news_detail_nodata_iv, src, collect_iv;
    /**
     * Stays null until handler_data parses a response; the two share clicks do nothing while it is
     * null because they need bean.title.
     */
    private NLCNewsDetailBean bean;
    /**
     * These mirror the server's answers from the isCollect, isPraise, add and cancel handlers. The
     * collect click reads isCollect to choose between add and cancel, and the praise click only
     * sends a request while isPraise is false.
     */
    private boolean isCollect = false, isPraise = false;
    /**
     * Written as the last "_._" segment of the track string in handler_data.
     */
    private String type = "news";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlcnewsdetail);
        initView();
        // With greenrobot EventBus, registerSticky delivers an already posted sticky
        // LoginJumpEvent at once, so initData may run twice during creation; initView runs first
        // so the views those handlers touch exist.
        EventBus.getDefault().registerSticky(this);
        initData();
    }

    private void initView() {
        dataList = new ArrayList<NLCNewsListBean.NewsListBean>();
        backLayout = (LinearLayout)findViewById(R.id.back);
        favourLayout = (LinearLayout)findViewById(R.id.favour);
        favour_iv = (ImageView) findViewById(R.id.favour_iv);
        news_detail_nodata_iv = (ImageView) findViewById(R.id.news_detail_nodata_iv);
        favour_tv = (TextView) findViewById(R.id.favour_tv);
        title = (TextView)findViewById(R.id.title);
        time = (TextView)findViewById(R.id.time);
        src = (ImageView) findViewById(R.id.src);
        collect_iv = (ImageView) findViewById(R.id.collect_iv);
        ImageView mShareIv = (ImageView) findViewById(R.id.share_pic_iv);
        listView = (ListView)findViewById(R.id.listview);
        web = (WebView) findViewById(R.id.web);

        // Set again in handler_data before the content is loaded.
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        RelativeLayout mShareRl = (RelativeLayout) findViewById(R.id.share_rl);

        web.setWebViewClient(new WebViewClient(){
            // Returning true after loading the URL into this same WebView keeps tapped links
            // inside the page instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web.loadUrl(url);
                return true;
            }
        });

        backLayout.setOnClickListener(this);
        mShareRl.setOnClickListener(this);
        favour_iv.setOnClickListener(this);
        collect_iv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

        // The adapter shares the dataList reference, so handler_list can clear and refill the list
        // and only needs notifyDataSetChanged afterwards.
        adapter = new Adapter_NLCNewsDetail(mContext,dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NLCNewsListBean.NewsListBean item = dataList.get(position);
                // The new detail screen receives only newsid, not newsurl.
                Intent intent_next = new Intent(NLCNewsDetailActivity.this, NLCNewsDetailActivity.class);
                intent_next.putExtra("newsid", item.newsid);
                startActivity(intent_next);
                // Finishing replaces this article with the chosen one, so Back returns to whatever
                // opened the first detail screen rather than to this article.
                NLCNewsDetailActivity.this.finish();
            }
        });

    }

    /**
     * Called on the main thread. It reruns every request, and now the token-dependent collect and
     * praise checks are included if login set a token.
     */
    public void onEventMainThread(LoginJumpEvent event){
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        newsid = intent.getStringExtra("newsid");
        newsurl = intent.getStringExtra("newsurl");
        // The article and related-list requests are always sent; their replies may arrive in
        // either order because each has its own handler.
        GetData.getNLCNewsDetailData(handler_data,newsid);
        GetData.getNLCNewsDetailRelativeData(handler_list,newsid);
        // Without a token the collect and praise flags keep their false defaults, and the icons
        // stay as the layout sets them.
        if(!TextUtils.isEmpty(CountryLibraryApplication.token)) {
            GetData.isNewsCollect(handler_isCollect, CountryLibraryApplication.token, newsid);
            GetData.isNewsPraise(handler_isPraise, CountryLibraryApplication.token, newsid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.favour_iv: //点赞
                if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    // There is no path that removes a praise; once isPraise is true the click only
                    // shows a toast.
                    if (!isPraise) {
                        GetData.addNewsPraise(handler_addPraise, CountryLibraryApplication.token, newsid);
                    } else {
                        CommonUtils.show(mContext, "已点赞");
                    }
                } else {
                    CommonUtils.showNotLoginAlertDialog(mContext, getString(R.string.please_login));
                }
                break;
            case R.id.collect_iv: //收藏
                if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    // Acts as a toggle: the icon and isCollect change only when the server reply
                    // arrives in handler_addCollect or handler_cancleCollect, not here.
                    if (isCollect) { //取消收藏
                        GetData.cancleNewsCollect(handler_cancleCollect,CountryLibraryApplication.token,newsid);
                    } else { //收藏
                        GetData.addNewsCollect(handler_addCollect,CountryLibraryApplication.token,newsid);
                    }
                } else {
                    CommonUtils.showNotLoginAlertDialog(mContext, getString(R.string.please_login));
                }
                break;
            case R.id.share_pic_iv://跳转到分享页面
                if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    if (bean != null) {
                        Intent intent = new Intent(mContext, NewsShareActivity.class);
                        intent.putExtra("id", newsid);
                        intent.putExtra("title", bean.title);
                        // Only this share entry passes the url extra; the share_rl entry below
                        // sends id and title only.
                        intent.putExtra("url",newsurl);
                        startActivity(intent);
                    }
                } else {
                    CommonUtils.showNotLoginAlertDialog(mContext, getString(R.string.please_login));
                }
                break;
            case R.id.share_rl://跳转到分享页面
                if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    if (bean != null) {
                        Intent intent_share = new Intent(mContext, NewsShareActivity.class);
                        intent_share.putExtra("id", newsid);
                        intent_share.putExtra("title", bean.title);
                        startActivity(intent_share);
                    }
                } else {
                    CommonUtils.showNotLoginAlertDialog(mContext, getString(R.string.please_login));
                }
                break;
        }
    }

    //列表数据
    private Handler handler_list = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            // Clearing first makes a repeated initData replace the related list instead of
            // appending a second copy.
            dataList.clear();
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    Gson gson = new Gson();
                    // Each array element is re-serialised with toString and parsed with Gson one
                    // at a time, so null results are skipped individually.
                    NLCNewsListBean.NewsListBean newsListBean = gson.fromJson(jsonObject.toString(), NLCNewsListBean.NewsListBean.class);
                    if (newsListBean != null)
                        dataList.add(newsListBean);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * -1 means the article has not loaded yet; handler_addPraise updates the count text only when
     * this holds a real value.
     */
    private int praisecount = -1;
    private Handler handler_data = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(data,NLCNewsDetailBean.class);
            } catch (JsonSyntaxException e) {
                bean = null;
            }
            // The placeholder depends only on the literal reply "fail"; when the text is not valid
            // detail JSON, bean becomes null and the block below is skipped.
            if ("fail".equals(data)) {
                news_detail_nodata_iv.setVisibility(View.VISIBLE);
            } else {
                news_detail_nodata_iv.setVisibility(View.GONE);
            }
            if (bean != null) {
                title.setText(bean.title);
                setKindDetailId(String.valueOf(6), newsid, bean.title);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // parse(String) reads only from the start of the text and ignores trailing
                    // characters, so a pubTime with a time of day after the date still parses and
                    // only the day is shown.
                    date = formatter.parse(bean.pubTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dateString = formatter.format(date);
                time.setText(dateString);
                // The count is kept as an int for the +1 display after a successful praise, while
                // favour_tv shows the raw string.
                praisecount = Integer.valueOf(bean.praisecount);
                favour_tv.setText(bean.praisecount);
                ImageLoad.newInstance(mContext).displayImage(bean.src, src);

                // Joins newsid, the current date, the title and "news" with the "_._" separator
                // and stores the result under the "track" key.
                String track = newsid + "_._" + CommonUtils.getCurrentDate() + "_._" + bean.title + "_._" + type;
                LoginDataUtils.putMyTrack(mContext, "track", track);

                String contentStr = bean.content;
                // Appending this style caps every image at the WebView's width, working with the
                // single-column layout.
                contentStr += "<style>img {  max-width:100% ; } </style>";
                try {
                    String encodedHtml = URLEncoder.encode(contentStr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                web.getSettings().setDefaultTextEncodingName("utf-8");
                web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // A null base URL loads the HTML as inline data; the content goes through
                // CommonUtils.getNewContent first.
                web.loadDataWithBaseURL(null, CommonUtils.getNewContent(contentStr), "text/html", "utf-8", null);
            }
        }
    };

    /**
     * Expects a JSON object whose "result" field is a boolean. A JSONException is only logged,
     * which leaves isCollect and the icon unchanged.
     */
    private Handler handler_isCollect = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if ((boolean) jsonObject.get("result")) {
                    isCollect = true;
                    collect_iv.setBackgroundResource(R.drawable.collected);
                } else {
                    isCollect = false;
                    collect_iv.setBackgroundResource(R.drawable.collect);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A failed add resets isCollect to false, which is the state in which the add was sent.
     */
    private Handler handler_addCollect = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if ((boolean) jsonObject.get("result")) {
                    isCollect = true;
                    collect_iv.setBackgroundResource(R.drawable.collected);
                    CommonUtils.show(mContext, "收藏成功");
                } else {
                    isCollect = false;
                    collect_iv.setBackgroundResource(R.drawable.collect);
                    CommonUtils.show(mContext, "收藏失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A failed cancel restores isCollect to true, which is the state in which the cancel was sent.
     */
    private Handler handler_cancleCollect = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if ((boolean) jsonObject.get("result")) {
                    isCollect = false;
                    collect_iv.setBackgroundResource(R.drawable.collect);
                    CommonUtils.show(mContext, "取消收藏成功");
                } else {
                    isCollect = true;
                    collect_iv.setBackgroundResource(R.drawable.collected);
                    CommonUtils.show(mContext, "取消收藏失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Handler handler_isPraise = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if ((boolean) jsonObject.get("result")) {
                    isPraise = true;
                    favour_iv.setBackgroundResource(R.drawable.click_favoured);
                } else {
                    isPraise = false;
                    favour_iv.setBackgroundResource(R.drawable.unclick_favour);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On success it broadcasts the "refreshList" action for any registered receiver and shows the
     * loaded count plus one. For example, praisecount 12 displays "13". praisecount itself is not
     * changed.
     */
    private Handler handler_addPraise = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(data);
                if ((boolean) jsonObject.get("result")) {
                    isPraise = true;
                    favour_iv.setBackgroundResource(R.drawable.click_favoured);
                    CommonUtils.show(mContext, "点赞成功");
                    Intent intent = new Intent("refreshList");
                    sendBroadcast(intent);
                    if (praisecount != -1) {
                        favour_tv.setText(praisecount + 1 + "");
                    }
                } else {
                    isPraise = false;
                    favour_iv.setBackgroundResource(R.drawable.unclick_favour);
                    CommonUtils.show(mContext, getResources().getString(R.string.praise_fail));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerSticky call in onCreate so EventBus holds no reference to this
        // activity after it is gone.
        EventBus.getDefault().unregister(this);
    }
}
