/*
 * Connects the video-editing screen's views to one VideoEditVariable. Its observable fields drive
 * click handling, image and video sources, a text label and the visibility of two panels, and two
 * check boxes write their state back into it. Changes are tracked as bits in mDirtyFlags: each
 * observed field's handler sets its own bit (0x1 to 0x80), setEditVariable sets 0x100 and
 * invalidateAll sets 0x200. executeBindings takes and clears those bits under the object's lock,
 * rereads only the fields whose masks match, re-registers observers for them and pushes the values
 * into the views. The constructor ends with invalidateAll so the first pass installs the check-box
 * listeners and fills every view.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;

public class ActivityMmEditVideoBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included-layout table is passed to mapBindings.
     */
    @SuppressWarnings("unused")
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These 14 ids map views to binding slots 23 to 36, which mapBindings finds by view id.
        // Slots 0 to 22 come from tagged views, and only those get setTag(null) in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 23);
        sViewsWithIds.put(R.id.video_fl, 24);
        sViewsWithIds.put(R.id.content_ffl, 25);
        sViewsWithIds.put(R.id.overlay_bg, 26);
        sViewsWithIds.put(R.id.overlay_sewen_bg, 27);
        sViewsWithIds.put(R.id.doc_ll, 28);
        sViewsWithIds.put(R.id.text_ll, 29);
        sViewsWithIds.put(R.id.frame_ll, 30);
        sViewsWithIds.put(R.id.video_frame_rv, 31);
        sViewsWithIds.put(R.id.operate_ll, 32);
        sViewsWithIds.put(R.id.sewen_tv, 33);
        sViewsWithIds.put(R.id.sewen_seek, 34);
        sViewsWithIds.put(R.id.sediao_tv, 35);
        sViewsWithIds.put(R.id.sediao_seek, 36);
    }
    // views
    public final android.widget.ImageView backIv;
    public final android.widget.TextView completeBtn;
    public final androidx.constraintlayout.widget.ConstraintLayout contentFfl;
    public final android.widget.ImageView coverImg;
    public final android.widget.ImageView cutIv;
    public final android.widget.ImageView deleteIv;
    public final android.widget.CheckBox docIv;
    public final android.widget.LinearLayout docLl;
    public final android.widget.LinearLayout frameLl;
    public final android.widget.TextView insertPhotoTv;
    public final android.widget.TextView insertTextTv;
    public final android.widget.TextView insertVideoTv;
    public final android.widget.TextView insertVoiceTv;
    public final cn.pelrito.memory.main.widget.DiyVideoView jzVideo;
    /**
     * The private mboundView fields are written only by executeBindings: mboundView21 gets a
     * visibility, mboundView6 and mboundView7 get images, and mboundView8 gets text.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView21;
    private final android.widget.ImageView mboundView6;
    private final android.widget.ImageView mboundView7;
    private final android.widget.TextView mboundView8;
    public final android.widget.FrameLayout operateLl;
    public final android.view.View overlayBg;
    public final android.view.View overlaySewenBg;
    public final android.widget.ImageView playIv;
    public final android.widget.TextView questionBoardTv;
    public final android.widget.ImageView recall;
    public final android.widget.TextView returnTv;
    public final android.widget.TextView saveBtn;
    public final android.widget.SeekBar sediaoSeek;
    public final android.widget.TextView sediaoTv;
    public final android.widget.SeekBar sewenSeek;
    public final android.widget.TextView sewenTv;
    public final android.widget.CheckBox sunIv;
    public final android.widget.LinearLayout textLl;
    public final android.widget.LinearLayout titleBar;
    public final androidx.constraintlayout.widget.ConstraintLayout videoFl;
    public final androidx.recyclerview.widget.RecyclerView videoFrameRv;
    public final android.widget.FrameLayout wenxianLl;
    // variables
    private cn.pelrito.memory.main.view.variable.VideoEditVariable mEditVariable;
    /**
     * Inverse listener for docIv, installed on the 0x200 pass through
     * CompoundButtonBindingAdapter.setListeners. Setting wenxianChecked here makes
     * onChangeEditVariableWenxianChecked set bit 0x2, and the next pass shows or hides wenxianLl
     * to match the box.
     */
    private android.databinding.InverseBindingListener docIvandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the check state of docIv back into editVariable.wenxianChecked
            boolean checked = docIv.isChecked();
            // localize variables for thread safety
            cn.pelrito.memory.main.view.variable.VideoEditVariable editVariable = mEditVariable;
            // If no variable is bound, or its field is null, the user's toggle is stored nowhere
            // and the box simply keeps its new state.
            if (editVariable != null) {
                android.databinding.ObservableBoolean editVariableWenxianChecked = editVariable.wenxianChecked;
                if (editVariableWenxianChecked != null) {
                    editVariableWenxianChecked.set(checked);
                }
            }
        }
    };
    /**
     * Same write-back for sunIv into sunChecked. That change sets bit 0x80 and leads to
     * mboundView21's visibility being updated on the next pass.
     */
    private android.databinding.InverseBindingListener sunIvandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the check state of sunIv back into editVariable.sunChecked
            boolean checked = sunIv.isChecked();
            // localize variables for thread safety
            cn.pelrito.memory.main.view.variable.VideoEditVariable editVariable = mEditVariable;
            if (editVariable != null) {
                android.databinding.ObservableBoolean editVariableSunChecked = editVariable.sunChecked;
                if (editVariableSunChecked != null) {
                    editVariableSunChecked.set(checked);
                }
            }
        }
    };
    // State fields.
    private long mDirtyFlags = -1;

    /**
     * Returns whatever setEditVariable last stored, possibly null, and takes no lock.
     */
    public cn.pelrito.memory.main.view.variable.VideoEditVariable getEditVariable() {
        return mEditVariable;
    }

    public ActivityMmEditVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 8 is the number of observable slots, local field ids 0 to 7, used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        // 37 slots cover indices 0 to 36. Each cast below must match the view type at that slot,
        // or the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds);
        this.backIv = (android.widget.ImageView) bindings[1];
        this.backIv.setTag(null);
        this.completeBtn = (android.widget.TextView) bindings[3];
        this.completeBtn.setTag(null);
        this.contentFfl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[25];
        this.coverImg = (android.widget.ImageView) bindings[5];
        this.coverImg.setTag(null);
        this.cutIv = (android.widget.ImageView) bindings[11];
        this.cutIv.setTag(null);
        this.deleteIv = (android.widget.ImageView) bindings[14];
        this.deleteIv.setTag(null);
        this.docIv = (android.widget.CheckBox) bindings[12];
        this.docIv.setTag(null);
        this.docLl = (android.widget.LinearLayout) bindings[28];
        this.frameLl = (android.widget.LinearLayout) bindings[30];
        this.insertPhotoTv = (android.widget.TextView) bindings[20];
        this.insertPhotoTv.setTag(null);
        this.insertTextTv = (android.widget.TextView) bindings[17];
        this.insertTextTv.setTag(null);
        this.insertVideoTv = (android.widget.TextView) bindings[18];
        this.insertVideoTv.setTag(null);
        this.insertVoiceTv = (android.widget.TextView) bindings[19];
        this.insertVoiceTv.setTag(null);
        this.jzVideo = (cn.pelrito.memory.main.widget.DiyVideoView) bindings[4];
        this.jzVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView21 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.operateLl = (android.widget.FrameLayout) bindings[32];
        this.overlayBg = (android.view.View) bindings[26];
        this.overlaySewenBg = (android.view.View) bindings[27];
        this.playIv = (android.widget.ImageView) bindings[9];
        this.playIv.setTag(null);
        this.questionBoardTv = (android.widget.TextView) bindings[16];
        this.questionBoardTv.setTag(null);
        this.recall = (android.widget.ImageView) bindings[10];
        this.recall.setTag(null);
        this.returnTv = (android.widget.TextView) bindings[22];
        this.returnTv.setTag(null);
        this.saveBtn = (android.widget.TextView) bindings[2];
        this.saveBtn.setTag(null);
        this.sediaoSeek = (android.widget.SeekBar) bindings[36];
        this.sediaoTv = (android.widget.TextView) bindings[35];
        this.sewenSeek = (android.widget.SeekBar) bindings[34];
        this.sewenTv = (android.widget.TextView) bindings[33];
        this.sunIv = (android.widget.CheckBox) bindings[13];
        this.sunIv.setTag(null);
        this.textLl = (android.widget.LinearLayout) bindings[29];
        this.titleBar = (android.widget.LinearLayout) bindings[23];
        this.videoFl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[24];
        this.videoFrameRv = (androidx.recyclerview.widget.RecyclerView) bindings[31];
        this.wenxianLl = (android.widget.FrameLayout) bindings[15];
        this.wenxianLl.setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil can later return it
        // for that view.
        setRootTag(root);
        // Schedules the first full pass; without it no pass would be requested until
        // setEditVariable is called.
        invalidateAll();
    }

    /**
     * Every read mask in executeBindings (0x301, 0x302, through 0x380) includes 0x200, so this one
     * bit refreshes every view and also enables the check-box listener step, which needs 0x200
     * alone.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so pending bits are dropped; that loses nothing because
                // 0x200 rebuilds every view anyway.
                mDirtyFlags = 0x200L;
        }
        // Asks for executeBindings to run later instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the initial -1 before the constructor's
        // invalidateAll; executeBindings resets the field to 0 when a pass starts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is recognised, the same id setEditVariable reports through
        // notifyPropertyChanged. Any other id returns false and changes nothing, and a wrong
        // object type for id 8 throws ClassCastException.
        if (8 == variableId) {
            setEditVariable((cn.pelrito.memory.main.view.variable.VideoEditVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A pass carrying 0x100 rereads all eight fields, since every mask includes it, and moves the
     * observer registrations onto the new variable's fields, but it skips the listener step that
     * needs 0x200. Passing null clears the click listeners, unchecks both boxes and hides both
     * panels on the next pass.
     */
    public void setEditVariable(cn.pelrito.memory.main.view.variable.VideoEditVariable editVariable) {
        this.mEditVariable = editVariable;
        // The lock guards only mDirtyFlags; mEditVariable was written just above, outside it.
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The local field id is the slot given to updateRegistration: 0 onViewClick, 1 wenxianChecked,
     * 2 coverPath, 3 videoPath, 4 videoText, 5 questionBoardPath, 6 boardPhotoPath, 7 sunChecked.
     * An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEditVariableOnViewClick((android.databinding.ObservableField<android.view.View.OnClickListener>) object, fieldId);
            case 1 :
                return onChangeEditVariableWenxianChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeEditVariableCoverPath((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeEditVariableVideoPath((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeEditVariableVideoText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeEditVariableQuestionBoardPath((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeEditVariableBoardPhotoPath((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeEditVariableSunChecked((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler from here down marks its slot dirty only when fieldId is 0, setting bit 1 <<
     * slot (slot 0 gives 0x1, slot 7 gives 0x80) and returning true. Any other fieldId returns
     * false. This one sets 0x1, read through mask 0x301 by the click-listener step.
     */
    private boolean onChangeEditVariableOnViewClick(android.databinding.ObservableField<android.view.View.OnClickListener> editVariableOnViewClick, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is read through mask 0x302, which drives docIv's checked state and wenxianLl's
     * visibility.
     */
    private boolean onChangeEditVariableWenxianChecked(android.databinding.ObservableBoolean editVariableWenxianChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is read through mask 0x304, which reloads coverImg.
     */
    private boolean onChangeEditVariableCoverPath(android.databinding.ObservableField<java.lang.String> editVariableCoverPath, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is read through mask 0x308, which hands the path to jzVideo.
     */
    private boolean onChangeEditVariableVideoPath(android.databinding.ObservableField<java.lang.String> editVariableVideoPath, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is read through mask 0x310, which resets mboundView8's text.
     */
    private boolean onChangeEditVariableVideoText(android.databinding.ObservableField<java.lang.String> editVariableVideoText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is read through mask 0x320, which reloads mboundView6.
     */
    private boolean onChangeEditVariableQuestionBoardPath(android.databinding.ObservableField<java.lang.String> editVariableQuestionBoardPath, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is read through mask 0x340, which reloads mboundView7.
     */
    private boolean onChangeEditVariableBoardPhotoPath(android.databinding.ObservableField<java.lang.String> editVariableBoardPhotoPath, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is read through mask 0x380, which drives sunIv and mboundView21.
     */
    private boolean onChangeEditVariableSunChecked(android.databinding.ObservableBoolean editVariableSunChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared inside the lock, so a change arriving mid-pass sets a fresh
     * bit and brings another pass instead of being lost. Everything after the lock works on the
     * local copy.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so a concurrent setEditVariable cannot swap it halfway through.
        // Such a swap still sets 0x100 for the next pass.
        cn.pelrito.memory.main.view.variable.VideoEditVariable editVariable = mEditVariable;
        // These null and false defaults are what the views receive when the variable or one of its
        // fields is null.
        android.view.View.OnClickListener editVariableOnViewClickGet = null;
        boolean editVariableWenxianCheckedGet = false;
        int editVariableWenxianCheckedViewVISIBLEViewGONE = 0;
        java.lang.String editVariableCoverPathGet = null;
        java.lang.String editVariableVideoPathGet = null;
        java.lang.String editVariableVideoTextGet = null;
        java.lang.String editVariableQuestionBoardPathGet = null;
        java.lang.String editVariableBoardPhotoPathGet = null;
        boolean editVariableSunCheckedGet = false;
        int editVariableSunCheckedViewVISIBLEViewGONE = 0;

        // 0x3ff covers bits 0x1 through 0x200. Example: a pass with only 0x10 set enters here,
        // passes only the 0x310 test, and rereads videoText alone.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // Example: after setEditVariable the flags hold 0x100, and 0x100 & 0x301 is
                // nonzero, so onViewClick is reread even though it never fired.
                if ((dirtyFlags & 0x301L) != 0) {
                    // read editVariable.onViewClick
                    android.databinding.ObservableField<android.view.View.OnClickListener> editVariableOnViewClick = null;
                    if (editVariable != null) {
                        editVariableOnViewClick = editVariable.onViewClick;
                    }
                    // Re-points the slot-0 observer at the ObservableField the variable holds now,
                    // so later set() calls on it reach onFieldChange as slot 0.
                    updateRegistration(0, editVariableOnViewClick);
                    if (editVariableOnViewClick != null) {
                        editVariableOnViewClickGet = editVariableOnViewClick.get();
                    }
                }
                if ((dirtyFlags & 0x302L) != 0) {
                    // read editVariable.wenxianChecked
                    android.databinding.ObservableBoolean editVariableWenxianChecked = null;
                    if (editVariable != null) {
                        editVariableWenxianChecked = editVariable.wenxianChecked;
                    }
                    updateRegistration(1, editVariableWenxianChecked);
                    if (editVariableWenxianChecked != null) {
                        editVariableWenxianCheckedGet = editVariableWenxianChecked.get();
                    }
                    dirtyFlags |= editVariableWenxianCheckedGet ? 0x2000L : 0x1000L;
                    // True gives View.VISIBLE. False, a null variable or a null field gives
                    // View.GONE, which removes wenxianLl from the layout instead of leaving blank
                    // space.
                    editVariableWenxianCheckedViewVISIBLEViewGONE = ((editVariableWenxianCheckedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x304L) != 0) {
                    // read editVariable.coverPath
                    android.databinding.ObservableField<java.lang.String> editVariableCoverPath = null;
                    if (editVariable != null) {
                        editVariableCoverPath = editVariable.coverPath;
                    }
                    updateRegistration(2, editVariableCoverPath);
                    if (editVariableCoverPath != null) {
                        editVariableCoverPathGet = editVariableCoverPath.get();
                    }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                    // read editVariable.videoPath
                    android.databinding.ObservableField<java.lang.String> editVariableVideoPath = null;
                    if (editVariable != null) {
                        editVariableVideoPath = editVariable.videoPath;
                    }
                    updateRegistration(3, editVariableVideoPath);
                    if (editVariableVideoPath != null) {
                        editVariableVideoPathGet = editVariableVideoPath.get();
                    }
                }
                if ((dirtyFlags & 0x310L) != 0) {
                    // read editVariable.videoText
                    android.databinding.ObservableField<java.lang.String> editVariableVideoText = null;
                    if (editVariable != null) {
                        editVariableVideoText = editVariable.videoText;
                    }
                    updateRegistration(4, editVariableVideoText);
                    if (editVariableVideoText != null) {
                        editVariableVideoTextGet = editVariableVideoText.get();
                    }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                    // read editVariable.questionBoardPath
                    android.databinding.ObservableField<java.lang.String> editVariableQuestionBoardPath = null;
                    if (editVariable != null) {
                        editVariableQuestionBoardPath = editVariable.questionBoardPath;
                    }
                    updateRegistration(5, editVariableQuestionBoardPath);
                    if (editVariableQuestionBoardPath != null) {
                        editVariableQuestionBoardPathGet = editVariableQuestionBoardPath.get();
                    }
                }
                if ((dirtyFlags & 0x340L) != 0) {
                    // read editVariable.boardPhotoPath
                    android.databinding.ObservableField<java.lang.String> editVariableBoardPhotoPath = null;
                    if (editVariable != null) {
                        editVariableBoardPhotoPath = editVariable.boardPhotoPath;
                    }
                    updateRegistration(6, editVariableBoardPhotoPath);
                    if (editVariableBoardPhotoPath != null) {
                        editVariableBoardPhotoPathGet = editVariableBoardPhotoPath.get();
                    }
                }
                if ((dirtyFlags & 0x380L) != 0) {
                    // read editVariable.sunChecked
                    android.databinding.ObservableBoolean editVariableSunChecked = null;
                    if (editVariable != null) {
                        editVariableSunChecked = editVariable.sunChecked;
                    }
                    updateRegistration(7, editVariableSunChecked);
                    if (editVariableSunChecked != null) {
                        editVariableSunCheckedGet = editVariableSunChecked.get();
                    }
                    dirtyFlags |= editVariableSunCheckedGet ? 0x800L : 0x400L;
                    // mboundView21 follows sunChecked the same way: true shows it, anything else
                    // hides it.
                    editVariableSunCheckedViewVISIBLEViewGONE = ((editVariableSunCheckedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x301L) != 0) {

                // every clickable view shares editVariable.onViewClick
                this.backIv.setOnClickListener(editVariableOnViewClickGet);
                // All fifteen views get one listener object, so it must tell them apart by the
                // View it receives. A null listener leaves them without a click action.
                this.completeBtn.setOnClickListener(editVariableOnViewClickGet);
                this.cutIv.setOnClickListener(editVariableOnViewClickGet);
                this.deleteIv.setOnClickListener(editVariableOnViewClickGet);
                // docIv and sunIv get this click listener as well as the checked-change listener
                // from the 0x200 step, so one tap can run both.
                this.docIv.setOnClickListener(editVariableOnViewClickGet);
                this.insertPhotoTv.setOnClickListener(editVariableOnViewClickGet);
                this.insertTextTv.setOnClickListener(editVariableOnViewClickGet);
                this.insertVideoTv.setOnClickListener(editVariableOnViewClickGet);
                this.insertVoiceTv.setOnClickListener(editVariableOnViewClickGet);
                this.playIv.setOnClickListener(editVariableOnViewClickGet);
                this.questionBoardTv.setOnClickListener(editVariableOnViewClickGet);
                this.recall.setOnClickListener(editVariableOnViewClickGet);
                this.returnTv.setOnClickListener(editVariableOnViewClickGet);
                this.saveBtn.setOnClickListener(editVariableOnViewClickGet);
                this.sunIv.setOnClickListener(editVariableOnViewClickGet);
        }
        // coverImg is reloaded when coverPath fires, when the variable is replaced, or when
        // everything is invalidated (0x4, 0x100, 0x200).
        if ((dirtyFlags & 0x304L) != 0) {

                // read view(coverImg, coverPath)
                ViewBindingAdapter.displayImageView(this.coverImg, editVariableCoverPathGet, (Drawable) null, false);
        }
        if ((dirtyFlags & 0x302L) != 0) {

                // The adapter skips setChecked when the box already has that state, so the
                // write-back from docIvandroidCheckedAttrChanged does not bounce into another
                // change.
                android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.docIv, editVariableWenxianCheckedGet);
                // read view(wenxianLl, editVariableWenxianCheckedViewVISIBLEViewGONE)
                this.wenxianLl.setVisibility(editVariableWenxianCheckedViewVISIBLEViewGONE);
        }
        // Runs only on passes carrying 0x200, that is after invalidateAll. The listeners read
        // mEditVariable when they fire, so they follow a replaced variable without being
        // reinstalled.
        if ((dirtyFlags & 0x200L) != 0) {

                // read docIv.setOnCheckedChangeListener(null : null : docIvandroidCheckedAttrChanged)
                android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.docIv, (android.widget.CompoundButton.OnCheckedChangeListener)(null), docIvandroidCheckedAttrChanged);
                // read sunIv.setOnCheckedChangeListener(null : null : sunIvandroidCheckedAttrChanged)
                android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sunIv, (android.widget.CompoundButton.OnCheckedChangeListener)(null), sunIvandroidCheckedAttrChanged);
        }
        // The same string goes to setVideoPath and to the view's tag, so other code can read the
        // current path from jzVideo; a null path reaches both calls unchanged.
        if ((dirtyFlags & 0x308L) != 0) {

                jzVideo.setVideoPath(editVariableVideoPathGet);
                // read jzVideo.setTag(videoPath)
                jzVideo.setTag(editVariableVideoPathGet);
        }
        // mboundView21's visibility and sunIv's checked state come from the one sunCheckedGet
        // value, so they cannot disagree after a pass.
        if ((dirtyFlags & 0x380L) != 0) {

                // read view(mboundView21, editVariableSunCheckedViewVISIBLEViewGONE)
                this.mboundView21.setVisibility(editVariableSunCheckedViewVISIBLEViewGONE);
                android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sunIv, editVariableSunCheckedGet);
        }
        // questionBoardPath and boardPhotoPath fill two separate image views, mboundView6 and
        // mboundView7, with the same null Drawable and false arguments used for coverImg.
        if ((dirtyFlags & 0x320L) != 0) {

                // read view(mboundView6, questionBoardPath)
                ViewBindingAdapter.displayImageView(this.mboundView6, editVariableQuestionBoardPathGet, (Drawable) null, false);
        }
        if ((dirtyFlags & 0x340L) != 0) {

                // read view(mboundView7, boardPhotoPath)
                ViewBindingAdapter.displayImageView(this.mboundView7, editVariableBoardPhotoPathGet, (Drawable) null, false);
        }
        if ((dirtyFlags & 0x310L) != 0) {

                // A null videoText, whether from a missing variable or field, is handed to the
                // adapter as null.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, editVariableVideoTextGet);
        }
    }

    /**
     * Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
     */
    public static ActivityMmEditVideoBinding inflate(LayoutInflater layoutInflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Creates the view tree and this binding together, attaching to root only when attachToRoot is
     * true.
     */
    public static ActivityMmEditVideoBinding inflate(LayoutInflater layoutInflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout comes from the com.drarorel.android.nlc R class, not the cn.pelrito.memory one
        // imported above.
        return android.databinding.DataBindingUtil.<ActivityMmEditVideoBinding>inflate(layoutInflater, com.drarorel.android.nlc.R.layout.activity_mm_edit_video, root, attachToRoot, bindingComponent);
    }
    public static ActivityMmEditVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMmEditVideoBinding inflate(LayoutInflater layoutInflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved until the
        // caller adds the view somewhere; the result still goes through bind's tag check.
        return bind(layoutInflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_edit_video, null, false), bindingComponent);
    }
    public static ActivityMmEditVideoBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Fails with RuntimeException rather than returning null when the tag does not match. A view
     * with no tag fails too, and its message ends in "null".
     */
    public static ActivityMmEditVideoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" and containing the target resource name.
        if (!"layout/activity_mm_edit_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmEditVideoBinding(bindingComponent, view);
    }
}
