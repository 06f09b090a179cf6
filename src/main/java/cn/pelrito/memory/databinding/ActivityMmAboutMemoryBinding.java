package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Binding with no variables; it only exposes the views of activity_mm_about_memory by id.
 */
public class ActivityMmAboutMemoryBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.title_bar, 1);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.about_memory_tv, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView aboutMemoryTv;

  private long mDirtyFlags = -1L;

  public ActivityMmAboutMemoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleBar = (CommonTitleBar) bindings[1];
    this.aboutMemoryTv = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ActivityMmAboutMemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmAboutMemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityMmAboutMemoryBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_about_memory, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMmAboutMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmAboutMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_about_memory, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityMmAboutMemoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmAboutMemoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if ("layout/activity_mm_about_memory_0".equals(view.getTag())) {
      return new ActivityMmAboutMemoryBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
