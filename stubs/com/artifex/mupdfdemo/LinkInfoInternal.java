// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here: a link of the "Internal" kind.
package com.artifex.mupdfdemo;

public class LinkInfoInternal extends LinkInfo {
    public LinkInfoInternal(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public void acceptVisitor(LinkInfoVisitor visitor) {
        visitor.visitInternal(this);
    }
}
