/*
 * Wraps an inflated item_mm_suggest_problem row and exposes its question TextView and select
 * ImageView as final fields. It has no variables, so the code that holds the binding decides what
 * they show.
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
 * Binding with no variables; it only exposes the views of item_mm_suggest_problem by id.
 */
public class ItemMmSuggestProblemBinding extends ViewsOnlyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.question_tv, 1);
    // Slot 2 is cast to ImageView in the constructor, so this id must name an ImageView.
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.select_img, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  public final TextView questionTv;

  @NonNull
  public final ImageView selectImg;

  public ItemMmSuggestProblemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // 3 slots: the root at 0 and the two id-mapped views at 1 and 2.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.questionTv = (TextView) bindings[1];
    this.selectImg = (ImageView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }
}
