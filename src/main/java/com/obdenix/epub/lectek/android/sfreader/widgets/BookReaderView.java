/*
 * Splits a chapter's text and image resources into pages of lines and draws the current page with
 * its header, percentage footer and text selection. Content arrives through setPageData. That
 * call, and every reflow after a font size, line spacing or style change, rebuilds the pages list
 * with splitPageList and then hands the current page to setPageDataGoto. Each line holds a
 * resource index plus start and end offsets, which drawing and selection later use as offsets into
 * pageData.content. Lines tagged -1 are blank placeholders that reserve room for the chapter title
 * on the first page. getCurrentPage is 1-based while the pages list is 0-based, and while text is
 * selected onDraw paints the page into a cached bitmap instead of deferring to the base class.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.obdenix.epub.lectek.android.sfreader.util.FontUtil;
import com.obdenix.epub.lectek.android.sfreader.util.OnlineReadUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.TextDrawUtil;
import com.obdenix.epub.lectek.bookformats.ImageElement;
import com.obdenix.epub.lectek.bookformats.MagazineLine;
import com.obdenix.epub.lectek.bookformats.MagazinePage;
import com.obdenix.epub.lectek.bookformats.ResElement;
import com.obdenix.epub.lectek.bookformats.TextElement;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BookReaderView extends BaseReadView implements
		AbsTextSelectHandler.IDrawHandler {

	/**
	 * Number of blank lines reserved at the top of a chapter's first page; the title is drawn
	 * while the fifth of them (index 4) is processed.
	 */
	private static final int CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE = 6;
	/**
	 * Used for the resource index and both offsets of a placeholder line; drawing and the position
	 * getters test for it.
	 */
	private static final int PLACEHOLDER_INDEX_TAG = -1;

	/**
	 * Result of the last pagination; 1-based page n is pages.get(n - 1).
	 */
	private ArrayList<MagazinePage> pages;

	private PageData pageData;// 保存的页数据
	private String contentID, chapterName;
	private int halfScreenWidth;
	private boolean hasPrevSet = false, hasNextSet = false;// 是启有没统一设置过标志
	/**
	 * Height of one text line box: the text height plus the line spacing above and below it.
	 */
	private int mLineHeight;// 文本行高
	private int mLineSpacingSize;// 文本行间距
	private AbsTextSelectHandler mTextSelectHandler;// 文本选择

	/**
	 * Offscreen copy of the page, kept only while text is selected and dropped once the selection
	 * ends.
	 */
	private Bitmap mCacheBitmap;
	private Canvas mCacheBitmapCanvas;// 缓存canvas

	public BookReaderView(Context context) {
		super(context);
	}

	public BookReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Does nothing when the flag is unchanged; otherwise stores it and, if asked, repaginates the
	 * current data.
	 */
	public void sethasPrevSet(boolean hasPrevSet, boolean isReLoad) {
		if (hasPrevSet == this.hasPrevSet) {
			return;
		}
		this.hasPrevSet = hasPrevSet;
		if (isReLoad) {
			reLoadData();
		}
	}

	public void sethasNextSet(boolean hasNextSet, boolean isReLoad) {
		if (hasNextSet == this.hasNextSet) {
			return;
		}
		this.hasNextSet = hasNextSet;
		if (isReLoad) {
			reLoadData();
		}
	}

	/**
	 * Half the page width, used as the horizontal centre for the first-page chapter title.
	 */
	@Override
	protected void init() {
		halfScreenWidth = pageWidth / 2;
	}

	/**
	 * Gap inserted between paragraphs, a third of the text height; for example 30 px text gives 10
	 * px.
	 */
	private int getParagraphSpacingSize() {
		return mTextHeight / 3;
	}

	/**
	 * A custom style takes the stored background colour and other styles take their preset colour.
	 * Line spacing is also reread here as a side effect, so later pagination uses the current
	 * preference.
	 */
	@Override
	protected SettingParam getSettingParam() {
		SettingParam settingParam = new SettingParam();
		settingParam.textSize = FontUtil.getFontSize(mContext);
		settingParam.textColor = preferencesUtil.getReadTextColor();
		settingParam.readStyle = preferencesUtil.getReadStyle();
		if (settingParam.readStyle == ReadStyleUtil.READ_STYLE_CUSTOM) {
			settingParam.bgColor = preferencesUtil.getReadBgColor();
		} else {
			settingParam.bgColor = ReadStyleUtil
					.getBackgroudColor(ReadStyleUtil.getStyle(mContext));
		}
		mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
		return settingParam;
	}

	public String getContentID() {
		return this.contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterName() {
		return chapterName;
	}

	/**
	 * Runs on the UI thread and stops any page animation first, so old pages are not drawn while
	 * being replaced.
	 */
	public void setPageData(final PageData data, final boolean isGotoEnd, final int gotoWordPos, final boolean newRead) {
		runInUIThread(new Runnable() {

			public void run() {
				stopAnim();
				// The previous data's resources are released only when a different object arrives;
				// passing the same data again just repaginates it.
				if (pageData != data) {// 如果不是相同的对象
					if (pageData != null) {
						pageData.releaseRes();
					}
					pageData = data;
				}
				// When gotoWordPos falls inside a page, that page becomes current before it is
				// shown; a negative position leaves the current page number unchanged.
				splitPageList(gotoWordPos);
				setPageDataGoto(isGotoEnd, getCurrentPage(), newRead);
			}

		});
	}



	/**
	 * Keeps the reading position: the no-argument split reads the first real word offset of the
	 * current page from the old pages before rebuilding them.
	 */
	@Override
	protected void reLoadData() {
		if (pageData != null) {
			splitPageList();
			setPageDataGoto(false, getCurrentPage(), false);
		}
	}

	/**
	 * Reflows only when the text size changed; a colour or style change repaints with the same
	 * pagination.
	 */
	public void changeDisplay() {
		int newReadStyle = preferencesUtil.getReadStyle();
		int newTextSize = FontUtil.getFontSize(mContext);
		int newTextColor = preferencesUtil.getReadTextColor();
		int newbgColor = preferencesUtil.getReadBgColor();

		int invalidateType = 0;
		if (newReadStyle != readStyle || newTextSize != textSize
				|| newTextColor != textColor || newbgColor != bgColor) {// 如果有修改就更新视图
			invalidateType = 1;
		}
		if (invalidateType == 0) {
			return;
		}
		if (newTextSize != textSize) {// 1.字号有修改
			changeReadStyle(newReadStyle, newbgColor);
			textColor = newTextColor;
			textSize = newTextSize;
			splitPageList();
			// A larger font can leave fewer pages, so the page number is clamped to the new count.
			if(getCurrentPage() > mPageNums){// 当前页大于总页数
				setCurrentPage(mPageNums);
			}
		} else {// 2.sytle 修改
			textColor = newTextColor;
			bgColor = newbgColor;
			changeReadStyle(newReadStyle, newbgColor);
		}
		setPageDataGoto(false, getCurrentPage(), false);
	}

	/**
	 * Repaginates only when the size actually changes, rereading the line spacing first.
	 */
	public void setFontSize(int fontSize) {
		if (fontSize != textSize) {
			textSize = fontSize;
			mLineSpacingSize = FontUtil.getReadLineSpace(getContext());
			reLoadData();
		}
	}

	public void onLineSpacingChange() {
		int newSize = FontUtil.getReadLineSpace(getContext());
		if (newSize != mLineSpacingSize) {
			mLineSpacingSize = newSize;
			reLoadData();
		}
	}

	/**
	 * Succeeds when position lies in [first line start, last line end) of the page, and then makes
	 * pageNum (1-based) current. On the first page the leading placeholder starts at -1, so any
	 * non-negative position below the page's last end matches.
	 */
	private boolean locatePage(Integer position, MagazinePage page,
			int pageNum) {
		if (position < 0) {
			return false;
		}
		if (page.lines != null && !page.lines.isEmpty()) {
			if (page.lines.get(0).startIndex <= position
					&& page.lines.get(page.lines.size() - 1).endIndex > position) {
				setCurrentPage(pageNum);
				return true;
			}
		}
		return false;
	}

	private void splitPageList() {
		splitPageList(getWordPositionByPageNumAndLineNum());
	}

	/**
	 * Lays lines into pages of pageContentHeight greedily; Paint.breakText cuts text into lines of
	 * mLineHeight, and a line that would overflow starts a new page holding only its own height.
	 * indexS is a running offset across all resources. Example: with pageContentHeight 1000,
	 * mLineHeight 40 and six placeholders of mTextHeight 30 (180), twenty text lines fit on page
	 * one (980) and the 21st opens page two.
	 */
	private void splitPageList(int gotoWordPos) {
		if (pageData == null || pageData.resList == null) {
			return;
		}

		// Paint metrics are refreshed first because the line height and every breakText result
		// depend on the current size and typeface.
		ArrayList<MagazinePage> newPages = new ArrayList<MagazinePage>();
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(mTypeface);
		mTextHeight = getTextHeight(textPaint);
		mLineHeight = mTextHeight + mLineSpacingSize * 2;

		// 分页

		MagazinePage page = new MagazinePage();
		// Works on a copy of the resource list.
		ArrayList<ResElement> resList = new ArrayList<ResElement>(
				pageData.resList);

		int resSize = resList.size();
		if (resSize > 0) {
			int pageHeightAll = 0;

			boolean needAddTextSpace = false;// 文本前是否有空白行
			boolean pageLocated = false;// 是否已定位到目标页
			ResElement resElement;// 当前页的当前资源数据
			String type;// 当前数据类型
			MagazineLine line;// 当前行实例
			int indexS = 0, indexE;// 行数据在正文中的开始位置及本行长度
			for (int resIndex = 0; resIndex < resSize; resIndex++) {
				// Placeholders are added only while the first page is still open and holds fewer
				// than six lines, so the first page gets them once.
				if (newPages.size() == 0 && page.lines.size() < CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE) {
					// 首页插入空行以便在第4行绘制标题
					int line_num = CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE;
					for (int i = 0; i < line_num; i++) {
						line = new MagazineLine(PLACEHOLDER_INDEX_TAG,
								PLACEHOLDER_INDEX_TAG,
								PLACEHOLDER_INDEX_TAG);
						page.lines.add(line);
						pageHeightAll += mTextHeight;
					}
				}
				resElement = resList.get(resIndex);
				type = resElement.getTag();
				if (type.equals("text")) {// 文本(其中有段落续接、跨越页情况)
					String str = ((TextElement) resElement).getText();
					// Empty text adds neither a line nor a paragraph gap.
					if (TextUtils.isEmpty(str)) {
						continue;
					}

					if (needAddTextSpace) {
						pageHeightAll += getParagraphSpacingSize();
						needAddTextSpace = false;
					}

					int lineWidth = textWidth;
					int strLen = str.length();
					int strPos = 0;// 当前文本中的位置
					while (strPos < strLen) {
						// breakText counts how many characters from strPos fit in the text width,
						// and the next line starts right after them.
						indexE = textPaint.breakText(str.substring(strPos),
								true, lineWidth, null);
						strPos += indexE;
						line = new MagazineLine(resIndex, indexS, indexS + indexE);
						pageHeightAll += mLineHeight;
						if (pageHeightAll > pageContentHeight) {// 下页
							pageHeightAll = mLineHeight;
							newPages.add(page);

							// Only the first page found to contain the target position becomes
							// current; later pages are not tested.
							if (!pageLocated){
								pageLocated = locatePage(gotoWordPos, page, newPages.size());
							}

							page = new MagazinePage();
						}
						page.lines.add(line);
						indexS += indexE;
					}

					// The paragraph gap before the next text is added only if at least one more
					// line still fits on this page.
					if (pageHeightAll + mLineHeight <= pageContentHeight) {
						needAddTextSpace = true;
					}
				} else if (type.equals("image")) {// 如果是图片
					if (needAddTextSpace) {
						needAddTextSpace = false;
					}
					int imgH = ((ImageElement) resElement).getHeight();
					// An image that does not fit takes a page of its own when the page is empty.
					// Otherwise it closes the current page and starts a new one, with its height
					// capped at the page height.
					if (pageHeightAll + imgH > pageContentHeight) {
						// In this branch the line is added and the page closed at once, and indexS
						// is not advanced.
						if (pageHeightAll == 0) {// 图片独占页
							line = new MagazineLine(resIndex, indexS, indexS + 1);
							page.lines.add(line);
							newPages.add(page);

							if (!pageLocated){
								pageLocated = locatePage(gotoWordPos, page, newPages.size());
							}

							page = new MagazinePage();
							pageHeightAll = 0;
							continue;
						} else {// new Page
							if (imgH > pageContentHeight) {
								imgH = pageContentHeight;
							}
							newPages.add(page);

							if (!pageLocated){
								pageLocated = locatePage(gotoWordPos, page, newPages.size());
							}

							page = new MagazinePage();
							pageHeightAll = 0;
						}
					}
					line = new MagazineLine(resIndex, indexS, indexS + 1);
					page.lines.add(line);
					// An image reserves its height plus one text height below it, the same amount
					// drawPageContent advances after drawing it.
					pageHeightAll += imgH + mTextHeight;
					indexS += 1;
				}
			}

			// A final page with content is kept; if nothing was laid out since the last break it
			// is dropped.
			if (pageHeightAll != 0) {
				newPages.add(page);

				if (!pageLocated){
					pageLocated = locatePage(gotoWordPos, page, newPages.size());
				}
			}
		}

		// The old list is cleared before being replaced, so any caller still holding it sees it
		// empty.
		mPageNums = newPages.size();
		if (pages != null) {
			pages.clear();
		}
		pages = newPages;
	}

	@Override
	protected void drawPageContent(Canvas mCanvas, int mPageCurNo) {
		drawPageContent(mCanvas, mPageCurNo, null);
	}

	/**
	 * mPageCurNo is 1-based on entry; lines are drawn top to bottom, advancing baseY by the same
	 * heights splitPageList counted. mCacheBitmap is non-null only when called from onDraw during
	 * a selection, and it is passed on to the selection handler.
	 */
	private void drawPageContent(Canvas mCanvas, int mPageCurNo, Bitmap mCacheBitmap) {
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(chapterNameTextSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);

		int baseY = 0;
		int needTitleSpace = 0;
		baseY = mTextHeight + pageHeaderHeight;
		needTitleSpace = (pageHeaderHeight - PADDING_TOP);
		
		if (mPageCurNo != 1) {
			// 书籍标题
			mCanvas.drawText(
						dealBookTitle(textPaint, chapterName),
						PADDING_LEFT,
						needTitleSpace, textPaint);
		}


		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		int pageNoBaseY = pageHeight - PADDING_LEFT - fm.bottom;
		// 绘制页头和页脚

		DecimalFormat df = new DecimalFormat("#.00");
		// Progress is the page number over the page count, shown with two decimals; page 1 of 3
		// gives 33.333…, shown as "33.33%". The x position estimates the string width from the
		// text size instead of measuring it.
		String percent = (new StringBuilder()).append(df.format(mPageCurNo * 100.0f / mPageNums)).append("%").toString();

		textPaint.setTextSize(ScreenUtil.sp2px(12));
		textPaint.setTextAlign(Paint.Align.LEFT);
		mCanvas.drawText(percent, ScreenUtil.screenWidth - (textPaint
				.getTextSize() * (percent.length()) / 1.3f), pageNoBaseY,
				textPaint);
		
		textPaint.setTextSize(textSize);

		if (mPageCurNo > 0) {
			mPageCurNo -= 1;
		}
		// Converted to 0-based above; a page outside the last pagination gets only the header and
		// footer.
		if (pages == null || mPageCurNo > this.mPageNums - 1) {
			return;
		}
		// 绘画正文
		MagazinePage magazinePage = null;
		ArrayList<ResElement> resList = pageData.resList;
		
		magazinePage = pages.get(mPageCurNo);
		String pageContent = pageData.content.toString();// 文本text
		MagazineLine line;
		ResElement resElement;
		String type;
		boolean preTextHasContent = false;
		// 文本选择前回调
		mTextSelectHandler.preDrawSelectText(textPaint,
				mPageCurNo);

		// mTextSelectHandler is called here without a null check, so setTextSelectHandler must run
		// before any page is drawn.
		for (int i = 0, size = magazinePage.lines.size(); i < size; i++) {
			line = magazinePage.lines.get(i);
			if (line.resid != -1) {
				resElement = resList.get(line.resid);
				type = resElement.getTag();
				if (type.equals("text")) {
					TextElement strES = (TextElement) resElement;
					String str = strES.getText();

					if (TextUtils.isEmpty(str)) {
						continue;
					}
					// A paragraph gap precedes a text line when the previous text line ended its
					// resource.
					if (preTextHasContent) {
						baseY += getParagraphSpacingSize();
						preTextHasContent = false;
					}

					baseY += drawText(mCanvas, pageContent,
							strES, baseY, PADDING_LEFT, line, textWidth);

					if (resElement.getEndIndex() == line.endIndex) {
						preTextHasContent = true;
					}
				} else if (type.equals("image")) {
					if (preTextHasContent) {
						preTextHasContent = false;
					}
					baseY += drawImg(mCanvas,
							(ImageElement) resElement, baseY) + mTextHeight;
				}
			} else {//占位的空行
				// The chapter title is drawn while passing the fifth placeholder of the first
				// page, one text height above baseY. That puts it at pageHeaderHeight + 4 ×
				// mTextHeight from the top.
				if(mPageCurNo == 0 && CHAPTER_TITLE_PLACEHOLDER_LINE_SIZE-2 == i){
					// 绘画章节，书籍名称
					float setTitleY = baseY - mTextHeight;
					int leftWidth = pageWidth - PADDING_LEFT - PADDING_RIGHT;
					TextDrawUtil.drawBookTitleForFirstPageOfChapter(mCanvas, chapterName, halfScreenWidth,
							setTitleY, textPaint, leftWidth, pageWidth, mTextHeight);
				}

				baseY += mTextHeight;
			}
		}
		// 文本选择后回调
		mTextSelectHandler.postDrawSelectText(mCanvas, textPaint, mCacheBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While a selection is shown, animation stops and the page is painted each frame into an
		// RGB_565 bitmap of page size. The bitmap is created once, reused, and then copied to the
		// screen.
		if (mTextSelectHandler != null ? mTextSelectHandler.isSelect() : false) {// 看是否选中
			stopAnim();
			if (mCacheBitmap == null) {
				mCacheBitmap = Bitmap.createBitmap(pageWidth, pageHeight,
						Bitmap.Config.RGB_565);
				mCacheBitmapCanvas = new Canvas(mCacheBitmap);
			}
			mCacheBitmapCanvas.drawColor(bgColor);
			drawPageContent(mCacheBitmapCanvas, getCurrentPage(), mCacheBitmap);
			canvas.drawBitmap(mCacheBitmap, 0, 0, null);
		} else {
			mCacheBitmap = null;
			mCacheBitmapCanvas = null;
			super.onDraw(canvas);
		}
	}

	/**
	 * The selection handler receives the line's end as an inclusive index. The baseline moves down
	 * by one line spacing so the text sits centred in its box, and the returned height equals the
	 * mLineHeight used in pagination.
	 */
	private int drawText(Canvas mCanvas, String content, TextElement strES,
			int baseY, int baseX, MagazineLine line, int lineWidth) {
		baseY = baseY + mLineSpacingSize;

		// 文本选择的绘制
		mTextSelectHandler.drawSelectText(mCanvas, content,
				line.startIndex, line.endIndex - 1, baseX, baseY, textPaint,
				lineWidth, this);
		return (mTextHeight + mLineSpacingSize * 2);
	}

	/**
	 * Returns the vertical space used, or 0 when there is no bitmap source or the declared size is
	 * zero. A missing or recycled bitmap is looked up in the online image cache by URL, and a hit
	 * is stored on the element. On a miss a loading icon is drawn but not stored, so later draws
	 * try the cache again.
	 */
	private int drawImg(Canvas mCanvas, ImageElement imageElement, int baseY) {
		if (imageElement == null) {
			return 0;
		}
		Bitmap mImg = imageElement.getImg();
		if ((mImg == null) || mImg.isRecycled()) {
			if (!TextUtils.isEmpty(imageElement.getImgUrl())) {
				mImg = OnlineReadUtil.getCacheReadImage(contentID,
						imageElement.getImgUrl());
				if (mImg == null) {
					mImg = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_pdf_image_loading);
				} else {
					imageElement.setImg(mImg);
				}
			} else
				return 0;
		}
		int defaultW, defaultH, srcW, srcH, contentH, contentW;
		defaultW = imageElement.getWidth();
		defaultH = imageElement.getHeight();
		if (defaultW == 0 || defaultH == 0)
			return 0;

		srcW = mImg.getWidth();
		srcH = mImg.getHeight();
		// Small bitmaps are shown at double size when twice their width still fits the page width.
		if (srcW * 2 <= pageWidth) {
			srcW = srcW * 2;
			srcH = srcH * 2;
		}

		// Height left from baseY to the bottom of the content area.
		contentH = pageContentHeight + pageHeaderHeight - baseY;
		contentW = pageWidth;
		RectF r = new RectF();
		// Fits the declared box into the available area, scaling by whichever side overflows more
		// in proportion. Example: 800×600 in a 400×500 area has a width overflow of 400×600/800 =
		// 300 in height terms, more than the height overflow of 100, so the box becomes 400×300.
		if (defaultW > contentW || defaultH > contentH) {// 超出边界
			if ((defaultW - contentW) * defaultH / defaultW > defaultH
					- contentH) {
				defaultH = defaultH * contentW / defaultW;
				defaultW = contentW;
			} else {
				defaultW = defaultW * contentH / defaultH;
				defaultH = contentH;
			}
		}
		// Then fits the bitmap into that box by comparing raw pixel overflow; for example 500×250
		// in a 400×300 box gives 100 > −50, so the bitmap becomes 400×200.
		if (srcW > defaultW || srcH > defaultH) {// 超出边界，等比例缩小
			if (srcW - defaultW > srcH - defaultH) {
				srcH = srcH * defaultW / srcW;
				srcW = defaultW;
			} else {
				srcW = srcW * defaultH / srcH;
				srcH = defaultH;
			}
		}
		// 计算起始位置（按原始高度垂直居中）
		int offset = (imageElement.getHeight() - srcH) >> 1;
		// The offset centres the bitmap vertically within the element's original declared height
		// and is never negative; the bitmap is also centred horizontally on the page.
		offset = offset < 0 ? 0 : offset;
		int baseX = 0;// 默认起始位置
		mCanvas.save();
		baseX = (pageWidth - srcW) >> 1;
		baseX = baseX < 0 ? 0 : baseX;
		baseY = baseY + offset;

		Rect m = new Rect(0, 0, mImg.getWidth(), mImg.getHeight());
		r.set(baseX, baseY, baseX + srcW, baseY + srcH);
		// 图片不能跨页大情况
		mCanvas.drawBitmap(mImg, m, r, imgPaint);
		mCanvas.restore();
		// The caller advances by the fitted box height, not by the bitmap's drawn height.
		return defaultH;
	}

	/**
	 * Frees the data's resources and empties the page list, while both fields stay set.
	 */
	@Override
	protected void release() {
		if (pageData != null) {
			pageData.releaseRes();
		}
		if (pages != null) {
			pages.clear();
		}
	}

	/**
	 * 根据页码获取正文位置
	 */
	public int getWordPositionByPageNumAndLineNum() {
		// Returns the start offset of the current page's first real line. It falls back to 1 when
		// there are no pages, the page is out of range, its lines are null, or it holds only
		// placeholders.
		if (pages == null) {
			return 1;
		}
		int paragraph = 1;
		if (pages.isEmpty()) {
			return paragraph;
		}
		final int pageNo = getCurrentPage() - 1;
		if (pageNo < 0 || pageNo >= pages.size()) {
			return paragraph;
		}

		MagazinePage page = pages.get(pageNo);
		if (page.lines == null) {
			return paragraph;
		}

		for (int l = 0; l < page.lines.size(); l++) {
			final MagazineLine line = page.lines.get(l);
			if (line.startIndex >= 0) {
				return line.startIndex;
			}
		}
		return paragraph;
	}

	public StringBuilder getContentText() {
		if(pageData != null){
			return pageData.content;
		}
		return null;
	}

	/**
	 * Works like the method above but from the bottom: it returns the end offset (exclusive) of
	 * the last real line on the current page, with 1 as fallback.
	 */
	public int getWordLastPositionByPageNumAndLineNum() {
		if (pages == null) {
			return 1;
		}
		int paragraph = 1;
		if (pages.isEmpty()) {
			return paragraph;
		}
		final int pageNo = getCurrentPage() - 1;
		if (pageNo < 0 || pageNo >= pages.size()) {
			return paragraph;
		}
		MagazinePage page = pages.get(pageNo);
		if (page.lines == null) {
			return paragraph;
		}

		for (int l = page.lines.size() - 1; l >= 0; l--) {
			final MagazineLine line = page.lines.get(l);
			if (line.endIndex >= 0) {
				return line.endIndex;
			}
		}
		return paragraph;
	}

	/**
	 * Start offset of the current page's first line, with a placeholder's -1 clamped to 0; returns
	 * -1 when there is no such page or line.
	 */
	public int getCurrentPageStartPos() {
		if (pages == null) {
			return -1;
		}

		if (pages.isEmpty()) {
			return -1;
		}
		final int pageNo = getCurrentPage() - 1;
		if (pageNo < 0 || pageNo >= pages.size()) {
			return -1;
		}
		MagazinePage page = pages.get(pageNo);
		if (page.lines == null || page.lines.size() <= 0) {
			return -1;
		}

		int start = page.lines.get(0).startIndex;
		if (start < 0) {
			start = 0;
		}
		return start;
	}

	/**
	 * Text of the first real line on the current page, cut from pageData.content by that line's
	 * offsets.
	 */
	public String getCurLineString() {
		if (pages == null || pages.isEmpty()) {
			return "";
		}
		int pageNo = getCurrentPage() - 1;
		if (pageNo < 0 || pageNo >= pages.size()) {
			return "";
		}
		// If every line is a placeholder, ml stays on the last one with index -1, and an empty
		// string is returned.
		MagazineLine ml = null;
		MagazinePage page = pages.get(pageNo);
		if (page.lines != null) {
			for (int l = 0; l < page.lines.size(); l++) {
				ml = page.lines.get(l);
				if (ml.startIndex >= 0) {
					break;
				}
			}
		}
		if (ml != null && ml.startIndex >= 0) {
			return pageData.content.substring(ml.startIndex, ml.endIndex);
		}
		return "";
	}

	/**
	 * The informer lets the handler repaginate, read the content and redraw. It reports the
	 * current page 0-based, matching the index passed to preDrawSelectText, and postInvalidate
	 * lets it invalidate from any thread.
	 */
	public void setTextSelectHandler(AbsTextSelectHandler mTextSelectHandler) {
		this.mTextSelectHandler = mTextSelectHandler;
		this.mTextSelectHandler
				.setViewInformer(new AbsTextSelectHandler.IViewInformer() {

					public void reLoadView() {
						reLoadData();
					}

					public int getCurrentPage() {
						return BookReaderView.this.getCurrentPage() - 1;
					}

					public StringBuilder getData() {
						return getContentText();
					}

					public void onInvalidate() {
						BookReaderView.this.postInvalidate();
					}

					public void reDrawPage() {
						clearCache();
					}
				});
	}

	public void drawTextContent(Canvas canvas, String content, int startIndex,
			int endIndex, int baseX, int baseY, Paint mTextPaint,
			HashMap<Integer, RectF> mRectTable) {
		TextDrawUtil.drawText(canvas, content, startIndex, endIndex, baseX,
				baseY, mTextPaint, mRectTable);
	}

	/**
	 * The row rectangle from TextDrawUtil is extended to the full line width by
	 * fillRemainingWidth.
	 */
	public TextDrawUtil.TextRowRect computeTextRect(String pageContent, int startIndex,
			int endIndex, int baseX, int baseY, Paint mTextPaint, int lineWidth) {
		TextDrawUtil.TextRowRect trr = TextDrawUtil.getTextRowRect(pageContent, startIndex,
				endIndex, baseX, baseY, mTextPaint);
		TextDrawUtil.fillRemainingWidth(pageContent, startIndex, endIndex,
				baseX, baseY, lineWidth, trr);
		return trr;
	}

	/**
	 * Returns the 1-based page whose lines contain the offset, with both ends inclusive. Every
	 * page is scanned and the last match wins, so an offset such as 500 that is both one page's
	 * last end and the next page's first start maps to the later page. It returns -2 below the
	 * range, -3 above it, and -1 when there are no pages or nothing matched. minIndex starts at -1
	 * and is lowered only by a smaller start.
	 */
	@Override
	public int findPageIndexByWordPosition(int worsPosition) {
		if (pages != null && pages.size() > 0) {
			int currentPage = 0;
			int foundPageIndex = -1;
			int minIndex = -1, maxIndex = -1;
			for (MagazinePage mp : pages) {
				currentPage++;
				if (mp.lines != null && mp.lines.size() > 0) {
					for (MagazineLine ml : mp.lines) {
						if (ml.startIndex < minIndex) {
							minIndex = ml.startIndex;
						}
						if (ml.endIndex > maxIndex) {
							maxIndex = ml.endIndex;
						}
						if (worsPosition <= ml.endIndex
								&& worsPosition >= ml.startIndex) {
							foundPageIndex = currentPage;
						}
					}
				}
			}

			if (foundPageIndex == -1) {// 超出限制
				if (worsPosition < minIndex) {
					return -2;
				} else if (worsPosition > maxIndex) {
					return -3;
				}
			}
			return foundPageIndex;
		}
		return -1;
	}

	@Override
	public boolean preferPictureCache() {
		return false;
	}

}
