/*
 * Lets the user search by keyword: typing into the search box shows a hidden suggestion fragment,
 * and submitting opens WenJinResultActivity with the keyword. Past keywords are stored through
 * SearchRecordUtil under the HISTORY key and shown as tappable chips in a flow layout. createView
 * calls initView, which reads the screen width, builds the shared chip layout params and wires
 * every listener; initData then adds one chip per stored record. switchActivity checks the
 * keyword, stores it, starts the result screen and rebuilds the chips from storage. A keyword
 * picked in the suggestion fragment comes back through a listener into the search box, which fires
 * the text watcher again.
 */
package com.drarorel.android.nlc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.WenJinResultActivity;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.text.CustomEditText;
import com.drarorel.android.nlc.text.CustomEditText.OnDrawableClickListener;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.view.ScrollFlowLayout;
import com.drarorel.android.nlc.view.ViewUtil;
import com.drarorel.android.nlc.view.ViewUtils;

import java.util.ArrayList;

/**
 * 
 * 文津搜索
 * 
 */
@SuppressLint("ValidFragment")
public class WenJinSearchFragment extends BaseFragment implements OnClickListener, OnDrawableClickListener{

	private CustomEditText et_search;//搜索框
    private Search_LinkFragment.onRereshEditTextListener listener;
    private ScrollFlowLayout history_record;
    private LinearLayout ll_history_record;

    private LinearLayout ll_history_clear;
    private TextView tv_search_history;

    /**
     * Set in onCreate and used by createView to inflate the layout, so onCreate must run before
     * the view is built.
     */
    private Context context;
    /**
     * Screen width in pixels, read in initView; addTextView uses it to cap each chip's width.
     */
    private int width;
    private MarginLayoutParams lp;
    /**
     * Holds only the chip created most recently; each call to addTextView overwrites it.
     */
    private TextView addText;
    private Search_LinkFragment searchLinkFragment;//模糊匹配fragment
    private FragmentManager manager;//碎片管理
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean saveInstanceState) {
        View view = View.inflate(context, R.layout.fragment_wenjin_search,
                null);
        initView(view);
        return view;
    }

    public void initView(View view){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        width=metrics.widthPixels;

        // One params object is shared by every chip, so changing it changes the height and margins
        // of all chips.
        lp = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                ViewUtils.scale(context, 64));
        lp.leftMargin = ViewUtils.scale(context, 0);
        lp.rightMargin = ViewUtils.scale(context, 12);
        lp.topMargin = ViewUtils.scale(context, 10);
        lp.bottomMargin = ViewUtils.scale(context, 10);

        et_search = (CustomEditText) view.findViewById(R.id.et_search);
        history_record = (ScrollFlowLayout) view.findViewById(R.id.history_record);

        ll_history_record = (LinearLayout) view.findViewById(R.id.ll_history_record);
        ll_history_clear = (LinearLayout) view.findViewById(R.id.ll_history_clear);

        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search_history = (TextView) view.findViewById(R.id.tv_search_history);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.search_history);

        // Sizes the history icon to a 14dp square. setCompoundDrawables draws only within these
        // bounds.
        int drawablewidth = ViewUtil.dip2px(context,14);
        // 这一步必须调用，否则实际是不会显示图片的
        drawableLeft.setBounds(0, 0,
                drawablewidth
                ,drawablewidth);
        tv_search_history.setCompoundDrawables(drawableLeft, null, null, null);

        et_search.setOnClickListener(this);
        et_search.setDrawableClickListener(this);

        ll_history_clear.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // When the suggestion fragment sends a picked result, setText fires afterTextChanged. That
        // shows the fragment again and queries it with the new text.
        listener = new Search_LinkFragment.onRereshEditTextListener() {
            @Override
            public void updateEditText(String result) {
                super.updateEditText(result);
                et_search.setText(result);
            }
        };
        //模糊匹配fragment初始化并显示
        manager = getActivity().getSupportFragmentManager();
        // The fragment is added and hidden in the same transaction, so it sits in R.id.content
        // invisibly until the user types. The listener is attached before commit.
        FragmentTransaction transaction = manager.beginTransaction();
        searchLinkFragment = new Search_LinkFragment(this);
        transaction.add(R.id.content, searchLinkFragment);
        transaction.hide(searchLinkFragment);
        searchLinkFragment.setOnRereshEditTextListener(listener);
        transaction.commit();
        //搜索框监听，根据是否为空，显示和隐藏模糊匹配的fragment
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit commits a show and passes the whole text to getParm.
                // Clearing the box commits a hide instead.
                if(s.length() > 0) {
                    manager.beginTransaction().show(searchLinkFragment).commit();
                    searchLinkFragment.getParm(s.toString());
                }else {
                    manager.beginTransaction().hide(searchLinkFragment).commit();
                }
            }
        });
    }

    @Override
    public void initData() {

        // Adds one chip per stored record, in the order SearchRecordUtil returns them. An empty
        // list adds nothing.
        ArrayList<String> list = SearchRecordUtil.getRecord(context, HISTORY);

        for(int i=0;i<list.size();i++){

            addTextView(list.get(i));
        }

    }

    @Override
    public void onClick(View v) {
        // A tap on the box turns on focus in touch mode. The search button submits the current
        // text, and the clear row wipes the history.
        switch(v.getId()){
            case R.id.et_search:
                et_search.setFocusableInTouchMode(true);
                break;
            case R.id.tv_search:
                switchActivity(et_search.getText().toString());
                break;
            case R.id.ll_history_clear:
                removeTextView();
                break;
        }

    }

    private final int SEARCH_HISTORY_SIZE = 14;
    /**
     * A single key shared by the read, write and clear calls, so the chips and the stored records
     * stay in step.
     */
    private final String HISTORY = "wenjinSearchRecord";

    private void addTextView(String result){

        // Subtracts three times the horizontal margins from the screen width. For example, with
        // margins of 0 and 36 px on a 1080 px screen, w = 1080 - (0+36)*3 = 972.
        int w = width-(lp.leftMargin+lp.rightMargin)*3;
        addText = new TextView(context);
        addText.setMaxWidth(w);
        // With the single-line setting, text wider than w is cut off with a trailing ellipsis.
        addText.setEllipsize(TruncateAt.END);
        addText.setSingleLine();
        addText.setText(result);
        addText.setTextSize(ViewUtils.scale(context, 16));
        addText.setTextColor(Color.rgb(51, 51, 51));
        addText.setBackgroundResource(R.drawable.search_history_record_bg);
        // Tapping a chip runs the search again with that chip's text.
        addText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String text = ((TextView)arg0).getText().toString();
                switchActivity(text);
            }
        });

        history_record.addView(addText,lp);
    }

    /**
     * 清空搜索记录
     */
    private void removeTextView(){
        // Both steps are needed. Clearing only the views would let the records come back on the
        // next rebuild or initData.
        history_record.removeAllViews();
        SearchRecordUtil.clearRecord(context, HISTORY);

    }

    private String judgeLength(String text){
        if(text!=null){
            int length = text.length();
        }
        String text3 = "";
        text3 = text3+text.charAt(0);
        int length=text.length();
        int width2=width-lp.leftMargin;
        if(length>width){
            for(int i=1;i<text.length();i++){
                text3=text3+text.charAt(i);
                if(text3.length()>=width2){
                    text3=text3+"...";
                }
            }
        }
        return text3;
    }

    private void getData(String word) {
        if(word == null || word.equals("")){
            Toast.makeText(context, getResources().getString(R.string.keyword_null), Toast.LENGTH_SHORT).show();
        }
        SearchRecordUtil.putRecord(context, word, HISTORY);

    }

    /**
     * 页面跳转
     * @param text
     */
    public void switchActivity(String text){
        // For null or empty text, only a toast is shown. Nothing is stored or launched.
        if(text == null || text.equals("")){
            Toast.makeText(context, getResources().getString(R.string.keyword_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyword is stored before the result screen starts. The screen gets it under the
        // "keyword" extra.
        SearchRecordUtil.putRecord(context, text, HISTORY);
        Intent intent = new Intent(context,WenJinResultActivity.class);
        intent.putExtra("keyword", text);
        startActivity(intent);

        // The chips are rebuilt from storage, so their order and any dropped duplicates follow
        // whatever putRecord stored.
        history_record.removeAllViews();
        ArrayList<String> lists = SearchRecordUtil.getRecord(context, HISTORY);


        for(int i=0;i<lists.size();i++){
            addTextView(lists.get(i));
        }

    }

    @Override
    public void onDrawableClick(View v) {
        // Assumes the clicked view is an EditText. Setting the text to empty fires
        // afterTextChanged with length 0, which hides the suggestion fragment.
        EditText editText = (EditText) v;
        editText.setCompoundDrawables(null, null, null, null);
        et_search.setText("");
    }
}
