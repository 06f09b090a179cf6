/*
 * Shows photo paths in a RecyclerView, followed by a trailing "#add_photo#" sentinel entry that
 * the item layout uses as the add button. Each bound item gets its path and a click handler.
 * Removing an entry deletes that path from the shared list and animates the removal, while an add
 * click is passed on to an outside View.OnClickListener. New paths go in at the front, which keeps
 * the sentinel last. getData returns a copy without the sentinel.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmAddPhotoBinding;

import java.util.ArrayList;
import java.util.List;

public class AddPhotosAdapter extends RecyclerView.Adapter<BaseBindingVH<ItemMmAddPhotoBinding>> {
    private Context context;
    private List<String> photoPaths;
    private View.OnClickListener onAddPhotoClickLisenter;

    public AddPhotosAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public AddPhotosAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        // A null list is replaced with a new one. Otherwise the caller's own list receives the
        // sentinel and stays shared with this adapter.
        List<String> datas = photoPaths == null ? new ArrayList<>() : photoPaths;
        datas.add("#add_photo#");
        this.photoPaths = datas;
    }

    @Override
    public BaseBindingVH<ItemMmAddPhotoBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMmAddPhotoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_mm_add_photo, parent, false);
        return new BaseBindingVH<>(binding);
    }

    @Override
    public void onBindViewHolder(BaseBindingVH<ItemMmAddPhotoBinding> holder, int position) {
        String path = this.photoPaths.get(position);
        holder.getBinding().setPhotoUrl(path);
        // A new listener is built on each bind and captures this holder, so an add click reports
        // this holder's addPhotoIv view.
        holder.getBinding().setViewClick(new OnAddPhotoItemClickListener() {
            @Override
            public void onRemoveClick(String url) {
                // The path is looked up by value rather than by the bound position, since
                // positions shift after earlier removals. indexOf returns the first equal path.
                int postion = photoPaths.indexOf(url);
                photoPaths.remove(postion);
                notifyItemRemoved(postion);
            }

            @Override
            public void onAddPhotoClick() {
                if (onAddPhotoClickLisenter != null) {
                    onAddPhotoClickLisenter.onClick(holder.getBinding().addPhotoIv);
                }
            }
        });
        holder.getBinding().executePendingBindings();
    }

    public void setOnAddPhotoClickLisenter(View.OnClickListener onAddPhotoClickLisenter) {
        this.onAddPhotoClickLisenter = onAddPhotoClickLisenter;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    public void addPath(String path) {
        // Inserting at index 0 keeps the sentinel at the end; for example [a, #add_photo#] becomes
        // [b, a, #add_photo#].
        photoPaths.add(0, path);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        List<String> datas = new ArrayList<>(photoPaths);
        // The copy loses its first entry equal to the sentinel, so callers see only the real
        // paths.
        datas.remove("#add_photo#");
        return datas;
    }

    public interface OnAddPhotoItemClickListener {
        void onRemoveClick(String url);

        void onAddPhotoClick();
    }

}
