/*
 * Reader page container that wires together a scrollable article area, a comment list below it, a
 * bottom menu bar, a loading bar and an error label. Content, comments and style changes come down
 * from the host into the content layout, comment adapter and menu. Reload and load-more requests
 * go up to an IReadLayout set through setIReadAllOnClick. A Handler delays hiding the loading bar
 * and sizing the comment list, giving the content time to lay out first.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.CommentListAdapter;
import com.bratevel.phone.bean.ListItemBean;
import com.bratevel.phone.util.PreferencesUtil;

import java.util.List;

public class MyReadLayout extends RelativeLayout {

    private MyScrollView myScrollView;
    private MyMenuLinearLayout bottomLayout;
    private MyContentLinearLayout cLayout;
    private TextView errorTv;
    private ProgressBar loadBar;
    /**
     * Static and read only during inflation, so it must be set before the layout is inflated. 1
     * selects the Bratevel icons, 0, 2 and 4 select the Zaker icons, and any other value shows the
     * offline mulu entry.
     */
    public static int READ_FLAG = 0; // 0 : zaker
    /**
     * Taken from the scroll view and kept INVISIBLE until setEmptyView(false) runs
     * initListViewHeight, which shows it and sets its height.
     */
    private MyHeaderListView listview;

    /**
     * Receives comment pages through addCommentData, which appends rather than replaces.
     */
    private CommentListAdapter commentAdapter;

    /**
     * Null until setIReadAllOnClick, so loadPage and loadMoreComment do nothing before that call.
     */
    private IReadLayout iread;


    public MyReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        myScrollView = (MyScrollView) findViewById(R.id.reader_content_linearlayout);
        bottomLayout = (MyMenuLinearLayout) findViewById(R.id.reader_content_bottom_ll);
        errorTv = (TextView) findViewById(R.id.reader_content_textview_error);
        loadBar = (ProgressBar) findViewById(R.id.reader_loading_bar);




        // The content layout is the LinearLayout child that MyScrollListView found during its own
        // inflation, cast here to the content type.
        cLayout = (MyContentLinearLayout) myScrollView.getContentLayout();
        if (READ_FLAG == 1) { // bratevel
            bottomLayout.setBratevelImg();
        } else if (READ_FLAG == 0) { // zaker
            bottomLayout.setZakerImg();
        } else if (READ_FLAG == 2 || READ_FLAG == 4) { // zaker off
            bottomLayout.setZakerImg();
        } else {// ck下载
            bottomLayout.setBratevelOfflineImg();
        }

        // The list's load-more callback passes the comment id up through loadMoreComment to the
        // host.
        listview = myScrollView.getMyHeaderListView();
        commentAdapter = new CommentListAdapter(getContext(), true);
        myScrollView.setAdapter(commentAdapter);
        listview.setILoadMoreData(new MyHeaderListView.ILoadMoreData() {
            @Override
            public void onLoadMore(String commentId) {
                loadMoreComment(commentId);
            }
        });


        // Tapping the error label hides it, shows the spinner and asks the host to reload;
        // setErrorData undoes this on failure.
        errorTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorTv.setVisibility(View.GONE);
                loadBar.setVisibility(View.VISIBLE);
                loadPage();
            }
        });

        listview.setVisibility(View.INVISIBLE);

        // Applies day or night colors at inflation, so the page starts out matching the saved read
        // mode.
        setChangeBgColor();
    }

    public void setChangeBgColor() {
        // True selects the night background with a black menu and divider; false selects the day
        // background and day divider color.
        boolean b = PreferencesUtil.getReadModel(getContext());
        if (b) {
            setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
            bottomLayout.setBackBgColor(R.color.black, R.color.black);
        } else {
            setBackgroundColor(getResources().getColor(R.color.read_day_bg_black));
            bottomLayout.setBackBgColor(R.color.read_day_bg_black, R.color.read_day_line);
        }

    }


    /**
     * The same menu listener serves the bottom bar, the content layout and the scroll view's double
     * tap, so one handler gets clicks from all three.
     */
    public void setIReadAllOnClick(IMenuOnClick imenu, IReadLayout readLayout, IOnClickView clickImg) {
        bottomLayout.setIMenuOnClick(imenu); // 底部的 按钮
        cLayout.setIOnClickView(clickImg); // 图片点击
        cLayout.setIMenuOnClick(imenu);
        myScrollView.setIMenuOnClick(imenu); // 双击关闭
        this.iread = readLayout;
    }

    public void onScrollChangedLeft(float f) {
        cLayout.getMyImageView().changeLeft(f);
    }

    public void setErrorData() {
        loadBar.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
    }

    public void setTopData(String title, String issuse, String zt_url) {
        cLayout.setTopData(title, issuse, zt_url);
    }

    /**
     * Built when the view is constructed, so its runnables run on the looper of that thread.
     */
    private Handler myHandler = new Handler();

    public void loadPage() {
        if (iread != null) {
            iread.reLoadData();
        }
    }

    public void loadMoreComment(String comment_id) {
        if (iread != null) {
            iread.loadMoreComment(comment_id);
        }
    }

    /**
     * A null or empty js leaves the spinner showing; otherwise the spinner is hidden 600 ms after
     * the content is handed over.
     */
    public void showData(String js, String dataStr, ListItemBean aboutBean, ListItemBean aboutBean1) {
        errorTv.setVisibility(View.GONE);
        cLayout.showData(js, dataStr, aboutBean, aboutBean1);
        if (TextUtils.isEmpty(js)) {
            loadBar.setVisibility(VISIBLE);
        } else {
            try {
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBar.setVisibility(GONE);
                    }
                }, 600);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void flushPage(String js, String dataStr) {
        cLayout.flushPage(js, dataStr);
    }

    public void changeSize(int sizeId) {
        cLayout.changeSize(sizeId);
    }

    // 切换 背景
    public void changeColor(String js) {
        // The content recolours itself from js first, then the container and menu re-read the
        // stored read mode, so they follow whatever the preference holds at call time.
        cLayout.changeColor(js);
        setChangeBgColor();
    }

    public void setMagazineBottomData(String toc_url, String content, String title) {
    }

    public void setRecommendData(ListItemBean bean) {
    }

    public void setAboutData(ListItemBean bean) {
    }

    /**
     * commentObj must be a List, or the cast throws; the badge grows by the number appended, e.g.
     * 20 plus a page of 10 shows 30.
     */
    public void addCommentData(Object commentObj) {
        List data = (List) commentObj;
        commentAdapter.addData(data, false);
        bottomLayout.addNumTv(data.size());
        setEmptyView(false);
    }

    /**
     * Only false has an effect: after 500 ms the list is made visible and sized to its items. True
     * does nothing.
     */
    public void setEmptyView(boolean isVisible) {
        if (!isVisible) {
            //  添加 listview 的高度
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myScrollView.initListViewHeight();
                }
            }, 500);
        }
    }

    public boolean isNull() {
        return cLayout.getContentWebview().isNull();
    }

    public void handlerFav(boolean fav) {
        bottomLayout.handlerFav(fav);
    }

    /**
     * Toggles between the comment list and the previously saved scroll position; see move in
     * MyScrollListView.
     */
    public void moveToDown() {
        myScrollView.move();
    }
}
