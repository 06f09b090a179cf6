/*
 * Holds the views of a download screen, namely its root, a title bar and a recycler view, with no
 * variables or observed fields. A bind pass therefore has nothing to write, and only clears the
 * single flag set by invalidateAll. Inflating or binding goes through the same root-tag check as
 * the other layouts.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmMyDownloadBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The title bar and recycler view fill slots 1 and 2; slot 0 is the root.
    sViewsWithIds.put(cn.pelrito.memory.R.id.title_bar, 1);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.recycler_view, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  public final CommonTitleBar titleBar;

  private long mDirtyFlags = -1L;

  public ActivityMmMyDownloadBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observable fields can be registered, because nothing in this layout is bound to data.
    super(bindingComponent, root, 0);
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView = (RecyclerView) bindings[2];
    this.titleBar = (CommonTitleBar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough, since full invalidation is the only state this binding tracks.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are registered, so no field change ever triggers a rebind.
    return false;
  }
  @Override
  protected void executeBindings() {
    // With no views to update, clearing the flag is all it takes for hasPendingBindings to return
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ActivityMmMyDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmMyDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMmMyDownloadBinding)DataBindingUtil.<ActivityMmMyDownloadBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_my_download, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMmMyDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmMyDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_my_download, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityMmMyDownloadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmMyDownloadBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; any other view throws a RuntimeException.
    if ("layout/activity_mm_my_download_0".equals(view.getTag())) {
      return new ActivityMmMyDownloadBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
