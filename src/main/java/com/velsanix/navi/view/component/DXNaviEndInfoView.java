/*
 * Builds a fixed navigation-end card in code. A close icon is pinned to the top right. A vertical
 * column holds an arrival message, a summary line and a rounded panel that pairs start and end
 * flag icons with start and end text rows. The constructor builds everything through one call to
 * Initialize; the summary comes from zero duration and zero distance, and both place rows start
 * empty. No child view is kept in a field or returned by a method here.
 */
package com.velsanix.navi.view.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;

public class DXNaviEndInfoView extends RelativeLayout {


    public DXNaviEndInfoView(Context context) {
        super(context);

       Initialize();
    }

    /**
     * Each call appends a new set of child views to this layout; the constructor makes the only
     * call here.
     */
    public void Initialize()
    {
        //关闭按钮
        ImageView closeImageV = new ImageView(getContext());
        // Icons are loaded by asset name through DXBitmapFactory's shared instance.
        closeImageV.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("icon_close.png"));
        closeImageV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Starts as wrap_content, then is overridden to a fixed 20dp square with 10dp top and
        // right margins, aligned to the parent's right edge.
        RelativeLayout.LayoutParams slayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        slayoutParams.width = DXUIViewUtils.Dp2Px(20);
        slayoutParams.height = DXUIViewUtils.Dp2Px(20);
        slayoutParams.topMargin = DXUIViewUtils.Dp2Px(10);
        slayoutParams.rightMargin = DXUIViewUtils.Dp2Px(10);
        slayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(closeImageV, slayoutParams);

        // Added later with no position rule, so RelativeLayout places it at the top left across
        // the full width and draws it after the close icon.
        LinearLayout allContentLayout= new LinearLayout( getContext());
        //first line
        //到达目的地
        TextView tip1TextView = new TextView(getContext());
        tip1TextView.setText("您已到达目的地，导航结束");
        tip1TextView.setTextSize(18);
        tip1TextView.setTextColor(DXUIViewUtils.lightBlueColor);
        tip1TextView.setGravity(Gravity.CENTER_HORIZONTAL);
        tip1TextView.setPadding(0,DXUIViewUtils.Dp2Px(5),0,DXUIViewUtils.Dp2Px(5));
        tip1TextView.setSingleLine();
        LinearLayout.LayoutParams tip1TextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        allContentLayout.addView(tip1TextView,tip1TextViewLayoutParams);

        //line2
        //总耗时和距离
        String distanceStr = DXUIViewUtils.distanceStrFromInteger(0);

        String timeStr=DXUIViewUtils.getDurationText(0);
        TextView tip2TextView = new TextView(getContext());
        tip2TextView.setText("总耗时"+ timeStr + "，距离"+distanceStr);
        tip2TextView.setTextSize(14);
        tip2TextView.setTextColor(DXUIViewUtils.normalColor);
        tip2TextView.setGravity(Gravity.CENTER_HORIZONTAL);
        tip2TextView.setPadding(0,DXUIViewUtils.Dp2Px(5),0,DXUIViewUtils.Dp2Px(5));
        tip2TextView.setSingleLine();
        LinearLayout.LayoutParams tip2TextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        allContentLayout.addView(tip2TextView,tip2TextViewLayoutParams);

        //line3 起终点条
        LinearLayout backLayout=new LinearLayout(getContext());
        // The 30dp side margins inset the panel, and the 10dp bottom margin spaces it from the
        // card edge.
        LinearLayout.LayoutParams lbParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lbParam.setMargins(DXUIViewUtils.Dp2Px(30), 0, DXUIViewUtils.Dp2Px(30), DXUIViewUtils.Dp2Px(10));

        // Stroke and fill share one colour, so the 1dp border blends into the fill and the panel
        // reads as a single block with 5dp corners.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(DXUIViewUtils.Dp2Px(5));
        myGrad.setStroke(DXUIViewUtils.Dp2Px(1), DXUIViewUtils.backgroundCellColor);
        myGrad.setColor(DXUIViewUtils.backgroundCellColor);
        backLayout.setBackground(myGrad);

        // Column with the start flag above the end flag; backLayout keeps LinearLayout's default
        // horizontal orientation, which puts this column left of the text column.
        LinearLayout startimageLayout=new LinearLayout(getContext());
        ImageView startImageV = new ImageView(getContext());
        startImageV.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("start_flag_3x.png"));
        // Each flag takes 20dp plus 8dp above and below, 36dp of height, with 15dp on each side.
        LinearLayout.LayoutParams siParam=new LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(20),DXUIViewUtils.Dp2Px(20));
        siParam.setMargins(DXUIViewUtils.Dp2Px(15), DXUIViewUtils.Dp2Px(8), DXUIViewUtils.Dp2Px(15), DXUIViewUtils.Dp2Px(8));
        startimageLayout.addView(startImageV,siParam);


        ImageView endImageV = new ImageView(getContext());
        endImageV.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("end_flag_3x.png"));
        LinearLayout.LayoutParams eiParam=new LinearLayout.LayoutParams(DXUIViewUtils.Dp2Px(20),DXUIViewUtils.Dp2Px(20));
        eiParam.setMargins(DXUIViewUtils.Dp2Px(15), DXUIViewUtils.Dp2Px(8), DXUIViewUtils.Dp2Px(15), DXUIViewUtils.Dp2Px(8));
        startimageLayout.addView(endImageV,eiParam);
        // Set after the children are added; LinearLayout reads orientation when it measures, so
        // this order has no effect.
        startimageLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        backLayout.addView(startimageLayout,imgLayoutParams);



        LinearLayout textAndBtnL=new LinearLayout(getContext());
        textAndBtnL.setOrientation(LinearLayout.VERTICAL);
        // These params stay on the view and are used by the later addView call that passes none;
        // the MATCH_PARENT width fills what the flag column leaves.
        LinearLayout.LayoutParams textAndBtnParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        textAndBtnL.setLayoutParams(textAndBtnParams);
        //起点
        TextView spointTextView = new TextView(getContext());
        // Start row, empty and highlight-coloured, with 3dp margins and 5dp vertical padding.
        spointTextView.setText("");
        spointTextView.setTextSize(16.0f);
        spointTextView.setTextColor(DXUIViewUtils.highlightColor);

        spointTextView.setSingleLine();
        LinearLayout.LayoutParams spointTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        spointTextViewParams.setMargins(DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(3));
        spointTextView.setPadding(0,DXUIViewUtils.Dp2Px(5),0,DXUIViewUtils.Dp2Px(5));
        textAndBtnL.addView(spointTextView,spointTextViewParams);
        //中间分隔线
        LinearLayout lvParamT=new LinearLayout(getContext());
        lvParamT.setOrientation(LinearLayout.HORIZONTAL);
        // 1dp separator; its 15dp right margin stops it short of the panel's right edge.
        LinearLayout.LayoutParams lvParamTParam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DXUIViewUtils.Dp2Px(1));
        lvParamT.setBackgroundColor(DXUIViewUtils.seperatorColor);
        lvParamTParam.setMargins(0,0,DXUIViewUtils.Dp2Px(15),0);
        lvParamT.setLayoutParams(lvParamTParam);
        textAndBtnL.addView(lvParamT);


        //终点
        TextView endTextView = new TextView(getContext());
        // End row, empty and red, spaced like the start row.
        endTextView.setText("");
        endTextView.setTextSize(16.0f);
        endTextView.setTextColor(DXUIViewUtils.redColor);

        endTextView.setPadding(0,DXUIViewUtils.Dp2Px(5),0,DXUIViewUtils.Dp2Px(5));
        endTextView.setSingleLine();
        LinearLayout.LayoutParams endTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        endTextViewParams.setMargins(DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(3));
        textAndBtnL.addView(endTextView,endTextViewParams);

        backLayout.addView(textAndBtnL);
        allContentLayout.addView(backLayout,lbParam);
        // Vertical orientation stacks the message, the summary and the panel in the order they
        // were added.
        allContentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams dialogContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.addView(allContentLayout,dialogContentParams);
    }



}
