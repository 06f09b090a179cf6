/*
 * Binds a picture-viewer screen's views to a PictureViewerVariable. The variable's title goes to
 * the title bar's center text, its content goes to a text view, and its tag adapter goes to the
 * TagFlowLayout. The ViewPager is only looked up by id. Setters and observable-field callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits, clears them, and refreshes only the views whose bits are set. Instances come from
 * the static inflate and bind factories, which check the root view's layout tag first.
 */
package cn.pelrito.memory.databinding;

import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;

public class ActivityMmPicViewerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the photo_vp id to slot 4 of the bindings array, so mapBindings finds the ViewPager by
     * id rather than by a layout tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.photo_vp, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    public final androidx.viewpager.widget.ViewPager photoVp;
    @NonNull
    public final cn.pelrito.memory.main.widget.flowlayout.TagFlowLayout tagLayout;
    @NonNull
    public final com.calvemex.widget.view.CommonTitleBar titleBar;
    // variables
    @Nullable
    private cn.pelrito.memory.main.view.variable.PictureViewerVariable mPicViewer;
    /**
     * Starts with every bit set; the constructor then replaces it through invalidateAll. Bits: 0x1
     * is the tag adapter, 0x2 content, 0x4 title, 0x8 a replaced picViewer, and 0x10 a full
     * refresh.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmPicViewerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves listener slots 0 to 2, used by updateRegistration for tagAdapter, content
        // and title in that order.
        super(bindingComponent, root, 3);
        // 5 is the size of the bindings array, indices 0 through 4, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Views bound by expressions have their lookup tags cleared once found; photoVp is found
        // by id and keeps its tag.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.photoVp = (androidx.viewpager.widget.ViewPager) bindings[4];
        this.tagLayout = (cn.pelrito.memory.main.widget.flowlayout.TagFlowLayout) bindings[3];
        this.tagLayout.setTag(null);
        this.titleBar = (com.calvemex.widget.view.CommonTitleBar) bindings[1];
        this.titleBar.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views show null values if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 is in every mask in executeBindings and
                // alone forces all three views to refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 25 is the picViewer variable id
        if (25 == variableId) {
            setPicViewer((cn.pelrito.memory.main.view.variable.PictureViewerVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x8 belongs to all three masks, so replacing the variable rereads and re-registers every
     * field. Passing null clears the text, the adapter and the title on the next pass.
     */
    public void setPicViewer(@Nullable cn.pelrito.memory.main.view.variable.PictureViewerVariable PicViewer) {
        this.mPicViewer = PicViewer;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public cn.pelrito.memory.main.view.variable.PictureViewerVariable getPicViewer() {
        return mPicViewer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. An unknown slot returns false,
        // which reports that nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangePicViewerTagAdapter((android.databinding.ObservableField<cn.pelrito.memory.main.adapter.TalkTagAdapter>) object, fieldId);
            case 1 :
                return onChangePicViewerContent((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePicViewerTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePicViewerTagAdapter(android.databinding.ObservableField<cn.pelrito.memory.main.adapter.TalkTagAdapter> object, int fieldId) {
        // Only a fieldId of 0 sets the adapter bit 0x1; any other id is ignored and returns false,
        // so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePicViewerContent(android.databinding.ObservableField<java.lang.String> content, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePicViewerTitle(android.databinding.ObservableField<java.lang.String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<cn.pelrito.memory.main.adapter.TalkTagAdapter> picViewerTagAdapter = null;
        android.databinding.ObservableField<java.lang.String> picViewerContent = null;
        android.databinding.ObservableField<java.lang.String> picViewerTitle = null;
        java.lang.String contentGet = null;
        java.lang.String titleGet = null;
        cn.pelrito.memory.main.adapter.TalkTagAdapter tagAdapterGet = null;
        cn.pelrito.memory.main.view.variable.PictureViewerVariable picViewer = mPicViewer;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the adapter bit plus the variable and full-refresh bits. For example, a
            // content change sets only 0x2, and 0x2 & 0x19 is 0, so the adapter is left alone.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read picViewer.tagAdapter
                    picViewerTagAdapter = null;
                    // read picViewer.tagAdapter.get()
                    tagAdapterGet = null;

                // Registering slot 0 again on each pass moves the listener to the current
                // variable's field. When the variable or field is null, the slot is left unwatched
                // and the adapter becomes null.
                if (picViewer != null) {
                    // read picViewer.tagAdapter
                    picViewerTagAdapter = picViewer.tagAdapter;
                }
                    // read ObservableField defined in parent
                    updateRegistration(0, picViewerTagAdapter);

                if (picViewerTagAdapter != null) {
                    // read picViewer.tagAdapter.get()
                    tagAdapterGet = picViewerTagAdapter.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    // read picViewer.content
                    picViewerContent = null;
                    // read picViewer.content.get()
                    contentGet = null;

                if (picViewer != null) {
                    // read picViewer.content
                    picViewerContent = picViewer.content;
                }
                    // read ObservableField defined in parent
                    updateRegistration(1, picViewerContent);

                if (picViewerContent != null) {
                    // read picViewer.content.get()
                    contentGet = picViewerContent.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read picViewer.title
                    picViewerTitle = null;
                    // read picViewer.title.get()
                    titleGet = null;

                if (picViewer != null) {
                    // read picViewer.title
                    picViewerTitle = picViewer.title;
                }
                    // read ObservableField defined in parent
                    updateRegistration(2, picViewerTitle);

                if (picViewerTitle != null) {
                    // read picViewer.title.get()
                    titleGet = picViewerTitle.get();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // contentGet is null when either the variable or its content field is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, contentGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.tagLayout.setAdapter(tagAdapterGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The title is pushed through the title bar's own setter, with null when there is no
            // variable or title field.
            this.titleBar.setCenterText(titleGet);
        }
    }
    @NonNull
    public static ActivityMmPicViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmPicViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityMmPicViewerBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_pic_viewer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmPicViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmPicViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout-tag check applies here
        // too.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_pic_viewer, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmPicViewerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmPicViewerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other view, including one with no tag, throws
        // instead of being bound with the wrong slot layout.
        if (!"layout/activity_mm_pic_viewer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmPicViewerBinding(bindingComponent, view);
    }
}
