/*
 * Adds an optional ad banner header to a load-more list and routes banner taps. setHeadView
 * creates and adds the header and must run before setHeaderData or setViewLayoutPl, which
 * otherwise use a null header. A tapped banner with action 1 opens its target in a browser, and
 * one with action 2 hands its target to the AdAction callback.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.phone.bean.AdBean;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.pull.view.MyLoadMoreListView;

import java.util.List;

public class MyXListView extends MyLoadMoreListView {
    private HeaderView headerView;

    public MyXListView(Context context) {
        super(context);
    }

    public MyXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadView(Context context) {

        headerView = new HeaderView(context);
        headerView.setIOnclick(ionclick);

        headerView.setVisibility(View.GONE);
        addHeaderView(headerView);
    }

    public void setHeaderData(List<AdBean> adBeans) {
        headerView.setAdBeans(adBeans);
        // A null or empty list hides the header, so the list starts with its own items.
        if (adBeans == null || adBeans.isEmpty()) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    public void setViewLayoutPl(float num) {
        headerView.setViewLayoutPl(num);
    }

    private HeaderView.IOnclick ionclick = new HeaderView.IOnclick() {
        @Override
        public void openLeft() {

        }

        @Override
        public void openRight() {

        }

        @Override
        public void openBanner(AdBean adBean) {
            // Ads with an empty target are ignored, whatever their action.
            if (!TextUtils.isEmpty(adBean.target)) {
                switch (adBean.action) {
                    case 1:/*外链WEB*/
                        OpenTargetActivityUtils.openBrowser(getContext(), adBean.target);
                        break;
                    case 2:/*广告内部跳转*/
                        if (adAction != null)
                            adAction.doAdAction(adBean.target);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private AdAction adAction;

    public void setAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public interface AdAction {
        void doAdAction(String target);
    }
}
