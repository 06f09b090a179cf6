/*
 * Routes the app's navigation through static methods. Each method builds an explicit Intent for
 * one screen, stores its arguments as extras under string keys, and launches it with AppUtils or
 * directly on the Activity. Screens that must send a reply are started for a result, usually with
 * a Constant.RequestCode value, so the caller's onActivityResult can tell the replies apart. Some
 * entry points first check login through ensureLogin, which reads the token state from the Memory
 * singleton. The recording entry points first check runtime permissions and call themselves again
 * once permission is granted. pick tries a list of system file-chooser actions until one of them
 * launches.
 */
package cn.pelrito.memory.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.activity.AboutMemoryActivity;
import cn.pelrito.memory.main.activity.AddPhotosActivity;
import cn.pelrito.memory.main.activity.AddQuestionActivity;
import cn.pelrito.memory.main.activity.BindEmailActivity;
import cn.pelrito.memory.main.activity.BindPhoneActivity;
import cn.pelrito.memory.main.activity.ChooseRecordTypeActivity;
import cn.pelrito.memory.main.activity.ChooseTagsActivity;
import cn.pelrito.memory.main.activity.ClassifyTalkActivity;
import cn.pelrito.memory.main.activity.CommonProblemActivity;
import cn.pelrito.memory.main.activity.CreateInterviewProjectActivity;
import cn.pelrito.memory.main.activity.CreatePhotoProjectActivity;
import cn.pelrito.memory.main.activity.EditNickNameActivity;
import cn.pelrito.memory.main.activity.EditProjectInfoActivity;
import cn.pelrito.memory.main.activity.EditRealNameActivity;
import cn.pelrito.memory.main.activity.InputNameActivity;
import cn.pelrito.memory.main.activity.InsertQuestionBoardActivity;
import cn.pelrito.memory.main.activity.InsertTextActivity;
import cn.pelrito.memory.main.activity.InterviewDetailActivity;
import cn.pelrito.memory.main.activity.InterviewResourceSelectActivity;
import cn.pelrito.memory.main.activity.MainActivity;
import cn.pelrito.memory.main.activity.ModifyPwdActivity;
import cn.pelrito.memory.main.activity.ModifyUserInfoActivity;
import cn.pelrito.memory.main.activity.MyCollectionActivity;
import cn.pelrito.memory.main.activity.MyDownloadActivity;
import cn.pelrito.memory.main.activity.NewInterviewActivity;
import cn.pelrito.memory.main.activity.NewProjectActivity;
import cn.pelrito.memory.main.activity.PerfectPhotoInfoActivity;
import cn.pelrito.memory.main.activity.PersonalProfileActivity;
import cn.pelrito.memory.main.activity.PhotoResourceActivity;
import cn.pelrito.memory.main.activity.PhotoResourceSelectActivity;
import cn.pelrito.memory.main.activity.PhotoViewerActivity;
import cn.pelrito.memory.main.activity.ProjectDetailActivity;
import cn.pelrito.memory.main.activity.RecordVideoNewActivity;
import cn.pelrito.memory.main.activity.RecordVoiceNewActivity;
import cn.pelrito.memory.main.activity.SearchActivity;
import cn.pelrito.memory.main.activity.SuggestProblemActivity;
import cn.pelrito.memory.main.activity.TalkDetailActivity;
import cn.pelrito.memory.main.activity.UserProtocolActivity;
import cn.pelrito.memory.main.activity.UserTalksActivity;
import cn.pelrito.memory.main.activity.VideoEditActivity;
import cn.pelrito.memory.main.activity.WebviewActivity;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.TalkDetail;
import cn.pelrito.memory.main.model.MapIntent;
import cn.pelrito.memory.main.utils.MemoryPermissionUtils;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.calvemex.library.utils.AppUtils;
import com.calvemex.library.utils.permission.RxPermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Router {

    private static final String TAG = "Router";


    /**
     * Brings MainActivity to the front from any Context. NEW_TASK is needed when the context is
     * not an Activity, for example an application context. CLEAR_TOP finishes the activities
     * stacked above an existing MainActivity instead of adding a second copy. The login dialog's
     * cancel button also calls this, so declining login returns the user to the main screen.
     */
    public static void startMemory(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.startActivity(context, intent);
    }

    /**
     * Sends the category id and name under "ik-tid" and "ik-tname". ClassifyTalkActivity must read
     * them with the same keys and types, an int and a String. This entry does not call
     * ensureLogin, unlike the talk detail entry below.
     */
    public static void gotoClassifyTalks(final Context context, int id, String name) {
        Intent intent = new Intent(context, ClassifyTalkActivity.class);
        intent.putExtra("ik-tid", id);
        intent.putExtra("ik-tname", name);
        AppUtils.startActivity(context, intent);
    }

    /**
     * The screen opens only when ensureLogin returns true. Otherwise the dialog is shown and this
     * call ends, so the talk is not opened automatically after the user logs in.
     */
    public static void gotoTalkDetail(final Context context, int talkId) {
        if (ensureLogin(context)) {
            Intent intent = new Intent(context, TalkDetailActivity.class);
            intent.putExtra("ik-takid", talkId);
            AppUtils.startActivity(context, intent);
        }
    }

    /**
     * @param fromScheme 必须指明参数是否是从第三方跳转的.
     */
    public static void startWebviewActivity(Context context, String url, boolean fromScheme){
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("from_scheme", fromScheme);
        AppUtils.startActivity(context, intent);
    }


    /**
     * The TalkDetail object goes in as an extra, so its type must be Serializable or Parcelable
     * for putExtra to accept it. The index is stored as an int under "ik-index".
     */
    public static void showPhotos(Context context, TalkDetail talk, int index) {
        if (ensureLogin(context)) {
            Intent intent = new Intent(context, PhotoViewerActivity.class);
            intent.putExtra("ik-takdetail", talk);
            intent.putExtra("ik-index", index);
            AppUtils.startActivity(context, intent);
        }
    }

    /**
     * Here "ik-index" holds a String, but in showPhotos it holds an int. Each receiving activity
     * must read it with the matching getter, getStringExtra here and getIntExtra there. A
     * mismatched getter returns null or the default value.
     */
    public static void intoUserTalkPage(Context context, int userId, String index) {
        if (ensureLogin(context)) {
            Intent intent = new Intent(context, UserTalksActivity.class);
            intent.putExtra("ik-uid", userId);
            intent.putExtra("ik-index", index);
            AppUtils.startActivity(context, intent);
        }
    }

    /**
     * Returns at once: false right after showing the dialog when Memory has no token, true
     * otherwise. The dialog buttons act later, and the blocked navigation is never retried. Cancel
     * sends the user to MainActivity through startMemory. Confirm passes a LOGIN action to the
     * external callback, or does nothing when no callback is registered. Showing a dialog on
     * Android normally needs an Activity context.
     */
    private static boolean ensureLogin(final Context context) {
        if (!Memory.getInstance().hasToken()) {
            CustomDialog.create(context)
                    .setMessage(context.getString(R.string.mm_un_login_to_login))
                    .setConfirmText(context.getString(R.string.mm_go_to_login))
                    .setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMemory(context);
                        }
                    })
                    .setConfirmClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // No login happens in this class; the request is
                                                     // only passed on to whatever callback is registered
                                                     // on Memory.
                                                     if (Memory.getInstance().getExternalActionCallback() != null) {
                                                         Memory.getInstance().getExternalActionCallback().onCallback(Constant.ExternalAction.LOGIN);
                                                     }
                                                 }
                                             }
                    )
                    .show();
            return false;
        }
        return true;
    }

    public static void startModifyPwdActivity(Context context){
        AppUtils.startActivity(context, new Intent(context, ModifyPwdActivity.class));
    }

    public static void startMyCollectionActivity(Context context){
        AppUtils.startActivity(context, new Intent(context, MyCollectionActivity.class));
    }

    public static void startToSearch(Context context) {
        if (ensureLogin(context)) {
            AppUtils.startActivity(context, new Intent(context, SearchActivity.class));
        }
    }
    public static void startAboutMemoryActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, AboutMemoryActivity.class));
    }
    public static void startUserProtocolActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, UserProtocolActivity.class));
    }

    public static void startCommonProblemActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, CommonProblemActivity.class));
    }

    public static void startMyDownloadActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, MyDownloadActivity.class));
    }

    public static void startBindEmailActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, BindEmailActivity.class));
    }
    /**
     * Takes an Activity because the result comes back to that Activity's onActivityResult with the
     * BIND_PHONE request code.
     */
    public static void startBindPhoneActivity(Activity activity) {
        AppUtils.startActivityForResult(activity, new Intent(activity, BindPhoneActivity.class), Constant.RequestCode.BIND_PHONE);
    }

    public static void startModifyUserInfoActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, ModifyUserInfoActivity.class));
    }

    public static void startEditNickNameActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, EditNickNameActivity.class));
    }

    public static void startEditRealNameActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, EditRealNameActivity.class));
    }
    public static void startNewProjectActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, NewProjectActivity.class));
    }
    /**
     * When isEdit is true, the context is cast to Activity so a result can come back under
     * NEW_INTERVIEW. Passing a non-Activity context with isEdit true therefore throws
     * ClassCastException. When isEdit is false, any Context works and no result is returned. The
     * interview info is sent in both cases.
     */
    public static void startNewInterviewActivity(Context context, boolean isEdit,InterviewInfo info) {
        Intent intent = new Intent(context, NewInterviewActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("interview_info", info);
        if (isEdit) {
            AppUtils.startActivityForResult((Activity) context, intent, Constant.RequestCode.NEW_INTERVIEW);

        } else {
            AppUtils.startActivity(context, intent);
        }
    }

    /**
     * Calls Activity.startActivityForResult directly rather than AppUtils, and sends only the
     * current name. startInputActivity opens the same screen with the same INPUT_NAME code and
     * also sends a title and an empty-input notice. The caller's onActivityResult cannot tell the
     * two apart by request code.
     */
    public static void startInputNamewActivity(Activity activity, String name) {
        Intent intent = new Intent(activity, InputNameActivity.class);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, Constant.RequestCode.INPUT_NAME);
    }
    public static void startPersonalProfileActivity(Activity activity, String profile) {
        Intent intent = new Intent(activity, PersonalProfileActivity.class);
        intent.putExtra("personal_profile", profile);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.PERSONAL_PROFILE);
    }
    /**
     * Follows the same pattern as startNewInterviewActivity, but the parameter is already an
     * Activity, so no cast is needed. Only the edit path waits for a result, under
     * SUGGEST_PROBLEM.
     */
    public static void startSuggestProblemActivity(Activity activity,boolean isEdit,InterviewInfo info) {
        Intent intent = new Intent(activity, SuggestProblemActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("interview_info", info);
        if (isEdit) {
            AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.SUGGEST_PROBLEM);
        } else {
            AppUtils.startActivity(activity, intent);
        }
    }

    public static void startInterviewDetailActivity(Activity activity, MineResource res) {
        Intent intent = new Intent(activity, InterviewDetailActivity.class);
        intent.putExtra("mine_resource",res);
        AppUtils.startActivity(activity, intent);
    }

    public static void startAddPhotoActivity(Context context) {
        AppUtils.startActivity(context, new Intent(context, AddPhotosActivity.class));
    }

    public static void startPhotoResourceActivity(Context context, MineResource res) {
        Intent intent = new Intent(context, PhotoResourceActivity.class);
        intent.putExtra("mine_resource", res);
        AppUtils.startActivity(context, intent);
    }
    /**
     * This overload opens the screen without expecting a result. The Activity overload below adds
     * "only_choose" and waits for a result under CREATE_PHOTO_PROJECT.
     */
    public static void createPhotoProject(Context context) {
        AppUtils.startActivity(context, new Intent(context, CreatePhotoProjectActivity.class));
    }
    public static void createPhotoProject(Activity activity, boolean onlyChoose) {
        Intent intent = new Intent(activity, CreatePhotoProjectActivity.class);
        intent.putExtra("only_choose", onlyChoose);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.CREATE_PHOTO_PROJECT);
    }
    public static void createInterviewProject(Context context) {
        AppUtils.startActivity(context, new Intent(context, CreateInterviewProjectActivity.class));
    }

    /**
     * Uses the literal request code 1010 rather than a Constant.RequestCode entry, so the caller's
     * onActivityResult must compare against 1010 to catch this reply.
     */
    public static void createInterviewProject(Activity activity, boolean onlyChoose) {
        Intent intent = new Intent(activity, CreateInterviewProjectActivity.class);
        intent.putExtra("only_choose", onlyChoose);
        AppUtils.startActivityForResult(activity, intent, 1010);
    }
    /**
     * The selection screen replies under CHOOSE_PHOTI_RESOURCE. The resource is sent under
     * "mine_resource", the key shared by most resource screens here.
     */
    public static void selectPhotoResourceActivity(Activity activity, MineResource res) {
        Intent intent = new Intent(activity, PhotoResourceSelectActivity.class);
        intent.putExtra("mine_resource", res);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.CHOOSE_PHOTI_RESOURCE);
    }

    /**
     * The list is cast to Serializable to select the putExtra(String, Serializable) overload. It
     * must therefore be a Serializable implementation such as ArrayList, or the cast throws
     * ClassCastException. "type" tells EditProjectInfoActivity to read "photo_resources".
     * editInterviewProjectInfo opens the same screen with "interview_info" and INTERVIEW.
     */
    public static void editProjectInfo(Context context, List<PhotoResource> photoResourceList) {
        Intent intent = new Intent(context, EditProjectInfoActivity.class);
        intent.putExtra("photo_resources", (Serializable) photoResourceList);
        intent.putExtra("type",Constant.MediaType.PHOTO);
        AppUtils.startActivity(context, intent);
    }

    /**
     * This overload leaves out "is_edit", so the receiver sees no such extra and uses whatever
     * default its own getter supplies. The overload below sets it explicitly.
     */
    public static void perfectPhotosInfo(Context context, MineResource res) {
        Intent intent = new Intent(context, PerfectPhotoInfoActivity.class);
        intent.putExtra("mine_resource", res);
        AppUtils.startActivity(context, intent);
    }

    /**
     * The map is wrapped in MapIntent before being stored under "select_tags", so
     * ChooseTagsActivity must read back a MapIntent, not a map. The LinkedHashMap keeps the
     * insertion order of its Integer keys, each mapped to a list of CommonConfig. The chosen tags
     * come back under CHOOSE_TAGS.
     */
    public static void chooseTags(Activity activity, LinkedHashMap<Integer,List<CommonConfig>> selectTags) {
        Intent intent = new Intent(activity, ChooseTagsActivity.class);
        intent.putExtra("select_tags", new MapIntent(selectTags));
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.CHOOSE_TAGS);
    }

    /**
     * Reuses InputNameActivity with the INPUT_NAME code. It adds "title" and "empty_notice" so one
     * input screen can serve different fields.
     */
    public static void startInputActivity(Activity activity, String title, String name,String emptyNotice) {
        Intent intent = new Intent(activity, InputNameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("empty_notice", emptyNotice);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, Constant.RequestCode.INPUT_NAME);

    }

    /**
     * Sends the MineResource under "mine_resource", the same key used by the photo, interview and
     * recording screens.
     */
    public static void projectDetail(Context context, MineResource res) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtra("mine_resource", res);
        AppUtils.startActivity(context, intent);
    }

    /**
     * Unlike startUserProtocolActivity, this variant passes "need_agree" and waits for a result
     * under USER_PROTOCOL, so the caller receives whatever the protocol screen returns.
     */
    public static void startUserProtocol(Activity activity, boolean needAgree) {
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra("need_agree", needAgree);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.USER_PROTOCOL);
    }

    public static void perfectPhotosInfo(Context context, MineResource res,boolean isEdit) {
        Intent intent = new Intent(context, PerfectPhotoInfoActivity.class);
        intent.putExtra("mine_resource", res);
        intent.putExtra("is_edit", isEdit);
        AppUtils.startActivity(context, intent);
    }

    public static void startAddQuestion(Activity activity, CommonConfig categoryQuestion) {
        Intent intent = new Intent(activity, AddQuestionActivity.class);
        intent.putExtra("common_config", categoryQuestion);
        AppUtils.startActivity(activity, intent);
    }

    public static void chooseMediaType(Activity activity) {
        Intent intent = new Intent(activity, ChooseRecordTypeActivity.class);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.CHOOSE_MEDIA_TYPE);
    }
    /**
     * Checks runtime permissions first. When MemoryPermissionUtils reports them missing, it
     * requests them, and its callback calls this method again. That second call re-checks before
     * launching, so the recorder opens only on the branch where permissions are held. Both
     * parameters are final so the anonymous callback can capture them.
     */
    public static void recordVideo(final FragmentActivity activity, final MineResource mineResource) {
        if (!MemoryPermissionUtils.hasPermission()) {
            MemoryPermissionUtils.checkPermission(activity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void accept() throws SecurityException {
                    recordVideo(activity, mineResource);
                }
            });
        } else {
            Intent intent = new Intent(activity, RecordVideoNewActivity.class);
            intent.putExtra("mine_resource", mineResource);
            AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.RECORD_MEDIA);
        }
    }

    /**
     * Uses the same permission gate as recordVideo. The recorder receives a question, a resource
     * id and a state instead of a MineResource. It replies under RECORD_SINGLE_MEDIA, so the
     * caller can tell a single-item recording from a RECORD_MEDIA one.
     */
    public static void recordSingleVideo(final FragmentActivity activity, final String resId, final int state, final CommonConfig question) {
        if (!MemoryPermissionUtils.hasPermission()) {
            MemoryPermissionUtils.checkPermission(activity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void accept() throws SecurityException {
                    recordSingleVideo(activity, resId,state,question);
                }
            });
        } else {
            Intent intent = new Intent(activity, RecordVideoNewActivity.class);
            intent.putExtra("question", question);
            intent.putExtra("res_id", resId);
            intent.putExtra("state", state);
            AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.RECORD_SINGLE_MEDIA);
        }
    }
    /**
     * The voice version of recordVideo. Both use RECORD_MEDIA, so the caller's onActivityResult
     * cannot tell a video reply from a voice reply by request code alone.
     */
    public static void recordVoice(final FragmentActivity activity, final MineResource mineResource) {
        if (!MemoryPermissionUtils.hasPermission()) {
            MemoryPermissionUtils.checkPermission(activity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void accept() throws SecurityException {
                    recordVoice(activity,mineResource);
                }
            });
        } else {
            Intent intent = new Intent(activity, RecordVoiceNewActivity.class);
            intent.putExtra("mine_resource", mineResource);
            AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.RECORD_MEDIA);
        }
    }

    /**
     * Starts the voice recorder straight away, with the same extras and RECORD_SINGLE_MEDIA code
     * as recordSingleVideo. It takes a plain Activity rather than a FragmentActivity.
     */
    public static void recordSingleVoice(Activity activity, String resId,int state, CommonConfig categoryQuestion) {
        Intent intent = new Intent(activity, RecordVoiceNewActivity.class);
        intent.putExtra("question", categoryQuestion);
        intent.putExtra("res_id", resId);
        intent.putExtra("state", state);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.RECORD_SINGLE_MEDIA);
    }

    /**
     * The selection replies under CHOOSE_INTERVIEW_RESOURCE, separate from the photo selection
     * code, so one caller can host both.
     */
    public static void selectInterviewResourceActivity(Activity activity, MineResource res) {
        Intent intent = new Intent(activity, InterviewResourceSelectActivity.class);
        intent.putExtra("mine_resource", res);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.CHOOSE_INTERVIEW_RESOURCE);
    }

    /**
     * The same Serializable cast rule applies as in editProjectInfo. With type INTERVIEW, the
     * receiver reads the list from "interview_info" instead of "photo_resources".
     */
    public static void editInterviewProjectInfo(Context context, List<InterviewInfo> interviewInfos) {
        Intent intent = new Intent(context, EditProjectInfoActivity.class);
        intent.putExtra("interview_info", (Serializable) interviewInfos);
        intent.putExtra("type",Constant.MediaType.INTERVIEW);
        AppUtils.startActivity(context, intent);
    }


    /**
     * The edited project comes back under EDIT_VIDEO. The resource is sent under "mine_resource"
     * like the recording screens.
     */
    public static void editVideoProject(Activity activity, MineResource res) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("mine_resource", res);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.EDIT_VIDEO);
    }
    public static void insertText(Activity activity) {
        Intent intent = new Intent(activity, InsertTextActivity.class);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.INSERT_TEXT);
    }
    /**
     * Sends the resource id with the width and height as ints under "width" and "height". The
     * result comes back under INSERT_QUESTION_BOARD.
     */
    public static void insertQuestionBoard(Activity activity,String resId,int width,int height) {
        Intent intent = new Intent(activity, InsertQuestionBoardActivity.class);
        intent.putExtra("res_id", resId);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        AppUtils.startActivityForResult(activity, intent, Constant.RequestCode.INSERT_QUESTION_BOARD);
    }

    /**
     * 打开本地文件.
     *
     * @param fragment 用于调用startActivityForResult的Activity, 为null时直接返回false
     * @param mimeType 如 "audio/mpeg", 也可以传递 "audio/*"
     * @param mimeTypes 具体参阅Intent.EXTRA_MIME_TYPES, 可为null
     * @param noOpenDoc 为true时不尝试<b>ACTION_PICK</b>
     * @param reqCode startActivityForResult的请求码
     * @return 是否成功启动了某个选择界面
     */
    public static final boolean pick(Activity fragment, String mimeType, String[] mimeTypes, boolean noOpenDoc,int reqCode) {
        if (fragment == null) {
            return false;
        }
        // Sets the order in which actions are tried. The list starts as OPEN_DOCUMENT then
        // GET_CONTENT. When noOpenDoc is false, PICK is inserted at index 0 so it is tried first.
        // noOpenDoc only controls PICK; OPEN_DOCUMENT is always in the list.
        ArrayList<String> availableActions = new ArrayList<>();
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser with persistable URI permissions.
        availableActions.add(Intent.ACTION_OPEN_DOCUMENT);
        // 打开系统文件
        availableActions.add(Intent.ACTION_GET_CONTENT);
        if (!noOpenDoc) {
            availableActions.add(0, Intent.ACTION_PICK);
        }
        boolean success = false;
        // 依次尝试, 第一个能启动的即停止
        for (String action : availableActions) {
            // PICK is skipped when more than one MIME type is given. For example, with noOpenDoc
            // false and mimeTypes {"audio/mpeg","audio/wav"}, the order is PICK, OPEN_DOCUMENT,
            // GET_CONTENT. PICK is skipped, so OPEN_DOCUMENT is tried first. With null or one
            // type, PICK is tried.
            if (action.equalsIgnoreCase(Intent.ACTION_PICK) && mimeTypes != null && mimeTypes.length > 1) {
                continue;
            }
            Intent intent = new Intent();
            intent.setAction(action);
            // setType takes the single, possibly wildcard, MIME type. EXTRA_MIME_TYPES is added
            // only for a non-empty array and narrows the choice further for choosers that honour
            // it. Every attempt asks for multiple selection and allows content that is not local.
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
            if (mimeTypes != null && mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            // CATEGORY_OPENABLE is added only for OPEN_DOCUMENT and GET_CONTENT, limiting results
            // to URIs that can be opened as streams. PICK gets no category.
            if (action.equalsIgnoreCase(Intent.ACTION_OPEN_DOCUMENT) ||
                    action.equalsIgnoreCase(Intent.ACTION_GET_CONTENT)) {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // A launch that throws, for example ActivityNotFoundException when no app handles the
            // intent, is logged and the next action is tried. The first launch that does not throw
            // sets success and ends the loop. If every launch throws, or every action was skipped,
            // the method returns false. True only means a chooser started; the picked URIs arrive
            // later in onActivityResult under reqCode.
            try {
                fragment.startActivityForResult(intent, reqCode);
                success = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
