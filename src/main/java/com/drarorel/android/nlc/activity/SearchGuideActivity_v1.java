/*
 * A search entry page with a text field, three mode tabs and a history of past queries. Each tab
 * sets select, and setSelect updates the hint and the selected state of the tabs to match. A query
 * can be submitted by the keyboard search action, by the tv_back view, or by tapping a history
 * chip. Each of these calls search, which saves the query and then opens the destination for the
 * current mode with the text as "content". History is reloaded in onResume, so queries saved
 * before leaving are shown on return.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.utils.CommonUtil;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.view.FlowLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class SearchGuideActivity_v1 extends BaseActivity implements View.OnClickListener{
    Intent intent;
    private TextView bt_0,bt_1,bt_2;
    private EditText et_top;
    private TextView tv_search;
    private RelativeLayout rl_back,search_ll;
    private Context mContext;
    RelativeLayout rl_delete_text;
    RelativeLayout rl_nohis_text;
    /**
     * In-memory copy of the stored history; it is replaced on each onResume and emptied by the
     * delete control.
     */
    private ArrayList<String> listhis;
    /**
     * One storage key is shared by all three modes, so every query is kept in one common history
     * list.
     */
    private final String GuanCangHistory = "GuanCangSearchRecord";
    FlowLayout mFlowLayout;
    /**
     * Current mode: 0 for catalogue, 1 for in-site, 2 for e-resources; search and setSelect both
     * branch on it.
     */
    int select = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_guide_v1);
        // Content is laid out without fitting the system windows, with light status-bar icons and
        // a transparent navigation bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false, 0.5f)
                .navigationBarColor(R.color.transparent)
                .init();
        listhis = new ArrayList<>();
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        rl_delete_text = (RelativeLayout) findViewById(R.id.rl_delete_text);
        rl_nohis_text = (RelativeLayout) findViewById(R.id.rl_nohis_text);
        rl_delete_text.setOnClickListener(this);
        mContext = this;
        bt_0 = (TextView) findViewById(R.id.guide_bt1);
        et_top = (EditText) findViewById(R.id.et_top1);
        et_top.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event means a soft-keyboard action, which submits search for
                // IME_ACTION_SEARCH.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event != null)) {
                    // The raw text is submitted as it is, so an empty or blank query is still
                    // recorded and launched.
                    search(et_top.getText().toString());
                    return true;
                }
                // Returning false leaves any other editor action to the default handling.
                return false;
            }
        });
        bt_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 0;
                setSelect();
            }
        });
        bt_1 = (TextView) findViewById(R.id.guide_bt2);
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 1;
                setSelect();
            }
        });
        bt_2 = (TextView) findViewById(R.id.guide_bt3);
        bt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = 2;
                setSelect();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_top.getText().toString());
            }
        });
        // Applies the starting mode, 0, so the hint and highlighted tab match select before any
        // tap.
        setSelect();

    }

    /**
     * Reloading here, and not only in onCreate, shows queries saved just before another screen was
     * opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initSearchData();
    }

    private void initSearchData() {
        listhis = SearchRecordUtil.getRecord(mContext, GuanCangHistory);
        // When the history is empty, only the placeholder becomes visible; the flow layout is not
        // rebuilt or hidden here.
        if (listhis.size() > 0) {
            setFlowLayout(listhis);
            rl_delete_text.setVisibility(View.VISIBLE);
            rl_nohis_text.setVisibility(View.GONE);
        } else {
            rl_delete_text.setVisibility(View.GONE);
            rl_nohis_text.setVisibility(View.VISIBLE);
        }
    }

    private void setFlowLayout(ArrayList<String> listGuanCang) {
        mFlowLayout.setVisibility(View.VISIBLE);
        // Old chips are cleared first so that each onResume does not add the whole history again.
        mFlowLayout.removeAllViews();
        // A single params object is shared by every chip: 12 dp left, 3 dp right and 16 dp bottom,
        // converted through CommonUtil.dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = CommonUtil.dip2px(mContext, 3);
        params.leftMargin = CommonUtil.dip2px(mContext, 12);
        params.bottomMargin = CommonUtil.dip2px(mContext, 16);
        for (int i = 0; i < listGuanCang.size(); i++) {

            TextView view = new TextView(this);
            view.setText(listGuanCang.get(i));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundResource(R.drawable.search_his_bg);
            view.setTextColor(getResources().getColor(R.color.text_his_color));

            // The plain float overload takes the size in scaled pixels.
            view.setTextSize(14);
            view.setMinHeight(CommonUtil.dip2px(mContext,30));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip searches its own text, which also saves that text to the
                    // history again.
                    String text = view.getText().toString();
                    search(text);
                }
            });

            mFlowLayout.addView(view, params);
        }
    }

    private void search(String content) {
        // The query is saved before the launch, so it is already stored when onResume runs after
        // the user returns.
        SearchRecordUtil.putRecord(mContext, content, GuanCangHistory);
        // Mode 1 sends flag "4", which SearchActivity does not match, so it falls through to its
        // station fragment and gets the query as content.
        if (select == 0) {
            intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("flag", "1");
            intent.putExtra("content", content);
            startActivity(intent);
        } else if (select == 1) {
            intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("flag", "4");
            intent.putExtra("content", content);
            startActivity(intent);
        } else if (select == 2) {
            intent = new Intent(mContext, LongQianSearchActivity_v1.class);
            intent.putExtra("content", content);
            intent.putExtra("flag", "4");
            startActivity(intent);
        }
    }


    /**
     * Keeps the hint and the three tabs in step with select, with exactly one tab selected; a
     * value outside 0..2 changes nothing.
     */
    private void setSelect() {
        if (select == 0) {
            et_top.setHint("馆藏目录检索");
            bt_0.setSelected(true);
            bt_1.setSelected(false);
            bt_2.setSelected(false);
        } else if (select == 1) {
            et_top.setHint("站内检索");
            bt_0.setSelected(false);
            bt_1.setSelected(true);
            bt_2.setSelected(false);
        } else if (select == 2) {
            et_top.setHint("电子资源检索");
            bt_0.setSelected(false);
            bt_1.setSelected(false);
            bt_2.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delete_text:
                // Clears both the in-memory list and the stored records, then hides the chips and
                // shows the placeholder without waiting for a reload.
                listhis.clear();
                SearchRecordUtil.clearRecord(mContext, GuanCangHistory);
                rl_nohis_text.setVisibility(View.VISIBLE);
                rl_delete_text.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
                break;
        }
    }
}
