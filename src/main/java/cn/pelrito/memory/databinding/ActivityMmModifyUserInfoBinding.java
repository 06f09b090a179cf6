/*
 * Binds a profile-editing layout to a UserProfileVariable, showing its avatar in an image view and
 * its user name, real name and birth values in three text views. The constructor caches the views
 * and marks everything dirty. Setting the profile, or a change to one of its four observed string
 * fields, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits under the lock, re-registers listeners on the fields it must re-read, and pushes
 * their current values only into the views whose bits are set.
 */
package cn.pelrito.memory.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.view.variable.UserProfileVariable;

import com.calvemex.widget.view.CommonTitleBar;

public class ActivityMmModifyUserInfoBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 11 hold views that only need a reference. Slot 0 is the root, and slots 1 to 4
    // are the bound views whose tags the constructor clears.
    sViewsWithIds.put(cn.pelrito.memory.R.id.title_bar, 5);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.avatar_layout, 6);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.nickname_layout, 7);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.gender_layout, 8);
    sViewsWithIds.put(cn.pelrito.memory.R.id.gender_tv, 9);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.realname_layout, 10);
    sViewsWithIds.put(com.drarorel.android.nlc.R.id.birth_layout, 11);
  }

  public final LinearLayout avatarLayout;

  public final LinearLayout birthLayout;

  public final TextView birthTv;

  public final LinearLayout genderLayout;

  public final TextView genderTv;

  @NonNull
  private final LinearLayout rootLayout;

  public final LinearLayout nicknameLayout;

  public final TextView nicknameTv;

  public final LinearLayout realnameLayout;

  public final TextView realnameTv;

  public final CommonTitleBar titleBar;

  public final ImageView userAvatarImg;

  /**
   * This is the only variable the binding holds. While it is null, every field read in
   * executeBindings stays null, so all four views receive null values.
   */
  private UserProfileVariable mUserProfile;

  /**
   * The bits are 0x1 avatar, 0x2 userName, 0x4 realName, 0x8 birth, 0x10 the profile object itself
   * and 0x20 full invalidation. The starting value of -1 sets every bit until the constructor's
   * invalidateAll replaces it with 0x20.
   */
  private long mDirtyFlags = -1L;

  public ActivityMmModifyUserInfoBinding(DataBindingComponent bindingComponent, View root) {
    // The 4 is the count of observable fields this binding can register, matching local ids 0 to 3
    // in onFieldChange.
    super(bindingComponent, root, 4);
    // Twelve slots cover the root and the eleven views: slots 1 to 4 are tagged in the layout and
    // slots 5 to 11 come from sViewsWithIds.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.avatarLayout = (LinearLayout) bindings[6];
    this.birthLayout = (LinearLayout) bindings[11];
    this.birthTv = (TextView) bindings[4];
    // Each view located through a binding tag has that tag set back to null once it has been
    // found.
    this.birthTv.setTag(null);
    this.genderLayout = (LinearLayout) bindings[8];
    this.genderTv = (TextView) bindings[9];
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nicknameLayout = (LinearLayout) bindings[7];
    this.nicknameTv = (TextView) bindings[2];
    this.nicknameTv.setTag(null);
    this.realnameLayout = (LinearLayout) bindings[10];
    this.realnameTv = (TextView) bindings[3];
    this.realnameTv.setTag(null);
    this.titleBar = (CommonTitleBar) bindings[5];
    this.userAvatarImg = (ImageView) bindings[1];
    this.userAvatarImg.setTag(null);
    setRootTag(root);
    // This schedules the first full bind, so the views are filled even before any profile is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x20 alone is enough, because every mask in executeBindings (0x31, 0x32, 0x34,
        // 0x38 and 0x3f) includes it.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The result stays true while any bit is set; only executeBindings clears them.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 40 is accepted. Any other id returns false and leaves the stored profile as it was.
    if (40 == variableId) {
      setUserProfile((UserProfileVariable) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  public void setUserProfile(@Nullable UserProfileVariable UserProfile) {
    this.mUserProfile = UserProfile;
    synchronized(this) {
      // Bit 0x10 is part of all four field masks, so a new profile makes executeBindings re-read
      // and re-register every field.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Nullable
  public UserProfileVariable getUserProfile() {
    return mUserProfile;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index that executeBindings passed to updateRegistration: 0 is avatar, 1
    // userName, 2 realName and 3 birth. A true result tells the base class to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeUserProfileUserAvatar((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeUserProfileUserName((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeUserProfileRealName((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeUserProfileBirth((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUserProfileUserAvatar(ObservableField<String> UserProfileUserAvatar, int fieldId) {
    // ObservableField reports a set() with field id 0. Any other id is ignored and does not mark
    // the view dirty.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUserProfileUserName(ObservableField<String> UserProfileUserName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUserProfileRealName(ObservableField<String> UserProfileRealName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUserProfileBirth(ObservableField<String> UserProfileBirth, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed in one locked step. A change that arrives during the bind
    // sets fresh bits and schedules another pass instead of being cleared by this one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String userProfileUserAvatarGet = null;
    java.lang.String userProfileUserNameGet = null;
    cn.pelrito.memory.main.view.variable.UserProfileVariable userProfile = mUserProfile;
    java.lang.String userProfileRealNameGet = null;
    java.lang.String userProfileBirthGet = null;
    android.databinding.ObservableField<java.lang.String> userProfileUserAvatar = null;
    android.databinding.ObservableField<java.lang.String> userProfileUserName = null;
    android.databinding.ObservableField<java.lang.String> userProfileRealName = null;
    android.databinding.ObservableField<java.lang.String> userProfileBirth = null;

    // 0x3f is the union of all six flag bits, so field reads happen only if something is dirty.
    if ((dirtyFlags & 0x3fL) != 0) {



        // Example: a realName change sets only 0x4. Since 0x4 & 0x31 is 0 this block is skipped,
        // and only the 0x34 block below runs.
        if ((dirtyFlags & 0x31L) != 0) {
          if (userProfile != null) {
            // read UserProfile.userAvatar
            userProfileUserAvatar = userProfile.userAvatar;
          }
          // This runs even when the field is null, so a listener left on a previous profile's
          // ObservableField is replaced or dropped.
          updateRegistration(0, userProfileUserAvatar);
          if (userProfileUserAvatar != null) {
            // read UserProfile.userAvatar.get()
            userProfileUserAvatarGet = userProfileUserAvatar.get();
          }
        }
        if ((dirtyFlags & 0x32L) != 0) {
          if (userProfile != null) {
            // read UserProfile.userName
            userProfileUserName = userProfile.userName;
          }
          updateRegistration(1, userProfileUserName);
          if (userProfileUserName != null) {
            // read UserProfile.userName.get()
            userProfileUserNameGet = userProfileUserName.get();
          }
        }
        if ((dirtyFlags & 0x34L) != 0) {
          if (userProfile != null) {
            // read UserProfile.realName
            userProfileRealName = userProfile.realName;
          }
          updateRegistration(2, userProfileRealName);
          if (userProfileRealName != null) {
            // read UserProfile.realName.get()
            userProfileRealNameGet = userProfileRealName.get();
          }
        }
        if ((dirtyFlags & 0x38L) != 0) {
          if (userProfile != null) {
            // read UserProfile.birth
            userProfileBirth = userProfile.birth;
          }
          updateRegistration(3, userProfileBirth);
          if (userProfileBirth != null) {
            // read UserProfile.birth.get()
            userProfileBirthGet = userProfileBirth.get();
          }
        }
    }
    // Each view is written only when its own bit or 0x10/0x20 is set, which mirrors the masks used
    // for reading above.
    if ((dirtyFlags & 0x38L) != 0) {

      TextViewBindingAdapter.setText(this.birthTv, userProfileBirthGet);
    }
    if ((dirtyFlags & 0x32L) != 0) {

      TextViewBindingAdapter.setText(this.nicknameTv, userProfileUserNameGet);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      TextViewBindingAdapter.setText(this.realnameTv, userProfileRealNameGet);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      // The default avatar drawable is looked up on every pass that updates the avatar and is
      // passed along with the URL value, which may be null.
      ViewBindingAdapter.displayImageView(this.userAvatarImg, userProfileUserAvatarGet, AppCompatResources.getDrawable(this.userAvatarImg.getContext(), R.drawable.ic_default_avatar), true);
    }
  }

  @NonNull
  public static ActivityMmModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // These overloads use the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMmModifyUserInfoBinding)DataBindingUtil.<ActivityMmModifyUserInfoBinding>inflate(inflater, com.drarorel.android.nlc.R.layout.activity_mm_modify_user_info, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMmModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout is inflated with no parent and then goes through the tag check in bind.
    return bind(inflater.inflate(com.drarorel.android.nlc.R.layout.activity_mm_modify_user_info, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityMmModifyUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMmModifyUserInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The tag is the marker the layout places on its root. Any view without it, including one from
    // another layout, causes a RuntimeException that names the tag it found.
    if ("layout/activity_mm_modify_user_info_0".equals(view.getTag())) {
      return new ActivityMmModifyUserInfoBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
