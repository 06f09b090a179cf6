/*
 * Binds a hot-talk tile: a Talk supplies an image URL and a title, and an OnTalkItemClickListener
 * receives clicks on the tile's root frame. Each setter sets its dirty bit and requests a rebind.
 * executeBindings then reads and clears the bits, refreshes the image and title when the talk or a
 * full rebind is flagged, and attaches the click listener only on a full rebind. The static
 * inflate and bind methods create instances after checking the root view's layout tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;

import com.drarorel.android.nlc.R;

/**
 * The click listener built in the constructor calls back into _internalCallbackOnClick through the
 * OnClickListener.Listener interface.
 */
public class ItemMmHotTalkBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final android.view.View.OnClickListener mCallback8;
    private Talk mTalk;
    private OnTalkItemClickListener mItemClick;
    /**
     * Bit 0x1 is the talk, 0x2 the click listener and 0x4 a full rebind. The -1 start is narrowed
     * to 0x4 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemMmHotTalkBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root frame at 0, the image at 1 and the title at 2, all found by tag
        // because sViewsWithIds is null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = ((FrameLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((ImageView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is set, since it alone reaches every branch of executeBindings.
            mDirtyFlags = 0x4L;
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
        // 35: talk, 19: itemClick
        if (35 == variableId) {
            setTalk((Talk) variable);
        } else if (19 == variableId) {
            setItemClick((OnTalkItemClickListener) variable);
        } else {
            // An unknown id yields false, so the caller can tell the variable is not part of this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setTalk(Talk Talk) {
        this.mTalk = Talk;
        synchronized (this) {
            // Bit 0x1 is inside the 0x5 mask, so the next pass reloads the image and title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public Talk getTalk() {
        return mTalk;
    }

    public void setItemClick(OnTalkItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized (this) {
            // Bit 0x2 lies outside both masks in executeBindings, so no view changes. The new
            // listener is used on the next click because the callback reads mItemClick at that
            // moment.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public OnTalkItemClickListener getItemClick() {
        return mItemClick;
    }

    @Override
    protected void executeBindings() {
        final long DIRTY_FLAGS;
        synchronized (this) {
            // Taking and resetting the flags inside one lock means a setter called mid-pass sets
            // new bits for the following pass rather than losing them.
            DIRTY_FLAGS = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final Talk talk = mTalk;
        java.lang.String _mboundView2Title = null;
        java.lang.String _mboundView1ImageUrl = null;
        // Example: after only setTalk the flags are 0x1 and 0x1 & 0x5 = 1, so the values are read;
        // after only setItemClick they are 0x2 and 0x2 & 0x5 = 0, so nothing is read. A null talk
        // leaves both values null.
        if ((DIRTY_FLAGS & 0x5L) != 0) {
            if (talk != null) {
                _mboundView2Title = talk.title;
            }
            if (talk != null) {
                _mboundView1ImageUrl = talk.imageUrl;
            }
        }

        // Runs only on a full rebind; mCallback8 never changes, so attaching it once is enough.
        if ((DIRTY_FLAGS & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((DIRTY_FLAGS & 0x5L) != 0) {
            // A placeholder drawable from the image view's context accompanies the URL, and the
            // null values from a null talk are still passed on here.
            ViewBindingAdapter.displayImageView(this.mboundView1, _mboundView1ImageUrl, AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.bg_mm_default_pic), false);
            TextViewBindingAdapter.setText(this.mboundView2, _mboundView2Title);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // talk
        final Talk talk = mTalk;
        // itemClick
        final OnTalkItemClickListener itemClick = mItemClick;
        // itemClick != null
        final boolean itemClickJavaLangObjectNull = (itemClick) != (null);

        // The talk is read at click time and passed on even when null; without a listener the
        // click is ignored.
        if (itemClickJavaLangObjectNull) {
            itemClick.onTalkItemClick(talk);
        }
    }

    public static ItemMmHotTalkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmHotTalkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ItemMmHotTalkBinding) DataBindingUtil.<ItemMmHotTalkBinding>inflate(inflater, R.layout.item_mm_hot_talk, root, attachToRoot, component);
    }

    public static ItemMmHotTalkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmHotTalkBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent, so the tile's root layout parameters are not applied until it
        // is added to a container.
        return bind(inflater.inflate(R.layout.item_mm_hot_talk, null, false), component);
    }

    public static ItemMmHotTalkBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMmHotTalkBinding bind(View view, DataBindingComponent component) {
        // A root tag other than this layout's marker throws a RuntimeException before the
        // constructor casts any view.
        if (!"layout/item_mm_hot_talk_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmHotTalkBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
