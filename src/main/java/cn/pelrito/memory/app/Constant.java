/*
 * Holds app-wide constants: storage paths, preference and intent keys, request codes, and groups
 * of int codes with a few MediaType helpers. PICTURE_DIR, VIDEO_DIR and TEMP_PATH stay null until
 * init(Context) runs, which Memory's constructor does during startup.
 */
package cn.pelrito.memory.app;

import android.content.Context;
import android.os.Environment;

import cn.pelrito.memory.R;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

public class Constant {

    /**
     * Computed once, when the class is first loaded, from the external storage root.
     */
    public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String SD_CARD_MEMORY = SD_CARD + File.separator + "Memory";
    //图片根目录
    public final static String SD_CARD_PICTURE_DIR = SD_CARD_MEMORY + File.separator + "pictures";

    /**
     * This and the two paths below are set only by init.
     */
    public static String PICTURE_DIR;
    public static String VIDEO_DIR;

    public static String TEMP_PATH;


    /**
     * Filled once in the static block; its only entry maps "talk/new" to 1.
     */
    public static final HashMap<String, Byte> TOKEN_APIS = new HashMap<String, Byte>();
    /**
     * Memory loads this from the default SharedPreferences under SpKeys.HIDE_MENU, with false as
     * the default.
     */
    public static boolean HIDE_HOME_MENU;// 是否屏蔽首页菜单

    static {
        TOKEN_APIS.put("talk/new", (byte) 1);
    }

    public static final String ADD_PHOTO = "#add_photo#";


    /**
     * Must run before any of the three paths are read, and calling it again recomputes them. For
     * example, with no external storage, PICTURE_DIR and VIDEO_DIR both become the internal files
     * directory.
     */
    public static void init(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable, so internal
        // storage is used instead in that case.
        PICTURE_DIR = orInternal(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getFilesDir());
        VIDEO_DIR = orInternal(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), context.getFilesDir());
        TEMP_PATH = orInternal(context.getExternalCacheDir(), context.getCacheDir());
    }

    /**
     * Picks the external directory when present, otherwise the internal one.
     */
    private static String orInternal(File external, File internal) {
        return (external != null ? external : internal).getAbsolutePath();
    }

    /**
     * Source retention keeps this annotation only at compile time; its ints are implicitly public
     * static final.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

        int OPEN_CLASSIFY_TALKS = 1;
        int OPEN_TALK_DETAIL = 2;
    }

    /**
     * This annotation marks the parameter of ExternalActionCallback.onCallback.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExternalAction {
        int LOGIN = 0;
    }

    public interface LocalType {
        String SEARCH_KEYWORD = "search_kw";

    }

    public interface CameraAlbumEvent {
        int TAKE_PICTURE = 0;
        int OPEN_ALBUM = 1;
        int CANCEL = 2;
    }

    /**
     * ConfigDelegate reads INIT_CITY_CONFIG through SpTool, while Memory reads HIDE_MENU from the
     * default SharedPreferences.
     */
    public interface SpKeys {
        String HIDE_MENU = "sk_hi_menu";//Sp，是否隐藏首页menu key
        String INIT_CITY_CONFIG = "it_city_cfg";//Sp，是否初始化城市 key
    }


    /**
     * The values run from 1001 to 1021 with no gaps or repeats, so each request can be told apart
     * in a result callback.
     */
    public interface RequestCode {
        int LAUNCH_CAMARA_CODE = 1001;
        int LAUNCH_ALBUM_CODE = 1002;
        int INPUT_NAME = 1003;
        int PERSONAL_PROFILE = 1004;
        int CHOOSE_PHOTI_RESOURCE = 1005;
        int NEW_INTERVIEW = 1006;//新建采访
        int CHOOSE_TAGS = 1007;
        int USER_PROTOCOL = 1008;
        int SUGGEST_PROBLEM = 1009;
        int CREATE_PHOTO_PROJECT = 1010;
        /**
         * 选择媒体资源类型
         */
        int CHOOSE_MEDIA_TYPE = 1011;
        /**
         * 录制媒体资源
         */
        int RECORD_MEDIA = 1012;
        /**
         * 创建采访项目，多媒体创建使用
         */
        int CREATE_INTERVIEW_PROJECT = 1013;
        /**
         * 录制采访资源（音视频）
         */
        int RECORD_SINGLE_MEDIA = 1014;
        /**
         * 选择采访资源
         */
        int CHOOSE_INTERVIEW_RESOURCE = 1015;

        /**
         * 编辑视频
         */
        int EDIT_VIDEO = 1016;
        /**
         * 插入文字
         */
        int INSERT_TEXT = 1017;
        /**
         * 插入问题板
         */
        int INSERT_QUESTION_BOARD = 1018;
        /**
         * 选取音频
         */
        int PICK_AUDIO = 1019;
        /**
         * 选取视频
         */
        int PICK_VIDEO = 1020;
        /**
         * 绑定手机号
         */
        int BIND_PHONE = 1021;
    }


    /**
     * These values tell a first load, a refresh and a load of more items apart.
     */
    public interface LoadState {
        int FIRST_LOAD = 0;
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }


    /**
     * These strings are keys for intent extras.
     */
    public interface IntentKey {
        String CONTENT = "content";
        String TALK_ID = "ik-takid";
        String COUNT = "count";
        String TAG_ID = "ik-tid";
        String TAG_NAME = "ik-tname";
        String TALK_DETAIL = "ik-takdetail";
        String NEED_AGREE = "need_agree";
        String EXTRA_FROM_SCHEME = "from_scheme";
        /**
         * 是否能进行选择
         */
        String ONLY_CHOOSE = "only_choose";
        String EXTRA_URL = "extra_url";
        String EMPTY_NOTICE = "empty_notice";
        String WIDTH = "width";
        String HEIGHT = "height";
        String PHOTO_RESOURCES = "photo_resources";
        String INDEX = "ik-index";
        String PHOTO_PATH = "pic_path";
        String MINE_RESOURCE = "mine_resource";
        String EXTRA_COMMON_CONFIG = "common_config";
        /**
         * 配置
         */
        String EXTRA_CONFIGS = "configs";
        String AGREE = "agree";
        String U_ID = "ik-uid";
        String NAME = "name";
        String U_NAME = "ik-index";
        String QUESTION = "question";
        String EXTRA_PERSONAL_PROFILE = "personal_profile";
        /**
         * 代表选中的标签
         */
        String SELECT_TAGS = "select_tags";
        String EXTRA_INTERVIEW_INFO = "interview_info";
        String EXTRA_IS_EDIT = "is_edit";
        String RES_ID = "res_id";
        String RECORD_TYPE = "record_type";
        /**
         * 访谈状态
         */
        String STATE = "state";
        /**
         * 视频访谈地址
         */
        String VIDEO_PATH = "video_path";
        /**
         * 视频访谈总时常
         */
        String TOTAL_TIME = "total_time";
        String TITLE = "title";
        String TYPE = "type";

    }

    public interface SchemeType {
        String HOST = "app.example";
        String WEBVIEW_ACTION = "openWebview";
    }

    public interface SchemeModule {
        String WEB = "web";
        String DETAILE = "detail";
        String HOME = "home";
    }

    /**
     * These are ordered state codes running from 0 (NONE) to 3 (APPROVE).
     */
    public interface ResourceState {
        int NONE = 0;
        int PREPARE = 1;
        int CHECKING = 2;
        int APPROVE = 3;
    }

    /**
     * A class of static final ints; ALL is -1 so it cannot collide with a real type.
     */
    public static class MediaType {
        public static final int ALL = -1;
        public static final int PHOTO = 1;
        public static final int VIDEO = 2;
        public static final int VOICE = 3;
        public static final int INTERVIEW = 4;


        /**
         * Any type other than PHOTO, VIDEO or VOICE, including INTERVIEW and ALL, falls through to
         * the video icon.
         */
        public static int getMediaIcon(int type) {
            switch (type) {
                case MediaType.PHOTO:
                    return R.drawable.ic_mm_tag_pic;
                case MediaType.VIDEO:
                    return R.drawable.ic_mm_tag_video;
                case MediaType.VOICE:
                    return R.drawable.ic_mm_tag_voice;
                default:
                    return R.drawable.ic_mm_tag_video;
            }
        }

        /**
         * 是否是采访类型，包括音频、视频、采访
         */
        public static boolean isInterview(int type) {
            // True for 2, 3 and 4; false for PHOTO (1) and ALL (-1).
            return type == MediaType.INTERVIEW || type == MediaType.VIDEO || type == MediaType.VOICE;
        }
    }

    /**
     * These are two int codes, RETAKE as 1 and REPLENISH as 2.
     */
    public interface RecordState {
        int RETAKE = 1;
        int REPLENISH = 2;
    }
}
