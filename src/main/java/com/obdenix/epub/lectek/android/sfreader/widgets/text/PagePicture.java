/*
 * Keeps one page as a recorded Picture tagged with a page index. The caller paints into the canvas
 * that beginRecording returns, and draw then replays those commands.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.graphics.Canvas;
import android.graphics.Picture;

/** A page recorded as drawing commands (a Picture), for hardware-drawn page turns. */
public class PagePicture implements IPagePicture {

    private final Picture mPicture = new Picture();
    private int mIndex;

    public PagePicture(int index) {
        mIndex = index;
    }

    @Override
    public boolean equals(int index) {
        return mIndex == index;
    }

    @Override
    public Canvas beginRecording(int width, int height) {
        return mPicture.beginRecording(width, height);
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void draw(Canvas canvas) {
        // The recording is ended first, so the commands painted since beginRecording are in the
        // Picture before it is replayed; the Picture is kept and can be drawn again.
        mPicture.endRecording();
        canvas.drawPicture(mPicture);
    }

    @Override
    public void destroy() {
        mPicture.endRecording();
    }
}
