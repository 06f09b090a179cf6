/*
 * Builds share links for magazines, books and articles by filling the {$appid}, {$ostype},
 * {$platform} and {$aid} placeholders of a fixed URL template with values from CommonBaseUtil and
 * the given id. The shareArtical overloads check whether an article may be shared, gather its
 * title, local cover-image path and link, and show a toast when sharing is refused.
 */
package com.bratevel.phone.util;

import android.content.Context;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.phone.bean.ArticleBean;
import com.bratevel.phone.bean.ListItemSubBean;

public class ShareUtil {
	/** 拼装出杂志分享的地址 **/
	public static String getMagShareUrl(Context act, String aid) {
		String baseUrl = "http://public.share.example/v1/Version/magazineShare?appid={$appid}&ostype={$ostype}"
				+"&platform={$platform}&aid={$aid}";
		// Values go in through plain String.replace, as given and without URL encoding, so an aid
		// of 42 ends as aid=42. A null aid, or a null from CommonBaseUtil, makes replace throw
		// NullPointerException.
		String target = baseUrl.replace("{$appid}", CommonBaseUtil.getAppId(act)).replace("{$ostype}", CommonBaseUtil.getOsType(act))
				.replace("{$platform}", CommonBaseUtil.getPlatform(act)).replace("{$aid}", aid);
		return target;
	}

	/** 拼装出书籍分享的地址 **/
	public static String getBookShareUrl(Context act, String aid) {
		String baseUrl = "http://public.share.example/v1/Version/bookShare?appid={$appid}&ostype={$ostype}"
						+"&platform={$platform}&aid={$aid}";
		String target = baseUrl.replace("{$appid}", CommonBaseUtil.getAppId(act)).replace("{$ostype}", CommonBaseUtil.getOsType(act))
				.replace("{$platform}", CommonBaseUtil.getPlatform(act)).replace("{$aid}", aid);
		return target;
	}

	/** 拼装出文章分享的地址 **/
	public static String getArticleShareUrl(Context act, String aid) {
		String baseUrl = "http://public.share.example/v1/Version/articleShare?appid={$appid}&ostype={$ostype}"
						+"&platform={$platform}&aid={$aid}";
		String target = baseUrl.replace("{$appid}", CommonBaseUtil.getAppId(act)).replace("{$ostype}", CommonBaseUtil.getOsType(act))
				.replace("{$platform}", CommonBaseUtil.getPlatform(act)).replace("{$aid}", aid);
		return target;
	}


	/** 分享文章 **/
	public static void shareArtical(Context act, ListItemSubBean selectedItem,int types) {
		// A null item and a forbitShare of 1 both lead to the same refusal toast; any other
		// forbitShare value passes.
		if (selectedItem == null || selectedItem.forbitShare == 1) {
			ToastUtil.show(act, "该篇文章不允许分享");
			return;
		}
		String shareTitle = selectedItem.title;
		String shareSummary = selectedItem.title;
		String shareImgPath = null;
		// Only the first media entry is used for the image, mapped to a local path by
		// BitmapLoadUtil. shareImgPath stays null when there are no media or the first URL is
		// null.
		if (null != selectedItem.itemmedias && selectedItem.itemmedias.size()>0) {
			String imgUrl = selectedItem.itemmedias.get(0).url;
			if(imgUrl!=null){
				shareImgPath = BitmapLoadUtil.getBitmapLocalPath(act, imgUrl);
			}
		}
		String shareUrl = getArticleShareUrl(act, selectedItem.articleId);
	}

	/** 分享文章 **/
	public static void shareArtical(Context act,ArticleBean selectedItem) {
		if (selectedItem == null || selectedItem.forbitShare == 1) {
			ToastUtil.show(act, "该篇文章不允许分享");
			return;
		}
		String shareTitle = selectedItem.title;
		String shareSummary = selectedItem.title;
		String shareImgPath = null;
		if (null != selectedItem.itemmedias && selectedItem.itemmedias.size()>0) {
			String imgUrl = selectedItem.itemmedias.get(0).url;
			if(imgUrl!=null){
				shareImgPath = BitmapLoadUtil.getBitmapLocalPath(act,imgUrl);
			}
		}
		// Unlike the ListItemSubBean overload, this one takes the article's rawUrl instead of
		// building a link from an article id.
		String shareUrl = selectedItem.rawUrl;
	}
}
