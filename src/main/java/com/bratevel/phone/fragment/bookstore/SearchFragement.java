/*
 * Store search page that reuses the bookshelf list layout. initRootView shows the argument "key"
 * as the title, hides the search button and binds a plain text list over the results field.
 * loadDataAfterView then runs one background search through LoadDataManager and fills that same
 * list on the main thread. The host handles going back and opening details through
 * SearchFragementInterface, and onDestroyView cancels a search that is still running.
 */
package com.bratevel.phone.fragment.bookstore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.manger.LoadDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Online search of the store (argument "key"): the magazines, then the books, that the server
 * finds; a tap opens the magazine's or the book's detail.
 */
public class SearchFragement extends BaseFragment implements View.OnClickListener {

    private SearchFragementInterface searchFragementInterface;
    /**
     * Backing list shared by the adapter and the click handler. It is final and refilled in place,
     * so the adapter's reference stays valid.
     */
    private final List<InfoEntrySubBean> results = new ArrayList<InfoEntrySubBean>();
    private ArrayAdapter<InfoEntrySubBean> adapter;
    private TextView emptyTv;
    /**
     * Kept so onDestroyView can cancel it.
     */
    private AsyncTask<Void, Void, SearchResultBean> searchTask;

    public interface SearchFragementInterface {
        void goBack();

        void showMagDetail(String magazineId);

        void showBookDetail(String bookId);
    }

    public void setSearchFragementInterface(SearchFragementInterface searchFragementInterface) {
        this.searchFragementInterface = searchFragementInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookself_list, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ((TextView) findViewById(R.id.title_middle_tv)).setText(getArguments().getString("key"));
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        emptyTv = (TextView) findViewById(R.id.fr_bookself_empty_tv);
        emptyTv.setText(R.string.mag_search_empty);
        ListView listView = (ListView) findViewById(R.id.fr_bookself_lv);
        adapter = new ArrayAdapter<InfoEntrySubBean>(act, android.R.layout.simple_list_item_1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                InfoEntrySubBean item = getItem(position);
                // Row text is the title, plus a space and the issue when one exists; title
                // "Travel" with issue "05" shows "Travel 05".
                view.setText(TextUtils.isEmpty(item.issue) ? item.title : item.title + " " + item.issue);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InfoEntrySubBean bean = results.get(position);
                // An entry with a non-empty magazineId opens as a magazine; every other entry
                // opens as a book by bookId.
                if (!TextUtils.isEmpty(bean.magazineId)) {
                    searchFragementInterface.showMagDetail(bean.magazineId);
                } else {
                    searchFragementInterface.showBookDetail(bean.bookId);
                }
            }
        });
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        final String key = getArguments().getString("key");
        final LoadDataManager dataManager = LoadDataManager.getInstance(act);
        searchTask = new AsyncTask<Void, Void, SearchResultBean>() {
            @Override
            protected SearchResultBean doInBackground(Void... params) {
                // Runs off the main thread; the returned bean is checked only in onPostExecute.
                return dataManager.getSearch(key);
            }

            @Override
            protected void onPostExecute(SearchResultBean result) {
                // The list is cleared first, so a null result or a status other than 1 leaves it
                // empty and shows the notice. Magazines are added before books.
                results.clear();
                if (result != null && result.status == 1) {
                    if (result.magList != null) {
                        results.addAll(result.magList);
                    }
                    if (result.bookList != null) {
                        results.addAll(result.bookList);
                    }
                }
                // Called after the list changes in place, so the view redraws from results.
                adapter.notifyDataSetChanged();
                emptyTv.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        searchTask.execute();
    }

    @Override
    public void onDestroyView() {
        if (searchTask != null) {
            // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a late
            // result never touches the views being torn down.
            searchTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is wired to this listener.
        if (v.getId() == R.id.title_left_iv) {
            searchFragementInterface.goBack();
        }
    }
}
