/*
 * Binds a classification title row: a layout with one text view that shows a TagTalk's name and
 * passes taps to a ClassifyAdapter. setTagTalk and setAdapter each store their value, set a bit in
 * mDirtyFlags and request a rebind. executeBindings refreshes the text only when the TagTalk bit
 * or the full-refresh bit 4 is set. Clicks go through one shared callback to
 * _internalCallbackOnClick, which hands the current TagTalk to the adapter's onTitleClick.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.main.adapter.ClassifyAdapter;
import cn.pelrito.memory.main.entity.TagTalk;

import com.drarorel.android.nlc.R;

public class ItemMmClassifyTitleBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    /**
     * Built once with source id 1 and attached to the text view on a full refresh; it calls back
     * into _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback13;
    /**
     * The bits are 1 for the adapter, 2 for the TagTalk and 4 for a full refresh; all access holds
     * the lock.
     */
    private long mDirtyFlags;
    private ClassifyAdapter mAdapter;
    private TagTalk mTagTalk;

    public ItemMmClassifyTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.setRootTag(root);
        this.mCallback13 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Id 1 goes to setAdapter and id 34 to setTagTalk; any other id stores nothing and returns
     * false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setAdapter((ClassifyAdapter) variable);
        } else if (34 == variableId) {
            this.setTagTalk((TagTalk) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * The adapter feeds no view, so bit 1 passes neither mask 6 nor mask 4. A new adapter changes
     * behaviour only through later clicks.
     */
    public void setAdapter(ClassifyAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public ClassifyAdapter getAdapter() {
        return this.mAdapter;
    }

    public void setTagTalk(TagTalk TagTalk) {
        this.mTagTalk = TagTalk;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(34);
        super.requestRebind();
    }

    public TagTalk getTagTalk() {
        return this.mTagTalk;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String talkName = null;
        TagTalk TagTalk = this.mTagTalk;
        // Mask 6 covers the TagTalk bit 2 and the refresh bit 4. A null TagTalk leaves the name
        // null, and that null is still passed to the text view.
        if ((6L & dirtyFlags) != 0L && TagTalk != null) {
            talkName = TagTalk.name;
        }

        if ((6L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, talkName);
        }

        // For example, after setTagTalk alone the flags are 2, so 6 & 2 updates the text while 4 &
        // 2 is 0 and the unchanging listener stays in place. Only the first pass after
        // invalidateAll attaches it.
        if ((4L & dirtyFlags) != 0L) {
            this.mboundView1.setOnClickListener(this.mCallback13);
        }

    }

    /**
     * Runs on each tap of the text view, and sourceId is not read. With no adapter set the tap is
     * dropped; otherwise onTitleClick receives the TagTalk current at tap time, which may be null.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ClassifyAdapter adapter = this.mAdapter;
        TagTalk tagTalk = this.mTagTalk;
        boolean adapterNotNull = false;
        if (adapter != null) {
            adapterNotNull = true;
        }

        if (adapterNotNull) {
            adapter.onTitleClick(tagTalk);
        }

    }

    public static ItemMmClassifyTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmClassifyTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemMmClassifyTitleBinding) DataBindingUtil.inflate(inflater, R.layout.item_mm_classify_title, root, attachToRoot, bindingComponent);
    }

    public static ItemMmClassifyTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmClassifyTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_classify_title, null, false), bindingComponent);
    }

    public static ItemMmClassifyTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException reporting the actual tag unless the view's tag is exactly the
     * marker string, a null tag included.
     */
    public static ItemMmClassifyTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_mm_classify_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemMmClassifyTitleBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
