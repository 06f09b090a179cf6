/*
 * Gathers shared names used across screens: broadcast actions, Intent extra keys, preference keys
 * prefixed SP_, numeric type codes with Chinese display names, and HTML page file names. The class
 * also keeps one static, mutable Intent that is shared by the whole process.
 */
package com.mellalix.readsdk.config;

import android.content.Intent;

/**
 * 用户跳转和传参的常量类
 *
 */
public class ConstantTools {
	/** 界面跳转传递的Intent */
	public static Intent intent = null;
	/**
	 * This action is a complete string, while the next two begin with a dot and differ in form
	 * from it.
	 */
	public static final String AUDIO_PLAYER_NEED_LOGIN = "AUDIO_PLAY_NEED_LOGIN_BROADCAST";
	public static final String BOOK_RACK_STATUS_BROADCAST = ".BOOK_RACK_STATUS_BROADCAST";
	public static final String SHARE_BROADCAST = ".SHAREBROADCAST";

	/**
	 * Extra keys mix snake_case and camelCase values, so both the sender and the receiver should
	 * use these constants rather than retyping the strings.
	 */
	public static final String PAGE_TYPE = "page_type";
	public static final String BRAND_ID = "brandId";
	public static final String CHAIN_TITLE = "chain_title";
	public static final String CHAIN_ULR = "chain_url";
	public static final String ASSETS_TYPE = "assetsType";
	public static final String CHAPTER_ID = "chapterId";
	public static final String RES_ID = "resId";
	public static final String RES_INFO = "resInfo";
	public static final String RES_NAME = "resName";
	public static final String RES_TYPE = "resType";
	public static final String BOOKCOVER = "bookcover";
	/**
	 * Unlike its neighbours, this value is Chinese display text, not a key.
	 */
	public static final String CHAPTER_LIST = "章节列表";
	public static final String CATEGORY_CONTENT = "categoryContent";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String CATEGORY_ID = "categoryId";
	public static final String COLUMN_CODE = "columnCode";
	public static final String COLUMN_ID = "columnId";
	public static final String COLUMN_NAME = "columnName";
	public static final String NAVIGATION_ID = "navigationId";
	public static final String NAV_RELATION_ID = "navRelationId";
	public static final String SEARCH_TYPE = "search_type";
	public static final String MAGAZINE_MUST_LOGIN = "magazine_must_login";
	public static final String SUBJECT_ID = "subjectId";
	public static final String SUBJECT_NAME = "subjectName";
	public static final String PAGE_NUM = "pageNum";
	public static final String RANK_TYPE = "rank_type";
	public static final String RANK_NAME = "rank_name";
	public static final String FROM_PAGE = "from_page";

	/**
	 * The rank codes skip 3. SUBJECT_REC and DETAILS_REC reuse 1 and 2, so a value is unique only
	 * within its own group.
	 */
	public static final int RANK_BROWSE = 1;
	public static final int RANK_READ = 2;
	public static final int RANK_COLLECT = 4;
	public static final int RANK_COMMENT = 5;
	public static final int RANK_SHARE = 6;
	public static final int RANK_COMMEND = 7;
	public static final int SUBJECT_REC = 1;
	public static final int DETAILS_REC = 2;

	/**
	 * Format four has two distinct codes: 4 for its grid form and 5 for its list form.
	 */
	public static final int COLUMN_FORMAT_ONE = 1;
	public static final int COLUMN_FORMAT_TWO = 2;
	public static final int COLUMN_FORMAT_THREE = 3;
	public static final int COLUMN_FORMAT_GRID_FOUR = 4;
	public static final int COLUMN_FORMAT_LIST_FOUR = 5;
	/**
	 * RESOURCES_TYPE has the same value as RESOURCE_BOOK, 1.
	 */
	public static final int RESOURCES_TYPE = 1;
	/**
	 * The resource codes run from 1 to 6, but the RESOURCE_*_NAME strings below cover only codes 1
	 * to 5.
	 */
	public static final int RESOURCE_BOOK = 1;
	public static final int RESOURCE_PDF = 2;
	public static final int RESOURCE_PIC = 3;
	public static final int RESOURCE_AUDIO = 4;
	public static final int RESOURCE_VIDEO = 5;
	public static final int RESOURCE_MAGAZINE = 6;
	public static final String RESOURCE_BOOK_NAME = "图书";
	public static final String RESOURCE_PDF_NAME = "电子文稿";
	public static final String RESOURCE_PIC_NAME = "图集";
	public static final String RESOURCE_AUDIO_NAME = "听书";
	public static final String RESOURCE_VIDEO_NAME = "视频";

	/**
	 * Saved entries are stored under these exact values, so changing any of them leaves data
	 * written under the old value unread.
	 */
	public static final String SP_USERID = "user_id";
	public static final String SP_NICKNAME = "nick_name";
	public static final String SP_USERHEAD = "user_head";
	public static final String SP_SITEID = "site_id";
	public static final String SP_APPID = "app_id";
	public static final String SP_SECRETKEY = "secret_key";
	public static final String SP_PERMISSION = "read_premission";
	public static final String SP_ENABLE_DOWNLOAD = "enable_download_without_wifi";
	public static final String SP_COMMENT = "comment_switch";
	public static final String SP_TOKEN = "app_token";

	/** 外链 */
	public static final int CHAIN_TYPE = 5;
	/**
	 * These content-type codes overlap the RESOURCE_* group: CHAIN_TYPE 5 equals RESOURCE_VIDEO
	 * and MAGAZINE_TYPE 2 equals RESOURCE_PDF. Each code is meaningful only within its own group.
	 */
	public static final String CHAIN_NAME = "外链";

	/** 期刊 */
	public static final int MAGAZINE_TYPE = 2;
	public static final String MAGAZINE_NAME = "期刊";

	/** 期刊文章 */
	public static final int MAG_ARTICLE_TYPE = 4;
	public static final String MAG_ARTICLE_NAME = "期刊文章";

	/** 专题 */
	public static final int SPECIAL_TYPE = 3;
	public static final String SPECIAL_NAME = "专题";

	/** 开始阅读 */
	public static final String START_READ = "开始阅读";

	/**
	 * 找图页面
	 */
	public static final String ATLAS_HTML = "findPic.html";
	/**
	 * 详情页
	 */
	public static final String DETAIL_HTML = "detail.html";
	/**
	 * 找书页面
	 */
	public static final String FIND_HTML = "findIndex.html";
	/**
	 * 找读页面
	 */
	public static final String BOOK_HTML = "findread.html";
	/**
	 * 找听页面
	 */
	public static final String AUDIO_HTML = "findListen.html";
	/**
	 * 找视页面
	 */
	public static final String VIDEO_HTML = "findOpenClass.html";
	/**
	 * 期刊页面
	 */
	public static final String MAGAZINE_HTML = "findMagazine.html";
	/**
	 * 专题页面
	 */
	public static final String SUBJECT_HTML = "findSpecial.html";

}
