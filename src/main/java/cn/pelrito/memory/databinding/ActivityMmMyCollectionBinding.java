/*
 * Binds a collection screen in which a refresh layout holding a list and an included empty-state
 * layout take turns being visible, driven by MyCollectionVariable.emptyData. The flag bits are 0x1
 * for an emptyData change, 0x2 for a new variable and 0x4 for full invalidation. invalidateAll,
 * hasPendingBindings and executeBindings each also act on the included
 * IncludeMmEmptyWithIconBinding, so the child is reset, queried and bound along with this one.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.MyCollectionVariable;

import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityMmMyCollectionBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include table is sized to the five binding slots. It places the included layout, a child
    // of root index 0, into slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
            new String[] {"include_mm_empty_with_icon"},
            new int[] {2},
            new int[] {R.layout.include_mm_empty_with_icon});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(cn.pelrito.memory.R.id.title_bar, 3);
    sViewsWithIds.put(R.id.classify_list_view, 4);
  }

  public final RecyclerView classifyListView;

  @NonNull
  private final ConstraintLayout rootLayout;

  private final IncludeMmEmptyWithIconBinding includeEmptyBinding;

  public final SmartRefreshLayout refreshLayout;

  public final CommonTitleBar titleBar;

  private MyCollectionVariable mMyCollectionVariable;

  private long mDirtyFlags = -1L;

  public ActivityMmMyCollectionBinding(DataBindingComponent bindingComponent, View root) {
    // One observable field can be registered, the emptyData ObservableBoolean under local id 0.
    super(bindingComponent, root, 1);
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.classifyListView = (RecyclerView) bindings[4];
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.includeEmptyBinding = (IncludeMmEmptyWithIconBinding) bindings[2];
    // The included binding is registered as a child of this binding.
    setContainedBinding(this.includeEmptyBinding);
    this.refreshLayout = (SmartRefreshLayout) bindings[1];
    this.refreshLayout.setTag(null);
    this.titleBar = (CommonTitleBar) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 falls inside the 0x7 mask, so visibility is recomputed. It is also the only bit
        // that sets the empty view's image and text.
        mDirtyFlags = 0x4L;
    }
    // The child is invalidated too, so that its own views are rebound.
    includeEmptyBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Work pending in the child also counts as pending here.
    if (includeEmptyBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 20 is accepted; other ids return false.
    if (20 == variableId) {
      setMyCollectionVariable((MyCollectionVariable) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  public void setMyCollectionVariable(@Nullable MyCollectionVariable MyCollectionVariable) {
    this.mMyCollectionVariable = MyCollectionVariable;
    synchronized(this) {
      // Bit 0x2 lies within the 0x7 mask, so a new variable re-reads emptyData and re-registers
      // its listener.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Nullable
  public MyCollectionVariable getMyCollectionVariable() {
    return mMyCollectionVariable;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMyCollectionVariableEmptyData((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMyCollectionVariableEmptyData(ObservableBoolean MyCollectionVariableEmptyData, int fieldId) {
    // ObservableBoolean reports a set() with field id 0. Other ids do not mark anything dirty.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean myCollectionVariableEmptyDataGet = false;
    int rootLayoutVisibility = 0;
    cn.pelrito.memory.main.view.variable.MyCollectionVariable myCollectionVariable = mMyCollectionVariable;
    android.databinding.ObservableBoolean myCollectionVariableEmptyData = null;
    int refreshLayoutVisibility = 0;

    // Example: emptyData true makes the empty view VISIBLE and the refresh layout INVISIBLE.
    // False, or a null variable or field, makes the empty view GONE and the refresh layout
    // VISIBLE.
    if ((dirtyFlags & 0x7L) != 0) {



        if (myCollectionVariable != null) {
          // read myCollectionVariable.emptyData
          myCollectionVariableEmptyData = myCollectionVariable.emptyData;
        }
        // This is called even when the field is null, so a listener on a previous variable's
        // ObservableBoolean is replaced.
        updateRegistration(0, myCollectionVariableEmptyData);


        if (myCollectionVariableEmptyData != null) {
          // read myCollectionVariable.emptyData.get()
          myCollectionVariableEmptyDataGet = myCollectionVariableEmptyData.get();
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(myCollectionVariableEmptyDataGet) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }


        // read myCollectionVariableEmptyDataGet ? View.VISIBLE : View.GONE
        rootLayoutVisibility = (myCollectionVariableEmptyDataGet) ? View.VISIBLE : View.GONE;
        // read myCollectionVariableEmptyDataGet ? View.INVISIBLE : View.VISIBLE
        refreshLayoutVisibility = (myCollectionVariableEmptyDataGet) ? View.INVISIBLE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // rootLayoutVisibility is applied to the included layout's root, not to this binding's
      // rootLayout field.
      this.includeEmptyBinding.getRoot().setVisibility(rootLayoutVisibility);
      this.refreshLayout.setVisibility(refreshLayoutVisibility);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // The icon and message are fixed resources, so they are set only on full invalidation (0x4)
      // and not on emptyData changes.
      this.includeEmptyBinding.setImg(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_mm_black_video));
      this.includeEmptyBinding.setText(getRoot().getResources().getString(R.string.mm_empty_resource));
    }
    // This runs the child's pending bindings on every pass, including the image and text just
    // handed to it.
    executeBindingsOn(includeEmptyBinding);
  }

  @NonNull
  public static ActivityMmMyCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmMyCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMmMyCollectionBinding)DataBindingUtil.<ActivityMmMyCollectionBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_my_collection, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMmMyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_my_collection, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityMmMyCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmMyCollectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Only a root carrying this layout's tag is accepted. Any other view throws a RuntimeException
    // that names the tag found.
    if ("layout/activity_mm_my_collection_0".equals(view.getTag())) {
      return new ActivityMmMyCollectionBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
