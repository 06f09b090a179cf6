/*
 * Wraps an inflated activity_mm_choose_record_type tree and exposes a back image and two
 * record-type text views as final fields. Unlike the other activity bindings, it has no title bar.
 * ViewsOnlyBinding supplies the rebind bookkeeping.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

/**
 * Binding with no variables; it only exposes the views of activity_mm_choose_record_type by id.
 */
public class ActivityMmChooseRecordTypeBinding extends ViewsOnlyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.back_img, 1);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.record_video_tv, 2);
    // Indices 1 to 3 must match the constructor's casts: slot 1 is cast to ImageView and slots 2
    // and 3 to TextView.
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

  public ActivityMmChooseRecordTypeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Count 4 covers the root at 0 and the three id-mapped views at 1 to 3.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.backImg = (ImageView) bindings[1];
    this.recordVideoTv = (TextView) bindings[2];
    this.recordVoiceTv = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }
}
