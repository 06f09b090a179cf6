/*
 * View contract that receives the local and the network book lists, on top of the loading states.
 */
package com.drarorel.android.nlc.myinterface.book;

import com.drarorel.android.nlc.myinterface.BaseView;

import java.util.List;

public interface BookView<T>
        extends BaseView {
    void onLoadLocalData(List<T> list);
    void onLoadNetData(List<T> list);

}
