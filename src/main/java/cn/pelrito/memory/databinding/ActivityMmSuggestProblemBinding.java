/*
 * Gives typed access to the suggest-problem screen's title bar, tab layout, view pager and two
 * text views, all looked up once when the binding is built. The constructor collects six views
 * into an array through mapBindings, using the id-to-slot table filled in the static block, and
 * stores each one in a final field. There are no bound variables or observed fields, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty bit.
 * The static inflate and bind methods create instances, and bind rejects any view whose root tag
 * is not this layout's.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;

import com.androidkun.xtablayout.XTabLayout;
import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmSuggestProblemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 5 are assigned here and slot 0 is the root, which is why the array size
        // passed to mapBindings is 6.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.add_question_tv, 4);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.all_tv, 5);
    }

    // views
    @NonNull
    public final TextView addQuestionTv;
    @NonNull
    public final TextView allTv;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final XTabLayout tabLayout;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * All bits set at first, so the binding reports pending work until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmSuggestProblemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the view type declared in the layout for that slot; a
        // mismatch fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addQuestionTv = (TextView) bindings[4];
        this.allTv = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's layout tag once it has been checked; setRootTag then stores this
        // binding on the root instead.
        this.mboundView0.setTag(null);
        this.tabLayout = (XTabLayout) bindings[2];
        this.titleBar = (CommonTitleBar) bindings[1];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; any nonzero value keeps hasPendingBindings true until
            // executeBindings resets it.
            mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from data, so a pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ActivityMmSuggestProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmSuggestProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return (ActivityMmSuggestProblemBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_suggest_problem, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmSuggestProblemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmSuggestProblemBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and not attached, then handed to bind, which
        // checks the tag.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_suggest_problem, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmSuggestProblemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmSuggestProblemBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws; the constructor clears the tag, so calling bind
        // directly a second time on the same view also throws.
        if (!"layout/activity_mm_suggest_problem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmSuggestProblemBinding(bindingComponent, view);
    }
}
