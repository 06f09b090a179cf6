/*
 * Connects the insert-text screen's views to an InsertTextVariable. Its content field fills the
 * edit box and receives typed text back through an inverse listener. Its onViewClick listener is
 * attached to both the back icon and the confirm button. Each change, whether a new variable or an
 * update to either observed field, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then refreshes only the views tied to the bits it finds.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.InsertTextVariable;

public class ActivityMmInsertTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final EditText contentEdt;
    @NonNull
    public final TextView sureBtn;
    @NonNull
    public final LinearLayout titleBar;
    @Nullable
    private InsertTextVariable mVm;
    @NonNull
    private final ConstraintLayout rootLayout;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the title bar is found by id, in slot 4. Slots 1 to 3 (back icon, confirm button, edit
     * box) are bound views found by their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 4);
    }

    // Writes the edited text back into mVm.content
    private InverseBindingListener contentEdtTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Takes the box's current text. With a null mVm or a null content field, the text is
            // discarded.
            String contentGet = TextViewBindingAdapter.getTextString(contentEdt);
            // localize variables for thread safety
            // mVm != null
            boolean mVmJavaLangObjectNull = false;
            // mVm.content
            ObservableField<String> mVmContent = null;
            // mVm.content != null
            boolean mVmContentJavaLangObjectNull = false;
            // mVm
            InsertTextVariable mVm = ActivityMmInsertTextBinding.this.mVm;



            mVmJavaLangObjectNull = (mVm) != (null);
            if (mVmJavaLangObjectNull) {


                mVmContent = mVm.content;

                mVmContentJavaLangObjectNull = (mVmContent) != (null);
                if (mVmContentJavaLangObjectNull) {




                    // This set fires onChangeVmContent, marking bit 0x2 for the next rebind.
                    mVmContent.set(((String) (contentGet)));
                }
            }
        }
    };

    /**
     * Replaced by 0x8 in the constructor's invalidateAll before the first rebind.
     */
    private long mDirtyFlags = -1;

    public ActivityMmInsertTextBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable fields: local id 0 is onViewClick and 1 is content, the same ids used in
        // onFieldChange and updateRegistration.
        super(bindingComponent, root, 2);
        // Five slots: root 0, back icon 1, confirm button 2, edit box 3 and title bar 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backIv = (ImageView) bindings[1];
        this.backIv.setTag(null);
        this.contentEdt = (EditText) bindings[3];
        this.contentEdt.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sureBtn = (TextView) bindings[2];
        this.sureBtn.setTag(null);
        this.titleBar = (LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both masks below, so a full refresh sets the listeners and the text and
            // also attaches the text watcher.
            mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 44 is accepted. Any other id leaves mVm untouched and returns false.
        if (44 == variableId) {
            setVm((InsertTextVariable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable InsertTextVariable Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 belongs to both 0xd and 0xe, so replacing mVm refreshes the listeners and
            // the text in one pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Nullable
    public InsertTextVariable getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local id given to updateRegistration: 0 for onViewClick, 1 for
        // content. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmOnViewClick((ObservableField<View.OnClickListener>) object, fieldId);
            case 1 :
                return onChangeVmContent((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmOnViewClick(ObservableField<View.OnClickListener> VmOnViewClick, int fieldId) {
        // Field id 0 is the whole-value change of the ObservableField and marks 0x1. Any other id
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmContent(ObservableField<String> VmContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under one lock, so a change arriving mid-pass sets new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mVm.onViewClick.get()
        View.OnClickListener mVmOnViewClickGet = null;
        // mVm
        InsertTextVariable mVm = this.mVm;
        // mVm.onViewClick
        ObservableField<View.OnClickListener> mVmOnViewClick = null;
        // mVm != null
        boolean mVmJavaLangObjectNull = false;
        // mVm.content.get()
        String mVmContentGet = null;
        // mVm.content
        ObservableField<String> mVmContent = null;

        // 0xd is onViewClick (0x1), vm (0x4) and full refresh (0x8).
        if ((dirtyFlags & 0xdL) != 0) {



                mVmJavaLangObjectNull = (mVm) != (null);
                if (mVmJavaLangObjectNull) {


                    mVmOnViewClick = mVm.onViewClick;
                }
                // Registers onViewClick under id 0 so its later changes reach onFieldChange. A
                // null argument drops any previous registration.
                updateRegistration(0, mVmOnViewClick);


                if (mVmOnViewClick != null) {
                    mVmOnViewClickGet = mVmOnViewClick.get();
                }
        }
        // 0xe is content (0x2), vm and full refresh. For example, after typing the flags become
        // 0x2, so only this block and the setText below run, and the listeners are left alone.
        if ((dirtyFlags & 0xeL) != 0) {



                if (mVm != null) {
                    // read mVm.content
                    mVmContent = mVm.content;
                }
                updateRegistration(1, mVmContent);


                if (mVmContent != null) {
                    // read mVm.content.get()
                    mVmContentGet = mVmContent.get();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both views share one listener object; its onClick receives the view that was
            // clicked. A null value removes the listener from both.
            this.backIv.setOnClickListener(mVmOnViewClickGet);
            this.sureBtn.setOnClickListener(mVmOnViewClickGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Receives null when mVm or its content field is null.
            TextViewBindingAdapter.setText(this.contentEdt, mVmContentGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on bit 0x8, so contentEdtTextAttrChanged is hooked up on a full
            // refresh rather than on each content change.
            TextViewBindingAdapter.setTextWatcher(this.contentEdt, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, contentEdtTextAttrChanged);
        }
    }
    @NonNull
    public static ActivityMmInsertTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInsertTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmInsertTextBinding)DataBindingUtil.<ActivityMmInsertTextBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_insert_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmInsertTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInsertTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and goes through bind, so the tag check still runs.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_insert_text, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmInsertTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInsertTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view lacking this layout's tag makes bind throw, so no binding is built over a
        // different hierarchy.
        if (!"layout/activity_mm_insert_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmInsertTextBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): vm.onViewClick
        flag 1 (0x2L): vm.content
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
