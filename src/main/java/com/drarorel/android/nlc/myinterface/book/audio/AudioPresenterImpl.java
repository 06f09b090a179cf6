/*
 * Presents the audio download list: it merges locally stored download records with a remote list,
 * removes duplicates by contentid and hands the result to a BookView. Callers need to run
 * initBookInfo first, because fetching, syncing and deleting read their URLs from bookInfo.
 * toGetLocalData should also run before remote data arrives, because the remote merge filters by
 * the resType it stores. Remote replies come back on a main-thread Handler. After a merge, if a
 * token is present and syncing is enabled, local entries are pushed back to the server through the
 * model.
 */
package com.drarorel.android.nlc.myinterface.book.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.AudioResultDownLoadBean;
import com.drarorel.android.nlc.bean.LongQianDownloadEty;
import com.drarorel.android.nlc.fragment.BaseBookFragment;
import com.drarorel.android.nlc.interaction.InterAddBook;
import com.drarorel.android.nlc.myinterface.BasePresenterImpl;
import com.drarorel.android.nlc.myinterface.book.BookPresenter;
import com.drarorel.android.nlc.myinterface.book.BookView;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.google.gson.Gson;
import com.mellalix.readsdk.dao.bean.DownloadEty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPresenterImpl
        extends BasePresenterImpl<BookView<LongQianDownloadEty>> //拥有view接口对象
        implements BookPresenter<BookView<LongQianDownloadEty>, LongQianDownloadEty>, InterAddBook { //拥有presenter实现接口
    private BaseBookFragment.BookInfo bookInfo;

    /**
     * The view is held here as a strong reference, and every view call in this class goes through
     * this field rather than the weak reference that attach stores.
     */
    private BookView<LongQianDownloadEty> bookView;
    private AudioModel bookModel;
    private List<DownloadEty> downloadData;
    /**
     * toGetLocalData stores assetsType and resType so that the remote merge and syncJournalBooks
     * can reuse them; resType is 0 until then.
     */
    int assetsType;
    int resType;

    private static final int WHAT_INIT = 1;
    /**
     * Message codes read by handler_journal. SUCCESS carries the JSON reply as a String in obj,
     * and FAILURE makes the view receive the current local list.
     */
    private static final int SUCCESS = 2;
    private static final int FAILURE = 3;
    private static final int EDIT_END = 4;
    public AudioPresenterImpl(BookView<LongQianDownloadEty> bookView) {
        this.bookView = bookView;
        this.bookModel = new AudioModel(); //创建model实例
    }
    /**
     * Bound to the main looper, so parsing and view callbacks run on the UI thread whichever
     * thread posts the message; a SUCCESS message with a null obj does nothing.
     */
    private Handler handler_journal = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    String str = (String) msg.obj;
                    if (str != null) {
                        parseRemoteJournal(str);
                    }
                    break;
                case FAILURE:
                    bookView.onLoadNetData(journallocallist);
                    break;
            }
        }
    };
    /**
     * Working list shared by the local load, the remote merge and the failure path. After a local
     * load it is the same list object that the model returned.
     */
    List<LongQianDownloadEty> journallocallist = new ArrayList<LongQianDownloadEty>();
    private List<LongQianDownloadEty> journalCloudList = new ArrayList<LongQianDownloadEty>();
    /**
     * Last result from getLocaList; after a load it is the same object as journallocallist.
     */
    List<LongQianDownloadEty> magSubBeans = new ArrayList<>();

    @Override
    public void initBookInfo(BaseBookFragment.BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    @Override
    public void toGetNetData() {



        // When the user has closed synchronizing, no request is made and the view gets the list
        // already held, which stays empty until a local load has run.
        if (!SPUtil.getInstance().getBoolean("is_synchronize_closed")) {
            // start 2 and size 3 are passed as fixed values, and the URL comes from bookInfo, so
            // initBookInfo must have run first.
            bookModel.getNetList(handler_journal, 2, 3,bookInfo.getGetdataUrl());
        } else {
            bookView.onLoadNetData(journallocallist);
        }

    }

    @Override
    public void toGetLocalData(int assetsType, int resType) {

        this.assetsType = assetsType;
        this.resType = resType;
        getLocalJourList(assetsType, resType);
    }

    @Override
    public void toSyncJournalBooks(String url, JSONObject body) {
        bookModel.syncJournalBooks(url,body);
    }


    private void getLocalJourList(int AssetsType, int resType) {
        bookModel.getLocaList(AssetsType, resType, new AudioModel.Listener() {
            @Override
            public void success(List<LongQianDownloadEty> magSubBeans) {
                AudioPresenterImpl.this.magSubBeans = magSubBeans;
                // journallocallist and magSubBeans now both refer to the model's list, so distinct
                // and reverse change that list in place. Duplicates are removed before reversing,
                // so the copy kept for each contentid is the first one in the model's order.
                journallocallist = magSubBeans;
                AudioPresenterImpl.this.distinct();
                Collections.reverse(journallocallist);

                bookView.onLoadLocalData(journallocallist);
            }

            @Override
            public void failuer(String message) {


                // If the model reports a failure, the view still gets a callback, with a fresh
                // empty list.
                AudioPresenterImpl.this.magSubBeans = new ArrayList<>();
                journallocallist = new ArrayList<>();
                AudioPresenterImpl.this.distinct();

                bookView.onLoadLocalData(journallocallist);
            }
        });
    }

    /**
     * Keeps the first entry for each contentid and drops later ones, in place. The inner loop runs
     * from the end down to i + 1, so a removal only shifts entries that have already been checked.
     * For contentids A, B, A, A, the pass with i = 0 removes indexes 3 and 2, leaving A, B.
     */
    private void distinct() {
        if (journallocallist.size() > 0) {
            for (int i = 0; i < journallocallist.size(); i++) {
                for (int j = journallocallist.size() - 1; j > i; j--) {
                    if (journallocallist.get(i).getContentid().equals(journallocallist.get(j).getContentid())) {
                        journallocallist.remove(j);
                    }
                }
            }
        }
    }

    /**
     * Each remote item is given download status -1 and is added only if its contenttype equals the
     * stored resType and the list does not already contain it by equals. distinct then drops any
     * entry whose contentid appears earlier, so a local entry wins over a remote one with the same
     * id. The view gets the list even when result is false, and an exception also delivers the
     * list as it stands.
     */
    private void parseRemoteJournal(String json) {
        try {
            AudioResultDownLoadBean rdb = new Gson().fromJson(json, AudioResultDownLoadBean.class);
            if (rdb.result) {

                journalCloudList.clear();
                List<LongQianDownloadEty> list = rdb.data;

                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LongQianDownloadEty book = list.get(i);
                        book.setDownloadstatus(-1);
                        if (book != null && book.getContenttype() == resType && !journallocallist.contains(book)) {

                            journallocallist.add(book);
                        }
                    }

                }

                distinct();
            }
            bookView.onLoadNetData(journallocallist);
            // Local entries are pushed back only for a logged-in user with syncing enabled, and
            // only after the view has been updated.
            if (!TextUtils.isEmpty(CountryLibraryApplication.token) && !SPUtil.getInstance().getBoolean("is_synchronize_closed")) {
                syncJournalBooks();
            }


        } catch (Exception e) {
            e.printStackTrace();
            bookView.onLoadNetData(journallocallist);
        }
    }

    @Override
    public void refreshAddBookView(boolean isNeedRefresh) {


    }



    /**
     * Reloads the local list with the stored assetsType and resType. Each entry without a
     * MediaSourceBean1 is posted to bookInfo's add URL, using the first DownloadEty of its group;
     * getLocaList creates every group with at least one record, so get(0) always has an element.
     * The model skips each post when syncing is closed.
     */
    @Override
    public void syncJournalBooks() {
        bookModel.getLocaList(assetsType, resType, new AudioModel.Listener() {
            @Override
            public void success(List<LongQianDownloadEty> magSubBeans) {

                LogSuperUtil.i("devtest", "?" + magSubBeans.size());

                for (int i = 0; i < magSubBeans.size(); i++) {

                    if (magSubBeans.get(i).getMediaSourceBean1() == null) {
                        toSyncJournalBooks(bookInfo.getAdddataUrl(), LongQianSdkUtils.getJSONObjectByDownLoadEty(magSubBeans.get(i).getList().get(0)));
                    }
                }


            }

            @Override
            public void failuer(String message) {
                LogSuperUtil.i("devtest", "?" + message);
            }
        });
    }

    /**
     * An entry without a MediaSourceBean1 first has any downloaded records removed through the
     * SDK. The whole entry is then serialized with Gson and sent to bookInfo's delete URL; if the
     * JSON object cannot be built, nothing is sent. An entry that has a MediaSourceBean1 goes to
     * deleteBookView with its cbid and filetype instead.
     */
    @Override
    public void toDelectSdkData(LongQianDownloadEty data) {


        if (data.getMediaSourceBean1() == null) {


            List<DownloadEty> list = data.getList();
            if (list != null && list.size() > 0) {
                LongQianSdkUtils.delectDownLoad(list);
            }

            String objec = new Gson().toJson(data);
            try {
                JSONObject jsonObject = new JSONObject(objec);
                toSyncJournalBooks(bookInfo.getDelectdataUrl(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            deleteBookView(data.getMediaSourceBean1().getCbid(), data.getMediaSourceBean1().getFiletype());
        }

    }
}
