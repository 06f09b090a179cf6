/*
 * Shows one search screen chosen by the launching intent and hosts it as a fragment inside
 * R.id.ll_main. initData reads the "flag" extra: "1" picks the OPAC fragment, "2" the joint
 * fragment, "3" the WenJin fragment, and any other value, or none, picks the station fragment. A
 * non-blank "content" extra is handed to the OPAC or station fragment through newInstance.
 * switchFragment does every fragment change and keeps the shown fragment in m_currentFragt. The
 * back image closes the activity.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.fragment.JointSearchFragment;
import com.drarorel.android.nlc.fragment.OPACSearchFragment;
import com.drarorel.android.nlc.fragment.StationSearchFragment;
import com.drarorel.android.nlc.fragment.WenJinSearchTempFragment;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The fragment currently shown in ll_main; it is null until the first switchFragment call.
     */
    Fragment m_currentFragt = null;
    private OPACSearchFragment opacFragment;
    private StationSearchFragment stationFragment;
    private JointSearchFragment jointFragment;
    private WenJinSearchTempFragment wenjinFragment;
    /**
     * Set once when the activity is constructed; every transaction in this class is started from
     * this manager.
     */
    private FragmentManager m_fragtManager = getSupportFragmentManager();

    /**
     * A committed transaction can't be reused, so switchFragment begins a new one on every call.
     */
    private FragmentTransaction m_transaction;
    private boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlc_search);
        initView();
        // The initial fragment is chosen only on first creation; on recreation the fragment
        // manager restores the fragments it already holds, so adding one again here would put a
        // duplicate in ll_main.
        if (savedInstanceState == null) {
            initData();
        }
    }

    public void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    public void initData() {
        jointFragment = new JointSearchFragment();
        wenjinFragment = new WenJinSearchTempFragment();
        m_transaction =m_fragtManager.beginTransaction();
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        String content = intent.getStringExtra("content");
        // The checks for null go first so that a missing extra falls through to the station branch
        // and never calls equals on null.
        if (flag!=null && flag.equals("1")){
            // Blank means null, empty or whitespace only; for example "  " trims to "", so the
            // fragment is built without a query.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
                opacFragment = new OPACSearchFragment();
            }else {
                opacFragment = OPACSearchFragment.newInstance(content);
            }
            switchFragment(m_currentFragt,opacFragment);
        }else if (flag!=null && flag.equals("2")){
            switchFragment(m_currentFragt,jointFragment);
        }else if (flag!=null && flag.equals("3")){
            switchFragment(m_currentFragt,wenjinFragment);
        }else {
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
                stationFragment = new StationSearchFragment();
            }else {
                stationFragment = StationSearchFragment.newInstance(content);
            }
            switchFragment(m_currentFragt,stationFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes to the visible fragment in ll_main and hides from. Nothing happens when to is already
     * current. A fragment not yet added is added, with from hidden first if there is one. A
     * fragment already added is shown again.
     */
    public void switchFragment(Fragment from, Fragment to) {
        m_transaction =m_fragtManager.beginTransaction();
        if (m_currentFragt != to) {
            // The current fragment is updated before commit, so a second call with the same target
            // in a row is ignored.
            m_currentFragt = to;
            if (!to.isAdded()) {
                // 先判断是否被add过
                if (from != null) {
                    m_transaction.hide(from).add(R.id.ll_main, to).commit();
                }else {
                    m_transaction.add(R.id.ll_main,to).commit();
                }

            } else {
                m_transaction.hide(from).show(to).commit();
            }
        }
    }
}
