/*
 * Binds a list of photo resources to a CirculatoryViewPager that is the layout's root.
 * setPhotoResources stores the list, sets flag 0 and requests a rebind. executeBindings then
 * passes the list to setRegionAdData, and on the pass after invalidateAll it also calls
 * setPoint(false). The static inflate and bind methods create the binding, and bind rejects a view
 * without this layout's tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.widget.CirculatoryViewPager;

import java.util.List;

public class MmStubImgsVpBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is located by id; the root pager is the only view.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final CirculatoryViewPager circulatorVp;
    // variables
    private List mPhotoResources;
    private long mDirtyFlags = -1;

    public MmStubImgsVpBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots; the list is a plain variable, not an observable.
        super(bindingComponent, root, 0);
        // One slot, holding the root pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.circulatorVp = (CirculatoryViewPager) bindings[0];
        this.circulatorVp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x2 is flag 1, the invalidate bit. It selects both the setPoint call and the
                    // data push, because the 0x3 mask includes it.
                    mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23 is the photoResources variable id, also passed to notifyPropertyChanged; other ids
        // return false.
        if (23 == variableId) {
            setPhotoResources((List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any List, including null, is stored as given and passed to the pager on the next pass; flag
     * 0 (0x1) marks it changed.
     */
    public void setPhotoResources(@Nullable List PhotoResources) {
        this.mPhotoResources = PhotoResources;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Nullable
    public List getPhotoResources() {
        return mPhotoResources;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so changes inside the list trigger no rebind; only calling
        // setPhotoResources again does.
        switch (localFieldId) {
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
        // The list is read after the flags are snapshotted, so the pass pushes the latest stored
        // value.
        List photoResourcesGet = mPhotoResources;
        // Only the invalidate bit triggers setPoint(false), so a pass caused by setPhotoResources
        // alone (flags 0x1) skips it.
        if ((dirtyFlags & 0x2L) != 0) {

            this.circulatorVp.setPoint(false);
        }
        // For example, the constructor's pass has flags 0x2 and pushes the list, which is still
        // null unless it has been set, while a later setPhotoResources pass has flags 0x1 and
        // pushes the new list.
        if ((dirtyFlags & 0x3L) != 0) {

            this.circulatorVp.setRegionAdData(photoResourcesGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): photoResources
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static MmStubImgsVpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmStubImgsVpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MmStubImgsVpBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mm_stub_imgs_vp, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MmStubImgsVpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmStubImgsVpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent, then binds the root pager.
        return bind(inflater.inflate(R.layout.mm_stub_imgs_vp, null, false), bindingComponent);
    }

    @NonNull
    public static MmStubImgsVpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmStubImgsVpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than this layout's tag throws a RuntimeException that shows the tag found.
        if (!"layout/mm_stub_imgs_vp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MmStubImgsVpBinding(bindingComponent, view);
    }
}
