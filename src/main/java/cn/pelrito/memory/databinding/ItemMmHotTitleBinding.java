/*
 * Binds a section heading, copying the title of a TitleTalk into its single text view.
 * setTitleTalk stores the value, sets a dirty bit and requests a rebind. executeBindings later
 * reads and clears the bits under a lock and rewrites the text when either the title or a full
 * rebind is flagged. Instances come from the static inflate methods or from bind, which first
 * checks the root view's layout tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.main.entity.TitleTalk;

import com.drarorel.android.nlc.R;

public class ItemMmHotTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private TitleTalk mTitleTalk;
    /**
     * Bit 0x1 marks a new TitleTalk and 0x2 a full rebind. The -1 start is replaced with 0x2 by
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemMmHotTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, found by tag since no ids are mapped: the root layout at 0 and the title text
        // at 1.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is set, because the 0x3 mask in executeBindings already covers it.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 39: titleTalk
        if (39 == variableId) {
            setTitleTalk((TitleTalk) variable);
        } else {
            // Any id other than the title variable returns false, telling the caller it was not
            // applied.
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitleTalk(TitleTalk TitleTalk) {
        this.mTitleTalk = TitleTalk;
        synchronized (this) {
            // 0x1 is inside the 0x3 mask, so the next pass rewrites the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public TitleTalk getTitleTalk() {
        return mTitleTalk;
    }

    @Override
    protected void executeBindings() {
        final long DIRTY_FLAGS;
        synchronized (this) {
            // The snapshot and reset share one lock, so a setTitleTalk arriving during the pass
            // flags the next pass instead of being cleared.
            DIRTY_FLAGS = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final TitleTalk titleTalk = mTitleTalk;
        java.lang.String titleTalkTitle = null;
        // Example: the first pass after construction sees 0x2, and 0x2 & 0x3 = 2; a later
        // setTitleTalk gives 0x1, and 0x1 & 0x3 = 1. Both pass the test.
        if ((DIRTY_FLAGS & 0x3L) != 0) {
            // A null TitleTalk leaves the title null, and it is still written below, replacing the
            // previous text.
            if (titleTalk != null) {
                titleTalkTitle = titleTalk.title;
            }
        }

        if ((DIRTY_FLAGS & 0x3L) != 0) {
            // TextViewBindingAdapter receives whatever title was read, including null.
            TextViewBindingAdapter.setText(this.mboundView1, titleTalkTitle);
        }
    }

    public static ItemMmHotTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmHotTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ItemMmHotTitleBinding) DataBindingUtil.<ItemMmHotTitleBinding>inflate(inflater, R.layout.item_mm_hot_title, root, attachToRoot, component);
    }

    public static ItemMmHotTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmHotTitleBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflating with a null parent returns a detached heading whose root layout parameters are
        // not yet applied.
        return bind(inflater.inflate(R.layout.item_mm_hot_title, null, false), component);
    }

    public static ItemMmHotTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmHotTitleBinding bind(View view, DataBindingComponent component) {
        // A root view without this layout's tag throws a RuntimeException that reports the tag it
        // found.
        if (!"layout/item_mm_hot_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmHotTitleBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
