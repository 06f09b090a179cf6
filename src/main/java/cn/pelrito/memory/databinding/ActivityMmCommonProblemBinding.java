/*
 * Binds the common-problem activity layout: a title bar and nine rows, each with a question text,
 * an arrow image and an answer text, where one click listener serves all nine row containers. A
 * caller supplies the listener through setOnClick, or through setVariable with id 22. Either path
 * stores it, sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the
 * flags under the lock. When bit 0x1 or the invalidate-all bit 0x2 is set, it installs the same
 * listener on every row layout, so the listener must tell rows apart by the view it receives.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmCommonProblemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The title bar and all question, arrow and answer views are found by id and fill slots 10
        // to 37. Slots 1 to 9 go to the nine row layouts, which reach the array through their
        // binding tags instead.
        viewsWithIds.put(R.id.title_bar, 10);
        viewsWithIds.put(R.id.problem_1_tv, 11);
        viewsWithIds.put(R.id.arrow_1_img, 12);
        viewsWithIds.put(R.id.answer_1_tv, 13);
        viewsWithIds.put(R.id.problem_2_tv, 14);
        viewsWithIds.put(R.id.arrow_2_img, 15);
        viewsWithIds.put(R.id.answer_2_tv, 16);
        viewsWithIds.put(R.id.problem_3_tv, 17);
        viewsWithIds.put(R.id.arrow_3_img, 18);
        viewsWithIds.put(R.id.answer_3_tv, 19);
        viewsWithIds.put(R.id.problem_4_tv, 20);
        viewsWithIds.put(R.id.arrow_4_img, 21);
        viewsWithIds.put(R.id.answer_4_tv, 22);
        viewsWithIds.put(R.id.problem_5_tv, 23);
        viewsWithIds.put(R.id.arrow_5_img, 24);
        viewsWithIds.put(R.id.answer_5_tv, 25);
        viewsWithIds.put(R.id.problem_6_tv, 26);
        viewsWithIds.put(R.id.arrow_6_img, 27);
        viewsWithIds.put(R.id.answer_6_tv, 28);
        viewsWithIds.put(R.id.problem_7_tv, 29);
        viewsWithIds.put(R.id.arrow_7_img, 30);
        viewsWithIds.put(R.id.answer_7_tv, 31);
        viewsWithIds.put(R.id.problem_8_tv, 32);
        viewsWithIds.put(R.id.arrow_8_img, 33);
        viewsWithIds.put(R.id.answer_8_tv, 34);
        viewsWithIds.put(R.id.problem_9_tv, 35);
        viewsWithIds.put(R.id.arrow_9_img, 36);
        viewsWithIds.put(R.id.answer_9_tv, 37);
    }
    @NonNull
    public final TextView answer1Tv;
    @NonNull
    public final TextView answer2Tv;
    @NonNull
    public final TextView answer3Tv;
    @NonNull
    public final TextView answer4Tv;
    @NonNull
    public final TextView answer5Tv;
    @NonNull
    public final TextView answer6Tv;
    @NonNull
    public final TextView answer7Tv;
    @NonNull
    public final TextView answer8Tv;
    @NonNull
    public final TextView answer9Tv;
    @NonNull
    public final ImageView arrow1Img;
    @NonNull
    public final ImageView arrow2Img;
    @NonNull
    public final ImageView arrow3Img;
    @NonNull
    public final ImageView arrow4Img;
    @NonNull
    public final ImageView arrow5Img;
    @NonNull
    public final ImageView arrow6Img;
    @NonNull
    public final ImageView arrow7Img;
    @NonNull
    public final ImageView arrow8Img;
    @NonNull
    public final ImageView arrow9Img;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout problem1Layout;
    @NonNull
    public final TextView problem1Tv;
    @NonNull
    public final LinearLayout problem2Layout;
    @NonNull
    public final TextView problem2Tv;
    @NonNull
    public final LinearLayout problem3Layout;
    @NonNull
    public final TextView problem3Tv;
    @NonNull
    public final LinearLayout problem4Layout;
    @NonNull
    public final TextView problem4Tv;
    @NonNull
    public final LinearLayout problem5Layout;
    @NonNull
    public final TextView problem5Tv;
    @NonNull
    public final LinearLayout problem6Layout;
    @NonNull
    public final TextView problem6Tv;
    @NonNull
    public final LinearLayout problem7Layout;
    @NonNull
    public final TextView problem7Tv;
    @NonNull
    public final LinearLayout problem8Layout;
    @NonNull
    public final TextView problem8Tv;
    @NonNull
    public final LinearLayout problem9Layout;
    @NonNull
    public final TextView problem9Tv;
    @NonNull
    public final CommonTitleBar titleBar;
    /**
     * Shared click listener for the nine row layouts. It may be null, in which case the next pass
     * sets null as the listener on every row.
     */
    @Nullable
    private View.OnClickListener mOnClick;

    /**
     * Every bit is set at first, so the binding reports pending work until the first
     * executeBindings pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmCommonProblemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 38 slots: one more than the highest index used, 37.
        final Object[] bindings = mapBindings(bindingComponent, root, 38, includes, viewsWithIds);
        this.answer1Tv = (TextView) bindings[13];
        this.answer2Tv = (TextView) bindings[16];
        this.answer3Tv = (TextView) bindings[19];
        this.answer4Tv = (TextView) bindings[22];
        this.answer5Tv = (TextView) bindings[25];
        this.answer6Tv = (TextView) bindings[28];
        this.answer7Tv = (TextView) bindings[31];
        this.answer8Tv = (TextView) bindings[34];
        this.answer9Tv = (TextView) bindings[37];
        this.arrow1Img = (ImageView) bindings[12];
        this.arrow2Img = (ImageView) bindings[15];
        this.arrow3Img = (ImageView) bindings[18];
        this.arrow4Img = (ImageView) bindings[21];
        this.arrow5Img = (ImageView) bindings[24];
        this.arrow6Img = (ImageView) bindings[27];
        this.arrow7Img = (ImageView) bindings[30];
        this.arrow8Img = (ImageView) bindings[33];
        this.arrow9Img = (ImageView) bindings[36];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root and the nine row layouts are the views that carry binding tags, so each has its
        // tag cleared once captured; views found only by id keep theirs.
        this.rootLayout.setTag(null);
        this.problem1Layout = (LinearLayout) bindings[1];
        this.problem1Layout.setTag(null);
        this.problem1Tv = (TextView) bindings[11];
        this.problem2Layout = (LinearLayout) bindings[2];
        this.problem2Layout.setTag(null);
        this.problem2Tv = (TextView) bindings[14];
        this.problem3Layout = (LinearLayout) bindings[3];
        this.problem3Layout.setTag(null);
        this.problem3Tv = (TextView) bindings[17];
        this.problem4Layout = (LinearLayout) bindings[4];
        this.problem4Layout.setTag(null);
        this.problem4Tv = (TextView) bindings[20];
        this.problem5Layout = (LinearLayout) bindings[5];
        this.problem5Layout.setTag(null);
        this.problem5Tv = (TextView) bindings[23];
        this.problem6Layout = (LinearLayout) bindings[6];
        this.problem6Layout.setTag(null);
        this.problem6Tv = (TextView) bindings[26];
        this.problem7Layout = (LinearLayout) bindings[7];
        this.problem7Layout.setTag(null);
        this.problem7Tv = (TextView) bindings[29];
        this.problem8Layout = (LinearLayout) bindings[8];
        this.problem8Layout.setTag(null);
        this.problem8Tv = (TextView) bindings[32];
        this.problem9Layout = (LinearLayout) bindings[9];
        this.problem9Layout.setTag(null);
        this.problem9Tv = (TextView) bindings[35];
        this.titleBar = (CommonTitleBar) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies within the 0x3 mask tested in executeBindings, so the listener is
            // applied on a full pass even if setOnClick was never called.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the id that setOnClick also passes to notifyPropertyChanged. Any other id returns
        // false, so a caller can tell that the variable does not belong to this layout.
        if (22 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        // Stores the listener, then marks bit 0x1 so the next executeBindings pass reapplies it to
        // the rows.
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 22 changed, then schedules the pass
        // instead of running it at once.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no field change can cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed together under the lock, so a change made while views
        // are being updated sets new bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all nine rows get the same listener within one pass.
        View.OnClickListener onClick = mOnClick;
        // 0x3 covers bit 0x1 (listener changed) and bit 0x2 (full invalidate). If neither is set,
        // the rows keep their current listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.problem1Layout.setOnClickListener(onClick);
            this.problem2Layout.setOnClickListener(onClick);
            this.problem3Layout.setOnClickListener(onClick);
            this.problem4Layout.setOnClickListener(onClick);
            this.problem5Layout.setOnClickListener(onClick);
            this.problem6Layout.setOnClickListener(onClick);
            this.problem7Layout.setOnClickListener(onClick);
            this.problem8Layout.setOnClickListener(onClick);
            this.problem9Layout.setOnClickListener(onClick);
        }
    }
    @NonNull
    public static ActivityMmCommonProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCommonProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmCommonProblemBinding)DataBindingUtil.<ActivityMmCommonProblemBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_common_problem, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCommonProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through the same tag check as bind.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_common_problem, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmCommonProblemBinding bind(@NonNull View view){
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmCommonProblemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check guards the casts in the constructor: a view from another layout fails here
        // with a RuntimeException naming its tag, not later with a ClassCastException.
        if (!"layout/activity_mm_common_problem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmCommonProblemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
        flag mapping end
    */
}
