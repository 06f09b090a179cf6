/*
 * Shows a book's table of contents from one of two sources. When the chapter session holds both a
 * stored catalog JSON and a current chapter id, it parses the JSON and marks parents as plain
 * entries when a child opens the same file. It then lists the entries in a RecyclerView with the
 * current chapter highlighted. Clicking an entry that is not a parent stores its id as the current
 * chapter and opens it. Otherwise it falls back to the running FBReader instance's TOC tree in a
 * ListView, or to a no-catalog message when that tree is empty. A book-collection service
 * connection is bound on create and released on destroy.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.catalog.DirectoryAdapter;
import com.catalog.DirectoryViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.JsonResponse;
import com.drarorel.android.nlc.bean.YuanYueEpubCatalogBean;
import com.drarorel.android.nlc.utils.BookFileStore;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.fenriro.catalog_bookmark.EpubChapterRouter;
import org.fenriro.catalog_bookmark.EpubChapterSession;
import org.fenriro.catalog_bookmark.adapter.CatalogApapter;

public class EpubCatalogActivity extends BaseActivity implements DirectoryViewHolder.OnItemClickListener {
    private ListView lv_calist;
    private CatalogApapter adapter;
    private BookCollectionShadow bs;
    private RecyclerView recyclerView;
    private DirectoryAdapter directoryAdapter;
    private TextView tv_ishave;
    String epubChapter;//json数据
    List<YuanYueEpubCatalogBean> dataItems;
    /**
     * Id of the chapter now open. It is updated on each leaf click and written back to the
     * session.
     */
    String currentCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_catalog);
        lv_calist = (ListView) findViewById(R.id.lv_calist);
        tv_ishave = (TextView) findViewById(R.id.tv_ishave);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        bs = new BookCollectionShadow();
        // Bound here and released in onDestroy.
        bs.bindToService(mContext, null);
        //判断原目录接口是否有值
        epubChapter = EpubChapterSession.getChapterCatalogJson(mContext);
        currentCid = EpubChapterSession.getChapterCid(mContext);
        // Both values must be non-empty for the stored-catalog path. If either is missing, the
        // reader's own TOC is used instead.
        if (epubChapter != null && !epubChapter.isEmpty() && currentCid != null && !currentCid.isEmpty()) {
            Gson gson = new Gson();
            JsonResponse response = gson.fromJson(epubChapter, JsonResponse.class);
            if (response != null) {
                List<YuanYueEpubCatalogBean> data = response.getData();
                // If the JSON parses to null, dataItems stays null, and extractAllCids then
                // returns an empty list.
                dataItems = formatSameFileChapter(data);
            }
            // Collects every cid in the tree, each parent placed before its children.
            bookCidItems = extractAllCids(dataItems);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            directoryAdapter = new DirectoryAdapter(dataItems, this);
            recyclerView.setAdapter(directoryAdapter);
            directoryAdapter.setCurrentCid(currentCid);
        } else {
            //获取阅读器单例
            final FBReaderApp fbReaderApp = (FBReaderApp) ZLApplication.Instance();
            TOCTree seleted = fbReaderApp.getCurrentTOCElement();
            TOCTree root = fbReaderApp.Model.TOCTree;

            // An empty tree swaps the list for the no-catalog message. The adapter below is built
            // in both cases.
            if (root.getSize() > 0) {
                tv_ishave.setVisibility(View.GONE);
                lv_calist.setVisibility(View.VISIBLE);//显示目录列表
            } else {
                tv_ishave.setVisibility(View.VISIBLE);
                lv_calist.setVisibility(View.GONE);//显示暂无目录
            }

            adapter = new CatalogApapter(lv_calist, root, seleted, mContext);
            adapter.selectItem(seleted);
            lv_calist.setAdapter(adapter);
        }
    }

    /**
     * Keeps the top-level entries in their order and changes a parent in place when any child has
     * the same href. For example, a parent at "ch1.html" with a child at "ch1.html" gets
     * hasChildren 0 and is collapsed, so it shows without an arrow and clicks like a leaf.
     * Children are not removed, and deeper levels are not checked.
     */
    public static List<YuanYueEpubCatalogBean> formatSameFileChapter(List<YuanYueEpubCatalogBean> list) {
        List<YuanYueEpubCatalogBean> result = new ArrayList<>();
        List<YuanYueEpubCatalogBean> parents = list;
        for (YuanYueEpubCatalogBean yuanYueEpubCatalogBean : parents) {
            if (yuanYueEpubCatalogBean.hasChildren == 1) {
                boolean anyMatch = false;
                // Below API 24 the check is skipped, so anyMatch stays false and every parent
                // keeps its arrow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    anyMatch = yuanYueEpubCatalogBean.children.stream().anyMatch(c -> c.href != null && c.href.equals(yuanYueEpubCatalogBean.href));
                }
                if (anyMatch) {
                    yuanYueEpubCatalogBean.hasChildren = 0;//修改视图不带箭头
                    yuanYueEpubCatalogBean.setExpanded(false);//修改为不展开
                }
            }
            result.add(yuanYueEpubCatalogBean);
        }
        return result;
    }

    List<String> bookCidItems;

    /**
     * 递归遍历 all cid
     */
    public static List<String> extractAllCids(List<YuanYueEpubCatalogBean> items) {
        // Depth-first with the parent first: P with children C1 and C2 gives [P, C1, C2]. Null or
        // empty input gives an empty list.
        List<String> cids = new ArrayList<>();
        // 检查列表或items是否为null
        if (items == null || items.isEmpty()) {
            return cids;
        }
        for (YuanYueEpubCatalogBean item : items) {
            cids.add(item.getCid());
            // 检查children是否为null
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                cids.addAll(extractAllCids(item.getChildren()));
            }
        }
        return cids;
    }


    @Override
    public void onItemClick(int position) {
        // position indexes the top-level dataItems list.
        YuanYueEpubCatalogBean itemClick = dataItems.get(position);
        // Entries still marked as parents do not navigate. A parent that formatSameFileChapter
        // changed to 0 counts as a leaf here.
        if (itemClick.getHasChildren() != 1) {
            String cbid = itemClick.getCbid();
            String cid = itemClick.getCid();
            String name = itemClick.getName();
            currentCid = cid;
            // Saved before navigating so that the next catalog opening highlights this chapter.
            EpubChapterSession.setChapterCid(mContext, currentCid);
            navigateToChapter(cbid, currentCid);
            Log.d("devtest", "Clicked on: " + name + ", cid: " + currentCid);
        }
    }

    private void navigateToChapter(String cbid, String cid) {
        File chapterFile = BookFileStore.chapterFile(cbid, cid);
        // A chapter already stored on disk opens directly in the EPUB reader with the loading
        // indicator flagged. Otherwise the router is asked to open it.
        if (chapterFile.exists()) {
            EpubReaderActivity.showLoadingInNextInstance = true;
            EpubChapterSession.setCurrentChapter(mContext, cbid, cid);
            EpubChapterSession.setShowLoadingIcon(mContext, true);
            Intent intent = new Intent(this, EpubReaderActivity.class);
            intent.putExtra("EPUB_PATH", chapterFile.getAbsolutePath());
            startActivity(intent);
        } else {
            EpubChapterRouter.openChapter(this, cbid, cid, 2);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bs != null) {
            // Clearing the field means a later call cannot unbind twice.
            bs.unbind();
            bs = null;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Only passes the change on to the superclass.
        super.onPointerCaptureChanged(hasCapture);
    }
}
