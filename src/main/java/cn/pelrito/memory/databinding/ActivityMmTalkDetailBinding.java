/*
 * Binds the talk detail screen's layout to one TalkDetailVariable. It copies the variable's
 * observable fields into the views, and for the comment box and the whisper checkbox it also
 * copies user edits back. The constructor maps the inflated views, creates two inverse listeners
 * and marks everything dirty. After that, setTalkDetail and each observed field change only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-registers listeners on whichever observables the current variable holds, and updates only the
 * views whose bits are set, finishing with the included empty layout and any inflated stubs.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.TalkTagAdapter;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.view.variable.TalkDetailVariable;
import cn.pelrito.memory.main.view.variable.VideoVariable;
import cn.pelrito.memory.main.widget.flowlayout.TagFlowLayout;

/**
 * Dirty bits 0 to 16 track the seventeen observed fields in the same order as the local ids in
 * onFieldChange. Bit 17 (131072) marks a new talkDetail and bit 18 (262144) a full refresh. Every
 * section mask in executeBindings is its own bit plus 393216, which is bits 17 and 18, so either
 * of those two recomputes every view.
 */
public class ActivityMmTalkDetailBinding extends ViewDataBinding {
    /**
     * Records that the view in bindings slot 1, the scrollable layout, holds one
     * include_mm_empty_with_icon layout whose binding is placed in slot 17 of the array filled by
     * mapBindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression, mapped to slots 18 to 28; the constructor
     * reads these slots without clearing any tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView backImg;
    @NonNull
    public final ConstraintLayout bottomCl;
    @NonNull
    public final EditText commentEdt;
    @NonNull
    public final RecyclerView commentRv;
    @NonNull
    public final TextView createTimeTv;
    @NonNull
    public final FrameLayout flCollect;
    @NonNull
    public final FrameLayout flDownload;
    @NonNull
    public final FrameLayout flStar;
    /**
     * Wrapped in a ViewStubProxy so that, once the stub is inflated, its binding can be reached
     * through getBinding and rebound at the end of executeBindings.
     */
    @NonNull
    public final ViewStubProxy imgStub;
    @NonNull
    public final View line;
    @NonNull
    public final TextView lookOtherTalkTv;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Binding of the included empty placeholder. A full refresh gives it fixed text and an icon,
     * and its root's visibility is always the opposite of commentRv's.
     */
    @NonNull
    private final IncludeMmEmptyWithIconBinding mboundView1;
    /**
     * Shows praiseCount as text and receives the hasPraised state through
     * ViewBindingAdapter.setTextViewSelected.
     */
    @NonNull
    private final TextView mboundView11;
    /**
     * Same pairing as mboundView11, but for collectCount and hasCollected.
     */
    @NonNull
    private final TextView mboundView12;
    /**
     * Container that is visible only while talkDetail.videoVariable holds a non-null value, and
     * gone otherwise.
     */
    @NonNull
    private final FrameLayout mboundView2;
    /**
     * Displays the current video variable's coverImg, with bg_mm_default_pic handed to
     * displayImageView as the fallback drawable.
     */
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    public final FrameLayout mediaContent;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout scrollableLayout;
    @NonNull
    public final TextView sendTv;
    @NonNull
    public final TagFlowLayout tagLayout;
    @NonNull
    public final TextView talkContentTv;
    @NonNull
    public final TextView talkTitleTv;
    @NonNull
    public final ImageView userAvatarImg;
    @NonNull
    public final TextView userNameTv;
    @NonNull
    public final ImageView videoPlayImg;
    @NonNull
    public final ViewStubProxy videoStub;
    @NonNull
    public final CheckBox whisperCb;
    /**
     * Two-way hook for commentEdt. It is installed as a text watcher on the first full refresh and
     * writes typed text into talkDetail.inputComment.
     */
    private InverseBindingListener commentEdtandroidTextAttrChanged;
    /**
     * Pending-change bits, guarded by synchronized(this). Writers OR bits in, while
     * executeBindings swaps the whole value for zero.
     */
    private long mDirtyFlags;
    /**
     * May be null. Every read in executeBindings and in the inverse listeners checks for null and
     * falls back to null text, false or 0.
     */
    @Nullable
    private TalkDetailVariable mTalkDetail;
    /**
     * Two-way hook for whisperCb, installed on the first full refresh; it copies the checked state
     * into talkDetail.isWhisper.
     */
    private InverseBindingListener whisperCbandroidCheckedAttrChanged;

    static {
        // Twenty-nine slots: 0 to 16 for views found by their binding tags, 17 for the included
        // layout, and 18 to 28 for the id-only views listed below.
        IncludedLayouts includedLayouts = new IncludedLayouts(29);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"include_mm_empty_with_icon"}, new int[]{17}, new int[]{R.layout.include_mm_empty_with_icon});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.scroll_view, 18);
        sViewsWithIds.put(R.id.media_content, 19);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.video_play_img, 20);
        sViewsWithIds.put(R.id.img_stub, 21);
        sViewsWithIds.put(R.id.line, 22);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.fl_star, 23);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.fl_collect, 24);
        sViewsWithIds.put(R.id.video_stub, 25);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.back_img, 26);
        sViewsWithIds.put(R.id.bottom_cl, 27);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.send_tv, 28);
    }

    /**
     * The 17 passed to super is the number of local observable slots, one for each case in
     * onFieldChange.
     */
    public ActivityMmTalkDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 17);
        // Reads the text at the moment of change. If talkDetail or its inputComment is null, the
        // edit is stored nowhere, though the EditText still holds it.
        this.commentEdtandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(ActivityMmTalkDetailBinding.this.commentEdt);
                TalkDetailVariable talkDetailVariable = ActivityMmTalkDetailBinding.this.mTalkDetail;
                if (talkDetailVariable != null) {
                    ObservableField<String> talkDetailInputComment = talkDetailVariable.inputComment;
                    if (talkDetailInputComment != null) {
                        talkDetailInputComment.set(callbackArg_0);
                    }
                }
            }
        };
        // Setting isWhisper fires onChangeTalkDetailIsWhisper, which sets bit 65536, so the next
        // pass calls setChecked with the same value.
        this.whisperCbandroidCheckedAttrChanged = new InverseBindingListener() {
            public void onChange() {
                boolean callbackArg_0 = ActivityMmTalkDetailBinding.this.whisperCb.isChecked();
                TalkDetailVariable talkDetailVariable = ActivityMmTalkDetailBinding.this.mTalkDetail;
                if (talkDetailVariable != null) {
                    ObservableField<Boolean> talkDetailIsWhisper = talkDetailVariable.isWhisper;
                    if (talkDetailIsWhisper != null) {
                        talkDetailIsWhisper.set(callbackArg_0);
                    }
                }
            }
        };
        // Marks every bit before the views are assigned; invalidateAll at the end then narrows
        // this to the full-refresh bit 262144.
        this.mDirtyFlags = -1;
        // mapBindings walks the root's hierarchy and fills the array by slot, using sIncludes for
        // the nested layout and sViewsWithIds for the id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.backImg = (ImageView) bindings[26];
        this.bottomCl = (ConstraintLayout) bindings[27];
        this.commentEdt = (EditText) bindings[15];
        // Once mapped, the tag used to find this view is cleared, as it is for each view in slots
        // 0 to 16 below.
        this.commentEdt.setTag(null);
        this.commentRv = (RecyclerView) bindings[14];
        this.commentRv.setTag(null);
        this.createTimeTv = (TextView) bindings[10];
        this.createTimeTv.setTag(null);
        this.flCollect = (FrameLayout) bindings[24];
        this.flDownload = (FrameLayout) bindings[13];
        this.flDownload.setTag(null);
        this.flStar = (FrameLayout) bindings[23];
        // Stubs are wrapped rather than cast, because an inflated stub is replaced in the
        // hierarchy; setContainingBinding links the stub's later binding back to this one.
        this.imgStub = new ViewStubProxy((ViewStub) bindings[21]);
        this.imgStub.setContainingBinding(this);
        this.line = (View) bindings[22];
        this.lookOtherTalkTv = (TextView) bindings[8];
        this.lookOtherTalkTv.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 17 holds the included layout's binding, not a view; setContainedBinding registers
        // this binding as its container.
        this.mboundView1 = (IncludeMmEmptyWithIconBinding) bindings[17];
        setContainedBinding(this.mboundView1);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mediaContent = (FrameLayout) bindings[19];
        this.scrollView = (NestedScrollView) bindings[18];
        this.scrollableLayout = (LinearLayout) bindings[1];
        this.scrollableLayout.setTag(null);
        this.sendTv = (TextView) bindings[28];
        this.tagLayout = (TagFlowLayout) bindings[6];
        this.tagLayout.setTag(null);
        this.talkContentTv = (TextView) bindings[5];
        this.talkContentTv.setTag(null);
        this.talkTitleTv = (TextView) bindings[4];
        this.talkTitleTv.setTag(null);
        this.userAvatarImg = (ImageView) bindings[7];
        this.userAvatarImg.setTag(null);
        this.userNameTv = (TextView) bindings[9];
        this.userNameTv.setTag(null);
        this.videoPlayImg = (ImageView) bindings[20];
        this.videoStub = new ViewStubProxy((ViewStub) bindings[25]);
        this.videoStub.setContainingBinding(this);
        this.whisperCb = (CheckBox) bindings[16];
        this.whisperCb.setTag(null);
        // Tags the root with this binding so the root view can be mapped back to this instance.
        setRootTag(root);
        // Queues the first pass. Because bit 262144 is set, that pass fills every view and
        // installs the listeners.
        invalidateAll();
    }

    /**
     * Assigns bit 262144 rather than ORing it in; this is enough because every section mask
     * includes that bit. The included binding is invalidated too, so its views are redone in the
     * same pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 262144;
        }
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any bit set or the included empty layout does; stub
     * bindings are not consulted.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 36, the same id setTalkDetail passes to notifyPropertyChanged; any
     * other id returns false and the value is ignored. A value of another type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        if (36 != variableId) {
            return false;
        }
        setTalkDetail((TalkDetailVariable) variable);
        return z;
    }

    /**
     * Sets bit 131072, which is part of every section mask. The next pass therefore re-reads and
     * re-registers all seventeen fields from the new variable, or resets them to defaults when it
     * is null.
     */
    public void setTalkDetail(@Nullable TalkDetailVariable TalkDetail) {
        this.mTalkDetail = TalkDetail;
        synchronized (this) {
            this.mDirtyFlags |= 131072;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Nullable
    public TalkDetailVariable getTalkDetail() {
        return this.mTalkDetail;
    }

    /**
     * The data binding runtime used here (1.3.1) observes without a lifecycle owner, so the owner
     * is not used.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    /**
     * Local id 0. Only fieldId 0, a whole-value change of the observable, counts; any other id
     * leaves the flags alone and returns false. Sets bit 1, which mask 393217 reads for the
     * selected state of mboundView11.
     */
    private boolean onChangeTalkDetailHasPraised(ObservableField<Boolean> talkDetailHasPraised, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Local id 1; bit 2 drives talkTitleTv through mask 393218.
     */
    private boolean onChangeTalkDetailTitle(ObservableField<String> talkDetailTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Local id 2; bit 4 drives the text of mboundView12 through mask 393220.
     */
    private boolean onChangeTalkDetailCollectCount(ObservableInt talkDetailCollectCount, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Local id 3; bit 8 reassigns the click listener of lookOtherTalkTv through mask 393224.
     */
    private boolean onChangeTalkDetailLookListener(ObservableField<View.OnClickListener> talkDetailLookListener, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Local id 4 is registered on the cover field of the nested VideoVariable, not on talkDetail.
     * Bit 16 joins bit 8192 in mask 401424, so either a new cover value or a new video variable
     * reloads mboundView3.
     */
    private boolean onChangeTalkDetailVideoVariableCoverImg(ObservableField<String> talkDetailVideoVariableCoverImg, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Local id 5; bit 32 pushes text into commentEdt through mask 393248, including after the
     * inverse listener stored what the user typed.
     */
    private boolean onChangeTalkDetailInputComment(ObservableField<String> talkDetailInputComment, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Local id 6; bit 64 reassigns tagLayout's adapter through mask 393280.
     */
    private boolean onChangeTalkDetailTagAdapter(ObservableField<TalkTagAdapter> talkDetailTagAdapter, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Local id 7; bit 128 reformats the uploader text of userNameTv through mask 393344.
     */
    private boolean onChangeTalkDetailUserName(ObservableField<String> talkDetailUserName, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Local id 8; bit 256 reloads userAvatarImg through mask 393472.
     */
    private boolean onChangeTalkDetailUserAvatar(ObservableField<String> talkDetailUserAvatar, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Local id 9; bit 512 drives talkContentTv through mask 393728.
     */
    private boolean onChangeTalkDetailContent(ObservableField<String> talkDetailContent, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Local id 10; bit 1024 toggles commentRv and the empty placeholder together through mask
     * 394240.
     */
    private boolean onChangeTalkDetailEmptyComment(ObservableField<Boolean> talkDetailEmptyComment, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Local id 11; bit 2048 drives the selected state of mboundView12 through mask 395264.
     */
    private boolean onChangeTalkDetailHasCollected(ObservableField<Boolean> talkDetailHasCollected, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        return true;
    }

    /**
     * Local id 12; bit 4096 drives the visibility of flDownload through mask 397312.
     */
    private boolean onChangeTalkDetailMediaType(ObservableInt talkDetailMediaType, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        return true;
    }

    /**
     * Local id 13; bit 8192 is read by mask 401408 for the container's visibility and by mask
     * 401424 for the cover image.
     */
    private boolean onChangeTalkDetailVideoVariable(ObservableField<VideoVariable> talkDetailVideoVariable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192;
        }
        return true;
    }

    /**
     * Local id 14; bit 16384 drives createTimeTv through mask 409600.
     */
    private boolean onChangeTalkDetailCreateTime(ObservableField<String> talkDetailCreateTime, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384;
        }
        return true;
    }

    /**
     * Local id 15; bit 32768 drives the text of mboundView11 through mask 425984.
     */
    private boolean onChangeTalkDetailPraiseCount(ObservableInt talkDetailPraiseCount, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        return true;
    }

    /**
     * Local id 16; bit 65536 drives whisperCb's checked state through mask 458752, including after
     * the inverse listener stored a user toggle.
     */
    private boolean onChangeTalkDetailIsWhisper(ObservableField<Boolean> talkDetailIsWhisper, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536;
        }
        return true;
    }

    /**
     * Routes a change from a registered observable to its handler by the local id given to
     * updateRegistration. These ids must stay in step with those registrations and with the bit
     * each handler sets. An unknown id returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTalkDetailHasPraised((ObservableField) object, fieldId);
            case 1:
                return onChangeTalkDetailTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeTalkDetailCollectCount((ObservableInt) object, fieldId);
            case 3:
                return onChangeTalkDetailLookListener((ObservableField) object, fieldId);
            case 4:
                return onChangeTalkDetailVideoVariableCoverImg((ObservableField) object, fieldId);
            case 5:
                return onChangeTalkDetailInputComment((ObservableField) object, fieldId);
            case 6:
                return onChangeTalkDetailTagAdapter((ObservableField) object, fieldId);
            case 7:
                return onChangeTalkDetailUserName((ObservableField) object, fieldId);
            case 8:
                return onChangeTalkDetailUserAvatar((ObservableField) object, fieldId);
            case 9:
                return onChangeTalkDetailContent((ObservableField) object, fieldId);
            case 10:
                return onChangeTalkDetailEmptyComment((ObservableField) object, fieldId);
            case 11:
                return onChangeTalkDetailHasCollected((ObservableField) object, fieldId);
            case 12:
                return onChangeTalkDetailMediaType((ObservableInt) object, fieldId);
            case 13:
                return onChangeTalkDetailVideoVariable((ObservableField) object, fieldId);
            case 14:
                return onChangeTalkDetailCreateTime((ObservableField) object, fieldId);
            case 15:
                return onChangeTalkDetailPraiseCount((ObservableInt) object, fieldId);
            case 16:
                return onChangeTalkDetailIsWhisper((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Works in two phases. First, for each field whose mask matches, it re-registers the
     * observable and reads its value into a local with a default. Then it pushes those locals into
     * the views under the same masks, so a view is touched only when its source, the variable, or
     * a full refresh changed.
     */
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the flags under the lock, so changes that arrive during the pass
        // set fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TalkDetailVariable talkDetail = this.mTalkDetail;
        // Each section below overwrites only the locals it owns, and the view updates further down
        // read a local only under the same mask as the section that wrote it.
        String resourcesGetStringMmTalkUploaderTalkDetailUserName = null;
        String talkDetailContentGet = null;
        View.OnClickListener talkDetailLookListenerGet = null;
        String talkDetailUserAvatarGet = null;
        boolean safeUnboxIsWhisperGet = false;
        int commentRvVisibility = 0;
        String talkDetailInputCommentGet = null;
        boolean talkDetailHasPraisedGet = false;
        int flDownloadVisibility = 0;
        String talkDetailPraiseCountToString = null;
        String talkDetailCreateTimeGet = null;
        String talkDetailTitleGet = null;
        int emptyCommentViewVisibility = 0;
        String talkDetailCollectCountToString = null;
        TalkTagAdapter talkDetailTagAdapterGet = null;
        String talkDetailCoverImgGet = null;
        int videoVariableVisibility = 0;
        boolean talkDetailHasCollectedGet = false;
        // Mask 524287 covers bits 0 to 18, so the whole read phase is skipped when nothing is
        // dirty.
        if ((dirtyFlags & 524287) != 0) {
            if ((dirtyFlags & 393217) != 0) {
                ObservableField<Boolean> talkDetailHasPraised;
                if (talkDetail != null) {
                    talkDetailHasPraised = talkDetail.hasPraised;
                } else {
                    talkDetailHasPraised = null;
                }
                // updateRegistration moves local id 0's listener to the field the current
                // talkDetail holds; passing null removes the registration.
                updateRegistration(0, talkDetailHasPraised);
                // safeUnbox turns a missing field or a null Boolean into false, so the praised
                // state always gets a definite value.
                talkDetailHasPraisedGet = ViewDataBinding.safeUnbox(talkDetailHasPraised != null ? talkDetailHasPraised.get() : null);
            }
            if ((dirtyFlags & 393218) != 0) {
                ObservableField<String> talkDetailTitle;
                if (talkDetail != null) {
                    talkDetailTitle = talkDetail.title;
                } else {
                    talkDetailTitle = null;
                }
                updateRegistration(1, talkDetailTitle);
                if (talkDetailTitle != null) {
                    talkDetailTitleGet = talkDetailTitle.get();
                }
            }
            if ((dirtyFlags & 393220) != 0) {
                ObservableInt talkDetailCollectCount;
                if (talkDetail != null) {
                    talkDetailCollectCount = talkDetail.collectCount;
                } else {
                    talkDetailCollectCount = null;
                }
                updateRegistration(2, talkDetailCollectCount);
                // A null talkDetail or field gives 0, which shows as "0"; a count of 12 becomes
                // "12".
                talkDetailCollectCountToString = String.valueOf(talkDetailCollectCount != null ? talkDetailCollectCount.get() : 0);
            }
            if ((dirtyFlags & 393224) != 0) {
                ObservableField<View.OnClickListener> talkDetailLookListener;
                if (talkDetail != null) {
                    talkDetailLookListener = talkDetail.lookListener;
                } else {
                    talkDetailLookListener = null;
                }
                updateRegistration(3, talkDetailLookListener);
                if (talkDetailLookListener != null) {
                    talkDetailLookListenerGet = talkDetailLookListener.get();
                }
            }
            if ((dirtyFlags & 393248) != 0) {
                ObservableField<String> talkDetailInputComment;
                if (talkDetail != null) {
                    talkDetailInputComment = talkDetail.inputComment;
                } else {
                    talkDetailInputComment = null;
                }
                updateRegistration(5, talkDetailInputComment);
                if (talkDetailInputComment != null) {
                    talkDetailInputCommentGet = talkDetailInputComment.get();
                }
            }
            if ((dirtyFlags & 393280) != 0) {
                ObservableField<TalkTagAdapter> talkDetailTagAdapter;
                if (talkDetail != null) {
                    talkDetailTagAdapter = talkDetail.tagAdapter;
                } else {
                    talkDetailTagAdapter = null;
                }
                updateRegistration(6, talkDetailTagAdapter);
                if (talkDetailTagAdapter != null) {
                    talkDetailTagAdapterGet = talkDetailTagAdapter.get();
                }
            }
            if ((dirtyFlags & 393344) != 0) {
                ObservableField<String> talkDetailUserName;
                if (talkDetail != null) {
                    talkDetailUserName = talkDetail.userName;
                } else {
                    talkDetailUserName = null;
                }
                updateRegistration(7, talkDetailUserName);
                String talkDetailUserNameGet = talkDetailUserName != null ? talkDetailUserName.get() : null;
                // The name is formatted through the mm_talk_uploader string resource as its
                // argument, even when the name is null.
                resourcesGetStringMmTalkUploaderTalkDetailUserName = this.userNameTv.getResources().getString(R.string.mm_talk_uploader, talkDetailUserNameGet);
            }
            if ((dirtyFlags & 393472) != 0) {
                ObservableField<String> talkDetailUserAvatar;
                if (talkDetail != null) {
                    talkDetailUserAvatar = talkDetail.userAvatar;
                } else {
                    talkDetailUserAvatar = null;
                }
                updateRegistration(8, talkDetailUserAvatar);
                if (talkDetailUserAvatar != null) {
                    talkDetailUserAvatarGet = talkDetailUserAvatar.get();
                }
            }
            if ((dirtyFlags & 393728) != 0) {
                ObservableField<String> talkDetailContent;
                if (talkDetail != null) {
                    talkDetailContent = talkDetail.content;
                } else {
                    talkDetailContent = null;
                }
                updateRegistration(9, talkDetailContent);
                if (talkDetailContent != null) {
                    talkDetailContentGet = talkDetailContent.get();
                }
            }
            if ((dirtyFlags & 394240) != 0) {
                ObservableField<Boolean> talkDetailEmptyComment;
                if (talkDetail != null) {
                    talkDetailEmptyComment = talkDetail.emptyComment;
                } else {
                    talkDetailEmptyComment = null;
                }
                updateRegistration(10, talkDetailEmptyComment);
                boolean talkDetailEmptyCommentGet = ViewDataBinding.safeUnbox(talkDetailEmptyComment != null ? talkDetailEmptyComment.get() : null);
                if ((dirtyFlags & 394240) != 0) {
                    if (talkDetailEmptyCommentGet) {
                        dirtyFlags = dirtyFlags | 1048576 | 67108864;
                    } else {
                        dirtyFlags = dirtyFlags | 524288 | 33554432;
                    }
                }
                // An empty comment list hides the list and shows the placeholder, and vice versa
                commentRvVisibility = talkDetailEmptyCommentGet ? 8 : 0;
                emptyCommentViewVisibility = talkDetailEmptyCommentGet ? 0 : 8;
            }
            if ((dirtyFlags & 395264) != 0) {
                ObservableField<Boolean> talkDetailHasCollected;
                if (talkDetail != null) {
                    talkDetailHasCollected = talkDetail.hasCollected;
                } else {
                    talkDetailHasCollected = null;
                }
                updateRegistration(11, talkDetailHasCollected);
                talkDetailHasCollectedGet = ViewDataBinding.safeUnbox(talkDetailHasCollected != null ? talkDetailHasCollected.get() : null);
            }
            if ((dirtyFlags & 397312) != 0) {
                ObservableInt talkDetailMediaType;
                if (talkDetail != null) {
                    talkDetailMediaType = talkDetail.mediaType;
                } else {
                    talkDetailMediaType = null;
                }
                updateRegistration(12, talkDetailMediaType);
                // Only a mediaType of exactly 1 hides flDownload (8, gone); any other value,
                // including the default 0, shows it.
                boolean talkDetailMediaTypeIsOne = (talkDetailMediaType != null ? talkDetailMediaType.get() : 0) == 1;
                if ((dirtyFlags & 397312) != 0) {
                    dirtyFlags |= talkDetailMediaTypeIsOne ? 4194304 : 2097152;
                }
                flDownloadVisibility = talkDetailMediaTypeIsOne ? 8 : 0;
            }
            if ((dirtyFlags & 401424) != 0) {
                ObservableField<VideoVariable> talkDetailVideoVariable;
                if (talkDetail != null) {
                    talkDetailVideoVariable = talkDetail.videoVariable;
                } else {
                    talkDetailVideoVariable = null;
                }
                // The video variable is registered first and its coverImg second, under local id
                // 4, because the cover field belongs to whichever VideoVariable is current. When
                // videoVariable changes, the cover registration moves to the new object, or is
                // dropped when it is null.
                updateRegistration(13, talkDetailVideoVariable);
                VideoVariable talkDetailVideoVariableGet;
                if (talkDetailVideoVariable != null) {
                    talkDetailVideoVariableGet = talkDetailVideoVariable.get();
                } else {
                    talkDetailVideoVariableGet = null;
                }
                // Visibility depends only on the video variable existing, not on its cover value:
                // non-null gives 0 (visible), and null gives 8 (gone).
                if ((dirtyFlags & 401408) != 0) {
                    boolean videoVariableNotNull = talkDetailVideoVariableGet != null;
                    if ((dirtyFlags & 401408) != 0) {
                        dirtyFlags |= videoVariableNotNull ? 16777216 : 8388608;
                    }
                    videoVariableVisibility = videoVariableNotNull ? 0 : 8;
                }
                ObservableField<String> talkDetailVideoVariableCoverImg;
                if (talkDetailVideoVariableGet != null) {
                    talkDetailVideoVariableCoverImg = talkDetailVideoVariableGet.coverImg;
                } else {
                    talkDetailVideoVariableCoverImg = null;
                }
                updateRegistration(4, talkDetailVideoVariableCoverImg);
                if (talkDetailVideoVariableCoverImg != null) {
                    talkDetailCoverImgGet = talkDetailVideoVariableCoverImg.get();
                }
            }
            if ((dirtyFlags & 409600) != 0) {
                ObservableField<String> talkDetailCreateTime;
                if (talkDetail != null) {
                    talkDetailCreateTime = talkDetail.createTime;
                } else {
                    talkDetailCreateTime = null;
                }
                updateRegistration(14, talkDetailCreateTime);
                if (talkDetailCreateTime != null) {
                    talkDetailCreateTimeGet = talkDetailCreateTime.get();
                }
            }
            if ((dirtyFlags & 425984) != 0) {
                ObservableInt talkDetailPraiseCount;
                if (talkDetail != null) {
                    talkDetailPraiseCount = talkDetail.praiseCount;
                } else {
                    talkDetailPraiseCount = null;
                }
                updateRegistration(15, talkDetailPraiseCount);
                talkDetailPraiseCountToString = String.valueOf(talkDetailPraiseCount != null ? talkDetailPraiseCount.get() : 0);
            }
            if ((dirtyFlags & 458752) != 0) {
                ObservableField<Boolean> talkDetailIsWhisper;
                if (talkDetail != null) {
                    talkDetailIsWhisper = talkDetail.isWhisper;
                } else {
                    talkDetailIsWhisper = null;
                }
                updateRegistration(16, talkDetailIsWhisper);
                // A null talkDetail, field or value leaves the checkbox unchecked.
                safeUnboxIsWhisperGet = ViewDataBinding.safeUnbox(talkDetailIsWhisper != null ? talkDetailIsWhisper.get() : null);
            }
        }
        if ((dirtyFlags & 393248) != 0) {
            TextViewBindingAdapter.setText(this.commentEdt, talkDetailInputCommentGet);
        }
        // One-time setup on a full refresh. It installs both inverse listeners, fills the empty
        // placeholder with fixed text and icon, and turns off nested scrolling for commentRv.
        if ((dirtyFlags & 262144) != 0) {
            // Only the inverse listener is passed and the before, on and after callbacks are null,
            // so the watcher only reports changes back to inputComment.
            TextViewBindingAdapter.setTextWatcher(this.commentEdt, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.commentEdtandroidTextAttrChanged);
            this.mboundView1.setText(getRoot().getResources().getString(R.string.mm_no_comment));
            this.mboundView1.setImg(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_mm_empty));
            CompoundButtonBindingAdapter.setListeners(this.whisperCb, (CompoundButton.OnCheckedChangeListener) null, this.whisperCbandroidCheckedAttrChanged);
            // View.setNestedScrollingEnabled exists only from API 21, so older platforms skip the
            // call.
            if (getBuildSdkInt() >= 21) {
                this.commentRv.setNestedScrollingEnabled(false);
            }
        }
        // The list and the placeholder switch under one mask, so they never both show or both
        // hide.
        if ((dirtyFlags & 394240) != 0) {
            this.commentRv.setVisibility(commentRvVisibility);
            this.mboundView1.getRoot().setVisibility(emptyCommentViewVisibility);
        }
        if ((dirtyFlags & 409600) != 0) {
            TextViewBindingAdapter.setText(this.createTimeTv, talkDetailCreateTimeGet);
        }
        if ((dirtyFlags & 397312) != 0) {
            this.flDownload.setVisibility(flDownloadVisibility);
        }
        if ((dirtyFlags & 393224) != 0) {
            this.lookOtherTalkTv.setOnClickListener(talkDetailLookListenerGet);
        }
        if ((dirtyFlags & 425984) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, talkDetailPraiseCountToString);
        }
        // Praise count and praised state share mboundView11 but use separate masks, so a count
        // change does not reapply the selected state.
        if ((dirtyFlags & 393217) != 0) {
            ViewBindingAdapter.setTextViewSelected(this.mboundView11, talkDetailHasPraisedGet);
        }
        if ((dirtyFlags & 393220) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, talkDetailCollectCountToString);
        }
        if ((dirtyFlags & 395264) != 0) {
            ViewBindingAdapter.setTextViewSelected(this.mboundView12, talkDetailHasCollectedGet);
        }
        if ((dirtyFlags & 401408) != 0) {
            this.mboundView2.setVisibility(videoVariableVisibility);
        }
        if ((dirtyFlags & 401424) != 0) {
            ViewBindingAdapter.displayImageView(this.mboundView3, talkDetailCoverImgGet, AppCompatResources.getDrawable(this.mboundView3.getContext(), com.drarorel.android.nlc.R.drawable.bg_mm_default_pic), false);
        }
        if ((dirtyFlags & 393280) != 0) {
            // A new adapter object replaces the tags shown; a null adapter is passed through
            // unchanged.
            this.tagLayout.setAdapter(talkDetailTagAdapterGet);
        }
        if ((dirtyFlags & 393728) != 0) {
            TextViewBindingAdapter.setText(this.talkContentTv, talkDetailContentGet);
        }
        if ((dirtyFlags & 393218) != 0) {
            TextViewBindingAdapter.setText(this.talkTitleTv, talkDetailTitleGet);
        }
        if ((dirtyFlags & 393472) != 0) {
            ViewBindingAdapter.displayImageView(this.userAvatarImg, talkDetailUserAvatarGet, AppCompatResources.getDrawable(this.userAvatarImg.getContext(), R.drawable.ic_default_avatar), true);
        }
        if ((dirtyFlags & 393344) != 0) {
            TextViewBindingAdapter.setText(this.userNameTv, resourcesGetStringMmTalkUploaderTalkDetailUserName);
        }
        if ((dirtyFlags & 458752) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.whisperCb, safeUnboxIsWhisperGet);
        }
        // Child bindings run after this binding's own views. The include runs every time, and each
        // stub only once inflated, because getBinding returns null before that.
        executeBindingsOn(this.mboundView1);
        if (this.imgStub.getBinding() != null) {
            executeBindingsOn(this.imgStub.getBinding());
        }
        if (this.videoStub.getBinding() != null) {
            executeBindingsOn(this.videoStub.getBinding());
        }
    }

    /**
     * Uses the default DataBindingComponent set on DataBindingUtil.
     */
    @NonNull
    public static ActivityMmTalkDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil so the runtime creates this binding for the layout; with
     * attachToRoot true, the view is also added to root.
     */
    @NonNull
    public static ActivityMmTalkDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmTalkDetailBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_talk_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmTalkDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the resulting root view.
     */
    @NonNull
    public static ActivityMmTalkDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_talk_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmTalkDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must carry the tag layout/activity_mm_talk_detail_0. Any other view, including one
     * with no tag, raises a RuntimeException that names the tag it found.
     */
    @NonNull
    public static ActivityMmTalkDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_mm_talk_detail_0".equals(view.getTag())) {
            return new ActivityMmTalkDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
