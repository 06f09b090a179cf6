package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;

/**
 * Binds an icon and a caption for an empty state. Dirty bits: 0x1 means the image changed, 0x2 the
 * text, and 0x4 is a full refresh that redraws both.
 */
public class IncludeMmEmptyWithIconBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView emptyImg;
    public final TextView emptyTv;
    private Drawable mImg;
    private String mText;
    /**
     * Starts with every bit set. The constructor's invalidateAll() replaces this with 0x4 before
     * any pass can run.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public IncludeMmEmptyWithIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views are captured: index 0 is the root LinearLayout, 1 the image and 2 the
        // caption.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyImg = (ImageView) bindings[1];
        this.emptyImg.setTag(null);
        this.emptyTv = (TextView) bindings[2];
        this.emptyTv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x4 alone already reaches both views through the
            // 0x5 and 0x6 masks.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this layout's own flags count, since it contains no included layouts.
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
        // These ids must match the ones the setters pass to notifyPropertyChanged(). An unknown id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (14 == variableId) {
            setImg((Drawable) variable);
        } else if (38 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setImg(Drawable Img) {
        this.mImg = Img;
        synchronized (this) {
            // The field is written before the bit is set under the lock, so a pass that sees the
            // bit also sees the new drawable.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public Drawable getImg() {
        return mImg;
    }

    public void setText(String Text) {
        this.mText = Text;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so outside notifications never mark anything dirty.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared under the same lock the setters use. A setter racing this pass
        // sets its bit again and schedules another pass, so the change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable Img = mImg;
        String Text = mText;

        // 0x5 is the image bit or the full-refresh bit. For example, after setText() alone the
        // flags are 0x2, 0x2 & 0x5 is 0, and the image is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setImgRes(this.emptyImg, Img);
        }
        // 0x6 is the text bit or the full-refresh bit, so the first pass always writes the
        // caption, even when it is null.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.emptyTv, Text);
        }
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param root       An optional view hierarchy to search for components.
     * @param attachToRoot true to attach the new View to the root ViewGroup, or false otherwise.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmEmptyWithIconBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param root       An optional view hierarchy to search for components.
     * @param attachToRoot true to attach the new View to the root ViewGroup, or false otherwise.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmEmptyWithIconBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.<IncludeMmEmptyWithIconBinding>inflate(inflater, R.layout.include_mm_empty_with_icon, root, attachToRoot, component);
    }

    // default component helpers
    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmEmptyWithIconBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static IncludeMmEmptyWithIconBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.include_mm_empty_with_icon, null, false), component);
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @return A new instance of this class.
     */
    public static IncludeMmEmptyWithIconBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @param component  The DataBindingComponent or null.
     * @return A new instance of this class.
     */
    public static IncludeMmEmptyWithIconBinding bind(View view, DataBindingComponent component) {
        // The root must still carry the tag its layout gives it. The constructor clears the tag on
        // bindings[0], so a view that has already been bound fails this check.
        if (!"layout/include_mm_empty_with_icon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeMmEmptyWithIconBinding(component, view);
    }

}
