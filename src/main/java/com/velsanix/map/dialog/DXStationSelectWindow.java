/*
 * Shows a full-screen popup that lets the user pick one station from a list of names and reports
 * the chosen position to a listener. initialize stores the names and, only if the activity is
 * still alive, builds the layout with initView and starts a GIF in the animation view, so
 * showAtLocation must come after it. Picking a row passes its index to the listener once and
 * closes the window, while the back icon closes it and finishes the activity. The listener is
 * dropped on dismiss, so no choice is reported after the window has closed.
 */
package com.velsanix.map.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.map.api.DXSelectDialogListener;

import java.util.List;

public class DXStationSelectWindow extends PopupWindow {

    protected Fragment mFragment = null;
    protected Activity mActivity = null;
    /**
     * Glide request manager bound to the activity. Only initialize sets it, and while it is null
     * loadGif does nothing.
     */
    protected RequestManager mGifLoader = null;
    /**
     * Target that loadGif fills; it is created by the layout builder that ran, so it is null
     * before that.
     */
    protected ImageView mAnimationImageView = null;
    protected DXSelectDialogListener mSelectListener = null;
    /**
     * Keeps only the activity and the listener; no view is built until initialize runs.
     */
    public DXStationSelectWindow(Activity activity, DXSelectDialogListener listener) {
        mActivity = activity;
        mSelectListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Dropping the listener here means a selection is never reported after the window has
        // closed, whichever way it closed.
        if (mSelectListener != null) {
            mSelectListener = null;
        }
    }



    /**
     * Builds the whole view tree in code and installs it as this popup's content. It reads mItems,
     * so initialize must first set a non-null list; an empty list gives the header and separator
     * with no rows. All sizes go through Dp2Px and so depend on the density set by
     * DXUIViewUtils.setContext.
     */
    public void initView() {
        LinearLayout root = new LinearLayout(mActivity);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParam);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(DXUIViewUtils.loadinghighlightColor);

        /*动画
         */
        LinearLayout ll1 = new LinearLayout(mActivity);
        // The top panel wraps its content height and holds the back icon, the hint and the
        // animation.
        ll1.setBackgroundColor(DXUIViewUtils.loadinghighlightColor);
        ll1.setGravity(Gravity.TOP);
        ll1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loadingPanelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingPanelParam.gravity = Gravity.TOP;
        ll1.setLayoutParams(loadingPanelParam);

        ImageView icon = new ImageView(mActivity);
        Bitmap bitmap = DXBitmapFactory.getInstance().loadBitmapNoScale("go_back_white_3x.png");
        icon.setImageBitmap(bitmap);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(70), DXUIViewUtils.Dp2Px(70));
        imageParam.leftMargin = DXUIViewUtils.Dp2Px(30);
        imageParam.topMargin = DXUIViewUtils.Dp2Px(30);
        imageParam.bottomMargin = DXUIViewUtils.Dp2Px(50);
        ll1.addView(icon, imageParam);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when LayoutUtils.isFastClick reports a fast click, so a quick
                // second tap does not close and finish again.
                if (LayoutUtils.isFastClick())
                    return;

                // The back icon closes the popup and then finishes the whole activity, not just
                // this window.
                dismiss();
                if (mActivity != null)
                    mActivity.finish();

            }
        });


        TextView hintText = new TextView(mActivity);
        hintText.setGravity(Gravity.CENTER_HORIZONTAL);
        hintText.setTextColor(DXUIViewUtils.whiteColor);
        hintText.setTextSize(16);
        hintText.setText("请摇\"8\"字校准手机，如下图");
        LinearLayout.LayoutParams hintTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintTextParam.topMargin = DXUIViewUtils.Dp2Px(90);
        ll1.addView(hintText, hintTextParam);

        // The image is filled later by loadGif; the 150 dp side margins limit how wide the
        // animation can draw.
        mAnimationImageView = new ImageView(mActivity);
        LinearLayout.LayoutParams animationParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        animationParam.leftMargin = DXUIViewUtils.Dp2Px(150);
        animationParam.rightMargin = DXUIViewUtils.Dp2Px(150);
        animationParam.topMargin = DXUIViewUtils.Dp2Px(60);
        animationParam.bottomMargin = DXUIViewUtils.Dp2Px(60);
        ll1.addView(mAnimationImageView, animationParam);


        root.addView(ll1);

        // 底部
        LinearLayout ll2 = new LinearLayout(mActivity);
        ll2.setBackgroundColor(DXUIViewUtils.loadinghighlightColor);
        ll2.setGravity(Gravity.BOTTOM);
        ll2.setOrientation(LinearLayout.VERTICAL);
        // The bottom panel matches the parent height, so it takes the space left under the top
        // panel, and its bottom gravity pushes the white box down.
        LinearLayout.LayoutParams loadingPanelParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loadingPanelParam1.gravity = Gravity.BOTTOM;
        root.addView(ll2, loadingPanelParam1);

        // 底部白色框
        LinearLayout ll3 = new LinearLayout(mActivity);
        ll3.setBackgroundColor(DXUIViewUtils.whiteColor);
        ll3.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ll3.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loadingPanelParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingPanelParam3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The 100 dp top margin keeps a strip of the blue background above the white box.
        loadingPanelParam3.topMargin = DXUIViewUtils.Dp2Px(100);
        ll2.addView(ll3, loadingPanelParam3);

        TextView tv3 = new TextView(mActivity);
        tv3.setGravity(Gravity.CENTER_HORIZONTAL);
        tv3.setTextColor(DXUIViewUtils.dkGrayColor);
        tv3.setTextSize(19);
        tv3.setText("请选择车站");
        LinearLayout.LayoutParams tvParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam3.topMargin = DXUIViewUtils.Dp2Px(10);
        tvParam3.bottomMargin = DXUIViewUtils.Dp2Px(10);
        ll3.addView(tv3, tvParam3);

        LinearLayout mSepLine = new LinearLayout(mActivity);
        mSepLine.setBackgroundColor(Color.argb(128, 181, 181, 181));
        // A hairline separator: 0.5 dp rounds to 2 px at density 3 and to 1 px at density 1.
        LinearLayout.LayoutParams paramSpLine1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(0.5f));
        paramSpLine1.leftMargin = DXUIViewUtils.Dp2Px(14);
        paramSpLine1.rightMargin = DXUIViewUtils.Dp2Px(14);
        ll3.addView(mSepLine, paramSpLine1);

        // 底部卡片
        ScrollView sv = new ScrollView(mActivity);
        // Only the list scrolls; the header and separator stay fixed above it.
        sv.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams paramSv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll3.addView(sv, paramSv);

        LinearLayout llCard = new LinearLayout(mActivity);
        llCard.setBackgroundColor(DXUIViewUtils.whiteColor);
        llCard.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        llCard.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loadingPanelParamCard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingPanelParamCard.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        sv.addView(llCard, loadingPanelParamCard);

        int order = 0;
        // Adds one rounded grey row per name, in list order.
        for (order = 0; order < mItems.size(); order++) {
            String name = mItems.get(order);
            TextView tvItem = new TextView(mActivity);
            tvItem.setText(name);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setTextSize(16);
            tvItem.setTextColor(DXUIViewUtils.dkGrayColor);
            GradientDrawable iconImageCorner = new GradientDrawable();
            iconImageCorner.setCornerRadius(DXUIViewUtils.Dp2Px(6));
            iconImageCorner.setColor(DXUIViewUtils.backgroundCellColor);
            tvItem.setBackground(iconImageCorner);
            tvItem.setPadding(DXUIViewUtils.Dp2Px(24),DXUIViewUtils.Dp2Px(24),DXUIViewUtils.Dp2Px(24),DXUIViewUtils.Dp2Px(24));
            LinearLayout.LayoutParams tvParamItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParamItem.setMargins(DXUIViewUtils.Dp2Px(14),DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(14),DXUIViewUtils.Dp2Px(3));
            tvItem.setLayoutParams(tvParamItem);
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is found from the row's text with indexOf, so when names repeat,
                    // any of those rows reports the first matching position.
                    String name = (String) ((TextView)v).getText();
                    mSelectIndex = mItems.indexOf(name);
                    if (mSelectListener != null) {
                        mSelectListener.onSelectChanged(mSelectIndex);
                        // The listener is nulled right after the call, so a second tap before the
                        // window closes reports nothing.
                        mSelectListener = null;
                    }
                    dismiss();
                }
            });
            llCard.addView(tvItem);
        }

        setContentView(root);
        // The content fills the screen in both directions.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * An alternative layout: a blue loading panel that takes most of the height through weight 9,
     * and a fixed 130 dp white strip with a locating row, a divider and a hint. It shows no list
     * and does not read mItems.
     */
    public void initViewbak() {
        LinearLayout root = new LinearLayout(mActivity);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParam);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(DXUIViewUtils.whiteColor);
        rootParam.gravity = Gravity.BOTTOM;
        root.setGravity(Gravity.BOTTOM);

        LinearLayout ll1 = new LinearLayout(mActivity);
        ll1.setBackgroundColor(DXUIViewUtils.loadinghighlightColor);
        ll1.setGravity(Gravity.CENTER);
        ll1.setOrientation(LinearLayout.VERTICAL);
        // Height MATCH_PARENT with weight 9 lets this panel take whatever the 130 dp bottom strip
        // leaves.
        LinearLayout.LayoutParams loadingPanelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 9.0f);
        root.addView(ll1, loadingPanelParam);

        TextView tv1 = new TextView(mActivity);
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv1.setTextColor(DXUIViewUtils.whiteColor);
        tv1.setTextSize(17);
        tv1.setText("请摇\"8\"字校准手机，如下图");
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam.topMargin = DXUIViewUtils.Dp2Px(30);
        ll1.addView(tv1, tvParam);

        mAnimationImageView = new ImageView(mActivity);
        LinearLayout.LayoutParams animationParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        animationParam.leftMargin = DXUIViewUtils.Dp2Px(80);
        animationParam.rightMargin = DXUIViewUtils.Dp2Px(80);
        animationParam.topMargin = DXUIViewUtils.Dp2Px(30);
        ll1.addView(mAnimationImageView, animationParam);

        TextView tv2 = new TextView(mActivity);
        tv2.setGravity(Gravity.CENTER_HORIZONTAL);
        tv2.setTextColor(DXUIViewUtils.whiteColor);
        tv2.setTextSize(17);
        tv2.setText("正在加载数据，请稍等...");
        LinearLayout.LayoutParams tvParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam2.topMargin = DXUIViewUtils.Dp2Px(20);
        ll1.addView(tv2, tvParam2);

        // 底部
        LinearLayout ll2 = new LinearLayout(mActivity);
        ll2.setBackgroundColor(DXUIViewUtils.whiteColor);
        ll2.setGravity(Gravity.BOTTOM);
        ll2.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loadingPanelParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(130));
        root.addView(ll2, loadingPanelParam1);

        // 定位中
        LinearLayout ll2_1 = new LinearLayout(mActivity);
        ll2_1.setBackgroundColor(DXUIViewUtils.whiteColor);
        ll2_1.setGravity(Gravity.CENTER);
        ll2_1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams loadingPanelParam2_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingPanelParam2_1.gravity = Gravity.CENTER;
        ll2.addView(ll2_1, loadingPanelParam2_1);

        ImageView icon = new ImageView(mActivity);
        Bitmap bitmap = DXBitmapFactory.getInstance().loadBitmapNoScale("satellite.png");
        icon.setImageBitmap(bitmap);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(25), DXUIViewUtils.Dp2Px(25));
        imageParam.topMargin = DXUIViewUtils.Dp2Px(10);
        imageParam.bottomMargin = DXUIViewUtils.Dp2Px(10);
        imageParam.rightMargin = DXUIViewUtils.Dp2Px(10);
        ll2_1.addView(icon, imageParam);

        TextView tv3 = new TextView(mActivity);
        tv3.setTextColor(DXUIViewUtils.lightBlueColor);
        tv3.setTextSize(17);
        tv3.setText("定位中");
        LinearLayout.LayoutParams tvParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam3.topMargin = DXUIViewUtils.Dp2Px(10);
        tvParam3.bottomMargin = DXUIViewUtils.Dp2Px(10);
        ll2_1.addView(tv3, tvParam3);

        // 分割线
        LinearLayout spLine = new LinearLayout(mActivity);
        spLine.setBackgroundColor(Color.rgb(230, 230, 230));
        LinearLayout.LayoutParams paramSpLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(1));
        paramSpLine.leftMargin = DXUIViewUtils.Dp2Px(20);
        paramSpLine.rightMargin = DXUIViewUtils.Dp2Px(20);
        ll2.addView(spLine, paramSpLine);

        TextView tv2_2 = new TextView(mActivity);
        tv2_2.setGravity(Gravity.CENTER_HORIZONTAL);
        tv2_2.setTextColor(DXUIViewUtils.dkGrayColor);
        tv2_2.setTextSize(17);
        tv2_2.setText("请打开蓝牙和GPS定位");
        LinearLayout.LayoutParams tvParam2_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParam2_2.topMargin = DXUIViewUtils.Dp2Px(40);
        ll2.addView(tv2_2, tvParam2_2);

        setContentView(root);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * The names shown by initView; a row click maps back to a position in this list.
     */
    List<String> mItems = null;
    private String mTitle = null;
    /**
     * -1 until a row is picked; after that it holds the position reported to the listener.
     */
    int mSelectIndex = -1;
    public void initialize(List<String> items, String title) {
        mItems = items;
        mTitle = title;
        // A finishing or destroyed activity skips both Glide.with, which rejects a destroyed
        // activity, and view building, so the window is left with no content.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            try {
                mGifLoader = Glide.with(mActivity);
                initView();
                // Runs after initView because the GIF is loaded into mAnimationImageView, which
                // initView creates.
                loadGif("initialize_loading_2x.gif");

            } catch (Exception e) {
                // Any exception from Glide or from view building is printed and swallowed, and the
                // window keeps whatever had been built.
                e.printStackTrace();
            }
        }
    }

    public void loadGif(String gifname) {
        if(mGifLoader != null) {
            mGifLoader.load("file:///android_asset/MapSDK.bundle/images/"+gifname).into(mAnimationImageView);
            // Resumes this request manager's requests so the GIF load starts.
            mGifLoader.onStart();
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null anchor, such as Fragment.getView returns before the fragment's view exists or
        // after it is destroyed, is ignored instead of being passed to PopupWindow.
        if (parent == null)
            return;

        super.showAtLocation(parent,gravity,x,y);
    }


}
