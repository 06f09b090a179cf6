/*
 * A journal shelf adapter over raw maps that plugs into BaseBookListAdapter's hooks. doView fills
 * the title and cover from the "title" and "thumbnailsmall" keys. delect removes the selected
 * journals from the list and from local storage. After deleting, it returns both the adapter and
 * its host activity to the normal state.
 */
package com.drarorel.android.nlc.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.myinterface.book.audio.AudioModel;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JournalBooklistAdapter extends BaseBookListAdapter<Map<String, Object>> {
    public JournalBooklistAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void doView(BaseViewHolder helper, Map<String, Object> itmap) {
        if (itmap != null) {
            Object thumbnailsmall = itmap.get("thumbnailsmall");
            Object title = itmap.get("title");
            // Values are turned into strings by concatenation, so any object type is shown through
            // its toString.
            if (title != null) {
                helper.setText(R.id.item_book_name, title + "");
            }
            //加载封面
            if (thumbnailsmall != null) {
                ImageView iv = helper.getView(R.id.item_book_cover);
                // The shelf default picture is passed for both drawable arguments of the loader.
                ImageLoaderFactory.builder(this.mContext)
                        .load(thumbnailsmall + "", iv
                                , R.drawable.shelf_default_picture, R.drawable.shelf_default_picture);
            }
        }
    }

    @Override
    public void doClick(Map<String, Object> itmap) {
        itmap.get("magazineid");
    }

    @Override
    public void loaddata() {
    }


    @Override
    public void delect() {
        // selectedList holds positions in mData, but removing items shifts the later positions, so
        // the selected items are looked up before any is removed.
        List<Map<String, Object>> selectedMaps = new ArrayList<>();
        for (Integer index : selectedList) {
            selectedMaps.add(mData.get(index));
        }
        for (Map<String, Object> map : selectedMaps) {
            // List.remove(Object) matches by equals, so the first map in mData that is equal to
            // the selected one is removed.
            mData.remove(map);
            AudioModel.delelocalJour(map, mContext);
        }
        // mContext must be a MyBookActivity1, because it is cast to that type to reset the
        // screen's state.
        setNormalState();
        ((MyBookActivity1) mContext).setNormalstate();
    }
}
