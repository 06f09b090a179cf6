/*
 * Keeps the tag-talks screen in step with a TagTalksVariable: its title observable drives the
 * title bar text, and its emptyData observable switches between the refresh layout and an included
 * empty-state layout. Each change only sets bits in mDirtyFlags and requests a rebind;
 * executeBindings later takes and clears those bits and reapplies just the views whose bits are
 * set. Setting a new variable marks both paths dirty, and each pass re-registers listeners on
 * whatever title and emptyData objects the current variable holds. The included binding is
 * invalidated, checked and executed together with this one.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.TagTalksVariable;

import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityMmTagTalksBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots in total; the include sits under the root (slot 0), and its binding, built
        // from include_mm_empty_with_icon, goes into slot 3.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes
                (0,
                        new String[]{"include_mm_empty_with_icon"},
                        new int[]{3},
                        new int[]{R.layout.include_mm_empty_with_icon});
        sViewsWithIds = new SparseIntArray();
        // Only the list view is found by id; the title bar in slot 1 and the refresh layout in
        // slot 2 have no entry here and are located through their own binding tags, which the
        // constructor then clears.
        sViewsWithIds.put(R.id.classify_list_view, 4);
    }

    // views
    @NonNull
    public final RecyclerView classifyListView;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final IncludeMmEmptyWithIconBinding mboundView01;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final CommonTitleBar titleBar;
    // variables
    @Nullable
    private TagTalksVariable mTalkVariable;

    /**
     * Bit meanings: 0x1 title value changed, 0x2 emptyData value changed, 0x4 a new variable was
     * set, 0x8 full invalidate; starting at -1L marks everything pending until the constructor
     * resets it.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmTagTalksBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots: 0 for title and 1 for emptyData, the local ids
        // that onFieldChange switches on.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.classifyListView = (RecyclerView) bindings[4];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (IncludeMmEmptyWithIconBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        this.refreshLayout = (SmartRefreshLayout) bindings[2];
        this.refreshLayout.setTag(null);
        this.titleBar = (CommonTitleBar) bindings[1];
        this.titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough because every mask tested in executeBindings includes it, so a
            // full pass reapplies the title, both visibilities and the empty-state text.
            mDirtyFlags = 0x8L;
        }
        // The included layout keeps its own flags, so it has to be invalidated separately to
        // rebuild its views.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending for the whole screen.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 37 is the id under which the talk variable is accepted; any other id returns false and
        // changes nothing.
        if (37 == variableId) {
            setTalkVariable((TagTalksVariable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTalkVariable(@Nullable TagTalksVariable TalkVariable) {
        this.mTalkVariable = TalkVariable;
        synchronized (this) {
            // Only bit 0x4 is marked here; listeners on the new variable's observables are
            // attached during the next executeBindings, not in this setter.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding under the same id 37 that setVariable accepts.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public TagTalksVariable getTalkVariable() {
        return mTalkVariable;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // localFieldId is the slot number passed to updateRegistration in executeBindings.
                return onChangeTalkVariableTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeTalkVariableEmptyData((ObservableBoolean) object, fieldId);

        }
        return false;
    }

    private boolean onChangeTalkVariableTitle(ObservableField<String> TalkVariableTitle, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its whole value is set; any other id
        // is ignored and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTalkVariableEmptyData(ObservableBoolean TalkVariableEmptyData, int fieldId) {
        // Sets bit 0x2, which lies outside the 0xd mask, so only the visibility path reruns and
        // the title is left alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits and is handled by a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int talkVariableEmptyDataBooleanVisibleViewGon = 0;
        int talkVariableEmptyDataBooleanVisibleViewGon2 = 0;
        java.lang.String talkVariableTitleGet = null;
        cn.pelrito.memory.main.view.variable.TagTalksVariable talkVariable = mTalkVariable;
        boolean talkVariableEmptyDataGet = false;
        android.databinding.ObservableField<java.lang.String> talkVariableTitle = null;
        android.databinding.ObservableBoolean talkVariableEmptyData = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8|0x4|0x1: the title path reruns on a full invalidate, a new variable or a
            // title change, but not when only emptyData changed (0x2).
            if ((dirtyFlags & 0xdL) != 0) {

                if (talkVariable != null) {
                    // read TagTalksVariable.title
                    talkVariableTitle = talkVariable.title;
                }
                // When there is no variable or no title, passing null drops any listener on the
                // previous observable; otherwise later set() calls on the title reach
                // onFieldChange with local id 0.
                updateRegistration(0, talkVariableTitle);


                if (talkVariableTitle != null) {
                    // read TagTalksVariable.title.get()
                    talkVariableTitleGet = talkVariableTitle.get();
                }
            }
            // 0xe is 0x8|0x4|0x2: for example, emptyData.set(true) leaves flags at 0x2, which
            // passes this test and fails the 0xd one, so only the visibilities change.
            if ((dirtyFlags & 0xeL) != 0) {

                if (talkVariable != null) {
                    // read TagTalksVariable.emptyData
                    talkVariableEmptyData = talkVariable.emptyData;
                }
                // Same registration rule as for the title, under local id 1.
                updateRegistration(1, talkVariableEmptyData);


                if (talkVariableEmptyData != null) {
                    // read TagTalksVariable.emptyData.get()
                    talkVariableEmptyDataGet = talkVariableEmptyData.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (talkVariableEmptyDataGet) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }


                // read TagTalksVariable.emptyData.get() ? View.INVISIBLE : View.VISIBLE
                talkVariableEmptyDataBooleanVisibleViewGon2 = (talkVariableEmptyDataGet) ? View.INVISIBLE : View.VISIBLE;
                // read TagTalksVariable.emptyData.get() ? View.VISIBLE : View.GONE
                talkVariableEmptyDataBooleanVisibleViewGon = (talkVariableEmptyDataGet) ? View.VISIBLE : View.GONE;
            }
        }
        // The empty-state text is set only on a full invalidate (0x8); it comes from the string
        // resource mm_empty_classify_talks and does not depend on the variable.
        if ((dirtyFlags & 0x8L) != 0) {

            mboundView01.setText(getRoot().getResources().getString(R.string.mm_empty_classify_talks));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With emptyData true the empty layout is VISIBLE and the refresh layout INVISIBLE;
            // with false, or when the variable or emptyData is null, the empty layout is GONE and
            // the refresh layout VISIBLE.
            this.mboundView01.getRoot().setVisibility(talkVariableEmptyDataBooleanVisibleViewGon);
            this.refreshLayout.setVisibility(talkVariableEmptyDataBooleanVisibleViewGon2);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null variable or title reaches the title bar as null center text.
            this.titleBar.setCenterText(talkVariableTitleGet);
        }
        // The include's pending bindings run last, so text set above in the same pass is applied
        // to its views now.
        executeBindingsOn(mboundView01);
    }

    @NonNull
    public static ActivityMmTagTalksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmTagTalksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityMmTagTalksBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_tag_talks, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmTagTalksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmTagTalksBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_tag_talks, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmTagTalksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmTagTalksBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        if (!"layout/activity_mm_tag_talks_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmTagTalksBinding(bindingComponent, view);
    }
}
