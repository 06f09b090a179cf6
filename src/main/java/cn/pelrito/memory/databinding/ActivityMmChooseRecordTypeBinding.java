package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding with no variables; it only exposes the views of activity_mm_choose_record_type by id.
 */
public class ActivityMmChooseRecordTypeBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.back_img, 1);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.record_video_tv, 2);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.record_voice_tv, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView recordVideoTv;

  @NonNull
  public final TextView recordVoiceTv;

  private long mDirtyFlags = -1L;

  public ActivityMmChooseRecordTypeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.backImg = (ImageView) bindings[1];
    this.recordVideoTv = (TextView) bindings[2];
    this.recordVoiceTv = (TextView) bindings[3];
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
  public static ActivityMmChooseRecordTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmChooseRecordTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityMmChooseRecordTypeBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_choose_record_type, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMmChooseRecordTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmChooseRecordTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_choose_record_type, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityMmChooseRecordTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmChooseRecordTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if ("layout/activity_mm_choose_record_type_0".equals(view.getTag())) {
      return new ActivityMmChooseRecordTypeBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
