/*
 * Wraps an inflated activity_mm_about_memory view tree and exposes its title bar and text view as
 * final fields. All invalidate and rebind bookkeeping comes from ViewsOnlyBinding, so the object
 * is usable as soon as the constructor returns.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Binding with no variables; it only exposes the views of activity_mm_about_memory by id.
 */
public class ActivityMmAboutMemoryBinding extends ViewsOnlyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the array indices the constructor reads; slot 0 is the root.
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.title_bar, 1);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.about_memory_tv, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView aboutMemoryTv;

  public ActivityMmAboutMemoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // 3 is the slot count: the root plus two id-mapped views, so bindings has indices 0 to 2.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the plain tag that mapBindings used to find the root; setRootTag then records this
    // binding on the view.
    this.mboundView0.setTag(null);
    this.titleBar = (CommonTitleBar) bindings[1];
    this.aboutMemoryTv = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }
}
