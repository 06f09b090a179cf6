/*
 * Computes a box for each character in a run of text, stretches those boxes to justify a line, and
 * draws text or chapter titles from them. getTextRowRect measures each character through
 * measureText and returns a TextRowRect keyed by character index. measureText keeps a static width
 * cache that is cleared whenever the paint's text size changes. fillRemainingWidth spreads
 * leftover width across that map in place, and drawText paints each character at its box's left
 * edge on one shared baseline. BookRectInfo keeps such maps per page and drops pages more than one
 * away from the current page. The two title methods change the paint while drawing and put most of
 * its settings back before returning.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.obdenix.epub.tyread.ZQReaderApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 工具类 <br> 内部类 subclass <br>
 */
public class TextDrawUtil {

	/**
	 * 计算文本块行矩形
	 * @param text      计算的文本块
	 * @param tSta      计算的文本块起始文字
	 * @param tEnd      计算的文本块结束文字位置
	 * @param x         缓存矩形左下坐标
	 * @param y         缓存矩形左下坐标
	 * @param p         画笔
	 */
	public static TextRowRect getTextRowRect(String text, int tSta, int tEnd, float x, float y, Paint p) {
		// Keys are character indices from tSta through tEnd inclusive, and each value is that
		// character's box in canvas coordinates.
		HashMap<Integer, RectF> rects = new HashMap<Integer, RectF>();
		// Index of the first character that gets a full-width box; it stays -1 if none does.
		int textStart = -1;
		
		// Top and bottom come from the font metrics rather than from each glyph, so every box in
		// the row shares one vertical extent around the baseline.
		Rect trc = getTextHighRect(p);
		Rect rc = new Rect();
		// Inked bounds of the whole span; tEnd+1 is passed because getTextBounds takes an
		// exclusive end.
		p.getTextBounds(text, tSta, tEnd+1, rc); 
		for(int i=tSta, end=tEnd; i<=end; i++) {
			Rect rect = new Rect();
			// Offset of character i from the span start, summed from cached integer widths, so
			// positions carry the same rounding as measureText.
			int tsTextLen = measureText(text, tSta, i, p); //测量文本矩形
			int len = measureText(text, i, i+1, p); //测量文本矩形
			p.getTextBounds(text, i, i+1, rect); //测量文本矩形 
			
			int curX = (int)x+tsTextLen;
			// A zero-width glyph, such as a space with empty bounds, that lies left of where the
			// span's ink begins becomes a zero-width box. Leading blanks therefore take no room
			// and are not counted in textStart.
			if(rc.left+(int)x > rect.left+curX && rect.width()==0) { //空白字符处理 
				rect.set(rc.left, trc.top, rc.left, trc.bottom); 
			}else {
				if(textStart == -1) {
					textStart = i;
				}
				// Box width is the cached advance width, not the ink width, so neighbouring boxes
				// touch. Example: x=10 and two characters of width 8 give boxes 10..18 and 18..26.
				rect.set(0, trc.top, len, trc.bottom);
			}
			rect.offset(curX, (int)y); 
			rects.put(i, new RectF(rect));
		}//end for 
		// The width of two W glyphs becomes the largest gap that fillRemainingWidth will stretch a
		// row to cover.
		float lenw = p.measureText("WW");
		
		return new TextRowRect(rects, textStart, (int)lenw);
	}
	
	/** 存放权重缓存的 */
	private static HashMap<Character, Integer> charWidths = new HashMap<Character, Integer>();
	/**
	 * Text size the cached widths were measured at; -1 makes the first measureText call reset the
	 * cache.
	 */
	private static float oldTextSize = -1;
	/**
	 * One shared width for all Character.OTHER_LETTER characters, measured from the first such
	 * character seen; -1 means not yet measured.
	 */
	private static int charactersWidth = -1;

	/**
	 * Only the per-character widths are dropped; charactersWidth and oldTextSize keep their
	 * values.
	 */
	public static void clearCharWidth() {
		if(charWidths==null) return;
		charWidths.clear();
	}
	/***
     * 得到字符串的宽度
     *
     * @param start 要得到字符串的起点
     * @param end   要得到字符串的终点
     * @param paint 画笔
     * @return 字符串宽度
     */
    public static int measureText(String text, int start, int end, Paint paint) {
        // OR-ing the values gives a negative result if any one of them is negative. So a negative
        // index, an end before start or an end past the text length returns 0 instead of throwing.
        if(charWidths==null || ((start|end|end-start|text.length()-end)<0)) return 0;
        int width = 0;
        Integer cw = -1;
        // Only the text size is checked, and a change to it clears both caches.
        if(oldTextSize != paint.getTextSize()) {
        	oldTextSize = paint.getTextSize();
        	charactersWidth = -1;
        	charWidths.clear();
        }
        while(start<end) {
            char c = text.charAt(start); 
            // Every OTHER_LETTER character, CJK ideographs for example, gets the single shared
            // width, so these characters are not measured one by one.
            if(Character.getType(c)==Character.OTHER_LETTER) {// 汉字等字符共用一个宽度
            	if(charactersWidth==-1) {
            		charactersWidth = (int)paint.measureText(String.valueOf(c));
            	}
            	cw = charactersWidth;
            }else {
	            cw = charWidths.get(c); 
	            if(cw==null) {
	            	// Each width is truncated to int before summing, so n characters can total up
	            	// to, but not quite, n pixels less than Paint.measureText on the whole string.
	            	cw = (int)paint.measureText(String.valueOf(c));
	                charWidths.put(c, cw);
	            }
            }
            
            start++;
            width += cw;
        }
        return width;
    }
    
    /**
     * 填补剩余宽度（在矩形上）
     * @param text  处理的文本块
     * @param tSta  文本块起始索引
     * @param tEnd  文本块结束索引
     * @param x     左下边界起点坐标
     * @param y     左下边界终点坐标
     * @param rightBound  缓存矩形右边界
     * @param textRowRect 行矩形信息
     */
    public static void fillRemainingWidth(String text, int tSta, int tEnd, float x, float y, int rightBound, TextRowRect textRowRect) {
    	// Nothing is stretched when the row ends at the last character of the text.
    	if(textRowRect==null || text.length()==tEnd+1) return; // "参数非法"
    	HashMap<Integer, RectF> rects = textRowRect.rowRect;
    	if(rects==null) return;
    	int textStart = textRowRect.textStart;
    	// Number of gaps between the first full-width character and tEnd.
    	int len = tEnd - textStart;
    	char ch = text.charAt(tEnd);
    	// These rows keep their natural spacing: rows ending in a line feed or paragraph
    	// separator, rows whose first full-width character is tEnd, and rows with no full-width
    	// character.
    	if(len==0 || ch=='\n' || ch=='\u2029' || textStart==-1) return; // "无需添加"
    	
    	// This needs a box for tEnd, which getTextRowRect always creates for the same tSta..tEnd.
    	float xoff = rects.get(tEnd).right;
    	int tEndBound = rightBound;
    	// Leftover room between the last box's right edge and rightBound, with rightBound measured
    	// from x.
    	float off = tEndBound - xoff + x;             //剩余的空间
    	// A gap wider than charWidth is left unfilled, so short rows are not spread out.
    	if(off > textRowRect.charWidth) return;       //（字符放不下了）
    	
    	
    	// Example: off=8 and len=4 give cOff=2. The first box gains 2 at its right edge, the next
    	// shifts 2 and gains 2, and so on. The last box moves 8, so its right edge meets
    	// rightBound.
    	float cOff = off / len; //空间均分
    	float xbase = 0f;
    	// xbase counts the shares already handed out; each box moves by xbase*cOff and widens by
    	// cOff. The loop runs only when there is positive room.
    	while(cOff>0 && textStart<tEnd) {
    		RectF rectF = rects.get(textStart);
    		if(rectF==null) { //("未找到关键字")
    			// Once xbase is above zero, a missing index decrements it and the increment below
    			// cancels that, so the gap uses no share; a missing index before any box is
    			// widened still uses one.
    			if(xbase>0f)
    				xbase--;
    		}else {
	    		rectF.left += xbase * cOff; 
	    		rectF.right += (xbase+1) * cOff;
    		}
    		textStart++;
    		xbase++;
    	}
    	// tEnd is shifted by all len shares but not widened.
    	RectF rectF = rects.get(tEnd);
    	if(rectF != null) { // 处理尾部
	    	rectF.left += len * cOff;
	    	rectF.right += len * cOff;
    	}
    }
    
    /** 
     * 测量一段文本类型高度矩形 
     */
    public static Rect getTextHighRect(Paint paint) {
    	// Left and right stay 0; top and bottom are the font's top and bottom offsets from the
    	// baseline, with top negative.
    	Rect rect = new Rect();
    	rect.set(rect.left, paint.getFontMetricsInt().top, rect.right, paint.getFontMetricsInt().bottom);
    	return rect;
    }
    
    /** 
     * 创建区段高亮文字 .
     */
    public static void drawText(Canvas canvas, String text, int tSta, int tEnd, float x, float y, Paint p, int textColor, HashMap<Integer, RectF> bookRectInfo) {
    	// tEnd is inclusive: the loop covers tSta up to tEnd-1 and tEnd is handled after it.
    	// Positions come only from the boxes.
    	if(bookRectInfo==null || canvas==null || p==null || text==null) return; // "参数非法"
    	int orgColor = p.getColor();
    	// The paint colour is swapped for this call and restored at the end, so the caller's paint
    	// keeps its colour.
    	p.setColor(textColor); 
    	
    	for(; tSta < tEnd; tSta++) {
    		RectF rectF = bookRectInfo.get(tSta);
    		if(rectF==null) continue;
    		// Each character is drawn alone at its box's left edge, so the spacing set by
    		// fillRemainingWidth shows. The baseline is always y.
    		canvas.drawText(text, tSta, tSta+1, rectF.left, y, p);
    	}
    	// A trailing line feed or paragraph separator is not drawn.
    	if(text.charAt(tEnd)=='\n' || text.charAt(tEnd)=='\u2029') {
    		
    	}else {
			RectF rectF = bookRectInfo.get(tEnd);
			if(rectF != null)
				canvas.drawText(text, tEnd, tEnd+1, rectF.left, y, p);
    	}
    	p.setColor(orgColor);
    }
    
	/** 
	 * 创建区段高亮文字 .
	 */
	public static void drawText(Canvas canvas, String text, int tSta, int tEnd, float x, float y, Paint p, HashMap<Integer, RectF> bookRectInfo) {
		// Draws in the paint's current colour.
		drawText(canvas, text, tSta, tEnd, x, y, p, p.getColor(), bookRectInfo);
	}

	/**＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊<br>
	 * 加载过程中标题绘制 */
	public static int drawBookTitleForLoading(Canvas canvas, String bookTile, float x, float y, Paint p, int maxWidth, int marginLeft, int lineHeight) {
		// A null or empty title draws nothing and returns y unchanged.
		if(TextUtils.isEmpty(bookTile)) return (int)y;
		float []titleSizeMultiples = new float[] { CHAPTER_TITLE_SCALE_SIZE_BIG, CHAPTER_TITLE_SCALE_SIZE_MIDDLE, CHAPTER_TITLE_SCALE_SIZE_SMALL };
		float textSize = p.getTextSize();
		boolean bold = p.isFakeBoldText();
		Typeface tface = p.getTypeface();
		
		// An unattached TextView is used only to find line breaks at each candidate size.
		TextView tv = new TextView(ZQReaderApp.getInstance());
		tv.setText(bookTile);
		tv.setWidth(maxWidth);
		// Tries 1.5, 1.3 and 1.1 times the paint size, in that order, and keeps the first that
		// wraps to at most two lines. At 20px these are 30, 26 and 22. If none fits, 1.1 stays and
		// the title is cut below.
		for(int i=0, total=titleSizeMultiples.length; i<total; i++) {
			float ms = titleSizeMultiples[i];
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.getTextSize() * ms);
			tv.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(tv.getLineCount() <= 2) break;
		}
		
		// A title of more than one line starts one lineHeight higher.
		if(tv.getLineCount() > 1) {
			y -= lineHeight;
		}
		
		int total = tv.getLineCount(); 
		p.setTextSize(tv.getTextSize());
		p.setFakeBoldText(true);
		p.setTypeface(Typeface.DEFAULT);
		p.setTextAlign(Align.CENTER);
		// At most two lines are drawn, centred on x.
		for(int i=0; i<total && i<2; i++) {
			int sta = tv.getLayout().getLineStart(i);
			int end = tv.getLayout().getLineEnd(i);
			// When the title needs more than two lines, characters are summed back from the second
			// line's end until their width reaches that of "...". The string is cut there and
			// "..." is appended, and end becomes the new length so the line is drawn through the
			// ellipsis.
			if(i==1 && total>2) {
				float ell_len = p.measureText("...");
				float len = 0;
				for(; end>=sta; end--) {
					len += p.measureText(String.valueOf(bookTile.charAt(end)));
					if(len >= ell_len) {
						bookTile = bookTile.substring(0, end - 1) + "...";
						end = bookTile.length();
						break;
					}
				}
				
			}
			canvas.drawText(bookTile, sta, end, x, y, p);
			// Advances by the TextView's line height at the chosen size, so the return value is
			// the baseline just below the last line drawn.
			y += tv.getLineHeight();
		}
		
		// Size, bold and typeface are restored; alignment is set to LEFT whatever it was before.
		p.setFakeBoldText(bold);
		p.setTextSize(textSize);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(tface);
		
		return (int)y;
	}
	/** 首页绘制的标题 */
	public static int drawBookTitleForFirstPageOfChapter(Canvas canvas, String bookTile, float x, float y, Paint p, int start, int end, int lineHeight) {
		// Same size search and two-line cut as drawBookTitleForLoading, but the wrap width is the
		// value in start, and the paint's typeface and alignment are left as they are.
		if(TextUtils.isEmpty(bookTile)) return (int)y;
		float []titleSizeMultiples = new float[] { CHAPTER_TITLE_SCALE_SIZE_BIG, CHAPTER_TITLE_SCALE_SIZE_MIDDLE, CHAPTER_TITLE_SCALE_SIZE_SMALL };
		float textSize = p.getTextSize();
		boolean bold = p.isFakeBoldText();
		TextView tv = new TextView(ZQReaderApp.getInstance());
		tv.setText(bookTile);
		tv.setWidth(start);
		for(int i=0, total=titleSizeMultiples.length; i<total; i++) {
			float ms = titleSizeMultiples[i];
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.getTextSize() * ms);
			tv.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(tv.getLineCount() <= 2) break;
		}
		if(tv.getLineCount() > 1) {
			y -= lineHeight;
		}
		
		int total = tv.getLineCount(); 
		p.setTextSize(tv.getTextSize());
		p.setFakeBoldText(true);
		for(int i=0; i<total && i<2; i++) {
			int ts = tv.getLayout().getLineStart(i);
			int te = tv.getLayout().getLineEnd(i);
			if(i==1 && total>2) {
				float ell_len = p.measureText("...");
				float len = 0;
				for(; te>=ts; te--) {
					len += p.measureText(String.valueOf(bookTile.charAt(te)));
					if(len >= ell_len) {
						bookTile = bookTile.substring(0, te - 1) + "...";
						te = bookTile.length();
						break;
					}
				}
				
			}
			// Every line is placed at (end-start)/2, and the paint's current alignment decides how
			// the text sits around that point.
			canvas.drawText(bookTile, ts, te, (end-start)/2, y, p);
			y += tv.getLineHeight();
		}
		
		float sw = p.getStrokeWidth();
		p.setStrokeWidth(4);
		// Draws a 4-pixel rule of length start, from (end-start)/2, half the scaled text size
		// above the next baseline.
		canvas.drawLine((end-start)/2, y-p.getTextSize()/2, (end-start)/2+start, y-p.getTextSize()/2, p); 
		
		// The rule is drawn before this restore, so it uses the scaled size and bold setting;
		// alignment is then set to LEFT.
		p.setFakeBoldText(bold);
		p.setTextSize(textSize);
		p.setTextAlign(Align.LEFT);
		p.setStrokeWidth(sw);
		
		return (int)(y);
	}
	
	/** 章节信息绘制缩放倍数。 */
	private static final float CHAPTER_TITLE_SCALE_SIZE_BIG = 1.5f, CHAPTER_TITLE_SCALE_SIZE_MIDDLE = 1.3f, CHAPTER_TITLE_SCALE_SIZE_SMALL = 1.1f;

	/**
	 * Result of getTextRowRect. rowRect maps character index to box, textStart is the first
	 * full-width index or -1, and charWidth is the widest gap fillRemainingWidth will fill.
	 */
	public static class TextRowRect {
		public HashMap<Integer, RectF> rowRect = new HashMap<Integer, RectF>();
		public int textStart;
		public int charWidth=-1;
		public TextRowRect(HashMap<Integer, RectF> rowRect, int textStart, int charWidth) {
			this.rowRect = rowRect;
			this.textStart = textStart;
			this.charWidth = charWidth;
		}
	}
	
	/**
	 * 缓存 BookRectInfo 矩形信息
	 */
	public static class BookRectInfo {
		/** 当前页 */
		private int mCurrentPage = 0;
		/** 文本块行矩形集合<br>Map<页  , Map<位, 矩形>>*/
		private HashMap<Integer, HashMap<Integer, RectF>> mTextRect = new HashMap<Integer, HashMap<Integer,RectF>>();

		/** 是否存在
		 * @param page 页码
		 */
		public boolean hasExists(int page) {
			// True when a map exists for the page, even an empty one.
			return !(mTextRect.get(page)==null);
		}
		/** 设置当前页，并释放无用页<br>@return 该页是否存在 */
		public boolean setCurrentPage(int page) {
			mCurrentPage = page;
			// Existence is checked before pruning; the current page itself is never pruned.
			boolean exists = hasExists(page);
			// 副操作，释放无用
			ArrayList<Object> delKey = new ArrayList<Object>(); // 要删除的键
			for (Iterator<Integer> iterator = mTextRect.keySet().iterator(); iterator.hasNext();) {
				Integer key = iterator.next();
				if(Math.abs(key-mCurrentPage) > 1) {
					delKey.add(key);
				}
			}
			for (Iterator<Object> iterator = delKey.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				mTextRect.remove(object);
			}
			
			return exists;
		}
		
		
		
		/**
		 * The inner maps are emptied as well, so maps already handed out by getMap are cleared
		 * too.
		 */
		public void clear() {
			for (Entry<Integer, HashMap<Integer, RectF>> e : mTextRect.entrySet()) {
				e.getValue().clear();
			}
			mTextRect.clear();
		}
		
		// ----------------------- 内容相关信息 -----------------------
		
		/** 取当前段文字矩形信息 */
		public HashMap<Integer, RectF> getMap() {
			// Returns the live map, or null when the current page has none; changing it changes
			// the cache.
			return mTextRect.get(mCurrentPage);
		}
		/** 取 page 页文字矩形信息 */
		public HashMap<Integer, RectF> getMap(int page) {
			return mTextRect.get(page);
		}
		/** 取当前页矩形 */
		public Rect get(int pos) {
			return toRect(getF(pos, mCurrentPage));
		}
		/** 取 page 页矩形 */
		public Rect get(int pos, int page) {
			return toRect(getF(pos, page));
		}
		/** 取当前页矩形 */
		public RectF getF(int pos) {
			return getF(pos, mCurrentPage);
		}
		/** 取 page 页矩形 */
		public RectF getF(int pos, int page) {
			HashMap<Integer, RectF> map = mTextRect.get(page);
			// Null if either the page or the index is absent.
			return map==null ? null : map.get(pos);
		}
		/**
		 * Merges into the current page's map, creating that map if needed; indices already present
		 * are overwritten.
		 */
		public void put(HashMap<Integer, RectF> map) {
			if(map==null) return;
			HashMap<Integer, RectF> map0 = mTextRect.get(mCurrentPage);
			if(map0 == null) {
				mTextRect.put(mCurrentPage, map0 = new HashMap<Integer, RectF>());
			}
			map0.putAll(map);
		}
		public RectF put(int pos, RectF value) {
			return put(pos, value, mCurrentPage);
		}
		public RectF put(int pos, RectF value, int page) {
			HashMap<Integer, RectF> map = mTextRect.get(page);
			if(map==null) {
				mTextRect.put(page, map = new HashMap<Integer, RectF>());
			}
			// Returns the box previously stored at pos, or null if there was none.
			return map.put(pos, value);
		}
		public Set<Entry<Integer, RectF>> entrySet() {
			return entrySet(mCurrentPage);
		}
		public Set<Entry<Integer, RectF>> entrySet(int page) {
			Set<Entry<Integer, RectF>> set = new HashSet<Entry<Integer, RectF>>();
			HashMap<Integer, RectF> map = mTextRect.get(page);
			// An empty set when the page is absent, otherwise the live entry set of that page's
			// map.
			return (map==null) ? set : map.entrySet();
		}

		/** RectF -> Rect */
		private Rect toRect(RectF rectf) {
			if(rectf==null) return null;
			// Edges are truncated toward zero, not rounded.
			return new Rect((int)rectf.left, (int)rectf.top, (int)rectf.right, (int)rectf.bottom);
		}
		
	}//end class

}
