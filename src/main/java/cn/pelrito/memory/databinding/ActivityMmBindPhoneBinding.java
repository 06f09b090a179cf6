/*
 * Wraps an inflated activity_mm_bind_phone tree and exposes the title bar, the phone and code
 * inputs and the send text view as final fields. It has no variables, so every view update is left
 * to the code that holds the binding.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Binding with no variables; it only exposes the views of activity_mm_bind_phone by id.
 */
public class ActivityMmBindPhoneBinding extends ViewsOnlyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.title_bar, 1);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.phone_edit, 2);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.code_edit, 3);
    // Slots 1 to 4 plus the root at 0 give the count of 5 passed to mapBindings; adding a view
    // means raising that count too.
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.send_tv, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView sendTv;

  public ActivityMmBindPhoneBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // 5 slots: the root plus phone_edit, code_edit, send_tv and title_bar, each at the index put
    // in sViewsWithIds.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleBar = (CommonTitleBar) bindings[1];
    this.phoneEdit = (EditText) bindings[2];
    this.codeEdit = (EditText) bindings[3];
    this.sendTv = (TextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }
}
