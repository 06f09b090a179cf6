/*
 * Binds flattened chapter rows. Type 1 rows are drawn as unindented headers; other rows are
 * indented and coloured when they match chapterId. The status icon is then chosen by resType.
 * Logged-out users, and users with permission 1 in types 1 and 2, get a lock. Type 1 checks for
 * one cached file per chapter. Type 2 looks the chapter up in a decrypted, stored chapter list and
 * shows the indicator only when every file it lists exists on disk.
 */
package com.mellalix.readsdk.ui.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.dao.bean.DownloadPDFEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.mellalix.readsdk.ui.details.adapter.holder.ChapterHolder;
import com.mellalix.readsdk.utils.FileUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.util.List;

public class ChapterAdapter extends BaseRecyclerAdapter<ChapterHolder> {

    private Activity activity;
    private List<ChapterInfoEty> chapterList;
    private List<DownLoadPDFColumn> downLoadPDFColumnList;
    private long chapterId;
    private long resId;
    private int resType;
    /**
     * padding is 10dp for the vertical and right sides; paddingLeft is a 16dp indent used only for
     * rows that are not type 1.
     */
    private int padding;
    private int paddingLeft;

    public ChapterAdapter(Activity activity, List<ChapterInfoEty> chapterList) {
        this.activity = activity;
        this.chapterList = chapterList;
        padding = ScreenUtil.dip2px(10);
        paddingLeft = ScreenUtil.dip2px(16);
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * If the file imageDir + resId + "/chapterList" exists, it is decrypted with DESUtil and
     * parsed from JSON into columns. When the file is absent the list stays null, and onBindHolder
     * tries again for resType 2.
     */
    public void setResInfo(long resId,int resType){
        this.resId = resId;
        this.resType = resType;
        String chapterListPath = SDcardUtil.getImageDir()+resId+"/chapterList";
        if(FileUtil.exists(chapterListPath)){
            String text = com.obdenix.epub.lectek.android.util.FileUtil.readFile(chapterListPath);
            String jm =  DESUtil.decrypt(text);
            downLoadPDFColumnList = GsonUtil.jsonToArrayList(jm,DownLoadPDFColumn.class);
        }
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChapterHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_chapter, viewGroup, false));
    }

    @Override
    protected void onBindHolder(ChapterHolder holder, int i) {
        ChapterInfoEty chapterInfoEty = chapterList.get(i);
        // Type 1 rows get no horizontal padding, and their text colour is not set here.
        if(chapterInfoEty.getType()==1){
            holder.tvName.setPadding(0,padding,0,padding);
        }else{
            if(chapterInfoEty.getChapterId()==chapterId){
                holder.tvName.setTextColor(ContextCompat.getColor(activity,R.color.rs_aos_color_008094));
            }else {
                holder.tvName.setTextColor(ContextCompat.getColor(activity,R.color.rs_aos_color_222222));
            }
            holder.tvName.setPadding(paddingLeft,padding,padding,padding);
        }
        holder.tvName.setText(chapterInfoEty.getChapterName());

        // With no resId, only the lock image is set, for logged-out users or permission 1; the
        // return skips every resType branch.
        if(resId<=0){
            if(SPUtil.getUserId()<=0||SPUtil.getReadPermission()==1){
                holder.ivCacheStatus.setImageResource(R.mipmap.ic_book_chapter_lock);
            }
            return;
        }
        if(resType==1){
            if(SPUtil.getUserId()<=0||SPUtil.getReadPermission()==1){
                holder.ivCacheStatus.setImageResource(R.mipmap.ic_book_chapter_lock);
                return;
            }
            // Online books are cached as one file per chapter at BOOKS_ONLINE + resId + "/" +
            // chapterId, and whether that file exists alone decides the indicator.
            String filePath = Constants.BOOKS_ONLINE + resId + "/" + chapterInfoEty.getChapterId();
            if(FileUtil.exists(filePath)){
                holder.ivCacheStatus.setVisibility(View.VISIBLE);
            }else{
                holder.ivCacheStatus.setVisibility(View.GONE);
            }
        }else if(resType==2){
            if(SPUtil.getUserId()<=0||SPUtil.getReadPermission()==1){
                holder.ivCacheStatus.setImageResource(R.mipmap.ic_book_chapter_lock);
                return;
            }
            holder.ivCacheStatus.setVisibility(View.GONE);
            // Retries the load from setResInfo, so a chapter list file written later is picked up
            // on a later bind; once the list is non-empty it is not read again.
            if(downLoadPDFColumnList==null||downLoadPDFColumnList.size()==0){
                String chapterListPath = SDcardUtil.getImageDir()+resId+"/chapterList";
                if(FileUtil.exists(chapterListPath)) {
                    String text = com.obdenix.epub.lectek.android.util.FileUtil.readFile(chapterListPath);
                    String jm =  DESUtil.decrypt(text);
                    downLoadPDFColumnList = GsonUtil.jsonToArrayList(jm, DownLoadPDFColumn.class);
                }
            }
            // Scans the top-level columns on every bind. A column with a non-null children list is
            // never matched by its own id, because that branch always either continues or returns.
            // A non-null but empty children list therefore never matches.
            if(downLoadPDFColumnList!=null&&downLoadPDFColumnList.size()>0){
                for (DownLoadPDFColumn downLoadPDFColumn:downLoadPDFColumnList){
                    //含子章节时在子章节中查找,找不到则继续下一项
                    if(downLoadPDFColumn.getChildren()!=null){
                        boolean isFound = false;
                        boolean isCache = true;
                        for(DownLoadPDFColumn childDownLoadPDFColumn:downLoadPDFColumn.getChildren()){
                            if(childDownLoadPDFColumn.getChapterId()==chapterInfoEty.getChapterId()){
                                isFound = true;
                                for(DownloadPDFEty downloadPDFEty:childDownLoadPDFColumn.getFileUrls()){
                                    // Each file URL maps to a cache name made by
                                    // HashCodeFileNameGenerator under the image directory. One
                                    // missing file marks the chapter as not cached; a chapter with
                                    // no file URLs counts as cached because isCache starts as
                                    // true.
                                    String md5Name = new HashCodeFileNameGenerator().generate(downloadPDFEty.getFileUrl());
                                    if(!FileUtil.exists(SDcardUtil.getImageDir() + "/" + md5Name)){
                                        isCache = false;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        if(!isFound){
                            continue;
                        }
                        if(isCache){
                            // The indicator is hidden before the lookup and made visible here
                            // only for a cached chapter.
                            holder.ivCacheStatus.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    //无子章节时直接匹配本项
                    if(downLoadPDFColumn.getChapterId()==chapterInfoEty.getChapterId()){
                        boolean isCache = true;
                        for(DownloadPDFEty downloadPDFEty:downLoadPDFColumn.getFileUrls()){
                            String md5Name = new HashCodeFileNameGenerator().generate(downloadPDFEty.getFileUrl());
                            if(!FileUtil.exists(SDcardUtil.getImageDir() + "/" + md5Name)){
                                isCache = false;
                                break;
                            }
                        }
                        if(isCache){
                            holder.ivCacheStatus.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
            }
        }else{
            // For other resource types only a logged-out user gets the lock, and read permission
            // is not checked.
            if(SPUtil.getUserId()<=0){
                holder.ivCacheStatus.setImageResource(R.mipmap.ic_book_chapter_lock);
            }else {
                holder.ivCacheStatus.setVisibility(View.GONE);
            }
        }
    }
}
