/*
 * Displays download records with a title, cover image, status text and progress bar, all taken
 * from each DownloadInfo at bind time. The state code chooses the status text and hides the bar
 * for finished or failed downloads. It also allows opening the talk detail screen only once a
 * download is complete.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;
import cn.pelrito.memory.main.utils.download.DownloadInfo;

import com.lee.imagelib.image.ImageLoaderImpl;

import java.util.List;

public class MyDownloadAdapter extends RecyclerView.Adapter<MyDownloadAdapter.ViewHolder> {

    private Context mContext;

    List<DownloadInfo> mDownloadInfos = null;

    public MyDownloadAdapter(Context context, List<DownloadInfo> datas) {
        this.mDownloadInfos = datas;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mm_my_download, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DownloadInfo downloadInfo = mDownloadInfos.get(position);
        holder.titleTv.setText(downloadInfo.getTitle());
        //加载图片
        new ImageLoaderImpl().loadImage(mContext, downloadInfo.getImageUrl()).into(holder.downloadImg);

        holder.stateTv.setText(getState(downloadInfo));

        /*下载完成点击打开*/
        final int state = downloadInfo.getDownloadState();

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 4) {
                    /*下载完成*/
                    Router.gotoTalkDetail(mContext, downloadInfo.getId());
                }
            }
        });

        /*下载完成或失败时隐藏进度条*/
        if (state == 4
                || state == 5) {
            // INVISIBLE rather than GONE keeps the space the bar takes in the layout.
            holder.percentBar.setVisibility(View.INVISIBLE);
        } else {
            holder.percentBar.setVisibility(View.VISIBLE);
        }
        // Progress is set in every state, including when the bar is hidden.
        holder.percentBar.setProgress(downloadInfo.getPercent());
    }

    @Override
    public int getItemCount() {
        // A null list is allowed and shows no rows.
        if (mDownloadInfos == null || mDownloadInfos.isEmpty())
            return 0;
        else
            return mDownloadInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ImageView downloadImg;
        public TextView stateTv;
        public TextView titleTv;
        public ProgressBar percentBar;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            downloadImg = (ImageView) view.findViewById(R.id.download_img);
            stateTv = (TextView) view.findViewById(R.id.state_tv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            percentBar = (ProgressBar) view.findViewById(R.id.percent_bar);
        }

    }


    private String getState(DownloadInfo downloadInfo) {
        // Starts as the waiting text, so any state code other than 0, 1, 4 and 5 also shows it.
        String stateText = mContext.getString(R.string.mm_waiting_download);
        int state = downloadInfo.getDownloadState();
        int percent = downloadInfo.getPercent();
        switch (state) {
            case 0: //等待下载
                stateText = mContext.getString(R.string.mm_waiting_download);
                break;
            case 1: //已下载
                // The percent is passed to the string resource as a format argument, and a percent
                // sign is appended after formatting. For example, percent 37 yields the formatted
                // text containing 37, followed by %.
                stateText = mContext.getString(R.string.mm_already_download_s, "" + percent) + "%";
                break;
            case 4: //下载完成
                stateText = mContext.getString(R.string.mm_download_complete);
                break;
            case 5: //下载失败
                stateText = mContext.getString(R.string.mm_download_fail);
                break;
        }

        return stateText;
    }

    private OnTalkItemClickListener onTalkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
        }
    };


}
