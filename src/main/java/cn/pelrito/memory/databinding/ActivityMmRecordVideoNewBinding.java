/*
 * Binds the record-video screen's views to a RecordVideoPresenter. It looks up 26 view slots once
 * and keeps typed references to them. When a presenter is set, it routes the clicks of nine
 * controls to that presenter's onClick. Setting the presenter or calling invalidateAll marks a bit
 * in mDirtyFlags and asks for a rebind; executeBindings later reads and clears those bits under
 * the object lock, then reattaches or clears the listeners. The static inflate and bind methods
 * are the entry points, and bind accepts only a root view that carries this layout's tag.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.video.RecordVideoPresenter;
import cn.pelrito.memory.main.widget.VerticalProgressBar;
import cn.pelrito.memory.main.widget.VerticalSeekBar;

import com.erlei.multipartrecorder.widget.MultiPartRecorderView;

public class ActivityMmRecordVideoNewBinding extends ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps view ids to slots 10-25 of the bindings array; mapBindings fills the remaining slots
     * 0-9 from the views' binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recorderIndicator, 10);
        sViewsWithIds.put(R.id.textureView, 11);
        sViewsWithIds.put(R.id.act_camera_focus, 12);
        sViewsWithIds.put(R.id.current_question, 13);
        sViewsWithIds.put(R.id.question_progress_tv, 14);
        sViewsWithIds.put(R.id.control_ll, 15);
        sViewsWithIds.put(R.id.rd_more_iv, 16);
        sViewsWithIds.put(R.id.voice_progress_fl, 17);
        sViewsWithIds.put(R.id.volume_progress_bar, 18);
        sViewsWithIds.put(R.id.change_voice_seek_bar, 19);
        sViewsWithIds.put(R.id.biaoji_iv, 20);
        sViewsWithIds.put(R.id.focus_img, 21);
        sViewsWithIds.put(R.id.recording_point, 22);
        sViewsWithIds.put(R.id.record_time_tv, 23);
        sViewsWithIds.put(R.id.turn_iso_layout, 24);
        sViewsWithIds.put(R.id.iso_seek_bar, 25);
    }

    // views
    @NonNull
    public final AbsoluteLayout actCameraFocus;
    @NonNull
    public final ImageView backImg;
    @NonNull
    public final ImageView biaojiIv;
    @NonNull
    public final ImageView changeIsoIv;
    @NonNull
    public final VerticalSeekBar changeVoiceSeekBar;
    @NonNull
    public final FrameLayout controlLl;
    @NonNull
    public final TextView currentQuestion;
    @NonNull
    public final ImageView focusImg;
    @NonNull
    public final VerticalSeekBar isoSeekBar;
    @NonNull
    public final ImageView issueIv;
    /**
     * The root layout sits at slot 0 and is kept private; the constructor only clears its tag.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final TextView nextTv;
    @NonNull
    public final TextView questionProgressTv;
    @NonNull
    public final FrameLayout rdMoreFl;
    @NonNull
    public final ImageView rdMoreIv;
    @NonNull
    public final ImageView recordCompleteIv;
    @NonNull
    public final ImageView recordIv;
    @NonNull
    public final TextView recordTimeTv;
    @NonNull
    public final MultiPartRecorderView recorderIndicator;
    @NonNull
    public final ImageView recordingPoint;
    @NonNull
    public final TextureView textureView;
    @NonNull
    public final ImageView turnFaceIv;
    @NonNull
    public final ImageView turnFlashIv;
    @NonNull
    public final LinearLayout turnIsoLayout;
    @NonNull
    public final FrameLayout voiceProgressFl;
    @NonNull
    public final VerticalProgressBar volumeProgressBar;
    // variables
    @Nullable
    private RecordVideoPresenter mPresenter;
    // listeners
    @Nullable
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    // General

    private long mDirtyFlags = -1;

    /**
     * Runs once per root view. The super call passes 0 because no observable fields are watched,
     * mapBindings fills the 26 slots, and each slot is cast to its view type. Only the root and
     * the nine clickable views in slots 1-9 have their tags cleared.
     */
    public ActivityMmRecordVideoNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.actCameraFocus = (AbsoluteLayout) bindings[12];
        this.backImg = (ImageView) bindings[1];
        this.backImg.setTag(null);
        this.biaojiIv = (ImageView) bindings[20];
        this.changeIsoIv = (ImageView) bindings[7];
        this.changeIsoIv.setTag(null);
        this.changeVoiceSeekBar = (VerticalSeekBar) bindings[19];
        this.controlLl = (FrameLayout) bindings[15];
        this.currentQuestion = (TextView) bindings[13];
        this.focusImg = (ImageView) bindings[21];
        this.isoSeekBar = (VerticalSeekBar) bindings[25];
        this.issueIv = (ImageView) bindings[3];
        this.issueIv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextTv = (TextView) bindings[2];
        this.nextTv.setTag(null);
        this.questionProgressTv = (TextView) bindings[14];
        this.rdMoreFl = (FrameLayout) bindings[4];
        this.rdMoreFl.setTag(null);
        this.rdMoreIv = (ImageView) bindings[16];
        this.recordCompleteIv = (ImageView) bindings[9];
        this.recordCompleteIv.setTag(null);
        this.recordIv = (ImageView) bindings[8];
        this.recordIv.setTag(null);
        this.recordTimeTv = (TextView) bindings[23];
        this.recorderIndicator = (MultiPartRecorderView) bindings[10];
        this.recordingPoint = (ImageView) bindings[22];
        this.textureView = (TextureView) bindings[11];
        this.turnFaceIv = (ImageView) bindings[5];
        this.turnFaceIv.setTag(null);
        this.turnFlashIv = (ImageView) bindings[6];
        this.turnFlashIv.setTag(null);
        this.turnIsoLayout = (LinearLayout) bindings[24];
        this.voiceProgressFl = (FrameLayout) bindings[17];
        this.volumeProgressBar = (VerticalProgressBar) bindings[18];
        // Stores this binding on the root view, then invalidateAll queues the first full bind.
        // That bind runs even before any presenter is set, and in that case it sets the nine click
        // listeners to null.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x2 (the bind-everything bit) instead of ORing it, which replaces the initial -1. A
     * pending presenter bit needs no separate handling because executeBindings tests both bits
     * together with the mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is unprocessed. Because executeBindings resets mDirtyFlags
     * to 0, this returns false after a rebind until the next setPresenter or invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 27 and forwards it to setPresenter, where a value that is not a
     * RecordVideoPresenter fails the cast. Any other id leaves the binding unchanged and returns
     * false, so the caller knows it was not consumed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setPresenter((RecordVideoPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the presenter before setting bit 0x1, so the next executeBindings reads the new
     * value. notifyPropertyChanged(27) informs listeners on this binding, and requestRebind
     * schedules executeBindings. Null is accepted and clears all nine click listeners on the next
     * bind.
     */
    public void setPresenter(@Nullable RecordVideoPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public RecordVideoPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Snapshots and clears mDirtyFlags under the lock, so a change that arrives during the bind
     * starts a new round instead of being lost. Both bits are tested with 0x3. For example, after
     * setPresenter only 0x1 is set, and 0x1 & 0x3 = 1, so the listeners are rebuilt.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one presenter.
        RecordVideoPresenter presenter = mPresenter;
        OnClickListenerImpl Presenterand0 = null;
        if ((dirtyFlags & 0x3L) != 0) {


                // With a presenter, the single cached OnClickListenerImpl is reused and pointed at
                // it. With null, Presenterand0 stays null, so each setOnClickListener below
                // removes the listener.
                if (presenter != null) {
                    // read Presenter::onClick
                    if (mPresenterOnClickAndroidViewViewOnClickListener == null) {
                        mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                        mPresenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
                    Presenterand0 = mPresenterOnClickAndroidViewViewOnClickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.backImg.setOnClickListener(Presenterand0);
            this.changeIsoIv.setOnClickListener(Presenterand0);
            this.issueIv.setOnClickListener(Presenterand0);
            this.nextTv.setOnClickListener(Presenterand0);
            this.rdMoreFl.setOnClickListener(Presenterand0);
            this.recordCompleteIv.setOnClickListener(Presenterand0);
            this.recordIv.setOnClickListener(Presenterand0);
            this.turnFaceIv.setOnClickListener(Presenterand0);
            this.turnFlashIv.setOnClickListener(Presenterand0);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RecordVideoPresenter value;
        /**
         * Returns this for a non-null presenter and null otherwise. executeBindings ignores the
         * return value and calls this only with a non-null presenter, so value is set whenever the
         * listener is attached.
         */
        public OnClickListenerImpl setValue(RecordVideoPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to the presenter's onClick, so one handler serves all nine
         * controls.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    @NonNull
    public static ActivityMmRecordVideoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil with the given parent and attach flag; the three-argument
     * overload supplies the default component.
     */
    @NonNull
    public static ActivityMmRecordVideoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmRecordVideoNewBinding)DataBindingUtil.<ActivityMmRecordVideoNewBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_record_video_new, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmRecordVideoNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then validates and wraps the root through bind.
     */
    @NonNull
    public static ActivityMmRecordVideoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_record_video_new, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmRecordVideoNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException that shows the actual tag when the view's tag is not this layout's
     * root tag, so a binding is never built over a different layout.
     */
    @NonNull
    public static ActivityMmRecordVideoNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_mm_record_video_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmRecordVideoNewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
