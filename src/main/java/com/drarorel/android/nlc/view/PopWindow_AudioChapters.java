package com.drarorel.android.nlc.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.AudioUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The chapter list of an audio or e-book resource; the caller handles clicks on {@link #listView}.
 * The names are read from the list when the popup shows, so chapters added later appear too.
 */
public class PopWindow_AudioChapters<T extends AudioUtils.InterChapter> extends BasePopupWindow {
    public ListView listView;
    private final List<T> chapters;
    private final ArrayAdapter<String> adapter;

    public PopWindow_AudioChapters(Context context, List<T> chapters) {
        super(context);
        // The list is kept by reference, so chapters added later appear at the next open.
        this.chapters = chapters;
        setContentView(R.layout.pop_chapters);
        listView = findViewById(R.id.listview_pop);
        // Starts empty and is filled in showPopupWindow.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
    }

    @Override
    public void showPopupWindow() {
        // Cleared first so that reopening does not repeat names.
        adapter.clear();
        for (T chapter : chapters) {
            adapter.add(chapter.getChapterName());
        }
        super.showPopupWindow();
    }
}
