/*
 * Builds the catalogue search screen: a keyword box with a pop-up field selector, a grid of hot
 * words, the stored search history, barcode scanning and voice input. Typing shows a
 * Search_LinkFragment that starts hidden, and passes it the text; that fragment can write a chosen
 * value back into the box through a listener. Every search path (keyboard search key, search
 * button, hot word, history row, preset argument) ends in switchActivity, which records the term,
 * builds a JSON query keyed by the selected field code and opens OPACResultActivity. Hot words
 * arrive asynchronously through the handler. The history list is reloaded in place from
 * SearchRecordUtil after searches, clears and returns from other screens. initData relies on the
 * views and the link fragment that initView sets up.
 */
package com.drarorel.android.nlc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.OPACResultActivity;
import com.drarorel.android.nlc.adapter.Adapter_OPACHistory;
import com.drarorel.android.nlc.adapter.Adapter_OPAC_ReCi;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.HotWordBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.text.NewCustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.utils.Trans_VoiceDialogUtil;
import com.drarorel.android.nlc.view.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OPACSearchFragment extends BaseFragment implements View.OnClickListener, NewCustomEditText.OnDrawableClickListener {

    /**
     * Argument key written by newInstance and read in initView as the text the box starts with.
     */
    private static final String KEY = "title";
    /**
     * Name under which SearchRecordUtil keeps this screen's history; the same name is used to
     * read, write and clear it.
     */
    private final String HISTORY = "OPACSearchRecord";
    private NewCustomEditText et_search;
    private ArrayList<String> listHistory;
    private Adapter_OPACHistory adapter;
    private LinearLayout ll_history_clear;
    private ListView lv_history;
    private TextView tv_type;
    private ImageView iv_voice;
    private RelativeLayout rl_back;
    private Context context;
    private View view;
    /**
     * Index into ID that picks the field code for the query; it is 0 until a pop-up item is
     * chosen, and it is also passed to the result screen.
     */
    private int id;
    /**
     * Label of the field just chosen in the pop-up; only pop-up item clicks set it, and onClick
     * resets it to "" after use.
     */
    private String type;
    /**
     * Field codes in the same order as the pop-up items; the onClick cases set id 0 to 18 to match
     * these positions, so a new item needs its code at the matching index.
     */
    private String[] ID = {"WRD", "WTP", "WTI", "WAU", "WSU", "CLC", "WSC", "WRS", "WDU", "WDD",
            "WPL", "WPU", "WSE", "LOC", "ISS", "ISB", "SRC", "BAR", "SYS"};
    private PopupWindow popupWindow;
    private List<HotWordBean.HotWordBeanList> hotwordList;
    private Adapter_OPAC_ReCi reciAdapter;
    private GridView gridview;
    private FragmentManager manager;
    private TextView tv_search_history;
    private Search_LinkFragment searchLinkFragment;
    private Search_LinkFragment.onRereshEditTextListener listener;
    RecognizerDialog mIatDialog;
    /**
     * Receives the hot-word response requested in initData; msg.obj is turned into a string and
     * parsed on the thread whose looper this handler was created on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String s = msg.obj.toString();
            parseData(s);
        }
    };
    /**
     * Request code for the result screen; onActivityResult reloads the history whatever the code
     * is.
     */
    private int REQURST = 1;
    /**
     * Request code for the system settings screen; a toast is shown when the user comes back from
     * it.
     */
    private static final int REQUEST_SETTING = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // The inflated root is kept so that initView can find the child views in it.
        view = inflater.inflate(R.layout.fragment_opac_search, null);
        return view;
    }

    @Override
    public void initView() {
        // The speech library is set up with the app id here, before the voice dialog can be used.
        SpeechUtility.createUtility(getActivity(), "appid=" + getString(R.string.app_id));

        rl_back = view.findViewById(R.id.rl_back);
        iv_voice = view.findViewById(R.id.iv_voice);
        rl_back.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        hotwordList = new ArrayList<>();
        reciAdapter = new Adapter_OPAC_ReCi(context, hotwordList);
        gridview = view.findViewById(R.id.gv_reci);
        gridview.setAdapter(reciAdapter);

        et_search = view.findViewById(R.id.et_search);
        LinearLayout scan_ll = view.findViewById(R.id.scan_ll);
        ll_history_clear = view.findViewById(R.id.ll_history_clear);
        lv_history = view.findViewById(R.id.lv_history);
        TextView tv_search = view.findViewById(R.id.tv_search);
        tv_type = view.findViewById(R.id.tv_type);
        tv_search_history = view.findViewById(R.id.tv_search_history);
        // With no arguments the box starts empty; otherwise it starts with the text given to
        // newInstance.
        String tilit = "";
        if (getArguments() != null) {
            tilit = getArguments().getString(KEY);
        }
        et_search.setText(tilit);
        // Puts the cursor after any preset text.
        et_search.setSelection(et_search.length());

        et_search.setOnClickListener(this);
        et_search.setDrawableClickListener(this);
        tv_search.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        scan_ll.setOnClickListener(this);
        ll_history_clear.setOnClickListener(this);

        // Lets the link fragment write a chosen suggestion into the box; setText fires the text
        // watcher again, so the suggestions are requested for the new value.
        listener = new Search_LinkFragment.onRereshEditTextListener() {
            @Override
            public void updateEditText(String value) {
                super.updateEditText(value);
                et_search.setText(value);
            }
        };

        // The link fragment is added to the activity's fragment manager in the opac_content
        // container and starts hidden until text is typed.
        manager = getActivity().getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        searchLinkFragment = new Search_LinkFragment(this);
        t.add(R.id.opac_content, searchLinkFragment);
        t.hide(searchLinkFragment);
        searchLinkFragment.setOnRereshEditTextListener(listener);
        t.commit();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-blank text shows the suggestions and requests them; blank or
                // whitespace-only text leaves the fragment's visibility as it is.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (s.length() > 0) {
                        manager.beginTransaction().show(searchLinkFragment).commit();
                        searchLinkFragment.getParm(s.toString());
                    } else {
                        manager.beginTransaction().hide(searchLinkFragment).commit();
                    }
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false lets the
                // default editor handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = et_search.getText().toString().trim();
                    switchActivity(name);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The hot-word result comes back through handler and then parseData, which fills
        // hotwordList for the grid.
        DataCenter.getHotWord(handler);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = hotwordList.get(position).hotword.trim();
                switchActivity(name);
            }
        });
        //搜索历史
        listHistory = SearchRecordUtil.getRecord(context, HISTORY);
        // With no stored history the clear button is hidden.
        if (listHistory == null || listHistory.size() == 0) {
            ll_history_clear.setVisibility(View.INVISIBLE);
        }
        //适配器
        adapter = new Adapter_OPACHistory(context, listHistory);
        lv_history.setAdapter(adapter);
        //历史记录点击
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = listHistory.get(position).trim();
                switchActivity(name);
            }
        });
        // When the screen is opened with preset text, the suggestions are shown and a search
        // starts at once; for example, newInstance("x") leads straight to the results for "x".
        if (!TextUtils.isEmpty(et_search.getText())) {
            String str = et_search.getText().toString();
            if (str.length() > 0) {
                manager.beginTransaction().show(searchLinkFragment).commit();
                searchLinkFragment.getParm(str.toString());
                switchActivity(str);
            } else {
                manager.beginTransaction().hide(searchLinkFragment).commit();
            }
        }
    }

    /**
     * Stores the text under KEY so that initView puts it into the box.
     */
    public static OPACSearchFragment newInstance(String text) {
        OPACSearchFragment OPACSearchFragment = new OPACSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, text);
        OPACSearchFragment.setArguments(bundle);
        return OPACSearchFragment;
    }

    @Override
    public void onClick(View v) {
        // Besides the screen's own buttons, this also handles the pop-up's field items; those
        // cases only set id and type.
        switch (v.getId()) {
            case R.id.rl_back:
                //返回键
                getActivity().finish();
                break;
            case R.id.iv_voice:
                //语音搜索
                closeInputMethod();
                requestPermissionAudio();
                break;
            case R.id.tv_type:
                showPopWindow(v);
                break;
            case R.id.et_search:
                et_search.setFocusableInTouchMode(true);
                break;
            case R.id.scan_ll:
                //跳转到扫描
                Intent scan_intent = new Intent(context, CaptureActivity.class);
                // The scanner is started with request code CPATURE_ACTIVITY; onActivityResult does
                // not read its data and only reloads the history.
                startActivityForResult(scan_intent, CPATURE_ACTIVITY);
                break;
            case R.id.tv_search:
                switchActivity(et_search.getText().toString().trim());
                break;
            case R.id.ll_history_clear:
                SearchRecordUtil.clearRecord(context, HISTORY);
                // Clears both the stored history and the in-memory list that the adapter shows.
                listHistory.clear();
                adapter.notifyDataSetChanged();
                break;
            // Each field item sets the index into ID; for example, opac_wau sets id to 3, so later
            // searches use the code "WAU".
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
            case R.id.opac_loc:
                id = 13;
                type = getResources().getString(R.string.opac_loc);
                break;
            case R.id.opac_iss:
                id = 14;
                type = getResources().getString(R.string.opac_iss);
                break;
            case R.id.opac_isb:
                id = 15;
                type = getResources().getString(R.string.opac_isb);
                break;
            case R.id.opac_src:
                id = 16;
                type = getResources().getString(R.string.opac_src);
                break;
            case R.id.opac_bar:
                id = 17;
                type = getResources().getString(R.string.opac_bar);
                break;
            case R.id.opac_sys:
                id = 18;
                type = getResources().getString(R.string.opac_sys);
                break;
        }


        // Only pop-up item clicks set type, so only they get here: the pop-up is closed and the
        // label is shown. type is then reset, so later clicks such as the search button skip this
        // block.
        if (type != null && !type.equals("")) {
            popupWindow.dismiss();
            tv_type.setText(type);
            type = "";
        }

    }

    /**
     * 关闭输入窗口
     */
    public void closeInputMethod() {
        //隐藏软键盘
        View view = getActivity().getWindow().peekDecorView();
        // peekDecorView can return null when the window has no decor view yet; the keyboard is
        // then left alone.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开麦克风权限
     */
    private void requestPermissionAudio() {
        // Asks for RECORD_AUDIO at runtime. If granted, voice input opens. If denied, a toast is
        // shown, then the settings dialog if the denial is permanent, or else the host activity is
        // finished.
        AndPermission.with(context)
                .runtime()
                .permission(Permission.RECORD_AUDIO)
                .onGranted(permissions -> {
                    goVoice();
                }).onDenied(permissions -> {
            // For permissions that are always denied the settings dialog is shown; otherwise the
            // activity is finished.
            CommonUtils.show(context, context.getString(R.string.openpermissfailed));
            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                showSettingDialog(context, permissions);
            } else {
                getActivity().finish();
            }
        }).start();
    }

    public void showSettingDialog(Context context, final List<String> permissions) {
        // The permission names are turned into readable text and joined one per line in the dialog
        // message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));
        // The dialog cannot be cancelled; the positive button opens the settings screen and the
        // negative button only closes it.
        new AlertDialog.Builder(context).setCancelable(false)

                .setTitle(context.getString(R.string.timdialog))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.setting),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setPermission();
                            }
                        })
                .setNegativeButton(context.getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }

    /**
     * 自定义设置权限，从设置页面返回时给出提示
     */
    private void setPermission() {
        // Opens the app's settings page; coming back arrives in onActivityResult with
        // REQUEST_SETTING.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_SETTING);
    }

    /**
     * 语音搜索
     */
    private void goVoice() {
        // The cursor position when the dialog opens is passed to the dialog helper.
        int beginIndex = et_search.getSelectionStart();
        Editable editable = et_search.getEditableText();
        new Trans_VoiceDialogUtil(getActivity(), et_search, beginIndex).showDialog(getActivity(),
                new Trans_VoiceDialogUtil.VoiceDialogListener() {
                    @Override
                    public void searchClick(String content) {
                        // Recognized text is cleaned before it is inserted: the Chinese and ASCII
                        // full stops and the ASCII comma are removed, and the Chinese comma
                        // becomes a colon; for example "a，b." becomes "a:b".
                        if (!TextUtils.isEmpty(content)) {
                            int index = et_search.getSelectionStart();//获取光标所在位置
                            Editable edit = et_search.getEditableText();//获取EditText的文字
                            // A cursor inside the text inserts at that point; a cursor at the end
                            // or -1 appends.
                            if (index >= 0 && index < edit.length()) {
                                edit.insert(index, content.replace("。", "").replace("，", ":").replace(",", "").replace(".", ""));
                            } else {
                                edit.append(content.replace("。", "").replace("，", ":").replace(",", "").replace(".", ""));
                            }
                        } else {
                            // An empty recognition result changes nothing and only shows a toast.
                            CommonUtils.show(context, "未检出字符");
                        }
                    }
                });

    }


    /**
     * Malformed JSON is logged and the old hot words stay; valid JSON with null data clears the
     * grid.
     */
    private void parseData(String result) {
        Gson gson = new Gson();
        HotWordBean opacHotWord = null;
        try {
            opacHotWord = gson.fromJson(result, HotWordBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (opacHotWord != null) {
            hotwordList.clear();
            if (null != opacHotWord.data) {
                hotwordList.addAll(opacHotWord.data);
            }
            reciAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 构造检索项下拉菜单
     */
    public void showPopWindow(View view) {
        LayoutInflater inflaterDl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflaterDl.inflate(R.layout.activity_opac_keyword_popwindow, null, false);
        // The pop-up is 150 dp wide, converted to pixels, and its height wraps its content.
        popupWindow = new PopupWindow(layout, ViewUtil.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every field item goes to onClick, which sets id and the label and then closes the
        // pop-up.
        layout.findViewById(R.id.opac_wrd).setOnClickListener(this);
        layout.findViewById(R.id.opac_wtp).setOnClickListener(this);
        layout.findViewById(R.id.opac_wti).setOnClickListener(this);
        layout.findViewById(R.id.opac_wau).setOnClickListener(this);
        layout.findViewById(R.id.opac_wsu).setOnClickListener(this);
        layout.findViewById(R.id.opac_clc).setOnClickListener(this);
        layout.findViewById(R.id.opac_wsc).setOnClickListener(this);
        layout.findViewById(R.id.opac_wrs).setOnClickListener(this);
        layout.findViewById(R.id.opac_wdu).setOnClickListener(this);
        layout.findViewById(R.id.opac_wdd).setOnClickListener(this);
        layout.findViewById(R.id.opac_wpl).setOnClickListener(this);
        layout.findViewById(R.id.opac_wpu).setOnClickListener(this);
        layout.findViewById(R.id.opac_wse).setOnClickListener(this);
        layout.findViewById(R.id.opac_loc).setOnClickListener(this);
        layout.findViewById(R.id.opac_iss).setOnClickListener(this);
        layout.findViewById(R.id.opac_isb).setOnClickListener(this);
        layout.findViewById(R.id.opac_src).setOnClickListener(this);
        layout.findViewById(R.id.opac_bar).setOnClickListener(this);
        layout.findViewById(R.id.opac_sys).setOnClickListener(this);
        //设置点击外部消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is needed for touches outside and the back key to close the
        // focusable pop-up.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        //设置PopupWindow显示位置
        popupWindow.showAsDropDown(view, -(popupWindow.getWidth() - view.getWidth()), 0);
    }


    /**
     * Request code used when the scanner activity is started.
     */
    public static final int CPATURE_ACTIVITY = 0;

    /**
     * 清除文本框的内容
     *
     * @param editText
     */
    @Override
    public void onDrawableClick(View editText) {
        ((EditText) editText).setCompoundDrawables(null, null, null, null);
        // Setting blank text fires the watcher, but blank text does not change the suggestions'
        // visibility; the history is then reloaded from storage.
        et_search.setText("");
        listHistory.clear();
        listHistory.addAll(SearchRecordUtil.getRecord(context, HISTORY));
        adapter.notifyDataSetChanged();
    }

    //跳转到另一个界面
    public void switchActivity(final String name) {
        // Blank or null input shows a toast and stops, so nothing is recorded or opened.
        if (name == null || name.trim().equals("")) {
            Toast.makeText(context, getResources().getString(R.string.keyword_null), Toast.LENGTH_SHORT).show();
            return;
        }
        //保存到搜索记录
        SearchRecordUtil.putRecord(context, name, HISTORY);
        // Maps the selected field code to the raw term; for example, id 3 and the term "Tolstoy"
        // give {"WAU":"Tolstoy"}.
        JSONObject obj = new JSONObject();
        try {
            obj.put(ID[id], name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!obj.equals("")) {
            // Passes the JSON query, the field index, the visible field label, the raw term and a
            // constant flag to the result screen.
            Intent intent = new Intent(context, OPACResultActivity.class);
            String s = obj.toString();
            intent.putExtra("keyword", s);
            intent.putExtra("id", id);
            intent.putExtra("type", tv_type.getText());
            intent.putExtra("text", name);
            intent.putExtra("flag", 1234);
            startActivityForResult(intent, REQURST);
        }
        //通知Adapter刷新数据
        listHistory.clear();
        // Reloaded after putRecord so the new term shows up; the order and any duplicates depend
        // on SearchRecordUtil.
        listHistory.addAll(SearchRecordUtil.getRecord(context, HISTORY));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the settings screen shows the toast; the history is refreshed for any
        // returning request.
        if (requestCode == REQUEST_SETTING) {
            Toast.makeText(context, R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
        }
        //通知Adapter刷新数据
        listHistory.clear();
        listHistory.addAll(SearchRecordUtil.getRecord(context, HISTORY));
        adapter.notifyDataSetChanged();
    }
}
