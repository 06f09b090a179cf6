/*
 * An ImageView that skips its own drawable. onDraw fills the view white and paints the bitmaps of
 * a PDFPVPageBean into a page rect set by setPreviewPDFPVBmp.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.pdfreadlib.handler.mupdf.PDFPVPageBean;

public class PDFPreviewView extends ImageView {
	
	private RectF pageRt;
	
	private PDFPVPageBean previewPb;

	public PDFPreviewView(Context context) {
		super(context);
	}

	public PDFPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawNewPreviewBmp(Canvas canvas) {
		// A null bean, a null rect or an empty rect leaves the thumbnail plain white.
		if (previewPb == null || pageRt == null || pageRt.isEmpty()) {
			return;
		}
		if (previewPb.isIslandscape()) {
			// For landscape beans, the bean works out left and right target rects from pageRt when
			// it reports it needs to.
			if (previewPb.getNeedHandler()) {
				previewPb.handlerRectF(pageRt);
			}
			if (previewPb.getLeftBh() != null) {
				canvas.drawBitmap(previewPb.getLeftBh(), null,
						previewPb.getLeftRectF(), null);
			}
			if (previewPb.getRightBh() != null) {
				canvas.drawBitmap(previewPb.getRightBh(), null,
						previewPb.getRightRectF(), null);
			}
		} else {
			if (previewPb.getLeftBh() != null) {
				// A portrait page draws only the left bitmap, stretched over the whole rect.
				canvas.drawBitmap(previewPb.getLeftBh(), null, pageRt, null);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		drawNewPreviewBmp(canvas);
	}

	public void setPreviewPDFPVBmp(PDFPVPageBean bean, RectF pageRectF) {
		this.previewPb = bean;
		if (pageRectF != null) {
			// Copies the caller's rect so its later changes have no effect here.
			pageRt = new RectF(pageRectF);
		} else {
			pageRt = new RectF();
		}
		this.invalidate();
	}
}
