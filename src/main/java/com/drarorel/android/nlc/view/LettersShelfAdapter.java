/*
 * Binds a list of book records, each a Map keyed by strings such as "Name", "Author", "pagecount"
 * and "record", to shelf cells inflated from letters_downloaded_shelf. getView inflates or reuses
 * a cell through ViewHolder and sets the check mark, title and author. It then passes the cell to
 * refreshView, which fills in the thumbnail, download progress, page text and download-state
 * layouts. Edit mode is a static flag, and the index list holds the positions drawn as checked.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.manager.BooksManager;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.drarorel.android.nlc.utils.MyLog;

import java.io.File;
import java.util.List;
import java.util.Map;

public class LettersShelfAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    private Context mContext;
    /**
     * Static, so setEditable on one adapter changes what isEditable() and every other instance
     * report.
     */
    private static boolean isEditable = false;
    /**
     * Positions drawn with the checked icon; the adapter only reads this list, and the caller owns
     * it and changes it.
     */
    private List<Integer> index;

    public void refreshPic(String picPath, ImageView view) {
        ImageLoad.newInstance(mContext).displayImage("file://" + picPath, view);
    }

    public LettersShelfAdapter(Context context, List<Map<String, Object>> list, List<Integer> index) {
        mContext = context;
        this.list = list;
        this.index = index;
    }

    public static boolean isEditable() {
        return isEditable;
    }

    /**
     * Redraws every cell so the check marks appear or vanish at once.
     */
    public void setEditable(boolean b) {
        isEditable = b;
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list reference itself, so later edits to the old list no longer reach the adapter.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Child views are looked up only for a newly inflated cell; a recycled cell carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.letters_downloaded_shelf, null);
            holder.letters_pic = (ImageView) convertView
                    .findViewById(R.id.letters_shelf_imageview);
            holder.letters_title = (TextView) convertView
                    .findViewById(R.id.letters_title);
            holder.letters_creator = (TextView) convertView
                    .findViewById(R.id.letters_creator);
            holder.cb = (ImageView) convertView.findViewById(R.id.letters_shelf_check);
            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.letters_cell_downloading);
            holder.read_pos = (TextView) convertView.findViewById(R.id.read_pos);
            holder.letters_download_complete = (RelativeLayout) convertView.findViewById(R.id.letters_download_complete);
            holder.letters_download_uncomplete = (LinearLayout) convertView.findViewById(R.id.letters_download_uncomplete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility and icon are set on every call because a recycled cell keeps whatever state
        // its previous item left.
        if (isEditable)
            holder.cb.setVisibility(View.VISIBLE);
        else
            holder.cb.setVisibility(View.GONE);

        // A position in index shows as checked only in edit mode; outside edit mode every box is
        // reset to unchecked.
        if (index.contains(position) && isEditable)
            holder.cb.setImageResource(R.drawable.ic_shelf_checked);
        else
            holder.cb.setImageResource(R.drawable.ic_shelf_unchecked);

        final Map<String, Object> dataItem = list.get(position);
        if (dataItem == null)
            return null;

        Object temp = dataItem.get("Name");
        if (temp != null)
            holder.letters_title.setText(temp.toString());

        // Hidden here so a recycled cell never shows another item's progress; refreshView may turn
        // it back on.
        holder.progressBar.setVisibility(View.GONE);
        temp = dataItem.get("Author");
        if (temp != null)
            holder.letters_creator.setText(temp.toString());

        refreshView(holder, dataItem, position);
        return convertView;
    }

    private void refreshView(final ViewHolder holder, final Map<String, Object> dataItem, int i) {

        // If the note directory exists, its thumbnail.png is loaded; otherwise the loading
        // drawable replaces any recycled image.
        String value = BooksManager.getNotePath(dataItem);
        if (value != null) {
            final File f = new File(value);
            if (f.exists()) {
                MyLog.i("存在图片" + f.getAbsolutePath() + "/thumbnail.png");
                refreshPic(value + "/thumbnail.png", holder.letters_pic);
            } else {
                holder.letters_pic.setImageResource(R.drawable.loading);
            }
        } else {
            holder.letters_pic.setImageResource(R.drawable.loading);
            Thread th = new Thread(new Runnable() {
                public void run() {
                    Object epuburl = dataItem.get("EPubUrl");
                    if (epuburl != null && !epuburl.toString().isEmpty()) {

                    }
                }
            });
            th.start();
        }

        // The bar shows only when the key is present, the download is not complete, the flag is a
        // Boolean true and the percent is above 0, so at 0% it stays hidden.
        if (dataItem.containsKey("ProgressBar_show")) {
            Object show = dataItem.get("ProgressBar_show");
            if (!BooksManager.isDownloadComplete(dataItem)) {
                if (show != null && (boolean) show) {
                    int percent = BooksManager.getDownloadPercent(dataItem);
                    if (percent > 0) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(percent);
                    }
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        // Both counts default to 0 when the key is missing or null; a stored value must be an
        // Integer, or the cast throws ClassCastException.
        int pagecount = 0;
        if (dataItem.containsKey("pagecount")) {
            Object pageObj = dataItem.get("pagecount");
            if (pageObj != null) {
                pagecount = (int) pageObj;
            }
        }


        int lastreadpage = 0;
        if (dataItem.containsKey("LastReadPage")) {
            Object lastpageObj = dataItem.get("LastReadPage");
            if (lastpageObj != null) {
                lastreadpage = (int) lastpageObj;
            }
        }

        // With no total, only the last read page is shown: LastReadPage 5 formats page_index with
        // 5, while pagecount 120 and LastReadPage 30 format readen_page_index with 30 and 120.
        if (pagecount == 0) {
            String str = mContext.getResources().getString(R.string.page_index);
            holder.read_pos.setText(String.format(str, lastreadpage));
        } else {
            String str = String.format(mContext.getResources().getString(R.string.readen_page_index), lastreadpage, pagecount);
            holder.read_pos.setText(str);
        }

        //	是否下载完成的图标展示: 	record=3 未下载完成；
        if (dataItem.containsKey("record")) {
            // record 3 shows the unfinished layout and any other Integer shows the finished one.
            Object o = dataItem.get("record");
            if (o != null) {
                if ((int) o == 3) {
                    holder.letters_download_complete.setVisibility(View.GONE);
                    holder.letters_download_uncomplete.setVisibility(View.VISIBLE);

                } else {
                    holder.letters_download_complete.setVisibility(View.VISIBLE);
                    holder.letters_download_uncomplete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches a cell's child views so findViewById runs once per inflated cell.
     */
    public class ViewHolder {
        ImageView letters_pic;
        TextView letters_title;
        TextView letters_creator;
        ImageView cb;
        RoundProgressBar progressBar;
        TextView read_pos;
        RelativeLayout letters_download_complete; //已下载完毕的
        LinearLayout letters_download_uncomplete; //未下载完毕的
    }
}
