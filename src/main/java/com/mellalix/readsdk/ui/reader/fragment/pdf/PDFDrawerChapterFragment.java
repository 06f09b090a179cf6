/*
 * Shows the book's table of contents in the drawer and switches chapters when a leaf entry is
 * tapped. When online, updateViews asks ChapterPresenter for the list, and the presenter answers
 * through loadChapter. When offline, it reads the file that loadChapter last wrote at "<image
 * dir><resId>/catalog", decrypts it with DESUtil and passes the result to loadChapter as well.
 * loadChapter flattens parents and their children into chapterList, which the adapter renders and
 * which is also handed to PDFReadActivity. The highlighted row is tracked by a chapter id kept in
 * this fragment and in the adapter.
 */
package com.mellalix.readsdk.ui.reader.fragment.pdf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseFragment;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.mellalix.readsdk.ui.common.presenter.ChapterPresenter;
import com.mellalix.readsdk.ui.common.view.IChapterView;
import com.mellalix.readsdk.ui.details.adapter.ChapterAdapter;
import com.mellalix.readsdk.ui.reader.activity.PDFReadActivity;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.obdenix.epub.lectek.android.util.FileUtil;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PDFDrawerChapterFragment extends BaseFragment implements IChapterView {
    private PullToRefreshRecyclerView recyclerView;
    private ChapterAdapter chapterAdapter;
    private TextView tvChapterNum;
    private List<ChapterInfoEty> chapterList = new ArrayList<>();
    private long  resId;
    private long  chapterId;
    /**
     * Integer.MAX_VALUE as the page size means the single request with pageNum 1 asks for the
     * whole catalog at once.
     */
    private int pageSize = Integer.MAX_VALUE;
    /**
     * In loadChapter, pageNum 1 means the results replace the list; any other value appends them
     * as a further page.
     */
    private int pageNum = 1;
    private ChapterPresenter chapterPresenter;

    public static PDFDrawerChapterFragment newInstance(long resId,long chapterId) {
        PDFDrawerChapterFragment fragment = new PDFDrawerChapterFragment();
        Bundle bundle =new Bundle();
        bundle.putLong("resId", resId);
        bundle.putLong("chapterId", chapterId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_drawer_chapter, container, false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initViews(View view){
        tvChapterNum = ((TextView) view.findViewById(R.id.tv_total_num));
        recyclerView=((PullToRefreshRecyclerView) view.findViewById(R.id.rv_chapter));

    }

    @Override
    protected void updateViews() {
        resId=getArguments().getLong("resId");
        chapterId=getArguments().getLong("chapterId");
        //添加分割线
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        //视图
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //适配器
        chapterAdapter = new ChapterAdapter(getActivity(), chapterList);
        chapterAdapter.setChapterId(chapterId);
        chapterAdapter.setResInfo(resId,2);
        recyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ChapterInfoEty chapter=chapterList.get(position);
                // Parent entries (type 1) only group their children and are not opened. Only a
                // different chapter id moves the highlight, but every leaf tap closes the drawer
                // and calls updateRead, even a tap on the current chapter.
                if (chapter.getType() == 1) {//父级章节
                    return;
                }
                if (chapter.getChapterId() != chapterId) {
                    chapterId = chapter.getChapterId();
                    chapterAdapter.setChapterId(chapterId);
                    //刷新适配器
                    chapterAdapter.notifyDataSetChanged();
                }

                PDFReadActivity.instance.closeNavDrawer();
                PDFReadActivity.instance.updateRead(chapterId);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        chapterPresenter = new ChapterPresenter(activity, this);
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            //获取目录
            chapterPresenter.qryChapterList(resId, pageSize, pageNum);
        }else{//无网络读取本地目录
            // Offline, the catalog loads only if an earlier online load saved it; otherwise the
            // list stays empty.
            String catlogUrl = SDcardUtil.getImageDir() + resId + "/catalog";
            if (FileUtil.isFileExists(catlogUrl)) {
                String json = FileUtil.readFile(catlogUrl);
                loadChapter(GsonUtil.jsonToArrayList(DESUtil.decrypt(json), ChapterInfoEty.class));
            }
        }

    }
    /**
     * 刷新目录
     * @param currentChapterId
     */
    public void refreshChapter(long currentChapterId){
        // Moves the adapter's highlight to currentChapterId without changing this fragment's own
        // chapterId field. A later tap is therefore compared against the id from creation or from
        // the last tap.
        chapterAdapter.setChapterId(currentChapterId);
        chapterAdapter.notifyDataSetChanged();
    }


    @Override
    public void loadChapter(List<ChapterInfoEty> chapterInfoList) {
        //保存目录信息
        String imagePath = SDcardUtil.getImageDir() + resId + "/";
        FileUtil.checkDir(imagePath);
        // Every load, including an offline reload, rewrites the encrypted catalog file with the
        // list as received, before any null or empty checks.
        FileUtil.writeFile(imagePath + "catalog",DESUtil.encrypt(GsonUtil.objToJson(chapterInfoList)));

        // With pageNum 1 the old rows are cleared first. A null list leaves nothing drawn, and an
        // empty list shows the empty state instead.
        if (pageNum == 1){
            chapterList.clear();
            recyclerView.refreshFinish();
            if (chapterInfoList == null) return;
            if(chapterInfoList.size() == 0){
                showEmpty();
                return;
            }
        }else{
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(chapterInfoList)) {
                ToastUtil.showToast(context, "没有更多了");
                return;
            }
        }
        // The total comes from the first received entry. For example, a first entry with
        // totalChapters 12 produces the text 共12章.
        tvChapterNum.setText("共"+chapterInfoList.get(0).getTotalChapters()+"章");
        chapterList.addAll(sortChapter(chapterInfoList));
        // Passes the same chapterList object to the activity, so later clears and additions made
        // here are visible there too.
        PDFReadActivity.instance.setChapterList(chapterList);
        //刷新适配器
        chapterAdapter.notifyDataSetChanged();

    }
    /**
     * 对目录进行排序   父级章节显示在子级章节的前面
     */
    private List<ChapterInfoEty> sortChapter(List<ChapterInfoEty> chapterInfoList){
        // Flattens one level only: each top-level entry is followed directly by its children, so
        // [A(a1, a2), B] becomes [A, a1, a2, B]. Children's own children are not expanded.
        List<ChapterInfoEty> sortList = new ArrayList<>();
        for (ChapterInfoEty catalog:chapterInfoList) {
            if (DataUtil.isEmpty(catalog.getChildren())){
                sortList.add(catalog);
            }else {
                sortList.add(catalog);
                for (ChapterInfoEty chapter :catalog.getChildren()){
                    sortList.add(chapter);
                }
            }
        }
        return sortList;
    }

}
