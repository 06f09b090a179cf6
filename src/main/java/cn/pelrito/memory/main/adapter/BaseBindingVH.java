package cn.pelrito.memory.main.adapter;

import android.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that keeps the binding of its layout.
 */
public class BaseBindingVH<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final B mBinding;

    public BaseBindingVH(B binding) {
        // The row's view is the binding's root, so the holder and binding stay paired for as long
        // as the row exists.
        super(binding.getRoot());
        this.mBinding = binding;
    }

    public B getBinding() {
        return mBinding;
    }
}
