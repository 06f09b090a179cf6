/*
 * Stores the reader's settings as typed key/value pairs: page animation, auto-page delays, text
 * size, line spacing, colours, brightness, screen timeout, help-screen flags and similar. Callers
 * get a single instance through getInstance. Every getter and setter goes through the private
 * getInt/putInt-style helpers, which look up SESharedPreferencesUtil for the current user id on
 * each call, so values are kept per user and follow a user switch. Each put helper returns 1, so
 * the boolean setters report true whenever the write call returns. init runs reset once per user
 * store and then records this with setInit.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.mellalix.readsdk.http.action.BaseAction;
import com.obdenix.epub.tyread.ZQReaderApp;

/**
 * 用来保存应用参数
 */
public class PreferencesUtil {

	/**
	 * 默认阅读字体中号
	 */
	public static final int DEFAULT_FONT_POSITION = 8;

	/**
	 * 15 * 60 * 1000 = 900000 ms, returned by getUserScreenTimeOut when the user has stored no
	 * timeout.
	 */
	private static final int DEFAULT_USER_SCREEN_TIME_OUT = 15 * 60 * 1000;//15分钟

	/**
	 * 话费支付方式
	 */
	public static final int PAY_MOBILE_FEE = 0;

	/**
	 * 积分支付方式
	 */
	public static final int PAY_READ_POINT = 1;

	/**
	 * 启动时显示的画面是城市画面
	 */
	public static final int START_VIEW_CITY = 0;

	private final static String PREFS_MODULE_INFO = "info_prefs";

	private static final String SHOW_UPDATE_AGAIN = "show_update_again";

	private final static String TAG_VOICE = "voice";
	/**
	 * 特定机型 音量键无效
	 */
	private final static String TAG_VOLUME_BUT = "volume_but";

	private final static String TAG_START_VIEW = "start_view";

	private final static String TAG_SETTING_BUY = "setting_buy";
	/**
	 * 话费支付方式
	 */
	private final static String TAG_PAY_MODE = "pay_mode";

	private final static String TAG_SETTING_LANGUAGE = "setting_language";

	private static final String TAG_HAS_REGISTER = "has_register";

	/**
	 * 是否需要自动购买下一章
	 */
	private static final String TAG_AUTO_BUY_NEXT_CHAPTER = "auto_buy_next_chapter";
	/**
	 * 推荐内容
	 */
	private final static String TAG_REG_CODE = "reg_code";
	/**
	 * 是否初始化App
	 */
	private final static String TAG_INIT = "init";

	private static final String TAG_USER_ID = "user_id";

	/**
	 * 后台自动播放翻页间隔
	 */
	private static final String TAG_AUTO_DELAYED = "auto_delayed";

	private static final String TAG_AUTO_LR_DELAYED = "auto_lr_delayed";
	/**
	 * 游客ID
	 */
	private static final String TAG_GUEST_ID = "guestId";

	private static final String TAG_ANIM_TYPE = "anim_type";

	private static final String TAG_AUTO_TYPE = "auto_type";
	/**
	 * 阅读样式
	 */
	private static final String TAG_READ_STYLE = "read_style";
	/**
	 * 阅读字体大小
	 */
	private static final String TAG_READ_TEXT_SIZE = "read_text_size";
	/**
	 * 阅读行间距
	 */
	private static final String TAG_READ_LINE_SPACE_TYPE = "read_line_space";
	/**
	 * 阅读文字颜色
	 */
	private static final String TAG_READ_COLOR_TEXT = "read_color_text";
	/**
	 * 阅读背景颜色
	 */
	private static final String TAG_READ_COLOR_BG = "read_color_bg";
	/**
	 * 滚动自动翻页速度
	 */
	private static final String TAG_READ_SCROLL_TIME = "read_scroll_time";

	private static final String TAG_SIDEBAR_HUODONG_UPDATETIME = "huodong_updatetime";

	private static final String TAG_YUANCHUANG_UPDATETIME = "yuanchuang_updatetime";

	private static final String TAG_NEED_SHOW_UNI_PAY_TIP = "tag_need_show_uni_pay_tip";

	private static final String TAG_NEED_SHOW_SHEN_ZHOU_PAY_TIP = "tag_need_show_shen_zhou_pay_tip";

	private static final String TAG_SHOW_HELP = "show_help";
	private static final String TAG_HELP_TIP = "help_tip";
	private static final String TAG_HELP_READ_TIP = "help_read_tip";
	private static final String TAG_HELP_READ_CARTOON_TIP = "help_read_cartoon_tip";
	private static final String TAG_HELP_READ_MAGAZINE_TIP = "help_read_magazine_tip";
	private static final String TAG_HELP_CHANNEL_TIP = "help_channel_tip";
	private static final String TAG_HELP_USER_CENTER_TIP = "help_user_center_tip";

	/**
	 * 首页 书架
	 */
	private static final String TAG_HELP_BOOK_SHELF = "tag_help_book_shelf";
	/**
	 * 首页 书城
	 */
	private static final String TAG_HELP_BOOK_CITY = "tag_help_book_city";
	/**
	 * 首页 榜单
	 */
	private static final String TAG_HELP_RANKING = "tag_help_ranking";
	/**
	 * 首页 频道
	 */
	private static final String TAG_HELP_CHANNEL = "tag_help_channel";
	/**
	 * 首页 用户中心
	 */
	private static final String TAG_HELP_USER_CENTER = "tag_help_user_center";
	
	private static final String TAG_HELP_BOOK_INFO_TIP = "help_book_info_tip";
	private static final String TAG_HELP_BOOK_TIP = "help_book_tip";
	private static final String TAG_HELP_VOICE_TIP = "help_voice_tip";
	private static final String TAG_HELP_READ_BOOK_TIP = "help_read_book_tip";

	/**
	 * 是否已经显示阅读页面帮助引导
	 */
	private static final String TAG_HAS_SHOWN_READ_GUIDE = "tag_show_read_guide";
	
	private static final String TAG_SHOW_HELP_CONTENT_TYPE_BOOK = "tag_show_help_content_type_book";
	private static final String TAG_SHOW_HELP_CONTENT_TYPE_CARTOON = "tag_show_help_content_type_cartoon";
	private static final String TAG_SHOW_HELP_CONTENT_TYPE_MAGAZINE = "tag_show_help_content_type_magazine";
	
	private static final String TAG_USER_IMSI_MAP = "_TAG_USER_IMSI";

	private static final String TAG_PERSON_INFO_VIEW_BG = "person_info_view_bg";

	private static final String TAG_READ_LIGHT = "read_light";

	private static final String TAG_USE_SYSTEM_BRIGHTNESS = "use_system_brightness";

	private static final String TAG_USER_READ_STYLE = "user_read_style";

	/**
	 * 屏幕超时时间
	 */
	private static final String TAG_SCREEN_TIME_OUT = "screen_off_timeout";
	/**
	 * 用户设置的屏幕超时时间
	 */
	private static final String TAG_USER_SCREEN_TIME_OUT = "tag_user_screen_time_out";

	private static final String TAG_SERVICE_AGREEMENT_TERMS = "service_agreement_terms";

	private static final String TAG_MAGAZINE_READ_BG_COLOR = "magazine_read_bg_color";
	private static final String TAG_MAGAZINE_READ_TEXT_COLOR = "magazine_read_text_color";
	private static final String TAG_MAGAZINE_READ_TEXT_SIZE = "magazine_read_text_size";
	private static final String TAG_MAGAZINE_READ_STYLE = "magazine_read_style";
	
	//第一次弹出选择充值的开启的功能
	private static final String TAG_RECHARGE_NEW_FUNCTION_NUM= "tag_recharge_new_function_num";
	
	private static final String TAG_READ_SCROLL_PATTERN = "read_scroll_pattern";
	
	private static final String TAG_READ_VOLUME_CONTROL = "read_volume_control";
	
	private static final String TAG_READ_TURN_PAGE_TYPE = "read_turn_page_type";

	private static final String TAG_SHAKE_STATUS = "shake_status";

	private static final String TAG_SYS_MSG = "sys_msg";

	private static final String TAG_USER_SIGNIN_TIME = "user_signin_time";

	/**
	 * Holds the application context taken in getInstance; in this class it is used only by reset.
	 */
	private Context context;

	private PreferencesUtil(Context context) {
		this.context = context;
	}

	/**
	 * Reads TAG_VOLUME_BUT and gives true when the key has never been written.
	 */
	public boolean hasVolumeBut() {
		return getBoolean(TAG_VOLUME_BUT, true);
	}

	/**
	 * @Fields instance : 单实例
	 */
	private static PreferencesUtil instance;

	public static PreferencesUtil getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the long-lived singleton
			// does not hold on to an Activity; once the instance exists, the context passed on
			// later calls is ignored.
			instance = new PreferencesUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @Fields hasShownReadGuide : 是否已经显示阅读页面帮助引导
	 */
	private static Boolean hasShownReadGuide;

	/**
	 * 是否已经显示阅读页面帮助引导
	 * 
	 * @return
	 */
	public boolean getHasShownReadGuide() {
		// The flag is read from the store only on the first call and is then served from the
		// static field; setHasShownReadGuide updates that field as well.
		if (null == hasShownReadGuide) {
			hasShownReadGuide = getBoolean(TAG_HAS_SHOWN_READ_GUIDE, false);
		}
		return hasShownReadGuide;
	}

	/**
	 * 是否已经显示阅读页面帮助引导
	 * 
	 * @return
	 */
	public boolean setHasShownReadGuide(boolean hasShownReadGuide) {
		// The cached value is updated before the write, so getHasShownReadGuide sees the new value
		// at once.
		PreferencesUtil.hasShownReadGuide  = hasShownReadGuide;
		return putBoolean(TAG_HAS_SHOWN_READ_GUIDE, hasShownReadGuide) > 0;
	}

	/**
	 * @return 翻页模式分为三种：普通，仿真，滚动 默认：普通
	 */
	public int getAutoType() {
		return this.getInt(TAG_AUTO_TYPE, 0);
	}

	/**
	 * @return 动画样式分为三种：普通，仿真，滚动 默认：普通
	 */
	public int getAnimType() {
		return this.getInt(TAG_ANIM_TYPE, 0);
	}

	/**
	 * @param animType
	 * @return 动画样式分为三种：普通，仿真，滚动 默认：普通
	 */
	public boolean setAnimType(int animType) {
		// Writes the key that getAnimType reads; the true result only means the write call
		// returned, since putInt always returns 1.
		return putInt(TAG_ANIM_TYPE, animType) > 0;
	}

	/**
	 * @return 获取后台自动播放时左右翻页时间
	 */
	public int getAutoLRDelayed() {
		// Gives 5 when unset, the same default as getAutoDelayed.
		return this.getInt(TAG_AUTO_LR_DELAYED, 5);
	}

	/**
	 * @param delay
	 * @return 设置后台自动播放时左右翻页时间
	 */
	public boolean setAutoLRDelayed(int delay) {
		return putInt(TAG_AUTO_LR_DELAYED, delay) > 0;
	}

	/**
	 * @return 获得后台自动播放的翻页间隔时间
	 */
	public int getAutoDelayed() {
		return this.getInt(TAG_AUTO_DELAYED, 5);
	}

	/**
	 * @param delay
	 * @return 设置后台自动播放的翻页间隔时间
	 */
	public boolean setAutoDelayed(int delay) {
		return putInt(TAG_AUTO_DELAYED, delay) > 0;
	}

	/**
	 * @param regCode
	 * @return 设置注册码，用于推荐内容
	 */
	public boolean setRegCode(String regCode) {
		return putString(TAG_REG_CODE, regCode) > 0;
	}


	/**
	 * @return 初始化程序
	 */
	public boolean setInit() {
		return putBoolean(TAG_INIT, true) > 0;
	}

	/**
	 * @return 判断是否初始化
	 */
	public boolean isInit() {
		// The default is false, so a fresh user store counts as not initialised until setInit
		// runs.
		return getBoolean(TAG_INIT, false);
	}

	/**
	 * @return 获取用户ID
	 */
	public long getUserId() {
		// The user id chooses the preference file used by every helper below, so each setting here
		// is scoped to whatever id BaseAction reports at the time of the call.
		return BaseAction.getUserId();
	}

	/**
	 * @return 保存布尔值
	 */
	private boolean setBoolean(String tag, boolean value) {
		// Turns putBoolean's int result into a boolean; the help-screen setters use it.
		return putBoolean(tag, value) > 0;
	}

	/**
	 * @return 获取游客ID
	 */
	public String getGuestId() {
		// Gives null when no guest id has been stored.
		return getString(TAG_GUEST_ID, null);
	}

	/**
	 * 初始化程序数据
	 */
	public boolean init() {
		// Runs reset only once per user store; after reset succeeds, setInit marks the store as
		// initialised.
		if (!isInit()) {
			if (reset()) {
				return setInit();
			}
			// A failed reset leaves TAG_INIT unset, so the next init call tries again.
			return false;
		}
		return true;
	}

	public boolean setScreenTimeOut(int timeOut) {
		return putInt(TAG_SCREEN_TIME_OUT, timeOut) > 0;
	}

	public int getScreenTimeOut() {
		// Gives -1 when nothing has been stored yet.
		return getInt(TAG_SCREEN_TIME_OUT, -1);
	}

	public boolean setUserScreenTimeOut(int timeOut) {
		return putInt(TAG_USER_SCREEN_TIME_OUT, timeOut) > 0;
	}

	public int getUserScreenTimeOut() {
		return getInt(TAG_USER_SCREEN_TIME_OUT, DEFAULT_USER_SCREEN_TIME_OUT);
	}

	/**
	 * 设置阅读样式
	 * @param readStyle
	 * @return
	 */
	public boolean setReadStyleParam(int readStyle, int textColor, int bgColor) {
		// The three writes are chained with &&, so each runs only if the one before returned a
		// positive count; because putInt always returns 1, style, text colour and background
		// colour are all written, in that order.
		return putInt(TAG_READ_STYLE, readStyle) > 0
				&& putInt(TAG_READ_COLOR_TEXT, textColor) > 0 
				&& putInt(TAG_READ_COLOR_BG, bgColor) > 0;
	}

	/**
	 * 获得阅读样式
	 * @return
	 */
	public int getReadStyle() {
		// A user with no saved style gets READ_STYLE_BLUE (6).
		return getInt(TAG_READ_STYLE, ReadStyleUtil.READ_STYLE_BLUE);
	}

	public boolean setUserReadStyle(int userReadStyle) {
		return putInt(TAG_USER_READ_STYLE, userReadStyle) > 0;
	}

	public int getUserReadStyle() {
		// Gives -1 when the user has never chosen a style.
		return getInt(TAG_USER_READ_STYLE, -1);
	}

	/**
	 * @param textSize
	 * @return 设置阅读页面文本大小
	 */
	public boolean setReadTextSize(int textSize) {
		return putInt(TAG_READ_TEXT_SIZE, textSize) > 0;
	}

	/**
	 * @return 获取阅读页面文字大小
	 */
	public int getReadTextSize() {
		// Stored sizes below 14 are replaced by 18, and the replacement is not written back: a
		// stored 12 returns 18, a stored 16 returns 16.
		int size = getInt(TAG_READ_TEXT_SIZE, 18);
		if (size < 14) {
			size = 18;
		}
		return size;
	}

	/**
	 * @param i
	 * @return 设置阅读页面行间距
	 */
	public boolean setReadLineSpaceType(float i) {
		return putFloat(TAG_READ_LINE_SPACE_TYPE, i) > 0;
	}

	/**
	 * @return 获取阅读页面行间距大小
	 */
	public float getReadLineSpaceType() {
		// Falls back to 0.5f when nothing is stored or the read throws, for example when the key
		// holds a value of another type, which SharedPreferences reports with a
		// ClassCastException.
		float size = 0.5f;
		try {
			size = getFloat(TAG_READ_LINE_SPACE_TYPE, size);
		} catch (Exception e) {
		}
		return size;
	}

	public int getReadTextColor() {
		// The defaults are Color.BLACK text here and Color.WHITE background in getReadBgColor, the
		// same fallbacks ReadStyleUtil uses for style ids it does not know.
		return getInt(TAG_READ_COLOR_TEXT, Color.BLACK);
	}

	public int getReadBgColor() {
		return getInt(TAG_READ_COLOR_BG, Color.WHITE);
	}

	/**
	 * @param light
	 * @return 设置阅读页面亮度
	 */
	public boolean setReadLight(int light) {
		return putInt(TAG_READ_LIGHT, light) > 0;
	}

	/**
	 * @return 获取阅读页面亮度
	 */
	public int getReadLight() {
		// Brightness defaults to 50 when unset; no range is enforced on read or write.
		return getInt(TAG_READ_LIGHT, 50);
	}

	/**
	 * @param use
	 * @return 是否使用系统亮度
	 */
	public boolean setUseSystemBrightness(boolean use) {
		return putBoolean(TAG_USE_SYSTEM_BRIGHTNESS, use) > 0;
	}

	/**
	 * @return 获得是否使用系统亮度
	 */
	public boolean getUseSystemBrightness() {
		// The system brightness is used unless the user has turned it off.
		return getBoolean(TAG_USE_SYSTEM_BRIGHTNESS, true);
	}


	/**
	 * Marks every home page help screen to be shown again; the result is always true.
	 */
	public boolean reset() {
		ClientInfoUtil.isClientCtwap(context);
		setHelpBookshelf(true);
		setHelpBookCity(true);
		setHelpRanking(true);
		setHelpChannel(true);
		setHelpUserCenter(true);
		// Returns true whatever the five setters returned, so init always goes on to setInit.
		return true;
	}



	public boolean getCtwapLogin() {
		// Reads TAG_CTWAP_LOGIN, which is declared further down, and gives true when the key has
		// never been written.
		return getBoolean(TAG_CTWAP_LOGIN, true);
	}

	public String getUserImsiMap(String userId) {
		// A null or empty user id returns "" without touching the store.
		if (TextUtils.isEmpty(userId)) {
			return "";
		}
		// The key is the user id followed by TAG_USER_IMSI_MAP; for example, user "123" reads
		// "123_TAG_USER_IMSI".
		return getString(userId + TAG_USER_IMSI_MAP, "");
	}

	

	public static final String TAG_CTWAP_LOGIN = "ctwap_login";

	/**
	 * 首页书架帮助显示状态
	 * @param isShown 是否第一次显示
	 * @return
	 */
	public boolean setHelpBookshelf(boolean isShown) {
		return setBoolean(TAG_HELP_BOOK_SHELF, isShown);
	}

	public boolean setHelpBookCity(boolean isShown) {
		return setBoolean(TAG_HELP_BOOK_CITY, isShown);
	}

	public boolean setHelpRanking(boolean isShown) {
		return setBoolean(TAG_HELP_RANKING, isShown);
	}

	public boolean setHelpChannel(boolean isShown) {
		return setBoolean(TAG_HELP_CHANNEL, isShown);
	}

	public boolean setHelpUserCenter(boolean isShown) {
		return setBoolean(TAG_HELP_USER_CENTER, isShown);
	}

	private static final String TAG_NEED_SHOW_LONG_TIME_REMIND_VIEW = "tag_need_show_long_time_remind_view";
	private static final String TAG_LONG_TIME_REMIND_DELAY_TIME = "tag_long_time_remind_delay_time";

	public boolean isNeedShowLongTimeRemindView() {
		// The long-reading reminder is off by default.
		return getBoolean(TAG_NEED_SHOW_LONG_TIME_REMIND_VIEW, false);
	}

	public String getLongTimeRemindDelayTime() {
		// The delay is kept as a string, "45" by default, so callers must parse it.
		return getString(TAG_LONG_TIME_REMIND_DELAY_TIME, "45");
	}

	private static final String TAG_NEED_SHOW_AUTO_SET_NIGHT_VIEW = "tag_need_show_auto_set_night_view";
	private static final String TAG_STATUS_AUTO_SET_NIGHT = "tag_status_auto_set_night";
	private static final String TAG_AUTO_SET_NIGHT_TIME = "tag_auto_set_night_time";

	public boolean isNeedShowAutoSetNightView() {
		// Both this prompt flag and the auto night-mode status below default to true.
		return  getBoolean(TAG_NEED_SHOW_AUTO_SET_NIGHT_VIEW, true);
	}

	public boolean isAutoSetNightOpen() {
		return  getBoolean(TAG_STATUS_AUTO_SET_NIGHT, true);
	}

	/**
	 * @return 获取分钟数
	 */
	public int getAutoSetNightTime() {
		// 22 * 60 = 1320, which is 22:00 counted as minutes after midnight; TimeUtil.getHour(1320)
		// gives 22 and getMin(1320) gives 0.
		return  getInt(TAG_AUTO_SET_NIGHT_TIME, 22 * 60);
	}
	
	public static final String TAG_GRAVITY_GRID_ENABLED = "tag_gravity_grid_enabled";

	private static final String TAG_BUY_AND_DOWNLOAD = "buy_and_download";

	private int getInt(String key, int defaultValue) {
		// Each helper fetches the per-user store again, so a change of user id between calls moves
		// reads and writes to that user's file; the application instance from ZQReaderApp is used,
		// not the stored context.
		return SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).getInt(key, defaultValue);
	}

	private int putInt(String key, int value) {
		SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).putInt(key, value);
		// The count is fixed at 1 whatever happens inside putInt, so callers that compare it with
		// 0 always see success; the other put helpers do the same.
		return 1;
	}

	private String getString(String key, String defaultValue) {
		return SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).getString(key, defaultValue);
	}

	private int putString(String key, String value) {
		SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).putString(key, value);
		return 1;
	}

	private boolean getBoolean(String key, boolean defaultValue) {
		return SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).getBoolean(key, defaultValue);
	}

	private int putBoolean(String key, boolean value) {
		SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).putBoolean(key, value);
		return 1;
	}

	private float getFloat(String key, float defaultValue) {
		return SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).getFloat(key, defaultValue);
	}

	private int putFloat(String key, float value) {
		SESharedPreferencesUtil.getInstance(ZQReaderApp.getInstance(), getUserId()).putFloat(key, value);
		return 1;
	}
	
	
}
