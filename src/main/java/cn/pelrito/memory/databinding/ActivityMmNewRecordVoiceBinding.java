/*
 * Holds view references for the activity_mm_new_record_voice layout and binds one variable, a
 * RecordVoiceNewPresenter. Setting the presenter marks a dirty flag and requests a rebind.
 * executeBindings then wraps the presenter in one reused OnClickListenerImpl and installs it on
 * five views: the back image, the interviewer frame, the next-question text and the two record
 * images. The remaining views are only exposed as references. Dirty flags are read and cleared
 * under the object's lock, so a change made during a rebind pass leaves fresh bits for the next
 * pass.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.video.RecordVoiceNewPresenter;
import cn.pelrito.memory.main.widget.VerticalProgressBar;
import cn.pelrito.memory.main.widget.VerticalSeekBar;

import com.erlei.multipartrecorder.widget.MultiPartRecorderView;

public class ActivityMmNewRecordVoiceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the views looked up by id are listed, in slots 6 to 17. Slots 1 to 5 are the five
     * click-bound views, whose tags the constructor clears, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recorderIndicator, 6);
        sViewsWithIds.put(R.id.textureView, 7);
        sViewsWithIds.put(R.id.current_question, 8);
        sViewsWithIds.put(R.id.question_progress_tv, 9);
        sViewsWithIds.put(R.id.record_voice_time_ll, 10);
        sViewsWithIds.put(R.id.recording_point, 11);
        sViewsWithIds.put(R.id.record_time_tv, 12);
        sViewsWithIds.put(R.id.interviewer_iv, 13);
        sViewsWithIds.put(R.id.biaoji_iv, 14);
        sViewsWithIds.put(R.id.record_voice_iv, 15);
        sViewsWithIds.put(R.id.voice_volume_pb, 16);
        sViewsWithIds.put(R.id.voice_volume_sb, 17);
    }
    // views
    public final ImageView backImg;
    public final ImageView biaojiIv;
    public final TextView currentQuestion;
    public final FrameLayout interviewerFl;
    public final ImageView interviewerIv;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final TextView nextQuestionTv;
    public final TextView questionProgressTv;
    public final ImageView recordCompleteIv;
    public final ImageView recordIv;
    public final TextView recordTimeTv;
    public final ImageView recordVoiceIv;
    public final LinearLayout recordVoiceTimeLl;
    public final MultiPartRecorderView recorderIndicator;
    public final ImageView recordingPoint;
    public final TextureView textureView;
    public final VerticalProgressBar voiceVolumePb;
    public final VerticalSeekBar voiceVolumeSb;
    // variables
    private RecordVoiceNewPresenter mPresenter;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public ActivityMmNewRecordVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 slots, 0 through 17. Every cast below must match the view type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[1];
        this.backImg.setTag(null);
        this.biaojiIv = (ImageView) bindings[14];
        this.currentQuestion = (TextView) bindings[8];
        this.interviewerFl = (FrameLayout) bindings[2];
        this.interviewerFl.setTag(null);
        this.interviewerIv = (ImageView) bindings[13];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextQuestionTv = (TextView) bindings[3];
        this.nextQuestionTv.setTag(null);
        this.questionProgressTv = (TextView) bindings[9];
        this.recordCompleteIv = (ImageView) bindings[4];
        this.recordCompleteIv.setTag(null);
        this.recordIv = (ImageView) bindings[5];
        this.recordIv.setTag(null);
        this.recordTimeTv = (TextView) bindings[12];
        this.recordVoiceIv = (ImageView) bindings[15];
        this.recordVoiceTimeLl = (LinearLayout) bindings[10];
        this.recorderIndicator = (MultiPartRecorderView) bindings[6];
        this.recordingPoint = (ImageView) bindings[11];
        this.textureView = (TextureView) bindings[7];
        this.voiceVolumePb = (VerticalProgressBar) bindings[16];
        this.voiceVolumeSb = (VerticalSeekBar) bindings[17];
        setRootTag(root);
        // Overwrites the all-ones initial flags with the invalidate-all bit, so a first pass runs
        // even before a presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit. 0x1 is kept for presenter changes, as the mapping
            // below shows.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 27 is the presenter's variable id, the same one passed to notifyPropertyChanged in
        // setPresenter. A value of another type throws a ClassCastException here, and any other id
        // returns false.
        if (27 == variableId) {
            setPresenter((RecordVoiceNewPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(RecordVoiceNewPresenter Presenter) {
        // The field is written outside the lock, and only the flag update is synchronized.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 27, then schedules the rebind that installs the new
        // presenter's listener.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public RecordVoiceNewPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Snapshotting and clearing in one locked step means a setPresenter or invalidateAll that
        // happens during this pass leaves its bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordVoiceNewPresenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // The mask 0x3 covers both a presenter change (0x1) and a full invalidation (0x2), and
        // either one recomputes the listener. Right after construction the flags are 0x2, and 0x2
        // & 0x3 = 2, so this branch runs; with no presenter yet, the listener stays null.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null presenter, no listener object is touched and the local stays null,
                // so the block below removes the click listeners from all five views.
                if (presenter != null) {
                    // read presenter::onClick(android.view.View)
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        // After setPresenter(p), the flags are 0x1 and the test passes, so each of the five views
        // forwards its clicks to p.onClick together with the clicked view.
        if ((dirtyFlags & 0x3L) != 0) {

            this.backImg.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.interviewerFl.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.nextQuestionTv.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.recordCompleteIv.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.recordIv.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
    public static ActivityMmNewRecordVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewRecordVoiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates against the given parent; attachToRoot decides whether the view is added to it.
        return (ActivityMmNewRecordVoiceBinding)DataBindingUtil.<ActivityMmNewRecordVoiceBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_new_record_voice, root, attachToRoot, bindingComponent);
    }
    public static ActivityMmNewRecordVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewRecordVoiceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with no parent and then calling bind routes this path through the tag check.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_new_record_voice, null, false), bindingComponent);
    }
    public static ActivityMmNewRecordVoiceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmNewRecordVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not layout/activity_mm_new_record_voice_0 is rejected with a
        // RuntimeException before construction.
        if (!"layout/activity_mm_new_record_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmNewRecordVoiceBinding(bindingComponent, view);
    }
    /**
     * Adapter that forwards clicks to the presenter it holds. One instance is created lazily,
     * shared by the five views and pointed at the current presenter by setValue on each pass.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RecordVoiceNewPresenter value;
        /**
         * Returns itself for a non-null presenter and null otherwise, so the caller can pass the
         * result straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(RecordVoiceNewPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // In this binding, the listener is installed only after setValue with a non-null
            // presenter, so value is set whenever a click arrives here.
            this.value.onClick(arg0);
        }
    }
}
