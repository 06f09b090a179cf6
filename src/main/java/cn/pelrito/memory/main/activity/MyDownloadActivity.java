/*
 * Lists downloads in a two-column grid and keeps their progress current. The list is read once
 * from the DownloadManager singleton in initViews and handed to the adapter. registerEvent then
 * subscribes to DownloadInfo events on RxBus and copies percent and state into the matching entry
 * in place before redrawing. The subscription lives in a CompositeDisposable that is cleared in
 * onDestroy. No presenter is used.
 */
package cn.pelrito.memory.main.activity;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmMyDownloadBinding;
import cn.pelrito.memory.main.adapter.MyDownloadAdapter;
import cn.pelrito.memory.main.utils.download.DownloadInfo;
import cn.pelrito.memory.main.utils.download.DownloadManager;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.widget.view.CommonTitleBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MyDownloadActivity extends BaseActivity<BasePresenter, ActivityMmMyDownloadBinding> {
    private static final String TAG = "MyDownloadActivity";
    private List<DownloadInfo> mDownloadList;
    private MyDownloadAdapter mAdapter;
    protected CompositeDisposable mCompositeDisposable;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_my_download;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) finish();
            }
        });

        // The same list object goes to the adapter, so the in-place updates made in the event
        // handler show up after notifyDataSetChanged.
        mDownloadList = DownloadManager.getInstance(this).getDownloadList();

        initDisplay();
        registerEvent();
    }


    private void initDisplay() {
        // An empty or null list is only logged; the adapter is still built with it.
        if (mDownloadList == null || mDownloadList.isEmpty()) {
            LogUtils.i(TAG, "download list 为空");
        } else {
            for (DownloadInfo info : mDownloadList) {
                LogUtils.i(TAG, "info=" + info);
            }
        }
        mAdapter = new MyDownloadAdapter(this, mDownloadList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        mBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(10, 10, 10, 10);
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    private void registerEvent() {
        // Created only once, so a second call adds to the same container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(
                RxBus.getDefault().toDefaultFlowable(DownloadInfo.class, new Consumer<DownloadInfo>() {
                    @Override
                    public void accept(DownloadInfo downloadInfo) throws Exception {
                        // Events that arrive when there is no list are dropped.
                        if (mDownloadList == null || mDownloadList.isEmpty()) return;

                        for (DownloadInfo info : mDownloadList) {
                            // An entry matches only when both URL and add time are equal, so the
                            // same URL added at two different times is tracked separately. The
                            // first match wins and the loop stops there.
                            if (info.getUrl().equals(downloadInfo.getUrl())
                                    && info.getAddTime() == downloadInfo.getAddTime()) {
                                info.setPercent(downloadInfo.getPercent());
                                info.setDownloadState(downloadInfo.getDownloadState());
                                // Redraws the whole grid for each progress event.
                                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the subscription so no events reach this destroyed screen.
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
