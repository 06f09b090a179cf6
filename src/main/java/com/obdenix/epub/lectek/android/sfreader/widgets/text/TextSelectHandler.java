/*
 * Supplies the selection cursor images, draws the bookmark digest's coloured text and marker over
 * the base content, and keeps book digests in step between BookDigestsDB and the in-memory
 * mSelectData. Each add, update or delete writes to the database first, then changes mSelectData,
 * then calls reLoadView. A save reaches memory only when the database returns an id other than -1.
 * Cursor images are held through SoftReferences and decoded again once reclaimed.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.sfreader.dao.BookDigestsDB;
import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;
import com.obdenix.epub.tyread.ZQReaderApp;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 文字选择处理-对于vo包的依赖处理(抽离) <br> 内部类 subclass <br>
 */
public class TextSelectHandler extends AbsTextSelectHandler {
	/**
	 * The decoded image is reused until reclaimed; scaled copies are made on each call that asks
	 * for one.
	 */
	private SoftReference<Bitmap> mTopSelectCursorBitmap;							// 选择指示图(上)
	private SoftReference<Bitmap> mBottomSelectCursorBitmap;						// 选择指示图(内容下)
	private SoftReference<Drawable> mBookmarksCursorBitmap;							// 选择指示图(书签)
	/**
	 * Digest whose text is recoloured and marked in drawTextContent; when it is null, that drawing
	 * is skipped.
	 */
	private BookDigests mBookmarksBookDigests;
	private onBookDigestsUpdate mOnBookDigestsUpdate;

	/** 书签操作 后更新 */
	public interface onBookDigestsUpdate {
		/**
		 * Called after each single deletion, once the view has been reloaded.
		 */
		void updateUI();
	}

	public void setOnBookDigestsUpdate(onBookDigestsUpdate onBookDigestsUpdate) {
		this.mOnBookDigestsUpdate = onBookDigestsUpdate;
	}

	public TextSelectHandler(int w, int h) { super(w, h); 	}
	/**
	 * Resources and the database are both reached through the application instance.
	 */
	@Override protected Context getContext() { return ZQReaderApp.getInstance(); }

	@Override
	protected Bitmap getTopSelectCursorBitmap(float cwh) {
		Bitmap tsb = mTopSelectCursorBitmap==null ? null : mTopSelectCursorBitmap.get();
		if(tsb == null) {
			tsb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.epub_text_selector_top);
			mTopSelectCursorBitmap = new SoftReference<Bitmap>(tsb); 
		}
		// Scales the image so its height is about 1.3 times cwh, and a ratio between 0.9 and 1
		// returns the cached image as is. Height 60 with cwh 40 gives 52/60≈0.87, so a scaled copy
		// is made. cwh 45 gives 0.975, so the original is returned. A ratio above 1 enlarges the
		// image.
		if(cwh > 0f) {
			double rate = (cwh*1.3)/tsb.getHeight();
			if(rate>0.9d && rate<1d) {
				return tsb;
			}
			return ThumbnailUtils.extractThumbnail(tsb, (int)(tsb.getWidth()*rate), (int)(tsb.getHeight()*rate));
		}
		return tsb;
	}

	@Override
	protected Bitmap getBottomSelectCursorBitmap(float cwh) {
		Bitmap tsb = mBottomSelectCursorBitmap==null ? null : mBottomSelectCursorBitmap.get();
		if(tsb == null) {
			tsb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.epub_text_selector_bottom);
			mBottomSelectCursorBitmap = new SoftReference<Bitmap>(tsb); 
		}
		// Same scaling rule as the top cursor image.
		if(cwh > 0f) {
			double rate = (cwh*1.3)/tsb.getHeight();
			if(rate>0.9d && rate<1d) {
				return tsb;
			}
			return ThumbnailUtils.extractThumbnail(tsb, (int)(tsb.getWidth()*rate), (int)(tsb.getHeight()*rate));
		}
		return tsb;
	}

	@Override
	protected void drawTextContent(Canvas canvas, String bookText, int vstaLogont, int vendLogont, float x, float y, Paint p) {
		// Base content is drawn first so the bookmark text is painted over it.
		super.drawTextContent(canvas, bookText, vstaLogont, vendLogont, x, y, p);
		// 绘制书签
		if(mBookmarksBookDigests!=null) {
			// bc supplies the start and inclusive end character indices to recolour, or null when
			// this run has none.
			int []bc = computeIntersect(mBookmarksBookDigests, vstaLogont, vendLogont);
			if(bc!=null && mBookmarksBookDigests.getTextColor()!=0) { // 颜色不为空 
				// Uses the boxes cached for the current page, and characters without a box are
				// skipped.
				TextDrawUtil.drawText(canvas, bookText, bc[0], bc[1], x, y, p, mBookmarksBookDigests.getTextColor(), mBookRectInfo.getMap());
				// The marker is drawn only for the run that contains the digest's starting
				// position.
				if(bc[0] == mBookmarksBookDigests.getPosition()) {
					Rect rect = new Rect();
					p.getTextBounds(bookText, vstaLogont, vendLogont+1, rect);
					rect.offset(0, (int)y);
					drawBookmarksImg(canvas, rect, bc[0]);
				}
			}
		}
	}

	/** 取得书签选择光标图 */
	private Drawable getBookmarksCursorBitmap() {
		Drawable tsb = mBookmarksCursorBitmap==null ? null : mBookmarksCursorBitmap.get();
		if(tsb == null) {
			tsb = getContext().getResources().getDrawable(R.mipmap.epub_book_marks_cursor);
			mBookmarksCursorBitmap = new SoftReference<Drawable>(tsb); 
		}
		return tsb;
	}
	/** 绘制书签 */
	private void drawBookmarksImg(Canvas canvas, Rect rc, int pos) {
		// Placed from the character's cached box, and nothing is drawn when that box is missing.
		RectF rectF = mBookRectInfo.getMap().get(pos);
		if(rectF!=null) {
			Drawable tsb = getBookmarksCursorBitmap();
			Rect padding=new Rect();
			tsb.getPadding(padding);
			float tsbMinimumWidth = tsb.getMinimumWidth();
			float tsbMinimumHeight2 = tsb.getMinimumHeight() / 2;
			// The rect first received the drawable's padding and is now reused as its bounds: from
			// x 0 to the minimum width, centred vertically on the character's box.
			padding.set(0, (int)(rectF.centerY()-tsbMinimumHeight2), (int)tsbMinimumWidth, (int)(rectF.centerY()+tsbMinimumHeight2));
			tsb.setBounds(padding); 
			tsb.draw(canvas);
		}
	}



	/** 取得书签实体 */
	public BookDigests getBookmarksBookDigests() {
		return mBookmarksBookDigests;
	}

	@Override
	protected void loadData(String bookId) {
		// A null id, or a null list from the database, loads nothing.
		if(bookId == null) return;
		ArrayList<BookDigests> listBookDigests = getBookDigestsDB().getListBookDigests(bookId);
		if(listBookDigests == null) return;
		// 数据转存
		ArrayList<BookDigests> ll;
		// Groups digests by chapter id, appending to any list mSelectData already holds for that
		// chapter.
		for(BookDigests bk:listBookDigests) {
			if((ll=mSelectData.getBookDigestsList(bk.getChaptersId()))==null) {
				mSelectData.setBookDigestsList(bk.getChaptersId(), ll=new ArrayList<BookDigests>());
			}
			ll.add(bk);
		}
	}

	@Override
	public void updateBookDigests(BookDigests bk) {
		getBookDigestsDB().updateBookDigest(bk);
		mSelectData.updateBookDigests(bk);
		reLoadView();
	}

	@Override
	public void saveBookDigests(BookDigests bk) {
		// -1 from saveBookDigest means nothing was stored, so the entity stays out of mSelectData
		// and the view is not reloaded.
		long id = getBookDigestsDB().saveBookDigest(bk);
		if(id!=-1) {
			// The new id is set before adding, so the in-memory entry carries the stored row's id.
			bk.setId(id);
			mSelectData.addBookDigests(bk);
			reLoadView();
		}
	}

	@Override
	public void deleteBookDigests(BookDigests bk) {
		getBookDigestsDB().deleteBookDigest(bk);
		mSelectData.removeBookDigests(bk);
		reLoadView();
		if(mOnBookDigestsUpdate!=null)
			mOnBookDigestsUpdate.updateUI();
	}

	@Override
	public void deleteBookDigestsAll(ArrayList<BookDigests> bkl) {
		// Each item goes through deleteBookDigests, so the database write, reload and listener
		// call happen once per item.
		for(BookDigests bk:bkl) {
			deleteBookDigests(bk);
		}
	}

	private BookDigestsDB getBookDigestsDB() {
		// Looked up on each call through BookDigestsDB.getInstance with the application context.
		return BookDigestsDB.getInstance(getContext());
	}

}
