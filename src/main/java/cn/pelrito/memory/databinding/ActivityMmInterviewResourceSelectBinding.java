/*
 * Binds the interview resource selection screen's layout to the activity's VM. It exposes the
 * question list, confirm button, title bar and video views, and keeps one image showing the VM's
 * coverPath. setVm or a coverPath change sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then reads the path, pushes it to the image, and rebinds the video stub's
 * binding if the stub has been inflated.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.activity.InterviewResourceSelectActivity;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmInterviewResourceSelectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with ids but no binding expression go to slots 2 to 6; slots 0 and 1 are the root
        // and the cover image, found by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.video_play_img, 3);
        sViewsWithIds.put(R.id.question_rv, 4);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.sure_btn, 5);
        sViewsWithIds.put(R.id.video_stub, 6);
    }

    // views
    @NonNull
    public final RecyclerView questionRv;

    /**
     * Held only for executeBindings, which reads its coverPath field.
     */
    private cn.pelrito.memory.main.activity.InterviewResourceSelectActivity.VM mVm;
    @NonNull
    public final Button sureBtn;
    @NonNull
    public final CommonTitleBar titleBar;
    @NonNull
    public final ImageView videoPlayImg;
    @NonNull
    public final ViewStubProxy videoStub;
    @NonNull

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull

    private final android.widget.ImageView mboundView1;
    /**
     * Bits: 0x1 coverPath changed, 0x2 VM replaced, 0x4 full invalidate. The value starts with
     * every bit set, and the constructor narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;


    public ActivityMmInterviewResourceSelectBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, localFieldId 0, used for the VM's coverPath.
        super(bindingComponent, root, 1);

        // Seven slots, one more than the highest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);

        this.questionRv = (RecyclerView) bindings[4];
        this.sureBtn = (Button) bindings[5];
        this.titleBar = (CommonTitleBar) bindings[2];
        this.videoPlayImg = (ImageView) bindings[3];

        this.videoStub = new ViewStubProxy((ViewStub) bindings[6]);
        // The video layout is inflated later; the proxy keeps the stub and ties any binding made
        // from it to this one.
        this.videoStub.setContainingBinding(this);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 alone falls inside the 0x7 mask, so the next pass redraws the cover image.
            mDirtyFlags = 4L;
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
        // 44 matches the id setVm notifies with; other ids return false to report that the
        // variable is not part of this layout.
        if (44 == variableId) {
            setVm((InterviewResourceSelectActivity.VM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setVm(@Nullable InterviewResourceSelectActivity.VM Vm) {
        // Stored only; the coverPath registration moves to the new VM's field during the next
        // executeBindings. A null VM leads to a null path being passed to the image adapter.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public InterviewResourceSelectActivity.VM getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // A true result from the handler makes the library schedule a rebind; unknown
                // slots return false.
                return onChangeVmCoverPath((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmCoverPath(ObservableField<String> VmCoverPath, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField reports from set().
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock first, so a change during this pass sets a
        // new bit and causes another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coverPathGet = null;
        cn.pelrito.memory.main.activity.InterviewResourceSelectActivity.VM Vm = mVm;
        android.databinding.ObservableField<java.lang.String> VmCoverPath = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Any of the three bits triggers this read. For example, a VM swap (0x2) re-registers
            // slot 0 on the new VM's coverPath even if the path text is unchanged.
            if ((dirtyFlags & 0x7L) != 0) {

                    if (Vm != null) {
                        // read Vm.coverPath
                        VmCoverPath = Vm.coverPath;
                    }
                    // Called with null too, so slot 0 always follows the current VM's field.
                    updateRegistration(0, VmCoverPath);


                    if (VmCoverPath != null) {
                        // read Vm.coverPath.get()
                        coverPathGet = VmCoverPath.get();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Passes the path, which may be null, to the app's displayImageView adapter, together
            // with a default drawable loaded from the image's context.
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.displayImageView(this.mboundView1, coverPathGet, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView1.getContext(), com.drarorel.android.nlc.R.drawable.bg_mm_default_pic), false);
        }
        // Rebinds the stub's layout only once it has been inflated.
        if (this.videoStub.getBinding() != null) {
            executeBindingsOn(videoStub.getBinding());
        }
    }

    @NonNull
    public static ActivityMmInterviewResourceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmInterviewResourceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMmInterviewResourceSelectBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_interview_resource_select, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMmInterviewResourceSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmInterviewResourceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_interview_resource_select, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMmInterviewResourceSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMmInterviewResourceSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag names another layout, or that has no tag, is rejected with a
        // RuntimeException before construction.
        if (!"layout/activity_mm_interview_resource_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmInterviewResourceSelectBinding(bindingComponent, view);
    }
}
