/*
 * Wraps an inflated item_mm_sort_type row and exposes its condition TextView as a final field. It
 * has no variables; ViewsOnlyBinding supplies the rebind bookkeeping.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

/**
 * Binding with no variables; it only exposes the views of item_mm_sort_type by id.
 */
public class ItemMmSortTypeBinding extends ViewsOnlyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 must match the constructor's bindings[1] read and stay below the count of 2.
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.condition_tv, 1);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  public final TextView conditionTv;

  public ItemMmSortTypeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // 2 slots: the root LinearLayout at 0 and condition_tv at 1.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.conditionTv = (TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }
}
