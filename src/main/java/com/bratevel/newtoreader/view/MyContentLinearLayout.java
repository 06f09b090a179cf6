/*
 * Lays out an article page: it binds its child views after inflation and forwards calls to them.
 * onFinishInflate finds the header image, web view, tag and title views, magazine footer and
 * comment text. It then tints the title icon and applies day or night colors. The setters pass
 * click and menu listeners down to those children, and content, size, color and image-swap calls
 * go to the ContentWebView. It registers itself as the web view's load-finished listener but does
 * nothing with that notice.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.bratevel.phone.bean.ListItemBean;
import com.bratevel.phone.util.DensityUtil;
import com.bratevel.phone.util.PreferencesUtil;

public class MyContentLinearLayout extends LinearLayout implements ILoadPageFinished {

    private TextView tagview, titletv;
    private MyImageView myIv;
    private LinearLayout tagLl;
    private ContentWebView cweb;
    private MyMagazineBottomLayout magBtRl;
    private TextView shafaTv;
    private IMenuOnClick listener;

    public MyContentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for a missing id, so the inflated layout must hold each id
        // with the cast type; shafaTv is used right away.
        myIv = (MyImageView) findViewById(R.id.reader_content_imagview);
        cweb = (ContentWebView) findViewById(R.id.reader_content_webview);
        tagLl = (LinearLayout) findViewById(R.id.reader_content_tag_ll);
        tagview = (TextView) findViewById(R.id.reader_content_tag_textview);
        titletv = (TextView) findViewById(R.id.reader_content_textview_title);
        magBtRl = (MyMagazineBottomLayout) findViewById(R.id.reader_content_bottom_magazine_rl);
        shafaTv = (TextView) findViewById(R.id.comment_reader_shafa_tv);
        // Taps on the comment text go to the same IMenuOnClick as the magazine footer, if one is
        // set.
        shafaTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.menuOnClick(v);
                }
            }
        });
        MyMaskImageView myMaskImageView = (MyMaskImageView) findViewById(R.id.comment_reader_title_pic);
        // Passing true makes MyMaskImageView tint this icon with its paint color.
        myMaskImageView.setSelect(R.drawable.ic_top_quan, true);
        setChangeBgColor();
    }

    public void setIOnClickView(IOnClickView ion) {
        // Works only after inflation, since myIv and cweb are assigned in onFinishInflate.
        myIv.setIOnClickView(ion);
        cweb.setIOnClickView(ion);
        cweb.setILoadPageFinished(this);
    }

    public void setIMenuOnClick(IMenuOnClick listener) {
        magBtRl.setIMenuOnClick(listener);
        this.listener = listener;
    }

    public void setChangeBgColor() {
        // A true reading mode means night colors, matching ContentWebView.setWebviewBackGroud.
        if (PreferencesUtil.getReadModel(getContext())) {
            tagview.setTextColor(getResources().getColor(R.color.read_night));
            tagLl.setBackgroundResource(R.drawable.iv_sweep2);
            titletv.setTextColor(getResources().getColor(R.color.read_night));
            titletv.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
        } else {
            tagview.setTextColor(getResources().getColor(R.color.read_day));
            tagLl.setBackgroundResource(R.drawable.iv_sweep);
            titletv.setTextColor(getResources().getColor(R.color.read_day));
            titletv.setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
        }

    }

    public MyImageView getMyImageView() {
        return myIv;
    }

    public ContentWebView getContentWebview() {
        return cweb;
    }

    public void setTopData(String url, String tag, String title) {
        // MyImageView.setUrl hides the image when url is empty and loads it otherwise.
        myIv.setUrl(url);
        tagview.setText(tag);
        titletv.setText(title);
        // With no image the tag label spans the full width; otherwise it is fixed at 110 dp,
        // converted to pixels by DensityUtil.
        if (TextUtils.isEmpty(url)) {
            LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) tagview
                    .getLayoutParams();
            linearLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            tagview.setLayoutParams(linearLp);
        } else {
            LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) tagview
                    .getLayoutParams();
            linearLp.width = DensityUtil.dip2px(getContext(), 110.0F);
            tagview.setLayoutParams(linearLp);
        }
    }

    public void changeSize(int size) {
        cweb.changeSize(size);
    }

    public void changeColor(String color) {
        cweb.changeColor(color);
        // Refreshing the web view and the title colors together keeps both in step with the stored
        // reading mode.
        setChangeBgColor();
    }

    public void flushPage(String oldurl, String newurl) {
        // oldurl is passed as the id that the page's changeImageSrc looks up.
        cweb.flushPage(oldurl, newurl);
    }

    public void showData(String html, String title, ListItemBean tagB, ListItemBean mag) {
        // Only html is used; null or empty html leaves the current page as it is, and the other
        // arguments are ignored.
        if (!TextUtils.isEmpty(html)) {
            cweb.showData(html);
        }
    }

    @Override
    public void onLoadPageFinished(boolean isfinish) {
    }

}
