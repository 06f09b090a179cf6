/*
 * Binds one selectable tag chip: a frame holding a text view that shows a CommonConfig's name and
 * selected state. Clicks are reported back together with the row position. Setters store a value,
 * set a bit in mDirtyFlags and request a rebind. executeBindings takes and clears the bits under
 * the lock and updates the text view only when the tag bit or the full-refresh bit 8 is set. One
 * shared click callback routes taps to _internalCallbackOnClick, which reads the current tag,
 * position and listener at tap time, so changing them needs no new listener.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.listener.OnCommonItemClickListener;

import com.drarorel.android.nlc.R;

public class ItemMmChooseTagBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    /**
     * Created once with source id 1; it forwards each click on the text view to
     * _internalCallbackOnClick on this object.
     */
    private final android.view.View.OnClickListener mCallback11;
    /**
     * The bits are 1 for the tag, 2 for the position, 4 for the tag click and 8 for a full
     * refresh; every read and write holds the lock.
     */
    private long mDirtyFlags;
    private CommonConfig mTag;
    private Integer mPosition;
    private OnCommonItemClickListener mTagClick;

    public ItemMmChooseTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.setRootTag(root);
        this.mCallback11 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Variable ids 32, 26 and 33 go to the tag, position and tag-click setters; any other id
     * stores nothing and returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (32 == variableId) {
            this.setTag((CommonConfig) variable);
        } else if (26 == variableId) {
            this.setPosition((Integer) variable);
        } else if (33 == variableId) {
            this.setTagClick((OnCommonItemClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setTag(CommonConfig Tag) {
        this.mTag = Tag;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    public CommonConfig getTag() {
        return this.mTag;
    }

    /**
     * The position and the click listener are bound to no view, so their bits 2 and 4 pass neither
     * mask 9 nor mask 8 in executeBindings. They only matter when a click arrives.
     */
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public Integer getPosition() {
        return this.mPosition;
    }

    public void setTagClick(OnCommonItemClickListener TagClick) {
        this.mTagClick = TagClick;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(33);
        super.requestRebind();
    }

    public OnCommonItemClickListener getTagClick() {
        return this.mTagClick;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CommonConfig Tag = this.mTag;
        boolean tagIsSelected = false;
        String tagName = null;
        // Mask 9 covers the tag bit and the refresh bit. A null tag leaves a null name and false,
        // so the text view is given null text and shown unselected.
        if ((9L & dirtyFlags) != 0L && Tag != null) {
            tagIsSelected = Tag.isSelected;
            tagName = Tag.name;
        }

        if ((9L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, tagName);
            ViewBindingAdapter.setTextViewSelected(this.mboundView1, tagIsSelected);
        }

        // The listener is attached only on a full refresh, because the shared callback never
        // changes. For example, after setTag alone the flags are 1: 9 & 1 passes, so the text and
        // selection update, while 8 & 1 is 0, so the listener is left as is.
        if ((8L & dirtyFlags) != 0L) {
            this.mboundView1.setOnClickListener(this.mCallback11);
        }

    }

    /**
     * sourceId is not read here. Nothing happens when no listener is set; otherwise the listener
     * gets the position and the tag as they are at the moment of the tap, and either may be null.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        CommonConfig tag = this.mTag;
        Integer position = this.mPosition;
        boolean tagClickNotNull = false;
        OnCommonItemClickListener tagClick = this.mTagClick;
        if (tagClick != null) {
            tagClickNotNull = true;
        }

        if (tagClickNotNull) {
            tagClick.onItemClick(position, tag);
        }
    }

    public static ItemMmChooseTagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmChooseTagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemMmChooseTagBinding) DataBindingUtil.inflate(inflater, R.layout.item_mm_choose_tag, root, attachToRoot, bindingComponent);
    }

    public static ItemMmChooseTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmChooseTagBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_mm_choose_tag, null, false), bindingComponent);
    }

    public static ItemMmChooseTagBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException with the actual tag when the view's tag is not exactly the marker
     * string.
     */
    public static ItemMmChooseTagBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_mm_choose_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemMmChooseTagBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
