/*
 * Presenter contract for a book list over view type T and item type M. It covers fetching local
 * and network data, sending sync and delete requests, and taking the BookInfo that holds the
 * request URLs.
 */
package com.drarorel.android.nlc.myinterface.book;

import com.drarorel.android.nlc.fragment.BaseBookFragment;
import com.drarorel.android.nlc.myinterface.BasePresenter;
import com.drarorel.android.nlc.myinterface.BaseView;

import org.json.JSONObject;

public interface BookPresenter<T extends BaseView, M>
        extends BasePresenter<T> {


    void toDelectSdkData(M data);
    void toGetNetData();
    void toGetLocalData(int AssetsType, int resType);
    void toSyncJournalBooks(String adddataUrl, JSONObject body);
void initBookInfo(BaseBookFragment.BookInfo bookInfo);
void syncJournalBooks();
}
