/*
 * Shows a full-screen popup while a building's data loads for the first time. The upper,
 * highlighted area holds a back arrow, a compass-calibration hint, an animated GIF and a loading
 * label that includes the building name. A fixed 240dp white panel at the bottom shows a
 * positioning status and a hint to switch on Bluetooth and GPS. initialize builds the layout and
 * then starts the GIF, and updateProgress later rewrites the loading label with a percentage.
 */
package com.velsanix.map.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.SystemConfig;

public class DXFirstLoadBuildingWindow extends PopupWindow {
    /**
     * Glide request manager tied to mActivity; it is null until initialize succeeds, which makes
     * loadGif a no-op.
     */
    protected RequestManager mGifLoader = null;
    protected ImageView mAnimationImageView;
    /**
     * Loading label kept so that updateProgress can rewrite it; null until initView runs.
     */
    private TextView mBuildingNameTextView = null;

    protected Activity mActivity;

    /**
     * Lets subclasses build the window and assign mActivity themselves.
     */
    protected DXFirstLoadBuildingWindow(){

    }
    public DXFirstLoadBuildingWindow(Activity activity){
        mActivity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initialize() {
        // Returns without building anything when the activity is missing, finishing or destroyed.
        // In that case mGifLoader and the labels stay null and later calls do nothing.
        if(null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()){
            return;
        }

        try {
            // Order matters: the Glide manager is created first, initView then creates the
            // ImageView, and only then can loadGif target that ImageView.
            mGifLoader = Glide.with(mActivity);
            initView();
            loadGif("initialize_loading_2x.gif");
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Joins the asset prefix, SystemConfig's ASSETS_IMAGE_PATH and resId with no separator added,
     * so the configured path must end where the file name begins. onStart then resumes the
     * manager's requests so the GIF begins playing.
     */
    public void loadGif(String resId){
        if(mGifLoader != null) {
            mGifLoader.asGif().load("file:///android_asset/" + SystemConfig.getInstance().ASSETS_IMAGE_PATH + resId).into(mAnimationImageView);
            mGifLoader.onStart();
        }
    }

    /**
     * Read when initView builds the label and again on every updateProgress call.
     */
    String mBuildingName = "";
    /**
     * Call before initialize so that the first label shows the name; a change made later appears
     * only at the next updateProgress.
     */
    public void setBuildingName(String buildingName){
        this.mBuildingName = buildingName;
    }

    public void initView(){
        LinearLayout bodyView = new LinearLayout(mActivity);
        LinearLayout.LayoutParams bodyViewLayoutParms =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        bodyView.setLayoutParams(bodyViewLayoutParms);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setBackgroundColor(DXUIViewUtils.whiteColor);
        bodyViewLayoutParms.gravity = Gravity.BOTTOM;
        bodyView.setGravity(Gravity.BOTTOM);

        //图片顶部空间
        LinearLayout topView = new LinearLayout(mActivity);
        topView.setBackgroundColor(DXUIViewUtils.loadinghighlightColor);
        topView.setGravity(Gravity.TOP);
        topView.setOrientation(LinearLayout.VERTICAL);
        // With weight 9, this section takes the height left after the fixed 240dp bottom panel is
        // laid out.
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,9.0f);
        topLayoutParams.gravity = Gravity.TOP;
        topView.setLayoutParams(topLayoutParams);
        //boardText
        ImageView boardText = new ImageView(mActivity);
        boardText.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("go_back_white_3x.png"));
        LinearLayout.LayoutParams boardTextLayoutParams = new  LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(50), DXUIViewUtils.Dp2Px(50)) ;
        boardTextLayoutParams.leftMargin = DXUIViewUtils.Dp2Px(30);
        boardTextLayoutParams.topMargin = DXUIViewUtils.Dp2Px(30);
        boardTextLayoutParams.bottomMargin = DXUIViewUtils.Dp2Px(50);
        topView.addView(boardText,boardTextLayoutParams);
        boardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores quick repeated taps. It then clears the stored building name and
                // finishes the hosting activity, not just the popup.
                if(LayoutUtils.isFastClick()) {
                    return;
                }
                mBuildingName = "";
                if(null != mActivity){
                    mActivity.finish();
                }
            }
        });

        TextView textView = new TextView(mActivity);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(DXUIViewUtils.whiteColor);
        textView.setTextSize(17.0f);
        textView.setText("请摇\"8\"字校准手机，如下图");
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.topMargin = DXUIViewUtils.Dp2Px(30);
        topView.addView(textView,textViewLayoutParams);

        mAnimationImageView = new ImageView(mActivity);
        LinearLayout.LayoutParams animationImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 150dp side margins narrow the GIF into a centred column.
        animationImageViewLayoutParams.leftMargin = DXUIViewUtils.Dp2Px(150);
        animationImageViewLayoutParams.rightMargin = DXUIViewUtils.Dp2Px(150);
        animationImageViewLayoutParams.topMargin = DXUIViewUtils.Dp2Px(60);
        topView.addView(mAnimationImageView,animationImageViewLayoutParams);

        TextView buildingNameView = new TextView(mActivity);
        buildingNameView.setGravity(Gravity.CENTER_HORIZONTAL);
        buildingNameView.setTextColor(DXUIViewUtils.whiteColor);
        buildingNameView.setTextSize(17.0f);
        // Built once from mBuildingName as it is at this moment.
        buildingNameView.setText("正在加载" + mBuildingName +"数据，请稍等...");
        mBuildingNameTextView = buildingNameView;
        LinearLayout.LayoutParams buildingNameViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        buildingNameViewLayoutParams.topMargin = DXUIViewUtils.Dp2Px(90);
        topView.addView(buildingNameView,buildingNameViewLayoutParams);

        bodyView.addView(topView);

        //底部空间
        LinearLayout bottomView = new LinearLayout(mActivity);
        bottomView.setBackgroundColor(DXUIViewUtils.whiteColor);
        bottomView.setGravity(Gravity.BOTTOM);
        bottomView.setOrientation(LinearLayout.VERTICAL);
        // Fixed-height white panel that holds the positioning status row, a divider and the
        // Bluetooth and GPS hint.
        LinearLayout.LayoutParams bottomViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(240));
        bodyView.addView(bottomView,bottomViewLayoutParams);

        LinearLayout topBorderView = new LinearLayout(mActivity);
        topBorderView.setBackgroundColor(DXUIViewUtils.whiteColor);
        topBorderView.setGravity(Gravity.CENTER);
        topBorderView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topBorderViewLayoutParamsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topBorderViewLayoutParamsParams.gravity = Gravity.CENTER;
        bottomView.addView(topBorderView,topBorderViewLayoutParamsParams);

        ImageView locationImageView = new ImageView(mActivity);
        locationImageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("satellite.png"));
        LinearLayout.LayoutParams locationLayoutParams = new  LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(50), DXUIViewUtils.Dp2Px(50)) ;
        locationLayoutParams.gravity = Gravity.CENTER;
        locationLayoutParams.topMargin = DXUIViewUtils.Dp2Px(10);
        locationLayoutParams.bottomMargin = DXUIViewUtils.Dp2Px(10);
        topBorderView.addView(locationImageView,locationLayoutParams);

        TextView textView1 = new TextView(mActivity);
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextColor(DXUIViewUtils.lightBlueColor);
        textView1.setTextSize(17.0f);
        textView1.setText("定位中");
        LinearLayout.LayoutParams textView1LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textView1LayoutParams.topMargin = DXUIViewUtils.Dp2Px(10);
        textView1LayoutParams.bottomMargin = DXUIViewUtils.Dp2Px(10);
        topBorderView.addView(textView1,textView1LayoutParams);

        LinearLayout bottomBorderView = new LinearLayout(mActivity);
        // A 1dp light-grey line, inset 20dp on each side, separating the status row from the hint.
        bottomBorderView.setBackgroundColor(Color.rgb(230,230,230));
        LinearLayout.LayoutParams bottomBorderViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DXUIViewUtils.Dp2Px(1));
        bottomBorderViewLayoutParams.leftMargin = DXUIViewUtils.Dp2Px(20);
        bottomBorderViewLayoutParams.rightMargin = DXUIViewUtils.Dp2Px(20);
        bottomView.addView(bottomBorderView,bottomBorderViewLayoutParams);

        TextView tipsTextView = new TextView(mActivity);
        tipsTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        tipsTextView.setTextColor(DXUIViewUtils.dkGrayColor);
        tipsTextView.setTextSize(17.0f);
        tipsTextView.setText("请打开蓝牙和GPS定位");
        LinearLayout.LayoutParams tipsTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsTextViewLayoutParams.topMargin = DXUIViewUtils.Dp2Px(20);
        tipsTextViewLayoutParams.bottomMargin = DXUIViewUtils.Dp2Px(40);
        bottomView.addView(tipsTextView,tipsTextViewLayoutParams);

        setContentView(bodyView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent returns quietly instead of being passed on to PopupWindow.
        if (parent == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Sets the text directly, so it must be called on the UI thread; the subclass override posts
     * to that thread instead. Example: with name "T1" and progress 30, the label becomes the
     * loading message for T1 followed by "(30%)".
     */
    public void updateProgress(int progress){
        if(null != mBuildingNameTextView) {
            mBuildingNameTextView.setText("正在加载" + mBuildingName +"数据，请稍等...(" + progress + "%)");
        }
    }
}
