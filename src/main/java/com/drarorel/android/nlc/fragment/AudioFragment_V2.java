/*
 * Shelf fragment whose rows come from static lists in BookFragment_V3. onLoadNetData throws away
 * the list it receives and refills it with the list that matches resType before handing it to the
 * base class. Three static factories each lazily create one shared instance, with ASSETSTYPE 1 and
 * RESTYPE 4, 1 or 5. Taps send items without a media source bean to LongQianSdkUtils. Other items
 * go to ElectronicResourcesDetailsBookActivity unless their state is 0. Opening the SDK details
 * screen makes the next onResume call UpdateData.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.bean.LongQianDownloadEty;
import com.drarorel.android.nlc.myinterface.book.BookPresenter;
import com.drarorel.android.nlc.myinterface.book.BookView;
import com.drarorel.android.nlc.myinterface.book.audio.AudioPresenterImpl;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.view.AudioShelfAdapter_V2;
import com.drarorel.android.nlc.view.BaseBookAdapter;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 图书列表页面
 */

public class AudioFragment_V2 extends BaseBookFragment<LongQianDownloadEty> {

    /**
     * Each factory caches its instance here, so repeated calls share one fragment and its state.
     */
    private static AudioFragment_V2 audioFragment,pictureFragment,videoFragment;
    private boolean isgotoLongQianSdk=false;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_book_audio_v2, null);
    }

    @Override
    public BaseBookAdapter<LongQianDownloadEty> getAdapter() {
        return new AudioShelfAdapter_V2(getContext(),journallocallist,selectedJournalIndex,bookInfo);
    }

    @Override
    public GridView getGridView() {
        // Here a plain GridView cast is enough for audio_gridview in fragment_book_audio_v2.
        return  (GridView)rootView.findViewById(R.id.audio_gridview);
    }

    @Override
    public void initView() {
        super.initView();
    }



    @Override
    public JSONObject getJsonObjectByT(LongQianDownloadEty longQianDownloadEty){
        JSONObject params = new JSONObject();
        // The argument is never read. The presenter syncs from a fixed endpoint with these empty
        // params, and that same empty object is returned.
        mPresenter.toSyncJournalBooks("http://app.library.example/app/user/listenbook/down?status=0"
                , params);
        return params;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only on the resume after the SDK details screen; the flag is cleared on
        // every resume.
        if (isgotoLongQianSdk){
            UpdateData();
        }
        isgotoLongQianSdk=false;
    }

    @Override
    public void onLoadNetData(List<LongQianDownloadEty> list) {
        // The incoming contents are discarded, so the base class only ever sees BookFragment_V3
        // entries.
        list.clear();
        // RESTYPE 1, 4 and 5 match the picture, audio and video factories. For example, the audio
        // instance gets listmediasource_mp3. Any other value passes an empty list to the base
        // class.
        switch (resType){
            case 1:
                list.addAll(BookFragment_V3.listmediasource_book);
                break;
            case 4:
                list.addAll(BookFragment_V3.listmediasource_mp3);
                break;
            case 5:
                list.addAll(BookFragment_V3.listmediasource_video);
                break;
        }
        super.onLoadNetData(list);
    }

    @Override
    public void OnClickItemIntoActivity(LongQianDownloadEty object){
        if (object.getMediaSourceBean1()==null) {
            // Status -1 opens the SDK details screen and sets the reload flag. Any other status
            // opens the download list from object.getList() without setting it.
            if (object.getDownloadstatus()==-1){
            isgotoLongQianSdk=true;


            ColumnResEty columnResEty = new ColumnResEty();
            // Long.parseLong throws NumberFormatException for a null or non-numeric content id
            // before any navigation.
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
            // The access log is sent for both SDK branches, but not for media-source items.
            MainActivity.getSyncUtils().sendAccessLog(String.valueOf(12),""+ object.getContentid(),object.getTitle());
        }else {
            // Items whose state is 0 end here with a toast and open nothing.
            if(object.getMediaSourceBean1().getState()==0){//已下架
                ToastUtil.showToast(getContext(),"已下架");
                return;
            }
            ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(mActivity,object.getMediaSourceBean1().getMediaSourceBean(),1);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The Bundle is attached only when the instance is first created, so RESTYPE 4 never changes
     * afterwards.
     */
    public static AudioFragment_V2 getAudioInstance() {
        if (audioFragment == null) {
            audioFragment = new AudioFragment_V2();
            Bundle bundle=new Bundle();
            bundle.putInt(ASSETSTYPE,1);
            bundle.putInt(RESTYPE,4);
            audioFragment.setArguments(bundle);
        }
        return audioFragment;
    }

    public static AudioFragment_V2 getPintcureInstance() {
        if (pictureFragment == null) {
            pictureFragment = new AudioFragment_V2();
            Bundle bundle=new Bundle();
            bundle.putInt(ASSETSTYPE,1);
            bundle.putInt(RESTYPE,1);
            pictureFragment.setArguments(bundle);
        }
        return pictureFragment;
    }

    public static AudioFragment_V2 getVideoInstance() {
        if (videoFragment == null) {
            videoFragment = new AudioFragment_V2();
            Bundle bundle=new Bundle();
            bundle.putInt(ASSETSTYPE,1);
            bundle.putInt(RESTYPE,5);
            videoFragment.setArguments(bundle);
        }
        return videoFragment;
    }

    @Override
    public BookPresenter<BookView<LongQianDownloadEty>,LongQianDownloadEty>getmPresenter() {
        // A new presenter bound to this view is returned on every call.
        return new AudioPresenterImpl(this);
    }




}
