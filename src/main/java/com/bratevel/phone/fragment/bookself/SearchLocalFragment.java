package com.bratevel.phone.fragment.bookself;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookseflAdapter;
import com.bratevel.phone.base.BaseFragment;

/** The downloaded magazines whose title holds the search text (argument "key"). */
public class SearchLocalFragment extends BaseFragment implements View.OnClickListener {

    private SearchLocalFragmentInterface searchLocalFragmentInterface;
    private BookseflAdapter adapter;
    private TextView emptyTv;

    public interface SearchLocalFragmentInterface {
        void goBack();
    }

    public void setSearchLocalFragmentInterface(SearchLocalFragmentInterface searchLocalFragmentInterface) {
        this.searchLocalFragmentInterface = searchLocalFragmentInterface;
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
        ListView listView = (ListView) findViewById(R.id.fr_bookself_lv);
        adapter = new BookseflAdapter(act, listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        flushData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            flushData();
        }
    }

    private void flushData() {
        adapter.setData(DBHanlderDao.getInstance(act).getOffmagzineLists(getArguments().getString("key")));
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            searchLocalFragmentInterface.goBack();
        }
    }
}
