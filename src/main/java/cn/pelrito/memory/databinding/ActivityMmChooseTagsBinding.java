/*
 * Binds the choose-tags activity layout. The constructor places the root LinearLayout, the title
 * bar, the tab layout and the view pager into fields. The static inflate and bind methods are the
 * ways to get an instance. No variables or observable fields are declared, so the dirty-flag cycle
 * only records that the first pass ran: invalidateAll sets bit 0x1, and executeBindings clears the
 * flags without touching any view.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelrito.memory.R;

import com.androidkun.xtablayout.XTabLayout;
import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmChooseTagsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is the root,
     * so the three ids take slots 1 to 3, and the array size 4 passed in the constructor must
     * cover the highest slot.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_bar, 1);
        viewsWithIds.put(R.id.tab_layout, 2);
        viewsWithIds.put(R.id.view_pager, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XTabLayout tabLayout;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs; only executeBindings brings it back to zero.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmChooseTagsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 0, is the number of observable local fields this binding watches.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag on the root once it has been captured; setRootTag below then ties
        // this binding to the root view.
        this.rootLayout.setTag(null);
        this.tabLayout = (XTabLayout) bindings[2];
        this.titleBar = (CommonTitleBar) bindings[1];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, since there is no expression to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityMmChooseTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmChooseTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmChooseTagsBinding)DataBindingUtil.<ActivityMmChooseTagsBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_choose_tags, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmChooseTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmChooseTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the view gets no layout params from a container and is
        // attached nowhere.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_choose_tags, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmChooseTagsBinding bind(@NonNull View view){
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmChooseTagsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout, for example one inflated from
        // another layout, before any of its children are cast.
        if (!"layout/activity_mm_choose_tags_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmChooseTagsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end
    */
}
