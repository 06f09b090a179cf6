/*
 * Turns a layout id and its root view into a binding object, turns a root-view tag string back
 * into a layout id, and turns a small integer into a bindable property name. The two layout
 * lookups pair the same "layout/<name>_0" strings with the same constants. For example,
 * getLayoutId("layout/item_mm_tag_0") returns R.layout.item_mm_tag, and getDataBinder for that id
 * accepts only a view tagged with that exact string. The class keeps no instance state: every
 * answer comes from switch constants or from the static name array in InnerBrLookup. Unknown ids,
 * tags and indices give null or 0 instead of an exception; the only exceptions come from a
 * recognised layout whose view has a missing or mismatched tag.
 */
package android.databinding;

import android.view.View;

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
 * Maps layout resource ids to generated binding classes and back, for the data binding runtime.
 * Layouts come from two R classes: most from com.drarorel.android.nlc.R, and a few
 * (include_mm_empty_with_icon, include_mm_un_login, item_mm_list_memory,
 * mm_interview_detail_basic_info, mm_stub_imgs_vp, mm_stub_video_player) from cn.pelrito.memory.R.
 * When a layout is added or renamed, its case in getDataBinder, its tag string and its entry in
 * getLayoutId have to change together, or binding lookups for that layout will fail at runtime.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Has no fields to set up, so any number of instances behave identically and can be created
   * freely.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Picks the binding class for layoutId, after first making sure the view carries the tag written
   * for that layout. Control has three outcomes. For an id with no case, it returns null without
   * looking at the view. For a known id whose view has no tag, it throws RuntimeException. For a
   * known id with any other tag, it throws IllegalArgumentException. Only an exact tag match
   * constructs and returns a new binding. For example, id R.layout.item_mm_tag with tag
   * "layout/item_mm_tag_0" returns an ItemMmTagBinding, while the same id with tag
   * "layout/item_mm_tag_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The case labels follow the alphabetical order of the layout names, but that order has no
    // effect on dispatch. Java requires each label to be a distinct compile-time constant, so a
    // duplicate id value would stop the build instead of silently shadowing another case.
    switch(layoutId) {
      // This first case sets the pattern that every case in this switch follows: read the tag,
      // reject null, reject a mismatch, then construct the binding.
      case R.layout.activity_mm_about_memory: {
        // getTag returns a plain Object, so nothing here guarantees the tag is a String. The
        // equals test below handles every other type by treating it as a mismatch.
        Object tag = view.getTag();
        // A null tag is reported as RuntimeException, while a wrong tag is reported as
        // IllegalArgumentException. A caller can use the exception type to tell an untagged view
        // from a view that was tagged for some other layout.
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Calling equals on the literal, not on tag, means a tag of any type is compared without a
        // cast. A non-String tag, such as an Integer, just compares unequal and falls into the
        // IllegalArgumentException below.
        if (!"layout/activity_mm_about_memory_0".equals(tag)) {
          // The message concatenates the received tag, so a non-String tag shows up through its
          // toString output. That makes it easy to see which layout the view actually came from.
          throw new IllegalArgumentException("The tag for activity_mm_about_memory is invalid. Received: " + tag);
        }
        // bindingComponent is handed to the binding constructor unchanged; this mapper never reads
        // it. Because the case returns directly, no break is needed and control cannot fall
        // through into the next case.
        return new ActivityMmAboutMemoryBinding(bindingComponent, view);
      }
      // Worked example: a view tagged "layout/activity_mm_add_photos_0" produces an
      // ActivityMmAddPhotosBinding. A view tagged "layout/activity_mm_add_photos" (suffix missing)
      // is not equal, so it throws with that string in the message.
      case R.layout.activity_mm_add_photos: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_add_photos_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_add_photos is invalid. Received: " + tag);
        }
        return new ActivityMmAddPhotosBinding(bindingComponent, view);
      }
      // Each case constructs the class imported for its layout with a (DataBindingComponent, View)
      // constructor. If that constructor's signature changes, this line stops compiling rather
      // than failing at runtime.
      case R.layout.activity_mm_add_question: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_add_question_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_add_question is invalid. Received: " + tag);
        }
        return new ActivityMmAddQuestionBinding(bindingComponent, view);
      }
      // The braces around each case body give every case its own scope for the local variable tag.
      // Without them, the repeated declarations of tag in one switch block would not compile.
      case R.layout.activity_mm_bind_email: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_bind_email_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_bind_email is invalid. Received: " + tag);
        }
        return new ActivityMmBindEmailBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_bind_phone: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_bind_phone_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_bind_phone is invalid. Received: " + tag);
        }
        return new ActivityMmBindPhoneBinding(bindingComponent, view);
      }
      // The tag literal repeats the full layout name, so a multi-word name like this one has to be
      // spelled out identically in the case label, the literal and the error message. If any one
      // of the three differs, views from this layout will be rejected.
      case R.layout.activity_mm_choose_record_type: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_choose_record_type_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_choose_record_type is invalid. Received: " + tag);
        }
        return new ActivityMmChooseRecordTypeBinding(bindingComponent, view);
      }
      // activity_mm_choose_tags (plural) is a different layout from fragment_mm_choose_tag and
      // item_mm_choose_tag further down. Because the tag comparison is exact, a view from one of
      // those can never satisfy this case.
      case R.layout.activity_mm_choose_tags: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_choose_tags_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_choose_tags is invalid. Received: " + tag);
        }
        return new ActivityMmChooseTagsBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_common_problem: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_common_problem_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_common_problem is invalid. Received: " + tag);
        }
        return new ActivityMmCommonProblemBinding(bindingComponent, view);
      }
      // The create_interview_project and create_photo_project cases share a prefix. Each accepts
      // only its own complete tag, so a mix-up between the two layouts surfaces as an
      // IllegalArgumentException instead of the wrong binding type.
      case R.layout.activity_mm_create_interview_project: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_create_interview_project_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_create_interview_project is invalid. Received: " + tag);
        }
        return new ActivityMmCreateInterviewProjectBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_create_photo_project: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_create_photo_project_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_create_photo_project is invalid. Received: " + tag);
        }
        return new ActivityMmCreatePhotoProjectBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_edit_nick_name: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_edit_nick_name_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_edit_nick_name is invalid. Received: " + tag);
        }
        return new ActivityMmEditNickNameBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_edit_project_info: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_edit_project_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_edit_project_info is invalid. Received: " + tag);
        }
        return new ActivityMmEditProjectInfoBinding(bindingComponent, view);
      }
      // edit_real_name and edit_nick_name above go through identical checks. Only the literal and
      // the constructed class tell them apart, so copying one case to make another needs both of
      // those changed.
      case R.layout.activity_mm_edit_real_name: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_edit_real_name_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_edit_real_name is invalid. Received: " + tag);
        }
        return new ActivityMmEditRealNameBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_edit_video: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_edit_video_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_edit_video is invalid. Received: " + tag);
        }
        return new ActivityMmEditVideoBinding(bindingComponent, view);
      }
      // activity_mm_home, fragment_mm_home and the fragment_mm_home_* layouts all contain "home".
      // Matching uses equals, not a prefix test, so "layout/fragment_mm_home_0" is rejected here,
      // and each of those layouts needs its own case.
      case R.layout.activity_mm_home: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_home_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_home is invalid. Received: " + tag);
        }
        return new ActivityMmHomeBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_input_name: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_input_name_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_input_name is invalid. Received: " + tag);
        }
        return new ActivityMmInputNameBinding(bindingComponent, view);
      }
      // The name insert_question_bord is used as it stands in the resource constant, the tag
      // literal and the binding class name. Respelling it in only one of those places would break
      // the match between them.
      case R.layout.activity_mm_insert_question_bord: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_insert_question_bord_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_insert_question_bord is invalid. Received: " + tag);
        }
        return new ActivityMmInsertQuestionBordBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_insert_text: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_insert_text_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_insert_text is invalid. Received: " + tag);
        }
        return new ActivityMmInsertTextBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_interview_detail: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_interview_detail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_interview_detail is invalid. Received: " + tag);
        }
        return new ActivityMmInterviewDetailBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_interview_resource_select: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_interview_resource_select_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_interview_resource_select is invalid. Received: " + tag);
        }
        return new ActivityMmInterviewResourceSelectBinding(bindingComponent, view);
      }
      // For this layout, the tag check runs before any binding work. A failed check leaves the
      // view untouched, because no binding object has been created yet.
      case R.layout.activity_mm_modify_password: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_modify_password_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_modify_password is invalid. Received: " + tag);
        }
        return new ActivityMmModifyPasswordBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_modify_user_info: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_modify_user_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_modify_user_info is invalid. Received: " + tag);
        }
        return new ActivityMmModifyUserInfoBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_my_collection: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_my_collection_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_my_collection is invalid. Received: " + tag);
        }
        return new ActivityMmMyCollectionBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_my_download: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_my_download_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_my_download is invalid. Received: " + tag);
        }
        return new ActivityMmMyDownloadBinding(bindingComponent, view);
      }
      // new_interview and new_project below are separate layouts with separate binding classes.
      // The switch value alone chooses between them; the tag only confirms that choice.
      case R.layout.activity_mm_new_interview: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_new_interview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_new_interview is invalid. Received: " + tag);
        }
        return new ActivityMmNewInterviewBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_new_project: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_new_project_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_new_project is invalid. Received: " + tag);
        }
        return new ActivityMmNewProjectBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_new_record_voice: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_new_record_voice_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_new_record_voice is invalid. Received: " + tag);
        }
        return new ActivityMmNewRecordVoiceBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_perfect_photo_info: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_perfect_photo_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_perfect_photo_info is invalid. Received: " + tag);
        }
        return new ActivityMmPerfectPhotoInfoBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_personal_profile: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_personal_profile_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_personal_profile is invalid. Received: " + tag);
        }
        return new ActivityMmPersonalProfileBinding(bindingComponent, view);
      }
      // The spelling pic_resouce is shared by the constant, the tag literal, the binding class and
      // the getLayoutId entry, and all four have to stay in step.
      case R.layout.activity_mm_pic_resouce: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_pic_resouce_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_pic_resouce is invalid. Received: " + tag);
        }
        return new ActivityMmPicResouceBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_pic_viewer: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_pic_viewer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_pic_viewer is invalid. Received: " + tag);
        }
        return new ActivityMmPicViewerBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_project_detail: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_project_detail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_project_detail is invalid. Received: " + tag);
        }
        return new ActivityMmProjectDetailBinding(bindingComponent, view);
      }
      // This layout's name ends in "_new", and the "_0" suffix is appended after it, giving
      // "layout/activity_mm_record_video_new_0".
      case R.layout.activity_mm_record_video_new: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_record_video_new_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_record_video_new is invalid. Received: " + tag);
        }
        return new ActivityMmRecordVideoNewBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_search: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_search_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_search is invalid. Received: " + tag);
        }
        return new ActivityMmSearchBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_select_photo: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_select_photo_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_select_photo is invalid. Received: " + tag);
        }
        return new ActivityMmSelectPhotoBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_suggest_problem: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_suggest_problem_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_suggest_problem is invalid. Received: " + tag);
        }
        return new ActivityMmSuggestProblemBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_tag_talks: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_tag_talks_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_tag_talks is invalid. Received: " + tag);
        }
        return new ActivityMmTagTalksBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_talk_detail: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_talk_detail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_talk_detail is invalid. Received: " + tag);
        }
        return new ActivityMmTalkDetailBinding(bindingComponent, view);
      }
      case R.layout.activity_mm_user_protocol: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_user_protocol_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_user_protocol is invalid. Received: " + tag);
        }
        return new ActivityMmUserProtocolBinding(bindingComponent, view);
      }
      // This is the last activity_ layout. The cases that follow keep the same alphabetical order
      // and cover dialog, fragment, include, item and other layouts.
      case R.layout.activity_mm_webview: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_mm_webview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mm_webview is invalid. Received: " + tag);
        }
        return new ActivityMmWebviewBinding(bindingComponent, view);
      }
      // This name already ends in "_layout". The tag still puts "layout/" in front and "_0" at the
      // end, so the word "layout" appears twice in the literal.
      case R.layout.camera_album_dialog_layout: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/camera_album_dialog_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for camera_album_dialog_layout is invalid. Received: " + tag);
        }
        return new CameraAlbumDialogLayoutBinding(bindingComponent, view);
      }
      // The fragment layouts begin here. Their checks do not differ from the activity cases: the
      // mapper treats every layout the same way, whatever kind of screen it serves.
      case R.layout.fragment_mm_about: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_about_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_about is invalid. Received: " + tag);
        }
        return new FragmentMmAboutBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_choose_photo_grid: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_choose_photo_grid_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_choose_photo_grid is invalid. Received: " + tag);
        }
        return new FragmentMmChoosePhotoGridBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_choose_photo_vp: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_choose_photo_vp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_choose_photo_vp is invalid. Received: " + tag);
        }
        return new FragmentMmChoosePhotoVpBinding(bindingComponent, view);
      }
      // Compare the activity_mm_choose_tags case above and item_mm_choose_tag below. The three
      // names differ only in prefix or plural, so their literals must be kept distinct.
      case R.layout.fragment_mm_choose_tag: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_choose_tag_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_choose_tag is invalid. Received: " + tag);
        }
        return new FragmentMmChooseTagBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_feedback: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_feedback_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_feedback is invalid. Received: " + tag);
        }
        return new FragmentMmFeedbackBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_home: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_home_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_home is invalid. Received: " + tag);
        }
        return new FragmentMmHomeBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_home_category: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_home_category_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_home_category is invalid. Received: " + tag);
        }
        return new FragmentMmHomeCategoryBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_home_hot: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_home_hot_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_home_hot is invalid. Received: " + tag);
        }
        return new FragmentMmHomeHotBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_home_mine: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_home_mine_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_home_mine is invalid. Received: " + tag);
        }
        return new FragmentMmHomeMineBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_message: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_message_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_message is invalid. Received: " + tag);
        }
        return new FragmentMmMessageBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_mine_memory: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_mine_memory_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_mine_memory is invalid. Received: " + tag);
        }
        return new FragmentMmMineMemoryBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_mine_resource: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_mine_resource_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_mine_resource is invalid. Received: " + tag);
        }
        return new FragmentMmMineResourceBinding(bindingComponent, view);
      }
      case R.layout.fragment_mm_suggest_problem: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_suggest_problem_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_suggest_problem is invalid. Received: " + tag);
        }
        return new FragmentMmSuggestProblemBinding(bindingComponent, view);
      }
      // fragment_mm_user_profile and activity_mm_personal_profile are separate cases. A view from
      // one layout passed with the other's id fails the tag test.
      case R.layout.fragment_mm_user_profile: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_mm_user_profile_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_mm_user_profile is invalid. Received: " + tag);
        }
        return new FragmentMmUserProfileBinding(bindingComponent, view);
      }
      // This layout id comes from cn.pelrito.memory.R, not the app's R. If both R classes defined the
      // same constant value, this switch would not compile, so the two id sets cannot overlap in
      // this class.
      case cn.pelrito.memory.R.layout.include_mm_empty_with_icon: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The tag string carries no trace of which R class the id came from. A library layout is
        // tagged in the same "layout/<name>_0" form as an app layout, and only the case label
        // decides which constant is matched.
        if (!"layout/include_mm_empty_with_icon_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for include_mm_empty_with_icon is invalid. Received: " + tag);
        }
        return new IncludeMmEmptyWithIconBinding(bindingComponent, view);
      }
      case cn.pelrito.memory.R.layout.include_mm_un_login: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/include_mm_un_login_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for include_mm_un_login is invalid. Received: " + tag);
        }
        return new IncludeMmUnLoginBinding(bindingComponent, view);
      }
      // This layout name has no "mm" segment, so its tag is "layout/item_mine_resource_0". It
      // would not match a tag assumed to follow the item_mm_ pattern.
      case R.layout.item_mine_resource: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mine_resource_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_resource is invalid. Received: " + tag);
        }
        return new ItemMineResourceBinding(bindingComponent, view);
      }
      case R.layout.item_mm_add_photo: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_add_photo_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_add_photo is invalid. Received: " + tag);
        }
        return new ItemMmAddPhotoBinding(bindingComponent, view);
      }
      case R.layout.item_mm_choose_photo: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_choose_photo_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_choose_photo is invalid. Received: " + tag);
        }
        return new ItemMmChoosePhotoBinding(bindingComponent, view);
      }
      case R.layout.item_mm_choose_res_problem: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_choose_res_problem_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_choose_res_problem is invalid. Received: " + tag);
        }
        return new ItemMmChooseResProblemBinding(bindingComponent, view);
      }
      case R.layout.item_mm_choose_tag: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_choose_tag_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_choose_tag is invalid. Received: " + tag);
        }
        return new ItemMmChooseTagBinding(bindingComponent, view);
      }
      case R.layout.item_mm_classify_title: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_classify_title_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_classify_title is invalid. Received: " + tag);
        }
        return new ItemMmClassifyTitleBinding(bindingComponent, view);
      }
      // item_mm_comment returns a fresh ItemMmCommentBinding on every call. Calling this twice for
      // the same view creates two separate binding objects.
      case R.layout.item_mm_comment: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_comment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_comment is invalid. Received: " + tag);
        }
        return new ItemMmCommentBinding(bindingComponent, view);
      }
      case R.layout.item_mm_condition_type: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_condition_type_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_condition_type is invalid. Received: " + tag);
        }
        return new ItemMmConditionTypeBinding(bindingComponent, view);
      }
      case R.layout.item_mm_detail_problem: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_detail_problem_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_detail_problem is invalid. Received: " + tag);
        }
        return new ItemMmDetailProblemBinding(bindingComponent, view);
      }
      // item_mm_hot_talk and item_mm_hot_title below share a prefix. Their exact literals keep the
      // two list-item layouts from being confused.
      case R.layout.item_mm_hot_talk: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_hot_talk_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_hot_talk is invalid. Received: " + tag);
        }
        return new ItemMmHotTalkBinding(bindingComponent, view);
      }
      case R.layout.item_mm_hot_title: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_hot_title_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_hot_title is invalid. Received: " + tag);
        }
        return new ItemMmHotTitleBinding(bindingComponent, view);
      }
      // This layout id also comes from cn.pelrito.memory.R. Its tag must match the string that
      // getLayoutId maps back to this same constant.
      case cn.pelrito.memory.R.layout.item_mm_list_memory: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_list_memory_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_list_memory is invalid. Received: " + tag);
        }
        return new ItemMmListMemoryBinding(bindingComponent, view);
      }
      case R.layout.item_mm_message: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_message_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_message is invalid. Received: " + tag);
        }
        return new ItemMmMessageBinding(bindingComponent, view);
      }
      case R.layout.item_mm_mine_project: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_mine_project_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_mine_project is invalid. Received: " + tag);
        }
        return new ItemMmMineProjectBinding(bindingComponent, view);
      }
      case R.layout.item_mm_my_download: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_my_download_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_my_download is invalid. Received: " + tag);
        }
        return new ItemMmMyDownloadBinding(bindingComponent, view);
      }
      case R.layout.item_mm_photo_resource: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_photo_resource_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_photo_resource is invalid. Received: " + tag);
        }
        return new ItemMmPhotoResourceBinding(bindingComponent, view);
      }
      case R.layout.item_mm_search: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_search_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_search is invalid. Received: " + tag);
        }
        return new ItemMmSearchBinding(bindingComponent, view);
      }
      case R.layout.item_mm_sort_type: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_sort_type_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_sort_type is invalid. Received: " + tag);
        }
        return new ItemMmSortTypeBinding(bindingComponent, view);
      }
      // item_mm_string_tag and item_mm_tag further down both end in "tag". Exact comparison keeps
      // "layout/item_mm_tag_0" from satisfying this case.
      case R.layout.item_mm_string_tag: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_string_tag_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_string_tag is invalid. Received: " + tag);
        }
        return new ItemMmStringTagBinding(bindingComponent, view);
      }
      case R.layout.item_mm_suggest_problem: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_suggest_problem_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_suggest_problem is invalid. Received: " + tag);
        }
        return new ItemMmSuggestProblemBinding(bindingComponent, view);
      }
      case R.layout.item_mm_tag: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_tag_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_tag is invalid. Received: " + tag);
        }
        return new ItemMmTagBinding(bindingComponent, view);
      }
      case R.layout.item_mm_video_frame: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/item_mm_video_frame_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mm_video_frame is invalid. Received: " + tag);
        }
        return new ItemMmVideoFrameBinding(bindingComponent, view);
      }
      // main_left_menu has none of the activity, fragment or item prefixes. It needs only its own
      // case here and its own entry in getLayoutId.
      case R.layout.main_left_menu: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/main_left_menu_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for main_left_menu is invalid. Received: " + tag);
        }
        return new MainLeftMenuBinding(bindingComponent, view);
      }
      // The name mm_dialog_invaild_login is used as it stands. The tag literal, the constant and
      // the getLayoutId entry all carry this same spelling.
      case R.layout.mm_dialog_invaild_login: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/mm_dialog_invaild_login_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mm_dialog_invaild_login is invalid. Received: " + tag);
        }
        return new MmDialogInvaildLoginBinding(bindingComponent, view);
      }
      case R.layout.mm_dialog_notice: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/mm_dialog_notice_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mm_dialog_notice is invalid. Received: " + tag);
        }
        return new MmDialogNoticeBinding(bindingComponent, view);
      }
      // The cases from here through mm_stub_video_player use cn.pelrito.memory.R ids. The single
      // exception is the final titlebar case, which goes back to the app's R.
      case cn.pelrito.memory.R.layout.mm_interview_detail_basic_info: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/mm_interview_detail_basic_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mm_interview_detail_basic_info is invalid. Received: " + tag);
        }
        return new MmInterviewDetailBasicInfoBinding(bindingComponent, view);
      }
      case cn.pelrito.memory.R.layout.mm_stub_imgs_vp: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/mm_stub_imgs_vp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mm_stub_imgs_vp is invalid. Received: " + tag);
        }
        return new MmStubImgsVpBinding(bindingComponent, view);
      }
      case cn.pelrito.memory.R.layout.mm_stub_video_player: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/mm_stub_video_player_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mm_stub_video_player is invalid. Received: " + tag);
        }
        return new MmStubVideoPlayerBinding(bindingComponent, view);
      }
      // This is the final case, and the switch has no default. Any id not listed above leaves the
      // switch with no exception and reaches the null return below.
      case R.layout.titlebar_perfect_photo_info: {
        Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/titlebar_perfect_photo_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for titlebar_perfect_photo_info is invalid. Received: " + tag);
        }
        return new TitlebarPerfectPhotoInfoBinding(bindingComponent, view);
      }
    }
    // Null means "not a layout this mapper handles". The tag is never read on this path, so an
    // unknown id with an untagged view still returns null instead of throwing.
    return null;
  }

  /**
   * This overload ignores all of its arguments and returns null for any layoutId and any views
   * array, including null or empty ones. No layout is resolved through this multi-view form in
   * this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Maps a root-view tag back to its layout id, the reverse of the tag check in getDataBinder. For
   * example, "layout/activity_mm_home_0" gives R.layout.activity_mm_home.
   * "layout/activity_mm_home" (no suffix), "LAYOUT/activity_mm_home_0" (different case) and any
   * unlisted string all give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A Java switch on a String calls hashCode on the value, so a null tag would throw
    // NullPointerException. This guard turns a null tag into the same 0 result as an unknown one.
    if (tag == null) {
      return 0;
    }
    // The string cases are not in alphabetical order, and that does not matter. Each label is a
    // distinct constant, a repeated string would fail to compile, and lookup picks the single
    // equal label no matter where it sits.
    switch(tag) {
      case "layout/item_mm_suggest_problem_0":
        // Worked example: getLayoutId("layout/item_mm_suggest_problem_0") returns
        // R.layout.item_mm_suggest_problem. Passing that id and a view with the same tag to
        // getDataBinder yields an ItemMmSuggestProblemBinding.
        return R.layout.item_mm_suggest_problem;
      case "layout/item_mm_detail_problem_0":
        return R.layout.item_mm_detail_problem;
      case "layout/activity_mm_pic_resouce_0":
        return R.layout.activity_mm_pic_resouce;
      case "layout/fragment_mm_suggest_problem_0":
        return R.layout.fragment_mm_suggest_problem;
      case "layout/camera_album_dialog_layout_0":
        // Here the returned id has to be the same constant used in getDataBinder's
        // camera_album_dialog_layout case. Otherwise a round trip from tag to id to binding would
        // hit the null return there.
        return R.layout.camera_album_dialog_layout;
      case "layout/activity_mm_project_detail_0":
        return R.layout.activity_mm_project_detail;
      case "layout/activity_mm_edit_nick_name_0":
        return R.layout.activity_mm_edit_nick_name;
      case "layout/item_mm_string_tag_0":
        return R.layout.item_mm_string_tag;
      case "layout/activity_mm_bind_email_0":
        return R.layout.activity_mm_bind_email;
      case "layout/activity_mm_search_0":
        return R.layout.activity_mm_search;
      case "layout/fragment_mm_about_0":
        return R.layout.fragment_mm_about;
      case "layout/activity_mm_create_interview_project_0":
        return R.layout.activity_mm_create_interview_project;
      case "layout/activity_mm_about_memory_0":
        // Each entry returns immediately, so none of these string cases can fall through into the
        // next one.
        return R.layout.activity_mm_about_memory;
      // This tag maps to a cn.pelrito.memory.R id, matching the qualified constant used in
      // getDataBinder for the same layout.
      case "layout/include_mm_empty_with_icon_0":
        return cn.pelrito.memory.R.layout.include_mm_empty_with_icon;
      case "layout/activity_mm_choose_record_type_0":
        return R.layout.activity_mm_choose_record_type;
      case "layout/activity_mm_edit_project_info_0":
        return R.layout.activity_mm_edit_project_info;
      case "layout/fragment_mm_feedback_0":
        return R.layout.fragment_mm_feedback;
      case "layout/fragment_mm_mine_resource_0":
        return R.layout.fragment_mm_mine_resource;
      // This tag also resolves through cn.pelrito.memory.R. All six library-layout tags in this switch
      // must use that R class, or the id returned here will not match a case in getDataBinder.
      case "layout/mm_interview_detail_basic_info_0":
        return cn.pelrito.memory.R.layout.mm_interview_detail_basic_info;
      case "layout/activity_mm_pic_viewer_0":
        // Tags for activity, fragment and item layouts are mixed together in this switch. Because
        // none of these strings is a prefix-match lookup, how the entries are grouped has no
        // effect on the result.
        return R.layout.activity_mm_pic_viewer;
      case "layout/item_mm_mine_project_0":
        return R.layout.item_mm_mine_project;
      case "layout/item_mm_choose_res_problem_0":
        return R.layout.item_mm_choose_res_problem;
      case "layout/activity_mm_add_photos_0":
        return R.layout.activity_mm_add_photos;
      case "layout/activity_mm_input_name_0":
        return R.layout.activity_mm_input_name;
      case "layout/activity_mm_edit_video_0":
        return R.layout.activity_mm_edit_video;
      case "layout/activity_mm_tag_talks_0":
        return R.layout.activity_mm_tag_talks;
      case "layout/fragment_mm_home_hot_0":
        return R.layout.fragment_mm_home_hot;
      case "layout/fragment_mm_choose_photo_vp_0":
        return R.layout.fragment_mm_choose_photo_vp;
      case "layout/fragment_mm_home_mine_0":
        return R.layout.fragment_mm_home_mine;
      case "layout/activity_mm_bind_phone_0":
        return R.layout.activity_mm_bind_phone;
      case "layout/activity_mm_suggest_problem_0":
        return R.layout.activity_mm_suggest_problem;
      case "layout/item_mm_hot_title_0":
        return R.layout.item_mm_hot_title;
      case "layout/item_mm_search_0":
        return R.layout.item_mm_search;
      case "layout/item_mm_my_download_0":
        return R.layout.item_mm_my_download;
      case "layout/fragment_mm_choose_photo_grid_0":
        return R.layout.fragment_mm_choose_photo_grid;
      case "layout/item_mm_classify_title_0":
        return R.layout.item_mm_classify_title;
      case "layout/item_mine_resource_0":
        // The tag without "mm" maps to R.layout.item_mine_resource. A string such as
        // "layout/item_mm_mine_resource_0" is not listed and gives 0.
        return R.layout.item_mine_resource;
      case "layout/fragment_mm_message_0":
        return R.layout.fragment_mm_message;
      case "layout/fragment_mm_home_category_0":
        return R.layout.fragment_mm_home_category;
      case "layout/titlebar_perfect_photo_info_0":
        // This app-R entry sits among the others in no special place. Moving a case within this
        // switch changes nothing, but changing its R class would make its id disagree with
        // getDataBinder's titlebar case.
        return R.layout.titlebar_perfect_photo_info;
      case "layout/activity_mm_create_photo_project_0":
        return R.layout.activity_mm_create_photo_project;
      case "layout/activity_mm_add_question_0":
        return R.layout.activity_mm_add_question;
      case "layout/item_mm_comment_0":
        return R.layout.item_mm_comment;
      case "layout/activity_mm_home_0":
        return R.layout.activity_mm_home;
      case "layout/item_mm_message_0":
        return R.layout.item_mm_message;
      case "layout/activity_mm_new_record_voice_0":
        return R.layout.activity_mm_new_record_voice;
      case "layout/activity_mm_modify_user_info_0":
        return R.layout.activity_mm_modify_user_info;
      case "layout/item_mm_choose_photo_0":
        return R.layout.item_mm_choose_photo;
      case "layout/fragment_mm_choose_tag_0":
        return R.layout.fragment_mm_choose_tag;
      case "layout/activity_mm_perfect_photo_info_0":
        return R.layout.activity_mm_perfect_photo_info;
      case "layout/fragment_mm_user_profile_0":
        return R.layout.fragment_mm_user_profile;
      case "layout/activity_mm_interview_detail_0":
        return R.layout.activity_mm_interview_detail;
      case "layout/activity_mm_webview_0":
        return R.layout.activity_mm_webview;
      case "layout/activity_mm_personal_profile_0":
        return R.layout.activity_mm_personal_profile;
      case "layout/activity_mm_choose_tags_0":
        // Singular "layout/item_mm_choose_tag_0" further down and this plural activity tag are
        // separate entries. Getting one letter wrong gives either 0 or a different layout's id.
        return R.layout.activity_mm_choose_tags;
      case "layout/mm_dialog_invaild_login_0":
        // The returned constant uses the same spelling as the tag literal. Both must change
        // together if the resource is renamed.
        return R.layout.mm_dialog_invaild_login;
      case "layout/mm_stub_imgs_vp_0":
        // Round trip: this returns the library id, and getDataBinder given that id and a view
        // tagged "layout/mm_stub_imgs_vp_0" constructs an MmStubImgsVpBinding.
        return cn.pelrito.memory.R.layout.mm_stub_imgs_vp;
      case "layout/activity_mm_my_download_0":
        return R.layout.activity_mm_my_download;
      case "layout/activity_mm_insert_text_0":
        return R.layout.activity_mm_insert_text;
      case "layout/item_mm_list_memory_0":
        // The library id returned here is what makes item_mm_list_memory views resolvable. An
        // app-R constant of the same name, if one existed, would not reach the library-qualified
        // case in getDataBinder.
        return cn.pelrito.memory.R.layout.item_mm_list_memory;
      case "layout/activity_mm_modify_password_0":
        return R.layout.activity_mm_modify_password;
      case "layout/item_mm_add_photo_0":
        return R.layout.item_mm_add_photo;
      case "layout/activity_mm_common_problem_0":
        return R.layout.activity_mm_common_problem;
      case "layout/fragment_mm_mine_memory_0":
        return R.layout.fragment_mm_mine_memory;
      case "layout/item_mm_tag_0":
        return R.layout.item_mm_tag;
      case "layout/main_left_menu_0":
        return R.layout.main_left_menu;
      case "layout/item_mm_video_frame_0":
        return R.layout.item_mm_video_frame;
      case "layout/item_mm_photo_resource_0":
        return R.layout.item_mm_photo_resource;
      case "layout/activity_mm_insert_question_bord_0":
        return R.layout.activity_mm_insert_question_bord;
      case "layout/activity_mm_my_collection_0":
        return R.layout.activity_mm_my_collection;
      case "layout/activity_mm_edit_real_name_0":
        return R.layout.activity_mm_edit_real_name;
      case "layout/fragment_mm_home_0":
        return R.layout.fragment_mm_home;
      case "layout/activity_mm_interview_resource_select_0":
        return R.layout.activity_mm_interview_resource_select;
      case "layout/activity_mm_record_video_new_0":
        return R.layout.activity_mm_record_video_new;
      case "layout/item_mm_choose_tag_0":
        return R.layout.item_mm_choose_tag;
      case "layout/item_mm_sort_type_0":
        return R.layout.item_mm_sort_type;
      case "layout/activity_mm_user_protocol_0":
        return R.layout.activity_mm_user_protocol;
      case "layout/activity_mm_talk_detail_0":
        return R.layout.activity_mm_talk_detail;
      case "layout/activity_mm_new_project_0":
        return R.layout.activity_mm_new_project;
      case "layout/include_mm_un_login_0":
        // Same pattern as include_mm_empty_with_icon above: the tag has the ordinary form, and
        // only the qualified constant marks it as a library layout.
        return cn.pelrito.memory.R.layout.include_mm_un_login;
      case "layout/mm_dialog_notice_0":
        return R.layout.mm_dialog_notice;
      case "layout/activity_mm_select_photo_0":
        return R.layout.activity_mm_select_photo;
      case "layout/item_mm_hot_talk_0":
        return R.layout.item_mm_hot_talk;
      case "layout/mm_stub_video_player_0":
        // This is the last library-layout entry in this switch. Its id must equal the constant in
        // getDataBinder's mm_stub_video_player case for the tag to lead back to
        // MmStubVideoPlayerBinding.
        return cn.pelrito.memory.R.layout.mm_stub_video_player;
      case "layout/item_mm_condition_type_0":
        return R.layout.item_mm_condition_type;
      case "layout/activity_mm_new_interview_0":
        return R.layout.activity_mm_new_interview;
      // Unmatched strings, including the empty string, break out of the switch here and reach the
      // shared 0 return below.
      default:
        break;
    }
    // 0 is the "no layout" result, shared by the null guard and every unknown tag. Callers must
    // check for it before using the value as a layout id.
    return 0;
  }

  /**
   * Turns a bindable-property index into its name by reading InnerBrLookup.sKeys at that position.
   * With the array shown, 0 gives "_all", 22 gives "onClick", 44 gives "vm", and 45 or -1 give
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // tmpVal stays null whenever the bounds test below fails, so an out-of-range index gives null
    // instead of an ArrayIndexOutOfBoundsException.
    String tmpVal = null;
    // Both bounds are needed: the lower one rejects negative ids, and the upper one rejects ids
    // past the end of the 45-name array.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      tmpVal = InnerBrLookup.sKeys[localId];
    }
    return tmpVal;
  }

  /**
   * Keeping the array in a nested static class means the JVM initialises it only when
   * convertBrIdToString first reads sKeys. Layout lookups never touch it.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position in this array is its id, with "_all" at index 0 and the remaining names
     * in alphabetical order. Inserting a name anywhere but the end shifts every later index by
     * one; for example, "onClick" would move from 22 to 23.
     */
    static String[] sKeys = new String[]{
      "_all",
      "adapter",
      "changeClick",
      "checkClick",
      "chooseAllClick",
      "chooseNum",
      "comment",
      "dialog",
      "editVariable",
      "emptyState",
      "emptyVariable",
      "hasChooseAll",
      "homeMenu",
      "hotTalk",
      "img",
      "info",
      "interview",
      "isSelected",
      "item",
      "itemClick",
      "myCollectionVariable",
      "needAgree",
      "onClick",
      "photoResources",
      "photoUrl",
      "picViewer",
      "position",
      "presenter",
      "project",
      "projectInfo",
      "searchVariable",
      "selectClick",
      "tag",
      "tagClick",
      "tagTalk",
      "talk",
      "talkDetail",
      "talkVariable",
      "text",
      "titleTalk",
      "userProfile",
      "var",
      "videoVariable",
      "viewClick",
      "vm"};
  }
}
