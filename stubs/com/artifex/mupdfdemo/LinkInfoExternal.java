// Stand-in for the customised MuPDF fork (com.artifex.mupdfdemo), a native PDF renderer that is not
// served here: a link of the "External" kind.
package com.artifex.mupdfdemo;

public class LinkInfoExternal extends LinkInfo {
    public LinkInfoExternal(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public void acceptVisitor(LinkInfoVisitor visitor) {
        visitor.visitExternal(this);
    }
}
