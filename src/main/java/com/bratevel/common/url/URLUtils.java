/*
 * Holds the endpoint URLs as string constants built on two base addresses. One base is path-style,
 * where parameters are path segments such as id/{$userId}. The other is a single index.php entry
 * point where the action is chosen by the m, c and a query parameters. Tokens in the {$name} form
 * are left in the strings for callers to replace before a request is sent, so each token must be
 * matched exactly as it is spelled in its own constant.
 */
package com.bratevel.common.url;

/**
 * URL工具类
 * 
 * 
 */
public class URLUtils {

	/**
	 * 站点域名
	 */
	private static final String BASE_HOST_URL = "http://public.reader-api.example/v1/";
	/**
	 * Query-style base. Every constant built on it appends "?m=Home&c=Api&a=<action>", and any
	 * further parameters follow as extra query pairs.
	 */
	private static final String BASE_MELLALIX_URL = "http://iphone.reader-api.example/mellalix/index.php";

	/**
	 * 期刊分类url
	 */
	public static final String MAGZINE_CATEGORY_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=category";

	/**
	 * Has no placeholder, so any statistics data has to be sent by the caller outside this
	 * template string.
	 */
	public static final String DOWN_COUNT_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=download_statistics";

	/**
	 * 期刊分类ID_url
	 */
	public static final String MAGZINE_CATEGORY_ID_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=magazine_list&id={$categoryId}";

	/**
	 * The token here is {$magazineId}, while ARTICLE_MAG_URL and MAGZINE_DOWN_URL use
	 * {$magzineId}. Replacing one spelling leaves the other token in the URL.
	 */
	public static final String MAGZINE_DETAIL_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=magazine_detail&magazineId={$magazineId}";
	/**
	 * 漫画书分类
	 */
	public static final String BOOK_CATEGORY_URL = BASE_HOST_URL
			+ "Book/category/";
	/**
	 * 漫画分类ID
	 */
	public static final String BOOK_CATEGORY_ID_URL = BASE_HOST_URL
			+ "Book/lists/id/{$categoryId}/type/{$type}/sortby/{$sortby}";

	/**
	 * 漫画详情
	 */
	public static final String BOOK_DES_URL = BASE_HOST_URL
			+ "Book/issue/id/{$bookId}/";

	/**
	 * 漫画评论
	 */

	public static final String BOOK_COMMENT_URL = BASE_HOST_URL
			+ "Book/comment/id/{$bookId}";
	/**
	 * 相关漫画
	 */
	public static final String RECOMMON_BOOK_URL = BASE_HOST_URL
			+ "Book/related/id/{$bookId}/";

	/**
	 * 相关期刊
	 */
	public static final String RECOMMON_MAG_URL = BASE_HOST_URL
			+ "Magazine/related/id/{$magazineId}/";

	/**
	 * 期刊文章列表
	 */
	public static final String ARTICLE_MAG_URL = BASE_HOST_URL
			+ "Article/lists/id/{$magzineId}/";

	/**
	 * 文章详情
	 */
	public static final String ART_DETAIL_URL = BASE_HOST_URL
			+ "Article/read/id/{$articleId}/type/html";
	/**
	 * 最新&热门推荐期刊
	 */
	public static final String RECOMMEND_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=recommend";

	/**
	 * 期刊下载
	 */
	public static final String MAGZINE_DOWN_URL = BASE_HOST_URL
			+ "Magazine/download/id/{$magzineId}/";

	/***
	 * 注册
	 */
	public static final String REGISTER_URL = BASE_HOST_URL + "User/register/";
	/***
	 * 登录
	 */
	public static final String LOGIN_URL = BASE_HOST_URL + "User/login/";
	/**
	 * 充值
	 */
	public static final String GET_RECHARGE_URL = BASE_HOST_URL
			+ "User/recharge/id/{$userId}";
	/**
	 * 充值支付
	 */
	public static final String GET_DORECHARGE_URL = BASE_HOST_URL
			+ "User/doRecharge/id/{$userId}/";
	/**
	 * 购买
	 */
	public static final String GET_BUY_URL = BASE_HOST_URL
			+ "User/buy/id/{$userId}";

	/**
	 * 订单
	 */
	public static final String GET_ORDER_URL = BASE_HOST_URL
			+ "User/order/id/{$userId}/pay/{$pay}";

	/**
	 * 删除订单
	 */
	public static final String DELETE_ORDER_URL = BASE_HOST_URL
			+ "User/delorder/id/{$userId}";

	/**
	 * 关注
	 */
	public static final String FOLLOW_URL = BASE_HOST_URL
			+ "User/follow/id/{$userId}";

	/**
	 * 漫画下载
	 */
	public static final String BOOK_DOWNLOAD_URL = BASE_HOST_URL
			+ "Book/download/id/{$bookId}/";
	/**
	 * 个人信息
	 */
	public static final String PERSONINFO_URL = BASE_HOST_URL
			+ "User/profile/id/{$userId}";

	/**
	 * 已买
	 */
	public static final String BUYED_URL = BASE_HOST_URL
			+ "User/bookshelf/id/{$userId}";
	/**
	 * 评论
	 */
	public static final String COMMENT_URL = BASE_HOST_URL
			+ "Magazine/comment/id/{$magId}";
	/**
	 * 分享
	 */
	public static final String MAGAZINE_SHARE = BASE_HOST_URL
			+ "Version/magazineShare?appid={$appid}&ostype={$ostype}&platform={$platform}&aid={$aid}";

	/**
	 * Takes the same four query tokens as MAGAZINE_SHARE ({$appid}, {$ostype}, {$platform},
	 * {$aid}) and differs only in the articleShare path segment.
	 */
	public static final String ARTICLE_SHARE = BASE_HOST_URL
			+ "Version/articleShare?appid={$appid}&ostype={$ostype}&platform={$platform}&aid={$aid}";

	/**
	 * Also shares the four-token query of the other share URLs, under the bookShare path segment.
	 */
	public static final String BOOK_SHARE = BASE_HOST_URL
			+ "Version/bookShare?appid={$appid}&ostype={$ostype}&platform={$platform}&aid={$aid}";

	/**
	 * 版本更新
	 */
	public static final String GET_VERSION = BASE_HOST_URL
			+ "Version/update";
	/**
	 * 搜索
	 */
	public static final String SEARCH_URL = BASE_HOST_URL + "Magazine/search/key/{$key}";
	/**
	 * 过期
	 */
	public static final String MAGZINE_OVERDUE_URL = BASE_HOST_URL
			+ "Magazine/overdue/id/{$brandId}/";
	/**
	 * 文章推荐列表
	 */
	public static final String ARTICLE_RECOMMEND_URL = BASE_HOST_URL
			+ "Article/lists/";
	/**
	 * 切换收藏状态
	 */
	public static final String FAV_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=collect&brands={$brandId}&handle={$handle}";

	/**
	 * Calls the checkLogin action with a {$brandId} token on the query-style base, unlike the
	 * other brand endpoints, which are path-style.
	 */
	public static final String CAN_DOWNLOAD_WITHOUT_LOGIN = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=checkLogin&id={$brandId}";
	/**
	 * 获取收藏列表
	 */
	public static final String GET_FAV_URL = BASE_MELLALIX_URL
			+ "?m=Home&c=Api&a=collect_list";

	/**
	 * 添加评论
	 */
	public static final String ADD_COMMENT_URL = BASE_HOST_URL
			+ "User/comment/id/{$userId}";

	/**
	 * Has no placeholders and can be requested as it stands. Its lower-case name differs from the
	 * other constants, so search for it by this exact spelling.
	 */
	public static final String about_us_url = BASE_HOST_URL + "Version/aboutus";
	/**
	 * 期刊卡购买
	 */
	public static final String MAGCARD_URL = BASE_HOST_URL
			+ "User/buymagbycard/id/{$userId}";
	/**
	 * 书卡购买
	 */
	public static final String BOOKCARD_URL = BASE_HOST_URL
			+ "User/buybookbycard/id/{$userId}";
	/**
	 * vip激活
	 */
	public static final String JIHUO_VIP_URL = BASE_HOST_URL
			+ "User/vip/id/{$userId}";
	
}
