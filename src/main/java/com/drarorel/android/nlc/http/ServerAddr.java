/*
 * Holds the app's HTTP endpoint addresses as static string fields, with no methods or instances.
 * Most entries are built by appending a path to the ROOTURL base, so that base fixes their scheme
 * and host; a few spell out a full address of their own and ignore it. Callers finish each address
 * by appending to it, and the trailing character shows what comes next: query pairs after "?", a
 * bare value after "=", or a path segment after "/". Since ROOTURL is final and set from a
 * literal, each final constant derived from it is fixed when the class compiles.
 */
package com.drarorel.android.nlc.http;

/**
 * 服务器地址的管理类，确保整个App的地址统一
 */

public class ServerAddr {
    /**
     * Base for every constant below that starts with ROOTURL. It ends with a slash, so the
     * appended paths begin without one: ROOTURL + "app/news/get" yields a single separator before
     * app/news/get. The final constants are compile-time constants, so Java copies their values
     * into each class that reads them, and a change here reaches callers only once they are
     * recompiled too.
     */
    public static final String ROOTURL = "https://app.library.example/";
    /**
     * Same host as ROOTURL but plain http; no constant in this class is built on it.
     */
    public static final String local_ROOTURL ="http://app.library.example/";
     /**
      * Alternate base with an extra path prefix. No constant here concatenates it, so pointing the
      * app at it means changing what the derived constants are built from.
      */
     public static final String ROOTURL_TEST = "http://192.168.168.34:8080/nlcms/";
    /**
     * Ends with "?", so the caller appends the query pairs directly, as key=value joined by "&",
     * without adding its own "?".
     */
    public static final String Push_ROOTURL = ROOTURL + "app/jpush/updateregistration?";//极光推送
    public static final String Info = ROOTURL + "app/sysConfig/get";//系统配置
    public static final String LoginKey = ROOTURL + "app/pubkey?";//公钥获取com.cnki.android.nlc.activity.login.FormLogin
    public static final String Login = ROOTURL + "app/newLogin?";//登录新sso
    public static final String PhoneLogin = ROOTURL + "app/mlogin?";//手机登录
    public static final String NewSSotoken_ROOTURL = ROOTURL + "app/newSsoLogin";//sso登录的时候取Token
    /**
     * Ends with "refreshToken=", so the token is appended as is. Nothing here encodes it, so
     * reserved query characters must already be encoded by the caller.
     */
    public static final String Ref_sso = ROOTURL + "app/newSsoRtoken?refreshToken=";//刷新sso token

    /**
     * The praise and collect groups repeat one pattern for each content type (notice, news,
     * subject, trailer), differing only in the segment after app/user/.
     */
    public static final String NoticePraise_RootURL = ROOTURL + "app/user/notice/mypraise";//点击点赞通告列表
    public static final String NewsPraise_RootURL = ROOTURL + "app/user/news/mypraise";//点击点赞文讯列表
    public static final String SubjectPraise_RootURL = ROOTURL + "app/user/subject/mypraise";//点击点赞专题列表
    public static final String TrailerPraise_RootURL = ROOTURL + "app/user/trailer/mypraise";//点击点赞剧讯列表
    public static final String NoticeCollect_RootURL = ROOTURL + "app/user/notice/mycollect";//收藏通告列表
    public static final String NewsCollect_RootURL = ROOTURL + "app/user/news/mycollect";//收藏文讯列表
    public static final String SubjectCollect_RootURL = ROOTURL + "app/user/subject/mycollect";//收藏专题列表
    public static final String TrailerCollect_RootURL = ROOTURL + "app/user/trailer/mycollect";//收藏剧讯列表
    /**
     * Ends with "/", so the item id becomes the last segment: AddNewsPraise_RootURL + "42" gives
     * ROOTURL followed by app/user/news/praise/42.
     */
    public static final String AddNewsPraise_RootURL = ROOTURL + "app/user/news/praise/";//点赞新闻 取消点赞
    public static final String AddSubjectPraise_RootURL = ROOTURL + "app/user/subject/praise/";//点赞专题  取消点赞
    public static final String IsNewsPraise_RootURL = ROOTURL + "app/user/news/ispraise/";//新闻  询问是否点赞
    public static final String IsSubjectPraise_RootURL = ROOTURL + "app/user/subject/ispraise/";//专题  询问是否点赞
    public static final String AddNoticeCollect_RootURL = ROOTURL + "app/user/notice/addcollect/";//收藏通告
    public static final String AddNewsCollect_RootURL = ROOTURL + "app/user/news/addcollect/";//收藏新闻
    public static final String AddSubjectCollect_RootURL = ROOTURL + "app/user/subject/addcollect/";//收藏专题
    public static final String AddTrailerCollect_RootURL = ROOTURL + "app/user/trailer/addcollect/";//收藏剧院
    public static final String IsNoticeCollect_RootURL = ROOTURL + "app/user/notice/iscollect/";//通告  询问是否收藏
    public static final String IsNewsCollect_RootURL = ROOTURL + "app/user/news/iscollect/";//新闻  询问是否收藏
    public static final String IsSubjectCollect_RootURL = ROOTURL + "app/user/subject/iscollect/";//专题  询问是否收藏
    public static final String IsTrailerCollect_RootURL = ROOTURL + "app/user/trailer/iscollect/";//剧讯  询问是否收藏
    /**
     * A relative image path is appended after the trailing slash, so a path that starts with "/"
     * would produce a double slash.
     */
    public static final String Image_ROOTURL = ROOTURL+"images/";//图片
    public static final String NLCList_ROOTURL = ROOTURL + "app/news/get";
    public static final String NLCNoticeList_ROOTURL = ROOTURL + "app/notice/get";
    /**
     * The clear addresses end with no separator and are used as they are, unlike the single-item
     * praise addresses above that take an id.
     */
    public static final String ClearNoticePraise_RootURL = ROOTURL + "app/user/notice/praise/clear";//点赞通告 取消全部点赞
    public static final String ClearNewsPraise_RootURL = ROOTURL + "app/user/news/praise/clear";//点赞新闻 取消全部点赞
    public static final String ClearSubjectPraise_RootURL = ROOTURL + "app/user/subject/praise/clear";//点赞专题  取消全部点赞
    public static final String ClearTrailerPraise_RootURL = ROOTURL + "app/user/trailer/praise/clear";//点赞剧院  取消全部点赞
    public static final String newsNoticePraise_RootURL = ROOTURL +"app/middleinfo";//点赞信息列表
    /**
     * NLCDetail_ROOTURL + "7" addresses news item 7. The next constant shares this prefix and adds
     * related/, so the same id appended there gives app/news/related/7.
     */
    public static final String NLCDetail_ROOTURL =ROOTURL+"app/news/";
    public static final String NLCDetail_ROOTURL_Relative =ROOTURL+"app/news/related/";
    public static final String NLCNoticeDetail_ROOTURL =ROOTURL+"app/notice/";
    /**
     * A full address on another host, not derived from ROOTURL, so changing ROOTURL leaves it as
     * it is.
     */
    public static final String NLCListImage_ROOTURL = "http://m.library.example/";
    /**
     * Ends with "username=", so the user name is appended raw as the query value; any extra pairs
     * need a leading "&".
     */
    public static final String UPDATEUSER_ROOTURL = ROOTURL +"app/updateUser?username=";//更新用户信息
    public static final String USERONTACT_ROOTURL = ROOTURL +"app/contact?username=";//用户联系方式
    public static final String MessageCount_RootURL = ROOTURL +"app/user/message/count/get/";//我的关注数量
    /**
     * MessageCount_Nologin and Message_Count_RootURL resolve to the same address, as do
     * Message_Nologin and Message_Notifycation, so either name in a pair reaches one endpoint.
     */
    public static final String MessageCount_Nologin = ROOTURL +"app/sysmessage/count/";//我的关注数量
    public static final String Message_RootURL = ROOTURL +"app/user/message/get/";//我的关注
    public static final String Message_Nologin = ROOTURL +"app/sysmessage/list/";//我的关注
    public static final String Message_Count_RootURL = ROOTURL +"app/sysmessage/count/";//新的关注数量
    public static final String Message_Notifycation = ROOTURL +"app/sysmessage/list/";//新的通知
    public static final String Cancel_RootURL = ROOTURL +"app/user/canholdreq?";//取消预约
    public static final String Borrowing_RootURL = ROOTURL +"app/user/borinfonew";//借阅中
    public static final String DELETEPHONE_ROOTURL =ROOTURL +"app/revokeAccount?username=";// 注销账号
    public static final String Doolandlog_RootURL = ROOTURL +"app/user/readtx/browse?";//打印纸质日志
    public static final String ListenBooklog_RootURL = ROOTURL +"app/user/listenbook/browse?";//打印有声书日志
    public static final String CancleNoticeCollect_RootURL = ROOTURL + "app/user/notice/cancollect/";//取消收藏通告
    public static final String CancleNewsCollect_RootURL = ROOTURL + "app/user/news/cancollect/";//取消收藏新闻
    public static final String CancleSubjectCollect_RootURL = ROOTURL + "app/user/subject/cancollect/";//取消收藏专题
    public static final String CancleTrailerCollect_RootURL = ROOTURL + "app/user/trailer/cancollect/";//取消收藏剧院
    /**
     * No trailing separator. A caller that needs a query adds the "?" itself, while the "?"-ended
     * neighbours such as Renew_RootURL already carry it.
     */
    public static final String BorrowHistory_RootURL = ROOTURL +"app/user/loanhistory";//借阅历史
    public static final String Renew_RootURL = ROOTURL +"app/user/renew?";//续借
    public static final String Reserve_RootURL = ROOTURL +"app/user/curhold";//预约
    public static final String Loginlog_RootURL = ROOTURL + "app/user/loginlog";//用户日志
    /**
     * The log addresses from here through Uselog_RootURL end with no separator, so nothing is
     * meant to be appended to them directly.
     */
    public static final String Startlog_RootURL = ROOTURL + "app/start";//启动日志
    public static final String Installlog_RootURL = ROOTURL + "app/install";//安装日志
    public static final String Updatelog_RootURL = ROOTURL + "app/renew";//更新日志
    public static final String Uninstalllog_RootURL = ROOTURL + "app/unstall";//卸载日志
    public static final String Accesslog_RootURL = ROOTURL + "app/accesslog";//栏目日志
    public static final String Uselog_RootURL = ROOTURL + "app/statist";//系统使用日志
    public static final String CANCLETIXING_ROOTURL= ROOTURL +"app/user/isclickhomepagetip?id=";//官网  用户已经点击过导读图
    public static final String TIXING_ROOTURL= ROOTURL +"app/user/gethomepagetip";//官网  需要提醒的用户
    public static final String DATABASE_ROOTURL= ROOTURL +"app/database/get";//database
    public static final String HomeViewPager_RootURL= ROOTURL +"app/ads";
    public static final String subjectHome_RootURL= ROOTURL +"app/recsubject";
    public static final String articleContent_RootURL= ROOTURL +"app/wenjin/today";//世界读书日文章
    public static final String articleContentYestoday_RootURL= ROOTURL +"app/wenjin/yestoday";//世界读书日昨日文章
    public static final String articleImage_RootURL= ROOTURL +"app/wenjin/pic";// ?today =true&page=1&pagesize=100;
    public static final String GetPhoneCode_RootURL= ROOTURL +"app/code/";//获取短信验证码
    public static final String CheckPhoneCode_RootURL= ROOTURL +"app/code/chk?";//检测短信验证码
    public static final String ThirdReal_Name_Register = ROOTURL+"app/thirdRealnameRegister";//第三方实名登录
    public static final String FirstReaderGuide = ROOTURL + "app/compass/catalist";//导图目录
    public static final String FirstReaderGuideDetail = ROOTURL + "app/compass/getcontent?cataloguuid=";//导图目录
    public static final String FirstReaderGuide_DIR = ROOTURL + "app/compass/getchild?cataloguuid=";//导图 更多目录
    public static final String User_Permission_Check =  ROOTURL + "app/user/authenticateRealname";//提升用户权限
    public static final String User_Third_Permission_Check =  ROOTURL + "app/user/thirdUpgradeReal";//第三方认证登录提升用户权限
    /**
     * These two spell out the host over plain http instead of using ROOTURL, so they keep that
     * host and scheme if ROOTURL changes. The search variant joins two literals, which Java folds
     * into one constant.
     */
    public static final String Url_Common_Problems =  "http://app.library.example/app/faq/get";//常见问题
    public static final String Url_Common_Problems_Search= "http://app.library.example"+"/app/faq/get?search=";//搜索常见问题
    /**
     * Static but not final, so any code can reassign it at run time and readers see the current
     * value. Such fields are not inlined into callers. The same holds for URL_GETQRCODE,
     * URL_FindLibList, URL_FindLibDetai, URL_CHANGESKIP and the sso addresses declared without
     * final.
     */
    public static String Android_Other_Download = ROOTURL+"app/thirdapp/get?os=android";//其他应用商店
    public static final String Fast_Register = ROOTURL + "app/fastRegister";//快速注册
    public static final String Register = ROOTURL + "app/register?code=";//注册  验证码验证
    public static String URL_GETQRCODE = "http://app.library.example/app/user/geneuserinfoqrcode";//二维码接口
    public static String URL_FindLibList = ROOTURL+"app/find/searchlibrary?content=";//查找社会图书馆
    public static String URL_FindLibDetai = ROOTURL+"app/find/getlibrary?id=";//查找社会图书馆详情
    /**
     * A full address, not built from ROOTURL. Its trailing slash takes a path segment.
     */
    public static final String Upload_Times_Doc = "http://192.168.26.81:8080/nlcms/app/trailerannex/down/";//上传时间文档路径
    public static final String BindPhone = ROOTURL + "app/thirdBindPhone";//第三登录绑定手机
    public static final String ChangeLoginBin = ROOTURL + "app/user/updateBind?";//修改登录绑定
    public static final String EmailCODE_ROOTURL= ROOTURL +"app/sendMailCode?mail=";//发送邮箱验证码
    public static final String PHONECODE_ROOTURL= ROOTURL +"app/sendSmsType?mobile=";//发送手机验证码
    /**
     * Already carries its only query pair, so any further pair must start with "&" rather than
     * "?".
     */
    public static final String MsgTime=ROOTURL+"app/sysinfo/get?key=smstime";//获取短信验证码间隔
    public static final String SYSTEM_TIME=ROOTURL+"gettime";//获取系统时间
    public static final String LONGQIANSREACH_ROOTURL= ROOTURL +"open/user/lqSearch?";
    /**
     * A full https address written out literally, so it does not follow ROOTURL.
     */
    public static String URL_CHANGESKIP= "https://app.library.example/app/showDyamicsHome";//修改选中界面
    public static String URL_ACCESSTOKEN= "https://sso1.library.example/sso/foreign/authenManager/getAccessToken";//获取AccessToken
    public static String URL_SSOLOGIN= "https://sso1.library.example/sso/foreign/qrCodeManager/qrCodeTicketValidation";//扫码登录票据验证
    public static String URL_CANCERSSOLOGIN= "https://sso1.library.example/sso/foreign/qrCodeManager/qrCodeLogonCancel";//取消扫码登录

    /**
     * No trailing separator, so it is used as given.
     */
    public static final String Push_Status_Change = ROOTURL+"app/user/aliasadjust";
    public static final String Real_Name_Register= ROOTURL + "app/realnameRegister";//实名注册接口
    /**
     * Final and written out in full on the sso host, unlike the non-final sso addresses above.
     */
    public static final String SCANQRCODE = "https://sso1.library.example/sso/foreign/qrCodeManager/scanQRcode";//扫描地址

    /**
     * SubjectList_RootURL takes query pairs after its "?", while the next two take an id after
     * "/". SubjectTitle_RootURL is the shared prefix, so SubjectTitle_RootURL + "5" gives
     * app/subject/5.
     */
    public static final String SubjectList_RootURL = ROOTURL + "app/subject/get?";
    public static final String SubjectContent_RootURL = ROOTURL + "app/subject/content/";
    public static final String SubjectTitle_RootURL = ROOTURL + "app/subject/";
    public static final String SubjectPraiseCount_RootURL= ROOTURL + "app/subject/praisecount/";

    /**
     * These two end with a parameter name and "=", so the id is appended raw.
     * SubjectCatalog_RootURL ends with no separator.
     */
    public static final String SubjectCatalogBean_RootURL = ROOTURL + "app/subject/getallleaves?subjectid=";
    public static final String SubjectCatalogIndex_RootURL = ROOTURL + "app/subject/getancestor?catalogid=";
    public static final String SubjectCatalog_RootURL = ROOTURL + "app/subject/catalog";

}
