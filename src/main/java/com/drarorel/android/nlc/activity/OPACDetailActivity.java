/*
 * Shows the details of one catalogue search result passed in the launching Intent, lists its
 * holdings and lets a logged-in reader reserve a copy. initData fills the header views from the
 * bean and asks DataCenter for holdings. The reply comes back on libHandler, and parseLibData
 * turns it into two parallel lists that feed the list adapter. A tap on a row's reservation
 * control reaches click() through the adapter callback. click() checks login and role, then stores
 * the chosen copy's barcode, sub-library code and row view in fields. It then either fetches
 * pickup places for a popup or calls order(), and both order() and parseOrderData read those
 * stored fields.
 */
package com.drarorel.android.nlc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_OPAC_Detail;
import com.drarorel.android.nlc.adapter.Adapter_OPAC_Place;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LibraryCollectBean;
import com.drarorel.android.nlc.bean.OPACResultBean;
import com.drarorel.android.nlc.bean.OpacPlaceBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Adapter_OPAC_Detail.CallBack so the holdings adapter can send reservation taps to
 * click(), with the row index stored as the view's tag.
 */
public class OPACDetailActivity extends BaseActivity implements View.OnClickListener, Adapter_OPAC_Detail.CallBack {


    private TextView bar_code, collection, sub_library, call_number, shelf_navigation, single_state;
    TextView order;
    /**
     * list and libraryList are parallel, so index i in one matches index i in the other.
     * parseLibData removes entries from both at the same index and copies each libraryList entry
     * into list.get(i).guancang.
     */
    private List<LibraryCollectBean.CollectBean> list;
    private List<String> libraryList;
    private Adapter_OPAC_Detail adapter;
    private String detailId;
    private ListView listview;
    private TextView noDataTv;
    /**
     * sub_library_code and barcode describe the copy chosen in the last click() and are sent by
     * order(), so they must be set before order() runs.
     */
    private String sub_library_code;
    private String barcode;
    private Context context;
    /**
     * Copied from the application in initData, but order() only logs whether it is empty; every
     * DataCenter call reads CountryLibraryApplication.token directly.
     */
    private String token = "";
    private PopupWindow pw;
    private String allowOrder;
    private String base;
    private TextView tittle, author, publisher, publish_year, data_type, database, doc_number, timing, fenlei, tongyong, isbn, zhuti;
    private LinearLayout ll_publisher, ll_publish_year, ll_place, ll_timing, ll_fenlei, ll_tongyong, ll_isbn, ll_zhuti;
    /**
     * Holds the bean's base value; click() and order() compare it with database codes such as
     * "nlc09s" and "nlc01s" to pick the reservation path.
     */
    private String language;
    OPACResultBean bean;
    /**
     * Both stay at -1 until parsePledgeCashData reads integer values from a reply.
     */
    private int national = -1;
    private int foreign = -1;
    /**
     * Pickup places parsed by parseOrderPlace, cleared at the start of every parse and shown by
     * showPW.
     */
    ArrayList<OpacPlaceBean> title;
    Adapter_OPAC_Place library_adapter;
    private ListView opac_library_list;
    private String TITTLE;

    /**
     * Receives the holdings reply as a String in msg.obj; the literal "onFailure" marks a failed
     * request and shows the empty-state text in place of the list.
     */
    private Handler libHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (data.equals("onFailure")) {
                noDataTv.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                LogSuperUtil.i("devtest", "获取馆藏信息数据失败");
            } else {
                parseLibData(data);
                LogSuperUtil.i("name", data);
            }
        }
    };
    private Handler order_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            parseOrderData(data);
        }
    };

    private Handler pledgecash_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.obj.toString();
            parsePledgeCashData(data);
        }
    };

    /**
     * Resets the progress view to state 2 after the place reply is parsed, ending the loading
     * state that click() started with state 0.
     */
    private Handler order_place = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            parseOrderPlace(data);
            progress.setState(2);
        }
    };

    private LoadDataProgress progress;
    private View orderView;
    private FrameLayout framelayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opac_detail);
        // context must be assigned before initView, which builds the LoadDataProgress and the
        // adapter with it.
        context = this;
        TITTLE = getString(R.string.opac);
        // initView must run first because initData writes to the views and starts a request whose
        // handler uses listview and noDataTv.
        initView();
        initData();
    }

    public void initView() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        framelayout = (FrameLayout) findViewById(R.id.framlayout);
        progress = new LoadDataProgress(context);
        framelayout.addView(progress);
        tittle = (TextView) findViewById(R.id.tittle);
        author = (TextView) findViewById(R.id.author);
        publisher = (TextView) findViewById(R.id.publisher);
        publish_year = (TextView) findViewById(R.id.publish_year);
        data_type = (TextView) findViewById(R.id.data_type);
        database = (TextView) findViewById(R.id.base);
        doc_number = (TextView) findViewById(R.id.doc_number);
        ll_publisher = (LinearLayout) findViewById(R.id.ll_publisher);
        ll_publish_year = (LinearLayout) findViewById(R.id.ll_publish_year);
        ll_place = (LinearLayout) findViewById(R.id.ll_place);
        ll_timing = (LinearLayout) findViewById(R.id.ll_timing);
        ll_fenlei = (LinearLayout) findViewById(R.id.ll_fenlei);
        ll_tongyong = (LinearLayout) findViewById(R.id.ll_tongyong);
        ll_isbn = (LinearLayout) findViewById(R.id.ll_isbn);
        ll_zhuti = (LinearLayout) findViewById(R.id.ll_zhuti);
        timing = (TextView) findViewById(R.id.timing);
        fenlei = (TextView) findViewById(R.id.fenlei);
        tongyong = (TextView) findViewById(R.id.tongyong);
        isbn = (TextView) findViewById(R.id.isbn);
        zhuti = (TextView) findViewById(R.id.zhuti);
        //加载收藏列表
        listview = (ListView) findViewById(R.id.lv_collect);
        noDataTv = (TextView) findViewById(R.id.no_collect_data_tv);
        list = new ArrayList<>();
        libraryList = new ArrayList<>();
        title = new ArrayList<OpacPlaceBean>();
        // The adapter holds these same list objects, so parseLibData refills them in place and
        // calls notifyDataSetChanged rather than replacing them.
        adapter = new Adapter_OPAC_Detail(context, list, libraryList, this);
        listview.setAdapter(adapter);
        back.setOnClickListener(this);
    }

    public void initData() {

        token = CountryLibraryApplication.token;
        bean = (OPACResultBean) getIntent().getSerializableExtra("bean");
        LogSuperUtil.i("devtest", bean.toString());
        if (null != bean && !bean.equals("")) {

            language = bean.base;
            detailId = bean.doc_number;
            LogSuperUtil.i("name", detailId);
            // Starts the holdings request before the header fields are filled; the reply is
            // handled later on libHandler.
            libraryCollect(bean.doc_number, bean.base);
            // Passes kind 1, the document number and the screen title prefixed to the book title
            // to the base activity.
            setKindDetailId(String.valueOf(1), detailId, TITTLE + bean.title);
            tittle.setText(bean.title);
            if (!TextUtils.isEmpty(bean.author)) {
                author.setText(bean.author);
            } else {
                // A missing author shows a fixed placeholder, while the other optional fields
                // below hide their whole row when empty.
                author.setText("不详");
            }

            if (!TextUtils.isEmpty(bean.publishHouse)) {
                publisher.setText(bean.publishHouse);
            } else {
                ll_publisher.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.publishYear)) {
                publish_year.setText(bean.publishYear);
            } else {
                ll_publish_year.setVisibility(View.GONE);
            }
            data_type.setText(bean.type);
            database.setText(bean.base);
            doc_number.setText(detailId);
            if (!TextUtils.isEmpty(bean.timing)) {
                timing.setText(bean.timing);
            } else {
                ll_timing.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.zhongtufenleihao)) {
                fenlei.setText(bean.zhongtufenleihao);
            } else {
                ll_fenlei.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.neirongtiyao)) {
                tongyong.setText(bean.neirongtiyao);
            } else {
                ll_tongyong.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.isbn)) {
                // Only the text before the first colon is shown, trimmed; for example "9787111 :
                // CNY20" becomes "9787111". The row is hidden when there is no colon or the prefix
                // is empty.
                if (bean.isbn.contains(":")) {
                    String s = bean.isbn.substring(0, bean.isbn.indexOf(":")).trim();
                    LogSuperUtil.i("devtest", "isbn" + s);
                    if (!TextUtils.isEmpty(s)) {
                        isbn.setText(s);
                    } else {
                        ll_isbn.setVisibility(View.GONE);
                    }
                } else ll_isbn.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.zhuti)) {
                String zhuti1 = bean.zhuti;
                // A subject of exactly two characters that contains "[", such as "[]", counts as
                // empty and hides the row.
                if (zhuti1.contains("[") && zhuti1.length() == 2) {
                    ll_zhuti.setVisibility(View.GONE);
                } else {
                    zhuti.setText(bean.zhuti);
                }
            } else {
                ll_zhuti.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void libraryCollect(String doc_number, String base) {
        DataCenter.libraryCollect(libHandler, CountryLibraryApplication.token, doc_number, base);
    }

    /**
     * Parses the "iteml" array first, so a reply without it throws JSONException and leaves the
     * lists and adapter untouched. Gson then maps the whole object into LibraryCollectBean.
     */
    private void parseLibData(String data) {

        try {
            JSONObject obj = new JSONObject(data);
            String jsonArray1 = obj.getString("iteml");
            JSONArray array = new JSONArray(jsonArray1);
            list.clear();
            libraryList.clear();
            Gson gson = new Gson();

            try {
                LibraryCollectBean bean = gson.fromJson(obj.toString(), LibraryCollectBean.class);
                // iteml supplies the row beans and items supplies one holding-location string per
                // row, in matching order.
                list.addAll(bean.iteml);
                libraryList.addAll(bean.items);
                if (!libraryList.isEmpty()) {
                    noDataTv.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < list.size(); i++) {
                    LogSuperUtil.i("devtest", "bean.iteml" + list.get(i).toString());
                    // Drops copies whose loan_due_date contains the marker text, from both lists
                    // at the same index. i-- re-checks the element that shifted into slot i; for
                    // example, removing index 2 of 5 sets i to 1, and the loop then moves on to 2.
                    if (list.get(i).loan_due_date.contains("剔除")) {
                        list.remove(i);
                        libraryList.remove(i);
                        i--;
                    }
                }
                // Runs over libraryList's size, so each row receives the location string that
                // stayed aligned with it after removals.
                for (int i = 0; i < libraryList.size(); i++) {
                    list.get(i).guancang = libraryList.get(i);
                }
            } catch (Exception e) {
                noDataTv.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // Runs even after the inner failure, so the adapter sees whatever the cleared lists
            // now hold.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void order() {
        LogSuperUtil.i("devtest", "token" + (TextUtils.isEmpty(token) ? "" : "***"));
        // For base "nlc01s" the sub-library code is sent empty, whatever the last click stored.
        if (language.equals("nlc01s")) {
            sub_library_code = "";
        }
        DataCenter.Order(order_handler, CountryLibraryApplication.token, barcode, sub_library_code);
    }

    /**
     * Treats the reply's "success" field as the string "true". On success it relabels the tapped
     * row's control as reserved; otherwise it picks a failure dialog by substring of "msg".
     */
    private void parseOrderData(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            String success = obj.getString("success");
            String msg = obj.getString("msg");
            if (success.equals("true")) {
                CommonUtils.showAlterDialog(context, "预约成功,请到个人中心查看", "", "确定", new CommonUtils.DialogListener() {
                    @Override
                    public void rightClick(View view) {
                    }

                    @Override
                    public void leftClick(View view) {
                    }
                });
                // orderView is the row view stored by the latest click(), so the label change
                // lands on the row the reader tapped.
                order = (TextView) orderView.findViewById(R.id.order);
                order.setText("已预约");
            } else {
                // Branches test msg substrings in order and the first match wins; any other text
                // gets the generic failure dialog.
                if (msg.contains("读者已超出")) {
                    CommonUtils.showAlterDialog(context, "预约失败,读者超出被允许预约数\n", "", "确定", new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                } else if (msg.contains("读者已对该单册提交预约请求")) {
                    CommonUtils.showAlterDialog(context, "预约失败,读者已对该单册提交预约请求", "", "确定", new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                } else if (msg.contains("读者有效期")) {
                    CommonUtils.showAlterDialog(context, "预约失败,读者有效期已过\n", "", "确定", new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                } else {
                    CommonUtils.showAlterDialog(context, "预约失败\n", "", "确定", new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                }
            }

        } catch (JSONException e) {
            // A reply missing "success" or "msg", or one that is not JSON, shows a short failure
            // notice.
            CommonUtils.show(context, "预约失败");
            e.printStackTrace();
        }
    }

    /**
     * Requests the reader's pledge status; the reply goes to pledgecash_handler and then
     * parsePledgeCashData.
     */
    private void isPledgeCash() {
        DataCenter.isPledgeCash(pledgecash_handler, CountryLibraryApplication.token);
    }

    private void parsePledgeCashData(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // If "national" parses but "foreign" does not, national keeps the new value and
            // foreign keeps its previous one.
            national = obj.getInt("national");
            foreign = obj.getInt("foreign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void click(View v) {
        orderView = v;
        Object tag = v.getTag();
        // Only tagged views are handled; the tag is the row index into list.
        if (tag == null) {
            return;
        }
        //判断是否登录
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
        } else {
            //登录后，判断是否是读者
            if ("JS0002".equals(LoginDataUtils.getLoginBeanFromCache(mContext).role)) {
                // Enters the loading state; each branch below returns it to state 2, directly or
                // through order_place once the place reply arrives.
                progress.setState(0);
                Integer tag2 = (Integer) v.getTag();
                LibraryCollectBean.CollectBean beans = list.get(tag2);
                LogSuperUtil.i("devtest", "馆藏 预约" + beans);
                barcode = beans.barcode;
                sub_library_code = beans.sub_library_code;
                allowOrder = beans.yuyue;
                base = beans.library;
                order = (TextView) orderView.findViewById(R.id.order);
                // For base "nlc09s", sub-library "WWJC" and a control still showing the unreserved
                // label, pickup places are fetched first using the item's status code, and order()
                // runs only after one is chosen.
                if (language.equals("nlc09s") && sub_library_code.equals("WWJC") && order.getText().equals("预约")) {
                    DataCenter.OrderPlace(order_place, CountryLibraryApplication.token, beans.item_status_code);
                } else if (order.getText().equals("已预约")) {
                    CommonUtils.show(mContext, "已预约");
                    progress.setState(2);
                }else{
                    progress.setState(2);
                    order();
                }

            } else {
                showLoginReaderCardDialog();
            }
        }
    }

    /**
     * Offers to open LogInActivity or to cancel; both buttons dismiss the dialog.
     */
    private void showLoginReaderCardDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("请用读者卡登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mActivity, LogInActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Maps each element of the "data" array to an OpacPlaceBean and opens the popup once all are
     * added. A reply without "data" shows no popup, and a JSON error stops the loop and skips the
     * popup.
     */
    private void parseOrderPlace(String data) {
        LogSuperUtil.i("devtest", "预约地点=" + data);
        title.clear();
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("data")) {
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    OpacPlaceBean opacPlace = gson.fromJson(js.toString(), OpacPlaceBean.class);
                    if (opacPlace != null) {
                        title.add(opacPlace);
                        LogSuperUtil.i("devtest", "text=" + opacPlace.text);
                    }

                }
                showPW(ll_place, title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void showPW(LinearLayout ll_place, final ArrayList<OpacPlaceBean> title) {
        //创建PopWindow
        View popupView = View.inflate(getApplicationContext(), R.layout.pw_book_list, null);
        // Fixed width of 700 pixels with wrapped height; the true argument makes the popup
        // focusable.
        pw = new PopupWindow(popupView, 700, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        opac_library_list = (ListView) popupView.findViewById(R.id.listview);
        library_adapter = new Adapter_OPAC_Place(mContext, title);
        opac_library_list.setAdapter(library_adapter);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {//PopupWindow销毁的监听
            @Override
            public void onDismiss() {
            }
        });
        opac_library_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the place code "WWYL" leads to a reservation, using the barcode and
                // sub-library stored by the last click(); any other code shows an explanatory
                // dialog.
                if (title.get(position).code.equals("WWYL")) {
                    order();
                } else {
                    CommonUtils.showAlterDialog(context, "国家数字图书馆客户端仅支持预约外文书到阅览室阅览，借阅外文书请用电脑登录http://opac.pelrito.cn", "", "确定", new CommonUtils.DialogListener() {
                        @Override
                        public void rightClick(View view) {
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                }
                // The popup closes after any choice, whether or not a request was sent.
                pw.dismiss();
            }
        });
        //设置pw获取焦点
        pw.setFocusable(true);
        //设置pw响应外部点击（只有设置了焦点和背景，外部点击才会有效）
        pw.setOutsideTouchable(true);
        //设置背景图片
        pw.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // Anchored directly below the place row with no offset.
        pw.showAsDropDown(ll_place, 0, 0);
    }
}
