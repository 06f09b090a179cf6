/*
 * Resolves Android data binding requests for a fixed set of layouts. getDataBinder matches a
 * layout resource id, checks that the root view carries the expected "layout/<name>_0" tag, and
 * builds the matching generated binding class. getLayoutId runs the reverse path, from such a tag
 * string back to an id, through a static map. convertBrIdToString turns a numeric binding-variable
 * id into its name through a second static table. Both tables are filled in static initializers of
 * nested holder classes on first use and are only read afterwards. getDataBinder and the tag map
 * must use the same id for each layout, or a tag resolved by getLayoutId would match no branch.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

import cn.pelrito.memory.databinding.ActivityMmAboutMemoryBinding;
import cn.pelrito.memory.databinding.ActivityMmAddPhotosBinding;
import cn.pelrito.memory.databinding.ActivityMmAddQuestionBinding;
import cn.pelrito.memory.databinding.ActivityMmBindEmailBinding;
import cn.pelrito.memory.databinding.ActivityMmBindPhoneBinding;
import cn.pelrito.memory.databinding.ActivityMmChooseRecordTypeBinding;
import cn.pelrito.memory.databinding.ActivityMmChooseTagsBinding;
import cn.pelrito.memory.databinding.ActivityMmCommonProblemBinding;
import cn.pelrito.memory.databinding.ActivityMmCreateInterviewProjectBinding;
import cn.pelrito.memory.databinding.ActivityMmCreatePhotoProjectBinding;
import cn.pelrito.memory.databinding.ActivityMmEditNickNameBinding;
import cn.pelrito.memory.databinding.ActivityMmEditProjectInfoBinding;
import cn.pelrito.memory.databinding.ActivityMmEditRealNameBinding;
import cn.pelrito.memory.databinding.ActivityMmEditVideoBinding;
import cn.pelrito.memory.databinding.ActivityMmHomeBinding;
import cn.pelrito.memory.databinding.ActivityMmInputNameBinding;
import cn.pelrito.memory.databinding.ActivityMmInsertQuestionBordBinding;
import cn.pelrito.memory.databinding.ActivityMmInsertTextBinding;
import cn.pelrito.memory.databinding.ActivityMmInterviewDetailBinding;
import cn.pelrito.memory.databinding.ActivityMmInterviewResourceSelectBinding;
import cn.pelrito.memory.databinding.ActivityMmModifyPasswordBinding;
import cn.pelrito.memory.databinding.ActivityMmModifyUserInfoBinding;
import cn.pelrito.memory.databinding.ActivityMmMyCollectionBinding;
import cn.pelrito.memory.databinding.ActivityMmMyDownloadBinding;
import cn.pelrito.memory.databinding.ActivityMmNewInterviewBinding;
import cn.pelrito.memory.databinding.ActivityMmNewProjectBinding;
import cn.pelrito.memory.databinding.ActivityMmNewRecordVoiceBinding;
import cn.pelrito.memory.databinding.ActivityMmPerfectPhotoInfoBinding;
import cn.pelrito.memory.databinding.ActivityMmPersonalProfileBinding;
import cn.pelrito.memory.databinding.ActivityMmPicResouceBinding;
import cn.pelrito.memory.databinding.ActivityMmPicViewerBinding;
import cn.pelrito.memory.databinding.ActivityMmProjectDetailBinding;
import cn.pelrito.memory.databinding.ActivityMmRecordVideoNewBinding;
import cn.pelrito.memory.databinding.ActivityMmSearchBinding;
import cn.pelrito.memory.databinding.ActivityMmSelectPhotoBinding;
import cn.pelrito.memory.databinding.ActivityMmSuggestProblemBinding;
import cn.pelrito.memory.databinding.ActivityMmTagTalksBinding;
import cn.pelrito.memory.databinding.ActivityMmTalkDetailBinding;
import cn.pelrito.memory.databinding.ActivityMmUserProtocolBinding;
import cn.pelrito.memory.databinding.ActivityMmWebviewBinding;
import cn.pelrito.memory.databinding.CameraAlbumDialogLayoutBinding;
import cn.pelrito.memory.databinding.FragmentMmAboutBinding;
import cn.pelrito.memory.databinding.FragmentMmChoosePhotoGridBinding;
import cn.pelrito.memory.databinding.FragmentMmChoosePhotoVpBinding;
import cn.pelrito.memory.databinding.FragmentMmChooseTagBinding;
import cn.pelrito.memory.databinding.FragmentMmFeedbackBinding;
import cn.pelrito.memory.databinding.FragmentMmHomeBinding;
import cn.pelrito.memory.databinding.FragmentMmHomeCategoryBinding;
import cn.pelrito.memory.databinding.FragmentMmHomeHotBinding;
import cn.pelrito.memory.databinding.FragmentMmHomeMineBinding;
import cn.pelrito.memory.databinding.FragmentMmMessageBinding;
import cn.pelrito.memory.databinding.FragmentMmMineMemoryBinding;
import cn.pelrito.memory.databinding.FragmentMmMineResourceBinding;
import cn.pelrito.memory.databinding.FragmentMmSuggestProblemBinding;
import cn.pelrito.memory.databinding.FragmentMmUserProfileBinding;
import cn.pelrito.memory.databinding.IncludeMmEmptyWithIconBinding;
import cn.pelrito.memory.databinding.IncludeMmUnLoginBinding;
import cn.pelrito.memory.databinding.ItemMineResourceBinding;
import cn.pelrito.memory.databinding.ItemMmAddPhotoBinding;
import cn.pelrito.memory.databinding.ItemMmChoosePhotoBinding;
import cn.pelrito.memory.databinding.ItemMmChooseResProblemBinding;
import cn.pelrito.memory.databinding.ItemMmChooseTagBinding;
import cn.pelrito.memory.databinding.ItemMmClassifyTitleBinding;
import cn.pelrito.memory.databinding.ItemMmCommentBinding;
import cn.pelrito.memory.databinding.ItemMmConditionTypeBinding;
import cn.pelrito.memory.databinding.ItemMmDetailProblemBinding;
import cn.pelrito.memory.databinding.ItemMmHotTalkBinding;
import cn.pelrito.memory.databinding.ItemMmHotTitleBinding;
import cn.pelrito.memory.databinding.ItemMmListMemoryBinding;
import cn.pelrito.memory.databinding.ItemMmMessageBinding;
import cn.pelrito.memory.databinding.ItemMmMineProjectBinding;
import cn.pelrito.memory.databinding.ItemMmMyDownloadBinding;
import cn.pelrito.memory.databinding.ItemMmPhotoResourceBinding;
import cn.pelrito.memory.databinding.ItemMmSearchBinding;
import cn.pelrito.memory.databinding.ItemMmSortTypeBinding;
import cn.pelrito.memory.databinding.ItemMmStringTagBinding;
import cn.pelrito.memory.databinding.ItemMmSuggestProblemBinding;
import cn.pelrito.memory.databinding.ItemMmTagBinding;
import cn.pelrito.memory.databinding.ItemMmVideoFrameBinding;
import cn.pelrito.memory.databinding.MainLeftMenuBinding;
import cn.pelrito.memory.databinding.MmDialogInvaildLoginBinding;
import cn.pelrito.memory.databinding.MmDialogNoticeBinding;
import cn.pelrito.memory.databinding.MmInterviewDetailBasicInfoBinding;
import cn.pelrito.memory.databinding.MmStubImgsVpBinding;
import cn.pelrito.memory.databinding.MmStubVideoPlayerBinding;
import cn.pelrito.memory.databinding.TitlebarPerfectPhotoInfoBinding;

import com.drarorel.android.nlc.R;

/**
 * Subclass of the data binding library's DataBinderMapper. Every method is an override, so callers
 * reach it through that base type. It keeps no instance state, so one instance can serve any
 * number of calls. All data lives in the two static lookup tables.
 */
class V1CompatDataBinderMapperImpl extends DataBinderMapper {
  /**
   * Nothing to set up here: the lookup tables are static and load lazily with their holder
   * classes, not when an instance is constructed.
   */
  public V1CompatDataBinderMapperImpl() {
  }

  /**
   * Walks a chain of id comparisons in order and stops at the first one equal to layoutId. Each
   * branch reads the view's tag, insists it is non-null, and builds the binding only when the tag
   * equals that layout's own string. The component argument is handed unchanged to the binding
   * constructor. An id matching no branch, such as the 0 that getLayoutId gives for an unknown
   * tag, reaches the final return null instead of throwing, so callers must check the result.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Every branch follows this pattern. With layoutId equal to R.layout.mm_dialog_invaild_login
    // and a root view tagged "layout/mm_dialog_invaild_login_0", the result is a new
    // MmDialogInvaildLoginBinding. With the same id and a tag of
    // "layout/mm_dialog_invaild_login_1", the tag check fails and the IllegalArgumentException
    // below is thrown.
    if (layoutId == R.layout.mm_dialog_invaild_login) {
      // The tag is read as Object because View.getTag can hold any object. Only the later equals
      // call decides whether it is the expected string.
      final Object tag = view.getTag();
      // A null tag is reported separately from a wrong one. It throws a plain RuntimeException,
      // while a non-null mismatch throws IllegalArgumentException naming the tag it got.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The literal is the receiver of equals, so a tag that is not a String, such as an Integer,
      // simply compares false instead of failing with a cast error. It then ends in the exception
      // below.
      if ("layout/mm_dialog_invaild_login_0".equals(tag)) {
        // Returning here ends the whole method. Once a layout id has matched, later branches are
        // never tested.
        return new MmDialogInvaildLoginBinding(component, view);
      }
      // The message appends the tag through string concatenation, which calls its toString, so a
      // non-String tag still shows up readably in the text.
      throw new IllegalArgumentException("The tag for mm_dialog_invaild_login is invalid. Received: " + tag);
    }
    // Same checks as the first branch. The expected tag, "layout/item_mm_search_0", is also the
    // key that getLayoutId maps back to R.layout.item_mm_search. A tag accepted here therefore
    // round-trips through getLayoutId to this same branch.
    if (layoutId == R.layout.item_mm_search) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_search_0".equals(tag)) {
        return new ItemMmSearchBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_search is invalid. Received: " + tag);
    }
    // The local tag variable is declared inside each branch, so each branch reads getTag afresh
    // and no value carries over between branches. A view is never inspected unless its layout id
    // has already matched.
    if (layoutId == R.layout.item_mm_message) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_message_0".equals(tag)) {
        return new ItemMmMessageBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_message is invalid. Received: " + tag);
    }
    // The binding constructor is the only place the view's contents are used. This method itself
    // looks at nothing but the id and the root tag before handing both arguments on.
    if (layoutId == R.layout.activity_mm_add_question) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_add_question_0".equals(tag)) {
        return new ActivityMmAddQuestionBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_add_question is invalid. Received: " + tag);
    }
    // Fragment, activity, item and dialog layouts all go through the same chain, and the branches
    // follow no grouping by kind. Adding a layout means adding both a branch anywhere in this
    // chain and a key in InnerLayoutIdLookup.
    if (layoutId == R.layout.fragment_mm_mine_resource) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_mine_resource_0".equals(tag)) {
        return new FragmentMmMineResourceBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_mine_resource is invalid. Received: " + tag);
    }
    // Tag matching is exact and case-sensitive. "layout/activity_mm_webview_0" succeeds.
    // "Layout/activity_mm_webview_0", the bare "activity_mm_webview_0" or the same text with a
    // trailing space each reach the IllegalArgumentException.
    if (layoutId == R.layout.activity_mm_webview) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_webview_0".equals(tag)) {
        return new ActivityMmWebviewBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_webview is invalid. Received: " + tag);
    }
    // Each branch checks only its own literal and never consults InnerLayoutIdLookup. A view
    // tagged "layout/item_mm_tag_0" but passed with the id R.layout.item_mm_suggest_problem is
    // rejected here, even though that tag is a known key in the map.
    if (layoutId == R.layout.item_mm_suggest_problem) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_suggest_problem_0".equals(tag)) {
        return new ItemMmSuggestProblemBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_suggest_problem is invalid. Received: " + tag);
    }
    // Nothing here alters the view. getTag is only read, and the view is handed over as it is to
    // the new binding, which becomes the object returned to the caller.
    if (layoutId == R.layout.fragment_mm_mine_memory) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_mine_memory_0".equals(tag)) {
        return new FragmentMmMineMemoryBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_mine_memory is invalid. Received: " + tag);
    }
    // Both exceptions are unchecked, so the method declares nothing. A bad tag propagates straight
    // to whatever asked for the binding, since no branch catches or retries.
    if (layoutId == R.layout.activity_mm_bind_phone) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_bind_phone_0".equals(tag)) {
        return new ActivityMmBindPhoneBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_bind_phone is invalid. Received: " + tag);
    }
    // The layout name in each error message is literal text written into the branch, not derived
    // from layoutId. Renaming a layout therefore means editing the id reference, the tag literal
    // and this message together.
    if (layoutId == R.layout.fragment_mm_feedback) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_feedback_0".equals(tag)) {
        return new FragmentMmFeedbackBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_feedback is invalid. Received: " + tag);
    }
    // The _0 suffix is part of the expected tag for every branch in this method, and no branch
    // accepts any other suffix. A view whose tag ends in another number fails even when the rest
    // of the name matches.
    if (layoutId == R.layout.activity_mm_choose_tags) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_choose_tags_0".equals(tag)) {
        return new ActivityMmChooseTagsBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_choose_tags is invalid. Received: " + tag);
    }
    // Worked trace: layoutId = R.layout.item_mm_my_download with a null tag. The id test passes,
    // getTag returns null, and the RuntimeException "view must have a tag" is thrown before any
    // string comparison. No later branch is tried.
    if (layoutId == R.layout.item_mm_my_download) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_my_download_0".equals(tag)) {
        return new ItemMmMyDownloadBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_my_download is invalid. Received: " + tag);
    }
    // The chain is a series of independent if statements, each ending in return or throw. Control
    // moves on to the next test only when the id differs, so a matching id never falls through.
    if (layoutId == R.layout.activity_mm_talk_detail) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_talk_detail_0".equals(tag)) {
        return new ActivityMmTalkDetailBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_talk_detail is invalid. Received: " + tag);
    }
    // This id and the other cn.pelrito.memory.R ids come from that package's R class and not from
    // com.drarorel.android.nlc.R. Changing which R a branch uses changes the int being compared, so
    // the branch has to use the same class as the matching entry in InnerLayoutIdLookup.
    if (layoutId == cn.pelrito.memory.R.layout.item_mm_list_memory) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_list_memory_0".equals(tag)) {
        return new ItemMmListMemoryBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_list_memory is invalid. Received: " + tag);
    }
    // Ids are compared as plain ints with ==. The tag is an object and needs equals, which is why
    // the two checks use different operators.
    if (layoutId == R.layout.activity_mm_interview_resource_select) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_interview_resource_select_0".equals(tag)) {
        return new ActivityMmInterviewResourceSelectBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_interview_resource_select is invalid. Received: " + tag);
    }
    // Only the given view's own tag is examined. The view passed in must be the one carrying the
    // layout marker, because child views are not searched.
    if (layoutId == R.layout.activity_mm_personal_profile) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_personal_profile_0".equals(tag)) {
        return new ActivityMmPersonalProfileBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_personal_profile is invalid. Received: " + tag);
    }
    // The declared return type is ViewDataBinding, so callers receive
    // FragmentMmChoosePhotoVpBinding through that base type. They must cast to reach its
    // layout-specific members.
    if (layoutId == R.layout.fragment_mm_choose_photo_vp) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_choose_photo_vp_0".equals(tag)) {
        return new FragmentMmChoosePhotoVpBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_choose_photo_vp is invalid. Received: " + tag);
    }
    // Adding a layout needs three things that agree: a branch here, the matching tag literal, and
    // a key in InnerLayoutIdLookup holding the same id. If the key is missing, getLayoutId gives 0
    // for that tag and this branch is never reached through it.
    if (layoutId == R.layout.item_mm_photo_resource) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_photo_resource_0".equals(tag)) {
        return new ItemMmPhotoResourceBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_photo_resource is invalid. Received: " + tag);
    }
    // Dialog layouts such as this one are handled the same way as activity or list-item layouts.
    // Nothing in the branch depends on how the view was created, only on its id and tag.
    if (layoutId == R.layout.mm_dialog_notice) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/mm_dialog_notice_0".equals(tag)) {
        return new MmDialogNoticeBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for mm_dialog_notice is invalid. Received: " + tag);
    }
    // For layoutId R.layout.item_mm_add_photo, a tag of "layout/item_mm_add_photo_0" builds
    // ItemMmAddPhotoBinding. The similar-looking "layout/activity_mm_add_photos_0" is rejected
    // here, even though it is the expected tag of another branch.
    if (layoutId == R.layout.item_mm_add_photo) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_add_photo_0".equals(tag)) {
        return new ItemMmAddPhotoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_add_photo is invalid. Received: " + tag);
    }
    // This layout and titlebar_perfect_photo_info have separate branches and separate tags. A view
    // tagged for one cannot be bound as the other.
    if (layoutId == R.layout.activity_mm_perfect_photo_info) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_perfect_photo_info_0".equals(tag)) {
        return new ActivityMmPerfectPhotoInfoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_perfect_photo_info is invalid. Received: " + tag);
    }
    // A new binding object is created on every successful call, and the method caches nothing.
    // Binding the same view twice therefore yields two distinct objects.
    if (layoutId == R.layout.activity_mm_my_collection) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_my_collection_0".equals(tag)) {
        return new ActivityMmMyCollectionBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_my_collection is invalid. Received: " + tag);
    }
    // This id also comes from cn.pelrito.memory.R. The tag key in InnerLayoutIdLookup resolves to the
    // same field, so getLayoutId and this branch agree.
    if (layoutId == cn.pelrito.memory.R.layout.include_mm_un_login) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_mm_un_login_0".equals(tag)) {
        return new IncludeMmUnLoginBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for include_mm_un_login is invalid. Received: " + tag);
    }
    // Tag strings double as map keys in getLayoutId. The literal here and the key
    // "layout/item_mm_string_tag_0" in InnerLayoutIdLookup must be identical character for
    // character.
    if (layoutId == R.layout.item_mm_string_tag) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_string_tag_0".equals(tag)) {
        return new ItemMmStringTagBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_string_tag is invalid. Received: " + tag);
    }
    // Trace with a non-String tag: if getTag returns an Integer, the null check passes and equals
    // returns false. The message then reads "The tag for item_mm_comment is invalid. Received: "
    // followed by that Integer's toString text.
    if (layoutId == R.layout.item_mm_comment) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_comment_0".equals(tag)) {
        return new ItemMmCommentBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_comment is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_detail_problem) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_detail_problem_0".equals(tag)) {
        return new ItemMmDetailProblemBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_detail_problem is invalid. Received: " + tag);
    }
    // There are three suggest-problem layouts (item, fragment and activity), each with its own id,
    // tag and binding class. The branch chosen depends only on layoutId, never on the shared part
    // of the name.
    if (layoutId == R.layout.fragment_mm_suggest_problem) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_suggest_problem_0".equals(tag)) {
        return new FragmentMmSuggestProblemBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_suggest_problem is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_hot_title) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_hot_title_0".equals(tag)) {
        return new ItemMmHotTitleBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_hot_title is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_create_photo_project) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_create_photo_project_0".equals(tag)) {
        return new ActivityMmCreatePhotoProjectBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_create_photo_project is invalid. Received: " + tag);
    }
    // fragment_mm_home here, activity_mm_home further down, and the home_category, home_hot and
    // home_mine fragments are all distinct branches. None of them accepts another's tag.
    if (layoutId == R.layout.fragment_mm_home) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_home_0".equals(tag)) {
        return new FragmentMmHomeBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_home is invalid. Received: " + tag);
    }
    // The component is passed through untouched. If it is null, the binding constructor receives
    // null, because this method never checks it.
    if (layoutId == R.layout.activity_mm_record_video_new) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_record_video_new_0".equals(tag)) {
        return new ActivityMmRecordVideoNewBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_record_video_new is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_new_project) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_new_project_0".equals(tag)) {
        return new ActivityMmNewProjectBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_new_project is invalid. Received: " + tag);
    }
    // Worked example for getLayoutId and this branch together: getLayoutId("layout/item_mm_tag_0")
    // returns R.layout.item_mm_tag. Passing that id with a view bearing the same tag lands here
    // and returns an ItemMmTagBinding.
    if (layoutId == R.layout.item_mm_tag) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_tag_0".equals(tag)) {
        return new ItemMmTagBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_tag is invalid. Received: " + tag);
    }
    // activity_mm_search and item_mm_search share most of their name, but their tags differ right
    // after "layout/". Each branch accepts only its own.
    if (layoutId == R.layout.activity_mm_search) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_search_0".equals(tag)) {
        return new ActivityMmSearchBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_search is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_video_frame) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_video_frame_0".equals(tag)) {
        return new ItemMmVideoFrameBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_video_frame is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_project_detail) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_project_detail_0".equals(tag)) {
        return new ActivityMmProjectDetailBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_project_detail is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_mm_home_category) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_home_category_0".equals(tag)) {
        return new FragmentMmHomeCategoryBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_home_category is invalid. Received: " + tag);
    }
    // item_mm_choose_photo, fragment_mm_choose_photo_grid and fragment_mm_choose_photo_vp are
    // separate entries. A view tagged for the grid fragment but passed with this id fails the tag
    // test.
    if (layoutId == R.layout.item_mm_choose_photo) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_choose_photo_0".equals(tag)) {
        return new ItemMmChoosePhotoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_choose_photo is invalid. Received: " + tag);
    }
    // This id comes from cn.pelrito.memory.R, like the other cn.pelrito.memory entries.
    if (layoutId == cn.pelrito.memory.R.layout.mm_interview_detail_basic_info) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/mm_interview_detail_basic_info_0".equals(tag)) {
        return new MmInterviewDetailBasicInfoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for mm_interview_detail_basic_info is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_home) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_home_0".equals(tag)) {
        return new ActivityMmHomeBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_home is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_hot_talk) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_hot_talk_0".equals(tag)) {
        return new ItemMmHotTalkBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_hot_talk is invalid. Received: " + tag);
    }
    // This id comes from cn.pelrito.memory.R, and its lookup entry uses the same field.
    if (layoutId == cn.pelrito.memory.R.layout.include_mm_empty_with_icon) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_mm_empty_with_icon_0".equals(tag)) {
        return new IncludeMmEmptyWithIconBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for include_mm_empty_with_icon is invalid. Received: " + tag);
    }
    // This layout's name lacks the mm segment that most others have. Its tag and key follow the
    // name as it stands, "layout/item_mine_resource_0", so that segment must not be added when
    // writing either one.
    if (layoutId == R.layout.item_mine_resource) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mine_resource_0".equals(tag)) {
        return new ItemMineResourceBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mine_resource is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_choose_tag) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_choose_tag_0".equals(tag)) {
        return new ItemMmChooseTagBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_choose_tag is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_mm_choose_photo_grid) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_choose_photo_grid_0".equals(tag)) {
        return new FragmentMmChoosePhotoGridBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_choose_photo_grid is invalid. Received: " + tag);
    }
    // activity_mm_about_memory and fragment_mm_about are separate branches despite the shared
    // word. Each must be bound with its own id and tag.
    if (layoutId == R.layout.activity_mm_about_memory) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_about_memory_0".equals(tag)) {
        return new ActivityMmAboutMemoryBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_about_memory is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_select_photo) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_select_photo_0".equals(tag)) {
        return new ActivityMmSelectPhotoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_select_photo is invalid. Received: " + tag);
    }
    // The stub layouts here and at mm_stub_imgs_vp also come from cn.pelrito.memory.R.
    if (layoutId == cn.pelrito.memory.R.layout.mm_stub_video_player) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/mm_stub_video_player_0".equals(tag)) {
        return new MmStubVideoPlayerBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for mm_stub_video_player is invalid. Received: " + tag);
    }
    // Trace with a mismatched view: layoutId = R.layout.fragment_mm_user_profile with a view
    // tagged "layout/activity_mm_personal_profile_0" passes the id test, fails equals, and throws
    // IllegalArgumentException naming fragment_mm_user_profile. The personal_profile branch
    // earlier in the chain was already skipped by its id test.
    if (layoutId == R.layout.fragment_mm_user_profile) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_user_profile_0".equals(tag)) {
        return new FragmentMmUserProfileBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_user_profile is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_edit_nick_name) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_edit_nick_name_0".equals(tag)) {
        return new ActivityMmEditNickNameBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_edit_nick_name is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_tag_talks) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_tag_talks_0".equals(tag)) {
        return new ActivityMmTagTalksBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_tag_talks is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_input_name) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_input_name_0".equals(tag)) {
        return new ActivityMmInputNameBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_input_name is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_pic_viewer) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_pic_viewer_0".equals(tag)) {
        return new ActivityMmPicViewerBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_pic_viewer is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_mm_message) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_message_0".equals(tag)) {
        return new FragmentMmMessageBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_message is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_common_problem) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_common_problem_0".equals(tag)) {
        return new ActivityMmCommonProblemBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_common_problem is invalid. Received: " + tag);
    }
    // Layouts whose names carry no activity, fragment or item prefix, such as main_left_menu, get
    // the same tag check. The branch only needs the tag to be the layout name wrapped in "layout/"
    // and "_0".
    if (layoutId == R.layout.main_left_menu) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/main_left_menu_0".equals(tag)) {
        return new MainLeftMenuBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for main_left_menu is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_create_interview_project) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_create_interview_project_0".equals(tag)) {
        return new ActivityMmCreateInterviewProjectBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_create_interview_project is invalid. Received: " + tag);
    }
    // This activity's tag is "layout/activity_mm_interview_detail_0". The separately bound
    // mm_interview_detail_basic_info layout has its own branch, so a view for that layout cannot
    // be bound through this id.
    if (layoutId == R.layout.activity_mm_interview_detail) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_interview_detail_0".equals(tag)) {
        return new ActivityMmInterviewDetailBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_interview_detail is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_classify_title) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_classify_title_0".equals(tag)) {
        return new ItemMmClassifyTitleBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_classify_title is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_edit_video) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_edit_video_0".equals(tag)) {
        return new ActivityMmEditVideoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_edit_video is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_new_interview) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_new_interview_0".equals(tag)) {
        return new ActivityMmNewInterviewBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_new_interview is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_mm_about) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_about_0".equals(tag)) {
        return new FragmentMmAboutBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_about is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_insert_text) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_insert_text_0".equals(tag)) {
        return new ActivityMmInsertTextBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_insert_text is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_edit_real_name) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_edit_real_name_0".equals(tag)) {
        return new ActivityMmEditRealNameBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_edit_real_name is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_choose_record_type) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_choose_record_type_0".equals(tag)) {
        return new ActivityMmChooseRecordTypeBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_choose_record_type is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_user_protocol) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_user_protocol_0".equals(tag)) {
        return new ActivityMmUserProtocolBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_user_protocol is invalid. Received: " + tag);
    }
    // The spelling "resouce" appears in the id, the tag literal, the message and the binding class
    // name alike. All four must keep it, because changing just one would stop this branch from
    // matching or compiling.
    if (layoutId == R.layout.activity_mm_pic_resouce) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_pic_resouce_0".equals(tag)) {
        return new ActivityMmPicResouceBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_pic_resouce is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_mm_home_mine) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_home_mine_0".equals(tag)) {
        return new FragmentMmHomeMineBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_home_mine is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_modify_password) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_modify_password_0".equals(tag)) {
        return new ActivityMmModifyPasswordBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_modify_password is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_modify_user_info) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_modify_user_info_0".equals(tag)) {
        return new ActivityMmModifyUserInfoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_modify_user_info is invalid. Received: " + tag);
    }
    // A failing branch leaves no partial state. The exceptions are thrown before any binding
    // object is created, so a caller that catches them has nothing to release.
    if (layoutId == R.layout.fragment_mm_home_hot) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_home_hot_0".equals(tag)) {
        return new FragmentMmHomeHotBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_home_hot is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_my_download) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_my_download_0".equals(tag)) {
        return new ActivityMmMyDownloadBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_my_download is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_bind_email) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_bind_email_0".equals(tag)) {
        return new ActivityMmBindEmailBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_bind_email is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_mine_project) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_mine_project_0".equals(tag)) {
        return new ItemMmMineProjectBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_mine_project is invalid. Received: " + tag);
    }
    // Plural add_photos here and singular add_photo in the item branch are different layouts.
    // Their tags differ by that one letter, so either tag passed with the other's id is rejected.
    if (layoutId == R.layout.activity_mm_add_photos) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_add_photos_0".equals(tag)) {
        return new ActivityMmAddPhotosBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_add_photos is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_condition_type) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_condition_type_0".equals(tag)) {
        return new ItemMmConditionTypeBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_condition_type is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_choose_res_problem) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_choose_res_problem_0".equals(tag)) {
        return new ItemMmChooseResProblemBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_choose_res_problem is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.titlebar_perfect_photo_info) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/titlebar_perfect_photo_info_0".equals(tag)) {
        return new TitlebarPerfectPhotoInfoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for titlebar_perfect_photo_info is invalid. Received: " + tag);
    }
    // The binding class is fixed by the branch, not read from the tag; the tag only confirms the
    // view. Renaming ActivityMmEditProjectInfoBinding means editing this line and its import.
    if (layoutId == R.layout.activity_mm_edit_project_info) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_edit_project_info_0".equals(tag)) {
        return new ActivityMmEditProjectInfoBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_edit_project_info is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_suggest_problem) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_suggest_problem_0".equals(tag)) {
        return new ActivityMmSuggestProblemBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_suggest_problem is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.item_mm_sort_type) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_mm_sort_type_0".equals(tag)) {
        return new ItemMmSortTypeBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for item_mm_sort_type is invalid. Received: " + tag);
    }
    if (layoutId == cn.pelrito.memory.R.layout.mm_stub_imgs_vp) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/mm_stub_imgs_vp_0".equals(tag)) {
        return new MmStubImgsVpBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for mm_stub_imgs_vp is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_mm_new_record_voice) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_new_record_voice_0".equals(tag)) {
        return new ActivityMmNewRecordVoiceBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_new_record_voice is invalid. Received: " + tag);
    }
    // The tag still follows the layout name exactly, "layout/camera_album_dialog_layout_0", even
    // though the name already ends in "layout". The prefix is neither dropped nor merged.
    if (layoutId == R.layout.camera_album_dialog_layout) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/camera_album_dialog_layout_0".equals(tag)) {
        return new CameraAlbumDialogLayoutBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for camera_album_dialog_layout is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_mm_choose_tag) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_mm_choose_tag_0".equals(tag)) {
        return new FragmentMmChooseTagBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for fragment_mm_choose_tag is invalid. Received: " + tag);
    }
    // Last branch in the chain. The spelling "bord" must be the same in the id, the tag literal
    // and the class name for this layout to bind.
    if (layoutId == R.layout.activity_mm_insert_question_bord) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_mm_insert_question_bord_0".equals(tag)) {
        return new ActivityMmInsertQuestionBordBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_mm_insert_question_bord is invalid. Received: " + tag);
    }
    // Reached only when layoutId equals none of the ids above. For example,
    // getDataBinder(component, view, 0) never reads the view's tag and returns null. An unknown
    // layout is therefore reported by a null result, not by an exception.
    return null;
  }

  /**
   * Variant for a layout with several root views. It ignores all its arguments and returns null
   * for every layoutId, including the ids the single-view method knows, so no binding is ever
   * built here from multiple roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: maps a tag string to the layout id whose branch
   * expects it. For example, "layout/item_mm_tag_0" gives R.layout.item_mm_tag.
   * "layout/item_mm_tag_1" and "item_mm_tag" are not keys and give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0 without consulting the map. This is the same value returned
    // for any unknown tag, so callers cannot tell the two cases apart.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here triggers the holder class's static initializer on the first call, which
    // fills the map before get runs. Later calls reuse the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test. An unknown key therefore yields 0 instead
    // of a NullPointerException from unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name registered for a binding-variable id in InnerBrLookup. For example, 44 gives
   * "vm" and 1 gives "adapter". 45, -1 or any id not put in the table gives null, which is
   * returned as it is rather than replaced by a default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for keys it does not hold, so no range check is needed before
    // the lookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder for the id-to-name table. As a nested static class, it is initialized the first time
   * convertBrIdToString reads sKeys, not when the mapper is constructed.
   */
  private static class InnerBrLookup {
    /**
     * SparseArray keys ints without boxing. 45 is a starting capacity that fits ids 0 through 44,
     * and the array grows if more are put.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(45);

    static {
      // Id 0 is bound to "_all". SparseArray.put replaces any value already stored under a key, so
      // putting the same pair again leaves the table as it is.
      sKeys.put(0, "_all");
      sKeys.put(0, "_all");
      // From 1 on, ids follow the alphabetical order of the names, from adapter at 1 to vm at 44.
      // The number is the only link to a name, so changing an entry here changes what
      // convertBrIdToString reports for that id.
      sKeys.put(1, "adapter");
      sKeys.put(2, "changeClick");
      sKeys.put(3, "checkClick");
      sKeys.put(4, "chooseAllClick");
      sKeys.put(5, "chooseNum");
      sKeys.put(6, "comment");
      sKeys.put(7, "dialog");
      sKeys.put(8, "editVariable");
      sKeys.put(9, "emptyState");
      sKeys.put(10, "emptyVariable");
      sKeys.put(11, "hasChooseAll");
      sKeys.put(12, "homeMenu");
      sKeys.put(13, "hotTalk");
      sKeys.put(14, "img");
      sKeys.put(15, "info");
      sKeys.put(16, "interview");
      sKeys.put(17, "isSelected");
      sKeys.put(18, "item");
      sKeys.put(19, "itemClick");
      sKeys.put(20, "myCollectionVariable");
      sKeys.put(21, "needAgree");
      sKeys.put(22, "onClick");
      sKeys.put(23, "photoResources");
      sKeys.put(24, "photoUrl");
      sKeys.put(25, "picViewer");
      sKeys.put(26, "position");
      sKeys.put(27, "presenter");
      sKeys.put(28, "project");
      sKeys.put(29, "projectInfo");
      sKeys.put(30, "searchVariable");
      sKeys.put(31, "selectClick");
      sKeys.put(32, "tag");
      sKeys.put(33, "tagClick");
      sKeys.put(34, "tagTalk");
      sKeys.put(35, "talk");
      sKeys.put(36, "talkDetail");
      sKeys.put(37, "talkVariable");
      sKeys.put(38, "text");
      sKeys.put(39, "titleTalk");
      sKeys.put(40, "userProfile");
      sKeys.put(41, "var");
      sKeys.put(42, "videoVariable");
      sKeys.put(43, "viewClick");
      // Highest id in the table. convertBrIdToString(44) returns "vm", and any larger id returns
      // null.
      sKeys.put(44, "vm");
    }
  }

  /**
   * Holder for the tag-to-id map that getLayoutId reads. It is filled once on first access and not
   * modified afterwards. Every key has the form "layout/<name>_0", and each value is the id that
   * the getDataBinder branch for that same tag compares against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 81 is only the map's starting capacity. HashMap grows by itself as entries are added, so the
     * number does not limit how many layouts can be registered.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(81);

    static {
      // Insertion order does not affect lookups, because HashMap retrieval depends only on the
      // key. The entries need not follow the branch order in getDataBinder.
      sKeys.put("layout/item_mm_suggest_problem_0", R.layout.item_mm_suggest_problem);
      sKeys.put("layout/item_mm_detail_problem_0", R.layout.item_mm_detail_problem);
      sKeys.put("layout/activity_mm_pic_resouce_0", R.layout.activity_mm_pic_resouce);
      sKeys.put("layout/fragment_mm_suggest_problem_0", R.layout.fragment_mm_suggest_problem);
      sKeys.put("layout/camera_album_dialog_layout_0", R.layout.camera_album_dialog_layout);
      sKeys.put("layout/activity_mm_project_detail_0", R.layout.activity_mm_project_detail);
      sKeys.put("layout/activity_mm_edit_nick_name_0", R.layout.activity_mm_edit_nick_name);
      sKeys.put("layout/item_mm_string_tag_0", R.layout.item_mm_string_tag);
      sKeys.put("layout/activity_mm_bind_email_0", R.layout.activity_mm_bind_email);
      sKeys.put("layout/activity_mm_search_0", R.layout.activity_mm_search);
      sKeys.put("layout/fragment_mm_about_0", R.layout.fragment_mm_about);
      sKeys.put("layout/activity_mm_create_interview_project_0", R.layout.activity_mm_create_interview_project);
      sKeys.put("layout/activity_mm_about_memory_0", R.layout.activity_mm_about_memory);
      // This value comes from cn.pelrito.memory.R and must be the same field that the matching
      // getDataBinder branch compares against.
      sKeys.put("layout/include_mm_empty_with_icon_0", cn.pelrito.memory.R.layout.include_mm_empty_with_icon);
      sKeys.put("layout/activity_mm_choose_record_type_0", R.layout.activity_mm_choose_record_type);
      sKeys.put("layout/activity_mm_edit_project_info_0", R.layout.activity_mm_edit_project_info);
      sKeys.put("layout/fragment_mm_feedback_0", R.layout.fragment_mm_feedback);
      sKeys.put("layout/fragment_mm_mine_resource_0", R.layout.fragment_mm_mine_resource);
      sKeys.put("layout/mm_interview_detail_basic_info_0", cn.pelrito.memory.R.layout.mm_interview_detail_basic_info);
      sKeys.put("layout/activity_mm_pic_viewer_0", R.layout.activity_mm_pic_viewer);
      sKeys.put("layout/item_mm_mine_project_0", R.layout.item_mm_mine_project);
      sKeys.put("layout/item_mm_choose_res_problem_0", R.layout.item_mm_choose_res_problem);
      sKeys.put("layout/activity_mm_add_photos_0", R.layout.activity_mm_add_photos);
      sKeys.put("layout/activity_mm_input_name_0", R.layout.activity_mm_input_name);
      sKeys.put("layout/activity_mm_edit_video_0", R.layout.activity_mm_edit_video);
      sKeys.put("layout/activity_mm_tag_talks_0", R.layout.activity_mm_tag_talks);
      sKeys.put("layout/fragment_mm_home_hot_0", R.layout.fragment_mm_home_hot);
      sKeys.put("layout/fragment_mm_choose_photo_vp_0", R.layout.fragment_mm_choose_photo_vp);
      sKeys.put("layout/fragment_mm_home_mine_0", R.layout.fragment_mm_home_mine);
      sKeys.put("layout/activity_mm_bind_phone_0", R.layout.activity_mm_bind_phone);
      sKeys.put("layout/activity_mm_suggest_problem_0", R.layout.activity_mm_suggest_problem);
      sKeys.put("layout/item_mm_hot_title_0", R.layout.item_mm_hot_title);
      sKeys.put("layout/item_mm_search_0", R.layout.item_mm_search);
      sKeys.put("layout/item_mm_my_download_0", R.layout.item_mm_my_download);
      sKeys.put("layout/fragment_mm_choose_photo_grid_0", R.layout.fragment_mm_choose_photo_grid);
      sKeys.put("layout/item_mm_classify_title_0", R.layout.item_mm_classify_title);
      sKeys.put("layout/item_mine_resource_0", R.layout.item_mine_resource);
      sKeys.put("layout/fragment_mm_message_0", R.layout.fragment_mm_message);
      sKeys.put("layout/fragment_mm_home_category_0", R.layout.fragment_mm_home_category);
      sKeys.put("layout/titlebar_perfect_photo_info_0", R.layout.titlebar_perfect_photo_info);
      sKeys.put("layout/activity_mm_create_photo_project_0", R.layout.activity_mm_create_photo_project);
      sKeys.put("layout/activity_mm_add_question_0", R.layout.activity_mm_add_question);
      sKeys.put("layout/item_mm_comment_0", R.layout.item_mm_comment);
      sKeys.put("layout/activity_mm_home_0", R.layout.activity_mm_home);
      sKeys.put("layout/item_mm_message_0", R.layout.item_mm_message);
      sKeys.put("layout/activity_mm_new_record_voice_0", R.layout.activity_mm_new_record_voice);
      sKeys.put("layout/activity_mm_modify_user_info_0", R.layout.activity_mm_modify_user_info);
      sKeys.put("layout/item_mm_choose_photo_0", R.layout.item_mm_choose_photo);
      sKeys.put("layout/fragment_mm_choose_tag_0", R.layout.fragment_mm_choose_tag);
      sKeys.put("layout/activity_mm_perfect_photo_info_0", R.layout.activity_mm_perfect_photo_info);
      sKeys.put("layout/fragment_mm_user_profile_0", R.layout.fragment_mm_user_profile);
      sKeys.put("layout/activity_mm_interview_detail_0", R.layout.activity_mm_interview_detail);
      sKeys.put("layout/activity_mm_webview_0", R.layout.activity_mm_webview);
      sKeys.put("layout/activity_mm_personal_profile_0", R.layout.activity_mm_personal_profile);
      sKeys.put("layout/activity_mm_choose_tags_0", R.layout.activity_mm_choose_tags);
      // The spelling "invaild" in this key must match the tag literal in the first getDataBinder
      // branch, or getLayoutId returns 0 for views carrying that tag.
      sKeys.put("layout/mm_dialog_invaild_login_0", R.layout.mm_dialog_invaild_login);
      sKeys.put("layout/mm_stub_imgs_vp_0", cn.pelrito.memory.R.layout.mm_stub_imgs_vp);
      sKeys.put("layout/activity_mm_my_download_0", R.layout.activity_mm_my_download);
      sKeys.put("layout/activity_mm_insert_text_0", R.layout.activity_mm_insert_text);
      sKeys.put("layout/item_mm_list_memory_0", cn.pelrito.memory.R.layout.item_mm_list_memory);
      sKeys.put("layout/activity_mm_modify_password_0", R.layout.activity_mm_modify_password);
      sKeys.put("layout/item_mm_add_photo_0", R.layout.item_mm_add_photo);
      sKeys.put("layout/activity_mm_common_problem_0", R.layout.activity_mm_common_problem);
      sKeys.put("layout/fragment_mm_mine_memory_0", R.layout.fragment_mm_mine_memory);
      sKeys.put("layout/item_mm_tag_0", R.layout.item_mm_tag);
      sKeys.put("layout/main_left_menu_0", R.layout.main_left_menu);
      sKeys.put("layout/item_mm_video_frame_0", R.layout.item_mm_video_frame);
      sKeys.put("layout/item_mm_photo_resource_0", R.layout.item_mm_photo_resource);
      sKeys.put("layout/activity_mm_insert_question_bord_0", R.layout.activity_mm_insert_question_bord);
      sKeys.put("layout/activity_mm_my_collection_0", R.layout.activity_mm_my_collection);
      sKeys.put("layout/activity_mm_edit_real_name_0", R.layout.activity_mm_edit_real_name);
      sKeys.put("layout/fragment_mm_home_0", R.layout.fragment_mm_home);
      sKeys.put("layout/activity_mm_interview_resource_select_0", R.layout.activity_mm_interview_resource_select);
      sKeys.put("layout/activity_mm_record_video_new_0", R.layout.activity_mm_record_video_new);
      sKeys.put("layout/item_mm_choose_tag_0", R.layout.item_mm_choose_tag);
      sKeys.put("layout/item_mm_sort_type_0", R.layout.item_mm_sort_type);
      sKeys.put("layout/activity_mm_user_protocol_0", R.layout.activity_mm_user_protocol);
      sKeys.put("layout/activity_mm_talk_detail_0", R.layout.activity_mm_talk_detail);
      sKeys.put("layout/activity_mm_new_project_0", R.layout.activity_mm_new_project);
      sKeys.put("layout/include_mm_un_login_0", cn.pelrito.memory.R.layout.include_mm_un_login);
      sKeys.put("layout/mm_dialog_notice_0", R.layout.mm_dialog_notice);
      sKeys.put("layout/activity_mm_select_photo_0", R.layout.activity_mm_select_photo);
      sKeys.put("layout/item_mm_hot_talk_0", R.layout.item_mm_hot_talk);
      sKeys.put("layout/mm_stub_video_player_0", cn.pelrito.memory.R.layout.mm_stub_video_player);
      sKeys.put("layout/item_mm_condition_type_0", R.layout.item_mm_condition_type);
      // Last entry. Class initialization finishes before sKeys can be read through getLayoutId, so
      // the map is complete by the time any lookup runs.
      sKeys.put("layout/activity_mm_new_interview_0", R.layout.activity_mm_new_interview);
    }
  }
}
