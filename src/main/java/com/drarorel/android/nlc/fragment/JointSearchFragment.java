/*
 * Runs a combined catalogue search screen where a keyword typed, a hot word tapped or a past
 * search tapped all end in switchActivity, which saves the keyword under HISTORY and opens
 * JointResultActivity. A popup picks the search field, and that choice sets id and the label in
 * tv_type. Hot words come back asynchronously from DataCenter into handler, are parsed by
 * parseData with Gson and fill the grid. A hidden Search_LinkFragment is shown and fed each edit
 * while the field has text, and its callback writes a chosen suggestion back into the field.
 * initData relies on gridview and lv_history having already been looked up by initView.
 */
package com.drarorel.android.nlc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.JointResultActivity;
import com.drarorel.android.nlc.adapter.Adapter_OPACHistory;
import com.drarorel.android.nlc.adapter.Adapter_OPAC_ReCi;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.HotWordBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.text.CustomEditText;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.view.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：联合搜索
 */

public class JointSearchFragment extends BaseFragment implements View.OnClickListener, CustomEditText.OnDrawableClickListener {
    private Context context;
    private View view;
    private RelativeLayout rl_back;

    private GridView gridview;
    private List<HotWordBean.HotWordBeanList> hotwordList;
    private Adapter_OPAC_ReCi reciAdapter;
    private ListView lv_history;
    private ArrayList<String> listHistory;
    private LinearLayout ll_history_clear;
    private Adapter_OPACHistory adapter;
    private TextView tv_type, tv_search_history;
    private CustomEditText et_search;
    /**
     * Key under which SearchRecordUtil stores this screen's history; every read, write and clear
     * below uses it.
     */
    private final String HISTORY = "JointSearchRecord";
    /**
     * Index into ID for the chosen search field. It stays 0, the first entry, until a popup item
     * is picked, and the popup cases set 0 to 15 in the same order as ID.
     */
    private int id;
    /**
     * Label of a popup choice that the tail of onClick has not yet applied; null or empty means
     * nothing is pending.
     */
    private String type;
    /**
     * Built anew on each showPopWindow call, and dismissed by onClick only after a popup item has
     * set type.
     */
    private PopupWindow popupWindow;
    private Search_LinkFragment.onRereshEditTextListener listener;
    /**
     * Search field codes; switchActivity uses one of them as the single JSON key. The order must
     * match the id values in onClick: for example, picking opac_wau sets id 3, so the keyword is
     * sent under ID[3], "WAU".
     */
    private String[] ID = {"WRD", "WTP", "WTI",
            "WAU", "WSU", "CLC",
            "WSC", "WRS", "WDU",
            "WDD", "WPL", "WPU",
            "WSE", "ISS", "ISB",
            "SYS"};
    private Search_LinkFragment searchLinkFragment;
    private FragmentManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_joint_search, null);
        return view;
    }

    @Override
    public void initView() {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        hotwordList = new ArrayList<>();
        reciAdapter = new Adapter_OPAC_ReCi(context, hotwordList);
        gridview = (GridView) view.findViewById(R.id.gv_reci);
        gridview.setAdapter(reciAdapter);
        et_search = (CustomEditText) view.findViewById(R.id.et_search);
        ll_history_clear = (LinearLayout) view.findViewById(R.id.ll_history_clear);
        lv_history = (ListView) view.findViewById(R.id.lv_history);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_search_history = (TextView) view.findViewById(R.id.tv_search_history);
        et_search.setOnClickListener(this);
        et_search.setDrawableClickListener(this);
        tv_search.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        ll_history_clear.setOnClickListener(this);
        // Called back by Search_LinkFragment. Setting the text here also fires the TextWatcher
        // below, so the suggestion panel is shown and queried again with the chosen text.
        listener = new Search_LinkFragment.onRereshEditTextListener() {
            @Override
            public void updateEditText(String text) {
                super.updateEditText(text);
                et_search.setText(text);
            }
        };

        // The suggestion fragment goes into the activity's fragment manager at R.id.joint_content
        // and starts hidden, so it appears only once text is typed.
        manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        searchLinkFragment = new Search_LinkFragment(this);
        transaction.add(R.id.joint_content, searchLinkFragment);
        transaction.hide(searchLinkFragment);
        // The listener is set on the instance directly, so it is in place before the asynchronous
        // commit attaches the fragment.
        searchLinkFragment.setOnRereshEditTextListener(listener);
        transaction.commit();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, shows the panel and passes the untrimmed text;
                // emptying the field hides the panel.
                if (s.length() > 0) {
                    manager.beginTransaction().show(searchLinkFragment).commit();
                    searchLinkFragment.getParm(s.toString());
                } else {
                    manager.beginTransaction().hide(searchLinkFragment).commit();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_search.getText().toString().trim();
                    switchActivity(keyword);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Starts the hot-word request; the reply reaches handler, which passes it to parseData.
        DataCenter.getOlccHotWord(handler);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String keyword = hotwordList.get(position).hotword.trim();
                switchActivity(keyword);
            }
        });
        // Loads the saved searches for this screen, and hides the clear row when none are stored.
        listHistory = SearchRecordUtil.getRecord(context, HISTORY);
        adapter = new Adapter_OPACHistory(context, listHistory);
        lv_history.setAdapter(adapter);
        if (listHistory == null || listHistory.size() == 0) {
            ll_history_clear.setVisibility(View.INVISIBLE);
        }
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped record is trimmed before it goes to switchActivity, which saves it to
                // the history again.
                String keyword = listHistory.get(position).trim();
                switchActivity(keyword);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment. msg.obj must hold the reply and is turned into text with toString.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.obj.toString();
            parseData(data);
        }
    };

    /**
     * Malformed JSON is caught and leaves bean null, so the grid keeps its current words.
     * Otherwise the list is refilled in place, keeping the same instance that initView gave to
     * Adapter_OPAC_ReCi, and then the adapter is notified.
     */
    private void parseData(String data) {
        Gson gson = new Gson();
        HotWordBean bean = null;
        try {
            bean = gson.fromJson(data, HotWordBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bean != null) {
            hotwordList.clear();
            hotwordList.addAll(bean.data);
            reciAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开结果页的请求码
     */
    private int REQURST = 1;

    @Override
    public void onClick(View v) {
        // One listener serves the screen's own views and all sixteen popup items. The popup cases
        // only record id and type, and the shared tail after the switch applies them.
        switch (v.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                switchActivity(et_search.getText().toString().trim());

                break;
            case R.id.tv_type:
                showPopWindow(v);
                break;
            // Clears the stored records and the in-memory list together, so the list view matches
            // storage.
            case R.id.ll_history_clear:
                SearchRecordUtil.clearRecord(context, HISTORY);
                listHistory.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.opac_wrd:
                id = 0;
                type = getResources().getString(R.string.opac_wrd);
                break;
            case R.id.opac_wtp:
                id = 1;
                type = getResources().getString(R.string.opac_wtp);
                break;
            case R.id.opac_wti:
                id = 2;
                type = getResources().getString(R.string.opac_wti);
                break;
            case R.id.opac_wau:
                id = 3;
                type = getResources().getString(R.string.opac_wau);
                break;
            case R.id.opac_wsu:
                id = 4;
                type = getResources().getString(R.string.opac_wsu);
                break;
            case R.id.opac_clc:
                id = 5;
                type = getResources().getString(R.string.opac_clc);
                break;
            case R.id.opac_wsc:
                id = 6;
                type = getResources().getString(R.string.opac_wsc);
                break;
            case R.id.opac_wrs:
                id = 7;
                type = getResources().getString(R.string.opac_wrs);
                break;
            case R.id.opac_wdu:
                id = 8;
                type = getResources().getString(R.string.opac_wdu);
                break;
            case R.id.opac_wdd:
                id = 9;
                type = getResources().getString(R.string.opac_wdd);
                break;
            case R.id.opac_wpl:
                id = 10;
                type = getResources().getString(R.string.opac_wpl);
                break;
            case R.id.opac_wpu:
                id = 11;
                type = getResources().getString(R.string.opac_wpu);
                break;
            case R.id.opac_wse:
                id = 12;
                type = getResources().getString(R.string.opac_wse);
                break;
            case R.id.opac_iss:
                id = 13;
                type = getResources().getString(R.string.opac_iss);
                break;
            case R.id.opac_isb:
                id = 14;
                type = getResources().getString(R.string.opac_isb);
                break;
            case R.id.opac_sys:
                id = 15;
                type = getResources().getString(R.string.opac_sys);
                break;
            // Lets the field take focus on touch once it has been tapped.
            case R.id.et_search:
                et_search.setFocusableInTouchMode(true);
                break;
            default:
                break;
        }
        // Runs when a popup item has set type, so the popup from showPopWindow is showing.
        // Resetting type to "" stops later clicks on other views from reaching this block again.
        if (type != null && !type.equals("")) {
            popupWindow.dismiss();
            tv_type.setText(type);
            type = "";
        }
    }

    /**
     * Builds a fresh popup of the sixteen field choices each time and routes every choice to
     * onClick. Making it focusable and outside-touchable with a background lets a touch outside it
     * close it.
     */
    public void showPopWindow(View view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View v = inflater.inflate(R.layout.activity_library_popwindow, null, false);
        // 创建PopupWindow对象

        popupWindow = new PopupWindow(v, ViewUtil.dip2px(context, 150),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        v.findViewById(R.id.opac_wrd).setOnClickListener(this);
        v.findViewById(R.id.opac_wtp).setOnClickListener(this);
        v.findViewById(R.id.opac_wti).setOnClickListener(this);
        v.findViewById(R.id.opac_wau).setOnClickListener(this);
        v.findViewById(R.id.opac_wsu).setOnClickListener(this);
        v.findViewById(R.id.opac_clc).setOnClickListener(this);
        v.findViewById(R.id.opac_wsc).setOnClickListener(this);
        v.findViewById(R.id.opac_wrs).setOnClickListener(this);
        v.findViewById(R.id.opac_wdu).setOnClickListener(this);
        v.findViewById(R.id.opac_wdd).setOnClickListener(this);
        v.findViewById(R.id.opac_wpl).setOnClickListener(this);
        v.findViewById(R.id.opac_wpu).setOnClickListener(this);
        v.findViewById(R.id.opac_wse).setOnClickListener(this);
        v.findViewById(R.id.opac_iss).setOnClickListener(this);
        v.findViewById(R.id.opac_isb).setOnClickListener(this);
        v.findViewById(R.id.opac_sys).setOnClickListener(this);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 空的背景色
        BitmapDrawable dw = new BitmapDrawable(null, "");
        // The drop-down offset below lines up the right edges: with a popup 450 px wide and an
        // anchor 120 px wide, x is -450 + 120 = -330 px, so the popup shifts left until both right
        // edges meet.
        popupWindow.setBackgroundDrawable(dw);
        // 弹出窗口并设置其在屏幕中位置
        popupWindow.showAsDropDown(view, -popupWindow.getWidth() + view.getWidth(), 0);
    }

    /**
     * Handles a tap on the field's drawable. It removes the tapped view's compound drawables,
     * empties the text (which hides the suggestion panel through the TextWatcher) and reloads the
     * history from storage.
     */
    @Override
    public void onDrawableClick(View v) {
        ((EditText) v).setCompoundDrawables(null, null, null, null);
        et_search.setText("");
        listHistory.clear();
        listHistory.addAll(SearchRecordUtil.getRecord(context, HISTORY));
        adapter.notifyDataSetChanged();
    }

    /**
     * Common end of every search path. A null or blank keyword only shows a toast. Otherwise the
     * keyword is saved, wrapped as a one-key JSON object, and sent with id, the current field
     * label and the plain text to JointResultActivity, which is started for a result with code
     * REQURST. For example, id 2 and "java" give {"WTI":"java"}.
     */
    public void switchActivity(String keyword) {
        if (keyword == null || keyword.trim().equals("")) {
            Toast.makeText(context, getResources().getString(R.string.keyword_null), Toast.LENGTH_SHORT).show();
        } else {
            SearchRecordUtil.putRecord(context, keyword, HISTORY);
            JSONObject object = new JSONObject();
            try {
                object.put(ID[id], keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!object.equals("")) {
                Intent intent = new Intent(context, JointResultActivity.class);
                intent.putExtra("keyword", object.toString());
                intent.putExtra("id", id);
                intent.putExtra("type", tv_type.getText());
                intent.putExtra("text", keyword);
                startActivityForResult(intent, REQURST);
            }
            // The history is reloaded from storage rather than edited locally, so the list shows
            // exactly what SearchRecordUtil holds after the save.
            listHistory.clear();
            listHistory.addAll(SearchRecordUtil.getRecord(context, HISTORY));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listHistory.clear();
        listHistory.addAll(SearchRecordUtil.getRecord(context, HISTORY));
        adapter.notifyDataSetChanged();
    }
}
