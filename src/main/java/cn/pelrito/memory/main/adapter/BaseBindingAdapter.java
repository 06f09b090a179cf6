/*
 * Binds a list of items to rows of one data-binding layout in a RecyclerView. Each new row is
 * inflated with DataBindingUtil into a BaseBindingVH. On every bind, the row gets its item, its
 * position and all registered presenters. Then bindExtraVariable lets a subclass add more, and
 * executePendingBindings applies them at once. Changes to presenters or data redraw every row
 * through notifyDataSetChanged.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelrito.memory.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows inflate one binding layout: each row's item goes to the binding variable
 * variableId, and every item presenter set goes to its own variable.
 */
public class BaseBindingAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindingVH<B>> {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    private final int mVariableId;
    /**
     * Presenters keyed by binding variable id; a second presenter put under the same id replaces
     * the first.
     */
    private final SparseArray<Object> mItemPresenters = new SparseArray<>();

    public BaseBindingAdapter(Context context, List<T> datas, int layoutId, int variableId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
        this.mVariableId = variableId;
    }

    @Override
    public BaseBindingVH<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), mLayoutId, parent, false);
        BaseBindingVH<B> holder = new BaseBindingVH<>(binding);
        onCreateViewHolder(holder);
        return holder;
    }

    /**
     * Called once for each new row, before it is bound.
     */
    public void onCreateViewHolder(BaseBindingVH<B> holder) {
    }

    @Override
    public void onBindViewHolder(BaseBindingVH<B> holder, int position) {
        B binding = holder.getBinding();
        binding.setVariable(mVariableId, mDatas.get(position));
        // Every row also gets its index under BR.position, whatever layout is used.
        binding.setVariable(BR.position, position);
        for (int i = 0; i < mItemPresenters.size(); i++) {
            binding.setVariable(mItemPresenters.keyAt(i), mItemPresenters.valueAt(i));
        }
        bindExtraVariable(holder, position);
        // Applies the variables now rather than on the next frame, so the row is laid out with its
        // new content.
        binding.executePendingBindings();
    }

    /**
     * Binds what a row needs besides its item and the presenters.
     */
    public void bindExtraVariable(BaseBindingVH<B> holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setItemPresenter(int variableId, Object presenter) {
        mItemPresenters.put(variableId, presenter);
        notifyDataSetChanged();
    }

    public void setItemPresenter(Object presenter) {
        setItemPresenter(BR.presenter, presenter);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The list from the constructor or setDatas is held as given, so addAll here also grows the
     * caller's list. A null list is first replaced by a new one, and a null batch only triggers a
     * redraw.
     */
    public void addDatas(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
