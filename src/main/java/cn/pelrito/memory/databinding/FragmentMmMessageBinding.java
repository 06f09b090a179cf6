/*
 * Binds the message screen layout: a title bar, a refresh layout, a message list and two included
 * panels, an empty-state panel and a not-logged-in panel. The EmptyStateVariable's emptyData
 * ObservableBoolean decides whether the list or the empty panel shows, and UserModel.isLogin()
 * decides whether the not-logged-in panel shows. Setting the variable or changing emptyData sets
 * dirty bits and requests a rebind; executeBindings then copies and clears the bits, applies the
 * visibilities and runs the included bindings. Bit 1 means emptyData changed, bit 2 that the
 * variable was replaced, and bit 4 a full invalidation.
 */
package cn.pelrito.memory.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMmMessageBinding extends ViewDataBinding {
    /**
     * Seven slots are mapped, and the two included layouts sit under slot 1, as set in the static
     * block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private final FrameLayout mboundView1;
    private final IncludeMmEmptyWithIconBinding mboundView11;
    private final IncludeMmUnLoginBinding mboundView12;
    @NonNull
    public final RecyclerView messageListView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final CommonTitleBar titleBar;
    private EmptyStateVariable mEmptyState;
    private long mDirtyFlags;

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 triggers the login check and the fixed text and icon setup, and it also
            // matches mask 7, so a full invalidation recomputes everything; the included bindings
            // are invalidated too so their own state is redone.
            this.mDirtyFlags = 4L;
        }

        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either included binding counts even when this binding's own flags are
        // clear.
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        } else {
            if (this.mboundView12.hasPendingBindings()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 9 is handled; any other id returns false so the caller knows it was not applied
        // here.
        if (9 == variableId) {
            this.setEmptyState((EmptyStateVariable) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setEmptyState(@Nullable EmptyStateVariable EmptyState) {
        this.mEmptyState = EmptyState;
        synchronized (this) {
            // Bit 2 falls inside mask 7, so the next pass re-reads emptyData from the new variable
            // and moves the observer registration to it.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public EmptyStateVariable getEmptyState() {
        return this.mEmptyState;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the emptyData observable registered in executeBindings, and it is the
        // only one registered.
        switch (localFieldId) {
            case 0:
                return this.onChangeEmptyStateEmptyData((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEmptyStateEmptyData(ObservableBoolean EmptyStateEmptyData, int fieldId) {
        // A fieldId of 0 means the whole observable changed; bit 1 is set and true is returned so
        // a rebind follows, while other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means changes that arrive mid-pass set fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        EmptyStateVariable emptyState = this.mEmptyState;

        ObservableBoolean emptyStateEmptyData = null;
        boolean emptyStateEmptyData$Dynamic = false;
        int emptyViewVisibility = 0;
        int listViewVisibility = 0;
        int userIsLoginViewGone = 0;
        if ((dirtyFlags & 4L) != 0L) {
            // Login state is read only on full invalidation, so a later login or logout shows up
            // only after invalidateAll runs again.
            boolean userIsLogin = UserModel.isLogin();
            if ((dirtyFlags & 4L) != 0L) {
                dirtyFlags = dirtyFlags | (userIsLogin ? 256L : 128L);
            }

            // the un-login view is hidden once the user is logged in
            userIsLoginViewGone = userIsLogin ? 8 : 0;
        }

        // Mask 7 combines bits 1, 2 and 4, so any of the three causes recomputes the list and
        // empty-panel visibility.
        if ((dirtyFlags & 7L) != 0L) {
            if (emptyState != null) {
                emptyStateEmptyData = emptyState.emptyData;
            }

            // Moves the observer on local field 0 to the current emptyData, or drops it when the
            // variable or its field is null, so only the live observable triggers onFieldChange.
            this.updateRegistration(0, emptyStateEmptyData);
            if (emptyStateEmptyData != null) {
                // A null variable or null emptyData leaves this false, which shows the list and
                // hides the empty panel.
                emptyStateEmptyData$Dynamic = emptyStateEmptyData.get();
            }

            if ((dirtyFlags & 7L) != 0L) {
                if (emptyStateEmptyData$Dynamic) {
                    dirtyFlags = dirtyFlags | 16L | 64L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 32L;
                }
            }

            // If emptyData is true, the list gets 8 (GONE) and the empty panel 0 (VISIBLE); if
            // false, the reverse, so exactly one of the two shows.
            listViewVisibility = emptyStateEmptyData$Dynamic ? 8 : 0;
            emptyViewVisibility = emptyStateEmptyData$Dynamic ? 0 : 8;
        }

        if ((dirtyFlags & 7L) != 0L) {
            this.mboundView11.getRoot().setVisibility(emptyViewVisibility);
            this.messageListView.setVisibility(listViewVisibility);
        }

        if ((dirtyFlags & 4L) != 0L) {
            // The text and icon never change, so they are set only on full invalidation and not on
            // each emptyData change.
            this.mboundView11.setText(this.getRoot().getResources().getString(R.string.mm_no_message));
            this.mboundView11.setImg(AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_mm_empty));
            this.mboundView12.getRoot().setVisibility(userIsLoginViewGone);
        }

        // The included bindings run after their text, image and visibility were set, so they
        // render the new values in this same pass.
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
    }

    /**
     * The owner is ignored, since the only observed value here is an ObservableBoolean.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    @NonNull
    public static FragmentMmMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMmMessageBinding) DataBindingUtil.inflate(inflater, com.drarorel.android.nlc.R.layout.fragment_mm_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMmMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.fragment_mm_message, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMmMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMmMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise a RuntimeException is thrown before any
        // view is cast.
        if (!"layout/fragment_mm_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentMmMessageBinding(bindingComponent, view);
        }
    }

    public FragmentMmMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observable field, the emptyData slot 0, is declared to the base class.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Slot 0 is the root, 1 the frame, 2 the list, 3 and 4 the included bindings, 5 the title
        // bar and 6 the refresh layout.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView11 = (IncludeMmEmptyWithIconBinding) bindings[3];
        // Registering the included binding as contained ties it to this binding, so its pending
        // state is handled along with the parent's.
        this.setContainedBinding(this.mboundView11);
        this.mboundView12 = (IncludeMmUnLoginBinding) bindings[4];
        this.setContainedBinding(this.mboundView12);
        this.messageListView = (RecyclerView) bindings[2];
        this.messageListView.setTag((Object) null);
        this.refreshLayout = (SmartRefreshLayout) bindings[6];
        this.titleBar = (CommonTitleBar) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        // Both included layouts are placed under view slot 1, and their bindings land in slots 3
        // and 4.
        sIncludes.setIncludes(1, new String[]{"include_mm_empty_with_icon", "include_mm_un_login"}, new int[]{3, 4}, new int[]{R.layout.include_mm_empty_with_icon, R.layout.include_mm_un_login});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
    }
}
