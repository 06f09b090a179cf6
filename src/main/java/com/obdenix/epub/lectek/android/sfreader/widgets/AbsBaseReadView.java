/*
 * Abstract Android view that lays out and draws book pages, hands page-turn animation to a
 * PageAnimController, and serves as that controller's PageCarver callback. Subclasses supply
 * settings, page data and per-page drawing through drawPageContent. The base class records pages
 * into two alternating IPagePicture slots and replays them in onDraw. Page state rests on
 * mCurrentPageIndex, the shown page, and mRequestPageIndex, the page being turned to:
 * requestPrePage and requestNextPage set the request, and onStopAnim commits it or rolls it back.
 * Geometry is computed once in onSizeChanged and again in setBounds, and chapter and page
 * callbacks from setPageStart run on the main thread through runInUIThread.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mellalix.readsdk.utils.ScreenUtil;
import com.obdenix.epub.lectek.android.sfreader.util.DimensionsUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.AbsHorGestureAnimController;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.AutoAnimController;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.IPagePicture;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.PageAnimController;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.PageBitmapPicture;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.PagePicture;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.TextDrawUtil;
import com.obdenix.epub.tyread.sfreader.font.FontDB;
import com.obdenix.epub.tyread.sfreader.font.FontManager;

public abstract class AbsBaseReadView extends View implements PageAnimController.PageCarver {
    /**
     * Sentinel meaning no real page. initVar starts both indices at this value, drawBookCover
     * draws only while the current index still holds it, and drawPage maps it to the recorded
     * mCurrentPage or to the current index.
     */
    public static final int OLD_PAGE_INDEX = -1;
    private static final String TAG = "AbsBaseReadView";
    protected Context mContext;

	protected String fontPath;

	protected Typeface mTypeface;

	/**
	 * Passing the same instance does nothing. A new face clears TextDrawUtil's char-width cache
	 * before reLoadData, which is empty here and left to subclasses.
	 */
	public void setFontTypeface(Typeface typeface){
		if(mTypeface != typeface){
			mTypeface = typeface;
			TextDrawUtil.clearCharWidth();
			reLoadData();
		}
	}

    private int halfScreenWidth;
    protected int halfScreenHeight;

    protected int textSize;
    protected int textColor;
    protected int bgColor;

	protected static int PADDING_LEFT = 20;
	protected static int PADDING_RIGHT = 10;
	protected static int PADDING_TOP = 10;

    protected int FONT_SIZE_FRAME = 18;

    private float density;

    protected int readStyle;

    protected Bitmap bookCoverBitmap;

    protected String bookName;
    protected String author;

    protected int bookNameTextSize;
    protected int bookNameTextPosition;

    protected int chapterNameTextSize;
    protected int bookAuthorTextSize;

	/**
	 * Despite the comment, these hold the size passed to inItAnim, which is the measured view size
	 * or the one given to setBounds. measureWidth and measureHeight fall back to them.
	 */
	protected int mWidth, mHeight;//屏幕宽高

	protected int pageHeight;
	protected int pageWidth;
	protected int textWidth;
	protected int pageHeaderHeight;
	protected int pageFooterHeight;
	protected int pageContentHeight;

	/**
	 * Set to 2 when the view is wider than tall, otherwise 1. gotoPage uses it to make two-page
	 * spreads start on odd pages.
	 */
	private int displayPageNum;//一页显示的页数

    protected Paint textPaint;

	protected int mTextHeight;

	/**
	 * 1-based index of the shown page, with valid pages running 1..mPageNums. It holds
	 * OLD_PAGE_INDEX until a page is set.
	 */
	protected int mCurrentPageIndex;
	protected int mPageNums;

	protected boolean isTurning; // 是否正在播放动画

	protected TurnChapterListener mTurnChapterListener;

    protected Paint imgPaint;

    /*动画相关设置*/
    private SettingParam settingParam;
    /**
     * Last type given to setAnimType. onDraw switches from type 0 to type 1 when drawing throws
     * UnsupportedOperationException.
     */
    private int mAnimType = 0;
    protected PageChangedListener mPageChangedListener;
    /**
     * Set after the first onSizeChanged runs initRes. setBounds reloads data only once this is
     * true.
     */
    private boolean hadInit;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     * runInUIThread and setKeepScreenOnRunUIThread post to it.
     */
    private Handler mHandler = new Handler();

    public AbsBaseReadView(Context context) {
        super(context);
        initVar();
    }

    public AbsBaseReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVar();
    }

    public AbsBaseReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVar();
    }

    /**
     * 第一优先使用占位缓存，根据index缓存，请尽量缓存占位缓存，防止内存超标
     */
    private IPagePicture[] mCache = new IPagePicture[2];
    /**
     * Flips on every getPagePictureFromCache call, so two consecutive recordings, such as the
     * current and requested page during a turn, land in different slots.
     */
    private boolean mUsePrimaryCache;

    /**
     * Runs from every constructor, so an overriding getSettingParam executes during super
     * construction, before the subclass's own field initialisers. A null result falls back to
     * SettingParam defaults.
     */
    protected void initVar() {
    	mContext = getContext();
    	settingParam = getSettingParam();
    	if (settingParam == null) {
    		settingParam = new SettingParam();
    	}
        FONT_SIZE_FRAME = settingParam.font_size_frame;
        textSize = settingParam.textSize;

    	this.fontPath = settingParam.fontPath;
		if(!TextUtils.isEmpty(this.fontPath)){
			// A font file that fails to load is reported to FontManager through its record, and
			// mTypeface keeps its previous value.
			try{
				mTypeface = Typeface.createFromFile(this.fontPath);
			}catch(Exception e){
				e.printStackTrace();
				FontDB.FontRecord record = FontManager.getInstance().findFontRecordByPath(this.fontPath);
				FontManager.getInstance().onLoadFontError(record);
			}

		}
        textColor = settingParam.textColor;
        bgColor = settingParam.bgColor;
        readStyle = settingParam.readStyle;
        setBackgroundColor(bgColor);
        imgPaint = new Paint();
        // Both indices start at OLD_PAGE_INDEX so a cover can be recorded before any real page is
        // set.
        mCurrentPageIndex = -1;
        mRequestPageIndex = -1;
    }

    /**
     * Runs once, from the first onSizeChanged. It sets the parent's side margins for the current
     * orientation, computes page geometry from the measured size, lets the subclass init, and
     * schedules a redraw. The parent must be a View, and LayoutParams of any other type are
     * reapplied unchanged.
     */
    private void initRes() {
        View updateView = (View) getParent();
        ViewGroup.LayoutParams p = updateView.getLayoutParams();
        if (p instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) p;
            // Landscape gets fixed 27-pixel side margins and portrait gets none.
            // onConfigurationChanged repeats the same rule.
            int or = getContext().getResources().getConfiguration().orientation;
            if (or == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.leftMargin = 27;
                layoutParams.rightMargin = 27;
            } else {
            	layoutParams.leftMargin = 0;
            	layoutParams.rightMargin = 0;
            }
        } else if (p instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) p;
            int or = getContext().getResources().getConfiguration().orientation;
            if (or == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.leftMargin = 27;
                layoutParams.rightMargin = 27;
            } else {
            	layoutParams.leftMargin = 0;
            	layoutParams.rightMargin = 0;
            }
        }
        updateView.setLayoutParams(p);

        inItAnim(getMeasuredWidth(), getMeasuredHeight());
        this.init();
        this.postInvalidate();
    }

	/**
	 * 初始化动画
	 */
	private void inItAnim(int width, int height) {
		// Derives all page geometry from the given size. Example: 1080x1920 at density 3 gives a
		// header and footer of 132 each, pageContentHeight 1656, a single page 1080 wide and
		// textWidth 1080 - 40 = 1040. 2400x1080 gives two pages, each 1200 wide.
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// 获取屏幕分辨率
		this.mWidth = width;
		this.mHeight = height;
		getResolution(width, height);
		// 计算屏幕的宽和高的中间位置
		this.density = dm.density;
		this.halfScreenWidth = this.mWidth>>1;
        this.halfScreenHeight = this.mHeight>>1;

		this.pageHeaderHeight = (int) (this.density * 44.0F);

		this.pageFooterHeight = (int) (this.density * 44.0F);

		pageContentHeight = this.mHeight - this.pageHeaderHeight - this.pageFooterHeight;

		// A square size counts as single-page.
		if (this.mWidth > this.mHeight) {
            displayPageNum = 2;
            pageWidth = this.halfScreenWidth;
        } else {
            displayPageNum = 1;
            pageWidth = this.mWidth;
	        // In single-page mode halfScreenWidth is overwritten with the full width, so it is not
	        // a half there.
	        halfScreenWidth = this.mWidth;
		}
        this.pageHeight = this.mHeight;
		// PADDING_LEFT is subtracted for both sides, and PADDING_RIGHT plays no part in textWidth.
		textWidth = (pageWidth - (PADDING_LEFT<<1));
	}

	private PageAnimController mPageAnimController;

	public int getContentPaddingLeft() {
		return PADDING_LEFT;
	}

	public int getContentPaddingRight() {
		return PADDING_RIGHT;
	}

	/**
	 * Recomputes geometry only when the size actually changes. A horizontal-gesture controller is
	 * told the new size, and subclass data reloads only after initial layout has run.
	 */
	public void setBounds(int width, int height) {
		if(mWidth!=width||this.mHeight!=height){
	    	inItAnim(width, height);
			if(mPageAnimController instanceof AbsHorGestureAnimController){
				((AbsHorGestureAnimController) mPageAnimController).onSizeChanged(this);
			}
			if (hadInit) {
				reLoadData();
			}
		}
	}

	/**
	 * Jumps to a page with no animation, setting the current and requested index together, and
	 * invalidates from any thread.
	 */
	public void setCurrentPage(int index) {
		final int curPageIndex = index;
		mCurrentPageIndex = index;
		mRequestPageIndex = mCurrentPageIndex;
		runInUIThread(()->{
		    if(mTurnChapterListener != null && mCurrentPageIndex != curPageIndex) {
                mTurnChapterListener.onCurrentPageChange(curPageIndex, mPageNums);
            }
		});
		this.postInvalidate();
	}

	/**
	 * gotoLast targets mPageNums. Otherwise curIndex is clamped into 1..mPageNums: with 10 pages,
	 * 0 becomes 1 and 15 becomes 10. With mPageNums 0 the target is 0, which setPageStart treats
	 * as before page 1, so it asks for the previous chapter.
	 */
	protected void setPageDataGoto(boolean gotoLast, int curIndex, boolean isAnim) {
        if (gotoLast) { // 跳到最后一页
            setPageStart(false, mPageNums, isAnim);
        } else {
            if (curIndex < 1) {
                curIndex = 1;
            }
            setPageStart(true, curIndex > mPageNums ? mPageNums : curIndex, isAnim);
        }
	}

    /**
     * Runs inline on the main thread and otherwise posts to mHandler. Callers on other threads
     * must not assume the work is done when this returns.
     */
    protected void runInUIThread(Runnable runnable) {
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            runnable.run();
        }else{
            mHandler.post(runnable);
        }
    }

	/**
	 * 跳转页
	 * @param isPrePage
	 * @param pageIndex
     * @param gotoAnim 是否动画跳转
	 */
	private void setPageStart(boolean isPrePage, int pageIndex, boolean gotoAnim) {
		// Targets below 1 or above mPageNums go to the chapter listener instead of changing page.
		// An in-range jump without animation, and not under the auto controller, sets both indices
		// and drops both pictures. Any other jump sets the request and animates from
		// OLD_PAGE_INDEX to the target, passing isPrePage to startAnim.
		final int pageStart = pageIndex;
		runInUIThread(() ->{
			if (pageStart < 1) {
				if (mTurnChapterListener != null) {
					mTurnChapterListener.preChapter();
				}
			} else if (pageStart > mPageNums) {
				if (mTurnChapterListener != null) {
					mTurnChapterListener.nextChapter();
				}
			} else if (!gotoAnim && !(mPageAnimController instanceof AutoAnimController)) {
				mCurrentPageIndex = pageStart;
				mRequestPageIndex = mCurrentPageIndex;
				// Nulling both pictures makes drawPage re-record the new page on the next draw.
				mRequestPage = mCurrentPage = null;
				invalidate();
			} else {
				mCurrentPageIndex = pageStart;

				mRequestPageIndex = mCurrentPageIndex;
				mRequestPage = null;

				// mCurrentPage is kept, so drawPage(OLD_PAGE_INDEX) can still replay the old page
				// as the animation's starting image.
				mPageAnimController.startAnim(OLD_PAGE_INDEX, pageStart, isPrePage, this);
			}
			
		} );
	}

	public void stopAnim() {
		mPageAnimController.stopAnim(this);
	}

	/**
	 * Clamps to 1..mPageNums, moves an even target back one page in two-page mode, stops any
	 * running animation, and animates only when the target differs from the current page. Example:
	 * two-page mode with 9 pages turns a request for 12 into 9 and a request for 6 into 5. The
	 * adjusted index is returned even when nothing moves.
	 */
	public int gotoPage(int pageStart) {
		if (pageStart <= 0) {
			pageStart = 1;
		}
		if (pageStart > mPageNums) {
			pageStart = mPageNums;
		}
        if (pageStart % 2 == 0 && displayPageNum == 2 && pageStart > 1) {
            //双页模式时，如果是偶数，则强制转换为单数
            pageStart--;
        }

        stopAnim();

		// An offset of zero means the page is already shown, so no animation or listener call
		// follows.
		int offset = pageStart - mCurrentPageIndex;
		if (offset > 0) {
			setPageStart(true, pageStart, true);
		} else if (offset < 0) {
			setPageStart(false, pageStart, true);
		}
		return pageStart;
	}

	/**
	 * 获取文章页数
	 * @return 页数
	 */
	public int getPageNums() {
		return mPageNums;
	}

    public void setPageNums(int nums) {
        this.mPageNums = nums;
    }


	public int getReadStyle() {
		return readStyle;
	}

	/**
	 * Marks both slot pictures with OLD_PAGE_INDEX and forgets them without destroying them.
	 * mCurrentPage or mRequestPage may still reference those objects, and the next
	 * getPagePictureFromCache call creates fresh slots.
	 */
	public void resetCache() {
        if ( mCache[0] != null) {
            mCache[0].setIndex(OLD_PAGE_INDEX);
            mCache[0] = null;
        }
        if ( mCache[1] != null) {
            mCache[1].setIndex(OLD_PAGE_INDEX);
            mCache[1] = null;
        }
    }

	/**
	 * Destroys and forgets every held picture, so the next draw records again from
	 * drawPageContent. releaseRes calls it.
	 */
	public void clearCache() {
        if ( mCurrentPage != null) {
            mCurrentPage.destroy();
            mCurrentPage = null;
        }
        if ( mRequestPage != null) {
            mRequestPage.destroy();
            mRequestPage = null;
        }
        if (mCache != null) {
			if (mCache[0] != null) {
				mCache[0].destroy();
				mCache[0] = null;
			}
			if (mCache[1] != null) {
				mCache[1].destroy();
				mCache[1] = null;
			}
        }
    }

	/**
	 * The custom style is reapplied even when unchanged, so a new custom colour takes effect. Only
	 * that style uses bgcolor, and every other style asks the subclass for its colour.
	 */
	protected void changeReadStyle(int readStyle, int bgcolor) {
		int lastStyle = this.readStyle;
		// 100 为自定义颜色背景
		if (readStyle != lastStyle || lastStyle == ReadStyleUtil.READ_STYLE_CUSTOM) {
			this.readStyle = readStyle;
			System.gc();
			if(readStyle == ReadStyleUtil.READ_STYLE_CUSTOM) {
				this.bgColor = bgcolor;
			}else{
				this.bgColor = this.getStyleBackgroundColor(readStyle);
			}

			setBackgroundColor(this.bgColor);
		}
	}

	/**
	 * 修改字体大小
	 * @param size
	 */

	public void setTextSize(int size) {
		// textPaint is never created in this class, so a subclass must set it up first. The method
		// recomputes mTextHeight but does not call reLoadData.
		textSize = size;
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		mTextHeight = getTextHeight(textPaint);
		this.postInvalidate();
	}

	/**
	 * 修改背景颜色
	 * @param color
	 */
	public void setBGColor(int color) {
		// Stores the colour and re-jumps to the current page without animation, which drops the
		// recorded pictures outside auto mode. setBackgroundColor is not called. While the current
		// index is still OLD_PAGE_INDEX, the clamp makes this a jump to page 1.
		bgColor = color;
		this.setPageDataGoto(false, mCurrentPageIndex, false);
	}

	public void setTextColor(int color) {
		textColor = color;
		textPaint.setColor(textColor);
		this.setPageDataGoto(false, mCurrentPageIndex, false);
	}

	public void setTurnChapterListener(TurnChapterListener eventListener) {
		mTurnChapterListener = eventListener;
	}

	public void setPageChangedListener(PageChangedListener changeListener) {
			this.mPageChangedListener = changeListener;

	}

	/**
	 * Uses the full top-to-bottom extent of the font metrics. Example: top -30 and bottom 8 give
	 * 38.
	 */
	protected int getTextHeight(Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.bottom - fm.top;
	}

	/**
	 * Records the current page again into a fresh cache slot, but only when a current picture
	 * exists and a page index is set. Otherwise it only invalidates.
	 */
	public void flashCurrentPage() {
        runInUIThread(()->{
            if(mCurrentPage != null && mCurrentPageIndex != -1){
                mCurrentPage = createPagePicture(mCurrentPageIndex);
                Canvas c = mCurrentPage.beginRecording(pageWidth, pageHeight);
                drawPageContent(c, mCurrentPageIndex);
            }
            invalidate();
        });
	}

    /**
     * Empty by default. setFontTypeface, and setBounds after initial layout, call it after a
     * change.
     */
    protected void reLoadData() {
    }


	protected abstract void init();

	protected abstract void release();

	/**
	 * Called at the start of inItAnim with the new size, after mWidth and mHeight are set but
	 * before density and page sizes are updated.
	 */
	protected abstract void getResolution(int width, int height);

	/**
	 * Draws page pageIndex, in 1..mPageNums, onto either a recording canvas from an IPagePicture
	 * or the view's own canvas.
	 */
	protected abstract void drawPageContent(Canvas canvas, int pageIndex);

	protected abstract int getStyleBackground(int mReadStyle);

	protected abstract int getStyleBackgroundColor(int mReadStyle);

	protected abstract int getCoverBitmapRes();

	protected abstract boolean checkStyleIsColor(int readStyle);

	protected abstract SettingParam getSettingParam();

	/**
	 * An inner, non-static class, so each instance needs an enclosing view. initVar copies its
	 * fields and uses these defaults when getSettingParam returns null.
	 */
	public class SettingParam {

		public int readStyle = 0;
		public int bgColor = Color.WHITE;
		public int textSize = 8;
		public int textColor = Color.BLACK;
		public int animType = 0;
		public int font_size_frame = 18;
		public String fontPath = FontManager.getPreferedFont();
	}



	/**
	 * True selects PagePicture slots and a software layer in setAnimType. False selects
	 * PageBitmapPicture slots.
	 */
	public abstract boolean preferPictureCache();

	private IPagePicture createPagePicture(int index) {
        return getPagePictureFromCache(index);
	}

    /**
     * Returns one of two reusable slots, creating it lazily of the type preferPictureCache picks,
     * then retags it with index and flips mUsePrimaryCache. Slots are reused, so a third recording
     * lands in the first slot again. Example: after recording page 4 in slot 0 and page 5 in slot
     * 1, the next call hands back slot 0.
     */
    private IPagePicture getPagePictureFromCache(int index) {
        IPagePicture picturePage;
        if (mUsePrimaryCache) {
            if (mCache[0] == null) {
				if(preferPictureCache()) {
					mCache[0] = new PagePicture(index);
				}else{
					mCache[0] = new PageBitmapPicture(index);
				}
			}
            picturePage = mCache[0];
        } else {
            if (mCache[1] == null) {
				if(preferPictureCache()) {
					mCache[1] = new PagePicture(index);
				}else{
					mCache[1] = new PageBitmapPicture(index);
				}
            }
            picturePage = mCache[1];
        }
        picturePage.setIndex(index);
        //将当前缓存的index设置为当前的，避免频繁刷新时，不断创建对象
        mUsePrimaryCache = !mUsePrimaryCache;
        return picturePage;
    }

    /**
     * Returns the requested index. It differs from getCurrentPageIndex only between a
     * requestPrePage or requestNextPage call and onStopAnim.
     */
    public int getCurrentPage() {
        return mRequestPageIndex;
    }

    /**
     * Recorded picture of the shown page. mRequestPage holds the page being turned to and becomes
     * mCurrentPage when a turn completes.
     */
    private IPagePicture mCurrentPage;
    private IPagePicture mRequestPage;
    private int mRequestPageIndex;

	@Override
    protected void onDraw(Canvas canvas) {
    	try {
			// The controller draws first. When it declines or is absent, the current recording is
			// replayed, or drawPage records the current page.
			if(mPageAnimController == null||!mPageAnimController.dispatchDrawPage(canvas, this)) {
                if(mCurrentPage != null){
                    mCurrentPage.draw(canvas);
                }else {
                    drawPage(canvas, mCurrentPageIndex);
                }
			}
		}catch (UnsupportedOperationException e){
        	// Only type 0 falls back, switching to type 1 with a forced new controller. Exceptions
        	// under other types are just printed.
        	if(mAnimType == 0){
				setAnimType(1, true);
			}
			e.printStackTrace();
		}
    }

	/**
	 * Called by onDraw and by the controller. Pages equal to the request or current index are
	 * recorded once into their picture and then replayed. Other in-range pages are drawn straight
	 * onto the canvas without caching, and indexes outside 1..mPageNums draw nothing.
	 */
	@Override
	public void drawPage(Canvas canvas, int targetPageIndex) {
		if(OLD_PAGE_INDEX == targetPageIndex){
			if(mCurrentPage != null){
				mCurrentPage.draw(canvas);
				return;
			}else{
				targetPageIndex = mCurrentPageIndex;
			}
		}
		if (!(targetPageIndex < 1 || targetPageIndex > mPageNums)) {
			if (mRequestPageIndex == targetPageIndex) {
				// Records again when there is no picture or its equals check against the index
				// fails.
				if(mRequestPage == null
						|| !mRequestPage.equals(targetPageIndex)) {
					mRequestPage = createPagePicture(targetPageIndex);
					Canvas c = mRequestPage.beginRecording(pageWidth, pageHeight);
					drawPageContent(c, targetPageIndex);
				}
				if(mRequestPage != null) {
					mRequestPage.draw(canvas);
				}
			} else if(mCurrentPageIndex == targetPageIndex){
				if(mCurrentPage == null
						|| !mCurrentPage.equals(targetPageIndex)) {
					mCurrentPage = createPagePicture(targetPageIndex);
					Canvas c = mCurrentPage.beginRecording(pageWidth, pageHeight);
					drawPageContent(c, targetPageIndex);
				}
				if(mCurrentPage != null) {
					mCurrentPage.draw(canvas);
				}
			}else {
				drawPageContent(canvas, targetPageIndex);
			}
		}
	}

	/**
	 * Called before a backward turn. It returns the previous index and makes it the request, or,
	 * when that index would fall below 1, asks the listener for the previous chapter and returns
	 * null. Example: from page 1 the index would be 0, so the result is null.
	 */
	@Override
	public Integer requestPrePage() {
		int mTempPageIndex = mCurrentPageIndex - 1;
		if (mTempPageIndex < 1) {
			if (mTurnChapterListener != null) {
				mTurnChapterListener.preChapter();
			}
			return null;
		} else {
			mRequestPageIndex = mTempPageIndex;
			mRequestPage = null;
			return mTempPageIndex;
		}
	}

	/**
	 * The forward counterpart. Past the last page it asks for the next chapter and replaces an
	 * auto controller with one of mAnimType. Example: with 10 pages, current page 10 gives 11, so
	 * the result is null.
	 */
	@Override
	public Integer requestNextPage() {
		final int mTempPageIndex = mCurrentPageIndex + 1;
		if (mTempPageIndex > mPageNums) {
			if (mTurnChapterListener != null) {
				mTurnChapterListener.nextChapter();
			}
			if (mPageAnimController instanceof AutoAnimController) {
				setAnimType(mAnimType, true);
			}
			return null;
		} else {
			mRequestPageIndex = mTempPageIndex;
			mRequestPage = null;
			return mTempPageIndex;
		}
	}

	@Override
	public void requestInvalidate() {
		this.invalidate();
	}

	@Override
	public int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}

	@Override
	public int getContentWidth() {
		return pageWidth;
	}

	@Override
	public int getContentHeight() {
		return pageHeight;
	}
	
	@Override
	public int getScreenWidth() {
		return mWidth;
	}

	@Override
	public int getScreenHeight() {
		return mHeight;
	}

	@Override
	public int getPageBackgroundColor() {
		return bgColor;
	}

	/**
	 * Only forward turns, where directionPre is false, report the destination page to the chapter
	 * listener when the animation starts.
	 */
	@Override
	public void onStartAnim(boolean directionPre) {
		if (!directionPre) {
			if(mTurnChapterListener != null){
				mTurnChapterListener.onCurrentPageChange(mRequestPageIndex, mPageNums);
			}
		}
	}

	/**
	 * A completed turn makes the requested index and its picture current and fires the
	 * page-changed listener. An aborted turn resets the request to the current index. Either way
	 * mRequestPage is cleared.
	 */
	@Override
	public void onStopAnim(boolean abord) {
		if(!abord) {
			mCurrentPageIndex = mRequestPageIndex;
            mCurrentPage = mRequestPage;
			if (mPageChangedListener != null) {
                mPageChangedListener.onPageChanged(mCurrentPageIndex);
			}
		}else{
			mRequestPageIndex = mCurrentPageIndex;
		}
        mRequestPage = null;
    }

	public void setAnimType(int turnType) {
		setAnimType(turnType, false);
	}

	/**
	 * Builds a new controller when none exists, the type changes or force is set, stopping the old
	 * one first. When picture caching is preferred, the software layer is applied on every call.
	 */
	public void setAnimType(int turnType, boolean force) {
		if (mPageAnimController == null || mAnimType != turnType || force) {
			mAnimType = turnType;
			if (mPageAnimController != null) {
				mPageAnimController.stopAnim(this);
			}
			mPageAnimController = PageAnimController.create(getContext(), mAnimType);
		}
		if(preferPictureCache()) {
			this.setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Lets the subclass release first, then destroys every recorded picture and clears the
	 * keep-screen-on flag.
	 */
	public void releaseRes() {
		release();
		isTurning = false;

		clearCache();

		System.gc();
		
		this.setKeepScreenOn(false);
    }

    /**
     * Only the first size change runs initRes. Later changes reach page geometry only through
     * setBounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
		if (!hadInit) {
			initRes();
			hadInit = true;
		}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps mWidth at it, and UNSPECIFIED uses mWidth. Before
     * inItAnim has run, mWidth is 0, so AT_MOST 1080 measures 0. measureHeight follows the same
     * rule.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(mWidth, specSize);
        } else {
            result = mWidth;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(mHeight, specSize);
        } else {
            result = mHeight;
        }
        return result;
    }

	/**
	 * Turning auto mode on forces a software layer and creates the type 2 controller unless the
	 * controller is already an AutoAnimController. A stopped auto controller starts a turn to the
	 * next page only when immediately is false, and a running one is updated instead. Turning it
	 * off acts only under the auto controller, posting keep-screen-on off and rebuilding the
	 * mAnimType controller.
	 */
	public void setAutoStart(boolean start, boolean immediately) {
		runInUIThread(() ->{
			if (start) {
                AutoAnimController animController ;
				this.setLayerType(LAYER_TYPE_SOFTWARE, null);
				if(!(mPageAnimController instanceof AutoAnimController)) {
					if (mPageAnimController != null) {
						mPageAnimController.stopAnim(this);
					}
					animController = (AutoAnimController) (mPageAnimController = PageAnimController.create(getContext(), 2));
				}else{
                    animController = (AutoAnimController) mPageAnimController;
                }
                if (animController.isAnimStop()) {
                    if(!immediately) {
                        Integer pageIndex = requestNextPage();
                        if (pageIndex != null) {
                            // requestNextPage has just set mRequestPageIndex, so startAnim
                            // receives the shown index and the destination.
                            animController.startAnim(mCurrentPageIndex, mRequestPageIndex, true, this);
                        }
                    }
                    return;
                }
                animController.updateState(immediately, this);
			} else{
				if(mPageAnimController instanceof AutoAnimController){
					setKeepScreenOnRunUIThread(false);
					setAnimType(mAnimType, true);
				}
			}
		});
	}

	/**
	 * Always posts, even on the main thread, so the flag changes only after the current runnable
	 * finishes.
	 */
	private void setKeepScreenOnRunUIThread(boolean keepScreenOn) {
		mHandler.post(() ->{
			setKeepScreenOn(keepScreenOn);
		});
	}

	public boolean isStartAnimFinished(){
		return mPageAnimController.isAnimStop();
	}

	/**
	 * Forwards every event to the controller and always reports it handled. A controller must
	 * already be set through setAnimType or setAutoStart.
	 */
	public boolean touchEvent(MotionEvent event) {
    	mPageAnimController.dispatchTouchEvent(event, this);
		return true;
	}

	/**
	 * Repeats initRes's margin rule using the new orientation but leaves page geometry alone.
	 * setBounds recomputes that.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
        View updateView = (View) getParent();
        ViewGroup.LayoutParams p = updateView.getLayoutParams();
        if (p instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) p;
            int or = newConfig.orientation;
            if (or == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.leftMargin = 27;
                layoutParams.rightMargin = 27;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
        } else if (p instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) p;
            int or = newConfig.orientation;
            if (or == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.leftMargin = 27;
                layoutParams.rightMargin = 27;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
        }
        updateView.setLayoutParams(p);

        updateView.postInvalidate();

        super.onConfigurationChanged(newConfig);

	}

    /**
	 * 封面背景缩放处理
	 */
	protected Bitmap getCoverBitmap(int resourceId) {
		// A bitmap whose height already equals mHeight is returned as is, whatever its width. Any
		// other bitmap is stretched to mWidth x mHeight in RGB_565 without keeping the aspect
		// ratio, and the decoded original is recycled. Example: 720x1280 into 1080x1920 scales
		// both axes by 1.5.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId);
		if(bitmap == null){
			return null;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		if (bitmapHeight == mHeight) {
			return bitmap;
		} else {
			Rect srcRect = new Rect(0, 0, bitmapWidth , bitmapHeight);
			Rect dstRect = new Rect(0, 0, mWidth, mHeight);
			Paint coverPaint = new Paint();

			Bitmap stretchBackground = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			Canvas closerCavas = new Canvas(stretchBackground);
			if (stretchBackground != null) {
				closerCavas.drawBitmap(bitmap, srcRect, dstRect, coverPaint);
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			return stretchBackground;
		}
	}

	/**
	 * Stores the cover data and tries to record the title page. That drawing is skipped once a
	 * real page is current or after it has run once.
	 */
	public void setBookCover(String bookName, String author, Bitmap coverBitmap) {
		this.bookCoverBitmap = coverBitmap;
		this.bookName = bookName;
		this.author = author;
		drawBookCover();
	}

    private boolean mHasDrawnCover;

    /**
     * Records the book title into mCurrentPage under OLD_PAGE_INDEX, so onDraw replays it until a
     * real page takes over. mHasDrawnCover is set before drawing, so a failed attempt is not
     * retried, and exceptions are swallowed.
     */
    private void drawBookCover() {
        runInUIThread(() -> {
            if(mCurrentPageIndex != OLD_PAGE_INDEX){
                return;
            }
            if (mHasDrawnCover) {
                return;
            }
            mHasDrawnCover = true;

            try {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Canvas c;
                if (mCurrentPage == null) {
                    mCurrentPage = createPagePicture(OLD_PAGE_INDEX);
                }
                c = mCurrentPage.beginRecording(pageWidth, pageHeight);

                // The vertical position comes from ScreenUtil.screenHeight, not from mHeight.
                int bookNamePaddingTop = ScreenUtil.screenHeight / 2 - bookNameTextSize / 2;
                if (!TextUtils.isEmpty(bookName)) {
                    paint.setTextSize(bookNameTextSize);
                    paint.setColor(textColor);
                    // Example: pageWidth 1080 gives maxWidth 1080 - 60 = 1020 and an x start of
                    // 510 + 40 = 550.
                    int maxWidth = this.pageWidth - ((PADDING_LEFT + PADDING_RIGHT) * 2);
                    int bookNameXStart = maxWidth / 2 + (PADDING_LEFT * 2);
                    TextDrawUtil.drawBookTitleForLoading(c, bookName, bookNameXStart, bookNamePaddingTop, paint, maxWidth, this.pageWidth, DimensionsUtil.DIPToPX(50.0F));
                }

            } catch (Exception e) {
                System.gc();
            }

            invalidate();
        });
	}

	/**
	 * Titles wider than two thirds of mWidth are cut to the characters breakText fits in that
	 * width minus the width of "...", and then "..." is appended. A null or empty title yields "".
	 */
	protected String dealBookTitle(Paint paint, String title) {
		if (TextUtils.isEmpty(title)) {
			return "";
		}
		String mTitle = title;
		int maxWidth = mWidth * 2/3;
		float mCurMaxWidth = paint.measureText(title);
		if (mCurMaxWidth > maxWidth) {
			mTitle = title.substring(0, paint.breakText(title, true, maxWidth - paint.measureText("..."), null));
			mTitle += "...";
		}
		return mTitle;
	}

    /**
     * 获取当前页的快照，只提供迅速获取快照快照来截屏分享，使用时记得释放掉Bitmap
     */
    public Bitmap getCurrentPageBitmap(){
        // The caller owns the bitmap, sized pageWidth x pageHeight, so it holds one page in
        // two-page mode. When the current picture does not match the current index, drawPage may
        // record it, which updates mCurrentPage.
        Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        if(mCurrentPage != null && mCurrentPage.equals(mCurrentPageIndex)){
            mCurrentPage.draw(canvas);
        }else {
            drawPage(canvas, mCurrentPageIndex);
        }

        return bitmap;
    }

    @Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Regaining focus forces a redraw so the recorded page is shown again.
		if (hasWindowFocus) {
			invalidate();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

    /**
     * Receives chapter requests when a turn or jump goes before page 1 or past mPageNums, and
     * page-change notices that carry the total page count.
     */
    public interface TurnChapterListener {
		void nextChapter();
		void preChapter();
		void onCurrentPageChange(int pageIndex, int pageNumber);
	}

	/**
	 * Fired from onStopAnim only after a completed turn, with the new current index. Jumps without
	 * animation do not fire it.
	 */
	public interface PageChangedListener {
		void onPageChanged(int newPage);
	}

}
