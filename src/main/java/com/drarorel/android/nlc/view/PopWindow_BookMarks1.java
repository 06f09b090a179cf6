package com.drarorel.android.nlc.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.dao.BookMarksBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The bookmarks of the open e-book; the caller handles clicks and long clicks on {@link #listView}
 * and hands the list back through {@link #tonotify} after a change.
 */
public class PopWindow_BookMarks1 extends BasePopupWindow {
    public ListView listView;
    private final ArrayAdapter<String> adapter;

    public PopWindow_BookMarks1(Context context, List<BookMarksBean> bookMarks) {
        super(context);
        setContentView(R.layout.pop_chapters);
        listView = findViewById(R.id.listview_pop);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Fills at once, unlike the chapter popup, which fills when shown.
        tonotify(bookMarks);
    }

    public void tonotify(List<BookMarksBean> bookMarks) {
        // Replaces the whole list. Rows follow the order of bookMarks, so row positions match list
        // indexes.
        adapter.clear();
        for (BookMarksBean bookMark : bookMarks) {
            adapter.add(bookMark.getBookmarkname());
        }
    }
}
