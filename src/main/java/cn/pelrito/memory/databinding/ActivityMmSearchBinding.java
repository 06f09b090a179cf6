/*
 * Binds the search screen's views to a SearchVariable whose five observable fields drive the input
 * text and the visibility of the close icon, cancel text, result list, refresh layout and an
 * included empty-state layout. Those fields are keyword, searchEmpty, closeIconVisible,
 * showSearchResult and cancelVisible. Each field has its own bit in mDirtyFlags (0x1-0x10), which
 * onFieldChange sets when that field changes; replacing the whole variable sets 0x20, and
 * invalidateAll sets 0x40. executeBindings tests masks that combine one field bit with these two,
 * so it updates only the affected views. Text typed into inputEdt flows back into keyword through
 * an inverse listener, and the included empty-state binding is invalidated, checked and executed
 * along with this one.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.SearchVariable;
import cn.pelrito.memory.main.widget.flowlayout.TagFlowLayout;

import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityMmSearchBinding extends ViewDataBinding {

    /**
     * Has 13 slots. Slot 5 is a FrameLayout holding the include_mm_empty_with_icon layout, and
     * that include's binding occupies slot 7.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(13);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(5, new String[]{"include_mm_empty_with_icon"},
                new int[]{7}, new int[]{R.layout.include_mm_empty_with_icon});
        // Views in slots 8-12 are found by id. Slots 0-6 come from binding tags and slot 7 from
        // the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 8);
        sViewsWithIds.put(R.id.search_ll, 9);
        sViewsWithIds.put(R.id.local_history_tf, 10);
        sViewsWithIds.put(R.id.hot_word_tv, 11);
        sViewsWithIds.put(R.id.hot_word_tf, 12);
    }

    // views
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TagFlowLayout hotWordTf;
    @NonNull
    public final TextView hotWordTv;
    @NonNull
    public final EditText inputEdt;
    @NonNull
    public final TagFlowLayout localHistoryTf;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView5;
    /**
     * Binding of the included empty-state layout. Its root visibility follows searchEmpty, and its
     * text and image are set only on a full bind.
     */
    @NonNull
    private final IncludeMmEmptyWithIconBinding mboundView51;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView searchListView;
    @NonNull
    public final LinearLayout searchLl;
    @NonNull
    public final CommonTitleBar titleBar;
    // variables
    @Nullable
    private SearchVariable mSearchVariable;
    // Inverse Binding Event Handlers
    private InverseBindingListener inputEdtandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the EditText's text changes and copies the text into searchVariable.keyword,
        // doing nothing when the variable or its keyword field is null. The set() then reaches
        // onChangeSearchVariableKeyword, which marks 0x1 and rebinds the text.
        // TextViewBindingAdapter.setText skips a write whose content already matches, so the round
        // trip does not loop.
        @Override
        public void onChange() {
            // Inverse of searchVariable.keyword.get()
            //         is searchVariable.keyword.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputEdt);
            // localize variables for thread safety
            SearchVariable searchVariable = mSearchVariable;
            // searchVariable != null
            boolean searchVariableJavaLangObjectNull = false;
            searchVariableJavaLangObjectNull = (searchVariable) != (null);
            if (searchVariableJavaLangObjectNull) {



                // searchVariable.keyword != null
                boolean searchVariableKeywordJavaLangObjectNull = false;
                // searchVariable.keyword
                android.databinding.ObservableField<java.lang.String> searchVariableKeyword = null;
                searchVariableKeyword = searchVariable.keyword;

                searchVariableKeywordJavaLangObjectNull = (searchVariableKeyword) != (null);
                if (searchVariableKeywordJavaLangObjectNull) {




                    searchVariableKeyword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    // General

    private long mDirtyFlags = -1;

    /**
     * The super call reserves 5 observer slots, one per SearchVariable field, which match
     * localFieldId 0-4 in onFieldChange. setContainedBinding makes this binding the parent of the
     * included binding.
     */
    public ActivityMmSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.cancelTv = (TextView) bindings[3];
        this.cancelTv.setTag(null);
        this.closeIcon = (ImageView) bindings[2];
        this.closeIcon.setTag(null);
        this.hotWordTf = (TagFlowLayout) bindings[12];
        this.hotWordTv = (TextView) bindings[11];
        this.inputEdt = (EditText) bindings[1];
        this.inputEdt.setTag(null);
        this.localHistoryTf = (TagFlowLayout) bindings[10];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView51 = (IncludeMmEmptyWithIconBinding) bindings[7];
        setContainedBinding(this.mboundView51);
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.refreshLayout.setTag(null);
        this.searchListView = (RecyclerView) bindings[6];
        this.searchListView.setTag(null);
        this.searchLl = (LinearLayout) bindings[9];
        this.titleBar = (CommonTitleBar) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-bind bit 0x40, which every mask in executeBindings contains (0x61, 0x62,
     * 0x64, 0x68, 0x70 and 0x7f). It also invalidates the included binding, so both bind
     * completely on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x40L;
        }
        mboundView51.invalidateAll();
        requestRebind();
    }

    /**
     * Also reports the included binding's pending work, so a caller waiting for a settled state
     * covers the empty-state layout too.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView51.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 30 is consumed, through setSearchVariable; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setSearchVariable((SearchVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is in every per-field mask, so a new variable makes executeBindings re-read all
     * five fields and move each observer registration onto the new object's fields. Null is
     * accepted: the text becomes null, both visibility ints 0, and both booleans false.
     */
    public void setSearchVariable(@Nullable SearchVariable SearchVariable) {
        this.mSearchVariable = SearchVariable;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Nullable
    public SearchVariable getSearchVariable() {
        return mSearchVariable;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }
    /**
     * Dispatches on the observer slot that executeBindings gave to updateRegistration: 0 keyword,
     * 1 searchEmpty, 2 closeIconVisible, 3 showSearchResult, 4 cancelVisible. The return value
     * tells the framework whether a rebind is needed, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchVariableKeyword((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSearchVariableSearchEmpty((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSearchVariableCloseIconVisible((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeSearchVariableShowSearchResult((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSearchVariableCancelVisible((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the id an observable reports when set() replaces its value, marks bit 0x1.
     * Any other id is ignored and returns false.
     */
    private boolean onChangeSearchVariableKeyword(android.databinding.ObservableField<java.lang.String> SearchVariableKeyword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the keyword handler, but marks bit 0x2, which executeBindings matches with
     * mask 0x62.
     */
    private boolean onChangeSearchVariableSearchEmpty(android.databinding.ObservableBoolean SearchVariableSearchEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4, matched by mask 0x64 for the close icon.
     */
    private boolean onChangeSearchVariableCloseIconVisible(android.databinding.ObservableInt SearchVariableCloseIconVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x8, matched by mask 0x68 for the refresh layout.
     */
    private boolean onChangeSearchVariableShowSearchResult(android.databinding.ObservableBoolean SearchVariableShowSearchResult, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x10, matched by mask 0x70 for the cancel text.
     */
    private boolean onChangeSearchVariableCancelVisible(android.databinding.ObservableInt SearchVariableCancelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags under the lock, then reads only the fields whose mask matches.
     * For example, after keyword.set() only 0x1 is dirty. Since 0x1 & 0x61 is nonzero, the keyword
     * is re-read and the text is set. Since 0x1 & 0x62, 0x64, 0x68 and 0x70 are all zero, no
     * visibility changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int searchVariableCancelVisibleInt = 0;
        android.databinding.ObservableField<java.lang.String> searchVariableKeyword = null;
        int searchVariableShowSearchResultBooleanViewVISIBLEViewGONE = 0;
        int searchVariableCloseIconVisibleInt = 0;
        android.databinding.ObservableBoolean searchVariableShowSearchResult = null;
        boolean javaLangObjectNull = false;
        java.lang.String searchVariableKeywordJavaLangObjectNullSearchVariableKeywordGet = null;
        android.databinding.ObservableBoolean searchVariableSearchEmpty = null;
        android.databinding.ObservableInt searchVariableCancelVisible = null;
        boolean searchVariableSearchEmptyBoolean = false;
        android.databinding.ObservableInt searchVariableCloseIconVisible = null;
        boolean searchVariableShowSearchResultBoolean = false;
        // Read once so that all five fields in this pass come from the same variable.
        SearchVariable searchVariable = mSearchVariable;
        int searchEmptyViewVisibilityViewVISIBLEViewGONE = 0;
        int searchEmptyViewVisibilityViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x7fL) != 0) {


            // updateRegistration moves observer slot 0 to the current keyword field, or drops it
            // when that field is null, so later keyword changes reach onFieldChange as slot 0.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read searchVariable.keyword
                    searchVariableKeyword = searchVariable != null ? searchVariable.keyword : null;
                updateRegistration(0, searchVariableKeyword);
                    //  read searchVariable.keyword != null
                    javaLangObjectNull = (searchVariableKeyword) != (null);
                    // read searchVariable.keyword != null ? searchVariable.keyword.get() : null
                    searchVariableKeywordJavaLangObjectNullSearchVariableKeywordGet = ((javaLangObjectNull) ? (searchVariableKeyword.get()) : (null));
            }
                // searchEmpty drives two opposite visibilities. True shows the empty-state root
                // and hides the list. False, including a null variable or field, hides the empty
                // state and shows the list.
                if ((dirtyFlags & 0x62L) != 0) {

                        // read searchVariable.searchEmpty
                        searchVariableSearchEmpty = searchVariable != null ? searchVariable.searchEmpty : null;
                    updateRegistration(1, searchVariableSearchEmpty);


                        // read searchVariable.searchEmpty.get()
                        searchVariableSearchEmptyBoolean = (searchVariableSearchEmpty != null ? searchVariableSearchEmpty.get() : false);
                    if((dirtyFlags & 0x62L) != 0) {
                        if(searchVariableSearchEmptyBoolean){
                                dirtyFlags |= 0x400L | 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x200L | 0x800L;
                        }
                    }
                        // read searchVariable.searchEmpty.get() ? View.VISIBLE : View.GONE
                        searchEmptyViewVisibilityViewVISIBLEViewGONE = (searchVariableSearchEmptyBoolean) ? (View.VISIBLE) : (View.GONE);
                        // read searchVariable.searchEmpty.get() ? View.GONE : View.VISIBLE
                        searchEmptyViewVisibilityViewGONEViewVISIBLE = (searchVariableSearchEmptyBoolean) ? (View.GONE) : (View.VISIBLE);
                }
                // The ObservableInt is used directly as a visibility value. A null variable or
                // field yields 0, which equals View.VISIBLE, so the close icon shows by default.
                if ((dirtyFlags & 0x64L) != 0) {

                        // read searchVariable.closeIconVisible
                        searchVariableCloseIconVisible = searchVariable != null ? searchVariable.closeIconVisible : null;
                    updateRegistration(2, searchVariableCloseIconVisible);


                        // read searchVariable.closeIconVisible.get()
                        searchVariableCloseIconVisibleInt = (searchVariableCloseIconVisible != null ? searchVariableCloseIconVisible.get() : 0);
                }
                // A null variable or field reads as false, so refreshLayout stays GONE unless
                // showSearchResult is true.
                if ((dirtyFlags & 0x68L) != 0) {

                        // read searchVariable.showSearchResult
                        searchVariableShowSearchResult = searchVariable != null ? searchVariable.showSearchResult : null;
                    updateRegistration(3, searchVariableShowSearchResult);


                        // read searchVariable.showSearchResult.get()
                        searchVariableShowSearchResultBoolean = (searchVariableShowSearchResult != null ? searchVariableShowSearchResult.get() : false);
                    if((dirtyFlags & 0x68L) != 0) {
                        if(searchVariableShowSearchResultBoolean){
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                        // read searchVariable.showSearchResult.get() ? View.VISIBLE : View.GONE
                        searchVariableShowSearchResultBooleanViewVISIBLEViewGONE = (searchVariableShowSearchResultBoolean) ? (View.VISIBLE) : (View.GONE);
                }
                // As with closeIconVisible, a missing field yields 0 and leaves cancelTv visible.
                if ((dirtyFlags & 0x70L) != 0) {

                        // read searchVariable.cancelVisible
                        searchVariableCancelVisible = searchVariable != null ? searchVariable.cancelVisible : null;
                    updateRegistration(4, searchVariableCancelVisible);


                        // read searchVariable.cancelVisible.get()
                        searchVariableCancelVisibleInt = (searchVariableCancelVisible != null ? searchVariableCancelVisible.get() : 0);
                }
        }
        // Views are written only for the bits set in this pass, using values computed above under
        // the same masks.
        if ((dirtyFlags & 0x70L) != 0) {

            this.cancelTv.setVisibility(searchVariableCancelVisibleInt);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.closeIcon.setVisibility(searchVariableCloseIconVisibleInt);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.inputEdt, searchVariableKeywordJavaLangObjectNullSearchVariableKeywordGet);
        }
        // Runs only on a full bind. It attaches inputEdtandroidTextAttrChanged as the sole text
        // callback and fills the included empty state with a fixed string and search icon from
        // resources.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.inputEdt, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inputEdtandroidTextAttrChanged);
            this.mboundView51.setText(getRoot().getResources().getString(R.string.mm_search_empty));
            this.mboundView51.setImg(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_mm_big_search));
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.mboundView51.getRoot().setVisibility(searchEmptyViewVisibilityViewVISIBLEViewGONE);
            this.searchListView.setVisibility(searchEmptyViewVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.refreshLayout.setVisibility(searchVariableShowSearchResultBooleanViewVISIBLEViewGONE);
        }
        // Runs the included binding's pending work right after this one, so its text, image and
        // visibility apply in the same pass.
        executeBindingsOn(mboundView51);
    }
    @NonNull
    public static ActivityMmSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to DataBindingUtil with the given parent and attach flag; the three-argument
     * overload supplies the default component.
     */
    @NonNull
    public static ActivityMmSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmSearchBinding)DataBindingUtil.<ActivityMmSearchBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then validates the root through bind.
     */
    @NonNull
    public static ActivityMmSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_search, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException naming the tag found when the root is not tagged as this layout,
     * so a binding is never built over a different layout.
     */
    @NonNull
    public static ActivityMmSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_mm_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): searchVariable.keyword
        flag 1 (0x2L): searchVariable.searchEmpty
        flag 2 (0x4L): searchVariable.closeIconVisible
        flag 3 (0x8L): searchVariable.showSearchResult
        flag 4 (0x10L): searchVariable.cancelVisible
        flag 5 (0x20L): searchVariable
        flag 6 (0x40L): null
        flag 7 (0x80L): searchVariable.showSearchResult.get() is false
        flag 8 (0x100L): searchVariable.showSearchResult.get() is true
        flag 9 (0x200L): searchVariable.searchEmpty.get() is false
        flag 10 (0x400L): searchVariable.searchEmpty.get() is true
        flag 11 (0x800L): searchVariable.searchEmpty.get() is false
        flag 12 (0x1000L): searchVariable.searchEmpty.get() is true
    flag mapping end*/
}
