/*
 * Maps each server operation to an endpoint address, posts a caller-built JSON string there
 * through one shared ApiClient, and returns the raw response string for the caller to parse.
 * Addresses take two forms: path-style routes whose {$name} tokens are filled with identifiers,
 * and a gateway address that carries the action and its ids as query parameters. Tokens are filled
 * with String.replace, so every identifier must be non-null and is inserted exactly as given. Only
 * the search keyword is URL-encoded.
 */
package com.bratevel.common.handler;

import android.util.Log;

import com.bratevel.common.net.ApiClient;

public class URLHandler {
	/**
	 * One client belongs to each URLHandler instance, and every request method of that instance
	 * reuses it.
	 */
	private ApiClient apiClient=new ApiClient();
	
	/*
	 * 用户登录。
	 */
	public String getUserBean(String obj) {
		String url = "http://public.readerhub.example/v1/User/login/";
		return apiClient.http_single_post(url, obj);
	}
	/*
	 * 获取用户信息
	 */
	public String getUserInfo(String id, String json) {
		// Arguments come here as (id, json), the reverse of most methods in this class.
		// getRechargeRecord and postJiHuoVip use the same order.
		String url = "http://public.readerhub.example/v1/User/profile/id/{$userId}";
		url = url.replace("{$userId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	/*
	 * 注册账户
	 */
	public String getRegisterUserBean(String obj) {
		String url = "http://public.readerhub.example/v1/User/register/";
		return apiClient.http_single_post(url, obj);
	}
	
	public String getReCommendbean(String obj, String type) {
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=recommend";
		url = url.replace("{$type}", type);
		return apiClient.http_single_post(url, obj);
	}
	
	/**
	 * The caller supplies the complete address, and it is posted to unchanged.
	 */
	public String getInfoEntryBean(String url, String obj) {
		return apiClient.http_single_post(url, obj);
	}
	
	public String getMagzineDes(String obj, String magId) {
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=magazine_detail&magazineId={$magazineId}";
		url = url.replace("{$magazineId}", magId);
		return apiClient.http_single_post(url, obj);
	}
	
	public String getMagzineOverdue(String obj, String brandId) {
		// The brandId becomes a path segment, and the trailing slash is kept after it.
		String url = "http://public.readerhub.example/v1/Magazine/overdue/id/{$brandId}/";
		url = url.replace("{$brandId}", brandId);
		return apiClient.http_single_post(url, obj);
	}
	
	public String getCommentBean(String obj, String magId) {
		String url = "http://public.readerhub.example/v1/Magazine/comment/id/{$magId}";
		url = url.replace("{$magId}", magId);
		return apiClient.http_single_post(url, obj);
	}
	
	public String getBookCommentBean(String json, String brandid) {
		String url = "http://public.readerhub.example/v1/Book/comment/id/{$bookId}";
		url = url.replace("{$bookId}", brandid);
		return apiClient.http_single_post(url, json);
	}
	
	public String postFav(String json, String userId, String brandId, String handle) {
		// The brand id and handle become query parameters, e.g. brandId "9" and handle "1" end the
		// address with brands=9&handle=1.
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=collect&brands={$brandId}&handle={$handle}";
		url = url.replace("{$userId}", userId);
		url = url.replace("{$brandId}", brandId);
		url = url.replace("{$handle}", handle);
		return apiClient.http_single_post(url, json);
	}
	
	public String postDownCoutn(String json) {
		// Has no identifier; everything the server needs travels in the JSON body.
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=download_statistics";
		return apiClient.http_single_post(url, json);
	}
	
	public String getFollow(String json, String id) {
		String url = "http://public.readerhub.example/v1/User/follow/id/{$userId}";
		url = url.replace("{$userId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	public String getArticleBeansBuyMagId(String json, String magzineId) {
		String url = "http://public.readerhub.example/v1/Article/lists/id/{$magzineId}/";
		url = url.replace("{$magzineId}", magzineId);
		return apiClient.http_single_post(url, json);
	}
	
	public String addComment(String json, String id) {
		String url = "http://public.readerhub.example/v1/User/comment/id/{$userId}";
		url = url.replace("{$userId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	public String getArticleDetail(String json, String articleId) {
		// The article id fills the path, and the route always asks for type html.
		String url = "http://public.readerhub.example/v1/Article/read/id/{$articleId}/type/html";
		url = url.replace("{$articleId}", articleId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getMagzineOffline(String json, String magzineId) {
		String url = "http://public.readerhub.example/v1/Magazine/download/id/{$magzineId}/";
		url = url.replace("{$magzineId}", magzineId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getCategoryByMagResult(String json) {
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=category";
		return apiClient.http_single_post(url, json);
	}
	
	public String getCategoryByBookResult(String json) {
		String url = "http://public.readerhub.example/v1/Book/category/";
		return apiClient.http_single_post(url, json);
	}
	
	public String getArticleList(String json) {
		String url = "http://public.readerhub.example/v1/Article/lists/";
		return apiClient.http_single_post(url, json);
	}
	
	public String getBookDes(String json, String bookId) {
		String url = "http://public.readerhub.example/v1/Book/issue/id/{$bookId}/";
		url = url.replace("{$bookId}", bookId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getBookReCommon(String json, String bookId) {
		String url = "http://public.readerhub.example/v1/Book/related/id/{$bookId}/";
		url = url.replace("{$bookId}", bookId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getMagReCommon(String json, String magId) {
		String url = "http://public.readerhub.example/v1/Magazine/related/id/{$magazineId}/";
		url = url.replace("{$magazineId}", magId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getBookOffline(String json, String bookId) {
		String url = "http://public.readerhub.example/v1/Book/download/id/{$bookId}/";
		url = url.replace("{$bookId}", bookId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getMagCategory(String json, String categoryId) {
		// The category id goes into the id query parameter without encoding. The address and body
		// are logged before posting.
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=magazine_list&id={$categoryId}";
		url = url.replace("{$categoryId}", categoryId);
		Log.e("###", url);
		Log.e("###", json);
		return apiClient.http_single_post(url, json);
	}
	
	public String getBookCategory(String json, String id, String type,
			String sort) {
		String url = "http://public.readerhub.example/v1/Book/lists/id/{$categoryId}/type/{$type}/sortby/{$sortby}";
		// Each of the three tokens is replaced in turn, e.g. id "5", type "x", sort "new" yields
		// …/lists/id/5/type/x/sortby/new.
		url = url.replace("{$categoryId}", id);
		url = url.replace("{$type}", type);
		url = url.replace("{$sortby}", sort);
		return apiClient.http_single_post(url, json);
	}
	
	public String getOrder(String json, String id, int order) {
		String url = "http://public.readerhub.example/v1/User/order/id/{$userId}/pay/{$pay}";
		url = url.replace("{$userId}", id);
		// The int is turned into text by concatenation, so order 0 gives the segment /pay/0.
		url = url.replace("{$pay}", order + "");
		return apiClient.http_single_post(url, json);
	}
	
	public String deleteOrder(String json, String userId) {
		String url = "http://public.readerhub.example/v1/User/delorder/id/{$userId}";
		url = url.replace("{$userId}", userId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getBuyed(String json, String id) {
		String url = "http://public.readerhub.example/v1/User/bookshelf/id/{$userId}";
		url = url.replace("{$userId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	public String getRechargeRecord(String id, String json) {
		String url = "http://public.readerhub.example/v1/User/recharge/id/{$userId}";
		url = url.replace("{$userId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	public String postJiHuoVip(String id, String json) {
		String url = "http://public.readerhub.example/v1/User/vip/id/{$userId}";
		url = url.replace("{$userId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	public String getSearch(String keyword, String json) {
		String url = "http://public.readerhub.example/v1/Magazine/search/key/{$key}";
		// Uri.encode escapes the keyword before it becomes a path segment. For example, "a b"
		// becomes "a%20b", and a "/" inside the keyword is escaped as well, so it cannot add extra
		// path levels.
		url = url.replace("{$key}", android.net.Uri.encode(keyword));
		Log.e("###", url);
		Log.e("###", json);
		return apiClient.http_single_post(url, json);
	}
	
	public String buyMagBycar(String json, String accountId) {
		// buyMagBycar and buyBookBycar differ only in their route name. Both put the account id in
		// the path.
		String url = "http://public.readerhub.example/v1/User/buymagbycard/id/{$userId}";
		url = url.replace("{$userId}", accountId);
		return apiClient.http_single_post(url, json);
	}
	
	public String buyBookBycar(String json, String accountId) {
		String url = "http://public.readerhub.example/v1/User/buybookbycard/id/{$userId}";
		url = url.replace("{$userId}", accountId);
		return apiClient.http_single_post(url, json);
	}
	
	public String getCandownWithoutLogin(String json, String id) {
		// The id becomes the id query parameter without encoding.
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=checkLogin&id={$brandId}";
		url = url.replace("{$brandId}", id);
		return apiClient.http_single_post(url, json);
	}
	
	public String getFav(String json) {
		// Has no identifier in the address; the body built by the caller carries the request
		// details.
		String url = "http://iphone.readerhub.example/partner/index.php?m=Home&c=Api&a=collect_list";
		return apiClient.http_single_post(url, json);
	}
}
