// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here: a link on a page, its area and a visitor dispatch by kind.
package com.artifex.mupdfdemo;

import android.graphics.RectF;

public abstract class LinkInfo {
    public final RectF rect;

    protected LinkInfo(float left, float top, float right, float bottom) {
        rect = new RectF(left, top, right, bottom);
    }

    public abstract void acceptVisitor(LinkInfoVisitor visitor);
}
