/*
 * A chapter-list dialog that keeps all of ResBaseDialog's sizing, coloring and show logic and only
 * supplies a ResChapterAdapter, passing the current index and the item listener so row taps reach
 * the caller.
 */
package com.mellalix.readsdk.ui.audio.widget;

import android.content.Context;

import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ui.audio.adapter.ResBaseAdapter;
import com.mellalix.readsdk.ui.audio.adapter.ResChapterAdapter;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;

import java.util.List;

public class ResChapterDialog extends ResBaseDialog {


    public ResChapterDialog(Context context,
                            long resId,
                            int resType,
                            int index,
                            boolean isLand,
                            List<ChapterInfoEty> chapterList,
                            IChapterListItemClickListener listener) {
        super(context, resId, resType, index, isLand, chapterList, listener);
    }

    @Override
    ResBaseAdapter getResAdapter() {
        // Uses only base-class fields, which are set before the base constructor asks for the
        // adapter.
        return new ResChapterAdapter(resId,resViewType, mIndex, chapterList, itemClickListener);
    }
}
