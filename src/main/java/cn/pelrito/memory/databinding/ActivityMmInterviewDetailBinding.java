/*
 * Binds the interview detail screen's layout to an InterviewVariable. It caches the layout's views
 * in public fields and listens to the variable's noVideos, fullVideos and coverPath observables.
 * On each rebind it sets view visibility, the button text and the cover image. Changes reach the
 * views in two steps: setInterview or an observable callback sets a bit in mDirtyFlags and
 * requests a rebind, then executeBindings takes and clears those bits and updates only the views
 * whose inputs changed. The included basic-info binding, and the video stub's binding once it is
 * inflated, are rebound in the same pass.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.view.variable.InterviewVariable;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmInterviewDetailBinding extends ViewDataBinding {

    private InterviewVariable mInterview;
    /**
     * Sixteen slots, matching the count passed to mapBindings; the include registered in the
     * static block lands in slot 6 and sits inside the view in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(16);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(1,
                new String[]{"mm_interview_detail_basic_info"},
                new int[]{6},
                new int[]{R.layout.mm_interview_detail_basic_info});
        // Views that have an id but no binding expression are found by id and put in slots 7 to
        // 15; slots 0 to 5 are views found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.content_layout, 8);
        sViewsWithIds.put(R.id.media_content, 9);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.video_play_img, 10);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.basic_info_tv, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.problem_title_tv, 13);
        sViewsWithIds.put(R.id.problem_container, 14);
        sViewsWithIds.put(R.id.video_stub, 15);
    }

    // views
    @NonNull
    public final TextView basicInfoTv;
    @NonNull
    public final NestedScrollView contentLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout mediaContent;
    @NonNull
    public final TextView noDataTv;
    @NonNull
    public final LinearLayout problemContainer;
    @NonNull
    public final TextView problemTitleTv;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final ImageView videoPlayImg;
    @NonNull
    public final MmInterviewDetailBasicInfoBinding basicInfoLayout;
    @NonNull
    public final ViewStubProxy videoStub;

    /**
     * Private views reached only through their binding tags; executeBindings writes to
     * mboundView2, mboundView3 and mboundView5, while mboundView0 and mboundView1 hold the root
     * and the include's parent.
     */
    private final ConstraintLayout mboundView0;

    private final LinearLayout mboundView1;

    private final FrameLayout mboundView2;

    private final ImageView mboundView3;

    private final Button mboundView5;
    /**
     * Pending-change bits: 0x1 noVideos, 0x2 fullVideos, 0x4 the included layout, 0x8 coverPath,
     * 0x10 the interview variable, 0x20 a full invalidate. It starts with every bit set, and the
     * constructor narrows it to 0x20 through invalidateAll. It is read and written only under this
     * object's lock.
     */
    private long mDirtyFlags = -1L;


    public ActivityMmInterviewDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable registration slots, one per localFieldId handled in onFieldChange (0
        // noVideos, 1 fullVideos, 2 the included binding, 3 coverPath).
        super(bindingComponent, root, 4);

        // Walks the view tree once and fills a 16-entry array by binding tag, include and id, so
        // the fields below are cast from fixed indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);

        this.basicInfoLayout = (MmInterviewDetailBasicInfoBinding) bindings[6];
        // Ties the included binding to this one, so its changes arrive in onFieldChange as
        // localFieldId 2.
        setContainedBinding(this.basicInfoLayout);
        basicInfoTv = (TextView) bindings[11];
        this.contentLayout = (NestedScrollView) bindings[8];
        divider = (View) bindings[12];

        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the layout's binding tag from the view once the view has been captured in its
        // field.
        mboundView0.setTag(null);

        this.mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);

        this.mboundView2 = (FrameLayout) bindings[2];
        mboundView2.setTag(null);

        this.mboundView3 = (ImageView) bindings[3];
        mboundView3.setTag(null);

        this.mboundView5 = (Button) bindings[5];
        mboundView5.setTag(null);

        mediaContent = (FrameLayout) bindings[9];
        this.noDataTv = (TextView) bindings[4];
        this.noDataTv.setTag(null);

        problemContainer = (LinearLayout) bindings[14];
        problemTitleTv = (TextView) bindings[13];
        titleBar = (CommonTitleBar) bindings[7];
        videoPlayImg = (ImageView) bindings[10];

        // The video layout is not inflated yet; the proxy holds the stub and, through
        // setContainingBinding, links any binding inflated from it to this one, so executeBindings
        // can rebind it once present.
        this.videoStub = new ViewStubProxy((ViewStub) bindings[15]);
        this.videoStub.setContainingBinding(this);

        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every bound view, even
        // before an interview is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 alone matches every mask used in executeBindings
            // (0x31, 0x32, 0x38, 0x3f), so the next pass recomputes all views.
            mDirtyFlags = 32L;
        }
        // The included binding keeps its own flags, so it is invalidated separately.
        basicInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as well, since executeBindings rebinds it.
        if (basicInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        // 16 is the same id that setInterview passes to notifyPropertyChanged; any other id is
        // ignored and reported back as not set.
        if (16 == variableId) {
            setInterview((InterviewVariable) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setInterview(@Nullable InterviewVariable interview) {
        // Only stores the reference; executeBindings later reads it and moves the observable
        // registrations to the new interview's fields. With a null interview the views get their
        // defaults, e.g. noVideos reads as false.
        this.mInterview = interview;
        synchronized (this) {
            // 0x10 is part of the 0x31, 0x32 and 0x38 masks, so replacing the interview recomputes
            // all three groups of views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public InterviewVariable getInterview() {
        return mInterview;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot; each handler marks only its own bit and returns
        // true so the library schedules a rebind, while unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeInterviewNoVideos((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeInterviewFullVideos((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeBasicInfoLayout((MmInterviewDetailBasicInfoBinding) object, fieldId);
            case 3:
                return onChangeInterviewCoverPath((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInterviewNoVideos(ObservableBoolean InterviewNoVideos, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableBoolean reports from set(); other
        // property ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInterviewFullVideos(ObservableBoolean InterviewFullVideos, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBasicInfoLayout(MmInterviewDetailBasicInfoBinding BasicInfoLayout, int fieldId) {
        // Bit 0x4 is in no mask of executeBindings; it only keeps hasPendingBindings true until
        // the next pass, which rebinds the included layout unconditionally.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInterviewCoverPath(ObservableField<String> InterviewCoverPath, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock before reading any data, so a change that
        // arrives during this pass sets a fresh bit and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coverPathGet = null;
        java.lang.String buttonstringStartI = null;
        int localizablevisibleInterviewNoVideos0 = 0;
        boolean InterviewNoVideosGet = false;
        boolean InterviewFullVideosGet = false;
        int localizablevisibleInterviewNoVideos1 = 0;
        cn.pelrito.memory.main.view.variable.InterviewVariable Interview = mInterview;
        int localizablevisibleInterviewFullVideos0 = 0;
        android.databinding.ObservableBoolean InterviewNoVideos = null;
        android.databinding.ObservableBoolean InterviewFullVideos = null;
        android.databinding.ObservableField<java.lang.String> InterviewCoverPath = null;

        // 0x3f matches any of the six bits; each inner block then recomputes its group only when
        // its own bit, the interview bit 0x10 or the invalidate bit 0x20 is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: noVideos true hides mboundView2, shows noDataTv and gives the button the
            // start-interview string. False, which includes a null interview or a null field,
            // shows mboundView2, hides noDataTv and uses the continue-interview string.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (Interview != null) {
                        // read Interview.noVideos
                        InterviewNoVideos = Interview.noVideos;
                    }
                    // Called even when the field is null, so slot 0 follows whatever observable
                    // the current interview holds rather than one from an interview set earlier.
                    updateRegistration(0, InterviewNoVideos);


                    if (InterviewNoVideos != null) {
                        // read Interview.noVideos.get()
                        InterviewNoVideosGet = InterviewNoVideos.get();
                    }
                if((dirtyFlags & 0x31L) != 0) {
                    if(InterviewNoVideosGet) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read Interview.noVideos.get() ? View.GONE : View.VISIBLE
                    localizablevisibleInterviewNoVideos0 = ((InterviewNoVideosGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read Interview.noVideos.get() ? View.VISIBLE : View.GONE
                    localizablevisibleInterviewNoVideos1 = ((InterviewNoVideosGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read Interview.noVideos.get() ? @string/mm_start_interview : @string/mm_continue_interview
                    buttonstringStartI = ((InterviewNoVideosGet) ? (mboundView5.getResources().getString(R.string.mm_start_interview)) : (mboundView5.getResources().getString(R.string.mm_continue_interview)));
            }
            // Example: fullVideos true makes mboundView5 GONE and false makes it VISIBLE; only
            // this block sets the button's visibility, while the noVideos block sets its text.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (Interview != null) {
                        // read Interview.fullVideos
                        InterviewFullVideos = Interview.fullVideos;
                    }
                    updateRegistration(1, InterviewFullVideos);


                    if (InterviewFullVideos != null) {
                        // read Interview.fullVideos.get()
                        InterviewFullVideosGet = InterviewFullVideos.get();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(InterviewFullVideosGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read Interview.fullVideos.get() ? View.GONE : View.VISIBLE
                    localizablevisibleInterviewFullVideos0 = ((InterviewFullVideosGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // coverPathGet stays null when the interview or its coverPath field is null, and that
            // null is passed on to the image adapter below.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (Interview != null) {
                        // read Interview.coverPath
                        InterviewCoverPath = Interview.coverPath;
                    }
                    updateRegistration(3, InterviewCoverPath);


                    if (InterviewCoverPath != null) {
                        // read Interview.coverPath.get()
                        coverPathGet = InterviewCoverPath.get();
                    }
            }
        }

        // View writes come after all reads, each under the same mask as the block that computed
        // its value, so views in unchanged groups are not touched.
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView2.setVisibility(localizablevisibleInterviewNoVideos0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, buttonstringStartI);
            this.noDataTv.setVisibility(localizablevisibleInterviewNoVideos1);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Loads the default drawable from the view's context on each cover update and hands
            // it, with the path, to the app's displayImageView adapter.
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.displayImageView(this.mboundView3, coverPathGet, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView3.getContext(), com.drarorel.android.nlc.R.drawable.bg_mm_default_pic), false);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView5.setVisibility(localizablevisibleInterviewFullVideos0);
        }
        // The included binding is rebound on every pass whatever the flags; the stub's binding is
        // rebound only once the stub has been inflated.
        executeBindingsOn(basicInfoLayout);
        if (this.videoStub.getBinding() != null) {
            executeBindingsOn(videoStub.getBinding());
        }
    }

    @NonNull
    public static ActivityMmInterviewDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmInterviewDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaching it to root, and creates the
        // binding class that matches the layout.
        return (ActivityMmInterviewDetailBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_interview_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmInterviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmInterviewDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then goes through bind for
        // the tag check.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_interview_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmInterviewDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmInterviewDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view carries a tag naming its layout; any other tag, or none, means the view
        // was not inflated from this layout, and a RuntimeException is thrown before any cast.
        if (!"layout/activity_mm_interview_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmInterviewDetailBinding(bindingComponent, view);
    }
}
