/*
 * Queries the bookrack record of one resource through ResourceAction and passes the outcome to an
 * IBookRackView, with one view callback for each request sent.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.BookRackEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.details.view.IBookRackView;

public class BookRackPresenter {
    private Activity activity;
    private IBookRackView bookRackView;

    public BookRackPresenter(Activity activity, IBookRackView bookRackView) {
        this.activity = activity;
        this.bookRackView = bookRackView;
    }

    /**
     * qry bookrack
     *
     * @param resId
     */
    public void qryBookrack(int resType, long resId) {
        // Success and error both end in loadBookRack; on error the code and message are dropped
        // and null is passed, so the view has to read null as no record.
        ResourceAction.qryBookrack(activity, resType, resId, new ObjectCallback<BookRackEty>() {
            @Override
            public void onSuccess(BookRackEty bookRackEty) {
                bookRackView.loadBookRack(bookRackEty);
            }

            @Override
            public void onError(int errorCode, String msg) {
                bookRackView.loadBookRack(null);
            }
        });
    }
}
