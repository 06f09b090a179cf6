/*
 * Holds the HTTP endpoint strings the app calls, as public static final fields with no methods or
 * other state. Most are built by appending a relative path to ROOTURL, so changing ROOTURL moves
 * all of them at once. The others spell out the full host as a literal and have to be edited one
 * by one. Values that end in '=' or '/' are prefixes: callers append a query value, a code or an
 * id to them before sending the request.
 */
package com.drarorel.android.nlc.http;

/**
 * Each initializer is a literal or a concatenation of constants, so every field is a compile-time
 * constant. The Java compiler copies these values into the classes that use them, so those classes
 * must be recompiled after a value here changes.
 */
public class ServerURL {

	/**
	 * 原阅接口服务地址
	 * 
	 */
	
	public static final String YUANYUE_TEST = "https://api.service.example/app/metadata";

	/**
	 * Unlike YUANYUE_TEST, this points at a host on a local network on port 8080 and repeats the
	 * nlcms segment in its path.
	 */
	public static final String YUANYUE = "http://192.168.168.34:8080/nlcms/nlcms/app/metadata";
	
	/**
	 * Written as a full literal, but the text equals YUEWENCHAR because ROOTURL is the same host
	 * prefix; editing one does not update the other.
	 */
	public static final String NLCYueWenChar ="https://api.service.example/app/metadata/yueWenChar";
	
	/**
	 * A full literal, so it does not follow ROOTURL even though it uses the same host.
	 */
	public static final String NLCStationSearch_ROOTURL = "https://api.service.example/app/notice/search";

	/**
	 * A base that ends in "app/"; callers append the rest of the path directly after the slash.
	 */
	public static final String NLCStationSearch_ROOTURL1 = "https://api.service.example/app/";

	
	/**
	 * Same text as YUEWENCONTENT, built here as a literal instead of from ROOTURL.
	 */
	public static final String NLCYueWenContent="https://api.service.example/app/metadata/yueWenContent";
	
	/**
	 * Another full literal; changing ROOTURL leaves it unchanged.
	 */
	public static final String SEND_EMAIL = "https://api.service.example/app/user/resendemail";
	/**
	 * 阅读量接口
	 */
	
	public static final String READCOUNT = "https://api.service.example/app/metadata/getReadingCount";
	
	/**
	 * Sits directly under app/ rather than under app/metadata like its neighbours.
	 */
	public static final String GETSAMERES = "https://api.service.example/app/getsameres";
	
	public static final String MEDAIGETDETAIL = "https://api.service.example/app/metadata/get";
	

	/**
	 * The search endpoint, paired with NLCSearchSourceCount below, which uses the same path plus
	 * "Count".
	 */
	public static final String NLCSearchSource = "https://api.service.example/app/metadata/search";

	public static final String NLCSearchSourceCount = "https://api.service.example/app/metadata/searchCount";
	
	
	
//接口地址
	public static final String ROOTURL = "https://api.service.example/";

	/**
	 * A base on a local-network host under the nlcms context. Like ROOTURL it ends in a slash, so
	 * relative paths such as "app/..." can be appended without adding a separator.
	 */
	public static final String ROOTURL_TEST = "http://192.168.168.34:8080/nlcms/";
	/**
	 * 阅读日志
	 */
	public static final String READ_RESLOG = ROOTURL + "app/user/reslog";

	/**
	 * 统计分析首页接口
	 */
	public static final String USERREPORT = "https://api.service.example/userreport/report.html?id=";

	/**
	 * The reader routes live after '#', so fileUrl is part of the URL fragment and is never sent
	 * to the server as a query. An appended URL containing '&' or '#' is split by URL parsing
	 * unless it is percent-encoded.
	 */
	public static final String URL_ONLINE_BOOK_TXT = "https://api.service.example/pdfonline/#/txtreader?fileUrl=";

	/**
	 * Same fragment layout as URL_ONLINE_BOOK_TXT, but for the pdfreader route.
	 */
	public static final String URL_ONLINE_BOOK_PDF = "https://api.service.example/pdfonline/#/pdfreader?fileUrl=";

	/**
	 * For EPUB files this uses the home route rather than a dedicated reader route; the appended
	 * file URL follows the same rule.
	 */
	public static final String URL_ONLINE_BOOK_EPUB = "https://api.service.example/pdfonline/#/home?fileUrl=";

	/**
	 * 用户需同步的简易搜索记录
	 */
	public static final String URL_Search_Code = "https://api.service.example/app/user/addhotword?hotword=";

	/**
	 * Ends in a slash so that a page path can be appended directly.
	 */
	public static final String URL_ONLINE = ROOTURL + "online/";

	/** 获取热门专题 */
	public static final String HOTSUBJECT = ROOTURL + "app/hotsubject";

	/**
	 * 文化讲坛点赞清空
	 */
	public static final String NLCLecturePreviewPraiseClear_ROOT = ROOTURL
			+ "app/user/trailer/praise/clear";

	/**
	 * 
	 * 消息点赞
	 */
	public static final String NLCNewsPraise_ROOT = ROOTURL
			+ "app/user/news/mypraise";
	/**
	 * 
	 * 消息清空
	 */
	public static final String NLCNewsPraiseClear_ROOT = ROOTURL
			+ "app/user/news/praise/clear";

	/**
	 * 文化讲坛预告点赞
	 */
	public static final String NLCLecturePreviewPraise_ROOT = ROOTURL
			+ "app/user/trailer/mypraise";

	/**
	 * 通知公告清空
	 */
	public static final String NLCNoticePraiseClear_ROOT = ROOTURL
			+ "app/user/notice/praise/clear";

	/**
	 * 通知公告点赞
	 */
	public static final String NLCNoticePraise_ROOT = ROOTURL
			+ "app/user/notice/mypraise";
	/**
	 * 专题点赞清空
	 */
	public static final String NLCSubjectPraiseClear_ROOT = ROOTURL
			+ "app/user/subject/praise/clear";

	/**
	 * 专题点赞
	 */
	public static final String NLCSubjectPraise_ROOT = ROOTURL
			+ "app/user/subject/mypraise";

	/*
	 * 通知公告列表
	 */
	public static final String NLCNoticeList_ROOTURL = ROOTURL
			+ "app/notice/get";

	/*
	 * 文化讲坛列表
	 */
	public static final String NLCLecturePreviewlist_ROOTURL = ROOTURL
			+ "app/trailer/get";

	/*
	 * 文化讲坛获取预告详情
	 */
	public static final String NLCLecturePreviewDetail_ROOTURL = ROOTURL
			+ "app/trailer/";

	/*
	 * 文化讲坛获取预告分享
	 */
	public static final String NLCLectureShare_ROOTURL = ROOTURL
			+ "share/trailer";

	/*
	 * 通知公告获取详情
	 */
	public static final String NLCNoticeDetail_ROOTURL = ROOTURL
			+ "app/notice/";

	/*
	 * OPAC馆藏检索
	 */
	public static final String NLCOPACSearch_ROOTURL = ROOTURL
			+ "app/opac/books?query=";

	/*
	 * OPAC馆藏检索条数
	 */
	public static final String NLCOPACSearch_AllCount = ROOTURL
			+ "app/opac/alllibbookcount?query=";

	/**
	 * 获取opac 院校条数
	 */
	public static final String NLCOPACSearch_BranchCount = ROOTURL
			+ "app/opac/everycollectnum?query=";

	/*
	 * OPAC馆藏信息
	 */
	public static final String NLCLibraryCollect_ROOTURL = ROOTURL
			+ "app/opac/nlcitem";

	/*
	 * 联合编目检索
	 */
	public static final String NLCJiontSearch_ROOTURL = ROOTURL
			+ "app/olcc/books?query=";

	/*
	 * 联合编目检索条数
	 */
	public static final String NLCOLCCSearch_AllCount = ROOTURL
			+ "app/olcc/alllibbookcount?query=";

	/**
	 * One of a set of three endpoints under app/user that set, cancel and check an alert; they
	 * share no path segment besides app/user.
	 */
	public static final String NLCTrailerRemind_ROOTURL = ROOTURL
			+ "app/user/alert";

	/**
	 * Cancels the alert created through NLCTrailerRemind_ROOTURL.
	 */
	public static final String NLCCancleTrailerRemind_ROOTURL = ROOTURL
			+ "app/user/calalert";

	/**
	 * Checks whether an alert is set.
	 */
	public static final String NLCIsTrailerRemind_ROOTURL = ROOTURL
			+ "app/user/chkalert";

	/*
	 * 获取现在分馆藏的预定配额,LibraryCode
	 */
	public static final String NLCOrderPlace_ROOTURL = ROOTURL
			+ "app/user/enholdselectlocation?item_status_code=";

	/*
	 * 馆藏预定 生成预定
	 */
	public static final String NLCOrder_ROOTURL = ROOTURL
			+ "app/user/holdreq";

	/*
	 * 馆藏预定 取消预定
	 */
	public static final String NLCCancleOrder_ROOTURL = ROOTURL
			+ "app/user/canholdreq";

	/*
	 * 押金
	 */
	public static final String NLCPledgeCash_ROOTURL = ROOTURL
			+ "app/user/pledgecash";

	/*
	 * 判断是否点赞了
	 */
	public static final String NLCIsLecturePraise_ROOTURL = ROOTURL
			+ "app/user/trailer/ispraise/";

	/*
	 * 讲座点赞
	 */
	public static final String NLCLecturePraise_ROOTURL = ROOTURL
			+ "app/user/trailer/praise/";

	/*
	 * 判断是否收藏了
	 */
	public static final String NLCIsLectureCollect_ROOTURL = ROOTURL
			+ "app/user/trailer/iscollect/";

	/*
	 * 讲座收藏
	 */
	public static final String NLCLectureCollect_ROOTURL = ROOTURL
			+ "app/user/trailer/addcollect/";

	/*
	 * 判断是否点赞了
	 */
	public static final String NLCIsNoticePraise_ROOTURL = ROOTURL
			+ "app/user/notice/ispraise/";

	/*
	 * 判断是否收藏了
	 */
	public static final String NLCIsNoticeCollect_ROOTURL = ROOTURL
			+ "app/user/notice/iscollect/";

	/*
	 * 通知公告收藏
	 */
	public static final String NLCNoticeCollect_ROOTURL = ROOTURL
			+ "app/user/notice/addcollect/";

	/*
	 * 通知公告取消收藏
	 */
	public static final String NLCNoticeCancleCollect_ROOTURL = ROOTURL
			+ "app/user/notice/cancollect/";

	/*
	 * 文化讲坛取消收藏
	 */
	public static final String NLCLectureCancleCollect_ROOTURL = ROOTURL
			+ "app/user/trailer/cancollect/";

	/*
	 * 通知公告点赞
	 */
	public static final String NLCNoticePraise_ROOTURL = ROOTURL
			+ "app/user/notice/praise/";

	/*
	 * 热门推荐
	 */
	public static final String RECOMMEND = ROOTURL + "app/recommend";
	
	/**
	 * 资源点推荐图
	 */
	public static final String RESDETAILPAGERECOMMEND = ROOTURL + "app/resdetailpage/recommend";

	/*
	 * 个人中心 商城 图片推荐
	 */
	public static final String HOMEPAGETOP = ROOTURL + "app/homepage/top";

	/*
	 * 一级查重结点推荐图
	 */
	public static final String RESPAGERECOMMEND = ROOTURL + "app/respage/recommend";

	/*
	 * 二级频道图
	 */
	public static final String SECONDPAGERECOMMEND = ROOTURL
			+ "app/secondpage/recommend";

	/**
	 * Same text as ROOTURL but written as a separate literal, so changing ROOTURL does not change
	 * it.
	 */
	public static final String ROOTURL2 = "https://api.service.example/";

	/*
	 * 图谱
	 */
	public static final String GETTUPU = ROOTURL + "atlas/";


	/**
	 * The home recommendation list; GETGUANYUAN1 below differs only in the segment "res" in place
	 * of "home".
	 */
	public static final String GETGUANYUAN = ROOTURL
			+ "app/librarian/recommend/home/get";
	/**
	 * The resource recommendation list; it shares the path layout of GETGUANYUAN.
	 */
	public static final String GETGUANYUAN1 = ROOTURL
			+ "app/librarian/recommend/res/get";

	/**
	 * 图书音频数量
	 */
	public static final String NLCWenJinAudioCount_ROOTURL = ROOTURL
			+ "app/info/book_audio";
	/**
	 * 首页动态（书、课等资源（搜索））
	 */
	public static final String NLCWenJinSearch_ROOTURL = ROOTURL
			+ "app/wenjin/search";
	/**
	 * 文金小安背景获取
	 */
	public static final String NLCWenJinReadBG_ROOTURL = ROOTURL
			+ "app/wjreader/style";
	/**
	 * 文金小安资源内容
	 */
	public static final String NLCWenJinReadContent_ROOTURL = ROOTURL
			+ "app/wjreader/get";

	/**
	 * Prefix only: a code is appended after the trailing slash. A code that starts with '/' would
	 * produce a double slash.
	 */
	public static final String NLCWenJinReadTodayContent_ROOTURL = ROOTURL
			+ "app/wenjin/";
	/** 文进化内容 app/wenjin/{code} */

	/** 获取文进期限 */
	public static final String URL_GET_DAOQI = ROOTURL + "app/user/getexpiretime";

	/** 文进延期 */
	public static final String URL_GET_YANQI = ROOTURL
			+ "app//user/cardextension";

	/** 添加书架 */
	public static final String MEDAIADDBOOK = ROOTURL
			+ "app/user/metadata/bookshelf/add";
	/** 修改书架 */
	public static final String MEDAIUPDATEBOOK= ROOTURL
			+ "app/user/metadata/bookshelf/update";
	/** 获取书架 */
	public static final String MEDAIGETBOOK = ROOTURL
			+ "app/user/metadata/bookshelf/get";
	/** 删除书架 */
	public static final String MEDAIDELETEBOOK = ROOTURL
			+ "app/user/metadata/bookshelf/deleted";
	/** 判断是否加入书架 */
	public static final String MEDAIISEXISTBOOK= ROOTURL
			+ "app/user/metadata/bookshelf/isexist";

	/** 读听书城获取某本书的下载地址 */
	/** app/metadata/download */
	public static final String GETMediaDownLoadUrl = ROOTURL
			+ "app/metadata/download";

	/**
	 * 读听书城获取文津动态
	 */
	/** app/wjdynamics/get */
	public static final String WJDYNAMICS = ROOTURL + "app/wjdynamics/get";

	/**
	 * 年度报告
	 */
	public static final String URL_YEARREPORT = ROOTURL+ "atlas/yeardata.html?code=";

	/**
	 * Same value as URL_YEARREPORT; callers append the code after "code=".
	 */
	public static final String YEARREPORT = ROOTURL + "atlas/yeardata.html?code=";

	/**
	 * 原阅
	 */
	
	public static final String YUEWENEPUBURL = ROOTURL + "app/metadata/yueWenEpubUrl";
	/**
	 * Together with YUEWENCHAR below, this resolves to the same text as the literal
	 * NLCYueWenContent and NLCYueWenChar fields near the top.
	 */
	public static final String YUEWENCONTENT = ROOTURL + "app/metadata/yueWenContent";
	/**
	 * Equal to NLCYueWenChar once ROOTURL is expanded.
	 */
	public static final String YUEWENCHAR = ROOTURL + "app/metadata/yueWenChar";
	
	/**
	 * Built from ROOTURL with no separator needed, because ROOTURL already ends in '/'.
	 */
	public static final String GET_SKIN_DATA =ROOTURL+ "app/showDyamicsHome";
	
	/**
	 * 发票相关地址
	 */
	public static final String INVOICE = ROOTURL + "app/user/invoice";
	/** 可开发票的借阅申请列表 */
	public static final String GET_INVOICE_LIST = ROOTURL + "app/user/delayorderforinvoice";
	/** 
	 发票抬头列表
	 * */
	public static final String GET_INVOICE_TITLE = ROOTURL + "app/user/getinvoicetitlelist";
	/** 发票信息 */
	public static final String GET_INVOICE_DETAIL = ROOTURL + "app/user/getinvoicedetail";
	/** 我的发票 */
	public static final String GET_INVOICE_HISTORY = ROOTURL + "app/user/getinvoicelist";
	/** 添加抬头 */
	public static final String ADD_INVOICE_TITLE = ROOTURL + "app/user/addinvoicetitle";
	/** 更新发票抬头 */
	public static final String UPDATE_INVOICE_TITLE = ROOTURL + "app/user/editinvoicetitle";
	/** 删除发票抬头 */
	public static final String DELETE_INVOICE_TITLE = ROOTURL + "app/user/delinvoicetitle";
	/** 申请纸质发票 */
	public static final String APPLY_INVOICE_RED = ROOTURL + "app/user/invoiceapply_red";
	/** 申请电子发票 */
	public static final String APPLY_INVOICE = ROOTURL + "app/user/invoiceapply";
	
	/**
	 * This and the three fields below are full literals rather than ROOTURL-based. The last two
	 * sit under open/online instead of app/.
	 */
	public static final String BOOTPAGE = "https://api.service.example/app/bootpage/get";
	
	/* 用户token */
	public static final String BOOTPAGE_ADDUSER = "https://api.service.example/app/user/bootpage/adduser";
	/* 云借阅进入登录 */
	public static final String VISITOR_REG = "https://api.service.example/open/online/visitorreg";
	/* 云借阅 类别 */
	public static final String VISITOR_TYPE_LIST = "https://api.service.example/open/online/visitorType/list";
}
