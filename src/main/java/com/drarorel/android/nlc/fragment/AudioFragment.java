/*
 * Shows a grid shelf of LongQianDownloadEty items for one resource type, reusing the list, adapter
 * and presenter flow of BaseBookFragment. Three static factories each lazily create one shared
 * instance, with ASSETSTYPE 1 and RESTYPE 4, 1 or 5. Tapping an item sends it to LongQianSdkUtils
 * when it has no media source bean, and otherwise to MediaSourceUtils details. Opening the SDK
 * details screen sets a flag so that the next onResume reloads the shelf through UpdateData.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.bean.LongQianDownloadEty;
import com.drarorel.android.nlc.myinterface.book.BookPresenter;
import com.drarorel.android.nlc.myinterface.book.BookView;
import com.drarorel.android.nlc.myinterface.book.audio.AudioPresenterImpl;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.MediaSourceUtils;
import com.drarorel.android.nlc.utils.MyAudioGridView;
import com.drarorel.android.nlc.view.AudioShelfAdapter;
import com.drarorel.android.nlc.view.BaseBookAdapter;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;

import org.json.JSONObject;

/**
 * 图书列表页面
 */

public class AudioFragment extends BaseBookFragment<LongQianDownloadEty> {

    /**
     * Each factory caches its instance here, so every later call returns the same fragment and its
     * state.
     */
    private static AudioFragment audioFragment,pictureFragment,videoFragment;
    private boolean isgotoLongQianSdk=false;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_book_audio, null);
    }

    @Override
    public BaseBookAdapter<LongQianDownloadEty> getAdapter() {
        return new AudioShelfAdapter(getContext(),journallocallist,selectedJournalIndex,bookInfo);
    }

    @Override
    public GridView getGridView() {
        // This cast requires audio_gridview in the layout to be a MyAudioGridView; any other view
        // type throws ClassCastException.
        return  (MyAudioGridView)rootView.findViewById(R.id.audio_gridview);
    }

    @Override
    public void initView() {
        super.initView();
    }



    @Override
    public JSONObject getJsonObjectByT(LongQianDownloadEty longQianDownloadEty){
        // The argument is never read. The presenter is asked to sync the downloaded listen-book
        // list from a fixed endpoint with these empty params, and that same empty object is
        // returned.
        JSONObject params = new JSONObject();
        mPresenter.toSyncJournalBooks("http://app.library.example/app/user/listenbook/down?status=0"
                , params);
        return params;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only right after the SDK details screen was opened. The flag is cleared
        // on every resume, so later resumes do not reload.
        if (isgotoLongQianSdk){
            UpdateData();
        }
        isgotoLongQianSdk=false;
    }

    @Override
    public void OnClickItemIntoActivity(LongQianDownloadEty object){
        if (object.getMediaSourceBean1()==null) {
            // Status -1 opens the SDK details screen. Any other status opens the download list
            // built from object.getList(), which does not set the reload flag.
            if (object.getDownloadstatus()==-1){
            isgotoLongQianSdk=true;


            ColumnResEty columnResEty = new ColumnResEty();
            // Long.parseLong throws NumberFormatException when the content id is null or not
            // numeric, before any navigation happens.
            columnResEty.setResId(Long.parseLong(object.getContentid()));
            columnResEty.setResType(1);
            columnResEty.setContent(object.getTitle());

            ResourceInfoEty resourceInfoEty = new ResourceInfoEty();
            resourceInfoEty.setResId(Long.parseLong(object.getContentid()));
            resourceInfoEty.setType(object.getContenttype());
            resourceInfoEty.setName(object.getTitle());
            columnResEty.setResourceInfo(resourceInfoEty);
            LongQianSdkUtils.gotoDetailsAct(mActivity, columnResEty);
            }else {
                LongQianSdkUtils.gotoDownLoadList(mActivity, object.getList());
            }
            MainActivity.getSyncUtils().sendAccessLog(String.valueOf(12),""+ object.getContentid(),object.getTitle());
        }else {
            MediaSourceUtils.goDetails(mActivity,object.getMediaSourceBean1().getMediaSourceBean(),1);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The Bundle is attached only on first creation, so RESTYPE 4 stays fixed for the shared
     * instance.
     */
    public static AudioFragment getAudioInstance() {
        if (audioFragment == null) {
            audioFragment = new AudioFragment();
            Bundle bundle=new Bundle();
            bundle.putInt(ASSETSTYPE,1);
            bundle.putInt(RESTYPE,4);
            audioFragment.setArguments(bundle);
        }
        return audioFragment;
    }

    public static AudioFragment getPintcureInstance() {
        if (pictureFragment == null) {
            pictureFragment = new AudioFragment();
            Bundle bundle=new Bundle();
            bundle.putInt(ASSETSTYPE,1);
            bundle.putInt(RESTYPE,1);
            pictureFragment.setArguments(bundle);
        }
        return pictureFragment;
    }

    public static AudioFragment getVideoInstance() {
        if (videoFragment == null) {
            videoFragment = new AudioFragment();
            Bundle bundle=new Bundle();
            bundle.putInt(ASSETSTYPE,1);
            bundle.putInt(RESTYPE,5);
            videoFragment.setArguments(bundle);
        }
        return videoFragment;
    }

    @Override
    public BookPresenter<BookView<LongQianDownloadEty>,LongQianDownloadEty>getmPresenter() {
        // Each call builds a new presenter bound to this view.
        return new AudioPresenterImpl(this);
    }




}
