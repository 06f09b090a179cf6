package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.myinterface.book.BookPresenter;
import com.drarorel.android.nlc.myinterface.book.BookView;
import com.drarorel.android.nlc.view.BaseBookAdapter;
import com.drarorel.android.nlc.view.JournalShelfAdapter_V2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JournalTestFragment_V2 extends BaseBookFragment<Map<String, Object>> {

    /**
     * Shared instance created on the first getInstance call and returned by every later one.
     */
    private static JournalTestFragment_V2 journalTestFragment;

    @Override
    protected void toDoData(List<Map<String, Object>> entities) {
        super.toDoData(entities);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return inflater.inflate(R.layout.fragment_journal_v2, null);
    }

    //设置 适配器
    @Override
    public BaseBookAdapter<Map<String, Object>> getAdapter() {
        return new JournalShelfAdapter_V2(getContext(), journallocallist, selectedJournalIndex);
    }

    //设置 网格视图
    @Override
    public GridView getGridView() {
        return (GridView) rootView.findViewById(R.id.journal_gridview);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
    }

    //点击条目
    @Override
    public void OnClickItemIntoActivity(Map<String, Object> walkin) {
        // Expects a boolean "local", an int "status" and non-null "magazineid" and "title" in the
        // map; a missing or differently typed entry throws on the cast or on toString. Status 2
        // and any non-local item fall through to the log call below, whose first argument is type
        // 11.
        boolean isLocal = (boolean) walkin.get("local");
        String magazineId = walkin.get("magazineid").toString();
        String title = walkin.get("title").toString();
        int status = (int) walkin.get("status");
        if (isLocal) {
            switch (status) {
                case 0:
                case 1:
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.journal_download_uncomplete), Toast.LENGTH_SHORT).show();

                    break;
                case 2:
                    walkin.get("path").toString();
                    break;
            }
        }
        //发送访问记录
        MainActivity.getSyncUtils().sendAccessLog(String.valueOf(11), magazineId, title);
    }


    public static BaseBookFragment getInstance() {
        // The arguments are attached only when the instance is first built; later calls return the
        // same object.
        if (journalTestFragment == null) {
            journalTestFragment = new JournalTestFragment_V2();
            Bundle bundle = new Bundle();
            bundle.putInt(ASSETSTYPE, 2);//2 为期刊
            bundle.putInt(RESTYPE, 0);
            journalTestFragment.setArguments(bundle);
        }

        return journalTestFragment;
    }


    @Override
    public BookPresenter<BookView<Map<String, Object>>, Map<String, Object>> getmPresenter() {
        return null;
    }

    @Override
    public JSONObject getJsonObjectByT(Map<String, Object> t) {
        return null;
    }
}
