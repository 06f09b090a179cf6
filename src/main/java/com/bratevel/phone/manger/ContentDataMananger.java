/*
 * Builds the HTML string a WebView shows for an article. The constructor loads an HTML template
 * and CSS from assets and reads the font size and read mode from preferences. On the first handler
 * call, htmlTemplate fills the fonts, color and size into the CSS and the CSS into the template,
 * and the result is cached in newHtml. Each handler cleans the article body, rewrites media URLs
 * to local files or a placeholder, prepends the summary and puts the body into the template's %@
 * slot. A font or color change reaches the output only once clearNewHtml drops the cached
 * template.
 */
package com.bratevel.phone.manger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.common.handler.FileHandler;
import com.bratevel.phone.bean.ArticleBean;
import com.bratevel.phone.bean.DisposeDataResult;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentDataMananger {
	private String html;
	private String css;
	private String fontName = "file:///android_asset/bratevel/fonts/FZLanTingHei-R-GBK.TTF";
	private String fontNameBold = "file:///android_asset/bratevel/fonts/FZLanTingHei-DB-GBK.TTF";
	private String fontColor = "#333333";
	private String fontSize = null;
	public static final String DEFAULT_PIC = "file:///android_asset/bratevel/article_html_content_loading.png";
	/**
	 * Cached filled template; while it is non-empty the handlers reuse it instead of rebuilding
	 * from html and css.
	 */
	private String newHtml = null;

	public ContentDataMananger(Context context) {
		html = FileHandler.getAssetString(context, "bratevel/dlyahoo_template.html");
		css = FileHandler.getAssetString(context, "bratevel/dlyahoo.css");
		// Stored with a px suffix, e.g. 16 becomes "16px", because it is substituted verbatim for
		// {$fontSize} in the CSS.
		fontSize = PreferencesUtil.getFontSize(context) + "px";
		fontColor = setFontColor(context);
	}

	/**
	 * 设置html字体大小
	 */
	public void setFontSize(int fontSize) {
		// Affects output only after clearNewHtml, since an already built newHtml is reused.
		this.fontSize = fontSize + "px";
	}

	/**
	 * 根据阅读模式设置字体颜色
	 */
	public String setFontColor(Context context) {
		boolean isNight = PreferencesUtil.getReadModel(context);
		// Night mode gives light gray text. The field is also written, so calling this later
		// changes the color used by the next template build.
		fontColor = isNight ? "#CCCCCC" : "#333333";
		return fontColor;
	}

	/**
	 * 清除缓存的html模板，下次处理时重新生成
	 */
	public void clearNewHtml() {
		newHtml = null;
	}

	/**
	 * 摘要部分
	 */
	public String getSummary(String summary, String content) {
		// A null or empty summary leaves the content unchanged, with no summary block.
		if (TextUtils.isEmpty(summary)) {
			return content;
		}
		String summaryStr = "<div class=\"summary\"><div class=\"quot\">%&</div><div class=\"cont\">%@</div></div>";
		// %& becomes an opening curly quote and %@ becomes the summary text.
		summaryStr = summaryStr.replace("%&", "“").replace("%@", summary);
		return summaryStr + content;
	}

	public String getMd5Url(String url) {
		return ConstantUtil.getMD5(url);
	}

	public DisposeDataResult handlerOffLineArticleBeanFromBratevel(ArticleBean articleBean) {
		if (articleBean != null && !TextUtils.isEmpty(articleBean.content)) {
			Log.e("mg", "bean : " + articleBean.articleId + " bean..." + articleBean.title);
			String content = convertBratevelContent(articleBean.content);
			DisposeDataResult disposeResult = new DisposeDataResult();
			disposeResult.map = new HashMap<>();
			if (TextUtils.isEmpty(newHtml)) {
				newHtml = htmlTemplate(html, css, fontName, fontNameBold, fontColor, fontSize);
			}
			// A null media list counts as zero, so the loop body never runs.
			int count = articleBean.itemmedias == null ? 0 : articleBean.itemmedias.size();
			// Index 0 is skipped because convertBratevelContent removes the first img tag from the
			// body. Only the media from the second item on still appear in the content.
			for (int i = 1; i < count; i++) {
				ListItemSubMediaBean subBean = articleBean.itemmedias.get(i);
				if (!TextUtils.isEmpty(subBean.mUrl)) {
					// Offline media is looked up by "tw" plus the magazine id and the MD5 of mUrl.
					String newMagId = "tw" + articleBean.magazineId;
					String localUrl = ConstantUtil.getArtcleFileMedia(newMagId, getMd5Url(subBean.mUrl));
					File file = new File(localUrl);
					if (file.exists()) {
						// String.replace is literal and replaces every occurrence of the remote
						// URL.
						content = content.replace(subBean.mUrl, localUrl);
					} else {
						content = content.replace(subBean.mUrl, DEFAULT_PIC);
					}
				}
			}
			disposeResult.sourceUrl = articleBean.sourceUrl;
			content = getSummary(articleBean.summary, content);
			// The body goes into every %@ in the cached template, and the template itself is left
			// unchanged for the next article.
			content = newHtml.replace("%@", content);
			disposeResult.data = content;
			return disposeResult;
		}
		return null;
	}

	public DisposeDataResult handlerArticleBeanFromBratevel(ArticleBean articleBean, boolean isCate) {
		if (articleBean != null && !TextUtils.isEmpty(articleBean.content)) {
			Log.e("mg", "bean : " + articleBean.articleId + " bean..." + articleBean.title);
			String content = convertBratevelContent(articleBean.content);
			DisposeDataResult disposeResult = new DisposeDataResult();
			disposeResult.map = new HashMap<>();
			if (TextUtils.isEmpty(newHtml)) {
				newHtml = htmlTemplate(html, css, fontName, fontNameBold, fontColor, fontSize);
			}
			int count = articleBean.itemmedias == null ? 0 : articleBean.itemmedias.size();
			// Starts at 1 for the same reason as the offline handler: the first image was already
			// stripped from the body.
			for (int i = 1; i < count; i++) {
				ListItemSubMediaBean subBean = articleBean.itemmedias.get(i);
				if (!TextUtils.isEmpty(subBean.url)) {
					String localUrl = ConstantUtil.getImageFilePath(subBean.url);
					File file = new File(localUrl);
					String tempId = ConstantUtil.getIdByUrl(subBean.url);
					if (file.exists()) {
						content = content.replace(subBean.url, localUrl);
					} else {
						content = content.replace(subBean.url, DEFAULT_PIC);
						// Missing images are recorded as remote URL to getIdByUrl id, so the
						// result tells which placeholders still need real images.
						disposeResult.map.put(subBean.url, tempId);
					}
				}
			}
			disposeResult.sourceUrl = articleBean.sourceUrl;
			content = getSummary(articleBean.summary, content);
			content = newHtml.replace("%@", content);
			disposeResult.data = content;
			return disposeResult;
		}
		return null;
	}

	public DisposeDataResult handlerArticleBeanFromZaker(ArticleBean articleBean, boolean isCate) {
		if (articleBean != null && !TextUtils.isEmpty(articleBean.content)) {
			String content = convertZakerContent(articleBean.content);
			DisposeDataResult disposeResult = new DisposeDataResult();
			disposeResult.map = new HashMap<>();
			if (TextUtils.isEmpty(newHtml)) {
				newHtml = htmlTemplate(html, css, fontName, fontNameBold, fontColor, fontSize);
			}
			int count = articleBean.itemmedias == null ? 0 : articleBean.itemmedias.size();
			for (int i = 1; i < count; i++) {
				ListItemSubMediaBean subBean = articleBean.itemmedias.get(i);
				if (!TextUtils.isEmpty(subBean.url)) {
					String localUrl = ConstantUtil.getImageFilePath(subBean.url);
					File file = new File(localUrl);
					if (file.exists()) {
						// Only the first occurrence gets the local path. Pattern.quote and
						// quoteReplacement keep characters such as ? or $ in the URL or path from
						// acting as regex syntax.
						content = content.replaceFirst(Pattern.quote(subBean.url), Matcher.quoteReplacement(localUrl));
					} else {
						content = content.replace(subBean.url, DEFAULT_PIC);
						// Keys are made from the loop index, e.g. the third media item gives
						// "id_image_2".
						disposeResult.map.put(subBean.url, "id_image_" + i);
					}
				}
			}
			disposeResult.sourceUrl = articleBean.sourceUrl;
			content = getSummary(articleBean.summary, content);
			content = newHtml.replace("%@", content);
			disposeResult.data = content;
			return disposeResult;
		}
		return null;
	}

	/**
	 * 把字体、颜色、字号填入css，再把css填入html模板
	 */
	public String htmlTemplate(String html, String css, String fontName, String fontNameBold, String fontColor, String fontSize) {
		// Plain literal replacements; every occurrence of each placeholder is filled.
		String cssContent = css.replace("{$fontName}", fontName).replace("{$fontNameBold}", fontNameBold).replace("{$fontColor}", fontColor).replace("{$fontSize}", fontSize);
		html = html.replace("{$defaultCss}", cssContent);
		return html;
	}

	/**
	 * webView内容方面图片处理：去掉第一张图片，段首缩进
	 */
	public String convertBratevelContent(String content) {
		String applyContent = "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>";
		// Removes only the first img tag. The lazy [^>]*? keeps the match inside one tag.
		content = fiterHtmlTag(content, "<img([^>]*?)>");
		// Only bare <p> tags are indented; a tag such as <p class="x"> does not match and stays
		// unindented.
		content = content.replace("<p>", "<p>　　");//段首缩进两个全角空格
		applyContent = applyContent.replace("%@", content);
		return applyContent;
	}

	public String convertZakerContent(String content) {
		String applyContent = "<style>body{line-height:1.5em; margin:0; word-wrap: break-word; word-break:break-word; } img{width:100%%; min-height:100px; text-align:center; margin-bottom:5px;} #content{margin:0 0.6em 0 0.7em;}p{padding:0px; margin:0.6em 0}a{color: #000;text-decoration : underline;}</style><div id=\"content\">%@</div>";
		// First drops the first img_box div up to its nearest </div>, then the first img tag left
		// in the body.
		content = fiterHtmlTag(content, "<div\\s+class=\"img_box\".*?<\\/div>");
		content = fiterHtmlTag(content, "<img([^>]*?)>");
		applyContent = applyContent.replace("%@", content);
		return applyContent;
	}

	/**
	 * 只去掉第一个匹配的标签
	 */
	public static String fiterHtmlTag(String input, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(input);
		StringBuffer result = new StringBuffer();
		// appendReplacement copies the text before the match and nothing in place of it. With no
		// match, appendTail returns the input unchanged. Example: "a<img x>b<img y>" becomes
		// "ab<img y>".
		if (m.find()) {
			m.appendReplacement(result, "");
			m.find();
		}
		m.appendTail(result);
		return result.toString();
	}

	public static String fiterAllHtmlTag(String input, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(input);
		StringBuffer result = new StringBuffer();
		// Removes every match, so "a<img x>b<img y>" becomes "ab".
		while (m.find()) {
			m.appendReplacement(result, "");
		}
		m.appendTail(result);
		return result.toString();
	}
}
