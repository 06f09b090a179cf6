/*
 * Binds the project-info editing screen in two directions. A ProjectInfoVariable supplies title,
 * address, content and an address click listener as observable fields, which fill two EditTexts
 * and a TextView. Text typed into the two EditTexts flows back into the title and content fields
 * through inverse listeners. setProjectInfo marks bit 0x10, which every per-field mask includes,
 * so a new variable makes executeBindings re-read all four fields and re-register each under local
 * ids 0 to 3. Later changes to any field reach onFieldChange, which sets only that field's bit, so
 * the next pass touches just its view. The text watchers are attached only on the invalidateAll
 * pass.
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
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.ProjectInfoVariable;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmEditProjectInfoBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the title bar needs an id; mapBindings finds the three bound views at slots 1 to 3.
        sViewsWithIds.put(R.id.title_bar, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    private final EditText mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final EditText mboundView3;
    // variables
    private ProjectInfoVariable mProjectInfo;
    // Inverse Binding Event Handlers
    private InverseBindingListener titleTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into projectInfo.title
            String callbackArg0 = TextViewBindingAdapter.getTextString(mboundView1);
            ProjectInfoVariable projectInfo = mProjectInfo;
            boolean projectInfoTitleJavaLangObjectNull = false;
            ObservableField<String> projectInfoTitle = null;

            // Either the variable or its title field may be null; in that case the typed text is
            // dropped and nothing else happens.
            projectInfoTitleJavaLangObjectNull = (projectInfo) != (null);
            if (projectInfoTitleJavaLangObjectNull) {
                projectInfoTitle = projectInfo.title;

                projectInfoTitleJavaLangObjectNull = (projectInfoTitle) != (null);
                if (projectInfoTitleJavaLangObjectNull) {
                    // A changed value notifies the listener registered under id 0, which sets bit
                    // 0x1 and makes the next pass write the value back into the same EditText.
                    projectInfoTitle.set(((String) (callbackArg0)));
                }
            }
        }
    };
    private InverseBindingListener contentTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into projectInfo.content
            String callbackArg0 = TextViewBindingAdapter.getTextString(mboundView3);
            ObservableField<String> projectInfoContent = null;
            boolean projectInfoContentJavaLangObjectNull = false;
            ProjectInfoVariable projectInfo = mProjectInfo;

            // Same null rules as the title listener: without a variable or a content field, the
            // edit is not stored.
            projectInfoContentJavaLangObjectNull = (projectInfo) != (null);
            if (projectInfoContentJavaLangObjectNull) {
                projectInfoContent = projectInfo.content;

                projectInfoContentJavaLangObjectNull = (projectInfoContent) != (null);
                if (projectInfoContentJavaLangObjectNull) {
                    projectInfoContent.set(((String) (callbackArg0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): projectInfo.title
        flag 1 (0x2L): projectInfo.chooseAddressClick
        flag 2 (0x4L): projectInfo.address
        flag 3 (0x8L): projectInfo.content
        flag 4 (0x10L): projectInfo
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
    public ActivityMmEditProjectInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 matches local observable ids 0 to 3, which updateRegistration uses for title,
        // chooseAddressClick, address and content.
        super(bindingComponent, root, 4);
        // Five slots: the root, the title EditText, the address TextView, the content EditText and
        // the title bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[4];
        setRootTag(root);
        // Sets bit 0x20, so the first pass attaches the text watchers and reads every field, even
        // before setProjectInfo is called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 0x20 alone. Every mask in executeBindings includes
                // that bit, so the next pass redoes every view.
                mDirtyFlags = 0x20L;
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
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 29 is the one setProjectInfo reports through notifyPropertyChanged; any other id
        // returns false.
        if (29 == variableId) {
            setProjectInfo((ProjectInfoVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProjectInfo(@Nullable ProjectInfoVariable ProjectInfo) {
        // Only the variable's observable fields are watched, through the registrations made in
        // executeBindings. Replacing the variable is signalled here by bit 0x10.
        this.mProjectInfo = ProjectInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public ProjectInfoVariable getProjectInfo() {
        return mProjectInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local ids match the updateRegistration calls in executeBindings: 0 title, 1
                // chooseAddressClick, 2 address, 3 content. Any other id returns false.
                return onChangeProjectInfoTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeProjectInfoChooseAddressClick((ObservableField<View.OnClickListener>) object, fieldId);
            case 2 :
                return onChangeProjectInfoAddress((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeProjectInfoContent((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProjectInfoTitle(ObservableField<String> ProjectInfoTitle, int fieldId) {
        // Field id 0 means the ObservableField's value changed; returning true lets the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectInfoChooseAddressClick(ObservableField<View.OnClickListener> ProjectInfoChooseAddressClick, int fieldId) {
        // Same rule as the title handler, but sets bit 0x2, so only the click listener is re-read
        // and re-applied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectInfoAddress(ObservableField<String> ProjectInfoAddress, int fieldId) {
        // Sets bit 0x4, which refreshes only the address text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectInfoContent(ObservableField<String> ProjectInfoContent, int fieldId) {
        // Sets bit 0x8, which refreshes only the content text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a field change during the pass
            // sets new bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProjectInfoVariable projectInfo = mProjectInfo;
        String projectInfoTitleGet = null;
        View.OnClickListener projectInfoChooseAddressClickOnClickListener = null;
        String projectInfoAddressGet = null;
        ObservableField<String> projectInfoContent = null;
        String projectInfoContentGet = null;
        ObservableField<String> projectInfoAddress = null;
        ObservableField<String> projectInfoTitle = null;
        ObservableField<View.OnClickListener> projectInfoChooseAddressClick = null;

        // Mask 0x3f covers all six bits; if none is set, no field is read or registered.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 is title 0x1 plus projectInfo 0x10 plus invalidateAll 0x20. For example,
            // with only bit 0x8 set (content edited), this block is skipped and the title view is
            // left alone.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (projectInfo != null) {
                        // read projectInfo.title
                        projectInfoTitle = projectInfo.title;
                    }
                    // Registration is updated even when the field is null, so id 0 always follows
                    // the title field of the current variable.
                    updateRegistration(0, projectInfoTitle);


                    if (projectInfoTitle != null) {
                        // read projectInfo.title.get()
                        projectInfoTitleGet = projectInfoTitle.get();
                    }
            }
            // Mask 0x32 covers the click-listener bit, a new variable, or a full invalidate.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (projectInfo != null) {
                        // read projectInfo.chooseAddressClick
                        projectInfoChooseAddressClick = projectInfo.chooseAddressClick;
                    }
                    updateRegistration(1, projectInfoChooseAddressClick);


                    if (projectInfoChooseAddressClick != null) {
                        // read projectInfo.chooseAddressClick.get()
                        projectInfoChooseAddressClickOnClickListener = projectInfoChooseAddressClick.get();
                    }
            }
            // Mask 0x34 covers the address text under the same three causes.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (projectInfo != null) {
                        // read projectInfo.address
                        projectInfoAddress = projectInfo.address;
                    }
                    updateRegistration(2, projectInfoAddress);


                    if (projectInfoAddress != null) {
                        // read projectInfo.address.get()
                        projectInfoAddressGet = projectInfoAddress.get();
                    }
            }
            // Mask 0x38 covers the content text under the same three causes.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (projectInfo != null) {
                        // read projectInfo.content
                        projectInfoContent = projectInfo.content;
                    }
                    updateRegistration(3, projectInfoContent);


                    if (projectInfoContent != null) {
                        // read projectInfo.content.get()
                        projectInfoContentGet = projectInfoContent.get();
                    }
            }
        }
        // A null variable or title leaves projectInfoTitleGet null, and that null is passed to
        // setText.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, projectInfoTitleGet);
        }
        // Only the invalidateAll bit attaches the watchers, so they are set once per full
        // invalidate and are not redone by setProjectInfo. Both listeners read mProjectInfo at
        // call time, so they follow whichever variable is current.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, titleTextChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, contentTextChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, projectInfoAddressGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The address view's click listener comes from the variable and is replaced whenever
            // bit 0x2, 0x10 or 0x20 is set; a missing field passes null.
            this.mboundView2.setOnClickListener(projectInfoChooseAddressClickOnClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, projectInfoContentGet);
        }
    }
    @NonNull
    public static ActivityMmEditProjectInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmEditProjectInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout; attachToRoot decides whether the new view is added
        // to root.
        return DataBindingUtil.<ActivityMmEditProjectInfoBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_edit_project_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmEditProjectInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmEditProjectInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind validates the tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_edit_project_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmEditProjectInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmEditProjectInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout; any other view raises a RuntimeException here.
        if (!"layout/activity_mm_edit_project_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmEditProjectInfoBinding(bindingComponent, view);
    }
}
