/*
 * Bottom menu bar for the reader. After inflation it looks up its rows, icons and count label by
 * id, and sends clicks on five rows and one icon through a single listener to an IMenuOnClick
 * callback. The host can swap the icon set, toggle the favourite heart and show a running count
 * badge. The count in numCom is shared by setNumTv and addNumTv, so additions build on whatever
 * setNumTv last stored. Every setter uses views found in onFinishInflate, so none may be called
 * before inflation ends.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

public class MyMenuLinearLayout extends LinearLayout {

    /**
     * Holds this bar itself; the click listener checks its visibility so taps are dropped while
     * the bar is hidden.
     */
    private View rView;
    private View oneRl, twoRl, threeRl, fourRl, fiveRl, muluRl;
    private ImageView oneIv, twoIv, threeIv, fiveIv, fourIv, muluIv;
    private TextView numTv;
    private View lineview;
    /**
     * Value behind the badge: setNumTv overwrites it and addNumTv adds to it.
     */
    private int numCom = 0;

    /**
     * Stays null until setIMenuOnClick, and clicks before then are ignored.
     */
    private IMenuOnClick iOnclick;

    public MyMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rView = this;
        oneRl = findViewById(R.id.menu_linear_one_rl);
        twoRl = findViewById(R.id.menu_linear_two_rl);
        muluRl = findViewById(R.id.menu_linear_two_jx_mulu_rl);
        threeRl = findViewById(R.id.menu_linear_three_rl);
        fourRl = findViewById(R.id.menu_linear_four_rl);
        fiveRl = findViewById(R.id.menu_linear_five_rl);
        lineview = findViewById(R.id.menu_linear_line_view);
        oneIv = (ImageView) findViewById(R.id.menu_linear_one_iv);
        twoIv = (ImageView) findViewById(R.id.menu_linear_two_iv);
        muluIv = (ImageView) findViewById(R.id.menu_linear_jx_mulu_iv);
        threeIv = (ImageView) findViewById(R.id.menu_linear_three_iv);
        fourIv = (ImageView) findViewById(R.id.menu_linear_four_iv);
        fiveIv = (ImageView) findViewById(R.id.menu_linear_five_iv);
        numTv = (TextView) findViewById(R.id.menu_linear_three_tv);

        // One listener serves every entry, so the receiver tells them apart by the View passed to
        // menuOnClick; for the mulu entry that view is muluIv itself, not its row.
        MyOnClick myClick = new MyOnClick();
        oneRl.setOnClickListener(myClick);
        twoRl.setOnClickListener(myClick);
        threeRl.setOnClickListener(myClick);
        fourRl.setOnClickListener(myClick);
        fiveRl.setOnClickListener(myClick);
        muluIv.setOnClickListener(myClick);
    }

    /**
     * Sets the first, second, fourth and fifth icons in that order; the third icon and muluIv keep
     * what the layout gave them.
     */
    public void setImageR(int oneR, int twoR, int fourR, int fiveR) {
        oneIv.setImageResource(oneR);
        twoIv.setImageResource(twoR);
        fourIv.setImageResource(fourR);
        fiveIv.setImageResource(fiveR);
    }

    public void setZakerImg() {
        this.setImageR(R.drawable.iv_btn_back_grey, R.drawable.ic_commen_bg, R.drawable.ic_share_grey, R.drawable.ic_more_grey);
    }

    /**
     * Hides only the icons; their rows stay in place and still take clicks.
     */
    public void setNoMoreMenu() {
        twoIv.setVisibility(GONE);
        fourIv.setVisibility(GONE);
        fiveIv.setVisibility(GONE);
    }

    // 设置 点击 接口
    public void setIMenuOnClick(IMenuOnClick iOnclick) {
        this.iOnclick = iOnclick;
    }

    public void setBratevelImg() {
        this.setImageR(R.drawable.iv_btn_back_grey, R.drawable.ic_commen_bg, R.drawable.ic_love_grey, R.drawable.ic_more_grey);
    }

    /**
     * Replaces the second row with the mulu row, whose icon carries the click listener.
     */
    public void setBratevelOfflineImg() {
        twoRl.setVisibility(GONE);
        muluRl.setVisibility(VISIBLE);
    }

    public ImageView getOneIv() {
        return oneIv;
    }

    public ImageView getTwoIv() {
        return twoIv;
    }

    public ImageView getThreeIv() {
        return threeIv;
    }

    public ImageView getFourIv() {
        return fourIv;
    }

    public ImageView getFiveIv() {
        return fiveIv;
    }

    /**
     * Only the fourth image shows the favourite state, so this assumes the Bratevel icon set is
     * loaded.
     */
    public void handlerFav(boolean fav) {
        if (fav) {
            getFourIv().setImageResource(R.drawable.ic_love_grey_fill);
        } else {
            getFourIv().setImageResource(R.drawable.ic_love_grey);
        }
    }

    /**
     * The number is stored even when the badge is hidden, so a later addNumTv continues from it.
     */
    public void setNumTv(int num, boolean visible) {
        this.numCom = num;
        if (visible) {
            numTv.setVisibility(View.VISIBLE);
            // Display is capped: 99 shows "99", while 100 or more shows "99+".
            if (num >= 100) {
                numTv.setText("99+");
            } else {
                numTv.setText(num + "");
            }
        } else {
            numTv.setVisibility(View.GONE);
        }
    }

    /**
     * Example: after setNumTv(98, false), addNumTv(5) stores 103 and makes the badge visible with
     * "99+".
     */
    public void addNumTv(int num) {
        numCom += num;
        setNumTv(numCom, true);
    }

    class MyOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Covers both INVISIBLE and GONE, so a hidden bar reports no clicks.
            if (rView.getVisibility() != VISIBLE) {
                return;
            }
            if (iOnclick != null) {
                iOnclick.menuOnClick(v);
            }
        }
    }

    /**
     * Both arguments are color resource ids resolved through getResources(), not ARGB values.
     */
    public void setBackBgColor(int backColor, int lineColor) {
        setBackgroundColor(getResources().getColor(backColor));
        lineview.setBackgroundColor(getResources().getColor(lineColor));
    }

}
