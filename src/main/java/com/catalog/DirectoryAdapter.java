/*
 * Binds a list of catalogue beans to item_epub_directory rows through DirectoryViewHolder.
 * Expansion is state kept on the beans themselves: a clicked node with children flips its expanded
 * flag and only its row is redrawn. The children's names then appear as indented lines inside that
 * same row, not as rows of their own. setCurrentCid sets which node's cid gets the highlight
 * colour and redraws all rows.
 */
package com.catalog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.YuanYueEpubCatalogBean;

import java.util.List;

/**
 * The EPUB chapter catalogue: one row per top-level node; the current chapter is highlighted. A
 * click on a node with children expands or collapses it, and every click is passed on with the
 * node's position.
 */
public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryViewHolder> {
    private final List<YuanYueEpubCatalogBean> items;
    private final DirectoryViewHolder.OnItemClickListener listener;
    private String currentCid;

    public DirectoryAdapter(List<YuanYueEpubCatalogBean> items, DirectoryViewHolder.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setCurrentCid(String cid) {
        currentCid = cid;
        notifyDataSetChanged();
    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epub_directory, parent, false);
        return new DirectoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DirectoryViewHolder holder, int position) {
        YuanYueEpubCatalogBean item = items.get(position);
        StringBuilder text = new StringBuilder(item.getName() == null ? "" : item.getName());
        // Children are listed only when hasChildren is 1, the node is expanded and the list is
        // non-null, each on its own line indented by four spaces.
        if (item.getHasChildren() == 1 && item.isExpanded() && item.getChildren() != null) {
            for (YuanYueEpubCatalogBean child : item.getChildren()) {
                text.append("\n    ").append(child.getName());
            }
        }
        holder.name.setText(text);
        // A null currentCid matches no row, so nothing is highlighted.
        boolean current = currentCid != null && currentCid.equals(item.getCid());
        holder.name.setTextColor(current ? Color.parseColor("#1B83DB") : Color.parseColor("#333333"));
        holder.arrow.setVisibility(item.getHasChildren() == 1 ? View.VISIBLE : View.GONE);
        // The arrow rests at 0° when collapsed and turns 90° when expanded.
        holder.arrow.setRotation(item.isExpanded() ? 90 : 0);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so it stays right
            // after rows move; NO_POSITION, for a row being removed, ignores the click.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            YuanYueEpubCatalogBean clicked = items.get(at);
            if (clicked.getHasChildren() == 1) {
                // Flipping the bean's flag and redrawing this one row is all expansion needs,
                // since the children live in the row's text.
                clicked.setExpanded(!clicked.isExpanded());
                notifyItemChanged(at);
            }
            // The listener runs on every click, after any toggle, with the adapter position.
            listener.onItemClick(at);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
