/*
 * Binds a two-button dialog layout to a CustomDialogVariable whose observable title, confirm and
 * cancel texts, click listeners and one-button switch drive the title, confirm and cancel views.
 * Replacing the dialog or changing one of its fields sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then snapshots and clears those bits, re-reads only the fields whose
 * bits are set, and moves its listeners onto the current observables. It writes only those values
 * to the views. The static inflate and bind methods create the binding, and bind rejects a view
 * whose tag is not this layout's tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.CustomDialogVariable;

public class MmDialogInvaildLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views located by id rather than by binding
     * tag; bottom_ll goes to slot 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottom_ll, 5);
    }

    /**
     * bottomLl is reached only through the id map and no expression targets it, so executeBindings
     * never touches it.
     */
    public final LinearLayout bottomLl;
    // views
    @NonNull
    private final TextView cancelTv;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView confirmTv;
    @NonNull
    private final TextView titleTv;
    @NonNull
    public final ConstraintLayout root;

    // variables
    private CustomDialogVariable mDialog;
    /**
     * Holds one bit per source, as listed in the flag mapping below; read and written only under
     * synchronized(this). The constructor's invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1;

    public MmDialogInvaildLoginBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of observable slots this binding can listen to, matching local field ids
        // 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6);
        // mapBindings fills six slots: 0 is the root, 1 to 4 are the tagged text views and
        // divider, and 5 is the id-mapped bottom_ll.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bottomLl = (LinearLayout) bindings[5];
        this.cancelTv = (TextView) bindings[1];
        // Binding tags are cleared once each view is captured; bottomLl, found by id, keeps its
        // tag.
        this.cancelTv.setTag(null);
        this.divider = (View) bindings[2];
        this.divider.setTag(null);
        this.confirmTv = (TextView) bindings[3];
        this.confirmTv.setTag(null);
        this.titleTv = (TextView) bindings[4];
        this.titleTv.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from that
        // view.
        setRootTag(root);
        // Marks everything dirty so the first pass writes every view even if setDialog is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x80 is flag 7, which is part of every mask tested in executeBindings (0xc1,
                    // 0xc2, 0xc4, 0xc8, 0xd0, 0xe0), so the next pass refreshes every bound view.
                    mDirtyFlags = 0x80L;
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
        // 7 is the dialog variable's id, the same one passed to notifyPropertyChanged; any other
        // id leaves state unchanged and returns false.
        if (7 == variableId) {
            setDialog((CustomDialogVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 6 (0x40), which every field mask includes, so all six fields are re-read and
     * re-registered against the new object. A null dialog is accepted: null texts and listeners
     * reach the views, and the cancel button and divider become visible.
     */
    public void setDialog(@Nullable CustomDialogVariable Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        // Schedules executeBindings instead of running it inline, so several changes made together
        // are applied in one pass.
        super.requestRebind();
    }
    public CustomDialogVariable getDialog() {
        return mDialog;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 confirmText, 1 cancelClick, 2
        // cancelText, 3 confirmClick, 4 isOneButton, 5 title. Unknown slots return false and
        // request no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDialogConfirmText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeDialogCancelClick((ObservableField<View.OnClickListener>) object, fieldId);
            case 2 :
                return onChangeDialogCancelText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeDialogConfirmClick((ObservableField<View.OnClickListener>) object, fieldId);
            case 4 :
                return onChangeDialogIsOneButton((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeDialogTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogConfirmText(ObservableField<String> Dialog, int fieldId) {
        // fieldId 0 is the data binding id for a whole-value change, which is what
        // ObservableField.set reports. Returning true makes the base class request a rebind; other
        // ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogCancelClick(ObservableField<View.OnClickListener> Dialog, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogCancelText(ObservableField<String> Dialog, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogConfirmClick(ObservableField<View.OnClickListener> Dialog, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets flag 4 (0x10), which drives both the cancel button's visibility and the divider's
     * visibility.
     */
    private boolean onChangeDialogIsOneButton(ObservableBoolean Dialog, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogTitle(ObservableField<String> Dialog, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving while the views are
        // being written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<java.lang.String> dialogConfirmText = null;
        java.lang.String dialogConfirmTextGet = null;
        ObservableField<android.view.View.OnClickListener> dialogCancelClick = null;
        android.view.View.OnClickListener dialogCancelClickGet = null;
        ObservableField<java.lang.String> dialogCancelText = null;
        java.lang.String dialogCancelTextGet = null;
        ObservableField<android.view.View.OnClickListener> dialogConfirmClick = null;
        android.view.View.OnClickListener dialogConfirmClickGet = null;
        ObservableBoolean dialogIsOneButton = null;
        boolean dialogIsOneButtonGet = false;
        int dialogIsOneButtonViewGONEViewVISIBLE = 0;
        ObservableField<java.lang.String> dialogTitle = null;
        java.lang.String dialogTitleGet = null;
        cn.pelrito.memory.main.view.variable.CustomDialogVariable dialog = mDialog;

        // 0xff covers flags 0 to 7, meaning any field, the dialog itself or invalidateAll.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is confirmText (0x1) plus dialog (0x40) plus invalidate (0x80). For example,
            // after confirmText.set the flags are 0x1, so only this block and the confirmTv
            // setText below run.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (dialog != null) {
                        // read Dialog.confirmText
                        dialogConfirmText = dialog.confirmText;
                    }
                    // Points slot 0's listener at the current observable, or drops it when the
                    // dialog is null, so later set() calls on that field reach onFieldChange.
                    updateRegistration(0, dialogConfirmText);

                    if (dialogConfirmText != null) {
                        dialogConfirmTextGet = dialogConfirmText.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (dialog != null) {
                        // read Dialog.cancelClick
                        dialogCancelClick = dialog.cancelClick;
                    }
                    updateRegistration(1, dialogCancelClick);

                    if (dialogCancelClick != null) {
                        dialogCancelClickGet = dialogCancelClick.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (dialog != null) {
                        // read Dialog.cancelText
                        dialogCancelText = dialog.cancelText;
                    }
                    updateRegistration(2, dialogCancelText);

                    if (dialogCancelText != null) {
                        dialogCancelTextGet = dialogCancelText.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (dialog != null) {
                        // read Dialog.confirmClick
                        dialogConfirmClick = dialog.confirmClick;
                    }
                    updateRegistration(3, dialogConfirmClick);

                    if (dialogConfirmClick != null) {
                        dialogConfirmClickGet = dialogConfirmClick.get();
                    }
            }
            // 0xd0 is isOneButton (0x10) plus dialog and invalidate; the result drives two views.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (dialog != null) {
                        // read Dialog.isOneButton
                        dialogIsOneButton = dialog.isOneButton;
                    }
                    updateRegistration(4, dialogIsOneButton);

                    if (dialogIsOneButton != null) {
                        // With a null dialog or null field, dialogIsOneButtonGet stays false, so
                        // the cancel button and divider end up VISIBLE.
                        dialogIsOneButtonGet = dialogIsOneButton.get();
                    }
                // Records the ternary's branch on the local copy: bit 9 (0x200) when true, which
                // yields GONE, and bit 8 (0x100) when false, which yields VISIBLE.
                if((dirtyFlags & 0xd0L) != 0) {
                    if(dialogIsOneButtonGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read Dialog.isOneButton ? View.GONE : View.VISIBLE
                    dialogIsOneButtonViewGONEViewVISIBLE = ((dialogIsOneButtonGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (dialog != null) {
                        // read Dialog.title
                        dialogTitle = dialog.title;
                    }
                    updateRegistration(5, dialogTitle);

                    if (dialogTitle != null) {
                        dialogTitleGet = dialogTitle.get();
                    }
            }
        }
        // Views are written only for dirty groups; a group whose mask is clear keeps its previous
        // text, listener or visibility.
        if ((dirtyFlags & 0xc4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.cancelTv, dialogCancelTextGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.cancelTv.setOnClickListener(dialogCancelClickGet);
        }
        // The cancel button and divider share one visibility value, so one-button mode hides both
        // and leaves confirmTv shown.
        if ((dirtyFlags & 0xd0L) != 0) {

            this.cancelTv.setVisibility(dialogIsOneButtonViewGONEViewVISIBLE);
            this.divider.setVisibility(dialogIsOneButtonViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmTv, dialogConfirmTextGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.confirmTv.setOnClickListener(dialogConfirmClickGet);
        }
        // 0xe0 is title (0x20) plus dialog and invalidate.
        if ((dirtyFlags & 0xe0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, dialogTitleGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Dialog.confirmText
        flag 1 (0x2L): Dialog.cancelClick
        flag 2 (0x4L): Dialog.cancelText
        flag 3 (0x8L): Dialog.confirmClick
        flag 4 (0x10L): Dialog.isOneButton
        flag 5 (0x20L): Dialog.title
        flag 6 (0x40L): Dialog
        flag 7 (0x80L): null
        flag 8 (0x100L): Dialog.isOneButton ? View.GONE : View.VISIBLE
        flag 9 (0x200L): Dialog.isOneButton ? View.GONE : View.VISIBLE
    flag mapping end*/

    @NonNull
    public static MmDialogInvaildLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmDialogInvaildLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns the
        // binding it creates for that layout.
        return (MmDialogInvaildLoginBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.mm_dialog_invaild_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MmDialogInvaildLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmDialogInvaildLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root view.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.mm_dialog_invaild_login, null, false), bindingComponent);
    }

    @NonNull
    public static MmDialogInvaildLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MmDialogInvaildLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including null, throws a
        // RuntimeException that shows the tag found.
        if (!"layout/mm_dialog_invaild_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MmDialogInvaildLoginBinding(bindingComponent, view);
    }
}
