package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.pelrito.memory.main.adapter.AddPhotosAdapter;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;

import com.drarorel.android.nlc.R;

/**
 * Binds one cell of a photo picker. A cell is either the add-photo placeholder or a real photo
 * with a remove button. Dirty bits: 0x1 means the listener changed, 0x2 the photo URL, and 0x4 is
 * a full refresh.
 */
public class ItemMmAddPhotoBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView addPhotoIv;
    public final ImageView ivRemove;
    private String mPhotoUrl;
    private AddPhotosAdapter.OnAddPhotoItemClickListener mViewClick;
    /**
     * Starts with every bit set. The constructor's invalidateAll() narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;

    public ItemMmAddPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views are captured: 0 root, 1 photo, 2 add button and 3 remove button.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.addPhotoIv = (ImageView) bindings[2];
        this.addPhotoIv.setTag(null);
        this.ivRemove = (ImageView) bindings[3];
        this.ivRemove.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Created before invalidateAll() so neither listener is null when the first pass attaches
        // them.
        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // These ids must match the ones the setters pass to notifyPropertyChanged(). An unknown id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (43 == variableId) {
            setViewClick((AddPhotosAdapter.OnAddPhotoItemClickListener) variable);
        } else if (24 == variableId) {
            setPhotoUrl((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewClick(AddPhotosAdapter.OnAddPhotoItemClickListener ViewClick) {
        this.mViewClick = ViewClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public AddPhotosAdapter.OnAddPhotoItemClickListener getViewClick() {
        return mViewClick;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.mPhotoUrl = PhotoUrl;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing share the setters' lock, so a URL set during this pass sets its
            // bit again and is drawn in a following pass.
            mDirtyFlags = 0;
        }
        String PhotoUrl = mPhotoUrl;
        boolean PhotoUrlEqualsAddPhoto = false;
        int PhotoUrlEqualsAddPhotoViewGONEViewVISIBLE = 0;
        int PhotoUrlEqualsAddPhotoViewVISIBLEViewGONE = 0;

        // 0x6 is the URL bit or the full-refresh bit. A change of the listener alone (0x1) redraws
        // nothing, because the callbacks read mViewClick when clicked.
        if ((dirtyFlags & 0x6L) != 0) {
            // the "add photo" placeholder item shows the add button instead of a photo
            PhotoUrlEqualsAddPhoto = TextUtils.equals(PhotoUrl, "#add_photo#");
            if ((dirtyFlags & 0x6L) != 0) {
                if (PhotoUrlEqualsAddPhoto) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read PhotoUrlEqualsAddPhoto ? View.GONE : View.VISIBLE
            PhotoUrlEqualsAddPhotoViewGONEViewVISIBLE = (PhotoUrlEqualsAddPhoto) ? (View.GONE) : (View.VISIBLE);
            // read PhotoUrlEqualsAddPhoto ? View.VISIBLE : View.GONE
            PhotoUrlEqualsAddPhotoViewVISIBLEViewGONE = (PhotoUrlEqualsAddPhoto) ? (View.VISIBLE) : (View.GONE);
        }
        // Listeners are attached once per full refresh: addPhotoIv reports source 1 and ivRemove
        // reports source 2.
        if ((dirtyFlags & 0x4L) != 0) {
            this.addPhotoIv.setOnClickListener(mCallback4);
            this.ivRemove.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.addPhotoIv.setVisibility(PhotoUrlEqualsAddPhotoViewVISIBLEViewGONE);
            this.ivRemove.setVisibility(PhotoUrlEqualsAddPhotoViewGONEViewVISIBLE);
            this.mboundView1.setVisibility(PhotoUrlEqualsAddPhotoViewGONEViewVISIBLE);
            // This still runs for the placeholder, passing the marker string to an ImageView that
            // is GONE at that point.
            ViewBindingAdapter.displayImageView(this.mboundView1, PhotoUrl, (Drawable) null, false);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            // Source 2 is the remove button. It hands over the URL read at click time, which may
            // be null.
            case 2: {
                // localize variables for thread safety
                String photoUrl = mPhotoUrl;
                boolean viewClickJavaLangObjectNull = false;
                // The listener is read once into a local so a concurrent setViewClick() cannot
                // null it between the check and the call.
                AddPhotosAdapter.OnAddPhotoItemClickListener viewClick = mViewClick;

                viewClickJavaLangObjectNull = (viewClick) != (null);
                if (viewClickJavaLangObjectNull) {
                    viewClick.onRemoveClick(photoUrl);
                }
                break;
            }
            // Source 1 is the add button, which passes no data. Without a listener both clicks are
            // ignored.
            case 1: {
                // localize variables for thread safety
                boolean viewClickJavaLangObjectNull = false;
                AddPhotosAdapter.OnAddPhotoItemClickListener viewClick = mViewClick;

                viewClickJavaLangObjectNull = (viewClick) != (null);
                if (viewClickJavaLangObjectNull) {
                    viewClick.onAddPhotoClick();
                }
                break;
            }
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
    public static ItemMmAddPhotoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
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
    public static ItemMmAddPhotoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return DataBindingUtil.<ItemMmAddPhotoBinding>inflate(inflater, R.layout.item_mm_add_photo, root, attachToRoot, component);
    }

    // default component helpers
    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @return The binding for the inflated layout.
     */
    public static ItemMmAddPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates and binds a new instance of this layout.
     *
     * @param inflater   A LayoutInflater instance to be used to inflate the View.
     * @param component  The DataBindingComponent or null.
     * @return The binding for the inflated layout.
     */
    public static ItemMmAddPhotoBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.item_mm_add_photo, null, false), component);
    }

    /**
     * Binds the given root view into an instance of this class. Throws a RuntimeException if the
     * view's tag does not match this layout.
     *
     * @param view The root View of this layout.
     * @return A new instance of this class.
     */
    public static ItemMmAddPhotoBinding bind(View view) {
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
    public static ItemMmAddPhotoBinding bind(View view, DataBindingComponent component) {
        // The view must still carry the layout's own tag. The constructor clears it on the root,
        // so binding the same view twice throws.
        if (!"layout/item_mm_add_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMmAddPhotoBinding(component, view);
    }

}
