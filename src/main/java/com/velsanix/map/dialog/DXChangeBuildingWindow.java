/*
 * Shows a full-screen white popup while station data loads. It has a back arrow at the top left, a
 * centred 150dp animated GIF, and a percentage label beneath the GIF. It reuses the parent's Glide
 * loading and GIF plumbing but swaps in its own layout and animation file. updateProgress may be
 * called from any thread because it posts the text change to the activity's UI thread.
 */
package com.velsanix.map.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsanix.foundation.utils.DXBitmapFactory;

public class DXChangeBuildingWindow extends DXFirstLoadBuildingWindow{

    /**
     * Stays null until initView runs, and updateProgress does nothing while it is null.
     */
    TextView mProgressTextView = null;

    public DXChangeBuildingWindow(Activity activity){
        mActivity = activity;
    }

    @Override
    public void initialize() {
        // Skips all setup when the activity is absent or going away. The popup then has no content
        // and progress updates are ignored.
        if(null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()){
            return;
        }

        try {
            // The Glide request manager must exist, and initView must have created
            // mAnimationImageView, before loadGif can put the GIF into it.
            mGifLoader = Glide.with(mActivity);
            initView();
            loadGif("station_loading_2x.gif");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void initView(){
        LinearLayout bodyView = new LinearLayout(mActivity);
        bodyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setBackgroundColor(DXUIViewUtils.whiteColor);

        //图片顶部空间
        LinearLayout topView = new LinearLayout(mActivity);
        topView.setBackgroundColor(DXUIViewUtils.whiteColor);
        // Keeps the 25dp back arrow at the top left, inset 15dp from the left and top.
        topView.setGravity(Gravity.LEFT);
        topView.setOrientation(LinearLayout.VERTICAL);
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //boardText
        ImageView boardText = new ImageView(mActivity);
        boardText.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("go_back_gray_3x.png"));
        LinearLayout.LayoutParams boardTextLayoutParams = new  LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(25), DXUIViewUtils.Dp2Px(25)) ;
        boardTextLayoutParams.leftMargin = DXUIViewUtils.Dp2Px(15);
        boardTextLayoutParams.topMargin = DXUIViewUtils.Dp2Px(15);
        boardText.setLayoutParams(boardTextLayoutParams);
        boardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are ignored; otherwise the whole hosting activity is closed,
                // not just the popup.
                if(LayoutUtils.isFastClick()) {
                    return;
                }
                if(null != mActivity){
                    mActivity.finish();
                }
            }
        });
        topView.addView(boardText);
        bodyView.addView(topView);

        LinearLayout promptLayout = new LinearLayout(mActivity);
        promptLayout.setBackgroundColor(DXUIViewUtils.whiteColor);
        // Centres the GIF and the percentage label as one vertical group in the space below the
        // top bar.
        promptLayout.setGravity(Gravity.CENTER);
        promptLayout.setLayoutParams(new ViewGroup.LayoutParams(DXUIViewUtils.Dp2Px(150), DXUIViewUtils.Dp2Px(150)));
        promptLayout.setOrientation(LinearLayout.VERTICAL);
        promptLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mAnimationImageView = new ImageView(mActivity);
        mAnimationImageView.setLayoutParams(new ViewGroup.LayoutParams(DXUIViewUtils.Dp2Px(150), DXUIViewUtils.Dp2Px(150)));
        promptLayout.addView(mAnimationImageView);

        TextView promptTxt = new TextView(mActivity);
        promptTxt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        promptTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        promptTxt.setTextSize(17.0f);
        // Starts empty; updateProgress fills in the percentage later.
        promptTxt.setText("");
        mProgressTextView = promptTxt;

        promptLayout.addView(promptTxt);
        bodyView.addView(promptLayout);

        setContentView(bodyView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void updateProgress(final int progress){
        if(null != mProgressTextView) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressTextView.setText("(" + progress + "%)");
                }
            });
        }
    }
}
