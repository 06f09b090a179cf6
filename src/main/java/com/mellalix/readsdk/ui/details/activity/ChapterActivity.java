/*
 * Shows one resource's contents as a paged list: magazine articles when assetsType is 2, chapters
 * otherwise, chosen once from the intent extras. The activity is the view for both presenters.
 * httpRequest sends the current pageNum to the presenter that matches the mode. Results come back
 * through loadMagArticle or loadChapter, which replace the rows on page 1 and append them on later
 * pages. The adapter holds the same list instances that these callbacks change before notifying
 * it. A tap on a row goes through login and read-permission checks and then either opens the
 * reader or shows a prompt.
 */
package com.mellalix.readsdk.ui.details.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.ui.common.presenter.ChapterPresenter;
import com.mellalix.readsdk.ui.common.presenter.MagArticlePresenter;
import com.mellalix.readsdk.ui.common.view.IChapterView;
import com.mellalix.readsdk.ui.common.view.IMagArticleView;
import com.mellalix.readsdk.ui.details.adapter.ArticleAdapter;
import com.mellalix.readsdk.ui.details.adapter.ChapterAdapter;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.PermissionTipUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterActivity extends PlayBarBaseActivity implements IMagArticleView, IChapterView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;

    private CommonLoadView commonLoadView;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Holds either an ArticleAdapter or a ChapterAdapter, picked in updateViews; it is typed as
     * the base class so the refresh handler, the click listener and both load callbacks can use it
     * the same way.
     */
    private BaseRecyclerAdapter recyclerAdapter;

    /**
     * These exact list objects are given to the adapter, so the load callbacks change them in
     * place and then notify; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<MagArticleEty> articleList = new ArrayList<>();
    private List<ChapterInfoEty> chapterList = new ArrayList<>();

    private MagArticlePresenter magArticlePresenter;
    private ChapterPresenter chapterPresenter;
    private int assetsType;//2-期刊文章列表，其他-章节列表
    private long resId;
    private int resType;
    private int pageSize = 20;//每页请求数量
    private int pageNum = 1;//页码
    private String resName;
    /**
     * Comes from the magazine_must_login extra and defaults to 1; only ArticleAdapter uses it, to
     * decide whether logged-out users see lock icons.
     */
    private int mustLogin;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_chapter;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);

        commonLoadView = findViewById(R.id.common_load_view);
        recyclerView = findViewById(R.id.rv_chapter);
    }

    /**
     * EventBus handler on the main thread. For the unlock message it only rebinds the rows, so the
     * adapters work out lock and cache icons again from the current login state; no data is
     * fetched again. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(String msg){
        if("REFRESH_CHAPTERLIST_UNLOCK".equals(msg)){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());
        // Pull-to-refresh starts again at page 1, so the result callback clears the list before it
        // adds rows.
        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            httpRequest();
        });
        // The page number goes up before the request, so the callback sees pageNum above 1 and
        // appends; it stays raised even when that page comes back empty.
        recyclerView.setOnLoadMoreListener(() -> {
            pageNum++;
            httpRequest();
        });
    }

    @Override
    protected void updateViews() {
        // A missing resId reads as 0 and a missing assetsType as 0, which selects chapter mode.
        resId = getIntent().getLongExtra("resId",0);
        resType = getIntent().getIntExtra("resType",0);
        resName = getIntent().getStringExtra("resName");
        assetsType = getIntent().getIntExtra("assetsType",0);
        mustLogin = getIntent().getIntExtra("magazine_must_login",1);
        tvHeadTitle.setText(resName);

        recyclerView.addItemDecoration(new DividerListItemDecoration(context,1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if(assetsType == 2){
            recyclerAdapter = new ArticleAdapter(activity,articleList,mustLogin);
        }else{
            // ChapterAdapter also needs resId and resType to draw cache and lock icons; setResInfo
            // loads the stored chapter list file for that resource.
            recyclerAdapter = new ChapterAdapter(activity,chapterList);
            ((ChapterAdapter)recyclerAdapter).setResInfo(resId,resType);
        }
        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // There are three outcomes. A logged-in user with read permission 0 goes straight
                // to the reader. With permission 1, only resType 3, 4 or 5 opens the reader and
                // other types get the real-name prompt. With no user id there is a login prompt
                // whose wording depends on the same resType test.
                Intent intent;
                long chapterId;
                // With assetsType 2 the rows are articles: their article id is the chapter id the
                // reader opens, as on the details screen.
                if(SPUtil.getUserId()>0&& SPUtil.getReadPermission()==0){
                    chapterId = assetsType == 2 ? articleList.get(i).getArticleId() : chapterList.get(i).getChapterId();
                    intent = new Intent();
                    intent.putExtra("resId", resId);
                    intent.putExtra("resName", resName);
                    intent.putExtra("resType", resType);
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("assetsType", assetsType);
                    intent.putExtra("from_page", "章节列表");
                    IntentUtil.gotoReadAct(activity, intent);
                }else if(SPUtil.getUserId()>0&& SPUtil.getReadPermission()==1){
                    if(resType!=4 && resType!=5 && resType!=3){
                        PermissionTipUtil.newInstance(activity).showPermissionTip("此操作需要实名认证");
                    }else{
                        chapterId = assetsType == 2 ? articleList.get(i).getArticleId() : chapterList.get(i).getChapterId();
                        intent = new Intent();
                        intent.putExtra("resId", resId);
                        intent.putExtra("resName", resName);
                        intent.putExtra("resType", resType);
                        intent.putExtra("chapterId", chapterId);
                        intent.putExtra("assetsType", assetsType);
                        intent.putExtra("from_page", "章节列表");
                        IntentUtil.gotoReadAct(activity, intent);
                    }
                }else{
                    //未登录,点击弹出登录窗口
                    if(resType!=4 && resType!=5 && resType!=3){
                        LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                    }else{
                        LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                    }
                }
            }
            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int i) {

            }
        });

        // The presenters are created after the adapter is attached, so the first result already
        // has an adapter to notify; this first httpRequest loads page 1 because pageNum starts at
        // 1.
        magArticlePresenter = new MagArticlePresenter(this,this);
        chapterPresenter = new ChapterPresenter(this,this);
        httpRequest();
    }

    /**
     * A screen uses only one presenter, chosen by assetsType. Both get the same resId, a pageSize
     * of 20 and the current pageNum; for example, the second load-more asks for page 3.
     */
    private void httpRequest(){
        if(assetsType == 2){
            magArticlePresenter.qryMagArticleList(resId, pageSize, pageNum);
        }else{
            chapterPresenter.qryChapterList(resId, pageSize, pageNum);
        }
    }

    /**
     * On page 1 it clears the list and stops the refresh indicator; an empty result then shows the
     * no-data state. On later pages it stops the load-more indicator; an empty result keeps the
     * current rows and only shows a toast. Any non-empty result is appended and the load view is
     * hidden.
     */
    @Override
    public void loadMagArticle(List<MagArticleEty> list) {
        if (pageNum == 1) {
            articleList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                // This notify is needed because the list was just cleared; without it the recycler
                // would still draw the old rows.
                recyclerAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
        } else {
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, "没有更多了");
                return;
            }
        }
        articleList.addAll(list);
        recyclerAdapter.notifyDataSetChanged();
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    /**
     * Follows the same flow as loadMagArticle, except the chapters are flattened by sortChapter
     * before they are appended.
     */
    @Override
    public void loadChapter(List<ChapterInfoEty> list) {
        if (pageNum == 1) {
            chapterList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                recyclerAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
        } else {
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, "没有更多了");
                return;
            }
        }
        chapterList.addAll(sortChapter(list));
        recyclerAdapter.notifyDataSetChanged();
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    /**
     * Flattens one level of nesting into a new list and leaves the input unchanged. Each parent is
     * followed by its direct children in their given order, and grandchildren are not expanded.
     * For example, [A(a1, a2), B] becomes [A, a1, a2, B]; the order is never otherwise changed.
     */
    private List<ChapterInfoEty> sortChapter(List<ChapterInfoEty> list){
        List<ChapterInfoEty> chapterList = new ArrayList<>();
        for(ChapterInfoEty chapterInfoEty:list){
            if(DataUtil.isEmpty(chapterInfoEty.getChildren())){
                chapterList.add(chapterInfoEty);
            }else{
                chapterList.add(chapterInfoEty);
                for(ChapterInfoEty etyChild:chapterInfoEty.getChildren()){
                    chapterList.add(etyChild);
                }
            }
        }
        return chapterList;
    }
}
