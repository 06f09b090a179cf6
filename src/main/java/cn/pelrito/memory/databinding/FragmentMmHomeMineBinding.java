/*
 * Wraps the inflated "mine" home layout and exposes its tab strip, pager, mark view and three add
 * controls as public fields, so callers need no view lookups. The inflate overloads either go
 * through DataBindingUtil or inflate the view and pass it to bind, which checks the root's tag
 * before constructing. The constructor pulls each view from the array that mapBindings fills using
 * the id-to-slot table in the static block. No variables or observables are bound, so a rebind
 * only clears the single dirty bit.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FragmentMmHomeMineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final View markView;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TabLayout mineTab;
    @NonNull
    public final ViewPager mineVp;
    @NonNull
    public final ImageView newAddImg;
    @NonNull
    public final TextView newPicImg;
    @NonNull
    public final TextView newVideoImg;
    /**
     * Bit 1 is the only pending marker; the constructor's -1 is replaced by 1 in invalidateAll and
     * reset to 0 when bindings execute.
     */
    private long mDirtyFlags;

    public void invalidateAll() {
        synchronized(this) {
            // Marking bit 1 makes hasPendingBindings report true until requestRebind leads to
            // executeBindings.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Reports true for any variable id while storing nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to evaluate, executing bindings only resets the flag that
     * hasPendingBindings reads.
     */
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentMmHomeMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmHomeMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate picks the binding class from the layout resource, and the cast
        // relies on that resource mapping to this class.
        return (FragmentMmHomeMineBinding)DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_home_mine, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmHomeMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmHomeMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false leaves the view detached; bind then
        // checks its tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_home_mine, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmHomeMineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmHomeMineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or no tag, raises a RuntimeException here instead of a cast failure or
        // wrong views later.
        if (!"layout/fragment_mm_home_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentMmHomeMineBinding(bindingComponent, view);
        }
    }

    public FragmentMmHomeMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observable fields are declared, so onFieldChange is never consulted for this
        // layout.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots: slot 0 is the root, and slots 1 to 6 are filled from the id table in the
        // static block.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.markView = (View)bindings[3];
        this.mboundView0 = (RelativeLayout)bindings[0];
        // The root's layout tag is cleared once mapped; setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag((Object)null);
        this.mineTab = (TabLayout)bindings[1];
        this.mineVp = (ViewPager)bindings[2];
        this.newAddImg = (ImageView)bindings[4];
        this.newPicImg = (TextView)bindings[5];
        this.newVideoImg = (TextView)bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        // Keys are view ids, values are the array slots the constructor reads; the ids come from
        // two R classes, so both resource packages must define them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.pelrito.memory.R.id.mine_tab, 1);
        sViewsWithIds.put(cn.pelrito.memory.R.id.mine_vp, 2);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.mark_view, 3);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_add_img, 4);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_pic_img, 5);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.new_video_img, 6);
    }
}
