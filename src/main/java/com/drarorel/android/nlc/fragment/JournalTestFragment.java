/*
 * Builds the journal shelf page on BaseBookFragment. It supplies the layout, a JournalShelfAdapter
 * over the inherited journallocallist and selectedJournalIndex, and the grid that shows them,
 * while the inherited initView and initData do the rest. getInstance keeps one shared instance
 * whose arguments set ASSETSTYPE to 2 and RESTYPE to 0. Tapping an item reads its map entries,
 * warns when a local item has status 0 or 1, and then always sends an access log of type 11.
 */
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
import com.drarorel.android.nlc.utils.MyGridView;
import com.drarorel.android.nlc.view.BaseBookAdapter;
import com.drarorel.android.nlc.view.JournalShelfAdapter;

import java.util.Map;

import org.json.JSONObject;

public class JournalTestFragment extends BaseBookFragment<Map<String,Object>>  {

    /**
     * Shared instance created on the first getInstance call and returned by every later one.
     */
    private static JournalTestFragment journalTestFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return inflater.inflate(R.layout.fragment_journal,null);
    }

    @Override
    public BaseBookAdapter<Map<String, Object>> getAdapter() {
        return new JournalShelfAdapter(getContext(), journallocallist, selectedJournalIndex);
    }

    @Override
    public GridView getGridView() {
        // journal_gridview in fragment_journal must be a MyGridView, or this cast throws.
        return (MyGridView) rootView.findViewById(R.id.journal_gridview);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Expects the map to hold a boolean "local", an int "status" and non-null "magazineid" and
     * "title"; a missing or differently typed entry throws on the cast or on toString. The access
     * log is sent for local and non-local items alike.
     */
    @Override
    public void OnClickItemIntoActivity(Map<String, Object> walkin) {
        boolean isLocal = (boolean) walkin.get("local");
        String magazineId = walkin.get("magazineid").toString();
        String title = walkin.get("title").toString();
        int status = (int) walkin.get("status");
        if (isLocal) {
            switch (status) {
                case 0:
                case 1:
                    Toast.makeText(getContext(),getContext().getResources().getString(R.string.journal_download_uncomplete),Toast.LENGTH_SHORT).show();

                    break;
                case 2:
                    walkin.get("path").toString();
                    break;
            }
        }
        // 11 为期刊访问记录类型
        MainActivity.getSyncUtils().sendAccessLog(String.valueOf(11), magazineId, title);
    }


    public static BaseBookFragment getInstance() {
        // The arguments are attached only when the instance is first built; later calls return it
        // unchanged.
        if (journalTestFragment == null) {
            journalTestFragment=new JournalTestFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ASSETSTYPE, 2);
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
