/*
 * Flattens the table of contents under a root into a list of entries with a parallel list of
 * depths, and shows each entry as a TextView indented by its depth. The root itself is not listed.
 * selectItem changes which entry is highlighted and scrolls the ListView to it.
 */
package org.fenriro.catalog_bookmark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;

/**
 * The reader's own table of contents as a list: every entry at every depth, indented by depth, the
 * selected one highlighted and scrolled to.
 */
public class CatalogApapter extends BaseAdapter {
    private final ListView listView;
    private final Context context;
    private final List<TOCTree> entries = new ArrayList<>();
    /**
     * Same index as entries; 0 for the root's direct children.
     */
    private final List<Integer> depths = new ArrayList<>();
    private TOCTree selected;

    public CatalogApapter(ListView listView, TOCTree root, TOCTree selected, Context context) {
        this.listView = listView;
        this.context = context;
        this.selected = selected;
        if (root != null) {
            collect(root, 0);
        }
    }

    /**
     * Pre-order walk: root with children A (child A1) and B yields A at 0, A1 at 1, B at 0.
     */
    private void collect(TOCTree node, int depth) {
        for (TOCTree sub : node.subtrees()) {
            entries.add(sub);
            depths.add(depth);
            collect(sub, depth + 1);
        }
    }

    public void selectItem(TOCTree tree) {
        selected = tree;
        // indexOf compares with equals; an entry not in the list is still recorded as selected but
        // the list does not scroll.
        int at = entries.indexOf(tree);
        if (at >= 0) {
            listView.setSelection(at);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public TOCTree getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every property is set on each call, so a recycled view shows nothing from its previous
        // entry.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        // The left padding grows by 16dp per level, so a depth 2 entry starts 48dp in.
        text.setPadding(pad * (1 + depths.get(position)), pad / 2, pad, pad / 2);
        TOCTree entry = entries.get(position);
        text.setText(entry.Text);
        // The highlight goes to the entry identical to selected, not an equal one.
        text.setTextColor(entry == selected ? Color.parseColor("#1B83DB") : Color.parseColor("#333333"));
        return text;
    }
}
