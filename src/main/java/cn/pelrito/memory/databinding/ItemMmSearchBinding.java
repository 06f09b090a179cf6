/*
 * Keeps one search-result row's image and title in step with a Talk and forwards row clicks to an
 * OnTalkItemClickListener. Setters store a variable, OR a dirty bit and request a rebind.
 * executeBindings later snapshots and clears the flags and refreshes only what the bits call for.
 * The click listener is attached on a full rebind and reads mTalk and mPresenter at tap time, so a
 * new presenter takes effect with no view update.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;

import com.drarorel.android.nlc.R;

/**
 * Binds a Talk and an OnTalkItemClickListener to item_mm_search. talk.imageUrl fills mboundView1
 * and talk.title fills mboundView2, and a click on the root passes talk to presenter.
 */
public class ItemMmSearchBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    /**
     * Built once with source id 1 and kept for the binding's lifetime.
     */
    private final android.view.View.OnClickListener mCallback8;
    private Talk mTalk;
    private OnTalkItemClickListener mPresenter;
    /**
     * The dirty bits are 0x1 for talk, 0x2 for presenter and 0x4 for a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ItemMmSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the FrameLayout root, the image and the title. They are found by binding tags,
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
            // Assigns 0x4 rather than ORing. That bit alone refreshes the talk views and the
            // listener, and the presenter bit is read only at click time.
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
        // 35 and 27 are the ids of talk and presenter; any other id yields false.
        boolean variableSet = true;
        // 35: talk, 27: presenter
        if (35 == variableId) {
            setTalk((Talk) variable);
        } else if (27 == variableId) {
            setPresenter((OnTalkItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTalk(Talk Talk) {
        this.mTalk = Talk;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses talk's id, 35, for property-change listeners.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public Talk getTalk() {
        return mTalk;
    }

    public void setPresenter(OnTalkItemClickListener Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public OnTalkItemClickListener getPresenter() {
        return mPresenter;
    }

    @Override
    protected void executeBindings() {
        final long DIRTY_FLAGS;
        synchronized (this) {
            // Flags are copied and zeroed under the lock, so a setter that races this pass sets a
            // new bit and schedules another pass.
            DIRTY_FLAGS = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final Talk talk = mTalk;
        java.lang.String _mboundView2Title = null;
        java.lang.String _mboundView1ImageUrl = null;
        // Mask 0x5 is talk or a full rebind. After setPresenter alone, the flags are 0x2, which
        // masks to zero, so the image and title are left untouched.
        if ((DIRTY_FLAGS & 0x5L) != 0) {
            // A null talk leaves both strings null, so the title shows no text and the image
            // adapter gets a null URL.
            if (talk != null) {
                _mboundView2Title = talk.title;
            }
            if (talk != null) {
                _mboundView1ImageUrl = talk.imageUrl;
            }
        }

        if ((DIRTY_FLAGS & 0x4L) != 0) {
            // Attached only on a full rebind, which the constructor's invalidateAll always
            // schedules.
            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((DIRTY_FLAGS & 0x5L) != 0) {
            // The fallback drawable is resolved from the view's context on each bind and passed
            // with the URL and false.
            ViewBindingAdapter.displayImageView(this.mboundView1, _mboundView1ImageUrl, AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.bg_mm_default_pic), false);
            TextViewBindingAdapter.setText(this.mboundView2, _mboundView2Title);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // talk
        final Talk talk = mTalk;
        // presenter
        final OnTalkItemClickListener presenter = mPresenter;
        // presenter != null
        final boolean presenterJavaLangObjectNull = (presenter) != (null);

        // A click with no presenter does nothing; talk may be null and is passed on unchanged.
        if (presenterJavaLangObjectNull) {
            presenter.onTalkItemClick(talk);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
