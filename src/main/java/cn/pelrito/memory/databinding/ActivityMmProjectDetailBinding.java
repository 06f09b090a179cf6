/*
 * Binds a project-detail screen to a ProjectDetailVariable. The bound values are a cover image, a
 * project title, the upload progress bar's max and progress, the visibility of the progress bar's
 * container, and a boolean that switches between a photo frame and a video frame. Six observable
 * fields each get a listener slot and a dirty bit, and the variable itself and a full refresh add
 * two more bits. executeBindings refreshes only the views whose masks overlap the snapshot of
 * those bits, then runs the bindings of any inflated stubs. The title bar, buttons and other
 * id-only views are exposed for callers. The static inflate and bind factories check the root
 * view's layout tag before constructing.
 */
package cn.pelrito.memory.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.R;

public class ActivityMmProjectDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views with no binding expression are found by id and placed in slots 7 to 15 of the
        // bindings array; the two ViewStubs take slots 9 and 10.
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.play_video_iv, 8);
        sViewsWithIds.put(R.id.video_stub, 9);
        sViewsWithIds.put(R.id.img_stub, 10);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.save_to_album_tv, 11);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.delete_tv, 12);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.edit_fl, 13);
        sViewsWithIds.put(R.id.edit_tv, 14);
        sViewsWithIds.put(com.drarorel.android.nlc.R.id.operate_btn, 15);
    }
    // views
    @NonNull
    public final android.widget.TextView deleteTv;
    @NonNull
    public final android.widget.FrameLayout editFl;
    @NonNull
    public final android.widget.TextView editTv;
    /**
     * imgStub wraps the ViewStub in slot 10. Its getBinding stays null until the stub is inflated,
     * so callers must check for null before using it.
     */
    @NonNull
    public final android.databinding.ViewStubProxy imgStub;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    public final android.widget.TextView operateBtn;
    @NonNull
    public final cn.pelrito.memory.main.widget.SquareFrameLayout photoFl;
    @NonNull
    public final android.widget.ImageView playVideoIv;
    @NonNull
    public final android.widget.TextView projectNameTv;
    @NonNull
    public final android.widget.TextView saveToAlbumTv;
    @NonNull
    public final com.calvemex.widget.view.CommonTitleBar titleBar;
    @NonNull
    public final android.widget.ProgressBar uploadProgress;
    @NonNull
    public final android.widget.FrameLayout videoFl;
    @NonNull
    public final android.databinding.ViewStubProxy videoStub;
    // variables
    @Nullable
    private cn.pelrito.memory.main.view.variable.ProjectDetailVariable mProject;
    /**
     * Bits 0x1 to 0x20 follow the six observable slots: cover, progressMax, projectTitle,
     * uploadProgressVisible, photoProjectVisible and progress. 0x40 marks a replaced project, and
     * 0x80 marks a full refresh.
     */
    private long mDirtyFlags = -1L;

    public ActivityMmProjectDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 reserves listener slots 0 to 5 in the same order as the dirty bits 0x1 to 0x20.
        super(bindingComponent, root, 6);
        // 16 is the bindings array size, covering slots 0 through 15 cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.deleteTv = (android.widget.TextView) bindings[12];
        this.editFl = (android.widget.FrameLayout) bindings[13];
        this.editTv = (android.widget.TextView) bindings[14];
        this.imgStub = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[10]);
        // Links the stub to this binding, so the layout it inflates later is tied to this binding
        // and can be reached through getBinding.
        this.imgStub.setContainingBinding(this);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.operateBtn = (android.widget.TextView) bindings[15];
        this.photoFl = (cn.pelrito.memory.main.widget.SquareFrameLayout) bindings[3];
        this.photoFl.setTag(null);
        this.playVideoIv = (android.widget.ImageView) bindings[8];
        this.projectNameTv = (android.widget.TextView) bindings[4];
        this.projectNameTv.setTag(null);
        this.saveToAlbumTv = (android.widget.TextView) bindings[11];
        this.titleBar = (com.calvemex.widget.view.CommonTitleBar) bindings[7];
        this.uploadProgress = (android.widget.ProgressBar) bindings[6];
        this.uploadProgress.setTag(null);
        this.videoFl = (android.widget.FrameLayout) bindings[1];
        this.videoFl.setTag(null);
        this.videoStub = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[9]);
        this.videoStub.setContainingBinding(this);
        setRootTag(root);
        // Queues the first full pass. Until a project is set, the views show the null defaults: no
        // cover, an empty title, progress 0 of 0, and the video frame shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask used in executeBindings, so this single bit refreshes
                // all views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 is the project variable id
        if (28 == variableId) {
            setProject((cn.pelrito.memory.main.view.variable.ProjectDetailVariable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x40 is in every field mask, so a new project, or null, makes every field be read again and
     * its listener moved to the new project's observable.
     */
    public void setProject(@Nullable cn.pelrito.memory.main.view.variable.ProjectDetailVariable Project) {
        this.mProject = Project;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public cn.pelrito.memory.main.view.variable.ProjectDetailVariable getProject() {
        return mProject;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number matches the updateRegistration call for that field. An unknown slot
        // returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeProjectCover((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeProjectProgressMax((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeProjectProjectTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeProjectUploadProgressVisible((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeProjectPhotoProjectVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeProjectProgress((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProjectCover(android.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectProgressMax(android.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectProjectTitle(android.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x8; other ids are ignored and return false.
     */
    private boolean onChangeProjectUploadProgressVisible(android.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which is the only field bit that drives the two frame visibilities in the 0xd0
     * blocks.
     */
    private boolean onChangeProjectPhotoProjectVisible(android.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProjectProgress(android.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so updates arriving mid-pass set new bits and
        // trigger a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.pelrito.memory.main.view.variable.ProjectDetailVariable project = mProject;
        java.lang.String projectCoverGet = null;
        int projectProgressMaxGet = 0;
        boolean photoProjectVisibleGet = false;
        int projectUploadProgressVisibleGet = 0;
        int videoFlVideoVisibleVideoGone = 0;
        int videoFlVideoVisibleVideoVisibl = 0;
        int projectProgressGet = 0;
        java.lang.String projectProjectTitleGet = null;

        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is the cover bit 0x1 plus 0x40 and 0x80. Each block below pairs its own bit
            // with those two in the same way, for example 0xd0 for photoProjectVisible and 0xe0
            // for progress.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read project.cover
                    android.databinding.ObservableField<java.lang.String> projectCover = null;
                    // read project.cover.get()
                    java.lang.String projectCoverGetProject = null;
                    // read project
                    if (project != null) {
                        // read project.cover
                        projectCover = project.cover;
                    }
                    // read ObservableField defined in parent
                    updateRegistration(0, projectCover);

                // With a null project or cover field, the cover string stays null, and slot 0 has
                // just been registered with no observable.
                if (projectCover != null) {
                    // read project.cover.get()
                    projectCoverGetProject = projectCover.get();
                }
                    projectCoverGet =  projectCoverGet = projectCoverGetProject;
            }
            // progressMax falls back to 0 when the project or its field is null.
            if ((dirtyFlags & 0xc2L) != 0) {
                    // read project.progressMax
                    android.databinding.ObservableInt projectProgressMax = null;
                    // read project.progressMax.get()
                    int projectProgressMaxGetProject = 0;
                    // read project
                    if (project != null) {
                        // read project.progressMax
                        projectProgressMax = project.progressMax;
                    }
                    // read ObservableField defined in parent
                    updateRegistration(1, projectProgressMax);

                if (projectProgressMax != null) {
                    // read project.progressMax.get()
                    projectProgressMaxGetProject = projectProgressMax.get();
                }
                    projectProgressMaxGet =  projectProgressMaxGet = projectProgressMaxGetProject;
            }
            // The title is null when there is no project or title field; setText then receives
            // null.
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read project.projectTitle
                    android.databinding.ObservableField<java.lang.String> projectProjectTitle = null;
                    // read project.projectTitle.get()
                    java.lang.String projectProjectTitleGetProject = null;
                    // read project
                    if (project != null) {
                        // read project.projectTitle
                        projectProjectTitle = project.projectTitle;
                    }
                    // read ObservableField defined in parent
                    updateRegistration(2, projectProjectTitle);

                if (projectProjectTitle != null) {
                    // read project.projectTitle.get()
                    projectProjectTitleGetProject = projectProjectTitle.get();
                }
                    projectProjectTitleGet =  projectProjectTitleGet = projectProjectTitleGetProject;
            }
            // The stored int goes straight into setVisibility, so it must hold a View visibility
            // constant; with no project it is 0.
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read project.uploadProgressVisible
                    android.databinding.ObservableInt projectUploadProgressVisible = null;
                    // read project.uploadProgressVisible.get()
                    int projectUploadProgressVisibleGetProject = 0;
                    // read project
                    if (project != null) {
                        // read project.uploadProgressVisible
                        projectUploadProgressVisible = project.uploadProgressVisible;
                    }
                    // read ObservableField defined in parent
                    updateRegistration(3, projectUploadProgressVisible);

                if (projectUploadProgressVisible != null) {
                    // read project.uploadProgressVisible.get()
                    projectUploadProgressVisibleGetProject = projectUploadProgressVisible.get();
                }
                    projectUploadProgressVisibleGet =  projectUploadProgressVisibleGet = projectUploadProgressVisibleGetProject;
            }
            // For example, true gives photoFl VISIBLE and videoFl GONE. False, which includes a
            // null project or field, gives photoFl GONE and videoFl VISIBLE, so exactly one of the
            // two frames shows.
            if ((dirtyFlags & 0xd0L) != 0) {
                    // read project.photoProjectVisible
                    android.databinding.ObservableBoolean projectPhotoProjectVisible = null;
                    // read project.photoProjectVisible.get()
                    boolean photoProjectVisibleGetProject = false;
                    // read project
                    if (project != null) {
                        // read project.photoProjectVisible
                        projectPhotoProjectVisible = project.photoProjectVisible;
                    }
                    // read ObservableField defined in parent
                    updateRegistration(4, projectPhotoProjectVisible);

                if (projectPhotoProjectVisible != null) {
                    // read project.photoProjectVisible.get()
                    photoProjectVisibleGetProject = projectPhotoProjectVisible.get();
                }
                    boolean photoProjectVisibleGetProjectViewVISIBLEViewGONE = photoProjectVisibleGet = photoProjectVisibleGetProject;
                if((dirtyFlags & 0xd0L) != 0) {
                    if(photoProjectVisibleGetProjectViewVISIBLEViewGONE) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read project.photoProjectVisible.get() ? View.VISIBLE : View.GONE
                    videoFlVideoVisibleVideoGone = photoProjectVisibleGetProjectViewVISIBLEViewGONE ? android.view.View.VISIBLE : android.view.View.GONE;

                    // read project.photoProjectVisible.get() ? View.GONE : View.VISIBLE
                    videoFlVideoVisibleVideoVisibl = photoProjectVisibleGetProjectViewVISIBLEViewGONE ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // progress defaults to 0 on a null project or field, like progressMax.
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read project.progress
                    android.databinding.ObservableInt projectProgress = null;
                    // read project.progress.get()
                    int projectProgressGetProject = 0;
                    // read project
                    if (project != null) {
                        // read project.progress
                        projectProgress = project.progress;
                    }
                    // read ObservableField defined in parent
                    updateRegistration(5, projectProgress);

                if (projectProgress != null) {
                    // read project.progress.get()
                    projectProgressGetProject = projectProgress.get();
                }
                    projectProgressGet =  projectProgressGet = projectProgressGetProject;
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Hands the cover string, a null placeholder drawable and false to
            // ViewBindingAdapter.displayImageView; the string may be null here.
            cn.pelrito.memory.main.adapter.ViewBindingAdapter.displayImageView(this.mboundView2, projectCoverGet, (Drawable) null, false);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // mboundView5 is the container at slot 5; its visibility comes from
            // uploadProgressVisible, not from the progress values.
            this.mboundView5.setVisibility(projectUploadProgressVisibleGet);
        }
        // photoFl and videoFl are always updated together from the same boolean, so they never
        // both show.
        if ((dirtyFlags & 0xd0L) != 0) {

            this.photoFl.setVisibility(videoFlVideoVisibleVideoGone);
            this.videoFl.setVisibility(videoFlVideoVisibleVideoVisibl);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.projectNameTv, projectProjectTitleGet);
        }
        // Max is applied before progress, and ProgressBar clamps progress to its current max. For
        // example, when both change in one pass from max 50 to max 100 with progress 80, the bar
        // shows 80 rather than being clamped to 50.
        if ((dirtyFlags & 0xc2L) != 0) {

            this.uploadProgress.setMax(projectProgressMaxGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.uploadProgress.setProgress(projectProgressGet);
        }
        // A stub that has been inflated has its own binding, which runs here on every pass of this
        // binding; an uninflated stub is skipped.
        if (imgStub.getBinding() != null) {
            executeBindingsOn(imgStub.getBinding());
        }
        if (videoStub.getBinding() != null) {
            executeBindingsOn(videoStub.getBinding());
        }
    }
    @NonNull
    public static ActivityMmProjectDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmProjectDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout through DataBindingUtil, attaching it to root only when attachToRoot
        // is true.
        return android.databinding.DataBindingUtil.<ActivityMmProjectDetailBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_project_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMmProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmProjectDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below still runs.
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_project_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMmProjectDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMmProjectDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout name is accepted. Any other tag, or none, throws
        // before the constructor casts the slots.
        if (!"layout/activity_mm_project_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMmProjectDetailBinding(bindingComponent, view);
    }
}
