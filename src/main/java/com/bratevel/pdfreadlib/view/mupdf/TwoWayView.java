package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The strip of page previews under the PDF reader: a horizontal list whose items are picked by a
 * tap, scrolled to a page with setSelectionFromOffset.
 */
@SuppressWarnings("deprecation")
public class TwoWayView extends Gallery {

    /**
     * Only HORIZONTAL is ever in effect, since setOrientation ignores its argument.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public TwoWayView(Context context) {
        super(context);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The strip only runs horizontally.
     */
    public void setOrientation(Orientation orientation) {
    }

    /**
     * offset is ignored: the item at position is selected and Gallery places it.
     */
    public void setSelectionFromOffset(int position, int offset) {
        setSelection(position);
    }
}
