/*
 * Fragment with two tabs, a table of contents and a bookmark list, for the reading activity that
 * hosts it. updateViews reads resId and type from the activity's intent, installs a chapter or
 * article adapter on the contents RecyclerView, and then loads bookmarks through ResourceAction.
 * Chapter and article data arrive later through initChapterSuccess and initMagArticleSuccess,
 * which rely on the adapters updateViews creates. Each bookmark is wrapped in a NavigationCallback
 * that BookmarkListAdapter renders and that either moves the host BookReaderActivity to the
 * bookmark or deletes it. The two tab buttons swap between half-pill drawables built in initViews.
 */
package com.obdenix.epub.lectek.android.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseFragment;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.details.adapter.ChapterAdapter;
import com.mellalix.readsdk.ui.details.adapter.MagArticleAdapter;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.obdenix.epub.lectek.android.sfreader.util.DialogUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ToastUtil;
import com.obdenix.epub.lectek.android.widget.NavigationCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentBookmarkFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvBookmarks, tvContents, tvTotalNum, tvSort;
    private RecyclerView lstContents;
    private ListView lstBookmarks;
    private View lineTotalNum;
    /**
     * Read from the intent extra "resId" in updateViews, 0 when absent; handed to both adapters
     * and to the bookmark query.
     */
    private long resId;
    /**
     * Read from the intent extra "type" (default 1); selects the adapter updateViews installs and
     * is also passed to the bookmark query.
     */
    private int type;
    private TextView txtNoBookmarkTip;
    private BookmarkListAdapter bookmarkAdapter;
    private ChapterAdapter contentAdapter;
    private MagArticleAdapter magArticleAdapter;
    /**
     * True while the contents tab is shown; onClick uses it to ignore taps on the tab that is
     * already active.
     */
    private boolean isShowContents = true;
    /**
     * These lists are handed to the adapters by reference, so they are changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<ChapterInfoEty> chapters = new ArrayList<>();
    private List<MagArticleEty> magArticles = new ArrayList<>();

    /**
     * Half-pill backgrounds for the two tab buttons: selected ones are filled with the primary
     * color, normal ones are only outlined.
     */
    private GradientDrawable leftDrawableSelected, leftDrawableNormal, rightDrawableNormal, rightDrawableSelected;
    private int mColorPrimary;
    /**
     * Bookmarks from the last successful query; cleared and refilled in place on each
     * initBookmarks success.
     */
    private List<BookmarkBean> bookmarkList = new ArrayList<BookmarkBean>();
    /**
     * Host activity stored by initBookmarks; bookmark row clicks use it to return to the reader
     * view, and it is null until then.
     */
    private BookReaderActivity readingActivity;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epub_fragment_content_bookmark, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        tvContents = (TextView) rootView.findViewById(R.id.btnContents);
        tvTotalNum = (TextView) rootView.findViewById(R.id.tv_total_num);
        tvSort = (TextView) rootView.findViewById(R.id.tv_sort);
        lineTotalNum = rootView.findViewById(R.id.line_total_num);
        tvBookmarks = (TextView) rootView.findViewById(R.id.btnBookmarks);
        lstContents = (RecyclerView) rootView.findViewById(R.id.lstContents);
        lstBookmarks = (ListView) rootView.findViewById(R.id.lstBookmarks);
        txtNoBookmarkTip = (TextView) rootView.findViewById(R.id.txtNoBookmarkTip);
        lstContents.setLayoutManager(new LinearLayoutManager(getActivity()));
        lstContents.addItemDecoration(new DividerListItemDecoration(getActivity(), 1));
        mColorPrimary = ContextCompat.getColor(getActivity(), R.color.rs_aos_epub_primary);

        // Measures the contents button with unconstrained specs to learn its natural height before
        // layout, so the corner radius can be half of it.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvContents.measure(w, h);
        // Integer division happens before the float conversion: a 41 pixel height gives a radius
        // of 20, not 20.5.
        float roundRadius = tvContents.getMeasuredHeight() / 2;
        leftDrawableSelected = new GradientDrawable();
        leftDrawableSelected.setShape(GradientDrawable.RECTANGLE);
        leftDrawableSelected.setColor(mColorPrimary);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the left side is rounded here.
        leftDrawableSelected.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius});

        leftDrawableNormal = new GradientDrawable();
        leftDrawableNormal.setShape(GradientDrawable.RECTANGLE);
        leftDrawableNormal.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius});
        // Unselected halves draw a 2 pixel primary-color outline with no fill.
        leftDrawableNormal.setStroke(2, mColorPrimary);

        tvContents.setBackgroundDrawable(leftDrawableSelected);

        rightDrawableSelected = new GradientDrawable();
        rightDrawableSelected.setShape(GradientDrawable.RECTANGLE);
        rightDrawableSelected.setColor(mColorPrimary);
        // Mirror of the left shape: only the top-right and bottom-right corners are rounded.
        rightDrawableSelected.setCornerRadii(new float[]{0, 0, roundRadius, roundRadius, roundRadius, roundRadius, 0, 0});

        rightDrawableNormal = new GradientDrawable();
        rightDrawableNormal.setShape(GradientDrawable.RECTANGLE);
        rightDrawableNormal.setCornerRadii(new float[]{0, 0, roundRadius, roundRadius, roundRadius, roundRadius, 0, 0});
        rightDrawableNormal.setStroke(2, mColorPrimary);

        tvBookmarks.setBackgroundDrawable(rightDrawableNormal);
    }

    @Override
    protected void initEvent() {
        tvBookmarks.setOnClickListener(this);
        tvContents.setOnClickListener(this);
        tvSort.setOnClickListener(this);
    }

    /**
     * Replaces the chapters in place and shows the total from the first entry's getTotalChapters,
     * not the list size; an empty list leaves the old label. contentAdapter is created in
     * updateViews, so this must be called after it.
     */
    public void initChapterSuccess(List<ChapterInfoEty> data) {
        chapters.clear();
        chapters.addAll(data);
        contentAdapter.notifyDataSetChanged();
        if (!DataUtil.isEmpty(chapters)) {
            tvTotalNum.setText("共" + chapters.get(0).getTotalChapters() + "章");
        }
    }

    /**
     * Same as initChapterSuccess for articles, taking the total from the first entry's
     * getArticlesCount.
     */
    public void initMagArticleSuccess(List<MagArticleEty> data) {
        magArticles.clear();
        magArticles.addAll(data);
        magArticleAdapter.notifyDataSetChanged();
        if (!DataUtil.isEmpty(magArticles)) {
            tvTotalNum.setText("共" + magArticles.get(0).getArticlesCount() + "章");
        }
    }

    /**
     * Pushes the current chapter id to both adapters regardless of type, so both are created
     * before this may be called.
     */
    public void setCurrentChapterId(long chapterId) {
        contentAdapter.setChapterId(chapterId);
        contentAdapter.notifyDataSetChanged();

        magArticleAdapter.setCurrChapterId(chapterId);
        magArticleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateViews() {
        // Starts with contents-tab styling, matching the initial true of isShowContents.
        setBtnContentsAndMark(true);
        bookmarkAdapter = new BookmarkListAdapter(getActivity());
        lstBookmarks.setAdapter(bookmarkAdapter);

        Intent intent = getActivity().getIntent();
        resId = intent.getLongExtra("resId", 0L);
        type = intent.getIntExtra("type", 1);
        // The host must be a BookReaderActivity; this cast and the ones below throw otherwise.
        long currChapterId = ((BookReaderActivity) getActivity()).getChapterId();
        contentAdapter = new ChapterAdapter(getActivity(), chapters);
        contentAdapter.setChapterId(currChapterId);
        // Passes 1 as the second argument whatever type holds.
        contentAdapter.setResInfo(resId, 1);

        magArticleAdapter = new MagArticleAdapter(getActivity(), magArticles);
        magArticleAdapter.setCurrChapterId(currChapterId);
        magArticleAdapter.setResId(resId);
        // type 1: book chapters, type 2: magazine articles
        switch (type) {
            case 1:
                lstContents.setAdapter(contentAdapter);
                contentAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ChapterInfoEty chapterInfo = chapters.get(position);
                        // Entries whose getType() is 1 ignore the tap; any other entry turns off
                        // needEffect, shows the waiting dialog and asks the activity to load that
                        // chapter.
                        if (chapterInfo.getType().intValue() == 1) return;
                        ((BookReaderActivity) getActivity()).needEffect = false;
                        ((BookReaderActivity) getActivity()).showWaitingDialog();
                        ((BookReaderActivity) getActivity()).qryDetail(chapters.get(position).getChapterId(), true);
                    }

                    @Override
                    public void onItemLongClick(View v, int position) {
                    }
                });
                break;

            case 2:
                // When the intent carries the HTML content itself, the list is replaced by a
                // single article built from the intent's resId, current chapter id, name and
                // content, with an article count of 1.
                if (getActivity().getIntent().hasExtra("htmlContent")) {
                    magArticles.clear();
                    MagArticleEty info = new MagArticleEty();
                    info.setMagId(resId);
                    info.setArticlesCount(1);
                    info.setArticleId(((BookReaderActivity) getActivity()).getChapterId());
                    info.setTitle(getActivity().getIntent().getStringExtra("name"));
                    info.setContent(getActivity().getIntent().getStringExtra("htmlContent"));
                    magArticles.add(info);
                }
                lstContents.setAdapter(magArticleAdapter);
                magArticleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // With inline HTML there is nothing to fetch, so a tap only returns to the
                        // reader view; otherwise the tapped article id is loaded as chapters are.
                        if (getActivity().getIntent().hasExtra("htmlContent")) {
                            ((BookReaderActivity) getActivity()).showReaderContentView();
                        } else {
                            ((BookReaderActivity) getActivity()).needEffect = false;
                            ((BookReaderActivity) getActivity()).showWaitingDialog();
                            ((BookReaderActivity) getActivity()).qryDetail(magArticles.get(position).getArticleId(), true);
                        }
                    }

                    @Override
                    public void onItemLongClick(View v, int position) {
                    }
                });
                break;
            default:
                break;
        }

        // Runs after resId and type are read, because the bookmark query depends on both.
        initBookmarks((BookReaderActivity) getActivity());
    }

    /**
     * Styles both buttons for one tab: the active half gets the filled drawable and white text,
     * the other the outline and primary-color text.
     */
    private void setBtnContentsAndMark(boolean isShowContents) {
        tvContents.setBackgroundDrawable(isShowContents ? leftDrawableSelected : leftDrawableNormal);
        tvBookmarks.setBackgroundDrawable(isShowContents ? rightDrawableNormal : rightDrawableSelected);
        int white = Color.parseColor("#FFFFFF");
        tvContents.setTextColor(isShowContents ? white : mColorPrimary);
        tvBookmarks.setTextColor(isShowContents ? mColorPrimary : white);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button acts only when it would switch tabs; the assignment inside the call flips
        // the flag before showContent receives it.
        if (id == R.id.btnBookmarks) {
            if (isShowContents) {
                showContent(isShowContents = !isShowContents);
            }
        } else if (id == R.id.btnContents) {
            if (!isShowContents) {
                showContent(isShowContents = !isShowContents);
            }
        } else if (id == R.id.tv_sort) {
            // Reverses both lists in place regardless of type, then flips the label by its prefix:
            // text starting with 倒序 becomes 正序↓, and any other text becomes 倒序↑.
            Collections.reverse(chapters);
            contentAdapter.notifyDataSetChanged();

            Collections.reverse(magArticles);
            magArticleAdapter.notifyDataSetChanged();

            if (tvSort.getText().toString().startsWith("倒序")) {
                tvSort.setText("正序↓");
            } else {
                tvSort.setText("倒序↑");
            }
        }
    }

    /**
     * Sets the flag and toggles the two lists plus the header row (count, sort button, divider);
     * on the bookmark tab the empty tip appears when the adapter holds no callbacks.
     */
    public void showContent(boolean isShowContents) {
        this.isShowContents=isShowContents;
        if (isShowContents) {
            lstBookmarks.setVisibility(View.GONE);
            lstContents.setVisibility(View.VISIBLE);
            tvTotalNum.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            lineTotalNum.setVisibility(View.VISIBLE);
            setBtnContentsAndMark(true);
            txtNoBookmarkTip.setVisibility(View.GONE);
        } else {
            lstBookmarks.setVisibility(View.VISIBLE);
            lstContents.setVisibility(View.GONE);
            tvTotalNum.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
            lineTotalNum.setVisibility(View.GONE);
            setBtnContentsAndMark(false);

            if (bookmarkAdapter.getContentsCallbacks() == null || bookmarkAdapter.getContentsCallbacks().size() == 0) {
                txtNoBookmarkTip.setVisibility(View.VISIBLE);
            } else {

                txtNoBookmarkTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries bookmarks for resId and type; on success it clears bookmarkList, refills it (a null
     * or empty result leaves it empty), wraps each entry in a NavigationCallback and hands the new
     * list to the adapter. Query errors are ignored, so the previous list stays on screen.
     */
    public void initBookmarks(final BookReaderActivity readingActivity) {
        this.readingActivity = readingActivity;
        ResourceAction.qryBookmarkList(getActivity(), resId, type, new ObjectCallback<List<BookmarkBean>>() {
            @Override
            public void onSuccess(List<BookmarkBean> data) {
                bookmarkList.clear();
                List<NavigationCallback> callbacks = new ArrayList<NavigationCallback>();

                if (data != null && data.size() > 0) {
                    bookmarkList.addAll(data);
                }

                for (final BookmarkBean bookmark : bookmarkList) {
                    callbacks.add(new NavigationCallback() {

                        @Override
                        public String getTitle() {
                            return bookmark.getChapterName();
                        }

                        @Override
                        public String getSubtitle() {
                            return bookmark.getSubTitle();
                        }

                        @Override
                        public String getTime() {
                            return bookmark.getLastReadTime();
                        }

                        @Override
                        public float getPercent() {
                            // Float division of page by total: page 3 of 12 gives 0.25, shown as
                            // 25.00%; a total of 0 yields Infinity or NaN instead of throwing.
                            return bookmark.getPageNum() * 1.0f / bookmark.getTotalPage();
                        }

                        @Override
                        public void onClick() {
                            // Within the loaded chapter it jumps by percentage; for another
                            // chapter it stores the bookmark's index as wordIndex on the activity
                            // before asking it to load that chapter.
                            if (readingActivity.chapterId == bookmark.getChapterId()) {
                                readingActivity.gotoPercent(getPercent());
                            } else
                            {
                                readingActivity.wordIndex = bookmark.getBookIndex();
                                readingActivity.qryDetail(bookmark.getChapterId(),true);
                            }

                        }

                        @Override
                        public void onLongClick() {
                            // After the user confirms, the bookmark is deleted on the server;
                            // success removes it locally, re-queries the whole list and refreshes
                            // the current page's bookmark state.
                            DialogUtil.showAlertDialog(getActivity(), null, "删除书签？", v -> {
                                ResourceAction.delBookmark(getActivity(), bookmark.getBookmarkId(), new TextCallback() {
                                    @Override
                                    protected void onSuccess(String data) {
                                        bookmarkList.remove(bookmark);
                                        initBookmarks(readingActivity);
                                        readingActivity.refreshCurrentPageBookmark();
                                    }

                                    @Override
                                    protected void onError(int errCode, String errMsg) {
                                        // Error code 2012 shows a login prompt; any other error is
                                        // shown as a toast.
                                        if (errCode == 2012) {
                                            LoginTipUtil.newInstance(getActivity()).showLoginTip("请用实名账号或读者卡登录");
                                        } else {
                                            ToastUtil.showToast(getActivity(), errMsg);
                                        }
                                    }
                                });
                            });
                        }
                    });
                }
                bookmarkAdapter.setContentsCallbacks(callbacks);
                bookmarkAdapter.notifyDataSetChanged();

                if (bookmarkAdapter.getContentsCallbacks() == null || bookmarkAdapter.getContentsCallbacks().size() == 0) {
                    txtNoBookmarkTip.setVisibility(View.VISIBLE);
                } else {

                    txtNoBookmarkTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });


    }

    /**
     * 书签
     */
    public List<BookmarkBean> getBookmarkList() {
        // Returns the live list rather than a copy, so callers see later rebuilds.
        return bookmarkList;
    }

    static class ViewHolderBookmark {
        LinearLayout llContent;
        TextView txtTitle;
        TextView txtSubTitle;
        TextView txtTime;
        TextView txtPercent;
    }

    /**
     * ListView adapter over NavigationCallback items; it starts with an empty list so getCount
     * works before the first query returns.
     */
    class BookmarkListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<NavigationCallback> contentsCallbacks;

        public List<NavigationCallback> getContentsCallbacks() {
            return contentsCallbacks;
        }

        public void setContentsCallbacks(List<NavigationCallback> contentsCallbacks) {
            this.contentsCallbacks = contentsCallbacks;
        }

        public BookmarkListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            contentsCallbacks = new ArrayList<NavigationCallback>(1);
        }

        @Override
        public int getCount() {
            return contentsCallbacks.size();
        }

        @Override
        public Object getItem(int i) {
            return contentsCallbacks.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id; rows have no stable identity of their own.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolderBookmark holder = null;

            // View-holder reuse: a new row is inflated and its views cached in the tag once, and
            // recycled rows read them back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.epub_bookmark_row, null);
                holder = new ViewHolderBookmark();
                holder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_bookmark_list_item);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.txtBookmarkTitle);
                holder.txtSubTitle = (TextView) convertView.findViewById(R.id.txtBookmarkSubTitle);
                holder.txtTime = (TextView) convertView.findViewById(R.id.txtBookmarkTime);
                holder.txtPercent = (TextView) convertView.findViewById(R.id.txtBookmarkPercent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderBookmark) convertView.getTag();
            }
            NavigationCallback cb = contentsCallbacks.get(position);
            holder.txtTitle.setText(cb.getTitle());
            // The subtitle is filled in but then hidden, so only title, time and percent are
            // visible.
            holder.txtSubTitle.setText(cb.getSubtitle() + "...");
            holder.txtSubTitle.setVisibility(View.GONE);

            holder.txtTime.setText(cb.getTime());
            // The fraction is scaled to 0–100 and printed with two decimals, e.g. 0.5 becomes
            // 50.00%.
            holder.txtPercent.setText(new DecimalFormat("0.00").format(cb.getPercent() * 100) + "%");
            // Listeners are set on every bind so a recycled row follows its current position; a
            // click runs the callback and then, once initBookmarks has stored the activity,
            // returns to the reader view.
            holder.llContent.setOnClickListener(v -> {
                bookmarkAdapter.getContentsCallbacks().get(position).onClick();
                if (readingActivity != null) {
                    readingActivity.showReaderContentView();
                }
            });

            // Returning true consumes the long press so no normal click follows it.
            holder.llContent.setOnLongClickListener(v -> {
                bookmarkAdapter.getContentsCallbacks().get(position).onLongClick();
                return true;
            });

            return convertView;
        }

    }
}
