/*
 * Connects the insert-question screen's views to an InsertBoardVariable. Its content field is
 * shown in the edit box and written back from it, and its onViewClick field supplies the confirm
 * button's click listener. Setting the variable, or a change in either observed field, sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings later snapshots and clears those bits and
 * updates only the views whose bits are set. Text the user types flows back through an inverse
 * listener into content, which in turn marks the content bit.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.InsertBoardVariable;

public class ActivityMmInsertQuestionBordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final EditText contentEdt;
    @NonNull
    public final RadioButton insertBegin;
    @NonNull
    public final RadioGroup insertChooseRg;
    @NonNull
    public final RadioButton insertCurrent;
    @NonNull
    public final RadioButton insertEnd;
    @NonNull
    public final TextView sureBtn;
    @NonNull
    public final LinearLayout titleBar;
    @Nullable
    private InsertBoardVariable mVar;
    @NonNull
    private final ConstraintLayout rootLayout;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids get slots 3 through 8. Slots 1 and 2 hold the confirm button and edit box,
     * which are found by their binding tags and cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.back_iv, 4);
        sViewsWithIds.put(R.id.insert_choose_rg, 5);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.insert_begin, 6);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.insert_current, 7);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.insert_end, 8);
    }

    // Writes the edited text back into mVar.content
    private InverseBindingListener contentEdtTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text. If mVar or its content field is null, the edit is dropped
            // and nothing is stored.
            String contentGet = TextViewBindingAdapter.getTextString(contentEdt);
            // localize variables for thread safety
            // mVar
            InsertBoardVariable mVar = ActivityMmInsertQuestionBordBinding.this.mVar;
            // mVar != null
            boolean mVarJavaLangObjectNull = false;
            // mVar.content
            ObservableField<String> mVarContent = null;
            // mVar.content != null
            boolean mVarContentJavaLangObjectNull = false;



            mVarJavaLangObjectNull = (mVar) != (null);
            if (mVarJavaLangObjectNull) {


                mVarContent = mVar.content;

                mVarContentJavaLangObjectNull = (mVarContent) != (null);
                if (mVarContentJavaLangObjectNull) {




                    // Setting content fires onChangeVarContent, which marks bit 0x1, so the next
                    // rebind writes this same text back into the box.
                    mVarContent.set(((String) (contentGet)));
                }
            }
        }
    };

    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x8 before any
     * rebind.
     */
    private long mDirtyFlags = -1;

    public ActivityMmInsertQuestionBordBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 counts the observable fields this binding can register: local id 0 for content and
        // 1 for onViewClick, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Nine slots: root 0, confirm button 1, edit box 2 and the six id-mapped views 3 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.backIv = (ImageView) bindings[4];
        this.contentEdt = (EditText) bindings[2];
        this.contentEdt.setTag(null);
        this.insertBegin = (RadioButton) bindings[6];
        this.insertChooseRg = (RadioGroup) bindings[5];
        this.insertCurrent = (RadioButton) bindings[7];
        this.insertEnd = (RadioButton) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sureBtn = (TextView) bindings[1];
        this.sureBtn.setTag(null);
        this.titleBar = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit. It is part of both masks, 0xd and 0xe, in
            // executeBindings, so every bound view is set, and it alone attaches the text watcher.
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
        // Only id 41 is accepted. For any other id nothing is stored and false is returned.
        if (41 == variableId) {
            setVar((InsertBoardVariable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVar(@Nullable InsertBoardVariable Var) {
        // Bit 0x4 dirties both read paths, so a new variable, or null, refreshes the text and the
        // click listener together.
        this.mVar = Var;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged informs listeners on this binding of the new variable.
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Nullable
    public InsertBoardVariable getVar() {
        return mVar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids come from the updateRegistration calls in executeBindings: 0 for content and 1
        // for onViewClick. An unknown id returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVarContent((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeVarOnViewClick((ObservableField<View.OnClickListener>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVarContent(ObservableField<String> VarContent, int fieldId) {
        // Only field id 0, a change of the whole value, marks bit 0x1. Other ids return false.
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
    private boolean onChangeVarOnViewClick(ObservableField<View.OnClickListener> VarOnViewClick, int fieldId) {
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
        // Reading and clearing the flags under the lock means changes that arrive during this pass
        // set fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mVar
        InsertBoardVariable mVar = this.mVar;
        // mVar.onViewClick
        ObservableField<View.OnClickListener> mVarOnViewClick = null;
        // mVar.onViewClick.get()
        View.OnClickListener mVarOnViewClickGet = null;
        // mVar != null
        boolean mVarJavaLangObjectNull = false;
        // mVar.content.get()
        String mVarContentGet = null;
        // mVar.content
        ObservableField<String> mVarContent = null;

        // 0xe is onViewClick (0x2), var (0x4) and full refresh (0x8). A content change alone (0x1)
        // skips this block and leaves the listener as it was.
        if ((dirtyFlags & 0xeL) != 0) {



                mVarJavaLangObjectNull = (mVar) != (null);
                if (mVarJavaLangObjectNull) {


                    mVarOnViewClick = mVar.onViewClick;
                }
                // Registering under id 1 makes later changes to onViewClick reach onFieldChange.
                // Passing null when mVar is null drops the earlier registration.
                updateRegistration(1, mVarOnViewClick);


                if (mVarOnViewClick != null) {
                    mVarOnViewClickGet = mVarOnViewClick.get();
                }
        }
        // 0xd is content (0x1), var and full refresh. For example, after setVar the flags are 0x4,
        // so both 0xd and 0xe match and both blocks run.
        if ((dirtyFlags & 0xdL) != 0) {



                if (mVar != null) {
                    // read mVar.content
                    mVarContent = mVar.content;
                }
                updateRegistration(0, mVarContent);


                if (mVarContent != null) {
                    // read mVar.content.get()
                    mVarContentGet = mVarContent.get();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With a null mVar or content, the value passed to the box is null.
            TextViewBindingAdapter.setText(this.contentEdt, mVarContentGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only with bit 0x8, so the watcher that calls contentEdtTextAttrChanged is
            // attached on a full refresh, not on every content change.
            TextViewBindingAdapter.setTextWatcher(this.contentEdt, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, contentEdtTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null mVarOnViewClickGet, from a null variable or field, removes the button's click
            // listener.
            this.sureBtn.setOnClickListener(mVarOnViewClickGet);
        }
    }
    @NonNull
    public static ActivityMmInsertQuestionBordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInsertQuestionBordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmInsertQuestionBordBinding)DataBindingUtil.<ActivityMmInsertQuestionBordBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_insert_question_bord, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmInsertQuestionBordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInsertQuestionBordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_insert_question_bord, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmInsertQuestionBordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmInsertQuestionBordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag, or bind throws before any view is mapped.
        if (!"layout/activity_mm_insert_question_bord_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmInsertQuestionBordBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): var.content
        flag 1 (0x2L): var.onViewClick
        flag 2 (0x4L): var
        flag 3 (0x8L): null
    flag mapping end*/
}
